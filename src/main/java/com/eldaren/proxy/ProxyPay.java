/*
 * Mutable bean for one payment: the game's order id, goods, count, amount and pass-through
 * parameters, plus the sign, timestamp and platform order id. Every value is a string except
 * gamecount, an int that stays 0 unless set. postCreateOrder copies every field except fx_order_id
 * into the request body.
 */
package com.eldaren.proxy;

/**
 * Order handed to the platform and the channel. Sign, timestamp and fx_order_id are replaced by the
 * platform's values once the order is created.
 */
public class ProxyPay {
    /**
     * Sent as cp_order_id. BstProxyManager also bills and reports this id rather than fx_order_id.
     */
    private String cp_order_id;//游戏订单号
    private String fx_order_id;//平台订单号
    private String sign;//签名
    private String timestamp;//时间戳
    private String goods_id;//商品id
    private String goods_name;//商品名称
    private String goods_desc;//商品描述
    private int gamecount;//商品数量
    /**
     * Stored and sent as a JSON string, so its format, such as "6.00" or "600", is exactly what
     * the caller set.
     */
    private String order_amount;//付款金额
    /**
     * Sent under the key extras_params. This is the only field whose JSON key differs from its
     * getter name in case and separators.
     */
    private String extrasParams;//透传参数

    public ProxyPay() {
    }

    public String getCp_order_id() {
        return cp_order_id;
    }

    public void setCp_order_id(String cp_order_id) {
        this.cp_order_id = cp_order_id;
    }

    public String getFx_order_id() {
        return fx_order_id;
    }

    public void setFx_order_id(String fx_order_id) {
        this.fx_order_id = fx_order_id;
    }

    public String getSign() {
        return sign;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }

    public String getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(String timestamp) {
        this.timestamp = timestamp;
    }

    public String getGoods_id() {
        return goods_id;
    }

    public void setGoods_id(String goods_id) {
        this.goods_id = goods_id;
    }

    public String getGoods_name() {
        return goods_name;
    }

    public void setGoods_name(String goods_name) {
        this.goods_name = goods_name;
    }

    public String getGoods_desc() {
        return goods_desc;
    }

    public void setGoods_desc(String goods_desc) {
        this.goods_desc = goods_desc;
    }

    public int getGamecount() {
        return gamecount;
    }

    public void setGamecount(int gamecount) {
        this.gamecount = gamecount;
    }

    public String getOrder_amount() {
        return order_amount;
    }

    public void setOrder_amount(String order_amount) {
        this.order_amount = order_amount;
    }

    public String getExtrasParams() {
        return extrasParams;
    }

    public void setExtrasParams(String extrasParams) {
        this.extrasParams = extrasParams;
    }

    /**
     * Lists every field including sign. BstProxyManager.pay writes this string to the log.
     */
    @Override
    public String toString() {
        return "ProxyPay{" +
                "cp_order_id='" + cp_order_id + '\'' +
                ", fx_order_id='" + fx_order_id + '\'' +
                ", sign='" + sign + '\'' +
                ", timestamp='" + timestamp + '\'' +
                ", goods_id='" + goods_id + '\'' +
                ", goods_name='" + goods_name + '\'' +
                ", goods_desc='" + goods_desc + '\'' +
                ", gamecount=" + gamecount +
                ", order_amount='" + order_amount + '\'' +
                ", extrasParams='" + extrasParams + '\'' +
                '}';
    }
}
