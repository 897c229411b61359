/*
 * Stand-in for the merge SDK's server (sign-in service, orders, events, ads), served by StubServers.
 */
package com.zennerel.stub.server;

import com.sun.net.httpserver.HttpExchange;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.time.Instant;
import java.time.LocalDate;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;

/**
 * Stand-in for the merge SDK's server (usinit, uslogin, usmini, usorder, usrole, usevent,
 * ussignin, uspay, uscheckpay, usad, usadup, usactivate), served by {@link StubServers}.
 * <p>
 * A request is a POST to {@code /<path>/<appId>/<channelId>/<subChannelId>} whose body is the
 * sorted JSON text. Its AUTHSDK header must be MD5 (lower-case hex) of
 * {@code "<path>/<appId>/<channelId>/<subChannelId>" + body + appKey}, with the app key known by
 * app id. Every answer is the envelope {@code {"code":1,"msg":"","data":{...}}}; a refusal has a
 * code other than 1 and a msg. Users, orders and roles live in memory while the server runs.
 * Orders stay unpaid until a test calls {@link #markPaid(String)}.
 */
public class MergeServer {

    /** Header carrying the sign (the client's HeaderAuthSignKey meta-data, default AUTHSDK). */
    public static final String SIGN_HEADER = "AUTHSDK";
    /** The hundred channel, the only channel the example app ships (its MERGE_CHANNEL). */
    public static final int HUNDRED_CHANNEL_ID = 100;
    /** Ads platform id answered in adInitParams and usad (ADPlatformID / adPlatformId): "1", UC. */
    public static final String AD_PLATFORM_ID = "1";

    private final Map<String, String> appKeys = new HashMap<>();
    private final Random random = new Random();
    private long sequence;

    // answers set by tests
    private int isUpdateGame;
    private int isUpdate;
    private String updateUrl = "";
    private String gameUrl;
    private String nextInitFailure;
    private int payChannelId;

    // what was received
    private final Map<String, JSONObject> lastRequests = new HashMap<>();
    private final List<JSONObject> adReports = new ArrayList<>();

    // server data
    private final Map<String, JSONObject> orders = new HashMap<>();
    private final Set<String> paidOrders = new HashSet<>();
    private final Map<String, Long> registerTimes = new HashMap<>();
    private final Map<String, String> roleCreateTimes = new HashMap<>();
    private final Map<String, Long> activateTimes = new HashMap<>();
    private final Map<String, Account> accounts = new HashMap<>();
    private final Map<String, String> deviceAccounts = new HashMap<>();
    private final Map<String, String> smsCodes = new HashMap<>();

    /** An emergency-package account (ussignin). */
    private static class Account {
        final String user;
        final String pwd;
        boolean realName;

        Account(String user, String pwd) {
            this.user = user;
            this.pwd = pwd;
        }
    }

    MergeServer(Map<String, String> appKeys) {
        this.appKeys.putAll(appKeys);
    }

    synchronized void addAppKeys(Map<String, String> keys) {
        appKeys.putAll(keys);
    }

    // ---------------------------------------------------------------- test calls

    /** Marks an order paid; uscheckpay answers it paid from now on. */
    public synchronized void markPaid(String mergeOrderId) {
        paidOrders.add(mergeOrderId);
    }

    /**
     * Creates an order on the server side, as the game's server would, for usorder to return.
     *
     * @param order the order's fields under their protocol names: productID, productName, money
     *              (cents), nums, ratio, roleID, roleName, roleLevel, serverID, serverName,
     *              payLevel, notifyUrl and extension (both plain text)
     * @return the new order id
     */
    public synchronized String createServerOrder(JSONObject order) {
        try {
            String orderId = newId("S");
            JSONObject copy = new JSONObject(order.toString());
            copy.put("orderID", orderId);
            orders.put(orderId, copy);
            return orderId;
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
    }

    /** The update fields of later usinit answers. */
    public synchronized void setUpdate(int isUpdateGame, int isUpdate, String updateUrl) {
        this.isUpdateGame = isUpdateGame;
        this.isUpdate = isUpdate;
        this.updateUrl = updateUrl;
    }

    /** The shell game's address answered by uslogin for an H5 login (default: one per app id). */
    public synchronized void setGameUrl(String gameUrl) {
        this.gameUrl = gameUrl;
    }

    /** The next usinit is refused with this message (e.g. "网络连接错误"). */
    public synchronized void failNextInit(String message) {
        this.nextInitFailure = message;
    }

    /** The pay channel answered for orders (0: the channel the request came from). */
    public synchronized void setPayChannel(int channelId) {
        this.payChannelId = channelId;
    }

    /** The last request body received on a path (usinit, uslogin, pong, event, ...), or null. */
    public synchronized JSONObject lastRequest(String path) {
        return lastRequests.get(path);
    }

    /** The usadup reports received, oldest first. */
    public synchronized List<JSONObject> adReports() {
        return new ArrayList<>(adReports);
    }

    /** The SMS code last sent to a mobile number, or null. */
    public synchronized String smsCode(String mobile) {
        return smsCodes.get(mobile);
    }

    // ---------------------------------------------------------------- protocol

    synchronized void handle(HttpExchange exchange, String path) throws IOException {
        String body = StubServers.readBody(exchange);
        String signPath = path.startsWith("/") ? path.substring(1) : path;
        String[] parts = signPath.split("/");
        // A channel plug-in's request (ApiManager.channelRequest) is /channel/<appId> on any merge host,
        // signed without its path; its answer's data is the request received.
        if (parts.length == 2 && "channel".equals(parts[0])) {
            parts = new String[]{parts[0], parts[1], "", ""};
            signPath = "";
        }
        if (parts.length != 4) {
            StubServers.send(exchange, 404, "application/json; charset=utf-8", fail("接口不存在").toString());
            return;
        }
        String name = parts[0];
        String appId = parts[1];
        String channelId = parts[2];
        String subChannelId = parts[3];

        JSONObject answer;
        String appKey = appKeys.get(appId);
        String sign = exchange.getRequestHeaders().getFirst(SIGN_HEADER);
        if (appKey == null) {
            answer = fail("应用不存在");
        } else if (!StubServers.md5(signPath + body + appKey).equals(sign)) {
            answer = fail("签名错误");
        } else {
            try {
                JSONObject request = new JSONObject(body);
                lastRequests.put(name, request);
                answer = answer(name, appId, channelId, subChannelId, request);
            } catch (JSONException | NumberFormatException e) {
                answer = fail("参数错误");
            }
        }
        if (answer == null) {
            StubServers.send(exchange, 404, "application/json; charset=utf-8", fail("接口不存在").toString());
            return;
        }
        StubServers.send(exchange, 200, "application/json; charset=utf-8", answer.toString());
    }

    private JSONObject answer(String name, String appId, String channelId, String subChannelId, JSONObject request) throws JSONException {
        switch (name) {
            case "usinit":
                return init(appId, request);
            case "uslogin":
                return login(appId, request);
            case "getInitServerExtensionInfo":
                return serverExtensionInfo(appId, channelId, subChannelId, request);
            case "usrole":
                return role(appId, request);
            case "pong":
                return ok(new JSONObject().put("times", request.optInt("times")).put("serverTime", now()));
            case "event":
                return ok(new JSONObject().put("event_id", request.optString("event_id")));
            case "usactivate":
                return activate(request);
            case "uspay":
                return pay(channelId, subChannelId, request);
            case "usorder":
                return order(channelId, subChannelId, request);
            case "uscheckpay":
                return checkPay(request);
            case "ussignin":
                return signIn(appId, channelId, subChannelId, request);
            case "usad":
                return advertise(appId, request);
            case "channel":
                return ok(request);
            case "usadup":
                adReports.add(request);
                return ok(new JSONObject());
            default:
                return null;
        }
    }

    private JSONObject init(String appId, JSONObject request) throws JSONException {
        if (nextInitFailure != null) {
            String message = nextInitFailure;
            nextInitFailure = null;
            return fail(message);
        }
        String subChannelId = request.optString("subChannelID", "0");
        JSONObject data = new JSONObject();
        data.put("sdkChannelID", HUNDRED_CHANNEL_ID);
        data.put("subChannelId", subChannelId);
        data.put("extension", base64(channelConfig(appId, HUNDRED_CHANNEL_ID, subChannelId).toString()));
        data.put("isUpdateGame", isUpdateGame);
        data.put("isUpdate", isUpdate);
        data.put("updateURL", updateUrl);
        if (request.optInt("isAdvertise") == 1) {
            data.put("adInitParams", base64(adInitParams(appId).toString()));
        }
        // A device that already signed in to an emergency account gets it back.
        String user = deviceAccounts.get(request.optString("udid"));
        if (user != null) {
            data.put("user", user);
            data.put("pwd", accounts.get(user).pwd);
        }
        return ok(data);
    }

    /** The channel's configuration, handed to the channel plug-in as the init "extension". */
    private JSONObject channelConfig(String appId, int channelId, String subChannelId) throws JSONException {
        return new JSONObject()
                .put("channelName", "hundred")
                .put("appId", appId)
                .put("sdkChannelID", channelId)
                .put("subChannelId", subChannelId);
    }

    private JSONObject adInitParams(String appId) throws JSONException {
        JSONObject media = new JSONObject()
                .put("mediaAppID", "media" + appId)
                .put("mediaAppKey", StubServers.md5("media" + appId))
                .put("mediaAppName", "app" + appId);
        return new JSONObject().put(AD_PLATFORM_ID, new JSONObject()
                .put("ADPlatformID", AD_PLATFORM_ID)
                .put("mediaParameterList", media.toString()));
    }

    private JSONObject login(String appId, JSONObject request) throws JSONException {
        String channelUserId = "";
        try {
            channelUserId = new JSONObject(request.optString("extension")).optString("userId");
        } catch (JSONException ignored) {
            // not the channel's login JSON: no account
        }
        if (channelUserId.isEmpty()) {
            return fail("账号不能为空");
        }
        JSONObject data = user(appId, channelUserId);
        if ("1".equals(request.optString("isH5Login"))) {
            data.put("extension", base64(gameUrl != null ? gameUrl : "https://h5." + StubServers.DOMAIN + "/game/" + appId + "/index.html"));
        } else {
            data.put("extension", "");
        }
        return ok(data);
    }

    /**
     * The user fields of a login answer for an account: the user id is derived from the account,
     * so it stays the same; the token is new on every login.
     */
    private JSONObject user(String appId, String account) throws JSONException {
        String userId = String.valueOf(1000000 + Integer.parseInt(StubServers.md5(appId + "/" + account).substring(0, 6), 16));
        long now = now();
        Long registerTime = registerTimes.get(userId);
        boolean isRegister = registerTime == null;
        if (isRegister) {
            registerTime = now;
            registerTimes.put(userId, now);
        }
        boolean nextDay = day(registerTime).plusDays(1).equals(day(now));
        return new JSONObject()
                .put("userID", userId)
                .put("sdkUserID", account)
                .put("sdkUserName", account)
                .put("token", StubServers.md5(userId + "/" + now + "/" + newId("T")))
                .put("regTime", registerTime)
                .put("loginTime", now)
                .put("isReg", isRegister ? 1 : 0)
                .put("isNextDayLogin", nextDay ? 1 : 0);
    }

    private JSONObject serverExtensionInfo(String appId, String channelId, String subChannelId, JSONObject request) throws JSONException {
        return ok(new JSONObject()
                .put("service", request.optString("service"))
                .put("appId", appId)
                .put("sdkChannelID", channelId)
                .put("subChannelId", subChannelId)
                .put("usGameVersion", request.optString("usGameVersion")));
    }

    private JSONObject role(String appId, JSONObject request) throws JSONException {
        String key = appId + "/" + request.optString("serverID") + "/" + request.optString("roleID");
        // The first report of a role fixes its create time: the game's own, else the report's time.
        String createTime = roleCreateTimes.get(key);
        if (createTime == null) {
            String given = request.optString("roleCreateTime");
            createTime = given.isEmpty() || "0".equals(given) ? String.valueOf(now()) : given;
            roleCreateTimes.put(key, createTime);
        }
        return ok(new JSONObject().put("roleCreateTime", createTime));
    }

    private JSONObject activate(JSONObject request) throws JSONException {
        String udid = request.optString("udid");
        Long activateTime = activateTimes.get(udid);
        if (activateTime == null) {
            activateTime = now();
            activateTimes.put(udid, activateTime);
        }
        return ok(new JSONObject().put("udid", udid).put("activateTime", activateTime));
    }

    /** uspay: a new order made from the client's params. */
    private JSONObject pay(String channelId, String subChannelId, JSONObject request) throws JSONException {
        String orderId = newId("M");
        JSONObject order = new JSONObject();
        for (String key : new String[]{"uid", "gameOrder", "productID", "productName", "productType", "payLevel",
                "roleID", "roleName", "roleLevel", "serverID", "serverName", "notifyUrl", "extension"}) {
            order.put(key, request.optString(key));
        }
        order.put("orderID", orderId);
        order.put("nums", String.valueOf(request.optInt("nums")));
        order.put("money", String.valueOf(Math.round(Double.parseDouble(request.optString("money")))));
        orders.put(orderId, order);
        return ok(orderData(order, channelId, subChannelId));
    }

    /** usorder: an order the server already holds, by id. */
    private JSONObject order(String channelId, String subChannelId, JSONObject request) throws JSONException {
        JSONObject order = orders.get(request.optString("orderInfo"));
        if (order == null) {
            return fail("订单不存在");
        }
        return ok(orderData(order, channelId, subChannelId));
    }

    private JSONObject orderData(JSONObject order, String channelId, String subChannelId) throws JSONException {
        int payChannel = payChannelId != 0 ? payChannelId : Integer.parseInt(channelId);
        JSONObject data = new JSONObject(order.toString());
        data.put("sdkChannelID", payChannel);
        data.put("subChannelId", subChannelId);
        data.put("notifyUrl", base64(order.optString("notifyUrl")));
        data.put("extension", new JSONObject().put("param", base64(order.optString("extension"))).toString());
        data.put("usExtension", base64(new JSONObject()
                .put("payChannelID", payChannel)
                .put("orderID", order.optString("orderID")).toString()));
        return data;
    }

    private JSONObject checkPay(JSONObject request) throws JSONException {
        String orderId = request.optString("orderID");
        if (!orders.containsKey(orderId)) {
            return fail("订单不存在");
        }
        return ok(new JSONObject().put("orderID", orderId).put("payState", paidOrders.contains(orderId) ? 1 : 0));
    }

    /**
     * ussignin: a mobile number alone sends a code; mobile and code, or user and pwd, sign in
     * (an unknown account is registered); name and idcard with user and pwd verify the real name.
     */
    private JSONObject signIn(String appId, String channelId, String subChannelId, JSONObject request) throws JSONException {
        String mobile = request.optString("mobile");
        String code = request.optString("code");
        Account account;
        if (!mobile.isEmpty()) {
            if (code.isEmpty()) {
                String sent = String.format("%06d", random.nextInt(1000000));
                smsCodes.put(mobile, sent);
                return ok(new JSONObject().put("mobile", mobile));
            }
            if (!code.equals(smsCodes.get(mobile))) {
                return fail("验证码错误");
            }
            smsCodes.remove(mobile);
            account = accounts.get(mobile);
            if (account == null) {
                account = new Account(mobile, StubServers.md5(mobile + "/" + newId("P")).substring(0, 8));
                accounts.put(mobile, account);
            }
        } else {
            String user = request.optString("user");
            String pwd = request.optString("pwd");
            if (user.isEmpty() || pwd.isEmpty()) {
                return fail("账号或密码不能为空");
            }
            account = accounts.get(user);
            if (account == null) {
                account = new Account(user, pwd);
                accounts.put(user, account);
            } else if (!account.pwd.equals(pwd)) {
                return fail("账号或密码错误");
            }
            if (request.has("name") || request.has("idcard")) {
                if (request.optString("name").isEmpty() || request.optString("idcard").isEmpty()) {
                    return fail("姓名或身份证号不能为空");
                }
                account.realName = true;
            }
        }
        deviceAccounts.put(request.optString("udid"), account.user);

        int channel = Integer.parseInt(channelId);
        JSONObject data = user(appId, account.user);
        data.put("isRealName", account.realName ? 1 : 0);
        data.put("user", account.user);
        data.put("pwd", account.pwd);
        data.put("extension", new JSONObject()
                .put("sdkChannelID", channel)
                .put("subChannelId", subChannelId)
                .put("param", base64(channelConfig(appId, channel, subChannelId).toString())).toString());
        return ok(data);
    }

    /** usad: the ad sources of one ad unit (site_id), keyed by source. */
    private JSONObject advertise(String appId, JSONObject request) throws JSONException {
        String siteId = request.optString("site_id");
        if (siteId.isEmpty()) {
            return fail("广告位不存在");
        }
        JSONObject source = new JSONObject()
                .put("adPlatformId", AD_PLATFORM_ID)
                .put("mediaAppid", "media" + appId)
                .put("request_id", newId("R"))
                .put("source_id", "source" + siteId);
        return ok(new JSONObject().put(siteId, source));
    }

    // ---------------------------------------------------------------- helpers

    private static JSONObject ok(JSONObject data) throws JSONException {
        return new JSONObject().put("code", 1).put("msg", "").put("data", data);
    }

    private static JSONObject fail(String msg) {
        try {
            return new JSONObject().put("code", 0).put("msg", msg);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    private String newId(String prefix) {
        return prefix + System.currentTimeMillis() + String.format("%04d", ++sequence % 10000);
    }

    private static String base64(String text) {
        return Base64.getEncoder().encodeToString(text.getBytes(StandardCharsets.UTF_8));
    }

    private static long now() {
        return System.currentTimeMillis() / 1000;
    }

    private static LocalDate day(long seconds) {
        return Instant.ofEpochSecond(seconds).atZone(ZoneId.systemDefault()).toLocalDate();
    }
}
