/*
 * Holds the channel account id and an extra-parameter JSON string, which postLogin sends as the
 * uid and ext keys.
 */
package com.eldaren.proxy;

/**
 * Channel login token sent to the platform for verification.
 */
public class ProxyLoginInfo {
    private String uid;
    /**
     * BstProxyManager always sets this to an empty JSON object, "{}".
     */
    private String ext;// 扩展参数 JSON

    public ProxyLoginInfo() {
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getExt() {
        return ext;
    }

    public void setExt(String ext) {
        this.ext = ext;
    }
}
