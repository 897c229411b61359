/*
 * Stand-in for the channel's cashier (the billing service the channel SDK hands its orders to).
 * It takes no money and shows nothing: every order is answered unpaid, except an order a test has
 * marked paid with markPaid(orderId).
 */
package com.eldaren.usrcck.cashier;

import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public final class Cashier {

    public interface PayCallback {
        void onPaid(String orderId);

        void onUnpaid(String orderId, String msg);
    }

    private static final Set<String> paidOrders = ConcurrentHashMap.newKeySet();

    private Cashier() {
    }

    /**
     * Only a test calls this: the order is then answered as paid.
     */
    public static void markPaid(String orderId) {
        paidOrders.add(orderId);
    }

    public static void pay(String orderId, PayCallback callback) {
        if (paidOrders.contains(orderId)) {
            callback.onPaid(orderId);
        } else {
            callback.onUnpaid(orderId, "订单未支付");
        }
    }
}
