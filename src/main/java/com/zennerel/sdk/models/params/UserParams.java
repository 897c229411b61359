/*
 * Holds the logged-in user as Gson maps it from JSON. SerializedName ties each field to a server
 * key such as userID, and absent keys leave Strings null and ints 0. Only the user name, the
 * extension and the channel id can be changed after parsing.
 */
package com.zennerel.sdk.models.params;

import com.google.gson.Gson;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * 当前登录用户，由登录校验（uslogin / ussignin）返回的数据解析而来
 */
public class UserParams {

    /**
     * The JSON key is userID with a capital ID, while the Java field is userId.
     */
    @Expose(deserialize = true, serialize = true)
    @SerializedName("userID")
    private String userId;

    @Expose(deserialize = true, serialize = true)
    @SerializedName("userName")
    private String userName;

    //渠道用户id
    @Expose(deserialize = true, serialize = true)
    @SerializedName("sdkUserID")
    private String sdkUserId;

    //渠道用户名
    @Expose(deserialize = true, serialize = true)
    @SerializedName("sdkUserName")
    private String sdkUserName;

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
    @SerializedName("isReg")
    private int isRegister;

    @Expose(deserialize = true, serialize = true)
    @SerializedName("isNextDayLogin")
    private int isNextDayLogin;

    /**
     * With deserialize false, a Gson that honours Expose skips this key when parsing, so the value
     * comes only from setExtension.
     */
    @Expose(deserialize = false, serialize = true)
    private String extension;

    //对外渠道id
    private String channelId;

    @Override
    public String toString() {
        // A plain new Gson() ignores Expose, so this output includes channelId and extension,
        // written under the SerializedName keys.
        return new Gson().toJson(this);
    }

    public String getUserId() {
        return userId;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getSdkUserId() {
        return sdkUserId;
    }

    public String getSdkUserName() {
        return sdkUserName;
    }

    public String getToken() {
        return token;
    }

    public int getRegisterTime() {
        return registerTime;
    }

    public int getLoginTime() {
        return loginTime;
    }

    public int getIsRegister() {
        return isRegister;
    }

    public int getIsNextDayLogin() {
        return isNextDayLogin;
    }

    public String getExtension() {
        return extension;
    }

    public void setExtension(String extension) {
        this.extension = extension;
    }

    /**
     * channelId has no Expose, so a Gson that keeps only exposed fields leaves it out in both
     * directions.
     */
    public void setChannelId(String channelId) {
        this.channelId = channelId;
    }
}
