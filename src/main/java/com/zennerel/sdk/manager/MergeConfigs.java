/*
 * Reads SDK settings by key through MetaDataUtils.loadMetaDataValue and exposes them as static
 * getters that take an Android Context. Each getter passes its own fallback value. Nothing is
 * cached, so every call reads again.
 */
package com.zennerel.sdk.manager;

import android.content.Context;

import com.sdk.common.utils.MetaDataUtils;

public class MergeConfigs {

    //获取Merge服务域名
    public static String getMergeDomainName(Context context) {
        return MetaDataUtils.loadMetaDataValue(context, "MergeDomainName", "sdk-domain.example");
    }

    //header里authSign的key
    public static String getHeaderAuthSignKey(Context context) {
        return MetaDataUtils.loadMetaDataValue(context, "HeaderAuthSignKey", "AUTHSDK");
    }

    //Merge是否正在测试，任一测试开关为true即返回true
    public static boolean isRunningTest(Context context) {
        // Boolean.FALSE is the default handed to all eight lookups. The result is true when at
        // least one of them yields true; for example, isRunningTestCrash alone being true is
        // enough.
        Boolean defaultValue = Boolean.FALSE;
        // every flag is read before the results are combined
        boolean testChannel = MetaDataUtils.loadMetaDataValue(context, "isRunningTestChannel", defaultValue);
        boolean testGame = MetaDataUtils.loadMetaDataValue(context, "isRunningTestGame", defaultValue);
        boolean testImpl = MetaDataUtils.loadMetaDataValue(context, "isRunningTestImpl", defaultValue);
        boolean testIssue = MetaDataUtils.loadMetaDataValue(context, "isRunningTestIssue", defaultValue);
        boolean testMsa = MetaDataUtils.loadMetaDataValue(context, "isRunningTestMsa", defaultValue);
        boolean testCrash = MetaDataUtils.loadMetaDataValue(context, "isRunningTestCrash", defaultValue);
        boolean testMerge = MetaDataUtils.loadMetaDataValue(context, "isRunningTestMerge", defaultValue);
        boolean testAdvertise = MetaDataUtils.loadMetaDataValue(context, "isRunningTestAdvertise", defaultValue);
        return testChannel
                ||
                testGame
                ||
                testImpl
                ||
                testIssue
                ||
                testMsa
                ||
                testCrash
                ||
                testMerge
                ||
                testAdvertise;
    }

    /**
     * Separate from the test switches above, and isRunningTest does not look at it. It reads the
     * isOfflineGame key with a false default.
     */
    public static boolean isOfflineGame(Context context) {
        return MetaDataUtils.loadMetaDataValue(context, "isOfflineGame", Boolean.FALSE);
    }
}
