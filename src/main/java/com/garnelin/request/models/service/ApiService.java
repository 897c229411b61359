/*
 * Retrofit interface for POST calls that return RxJava Observables. One call sends form-encoded
 * fields. Two calls send a JSON body, one to a full URL and one to a path under the base URL.
 * Every call also takes a header map.
 */
package com.garnelin.request.models.service;

import com.garnelin.request.response.FormResponse;
import com.garnelin.request.response.JsonResponse;

import io.reactivex.rxjava3.core.Observable;

import java.util.Map;

import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.HeaderMap;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Url;

public interface ApiService {
    /**
     * 表单提交形式
     *
     * @param url       请求路径
     * @param paramsMap 参数Map
     */
    @FormUrlEncoded
    @POST
    Observable<FormResponse> requestFormUrl(@Url String url, @FieldMap Map<String, String> paramsMap,
                                            @HeaderMap Map<String, String> headers);

    /**
     * JSON提交形式
     *
     * @param url  请求路径
     * @param body 参数
     */
    @POST
    Observable<JsonResponse> requestJsonUrl(@Url String url, @Body RequestBody body, @HeaderMap Map<String, String> headers);


    /**
     * JSON提交形式
     *
     * @param path    请求路径前缀
     * @param request 参数
     */
    @POST("/{path}")
    Observable<JsonResponse> requestJsonPath(@Path("path") String path, @Body RequestBody request, @HeaderMap Map<String, String> headers);

}
