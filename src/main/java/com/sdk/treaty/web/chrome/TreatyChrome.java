/*
 * Gives the agreement web view its own WebChromeClient type and only forwards the context to
 * BaseWebChrome.
 */
package com.sdk.treaty.web.chrome;

import android.content.Context;

import com.garnelin.web.chrome.BaseWebChrome;

/**
 * 功能：协议页面的 WebChromeClient，沿用 BaseWebChrome 的处理
 */
public class TreatyChrome extends BaseWebChrome {

    public TreatyChrome(Context context) {
        super(context);
    }
}
