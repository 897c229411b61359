/*
 * Builds one JSON body per platform call, each starting with game_id and merchant_id, and sends it
 * to fx_domain plus a fixed path through one shared OkHttp client. Role fields come from a single
 * helper, so role reports and orders send identical role keys. fx_domain and mActivity are package
 * fields set from outside. The instance owns a Handler bound to the main looper, so it may be
 * constructed on any thread. Success, network failure and a request that cannot be built all end
 * in deliver.
 */
package com.eldaren.proxy;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * Confirms channel logins, role reports and orders with the platform server at fx_domain.
 * Each request is a JSON POST made on OkHttp's background thread; the JSON answer is handed to the
 * HttpCallback on the main thread. A request that cannot be made is answered with status 0 and the
 * reason as msg, so the callback always receives JSON text.
 */
public class ProxyHttpHelp {
    private static final String TAG = "bstsdk";
    /**
     * Media type for every request body. RequestBody.create encodes the String in the charset
     * named here, which is UTF-8.
     */
    private static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");
    /**
     * A single static client is shared by all instances, so its connection pool and dispatcher
     * threads are reused across requests.
     */
    private static final OkHttpClient client = new OkHttpClient();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * Joined to the path by plain string concatenation, and every path begins with '/', so a value
     * ending in '/' produces '//' in the URL.
     */
    String fx_domain;// 平台地址，来自 new_bst.json
    Activity mActivity;

    /**
     * Receives either the raw response body or the status-0 JSON built by failure; every delivery
     * path posts it to the main thread.
     */
    public interface HttpCallback {
        void onResult(String result);
    }

    /**
     * 登录校验：answer carries status, msg, fid and userId.
     */
    void postLogin(String gameId, String merchant, ProxyLoginInfo token, HttpCallback callback) {
        // A JSONException from put is only logged. The request is still sent, carrying whichever
        // keys were added before the exception.
        JSONObject params = new JSONObject();
        try {
            params.put("game_id", gameId);
            params.put("merchant_id", merchant);
            // token must not be null. If uid or ext is null, that key is left out, because
            // JSONObject.put with a null value removes the key.
            params.put("uid", token.getUid());
            params.put("ext", token.getExt());
        } catch (JSONException e) {
            Log.e(TAG, "ProxyHttpHelp - postLogin", e);
        }
        post("/login", params, callback);
    }

    /**
     * 角色上报：answer carries status and msg.
     */
    void postRole(String gameId, String merchant, String fid, ProxyRole role, HttpCallback callback) {
        JSONObject params = new JSONObject();
        try {
            params.put("game_id", gameId);
            params.put("merchant_id", merchant);
            // A null fid, like any other null value, leaves its key out of the body.
            params.put("fid", fid);
            putRole(params, role);
        } catch (JSONException e) {
            Log.e(TAG, "ProxyHttpHelp - postRole", e);
        }
        post("/role", params, callback);
    }

    /**
     * 创建订单：answer carries status, msg, sign, timestamp and fx_order_id.
     */
    void postCreateOrder(String gameId, String merchant, String fid, ProxyRole role, ProxyPay pay, HttpCallback callback) {
        JSONObject params = new JSONObject();
        try {
            params.put("game_id", gameId);
            params.put("merchant_id", merchant);
            params.put("fid", fid);
            putRole(params, role);
            // The order keys go into the same object after the role keys. gamecount is sent as a
            // JSON number; the other order values are sent as strings.
            params.put("cp_order_id", pay.getCp_order_id());
            params.put("goods_id", pay.getGoods_id());
            params.put("goods_name", pay.getGoods_name());
            params.put("goods_desc", pay.getGoods_desc());
            params.put("gamecount", pay.getGamecount());
            params.put("order_amount", pay.getOrder_amount());
            params.put("extras_params", pay.getExtrasParams());
            params.put("timestamp", pay.getTimestamp());
            params.put("sign", pay.getSign());
        } catch (JSONException e) {
            Log.e(TAG, "ProxyHttpHelp - postCreateOrder", e);
        }
        post("/order", params, callback);
    }

    /**
     * Adds 17 role keys, each named after its ProxyRole field in lower case with no separators.
     * role must not be null, and every getter's value is put exactly as returned.
     */
    private void putRole(JSONObject params, ProxyRole role) throws JSONException {
        params.put("serverid", role.getServerid());
        params.put("servername", role.getServername());
        params.put("roleid", role.getRoleid());
        params.put("rolename", role.getRolename());
        params.put("rolebalance", role.getRolebalance());
        params.put("viplevel", role.getViplevel());
        params.put("rolelevel", role.getRolelevel());
        params.put("partyid", role.getPartyid());
        params.put("partyname", role.getPartyname());
        params.put("rolegender", role.getRolegender());
        params.put("rolepower", role.getRolepower());
        params.put("partyroleid", role.getPartyroleid());
        params.put("partyrolename", role.getPartyrolename());
        params.put("professionid", role.getProfessionid());
        params.put("profession", role.getProfession());
        params.put("friendlist", role.getFriendlist());
        params.put("eventname", role.getEventname());
    }

    /**
     * Builds and enqueues one call. OkHttp runs its callback methods on its dispatcher thread,
     * which is why every result goes through deliver.
     */
    private void post(String path, JSONObject params, final HttpCallback callback) {
        Log.i(TAG, "ProxyHttpHelp - post " + fx_domain + path + " : " + params);
        try {
            // Request.Builder.url throws IllegalArgumentException when the text is not an http or
            // https URL. For example, a null fx_domain produces "null/login". The catch below
            // turns that exception into a failure answer.
            Request request = new Request.Builder()
                    .url(fx_domain + path)
                    .post(RequestBody.create(JSON, params.toString()))
                    .build();
            // enqueue returns at once; OkHttp later calls exactly one of onFailure or onResponse
            // for this call.
            client.newCall(request).enqueue(new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    deliver(callback, failure(e));
                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    try {
                        // string() reads the whole body into memory. The finally block closes the
                        // response whether that read succeeds or throws.
                        deliver(callback, response.body().string());
                    } finally {
                        response.close();
                    }
                }
            });
        } catch (Exception e) {
            // e.g. no fx_domain configured: the address cannot be built
            deliver(callback, failure(e));
        }
    }

    /**
     * Builds the failure answer. An exception whose message is "x" becomes
     * {"status":0,"msg":"网络连接错误: x"}; a null message appears as the text "null".
     */
    private String failure(Exception e) {
        Log.e(TAG, "ProxyHttpHelp - request failed", e);
        JSONObject json = new JSONObject();
        try {
            json.put("status", 0);
            json.put("msg", "网络连接错误: " + e.getMessage());
        } catch (JSONException ignored) {
        }
        return json.toString();
    }

    /**
     * Even the synchronous failure path is posted to the main looper. onResult therefore never
     * runs inside the caller's own post call, even when that caller is already on the main thread.
     */
    private void deliver(final HttpCallback callback, final String result) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                callback.onResult(result);
            }
        });
    }
}
