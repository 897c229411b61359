/*
 * Gives the agreement web view its own WebViewClient type and only forwards the context to
 * BaseWebClient.
 */
package com.sdk.treaty.web.client;

import android.content.Context;

import com.garnelin.web.client.BaseWebClient;

/**
 * 功能：协议页面的 WebViewClient，沿用 BaseWebClient 的处理
 */
public class TreatyClient extends BaseWebClient {

    public TreatyClient(Context context) {
        super(context);
    }
}
