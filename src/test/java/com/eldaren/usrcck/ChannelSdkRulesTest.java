/*
 * Robolectric tests for how BstSDKManager and BstProxyManager report outcomes to the game's
 * callbacks. The recorder builds a dynamic proxy that turns every callback into one text line in
 * the shared calls list, and each test compares that list, in order, with what it expects. Answers
 * that depend on the stub platform arrive on other threads, so the tests poll with
 * TestSupport.waitFor until the list reaches the next size. tearDown stops the stub servers and
 * resets the singletons, so a manager set up through getInstance() does not carry over into the
 * next test.
 */
package com.eldaren.usrcck;

import static org.junit.Assert.*;

import android.app.Activity;

import com.eldaren.proxy.ProxyCallback;
import com.eldaren.proxy.ProxyError;
import com.eldaren.proxy.ProxyHttpHelp;
import com.eldaren.proxy.ProxyLoginInfo;
import com.eldaren.proxy.ProxyPay;
import com.eldaren.proxy.ProxyRole;
import com.eldaren.proxy.ThirdProxyManager;
import com.eldaren.usrcck.model.GameRoleData;
import com.eldaren.usrcck.model.OrderInfo;
import com.eldaren.usrcck.units.GCallback;
import com.zennerel.stub.server.StubServers;
import com.zennerel.test.TestSupport;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ChannelSdkRulesTest {

    /**
     * Every recorded callback, in arrival order. Assertions index it by position, so each waitFor
     * waits for exactly one more entry.
     */
    private final List<String> calls = new ArrayList<>();

    @After
    public void tearDown() {
        // Runs after every test, including the recharge test, which never starts the servers.
        StubServers.stop();
        TestSupport.resetSingletons();
    }

    /** A callback of the given interface that records each call as "name arg arg ...". */
    private <T> T recorder(Class<T> type) {
        // The proxy sends every interface method to this lambda. Returning null only suits void
        // callbacks, because a method with a primitive return type would throw on a null result.
        return type.cast(Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[]{type}, (proxy, method, args) -> {
            StringBuilder call = new StringBuilder(method.getName());
            // args is null for a method with no parameters, hence the empty array. For example,
            // onLogin(true, "F", error{1, ""}) records "onLogin true F 1 ", with a trailing space
            // left by the empty msg.
            for (Object arg : args == null ? new Object[0] : args) {
                // A ProxyError is written as its code and msg, so the tests can compare error
                // contents as plain text.
                call.append(' ').append(arg instanceof ProxyError ? ((ProxyError) arg).code + " " + ((ProxyError) arg).msg : arg);
            }
            calls.add(call.toString());
            return null;
        }));
    }

    /**
     * A login info holding only a uid and an empty JSON object as ext.
     */
    private static ProxyLoginInfo account(String uid) {
        ProxyLoginInfo info = new ProxyLoginInfo();
        info.setUid(uid);
        info.setExt("{}");
        return info;
    }

    private static ProxyError status(int code, String msg) {
        ProxyError error = new ProxyError();
        error.code = code;
        error.msg = msg;
        return error;
    }

    @Test
    public void rechargeReportsEachMissingArgument() {
        // setup() drives the activity through create, start and resume, so init gets a live host
        // activity.
        Activity game = Robolectric.buildActivity(Activity.class).setup().get();
        BstSDKManager.getInstance().init(game, recorder(GCallback.class));
        GameRoleData role = new GameRoleData();
        OrderInfo order = new OrderInfo();
        // Each call leaves out exactly one argument: null role, null order, empty timestamp, null
        // sign. The assertion expects one sdk_recharge_fail with code -1 per call, naming that
        // argument, and nothing from init itself.
        BstSDKManager.getInstance().SdkShowRecharge(null, order, "1700000000", "sign");
        BstSDKManager.getInstance().SdkShowRecharge(role, null, "1700000000", "sign");
        BstSDKManager.getInstance().SdkShowRecharge(role, order, "", "sign");
        BstSDKManager.getInstance().SdkShowRecharge(role, order, "1700000000", null);
        assertEquals(List.of("sdk_recharge_fail -1 roleData 不能为空", "sdk_recharge_fail -1 orderInfo 不能为空",
                "sdk_recharge_fail -1 timestamp 不能为空", "sdk_recharge_fail -1 sign 不能为空"), calls);
    }

    @Test
    public void platformAnswersDecideLoginAndOrderResults() throws Exception {
        // A plain instance, not a singleton, wired to a recording ProxyCallback before
        // onAppCreate.
        BstProxyManager manager = new BstProxyManager();
        manager.setCallback(recorder(ProxyCallback.class));
        manager.onAppCreate(RuntimeEnvironment.getApplication());

        // no platform reachable: the order fails under the game's own order id
        ProxyPay pay = new ProxyPay();
        pay.setCp_order_id("cp-77");
        manager.createOrder(pay, new ProxyRole());
        // Waits up to 10000 ms for the failure callback, since the order request runs off the test
        // thread.
        TestSupport.waitFor(() -> calls.size() == 1, 10000);
        assertTrue(calls.get(0), calls.get(0).startsWith("onPay false cp-77 0 网络连接错误"));

        // The servers start only after the failed order, so that first request reaches no
        // platform.
        StubServers.start();
        manager.onLogin(true, account("alice"), status(1, "login success"));
        TestSupport.waitFor(() -> calls.size() == 2, 10000);
        // The fid the stub platform issues for uid "alice". The manager must report that fid, not
        // the channel uid.
        String fid = TestSupport.platformFid("alice");
        // The trailing space comes from the empty msg on a successful login.
        assertEquals("onLogin true " + fid + " 1 ", calls.get(1));

        manager.onLogin(true, account(""), status(1, "login success"));
        TestSupport.waitFor(() -> calls.size() == 3, 10000);
        // An empty uid fails, yet the reported id is still alice's fid. The manager keeps the last
        // confirmed fid.
        assertEquals("onLogin false " + fid + " 0 账号不能为空", calls.get(2));

        // A failed channel login is checked without waiting, so it is reported synchronously. The
        // id is the empty string and the channel's code and message pass through unchanged.
        manager.onLogin(false, null, status(0, "取消登录"));
        assertEquals("onLogin false  0 取消登录", calls.get(3));
    }

    /** A platform reply that is not JSON (here an HTML page) still ends the account switch, as a failure. */
    @Test
    public void changeAccountFailsOnAReplyThatIsNotJson() throws Exception {
        BstProxyManager manager = new BstProxyManager();
        manager.setCallback(recorder(ProxyCallback.class));
        manager.onAppCreate(RuntimeEnvironment.getApplication());
        StubServers servers = StubServers.start();
        // mProxyHttpHelp is declared on ThirdProxyManager, which BstProxyManager extends.
        // fx_domain is the base address its requests use, so both fields are reached by
        // reflection.
        Field help = ThirdProxyManager.class.getDeclaredField("mProxyHttpHelp");
        Field domain = ProxyHttpHelp.class.getDeclaredField("fx_domain");
        help.setAccessible(true);
        domain.setAccessible(true);
        // the agreement pages answer HTML on any path
        domain.set(help.get(manager), "https://treaty.merge.test:" + servers.getPort());

        manager.onChangeAccount(true, account("bob"), status(1, "change account success"));
        TestSupport.waitFor(() -> calls.size() == 1, 10000);
        // Only the failure prefix is checked; the reason text that follows is not fixed.
        assertTrue(calls.get(0), calls.get(0).startsWith("onChangeAccount false "));
    }
}
