/*
 * User plugin whose constructor already starts FawZSDK initialisation with the U8 context; each
 * user call goes straight to the FawZSDK singleton.
 */
package com.u8.sdk;

import com.u8.sdk.utils.Arrays;

/**
 * 功能：调用相关的SDK方法
 */
public class FawZUser extends U8UserAdapter {

    /**
     * The names isSupportMethod checks with Arrays.contain; each one has an override below that
     * forwards to FawZSDK.
     */
    private String[] supportedMethods = new String[]{
            "login", "loginCustom", "submitExtraData", "logout", "exit"
    };

    public FawZUser() {
        FawZSDK.getInstance().initSDK(U8SDK.getInstance().getContext());
    }

    @Override
    public void login() {
        FawZSDK.getInstance().login();
    }

    @Override
    public void loginCustom(String customData) {
        FawZSDK.getInstance().loginCustom(customData);
    }

    @Override
    public void logout() {
        FawZSDK.getInstance().logout();
    }

    @Override
    public void submitExtraData(UserExtraData extraData) {
        FawZSDK.getInstance().submitExtraData(extraData);
    }

    @Override
    public void exit() {
        FawZSDK.getInstance().exit();
    }

    @Override
    public boolean isSupportMethod(String methodName) {
        return Arrays.contain(supportedMethods, methodName);
    }
}
