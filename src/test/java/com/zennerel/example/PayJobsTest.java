/*
 * Runs pay through the hundred channel: MergeSdk.showPay sends uspay, or usorder for a server-side
 * order, then the platform order and the channel cashier. The helpers build client pay params and
 * server order JSON, and read the stub merge and platform servers' requests. Cashier.markPaid (and
 * merge().markPaid for server orders) must come before showPay for the order to come back paid;
 * otherwise the game gets the UNPAID result. Flows.reset clears the state after each test.
 */
package com.zennerel.example;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.eldaren.usrcck.cashier.Cashier;
import com.zennerel.sdk.MergeSdk;
import com.zennerel.sdk.interfaces.api.IApiCallback;
import com.zennerel.sdk.manager.ApiManager;
import com.zennerel.sdk.models.MergePayParams;
import com.zennerel.sdk.models.params.OrderParams;
import com.zennerel.stub.server.MergeServer;
import com.zennerel.stub.server.PlatformServer;
import com.zennerel.stub.server.StubServers;
import com.zennerel.test.Flows;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/** J8: pay from the example game through the hundred channel, the platform order and the cashier. */
@RunWith(RobolectricTestRunner.class)
public class PayJobsTest {

    /**
     * The result the game gets for an order the cashier did not mark paid.
     */
    private static final String UNPAID = "onResult 404104 Code : 0 , Message : 订单未支付";

    @After
    public void tearDown() {
        Flows.reset();
    }

    /**
     * StubServers.start() is called for each lookup; the tests read requests recorded by earlier
     * calls, so they rely on it giving back the running servers.
     */
    private static MergeServer merge() {
        return StubServers.start().merge();
    }

    private static PlatformServer platform() {
        return StubServers.start().platform();
    }

    /**
     * Client order params: price in yuan as a float, plus a count; notify URL and extension are
     * built from the order id, e.g. "G-1" gives "ext-G-1".
     */
    private static MergePayParams params(String orderId, String productId, float price, int buyNum) {
        MergePayParams params = new MergePayParams();
        params.setOrderId(orderId);
        params.setProductId(productId);
        params.setProductName("name-" + productId);
        params.setPrice(price);
        params.setBuyNum(buyNum);
        params.setRoleId("r1");
        params.setRoleName("hero");
        params.setRoleLevel("9");
        params.setServerId("s1");
        params.setServerName("one");
        params.setPayNotifyUrl("https://game.test/notify/" + orderId);
        params.setExtension("ext-" + orderId);
        return params;
    }

    /**
     * Server order JSON with money in cents and its own role and server values, which take the
     * place of the client's values in the platform order.
     */
    private static JSONObject serverOrder(String productId, int cents, int nums) throws Exception {
        return new JSONObject().put("productID", productId).put("productName", "name-" + productId)
                .put("money", cents).put("nums", nums).put("ratio", 10).put("roleID", "r2").put("roleName", "mage")
                .put("roleLevel", "30").put("serverID", "s2").put("serverName", "two").put("payLevel", "1")
                .put("notifyUrl", "https://game.test/notify").put("extension", "server-ext");
    }

    /** showPay(params): uspay (price and total in cents) → platform order (price × count) → cashier; unpaid 404104, paid onPayResult. */
    @Test
    public void clientOrderUnpaidThenPaid() throws Exception {
        Flows.loginAs("alice");
        // Price 6 × 2: uspay sends money 600 and total 1200 cents, and the platform order amount
        // is 12.0.
        MergeSdk.getInstance().showPay(params("G-1", "gem60", 6, 2));
        assertEquals(UNPAID, Flows.await("onResult", 1));
        JSONObject uspay = merge().lastRequest("uspay");
        assertEquals("G-1 600 1200 2", uspay.getString("gameOrder") + " " + uspay.getInt("money") + " "
                + uspay.getInt("total") + " " + uspay.getInt("nums"));
        JSONObject order = platform().lastRequest("order");
        assertEquals("G-1 gem60 12.0 2 ext-G-1 r1 s1", order.getString("cp_order_id") + " " + order.getString("goods_id")
                + " " + order.getString("order_amount") + " " + order.getInt("gamecount") + " "
                + order.getString("extras_params") + " " + order.getString("roleid") + " " + order.getString("serverid"));

        // Marked paid before showPay, so the cashier completes G-2 and the game gets onPayResult
        // rather than 404104.
        Cashier.markPaid("G-2");
        MergeSdk.getInstance().showPay(params("G-2", "card", 0.99f, 3));
        String paid = Flows.await("onPayResult", 1);
        uspay = merge().lastRequest("uspay");
        // 0.99 × 100 gives 99 cents and × 3 gives total 297; the platform amount is "2.97".
        assertEquals("G-2 99 297 3", uspay.getString("gameOrder") + " " + uspay.getInt("money") + " "
                + uspay.getInt("total") + " " + uspay.getInt("nums"));
        assertEquals("2.97", platform().lastRequest("order").getString("order_amount"));
        String mergeOrderId = merge().lastRequest("uscheckpay").getString("orderID");
        // The merge order id has the form "M" followed by digits, and it is the id onPayResult
        // carries.
        assertTrue(mergeOrderId, mergeOrderId.matches("M\\d+"));
        assertEquals("onPayResult " + mergeOrderId, paid);
        // The paid order adds no onResult; the count stays at 1 from G-1.
        assertEquals(1, Flows.count("onResult"));
    }

    /** showPay(params, false): usorder returns the server's order (money in cents), unpaid then paid. */
    @Test
    public void serverOrderUnpaidThenPaid() throws Exception {
        Flows.loginAs("bob");
        String first = merge().createServerOrder(serverOrder("gem60", 600, 2));
        // With false, the params' own product and price 1 are ignored; usorder sends the order id
        // and the server's order is used.
        MergeSdk.getInstance().showPay(params(first, "", 1, 1), false);
        assertEquals(UNPAID, Flows.await("onResult", 1));
        assertEquals(first, merge().lastRequest("usorder").getString("orderInfo"));
        JSONObject order = platform().lastRequest("order");
        // 600 cents × 2 gives 12.0, and role and server come from the server order (r2, mage, 30,
        // s2).
        assertEquals(first + " gem60 12.0 2 server-ext r2 mage 30 s2", order.getString("cp_order_id") + " "
                + order.getString("goods_id") + " " + order.getString("order_amount") + " " + order.getInt("gamecount")
                + " " + order.getString("extras_params") + " " + order.getString("roleid") + " "
                + order.getString("rolename") + " " + order.getString("rolelevel") + " " + order.getString("serverid"));

        String second = merge().createServerOrder(serverOrder("pass", 3000, 1));
        Cashier.markPaid(second);
        // A server order needs both the cashier and the merge server marked paid for onPayResult.
        merge().markPaid(second);
        MergeSdk.getInstance().showPay(params(second, "", 1, 1), false);
        assertEquals("onPayResult " + second, Flows.await("onPayResult", 1));
        assertEquals(second, merge().lastRequest("uscheckpay").getString("orderID"));
        order = platform().lastRequest("order");
        // 3000 cents × 1 gives order amount 30.0.
        assertEquals("pass 30.0 1", order.getString("goods_id") + " " + order.getString("order_amount") + " "
                + order.getInt("gamecount"));
    }

    /**
     * 404103 before init and without a user; uspay and usorder without a user fail to their callback; a server
     * order the server refuses is 404104 "获取订单失败".
     */
    @Test
    public void payRefusedBeforeInitWithoutUserAndForUnknownOrder() {
        GameActivity game = Flows.boot().get();
        MergeSdk.getInstance().showPay(params("G-3", "gem60", 6, 1));
        assertEquals("onResult 404103 初始化尚未完成，请先调用初始化接口", Flows.await("onResult", 1));
        Flows.finishInit(game);
        MergeSdk.getInstance().showPay(params("G-3", "gem60", 6, 1));
        assertEquals("onResult 404103 请先登录", Flows.await("onResult", 2));
        assertNull(merge().lastRequest("uspay"));
        List<String> failed = new ArrayList<>();
        IApiCallback callback = new IApiCallback() {
            @Override
            public void onSuccess(String msg, String data) {
                failed.add(data);
            }

            @Override
            public void onFailed(String msg) {
                failed.add(msg);
            }
        };
        // Empty OrderParams with no logged-in user make both requests fail to onFailed with the
        // same message.
        ApiManager.getInstance().requestPay(game, new OrderParams(), callback);
        ApiManager.getInstance().requestOrder(game, new OrderParams(), callback);
        assertEquals(List.of("处理请求参数失败", "处理请求参数失败"), failed);

        Flows.login("carol");
        MergeSdk.getInstance().showPay(params("S-unknown", "gem60", 6, 1), false);
        // An unknown server order is refused with 404104 before any platform order is placed.
        assertEquals("onResult 404104 获取订单失败 , 订单不存在", Flows.await("onResult", 3));
        assertNull(platform().lastRequest("order"));
    }

    /** An order whose pay channel is not the local one goes to the switch-pay plug-in (named per order), not the cashier. */
    @Test
    public void otherPayChannelGoesToSwitchPay() {
        Flows.loginAs("dave");
        // The stub server assigns pay channel 7 to the next order; the result names that channel
        // and the merge order id, and the cashier is not used.
        merge().setPayChannel(7);
        MergeSdk.getInstance().showPay(params("G-4", "gem60", 6, 1));
        String result = Flows.await("onResult", 1);
        assertTrue(result, result.matches("onResult 404104 切支付渠道 : 7 , 订单 : M\\d+ , 订单未支付"));
        merge().setPayChannel(31);
        MergeSdk.getInstance().showPay(params("G-5", "gem60", 6, 1));
        result = Flows.await("onResult", 2);
        assertTrue(result, result.matches("onResult 404104 切支付渠道 : 31 , 订单 : M\\d+ , 订单未支付"));
        // Neither switched order sent a platform order.
        assertNull(platform().lastRequest("order"));
    }
}
