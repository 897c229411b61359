/*
 * Mutable bean holding the same seventeen role values as ProxyRole, but with camelCase names such
 * as serverId where ProxyRole uses serverid. Every value is a string and starts null. A game fills
 * it through the no-arg constructor and the setters.
 */
package com.eldaren.usrcck.model;

/**
 * Role data the game hands to BstSDKManager.
 */
public class GameRoleData {
    /**
     * The fields are in the same order as ProxyRole's, so a field-by-field copy pairs serverId
     * with serverid, roleId with roleid, and so on.
     */
    private String serverId;//服务器id
    private String serverName;//服务器名称
    private String roleId;//角色id
    private String roleName;//角色名称
    /**
     * Values that look numeric are strings here too; a level of 30, for example, is held as the
     * text "30".
     */
    private String roleBalance;//角色余额
    private String vipLevel;//vip等级
    private String roleLevel;//角色等级
    private String partyId;//公会id
    private String partyName;//公会名称
    private String roleGender;//角色性别
    /**
     * Power and balance are text, not numbers, and this class does no parsing or range checking.
     */
    private String rolePower;//战力
    private String partyRoleId;//公会职位id
    private String partyRoleName;//公会职位名称
    private String professionId;//职业id
    private String profession;//职业
    /**
     * A single string; this class imposes no separator or format on it.
     */
    private String friendList;//好友列表
    /**
     * The last value, matching ProxyRole's last field, eventname.
     */
    private String eventName;//事件名称

    /**
     * Every field stays null until its setter is called; the class applies no defaults.
     */
    public GameRoleData() {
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

    public String getRoleBalance() {
        return roleBalance;
    }

    public void setRoleBalance(String roleBalance) {
        this.roleBalance = roleBalance;
    }

    public String getVipLevel() {
        return vipLevel;
    }

    public void setVipLevel(String vipLevel) {
        this.vipLevel = vipLevel;
    }

    public String getRoleLevel() {
        return roleLevel;
    }

    public void setRoleLevel(String roleLevel) {
        this.roleLevel = roleLevel;
    }

    public String getPartyId() {
        return partyId;
    }

    public void setPartyId(String partyId) {
        this.partyId = partyId;
    }

    public String getPartyName() {
        return partyName;
    }

    public void setPartyName(String partyName) {
        this.partyName = partyName;
    }

    public String getRoleGender() {
        return roleGender;
    }

    public void setRoleGender(String roleGender) {
        this.roleGender = roleGender;
    }

    public String getRolePower() {
        return rolePower;
    }

    public void setRolePower(String rolePower) {
        this.rolePower = rolePower;
    }

    public String getPartyRoleId() {
        return partyRoleId;
    }

    public void setPartyRoleId(String partyRoleId) {
        this.partyRoleId = partyRoleId;
    }

    public String getPartyRoleName() {
        return partyRoleName;
    }

    public String getProfessionId() {
        return professionId;
    }

    public void setProfessionId(String professionId) {
        this.professionId = professionId;
    }

    public String getProfession() {
        return profession;
    }

    public void setProfession(String profession) {
        this.profession = profession;
    }

    public String getFriendList() {
        return friendList;
    }

    public void setFriendList(String friendList) {
        this.friendList = friendList;
    }

    public String getEventName() {
        return eventName;
    }

    public void setEventName(String eventName) {
        this.eventName = eventName;
    }
}
