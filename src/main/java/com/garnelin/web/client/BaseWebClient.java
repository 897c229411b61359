/*
 * Logs each WebViewClient callback and mostly defers to the platform default, with three
 * exceptions that change loading. URL navigation is routed by scheme: http and https are reloaded
 * in the same view, and anything else goes to other apps through an ACTION_VIEW intent. The
 * request-based overload reaches that routing through WebViewClient's default. Every SSL
 * certificate error cancels the load. Events for the rest of the app go through the MessageManager
 * singleton via postMessage.
 */
package com.garnelin.web.client;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.webkit.ClientCertRequest;
import android.webkit.HttpAuthHandler;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.garnelin.ui.message.BaseMessageEvent;
import com.garnelin.ui.message.MessageManager;
import com.garnelin.web.utils.Logger;

import java.util.Map;
import java.util.Objects;

/**
 * WebView Client 支持类
 */
public class BaseWebClient extends WebViewClient {

    /**
     * 上下文
     */
    protected final Context mContext;

    /**
     * The context is used only to start activities for non-http links.
     */
    public BaseWebClient(Context context) {
        mContext = context;
    }

    /**
     * 每一次请求资源时，都会通过这个函数来回调。这个函数可以做很多事情，比如拦截，添加header等等
     * @param view    WebView
     * @param request WebResourceRequest
     * @return WebResourceResponse
     */
    @Override
    public WebResourceResponse shouldInterceptRequest(WebView view , WebResourceRequest request) {
        // WebView calls this on a background thread, not the UI thread, so subclass work here must
        // not touch views.
        Logger.debug("Base WebClient shouldInterceptRequest --> WebResourceRequest : " + request);
        // 判断版本
        if(android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
            // requireNonNull throws a NullPointerException for a URL with no scheme, before super
            // is reached; otherwise the scheme is only trimmed for logging.
            String scheme = Objects.requireNonNull(request.getUrl().getScheme()).trim();// 例如 Scheme
            String method = request.getMethod();// 例如 GET , POST
            Map<String , String> requestHeaders = request.getRequestHeaders();// 例如 AJAX
            Logger.debug("Base WebClient shouldInterceptRequest --> WebResourceRequest , Url : " + request.getUrl() + " , Scheme : " + scheme + " , Method : " + method + " , RequestHeaders : " + requestHeaders);
        }
        // The default hands this request to the String overload below, which returns null, so
        // WebView loads every resource itself.
        return super.shouldInterceptRequest(view , request);
    }

    /**
     * Web Client接收到Url
     * @param view       WebView
     * @param requestUrl Url
     */
    @Override
    public void onLoadResource(WebView view , String requestUrl) {
        Logger.debug("Base WebClient onLoadResource --> Url : " + requestUrl);
        super.onLoadResource(view , requestUrl);
    }

    /**
     * 处理Token，密码
     * @param view    WebView
     * @param realm   Realm
     * @param account Account
     * @param args    Args
     */
    @Override
    public void onReceivedLoginRequest(WebView view , String realm , String account , String args) {
        Logger.debug("Base WebClient onReceivedLoginRequest --> Realm : " + realm + " , Account : " + account + " , Args : " + args);
        super.onReceivedLoginRequest(view , realm , account , args);
    }

    /**
     * 当客户端Client 准备开始显示内容到它自己的view layer时触发,新页面的URL有一个commmited
     * @param view  WebView
     * @param url   Web Url
     */
    @Override
    public void onPageCommitVisible(WebView view , String url) {
        Logger.debug("Base WebClient onPageCommitVisible --> Url : " + url);
        super.onPageCommitVisible(view , url);
    }

    /**
     * 每一次网页加载的时候回回调，判断加载内容的类型
     * @param view WebView
     * @param url  Web Url
     */
    @Override
    public void onPageFinished(WebView view , String url) {
        Logger.debug("Base WebClient onPageFinished --> Url : " + url);
        super.onPageFinished(view , url);
    }

    /**
     * 在Web 页面开始加载时调用，自定义实现应该调用super方法
     * @param view  WebView
     * @param url   Url
     * @param favicon Favicon
     */
    @Override
    public void onPageStarted(WebView view , String url , Bitmap favicon) {
        Logger.debug("Base WebClient onPageStarted --> Url : " + url + " , favicon : " + favicon);
        super.onPageStarted(view , url , favicon);
    }

    /**
     * 自定义实现对显示在Web页面上的错误通知
     * @param errorCode   ErrorCode
     * @param description Description
     * @param failingUrl  FailingUrl
     */
    @Override
    public void onReceivedError(WebView view , int errorCode , String description , String failingUrl) {
        Logger.debug("Base WebClient onReceivedError --> ErrorCode : " + errorCode + " , Description : " + description + " , FailingUrl : " + failingUrl);
        super.onReceivedError(view , errorCode , description , failingUrl);
    }

    /**
     * 发送请求被拦截，使用自定义的响应
     * @param view WebView
     * @param url  Url
     * @return Web Response
     */
    @Override
    public WebResourceResponse shouldInterceptRequest(WebView view , String url) {
        Logger.debug("Base WebClient shouldInterceptRequest --> Url : " + url);
        // Reached from the request-based overload above through WebViewClient's default, so each
        // request produces both log lines.
        return super.shouldInterceptRequest(view , url);
    }

    /**
     * 给应用程序一个机会，以控制URL的另一个页面的加载。
     * 如果app没有规定处理程序或者自定义处理程序返回false，浏览器会加载url的view，
     * 如果app通过显示Intent或者自定义app处理程序来处理url，返回true
     *
     * @param view WebView
     * @param url  Url
     * @return true
     */
    @Override
    public boolean shouldOverrideUrlLoading(WebView view , String url) {
        if(!url.startsWith("http:") && !url.startsWith("https:")) {
            // 非Http 协议交给系统处理
            try {
                Intent intent = new Intent(Intent.ACTION_VIEW , Uri.parse(url));
                // Started with the stored context and no extra flags; any failure, such as no app
                // for the scheme, is only logged and the navigation is dropped.
                mContext.startActivity(intent);
            } catch (Exception e) {
                Logger.error(e);
            }
        } else {
            // 支持Http 协议
            view.loadUrl(url);
        }
        // Always true, so WebView never continues a navigation on its own: http links load only
        // through the explicit view.loadUrl call, which in a BaseWebView goes through its logging
        // loadUrl.
        return true;
    }

    /**
     * 使用特定的authentication handler处理HTTP请求验证请求,该方法通知主机应用程序需要基于HTTP身份验证请求，
     * 主机应用程序可以处理请求立即或存储请求，以便稍后处理请求
     *
     * 将调用时发生的HTTP认证请求。webqview不存储这个响应助手和默认行为取消请求,这意味着加载停止。
     * 您可以告诉webview提供储存的响应助手避免多次回调handler.cancel()、handler.proceed()和WebView.stopLoading()
     * 可以使用这些方法在任何时间来处理响应助手，如果不能达到,新的HTTP请求验证权限加载被取消
     *
     * @param view    WebView
     * @param handler HttpAuthHandler
     * @param host    Host
     * @param realm   Realm
     */
    @Override
    public void onReceivedHttpAuthRequest(WebView view , HttpAuthHandler handler , String host , String realm) {
        Logger.debug("Base WebClient onReceivedHttpAuthRequest --> HttpAuthHandler : " + handler + " , Host : " + host + " , Realm : " + realm);
        // The default cancels the request, so pages needing HTTP authentication stop loading.
        super.onReceivedHttpAuthRequest(view , handler , host , realm);
    }

    /**
     * 读取Web 客户端请求的错误
     * @param view    WebView
     * @param request WebResourceRequest
     * @param errorResponse WebResourceResponse
     */
    @Override
    public void onReceivedHttpError(WebView view , WebResourceRequest request , WebResourceResponse errorResponse) {
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Logger.error("onReceivedHttpError --> \nWebResourceRequest , Url : " + request.getUrl() + " , Method : " + request.getMethod() + " , RequestHeaders : " + request.getRequestHeaders() + "\nWebResourceResponse , StatusCode : " + errorResponse.getStatusCode() + " , MimeType : " + errorResponse.getMimeType() + " , RequestHeaders : " + errorResponse.getResponseHeaders());
        }
        // Logging only; the default does nothing further, so the error response still displays as
        // received.
        super.onReceivedHttpError(view , request , errorResponse);
    }

    /**
     * 从Web 上接收到错误信息时调用，尝试覆盖它来处理从Web 上接受到的错误信息(API level >= 23)
     * @param view    WebView
     * @param request WebResourceRequest
     * @param error     WebResourceError
     */
    @Override
    public void onReceivedError(WebView view , WebResourceRequest request , WebResourceError error) {
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            Logger.error("Base WebClient onReceivedError --> \nWebResourceRequest , Url : " + request.getUrl() + " , Method : " + request.getMethod() + " , RequestHeaders : " + request.getRequestHeaders() + "\nWebResourceError , Code : " + error.getErrorCode() + " , Method : " + error.getDescription());
        }
        // The default calls the four-argument overload above only for main-frame requests, so
        // subresource errors are logged once and main-frame errors twice.
        super.onReceivedError(view , request , error);
    }

    /**
     * 通知主机应用程序，客户端证书请求从网页消息
     * @param view              WebView
     * @param request ClientCertRequest
     */
    @Override
    public void onReceivedClientCertRequest(WebView view , ClientCertRequest request) {
        Logger.debug("Base WebClient onReceivedClientCertRequest --> ClientCertRequest : " + request);
        // The default cancels the request, so no client certificate is supplied.
        super.onReceivedClientCertRequest(view , request);
    }

    /**
     * 通知应用程序WebView将处理一些证书错误的SSL请求，证书错误时取消请求
     * @param view    WebView
     * @param handler SslErrorHandler
     * @param error   SslError
     */
    @Override
    public void onReceivedSslError(WebView view , SslErrorHandler handler , SslError error) {
        Logger.debug("Base WebClient onReceivedSslError --> SslErrorHandler : " + handler + " , SslError : " + error);
        // super is not called and proceed is never used, so any certificate error, including an
        // expired or self-signed one, stops that load.
        handler.cancel();
    }

    /**
     * 重新定向以更新主要框架的Url。在不使用shouldOverrideUrlLoading 的情况下使用重定向是不安全的。
     * 注意：shouldOverride-UrlLoading 方法仅在创建新的加载(框架或其它Main Frame)时被调用。
     * @param view    WebView
     * @param request WebResourceRequest
     * @return true、false
     */
    @Override
    public boolean shouldOverrideUrlLoading(WebView view , WebResourceRequest request) {
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Logger.debug("Base WebClient shouldOverrideUrlLoading --> WebResourceRequest , Url : " + request.getUrl() + " , Method : " + request.getMethod() + " , RequestHeaders : " + request.getRequestHeaders());
        }
        // WebViewClient's default turns request.getUrl() into a string and calls the String
        // overload above, so on newer platforms the same scheme routing and always-true result
        // apply.
        return super.shouldOverrideUrlLoading(view , request);
    }

    /**
     * 通过Handler 来通信
     *
     * @param event Base Message Event
     */
    protected void postMessage(BaseMessageEvent event) {
        // Same singleton as BaseJavaScripts.postMessage, so events from the page bridge and from
        // this client arrive through one channel.
        MessageManager.getInstance().postMessage(event);
    }

}
