package com.zennerel.sdk.models;

/**
 * Shared string constants. Everything is static, so no instance is needed.
 */
public class Constants {
    /** Tag for logging */
    public static final String LOG_TAG = "Merge";

    /** sdk version */
    public static final String SDK_VERSION = "5.3.4.1";

    public static final String ShareFileName = "MergeSdk"; //文件持久化

    /**
     * This name differs from ShareFileName so stop-service data is persisted apart from the main
     * SDK file.
     */
    public static final String GameEmergencyShareFileName = "GameEmergency";//游戏停机文件持久化

    /** sdk properties file name */
    public static final String PROPERTIES_FILE = "merge_developer_config.properties";

    /** sdk配置信息 */
    public static final String CONFIG_XML_FILE = "merge_plugin_config.xml";
}
