/*
 * Stand-in for the U8 framework's SDK parameter store (the values of its developer config).
 */
package com.u8.sdk;

import java.util.Properties;

public class SDKParams {
    private final Properties params;

    public SDKParams(Properties params) {
        this.params = params;
    }

    public String getString(String key) {
        return params.getProperty(key);
    }
}
