package com.garnelin.request.models;

/**
 * Shared string constants: log tag and SDK version label.
 */
public class Constants {

    // request
    public static final String LOG_TAG = "NetworkRequest";
    public static final String SDK_VERSION = "2.0.2";

}
