/*
 * Mutable bean of seventeen string fields describing a role. Every value, including levels,
 * balance and power, is a string, so numbers keep whatever text the game supplied.
 * ProxyHttpHelp.putRole sends each field under a key equal to its field name, and toString lists
 * the fields in the same order. Unset fields stay null and are then left out of the request body.
 */
package com.eldaren.proxy;

/**
 * Role reported to the channel and the platform; copied field by field from GameRoleData.
 */
public class ProxyRole {
    /**
     * The JSON keys are literals in putRole, so renaming a field here does not change its key; the
     * key string must be edited there as well.
     */
    private String serverid;//服务器id
    private String servername;//服务器名称
    /**
     * roleid and rolename, together with serverid, are sent both in role reports and in orders,
     * because both requests use putRole.
     */
    private String roleid;//角色id
    private String rolename;//角色名称
    /**
     * Balance, VIP level, role level and power are all strings. For example, "120" is sent as the
     * JSON text "120", not as the number 120.
     */
    private String rolebalance;//角色余额
    private String viplevel;//vip等级
    private String rolelevel;//角色等级
    private String partyid;//公会id
    private String partyname;//公会名称
    /**
     * Free text; nothing in this class restricts the values.
     */
    private String rolegender;//角色性别
    private String rolepower;//战力
    private String partyroleid;//公会职位id
    private String partyrolename;//公会职位名称
    private String professionid;//职业id
    private String profession;//职业
    /**
     * A single string; any list structure inside it is defined by whatever writes and reads it.
     */
    private String friendlist;//好友列表
    /**
     * Sent with role reports and with orders alike, since both requests add the role through
     * putRole.
     */
    private String eventname;//事件名称

    /**
     * Every field starts null until its setter is called.
     */
    public ProxyRole() {
    }

    public String getServerid() {
        return serverid;
    }

    public void setServerid(String serverid) {
        this.serverid = serverid;
    }

    public String getServername() {
        return servername;
    }

    public void setServername(String servername) {
        this.servername = servername;
    }

    public String getRoleid() {
        return roleid;
    }

    public void setRoleid(String roleid) {
        this.roleid = roleid;
    }

    public String getRolename() {
        return rolename;
    }

    public void setRolename(String rolename) {
        this.rolename = rolename;
    }

    public String getRolebalance() {
        return rolebalance;
    }

    public void setRolebalance(String rolebalance) {
        this.rolebalance = rolebalance;
    }

    public String getViplevel() {
        return viplevel;
    }

    public void setViplevel(String viplevel) {
        this.viplevel = viplevel;
    }

    public String getRolelevel() {
        return rolelevel;
    }

    public void setRolelevel(String rolelevel) {
        this.rolelevel = rolelevel;
    }

    public String getPartyid() {
        return partyid;
    }

    public void setPartyid(String partyid) {
        this.partyid = partyid;
    }

    public String getPartyname() {
        return partyname;
    }

    public void setPartyname(String partyname) {
        this.partyname = partyname;
    }

    public String getRolegender() {
        return rolegender;
    }

    public void setRolegender(String rolegender) {
        this.rolegender = rolegender;
    }

    public String getRolepower() {
        return rolepower;
    }

    public void setRolepower(String rolepower) {
        this.rolepower = rolepower;
    }

    public String getPartyroleid() {
        return partyroleid;
    }

    public void setPartyroleid(String partyroleid) {
        this.partyroleid = partyroleid;
    }

    public String getPartyrolename() {
        return partyrolename;
    }

    public void setPartyrolename(String partyrolename) {
        this.partyrolename = partyrolename;
    }

    public String getProfessionid() {
        return professionid;
    }

    public void setProfessionid(String professionid) {
        this.professionid = professionid;
    }

    public String getProfession() {
        return profession;
    }

    public void setProfession(String profession) {
        this.profession = profession;
    }

    public String getFriendlist() {
        return friendlist;
    }

    public void setFriendlist(String friendlist) {
        this.friendlist = friendlist;
    }

    public String getEventname() {
        return eventname;
    }

    public void setEventname(String eventname) {
        this.eventname = eventname;
    }

    /**
     * Null fields are printed as the text null.
     */
    @Override
    public String toString() {
        return "ProxyRole{" +
                "serverid='" + serverid + '\'' +
                ", servername='" + servername + '\'' +
                ", roleid='" + roleid + '\'' +
                ", rolename='" + rolename + '\'' +
                ", rolebalance='" + rolebalance + '\'' +
                ", viplevel='" + viplevel + '\'' +
                ", rolelevel='" + rolelevel + '\'' +
                ", partyid='" + partyid + '\'' +
                ", partyname='" + partyname + '\'' +
                ", rolegender='" + rolegender + '\'' +
                ", rolepower='" + rolepower + '\'' +
                ", partyroleid='" + partyroleid + '\'' +
                ", partyrolename='" + partyrolename + '\'' +
                ", professionid='" + professionid + '\'' +
                ", profession='" + profession + '\'' +
                ", friendlist='" + friendlist + '\'' +
                ", eventname='" + eventname + '\'' +
                '}';
    }
}
