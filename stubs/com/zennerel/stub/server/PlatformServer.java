/*
 * Stand-in for the channel platform that the channel SDK confirms logins, role reports and orders
 * with, served by StubServers.
 */
package com.zennerel.stub.server;

import com.sun.net.httpserver.HttpExchange;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the channel platform (the fx_domain of new_bst.json) that the channel SDK's
 * ProxyHttpHelp confirms logins, role reports and orders with, served by {@link StubServers}.
 * <p>
 * Requests are JSON POSTs to /login, /role and /order, as ProxyHttpHelp sends them. Answers are
 * JSON with status (1 = success) and msg: login adds fid and userId, both derived from the uid
 * sent, so they stay the same for an account; order adds a new fx_order_id with the platform's
 * timestamp and sign.
 */
public class PlatformServer {

    private final Map<String, JSONObject> lastRequests = new HashMap<>();
    private long sequence;

    PlatformServer() {
    }

    /** The last request body received for login, role or order, or null. */
    public synchronized JSONObject lastRequest(String action) {
        return lastRequests.get(action);
    }

    synchronized void handle(HttpExchange exchange, String path) throws IOException {
        String body = StubServers.readBody(exchange);
        String action = path.startsWith("/") ? path.substring(1) : path;
        JSONObject answer;
        try {
            JSONObject request = new JSONObject(body);
            switch (action) {
                case "login":
                    answer = login(request);
                    break;
                case "role":
                    answer = result(1, "");
                    break;
                case "order":
                    answer = order(request);
                    break;
                default:
                    StubServers.send(exchange, 404, "application/json; charset=utf-8", result(0, "接口不存在").toString());
                    return;
            }
            lastRequests.put(action, request);
        } catch (JSONException e) {
            answer = result(0, "参数错误");
        }
        StubServers.send(exchange, 200, "application/json; charset=utf-8", answer.toString());
    }

    private JSONObject login(JSONObject request) throws JSONException {
        String uid = request.optString("uid");
        if (uid.isEmpty()) {
            return result(0, "账号不能为空");
        }
        String digest = StubServers.md5(request.optString("game_id") + "/" + uid);
        return result(1, "")
                .put("fid", "fx" + digest.substring(0, 16))
                .put("userId", String.valueOf(2000000 + Integer.parseInt(digest.substring(16, 22), 16)));
    }

    private JSONObject order(JSONObject request) throws JSONException {
        String fxOrderId = "FX" + System.currentTimeMillis() + String.format("%04d", ++sequence % 10000);
        String timestamp = String.valueOf(System.currentTimeMillis() / 1000);
        // 签名：md5(平台订单号 + 金额 + 时间戳 + 商户号)
        String sign = StubServers.md5(fxOrderId + request.optString("order_amount") + timestamp
                + request.optString("merchant_id"));
        return result(1, "")
                .put("fx_order_id", fxOrderId)
                .put("timestamp", timestamp)
                .put("sign", sign);
    }

    private static JSONObject result(int status, String msg) {
        try {
            return new JSONObject().put("status", status).put("msg", msg);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }
}
