/*
 * Sets up a WebView base class in a fixed order. Before the WebView superclass is built, a static
 * step may give a secondary process its own data directory. Then initWebView reads the zoom flag
 * from manifest metadata, sets styling and a download handler, calls the subclass's initData, and
 * last applies WebSettings. The zoom flag drives all five zoom and viewport settings. The other
 * methods log loads and lifecycle, attach the client classes, clear stored web data and extend the
 * user agent.
 */
package com.garnelin.web;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.GeolocationPermissions;
import android.webkit.WebSettings;
import android.webkit.WebStorage;
import android.webkit.WebView;
import android.webkit.WebViewDatabase;

import com.garnelin.web.chrome.BaseWebChrome;
import com.garnelin.web.client.BaseWebClient;
import com.garnelin.web.utils.Logger;
import com.sdk.common.utils.MetaDataUtils;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

/**
 * 封装WebView设置，基类
 */
public abstract class BaseWebView extends WebView {

    /**
     * 上下文
     */
    protected Context mContext;

    /**
     * Filled from the manifest metadata key WebZoomSupport in initWebView, with false passed as
     * the default.
     */
    private boolean isSupportZoom = false;

    /**
     * Static, so the data-directory check runs at most once per process, on the first BaseWebView
     * built through any constructor.
     */
    private static boolean dataDirectorySuffixChecked = false;

    public BaseWebView(Context context) {
        // The suffix step sits inside the super call because only a static call can run before the
        // superclass constructor, and the suffix must be set before the process creates its first
        // WebView.
        super(setDataDirectorySuffix(context));
        this.initWebView(context);
    }

    public BaseWebView(Context context, AttributeSet attrs) {
        super(setDataDirectorySuffix(context), attrs);
        this.initWebView(context);
    }

    public BaseWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(setDataDirectorySuffix(context), attrs, defStyleAttr);
        this.initWebView(context);
    }

    /**
     * 9.0 问题：数据目录后缀只能在本进程第一个WebView创建之前设置一次，所以在调用父类构造之前设置
     */
    private static Context setDataDirectorySuffix(Context context) {
        // The flag is set before the process comparison, so later instances skip the check even
        // when no suffix was applied; below API 28 the flag is never set and nothing happens.
        if(!dataDirectorySuffixChecked && Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            dataDirectorySuffixChecked = true;
            Logger.debug("PackageName : " + context.getApplicationContext().getPackageName() + " , ProcessName : " + Application.getProcessName());
            // The main process, whose name equals the package name, keeps the default directory;
            // any other process, for example one named pkg:web, uses its process name as the
            // suffix.
            if(!Objects.equals(context.getApplicationContext().getPackageName() , Application.getProcessName())) {
                Logger.debug("Set Data Directory Suffix");
                WebView.setDataDirectorySuffix(Application.getProcessName());
            }
        }
        return context;
    }

    private void initWebView(Context context) {
        Logger.debug("Base WebView initWebView");
        mContext = context;
        // 是否支持缩放
        isSupportZoom = MetaDataUtils.loadMetaDataValue(mContext, "WebZoomSupport" , false);
        Logger.debug("是否支持WebView缩放功能 , " + isSupportZoom);
        // 视图。设置为透明
        this.setBackgroundColor(Color.TRANSPARENT);
        // 垂直滚动条不显示
        this.setVerticalScrollBarEnabled(false);
        // 水平滚动条不显示
        this.setHorizontalScrollBarEnabled(false);
        // 滚动条在WebView外侧覆盖显示
        this.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);
        // 设置下载监听
        this.setDownloadListener((url, userAgent, contentDisposition, mimetype, contentLength) -> {
            // Call Other Browser to Download File
            try {
                Uri uri = Uri.parse(url);
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                // Targets one specific browser activity first; if the resolve below finds nothing,
                // the component is cleared so the plain ACTION_VIEW intent goes to whatever app
                // the system picks.
                intent.setClassName("com.android.browser", "com.android.browser.BrowserActivity");
                // 没有该浏览器时交给系统选择能打开该链接的应用
                if (mContext.getPackageManager().resolveActivity(intent, 0) == null) {
                    intent.setComponent(null);
                }
                // Any failure here, such as no app able to view the URL, is only logged, so the
                // download simply does not start.
                mContext.startActivity(intent);
            } catch (Exception e) {
                Logger.error(e);
            }
        });
        // 初始化数据资源
        this.initData();
        // 初始化WebView配置
        this.initWebSetting();
    }

    /**
     * 初始化数据资源
     */
    protected abstract void initData();

    /**
     * 设置WebView相关配置
     */
    private void initWebSetting() {
        Logger.debug("Base WebView initWebSetting");
        // One try wraps every setting, so an exception from one call skips all the settings after
        // it; for example a throw from setMixedContentMode would leave content access and
        // geolocation at their defaults.
        try {
            WebSettings webSettings = this.getSettings();
            // 设置与Js交互的权限
            webSettings.setJavaScriptEnabled(true);
            // 使用WebView JavaScript 提供的 window.open(),如果为true，value=_blank时打开新的WebView，
            // 如果是false，不调用 WebChrome.onCreateWindow(WebView view , boolean isDialog , boolean isUserGesture , Message resultMsg)
            webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
            // 启用DOM存储
            webSettings.setDomStorageEnabled(true);
            // 设置数据库
            webSettings.setDatabaseEnabled(true);
            // 设置缓存，优先使用缓存
            webSettings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
            // 设置布局方式
            webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NORMAL);
            // 设置编码
            webSettings.setDefaultTextEncodingName("UTF-8");
            // 设置允许访问文件数据
            webSettings.setAllowFileAccess(true);
            // 不允许文件URL中的 JavaScript 访问其他文件URL的内容
            webSettings.setAllowFileAccessFromFileURLs(false);
            // 不允许文件URL中的 JavaScript 访问任何来源的内容
            webSettings.setAllowUniversalAccessFromFileURLs(false);
            // 支持缩放
            webSettings.setSupportZoom(isSupportZoom);
            // 启用内置缩放装置
            webSettings.setBuiltInZoomControls(isSupportZoom);
            // 显示或隐藏缩放按钮(仅在 setBuiltInZoomControls 启用时有效)，自带的页面放大缩小的按钮
            webSettings.setDisplayZoomControls(isSupportZoom);
            // 是否使用宽视口
            webSettings.setUseWideViewPort(isSupportZoom);
            // 是否使用overview mode加载页面
            webSettings.setLoadWithOverviewMode(isSupportZoom);
            // 支持播放多媒体
            webSettings.setMediaPlaybackRequiresUserGesture(false);
            // 关闭远程调试
            WebView.setWebContentsDebuggingEnabled(false);
            // 不允许安全页面加载不安全的内容
            int sdkInt = Build.VERSION.SDK_INT;
            // 支持加载图片
            webSettings.setLoadsImagesAutomatically(true);
            // 设置被WebView对html页面内容不同比例放大、缩小的百分比例。它的默认值是100(不缩放)
            webSettings.setTextZoom(100);
            // Strictly greater than LOLLIPOP, so the mixed-content mode is set from API 22 upward
            // and left at WebView's default on API 21 and below.
            if(sdkInt > Build.VERSION_CODES.LOLLIPOP) {
                webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
            }
            // 支持通过Url获取本地内容
            webSettings.setAllowContentAccess(true);
            // 禁用地理位置服务
            webSettings.setGeolocationEnabled(false);
        } catch (Exception e) {
            Logger.error(e);
        }
    }

    /**
     * 加载Url
     *
     * @param url Url
     */
    @Override
    public void loadUrl(String url) {
        Logger.log("Base WebView loadUrl --> Url : " + url);
        // Delegates to WebView's two-argument loadUrl with an empty header map, so every plain
        // load is logged once here and goes out with no extra headers.
        this.loadUrl(url, new HashMap<>(4));
    }

    /**
     * 加载Url
     *
     * @param url       Url
     * @param extraData Header 参数
     */
    public void loadUrl(String url, String extraData) {
        Logger.log("Base WebView loadUrl --> Url : " + url);
        Map<String, String> extraHeaders = new HashMap<>();
        extraHeaders.put("Referer", extraData);
        this.loadUrl(url, extraHeaders);
    }

    /**
     * 清楚WebView相关缓存，使用自定义WebView是可以调用
     */
    public void clearWebView() {
        // CookieManager, WebStorage, WebViewDatabase and GeolocationPermissions are process-wide
        // singletons, so this clears data for every WebView in the process, not just this one.
        Logger.debug("Base WebView clearWebView");
        // 清除 WebView 所在网址的 cookie 信息
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Passing null means nothing reports when cookie removal finishes; below API 21
            // cookies are left in place.
            CookieManager.getInstance().removeAllCookies(null);
        }
        // 清除缓存数据
        WebStorage.getInstance().deleteAllData();
        // 清楚保存的用户名密码
        WebViewDatabase.getInstance(mContext).clearUsernamePassword();
        // 清除HTTP认证保存的用户名密码
        WebViewDatabase.getInstance(mContext).clearHttpAuthUsernamePassword();
        // 清除在表单中完成自动填充留下的缓存
        WebViewDatabase.getInstance(mContext).clearFormData();
        // 清除定位信息
        GeolocationPermissions.getInstance().clearAll();
    }

    /**
     * 使用POST请求加载Url
     *
     * @param url       Url
     * @param postData  二进制数据
     */
    @Override
    public void postUrl(String url, byte[] postData) {
        Logger.log("Base WebView postUrl --> Url : " + url + " , Data : " + Arrays.toString(postData));
        super.postUrl(url, postData);
    }

    /**
     * 系统生命周期，在WebView暂停时触发
     */
    @Override
    public void onPause() {
        super.onPause();
        Logger.debug("Base WebView --> onPause");
    }

    /**
     * 系统生命周期，在WebView被重新激活时触发
     */
    @Override
    public void onResume() {
        super.onResume();
        Logger.debug("Base WebView --> onResume");
    }

    /**
     * 设置WebClient
     *
     * @param webClient Base WebClient
     */
    public void setWebClient(BaseWebClient webClient) {
        Logger.debug("Base WebView setWebClient");
        this.setWebViewClient(webClient);
    }

    /**
     * 设置WebChrome
     *
     * @param webChrome Base WebChrome
     */
    public void setWebChrome(BaseWebChrome webChrome) {
        Logger.debug("Base WebView setWebClient");
        this.setWebChromeClient(webChrome);
    }

    /**
     * 在WebView默认的User-Agent后追加内容
     *
     * @param ua String
     */
    public void setUserAgentString(String ua) {
        Logger.debug("Base WebView setUserAgentString --> ua : " + ua);
        // Appends rather than replaces: with a default agent A and ua X the result is A;X, and a
        // second call with Y gives A;X;Y, so repeated calls keep growing the string.
        getSettings().setUserAgentString(getSettings().getUserAgentString() + ";" + ua);
    }

}
