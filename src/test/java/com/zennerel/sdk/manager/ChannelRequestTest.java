/*
 * Robolectric tests that run a full SDK init through Flows and then call
 * ApiManager.channelRequest, once with an IApiCallback and once with an IHttpCallback, and one
 * that feeds InitCallback an unparsable answer. Each callback completes a CompletableFuture, and
 * the test blocks on it for up to 15 seconds. tearDown resets everything, so the next test boots
 * from scratch.
 */
package com.zennerel.sdk.manager;

import static org.junit.Assert.assertEquals;

import com.garnelin.request.interfaces.callback.IHttpCallback;
import com.garnelin.request.models.HttpCode;
import com.zennerel.example.GameActivity;
import com.zennerel.sdk.interfaces.api.IApiCallback;
import com.zennerel.stub.server.StubServers;
import com.zennerel.test.Flows;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class ChannelRequestTest {

    @After
    public void tearDown() {
        Flows.reset();
    }

    /** After init, a channel plug-in's request goes out sorted and signed with the app key; both callback forms get the answer. */
    @Test
    public void channelRequestSignsSortedParamsAndHandsBackTheAnswer() throws Exception {
        GameActivity activity = Flows.init();
        String base = "https://usmini." + MergeConfigs.getMergeDomainName(activity) + "/channel/";
        // The keys are put as uid, oaid, amount, with oaid empty. The expected answers read
        // amount, oaid, uid in sorted order, with oaid as "unknown".
        JSONObject params = new JSONObject().put("uid", "u-9").put("oaid", "").put("amount", 6);

        CompletableFuture<String> api = new CompletableFuture<>();
        ApiManager.getInstance().channelRequest(base + GameActivity.APP_ID, params, new IApiCallback() {
            @Override
            public void onSuccess(String message, String data) {
                api.complete("ok " + data);
            }

            @Override
            public void onFailed(String message) {
                api.complete("failed " + message);
            }
        });
        assertEquals("ok {\"amount\":6,\"oaid\":\"unknown\",\"uid\":\"u-9\"}", api.get(15, TimeUnit.SECONDS));
        // Checks that the uid reached the merge server's channel route as it was sent.
        assertEquals("u-9", StubServers.start().merge().lastRequest("channel").getString("uid"));

        // The same request through the IHttpCallback overload; its answer is prefixed with the
        // HttpCode name.
        assertEquals("REQUEST_SUCCESS {\"amount\":6,\"oaid\":\"unknown\",\"uid\":\"u-9\"}", http(base + GameActivity.APP_ID, params));
        // With 20002 in place of the app id, the request comes back through onFailed, and the
        // message follows REQUEST_FAILED.
        assertEquals("REQUEST_FAILED 应用不存在", http(base + "20002", params));
    }

    /** An init answer that is no JSON ends the init with 404101 instead of silence. */
    @Test
    public void malformedInitAnswerReportsInitFailure() {
        // Creates the activity without starting the stub servers, since the init answer is handed
        // to InitCallback directly.
        Robolectric.buildActivity(GameActivity.class).setup();
        new InitCallback(MergeManager.getInstance()).onSuccess("", "{");
        assertEquals("onResult 404101 初始化数据解析失败", Flows.last("onResult"));
    }

    /**
     * Sends through the IHttpCallback overload and joins code and text; a missing answer fails
     * with TimeoutException after 15 seconds.
     */
    @SuppressWarnings("deprecation")
    private static String http(String url, JSONObject params) throws Exception {
        CompletableFuture<String> result = new CompletableFuture<>();
        ApiManager.getInstance().channelRequest(url, params, new IHttpCallback() {
            @Override
            public void onSuccess(HttpCode code, String stateCode, String returnData) {
                result.complete(code + " " + returnData);
            }

            @Override
            public void onFailed(HttpCode code, String failedMsg) {
                result.complete(code + " " + failedMsg);
            }
        });
        return result.get(15, TimeUnit.SECONDS);
    }
}
