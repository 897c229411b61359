/*
 * Holds channel identifiers as pairs of an int id and a String sub-id, one pair each for the local
 * channel, the SDK, payment and sign-in. It also holds an init info string and a switch type. Only
 * the local pair has declared defaults, 2 and "0". The other ints start at 0 and the other strings
 * at null until their setters run.
 */
package com.zennerel.sdk.models.config;

public class MergeChannelConfig {
    private int localChannelId = 2; //对外渠道ID
    private String localSubChannelId = "0"; //对外子渠道id

    private int sdkChannelId; //MergeSdk
    /**
     * Unlike localSubChannelId, this and the other sub-id strings default to null, so toString
     * shows sdkSubChannelId='null' until it is set.
     */
    private String sdkSubChannelId;

    private int payChannelId;
    private String paySubChannelId;

    private int signInChannelId;
    private String signInSubChannelId;

    //初始化渠道信息
    private String initChannelInfo;

    //切换登录类型
    private int switchType;

    public int getLocalChannelId() {
        return localChannelId;
    }

    public void setLocalChannelId(int localChannelId) {
        this.localChannelId = localChannelId;
    }

    public String getLocalSubChannelId() {
        return localSubChannelId;
    }

    public void setLocalSubChannelId(String localSubChannelId) {
        this.localSubChannelId = localSubChannelId;
    }

    public int getSdkChannelId() {
        return sdkChannelId;
    }

    public void setSdkChannelId(int sdkChannelId) {
        this.sdkChannelId = sdkChannelId;
    }

    public String getSdkSubChannelId() {
        return sdkSubChannelId;
    }

    public void setSdkSubChannelId(String sdkSubChannelId) {
        this.sdkSubChannelId = sdkSubChannelId;
    }

    public int getPayChannelId() {
        return payChannelId;
    }

    public void setPayChannelId(int payChannelId) {
        this.payChannelId = payChannelId;
    }

    public String getPaySubChannelId() {
        return paySubChannelId;
    }

    public void setPaySubChannelId(String paySubChannelId) {
        this.paySubChannelId = paySubChannelId;
    }

    public int getSignInChannelId() {
        return signInChannelId;
    }

    public void setSignInChannelId(int signInChannelId) {
        this.signInChannelId = signInChannelId;
    }

    public String getSignInSubChannelId() {
        return signInSubChannelId;
    }

    public void setSignInSubChannelId(String signInSubChannelId) {
        this.signInSubChannelId = signInSubChannelId;
    }

    public String getInitChannelInfo() {
        return initChannelInfo;
    }

    public void setInitChannelInfo(String initChannelInfo) {
        this.initChannelInfo = initChannelInfo;
    }

    /**
     * The class has no setter for switchType, so through these methods alone it stays at its
     * default of 0.
     */
    public int getSwitchType() {
        return switchType;
    }

    @Override
    public String toString() {
        // Prints the four id pairs and initChannelInfo but not switchType. A fresh instance begins
        // {localChannelId=2, localSubChannelId='0', sdkChannelId=0, sdkSubChannelId='null'.
        return "{" +
                "localChannelId=" + localChannelId +
                ", localSubChannelId='" + localSubChannelId + '\'' +
                ", sdkChannelId=" + sdkChannelId +
                ", sdkSubChannelId='" + sdkSubChannelId + '\'' +
                ", payChannelId=" + payChannelId +
                ", paySubChannelId='" + paySubChannelId + '\'' +
                ", signInChannelId=" + signInChannelId +
                ", signInSubChannelId='" + signInSubChannelId + '\'' +
                ", initChannelInfo='" + initChannelInfo + '\'' +
                '}';
    }
}
