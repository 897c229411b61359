/*
 * Stand-in for the U8 framework's game listener: what the game registers on U8SDK to receive the
 * plug-ins' results.
 */
package com.u8.sdk;

public interface IU8SDKListener {
    void onResult(int code, String msg);

    void onLoginResult(String result);

    void onLogout();
}
