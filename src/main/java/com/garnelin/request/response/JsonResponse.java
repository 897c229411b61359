/*
 * Filled by Gson from the reply; JsonUrlRequest compares getCode with 1 and turns getData into
 * text. A missing code reads as 0 and so counts as failure, while a missing msg reads as null.
 */
package com.garnelin.request.response;

import com.google.gson.JsonElement;

/**
 * JSON 提交的响应：{"code":1,"msg":"","data":{...}}，code 为 1 表示成功
 */
public class JsonResponse {

    private int code;
    private String msg;
    private JsonElement data;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public JsonElement getData() {
        return data;
    }

    @Override
    public String toString() {
        return "JsonResponse{" +
                "code=" + code +
                ", msg='" + msg + '\'' +
                ", data=" + data +
                '}';
    }
}
