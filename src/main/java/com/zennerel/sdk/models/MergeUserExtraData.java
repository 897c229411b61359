/*
 * Holds one role report: a MergeExtraDataType saying when it was taken, the merge user ids, the
 * role and server details, and a CP extension. Every field except the type is a String. Fields
 * start null and are filled only by setters. userName, roleLegion and extension have no getter, so
 * inside this class only toString reads them.
 */
package com.zennerel.sdk.models;

/**
 * 游戏角色信息，由 CP 填写后上报
 */
public class MergeUserExtraData {

    /**
     * Null until setDataType is called; nothing here requires it to be set before use.
     */
    private MergeExtraDataType dataType;//上报时机

    private String userId;//聚合用户id
    private String userName;//聚合用户名

    private String roleId;//角色id
    private String roleName;//角色名称
    private String roleLevel;//角色等级
    private String roleCreateTime;//角色创建时间
    private String serverId;//区服id
    private String serverName;//区服名
    private String roleVipLevel;//角色vip等级
    private String roleBatterPower;//角色战力
    private String roleLegion;//角色帮派
    private String extension;//CP额外参数

    /**
     * Leaves dataType and every String field null.
     */
    public MergeUserExtraData() {
    }

    public MergeExtraDataType getDataType() {
        return dataType;
    }

    /**
     * Accepts null as well as any of the five constants.
     */
    public void setDataType(MergeExtraDataType dataType) {
        this.dataType = dataType;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    /**
     * This value can be printed by toString but not read back through this class.
     */
    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getRoleId() {
        return roleId;
    }

    public void setRoleId(String roleId) {
        this.roleId = roleId;
    }

    public String getRoleName() {
        return roleName;
    }

    public void setRoleName(String roleName) {
        this.roleName = roleName;
    }

    public String getRoleLevel() {
        return roleLevel;
    }

    public void setRoleLevel(String roleLevel) {
        this.roleLevel = roleLevel;
    }

    public String getRoleCreateTime() {
        return roleCreateTime;
    }

    public void setRoleCreateTime(String roleCreateTime) {
        this.roleCreateTime = roleCreateTime;
    }

    public String getServerId() {
        return serverId;
    }

    public void setServerId(String serverId) {
        this.serverId = serverId;
    }

    public String getServerName() {
        return serverName;
    }

    public void setServerName(String serverName) {
        this.serverName = serverName;
    }

    public String getRoleVipLevel() {
        return roleVipLevel;
    }

    public void setRoleVipLevel(String roleVipLevel) {
        this.roleVipLevel = roleVipLevel;
    }

    public String getRoleBatterPower() {
        return roleBatterPower;
    }

    public void setRoleBatterPower(String roleBatterPower) {
        this.roleBatterPower = roleBatterPower;
    }

    public void setRoleLegion(String roleLegion) {
        this.roleLegion = roleLegion;
    }

    /**
     * Stored unparsed; any structure inside the string is left to whoever reads it.
     */
    public void setExtension(String extension) {
        this.extension = extension;
    }

    @Override
    public String toString() {
        // dataType prints as the bare enum constant name, for example dataType=LevelUp. Every
        // String field is quoted, and a null one shows as 'null'.
        return "MergeUserExtraData{" +
                "dataType=" + dataType +
                ", userId='" + userId + '\'' +
                ", userName='" + userName + '\'' +
                ", roleId='" + roleId + '\'' +
                ", roleName='" + roleName + '\'' +
                ", roleLevel='" + roleLevel + '\'' +
                ", roleCreateTime='" + roleCreateTime + '\'' +
                ", serverId='" + serverId + '\'' +
                ", serverName='" + serverName + '\'' +
                ", roleVipLevel='" + roleVipLevel + '\'' +
                ", roleBatterPower='" + roleBatterPower + '\'' +
                ", roleLegion='" + roleLegion + '\'' +
                ", extension='" + extension + '\'' +
                '}';
    }
}
