/*
 * Posts a signed JSON event through JsonUrlRequest to the stub merge server and checks both
 * callbacks. send() wraps the asynchronous request in a CompletableFuture, so the test can block
 * for the outcome, which is encoded as "ok|code|data" or "failed|code|message".
 */
package com.garnelin.request.request;

import static org.junit.Assert.assertEquals;

import com.garnelin.request.interfaces.IRequestCallback;
import com.garnelin.request.models.RequestCode;
import com.garnelin.request.utils.JsonUtil;
import com.sdk.common.utils.Md5Util;
import com.zennerel.stub.server.StubServers;
import com.zennerel.test.TestSupport;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Collections;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class JsonUrlRequestTest {

    @After
    public void tearDown() {
        StubServers.stop();
        TestSupport.resetSingletons();
    }

    /** Posts a signed event to the merge server: the sign header and body arrive, data comes back; a bad sign reaches onFailed. */
    @Test
    public void postsBodyAndHeadersAndHandsBackData() throws Exception {
        StubServers servers = StubServers.start();
        // request() below is given a full URL to the stub, apart from the base URL passed to init.
        JsonUrlRequest.getInstance().init(RuntimeEnvironment.getApplication(), "https://www.baidu.com");
        String path = "event/" + StubServers.EXAMPLE_APP_ID + "/100/1";
        String url = "https://usevent." + StubServers.DOMAIN + ":" + servers.getPort() + "/" + path;
        // sortJSONObject orders keys by name, so event_id comes before event_name. The body and
        // the sign must use the same string.
        String body = JsonUtil.sortJSONObject(new JSONObject().put("event_name", "level").put("event_id", "e-7")).toString();
        assertEquals("{\"event_id\":\"e-7\",\"event_name\":\"level\"}", body);

        // The sign is the MD5 of the path, the body and the app key, sent in the AUTHSDK header.
        String sign = Md5Util.getMd5String(path + body + StubServers.EXAMPLE_APP_KEY);
        assertEquals("ok|REQUEST_SUCCESS|{\"event_id\":\"e-7\"}", send(url, body, sign));
        assertEquals("level", servers.merge().lastRequest("event").getString("event_name"));

        // Changing the first hex digit breaks the sign, and the server's refusal reaches onFailed
        // as REQUEST_FAILED.
        assertEquals("failed|REQUEST_FAILED|签名错误", send(url, body, "0" + sign.substring(1)));
    }

    private static String send(String url, String body, String sign) throws Exception {
        CompletableFuture<String> result = new CompletableFuture<>();
        JsonUrlRequest.getInstance().request(url, body, Collections.singletonMap("AUTHSDK", sign), new IRequestCallback() {
            @Override
            public void onSuccess(RequestCode requestCode, String stateCode, String returnData) {
                result.complete("ok|" + requestCode + "|" + returnData);
            }

            @Override
            public void onFailed(RequestCode requestCode, String failedMsg) {
                result.complete("failed|" + requestCode + "|" + failedMsg);
            }
        });
        // Blocks up to 20 seconds; if neither callback runs, the TimeoutException fails the test.
        return result.get(20, TimeUnit.SECONDS);
    }
}
