/*
 * Carries a user's login result with Gson annotations that map fields to JSON keys such as userID,
 * isReg and regTime. toString serialises with a default Gson, which ignores the @Expose flags. It
 * therefore writes every non-null field under its serialised name, userName and extension
 * included. getSdkUserId and getSdkUserName read the same fields as getUserId and getUserName.
 */
package com.zennerel.sdk.models;

import com.google.gson.Gson;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class MergeUserResult {

    private String userName;

    @Expose(deserialize = true, serialize = true)
    @SerializedName("userID")
    private String userId;

    /**
     * deserialize = false means that, under an expose-only Gson, this field is written out but
     * never filled from JSON, so it keeps its current value.
     */
    @Expose(deserialize = false, serialize = true)
    private String extension;

    @Expose(deserialize = true, serialize = true)
    @SerializedName("isReg")
    private int isRegister;

    @Expose(deserialize = true, serialize = true)
    @SerializedName("token")
    private String token;

    //注册时间
    @Expose(deserialize = true, serialize = true)
    @SerializedName("regTime")
    private int registerTime;

    //登录时间
    @Expose(deserialize = true, serialize = true)
    @SerializedName("loginTime")
    private int loginTime;

    @Expose(deserialize = true, serialize = true)
    @SerializedName("isNextDayLogin")
    private int isNextDayLogin;

    @Override
    public String toString() {
        return new Gson().toJson(this);
    }

    public String getExtension() {
        return extension;
    }

    public void setExtension(String extension) {
        this.extension = extension;
    }

    public int getIsNextDayLogin() {
        return isNextDayLogin;
    }

    public void setIsNextDayLogin(int isNextDayLogin) {
        this.isNextDayLogin = isNextDayLogin;
    }

    public int getIsRegister() {
        return isRegister;
    }

    public void setIsRegister(int isRegister) {
        this.isRegister = isRegister;
    }

    public int getLoginTime() {
        return loginTime;
    }

    public void setLoginTime(int loginTime) {
        this.loginTime = loginTime;
    }

    public int getRegisterTime() {
        return registerTime;
    }

    public void setRegisterTime(int registerTime) {
        this.registerTime = registerTime;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getUserName() {
        return userName;
    }

    /**
     * Always returns an empty string, never null.
     */
    public String getChannelId() {
        return "";
    }

    public String getSdkUserId() {
        return userId;
    }

    public String getSdkUserName() {
        return userName;
    }
}
