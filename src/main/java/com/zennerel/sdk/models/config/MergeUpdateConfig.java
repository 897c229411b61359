/*
 * Holds an immutable update decision built from three constructor values: two int flags that read
 * as true only when equal to 1, and an update address. getUpdateUrl returns an empty string when
 * no update is due. It returns the address as given when it starts with "http", and otherwise
 * Base64-decodes and then URL-decodes it.
 */
package com.zennerel.sdk.models.config;

import com.garnelin.logger.utils.Logger;
import com.sdk.common.utils.Base64;

import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;

public class MergeUpdateConfig {
    private final int isUpDateGame;
    private final int isForceUpdate;
    private final String updateUrl;

    public MergeUpdateConfig(int isUpDateGame, int isForceUpdate, String updateUrl) {
        this.isUpDateGame = isUpDateGame;
        this.isForceUpdate = isForceUpdate;
        this.updateUrl = updateUrl;

    }

    /**
     * 游戏更新地址
     * @return Url
     */
    public String getUpdateUrl() {
        if(isUpDateGame()){
            if(!updateUrl.startsWith("http")){
                try{
                    String decodeUrl= new String(Base64.decode(updateUrl));
                    return  URLDecoder.decode(new String(decodeUrl.getBytes(),
                            StandardCharsets.UTF_8), "UTF-8");
                } catch (Exception e) {
                    // On a decode failure, the error is logged and the stored value is returned
                    // unchanged rather than an empty string.
                    Logger.error(e);
                }
            }
             return updateUrl;
        }else{
            return "";
        }
    }

    /**
     * 是否强制更新
     *
     * @return 是否强制更新
     */
    public boolean isForceUpdate() {
        // Any value other than 1 counts as false, for example 0 or 2.
        return isForceUpdate==1;
    }

    /**
     * 是否需要更新游戏
     *
     * @return isUpDateGame
     */
    public boolean isUpDateGame() {
        return isUpDateGame==1;
    }

    @Override
    public String toString() {
        // Calls getUpdateUrl, so printing runs the same decoding and shows '' when isUpDateGame is
        // not 1.
        return "MergeUpdateConfig{" +
                "isUpDateGame=" + isUpDateGame() +
                ", isForceUpdate=" + isForceUpdate() +
                ", updateUrl='" + getUpdateUrl() + '\'' +
                '}';
    }
}
