/*
 * Plain mutable holder for one purchase request: the game order number, goods id, name and
 * description, quantity, amount and a pass-through string. Every field starts unset, null for the
 * strings and 0 for count. The setters store whatever they get without checks, so any validation
 * falls to the code that reads the object.
 */
package com.eldaren.usrcck.model;

/**
 * The game's order description handed to SdkShowRecharge.
 */
public class OrderInfo {
    private String cpOrderID;//游戏订单号
    private String goodsID;//商品id
    private String goodsName;//商品名称
    private String goodsDesc;//商品描述
    private int count;//商品数量
    /**
     * Kept as text, so the exact format a caller sets, such as "6" or "6.00", is passed on
     * unchanged.
     */
    private String amount;//付款金额
    private String extrasParams;//透传参数

    public OrderInfo() {
    }

    public String getCpOrderID() {
        return cpOrderID;
    }

    public void setCpOrderID(String cpOrderID) {
        this.cpOrderID = cpOrderID;
    }

    public String getGoodsID() {
        return goodsID;
    }

    public void setGoodsID(String goodsID) {
        this.goodsID = goodsID;
    }

    public String getGoodsName() {
        return goodsName;
    }

    public void setGoodsName(String goodsName) {
        this.goodsName = goodsName;
    }

    public String getGoodsDesc() {
        return goodsDesc;
    }

    public void setGoodsDesc(String goodsDesc) {
        this.goodsDesc = goodsDesc;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public String getExtrasParams() {
        return extrasParams;
    }

    public void setExtrasParams(String extrasParams) {
        this.extrasParams = extrasParams;
    }
}
