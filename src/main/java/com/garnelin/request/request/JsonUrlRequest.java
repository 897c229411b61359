/*
 * Posts a JSON body to a full URL through a Retrofit ApiService and turns the server's
 * code/msg/data reply into IRequestCallback calls. One lazily created instance is shared. init()
 * must run before request(), because request() uses the ApiService that init() creates and would
 * otherwise hit a null service. Each request is subscribed on the RxJava io scheduler with no
 * observeOn, so the callback runs on that background thread.
 */
package com.garnelin.request.request;

import android.content.Context;

import com.garnelin.logger.BaseLogger;
import com.garnelin.request.interfaces.IRequestCallback;
import com.garnelin.request.models.Constants;
import com.garnelin.request.models.RequestCode;
import com.garnelin.request.models.service.ApiService;
import com.garnelin.request.response.JsonResponse;
import com.google.gson.JsonElement;

import java.util.Map;

import io.reactivex.rxjava3.schedulers.Schedulers;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.RequestBody;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava3.RxJava3CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * JSON 形式的 POST 请求。服务端应答 {"code":1,"msg":"","data":{...}}：code 为 1 时回调 onSuccess(msg, data 的 JSON 文本)，
 * 否则回调 onFailed(msg)；网络异常回调 onFailed("网络连接错误")。回调在后台线程执行。
 */
public class JsonUrlRequest {

    /**
     * Content type of every request body; the body text is encoded as UTF-8.
     */
    private static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");

    /**
     * 服务端表示成功的 code
     */
    private static final int SUCCESS_CODE = 1;

    /**
     * volatile lets the double-checked locking in getInstance publish a fully built object. The
     * second null check inside the lock stops two threads that both passed the first check from
     * each creating one.
     */
    private static volatile JsonUrlRequest instance;

    private final BaseLogger logger = new BaseLogger(Constants.LOG_TAG);

    private ApiService apiService;

    private JsonUrlRequest() {
    }

    public static JsonUrlRequest getInstance() {
        if (instance == null) {
            synchronized (JsonUrlRequest.class) {
                if (instance == null) {
                    instance = new JsonUrlRequest();
                }
            }
        }
        return instance;
    }

    /**
     * 初始化。baseUrl 只是 Retrofit 需要的基础地址，实际请求都使用完整地址。
     *
     * @param context 上下文
     * @param baseUrl 基础地址
     */
    public void init(Context context, String baseUrl) {
        // Calling init again replaces the ApiService, so later requests use the new Retrofit
        // instance; the OkHttpClient keeps default settings.
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(baseUrl)
                .client(new OkHttpClient.Builder().build())
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava3CallAdapterFactory.create())
                .build();
        apiService = retrofit.create(ApiService.class);
        logger.debug("JsonUrlRequest init , Version : " + Constants.SDK_VERSION + " , BaseUrl : " + baseUrl);
    }

    /**
     * 发送 JSON 请求
     *
     * @param url      完整的请求地址
     * @param jsonBody 请求体（JSON 文本）
     * @param headers  请求头
     * @param callback 结果回调
     */
    public void request(final String url, String jsonBody, Map<String, String> headers, final IRequestCallback callback) {
        logger.debug("Request --> Url : " + url + " , Headers : " + headers);
        RequestBody body = RequestBody.create(JSON, jsonBody);
        apiService.requestJsonUrl(url, body, headers)
                .subscribeOn(Schedulers.io())
                .subscribe(response -> {
                    logger.debug("Response --> Url : " + url + " , Code : " + response.getCode() + " , Msg : " + response.getMsg());
                    // Any other code goes to onFailed with the server's msg, including 0, which is
                    // what a reply without code leaves in the int field.
                    if (response.getCode() == SUCCESS_CODE) {
                        callback.onSuccess(RequestCode.REQUEST_SUCCESS, response.getMsg(), dataText(response));
                    } else {
                        callback.onFailed(RequestCode.REQUEST_FAILED, response.getMsg());
                    }
                }, throwable -> {
                    logger.error("Request Failed --> Url : " + url + " , " + throwable);
                    // All transport and parsing errors reach the callback with the same fixed
                    // message; the throwable itself only goes to the log.
                    callback.onFailed(RequestCode.REQUEST_FAILED, "网络连接错误");
                });
    }

    /**
     * data 的 JSON 文本；字符串原样返回，缺失时为空字符串
     */
    private static String dataText(JsonResponse response) {
        JsonElement data = response.getData();
        // For example, data {"a":1} returns {"a":1}, data "abc" returns abc without quotes, data 5
        // returns 5, and absent or JSON-null data returns an empty string.
        if (data == null || data.isJsonNull()) {
            return "";
        }
        if (data.isJsonPrimitive()) {
            return data.getAsString();
        }
        return data.toString();
    }
}
