/*
 * Holds one custom event report as plain String fields, grouped into the event details and the
 * role that raised it. Every field starts null. Each is set and read through a plain setter and
 * getter with no checks or conversion, and toString renders all fourteen.
 */
package com.zennerel.sdk.models;

/**
 * 游戏自定义事件信息，由 CP 填写后上报
 */
public class MergeCustomData {

    //事件信息
    private String eventId;//事件id
    private String eventName;//事件名称
    private String eventContent;//事件内容
    private String eventSource;//事件来源
    private String eventPurpose;//事件用途

    //游戏角色信息
    private String roleId;//角色id
    private String roleName;//角色名称
    /**
     * Level is text, not a number; a caller holding an int must convert it, for example 30 becomes
     * "30".
     */
    private String roleLevel;//角色等级
    /**
     * No time format is enforced; whatever string is set is kept and printed.
     */
    private String roleCreateTime;//角色创建时间
    private String serverId;//区服id
    private String serverName;//区服名
    private String roleVipLevel;//角色vip等级
    /**
     * Also text, so a large power value is not limited by any integer range here.
     */
    private String roleBatterPower;//角色战力
    private String roleLegion;//角色帮派

    /**
     * Leaves every field null; an instance is filled only through the setters.
     */
    public MergeCustomData() {
    }

    /**
     * Returns null until setEventId has been called.
     */
    public String getEventId() {
        return eventId;
    }

    /**
     * Setters store the reference as given, so null and empty strings are both accepted and kept
     * distinct.
     */
    public void setEventId(String eventId) {
        this.eventId = eventId;
    }

    public String getEventName() {
        return eventName;
    }

    public void setEventName(String eventName) {
        this.eventName = eventName;
    }

    public String getEventContent() {
        return eventContent;
    }

    public void setEventContent(String eventContent) {
        this.eventContent = eventContent;
    }

    public String getEventSource() {
        return eventSource;
    }

    public void setEventSource(String eventSource) {
        this.eventSource = eventSource;
    }

    public String getEventPurpose() {
        return eventPurpose;
    }

    public void setEventPurpose(String eventPurpose) {
        this.eventPurpose = eventPurpose;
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

    public String getRoleLegion() {
        return roleLegion;
    }

    public void setRoleLegion(String roleLegion) {
        this.roleLegion = roleLegion;
    }

    @Override
    public String toString() {
        // Each value is wrapped in single quotes, so an unset field prints as eventId='null', the
        // same as one set to the text null.
        return "MergeCustomData{" +
                "eventId='" + eventId + '\'' +
                ", eventName='" + eventName + '\'' +
                ", eventContent='" + eventContent + '\'' +
                ", eventSource='" + eventSource + '\'' +
                ", eventPurpose='" + eventPurpose + '\'' +
                ", roleId='" + roleId + '\'' +
                ", roleName='" + roleName + '\'' +
                ", roleLevel='" + roleLevel + '\'' +
                ", roleCreateTime='" + roleCreateTime + '\'' +
                ", serverId='" + serverId + '\'' +
                ", serverName='" + serverName + '\'' +
                ", roleVipLevel='" + roleVipLevel + '\'' +
                ", roleBatterPower='" + roleBatterPower + '\'' +
                ", roleLegion='" + roleLegion + '\'' +
                '}';
    }
}
