/*
 * Looks up the package's channel id among the manifest meta-data that MetaDataUtils returns.
 */
package com.sdk.common.utils;

import android.content.Context;

/**
 * 读取安装包的渠道号
 */
public abstract class ChannelUtils {

    /**
     * 读取渠道号
     * <p>
     * The id is the "channelId" manifest meta-data, which the packager writes into each channel's
     * package. The manifest may store it as a number or as text; both are returned as text. A
     * package without it gives "".
     *
     * @param context 上下文
     * @return 渠道号
     */
    public static String readChannel(Context context) {
        Object channel = MetaDataUtils.getAllMetaData(context).get("channelId");
        // String.valueOf turns a numeric value such as 1001 into "1001"; a missing key gives ""
        // rather than "null".
        return channel == null ? "" : String.valueOf(channel);
    }
}
