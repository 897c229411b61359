/*
 * Mutable holder for a single payment order. It carries the amount, the coin count and total, the
 * game and platform order numbers, and the product, role and server details. It also holds an
 * extension field, a notify URL and two extra string fields. Each value is written and read
 * through plain setters and getters that do no checking, and toString dumps the whole state.
 * Nothing here ties one field to another, so the caller must keep values such as money, nums and
 * total consistent.
 */
package com.zennerel.sdk.models.params;

/**
 * 与支付参数有关的 类
 */
public class OrderParams {
	private String errorMsg = ""; //平台调起支付的错误信息
	/**
	 * uid starts at 1 and money at 1.00 rather than zero, so an order whose setters are never
	 * called still carries user 1 and an amount of 1.00.
	 */
	private int uid = 1; //用户ID
	/**
	 * A float keeps about seven significant digits, so an amount such as 0.10 is held only
	 * approximately.
	 */
	private float money = 1.00f; // 充值金额
	private int nums = 1; //充值的游戏币数量
	/**
	 * total starts at 0.00 and changes only through setTotal; nothing in this class derives it
	 * from money or nums.
	 */
	private float total = 0.00f; // 游戏币的总额
	private String gameOrder = ""; //游戏传递的订单号
	private String mergeOrder = ""; //平台订单号
	private String productId = "";  //商品ID
	private String productName = ""; //商品名称
	private int productType = 0; // 商品类型
	private String roleId = ""; //角色id
	private String roleName = ""; //角色名字
	private String roleLevel = ""; //角色等级
	private String serverId = ""; //服务器ID
	private String serverName = ""; //服务器名称
	private String extension = ""; //扩展字段
	private String notifyUrl = "";  //充值成功后 渠道服务器对游戏服务器的通知地址
	/**
	 * ySdkLoginData and payLevel have no initializer, so unlike the string fields above they stay
	 * null until set.
	 */
	private String ySdkLoginData;

	private String payLevel;

	public OrderParams() {
	}

	public float getMoney() {
		return this.money;
	}

	public String getNotifyUrl() {
		return this.notifyUrl;
	}

	public int getNums() {
		return this.nums;
	}

	public String getProductId() {
		return this.productId;
	}

	public String getProductName() {
		return this.productName;
	}

	public int getProductType() {
		return this.productType;
	}

	public String getRoleId() {
		return this.roleId;
	}

	public String getRoleLevel() {
		return this.roleLevel;
	}

	public String getRoleName() {
		return this.roleName;
	}

	public String getServerId() {
		return this.serverId;
	}

	public String getServerName() {
		return this.serverName;
	}

	public float getTotal() {
		return this.total;
	}

	public int getUid() {
		return this.uid;
	}

	public String getYSdkLoginData() {
		return this.ySdkLoginData;
	}

	public String getPayLevel() {
		return payLevel;
	}

	@Override
	public String toString() {
		// Joins every field in declaration order and wraps string values in single quotes. A fresh
		// instance begins "OrderParams{errorMsg='', uid=1, money=1.0, nums=1, total=0.0," and ends
		// "ySdkLoginData='null', payLevel='null'}".
		return "OrderParams{" +
				"errorMsg='" + errorMsg + '\'' +
				", uid=" + uid +
				", money=" + money +
				", nums=" + nums +
				", total=" + total +
				", gameOrder='" + gameOrder + '\'' +
				", mergeOrder='" + mergeOrder + '\'' +
				", productId='" + productId + '\'' +
				", productName='" + productName + '\'' +
				", productType=" + productType +
				", roleId='" + roleId + '\'' +
				", roleName='" + roleName + '\'' +
				", roleLevel='" + roleLevel + '\'' +
				", serverId='" + serverId + '\'' +
				", serverName='" + serverName + '\'' +
				", extension='" + extension + '\'' +
				", notifyUrl='" + notifyUrl + '\'' +
				", ySdkLoginData='" + ySdkLoginData + '\'' +
				", payLevel='" + payLevel + '\'' +
				'}';
	}

	/**
	 * Setters store the argument as given, so zero, negative numbers and null strings are all
	 * accepted.
	 */
	public void setMoney(float money) {
		this.money = money;
	}

	public void setNums(int nums) {
		this.nums = nums;
	}

	public void setTotal(float total) {
		this.total = total;
	}

	public void setUid(int uid) {
		this.uid = uid;
	}

	public String getExtension() {
		return this.extension;
	}

	public String getGameOrder() {
		return this.gameOrder;
	}

	public String getMergeOrder() {
		return this.mergeOrder;
	}

	public void setNotifyUrl(String notifyUrl) {
		this.notifyUrl = notifyUrl;
	}

	public void setPayLevel(String payLevel) {
		this.payLevel = payLevel;
	}

	public void setProductId(String productId) {
		this.productId = productId;
	}

	public void setProductName(String productName) {
		this.productName = productName;
	}

	public void setProductType(int productType) {
		this.productType = productType;
	}

	public void setRoleId(String roleId) {
		this.roleId = roleId;
	}

	public void setRoleLevel(String roleLevel) {
		this.roleLevel = roleLevel;
	}

	public void setRoleName(String roleName) {
		this.roleName = roleName;
	}

	public void setServerId(String serverId) {
		this.serverId = serverId;
	}

	public void setServerName(String serverName) {
		this.serverName = serverName;
	}

	public void setYSdkLoginData(String ySdkLoginData) {
		this.ySdkLoginData = ySdkLoginData;
	}

	public void setExtension(String extension) {
		this.extension = extension;
	}

	public void setGameOrder(String gameOrder) {
		this.gameOrder = gameOrder;
	}

	public void setMergeOrder(String mergeOrder) {
		this.mergeOrder = mergeOrder;
	}
}
