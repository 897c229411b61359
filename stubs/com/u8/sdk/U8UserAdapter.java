/*
 * Stand-in for the U8 framework's user plug-in base (com.u8.sdk.U8UserAdapter): every method is
 * a no-op that plug-ins override.
 */
package com.u8.sdk;

public abstract class U8UserAdapter {

    public void login() {
    }

    public void loginCustom(String customData) {
    }

    public void logout() {
    }

    public void submitExtraData(UserExtraData extraData) {
    }

    public void exit() {
    }

    public boolean isSupportMethod(String methodName) {
        return false;
    }
}
