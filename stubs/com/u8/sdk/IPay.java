/*
 * Stand-in for the U8 framework's pay plug-in interface (com.u8.sdk.IPay).
 */
package com.u8.sdk;

public interface IPay {
    void setupWithParams(String params);

    boolean isPluginInited();

    boolean isSupportMethod(String methodName);

    void pay(PayParams params);
}
