/*
 * Callback through which a ProxyManager reports each channel result to its owner. Each report
 * carries a success flag, the user id, role or order id where the call produces one, and a
 * ProxyError.
 */
package com.eldaren.proxy;

/**
 * Results from the manager to BstSDKManager. Every failure carries a non-null ProxyError.
 */
public interface ProxyCallback {
    void onProtocol(boolean isAgree);

    void onInit(boolean isSuccess, ProxyError error);

    void onLogin(boolean isSuccess, String userId, ProxyError error);

    void onLogout(boolean isSuccess, ProxyError error);

    void onUpdateRole(boolean isSuccess, ProxyRole role, ProxyError error);

    void onChangeAccount(boolean isSuccess, String userId, ProxyError error);

    void onPay(boolean isSuccess, String order, ProxyError error);

    void onExit(boolean isSuccess);

    void doChangeAccount();
}
