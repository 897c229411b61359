/*
 * Holds one payment request as mutable fields: product data, the game server and role placing the
 * order, the game and merge order numbers, extra parameter strings and the user name. Every field
 * starts with a non-null default. A fresh instance holds empty strings, productType 0 and 1 for
 * price, ratio, buyNum and coinNum. Getters and setters pass values straight through without
 * checks, and toString prints every field for logging.
 */
package com.zennerel.sdk.models;

/**
 * A plain bean built through the no-arg constructor plus setters, called in any order. No field is
 * derived from another, so changing price or ratio never recomputes buyNum or coinNum.
 */
public class MergePayParams {

    //商品信息
    private String productId ="";//商品id
    private String productName ="";//商品名称
    private String productDesc ="";//商品描述
    private int productType = 0;//商品类型
    /**
     * Stored as a float, so a fractional price is held only as the nearest float value. toString
     * prints this default as 1.0.
     */
    private float price = 1;//商品价格
    private int ratio = 1;//兑换比例
    private int buyNum = 1;//购买数量
    private int coinNum = 1;//代币数量

    //游戏角色信息
    private String serverId ="";//区服id
    private String serverName ="";//区服名
    private String roleId ="";//角色id
    private String roleName ="";//角色名称
    private String roleLevel ="";//角色等级
    private String payNotifyUrl ="";//支付回调地址
    private String vip ="";//角色vip

    private String payLevel ="";//充值档次
    private String orderId ="";//游戏订单号
    private String mergeOrderId ="";//merge订单号
    private String extension ="";//CP额外参数

    private String userName ="";//用户名
    private String usExtension ="";//Merge额外参数
    private String payCooperation="";//联运方

    @Override
    public String toString() {
        // Strings are wrapped in single quotes and numbers are not, so a fresh instance prints
        // productId='' and price=1.0. A string field set to null prints as 'null' inside the
        // quotes.
        return "MergePayParams{" +
                "productId='" + productId + '\'' +
                ", productName='" + productName + '\'' +
                ", productDesc='" + productDesc + '\'' +
                ", productType=" + productType +
                ", price=" + price +
                ", ratio=" + ratio +
                ", buyNum=" + buyNum +
                ", coinNum=" + coinNum +
                ", serverId='" + serverId + '\'' +
                ", serverName='" + serverName + '\'' +
                ", roleId='" + roleId + '\'' +
                ", roleName='" + roleName + '\'' +
                ", roleLevel='" + roleLevel + '\'' +
                ", payNotifyUrl='" + payNotifyUrl + '\'' +
                ", vip='" + vip + '\'' +
                ", payLevel='" + payLevel + '\'' +
                ", orderId='" + orderId + '\'' +
                ", mergeOrderId='" + mergeOrderId + '\'' +
                ", extension='" + extension + '\'' +
                ", userName='" + userName + '\'' +
                ", usExtension='" + usExtension + '\'' +
                ", payCooperation='" + payCooperation + '\'' +
                '}';
    }

    /**
     * Leaves every field at its declared default; no constructor takes values.
     */
    public MergePayParams() {
    }

    public int getBuyNum() {
        return buyNum;
    }

    /**
     * No range check: zero or a negative count is stored and returned as is.
     */
    public void setBuyNum(int buyNum) {
        this.buyNum = buyNum;
    }

    public int getCoinNum() {
        return coinNum;
    }

    public void setCoinNum(int coinNum) {
        this.coinNum = coinNum;
    }

    public String getExtension() {
        return extension;
    }

    /**
     * Stored as given, with no length or format check. Passing null replaces the empty-string
     * default, so readers of getExtension must then allow null.
     */
    public void setExtension(String extension) {
        this.extension = extension;
    }

    public String getMergeOrderId() {
        return mergeOrderId;
    }

    /**
     * Kept apart from orderId; setting one never changes the other.
     */
    public void setMergeOrderId(String mergeOrderId) {
        this.mergeOrderId = mergeOrderId;
    }

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public String getPayCooperation() {
        return payCooperation;
    }

    public void setPayCooperation(String payCooperation) {
        this.payCooperation = payCooperation;
    }

    public String getPayLevel() {
        return payLevel;
    }

    public void setPayLevel(String payLevel) {
        this.payLevel = payLevel;
    }

    public String getPayNotifyUrl() {
        return payNotifyUrl;
    }

    public void setPayNotifyUrl(String payNotifyUrl) {
        this.payNotifyUrl = payNotifyUrl;
    }

    public float getPrice() {
        return price;
    }

    /**
     * No check that the price is positive; any float passed, including 0, is stored and returned
     * by getPrice.
     */
    public void setPrice(float price) {
        this.price = price;
    }

    public String getProductDesc() {
        return productDesc;
    }

    public void setProductDesc(String productDesc) {
        this.productDesc = productDesc;
    }

    public String getProductId() {
        return productId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public String getProductName() {
        return productName;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public int getProductType() {
        return productType;
    }

    public void setProductType(int productType) {
        this.productType = productType;
    }

    public int getRatio() {
        return ratio;
    }

    public void setRatio(int ratio) {
        this.ratio = ratio;
    }

    public String getRoleId() {
        return roleId;
    }

    public void setRoleId(String roleId) {
        this.roleId = roleId;
    }

    public String getRoleLevel() {
        return roleLevel;
    }

    public void setRoleLevel(String roleLevel) {
        this.roleLevel = roleLevel;
    }

    public String getRoleName() {
        return roleName;
    }

    public void setRoleName(String roleName) {
        this.roleName = roleName;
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

    public String getUsExtension() {
        return usExtension;
    }

    public void setUsExtension(String usExtension) {
        this.usExtension = usExtension;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getVip() {
        return vip;
    }

    public void setVip(String vip) {
        this.vip = vip;
    }

}
