/*
 * Gives objects exposed to page JavaScript the context, a way to send events to the shared
 * MessageManager, and a main-thread Handler for UI work.
 */
package com.garnelin.web;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.garnelin.ui.message.BaseMessageEvent;
import com.garnelin.ui.message.MessageManager;

/**
 * HTML5 WebView Java 调用接口 , @JavascriptInterface 可以被Js代码访问调用
 */
public class BaseJavaScripts {

    /**
     * 上下文
     */
    protected Context mContext;
    /**
     * 主线程 Handler
     */
    private final Handler mainHandler;

    /**
     * 构造
     *
     * @param context 上下文
     */
    public BaseJavaScripts(Context context) {
        mContext = context;
        mainHandler = new Handler(Looper.getMainLooper());
    }

    public void postMessage(BaseMessageEvent event) {
        MessageManager.getInstance().postMessage(event);
    }

    /**
     * Always posts, even when already on the main thread, so the runnable runs later and not
     * inline.
     */
    protected void runOnUiThread(Runnable runnable) {
        mainHandler.post(runnable);
    }

}
