/*
 * Filled by Gson from the reply to a form submission; the getters only read it. A missing code
 * reads as 0, and a missing msg or data reads as null.
 */
package com.garnelin.request.response;

import com.google.gson.JsonElement;

/**
 * 表单提交的响应，与 JsonResponse 同样的 code/msg/data 结构
 */
public class FormResponse {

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
        return "FormResponse{" +
                "code=" + code +
                ", msg='" + msg + '\'' +
                ", data=" + data +
                '}';
    }
}
