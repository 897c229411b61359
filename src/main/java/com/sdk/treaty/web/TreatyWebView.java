/*
 * A web view for agreement pages: when the base class's initData hook runs, it installs a
 * TreatyChrome and a TreatyClient built from its context, and the three constructors only pass
 * their arguments to the base class.
 */
package com.sdk.treaty.web;

import android.content.Context;
import android.util.AttributeSet;

import com.garnelin.web.BaseWebView;
import com.sdk.treaty.web.chrome.TreatyChrome;
import com.sdk.treaty.web.client.TreatyClient;

/**
 * 功能：WebView
 */
public class TreatyWebView extends BaseWebView {

    public TreatyWebView(Context context) {
        super(context);
    }

    public TreatyWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TreatyWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void initData() {
        setWebChrome(new TreatyChrome(mContext));
        setWebClient(new TreatyClient(mContext));
    }
}
