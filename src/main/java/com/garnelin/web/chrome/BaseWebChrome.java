/*
 * Logs each WebChromeClient callback and then hands it to the platform default, so page dialogs,
 * file choosing and console output behave as WebView's defaults. Two callbacks differ. Every
 * progress update also tries, by reflection, to switch on a JavaScript monitor in a reporting
 * class loaded by name. Every full-screen video request is answered as already hidden. The stored
 * context is used only to load that reporting class.
 */
package com.garnelin.web.chrome;

import android.content.Context;
import android.net.Uri;
import android.view.View;
import android.webkit.ConsoleMessage;
import android.webkit.GeolocationPermissions;
import android.webkit.JsPromptResult;
import android.webkit.JsResult;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.garnelin.web.utils.Logger;
import com.garnelin.mobile.utils.ClassUtils;

import java.lang.reflect.Method;

/**
 * WebView Chrome Support 类
 */
@SuppressWarnings("unused")
public class BaseWebChrome extends WebChromeClient {

    /**
     * 上下文
     */
    private final Context mContext;

    /**
     * 构造
     *
     * @param context 上下文
     */
    public BaseWebChrome(Context context) {
        mContext = context;
    }

    /**
     * 用以接收JavaScript 关闭窗口请求的通知消息
     * @param window WebView
     */
    @Override
    public void onCloseWindow(WebView window) {
        Logger.debug("Base WebChrome onCloseWindow");
        super.onCloseWindow(window);
    }

    /**
     * Js Console manage
     *
     * @param consoleMessage console Message
     * @return 父类处理结果
     */
    @Override
    public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
        Logger.debug("Base WebChrome onConsoleMessage --> " + consoleMessage.messageLevel() + " , " + consoleMessage.message() + " , " + consoleMessage.lineNumber() + " , " + consoleMessage.sourceId());
        // WebChromeClient's default forwards to the three-argument onConsoleMessage overload below
        // and returns false, so each console message is logged twice, once by each override.
        return super.onConsoleMessage(consoleMessage);
    }

    /**
     * 用以通知应用程序设置了地理位置权限请求的提示
     * @param origin             当前调用Js的域名
     * @param callback GeolocationPermissions 设置权限模式
     */
    @Override
    public void onGeolocationPermissionsShowPrompt(String origin , GeolocationPermissions.Callback callback) {
        Logger.debug("Base WebChrome onGeolocationPermissionsShowPrompt --> Origin : " + origin + " , GeolocationPermissions : " + callback);
        // The default implementation neither grants nor denies, so the callback is never invoked
        // here.
        super.onGeolocationPermissionsShowPrompt(origin , callback);
    }

    /**
     * 用以通知应用程序隐藏自定义视图（当用户观看网页视频时，点击手机的返回键），退出视频界面
     */
    @Override
    public void onHideCustomView() {
        Logger.debug("Base WebChrome onHideCustomView");
        super.onHideCustomView();
    }

    /**
     * 用以通知应用程序JavaScript调用了alert() 方法，在这里我们可以自定义一个新的对话框来替代系统alert()的窗口提示
     * @param view    WebView
     * @param url     Web Url
     * @param message Alert Message
     * @param result  JsResult
     * @return Alert 框
     */
    @Override
    public boolean onJsAlert(WebView view , String url , String message , JsResult result) {
        Logger.debug("Base WebChrome onJsAlert --> Url : " + url + " , Message : " + message + " , JsResult : " + result);
        // The default returns false, which lets WebView show its own alert dialog; an override
        // that returns true must itself call confirm or cancel on result, or the page script stays
        // paused.
        return super.onJsAlert(view , url , message , result);
    }

    /**
     * 无论HTML脚本中是否有javascript关于此页面的警告框, 当关闭一个带有图层的html页面时，alert和confirm都会回调此方法。
     * 如果返回true，应用程序应该调用result.confirm()或result.cancel()来恢复javascript解析器。
     * 如果返回false，javascripts解析器会尝试对图层之前的页面进行操作，所以show提示代码返回true防止不合法操作。
     * @param view    WebView
     * @param url     Web Url
     * @param message Alert Message
     * @param result  JsResult
     * @return Alert 框
     */
    @Override
    public boolean onJsBeforeUnload(WebView view , String url , String message , JsResult result) {
        Logger.debug("Base WebChrome onJsBeforeUnload --> Url : " + url + " , Message : " + message + " , JsResult : " + result);
        return super.onJsBeforeUnload(view , url , message , result);
    }

    /**
     * 用以通知应用程序JavaScript调用了confirm() 方法，可以用来自定义确认窗口
     * @param view    WebView
     * @param url     Web Url
     * @param message Alert Message
     * @param result  JsResult
     * @return Confirm 框
     */
    @Override
    public boolean onJsConfirm(WebView view , String url , String message , JsResult result) {
        Logger.debug("Base WebChrome onJsConfirm --> Url : " + url + " , Message : " + message + " , JsResult : " + result);
        // Same contract as onJsAlert: the base result leaves the confirm dialog to WebView.
        return super.onJsConfirm(view , url , message , result);
    }

    /**
     * 用以显示一个带文本框的对话窗口
     * @param view 对应的WebView
     * @param url 调用该对话框的Web url
     * @param message 携带的消息
     * @param defaultValue 默认值，文本框内的初始文本值，会显示在文本框内
     * @param result JsPromptResult
     * @return 父类处理结果
     */
    @Override
    public boolean onJsPrompt(WebView view , String url , String message , String defaultValue , JsPromptResult result) {
        Logger.debug("Base WebChrome onJsPrompt --> Url : " + url + " , Message : " + message + " , DefaultValue : " + defaultValue + " , JsResult : " + result);
        // The default returns false, so WebView shows its own prompt dialog with defaultValue
        // prefilled.
        return super.onJsPrompt(view , url , message , defaultValue , result);
    }

    /**
     * 用以通知应用程序JavaScript的执行是否超时，返回true，javascript会中断；返回false,继续执行
     * @return 是否超时
     */
    @Override
    public boolean onJsTimeout() {
        Logger.debug("Base WebChrome onJsPrompt");
        // The base returns true, which interrupts the script.
        return super.onJsTimeout();
    }

    /**
     * 获得网页数据加载进度
     * @param webView 对应的WebView
     * @param newProgress 数据加载进度，如果为100,数据加载完成
     */
    @Override
    public void onProgressChanged(WebView webView , int newProgress) {
        Logger.debug("Base WebChrome onProgressChanged --> Progress : " + newProgress);
        try {
            // The class is looked up by name on every progress update, so when it is absent the
            // lookup fails and the warning below is logged again for each update, for example at
            // 10, 50 and 100 percent.
            Class<?> reportManagerClass = ClassUtils.getInstance().loadClass(mContext, "com.crash.bugly.ReportManager");
            Method getInstanceMethod = reportManagerClass.getDeclaredMethod("getInstance");
            getInstanceMethod.setAccessible(true);
            // getInstance is invoked as a static method with null as the receiver; a null result
            // skips the monitor call quietly, with no warning.
            Object reportManagerObject = getInstanceMethod.invoke(null);
            if (reportManagerObject != null) {
                Method setJavascriptMonitorMethod = reportManagerClass.getDeclaredMethod("setJavascriptMonitor", WebView.class, boolean.class);
                setJavascriptMonitorMethod.setAccessible(true);
                // Passes this WebView and true on every progress update, so the monitor is
                // switched on again and again for the same view.
                setJavascriptMonitorMethod.invoke(reportManagerObject,webView,true);
            }
        } catch (Exception e) {
            // Any reflection failure, whether a missing class, a missing method or an exception
            // thrown inside the invoked method, ends here, so the base progress handling below
            // still runs.
            Logger.warn("不支持Crash信息上报功能");
        }
        super.onProgressChanged(webView , newProgress);
    }

    /**
     * 有时候网络视频需要通过自定义的视频播放器播放，但又想在视频开始播放前或者播放中添加广告，
     * 这时需要用到onShowCustomView接口
     * @param view    WebView
     * @param callback 回调 CustomViewCallback
     */
    @Override
    public void onShowCustomView(View view , CustomViewCallback callback) {
        Logger.debug("Base WebChrome onShowCustomView --> CustomViewCallback : " + callback);
        // The callback is told the custom view is hidden before the default, which does nothing,
        // so a full-screen video request is dismissed at once and no custom view is ever shown.
        callback.onCustomViewHidden();
        super.onShowCustomView(view , callback);
    }

    /**
     * 如果使用<input type="file" />标签时，点击该标签时会触发onShowFileChooser接口，可以在该接口中打开系统的文件选择器。
     * @param webView   WebView
     * @param filePathCallback  ValueCallback
     * @param fileChooserParams  FileChooserParams
     * @return true 或 false
     */
    @Override
    public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback,
                                     FileChooserParams fileChooserParams) {
        Logger.debug("Base WebChrome onShowFileChooser --> ValueCallback : " + filePathCallback + " , FileChooserParams : " + fileChooserParams);
        // The default returns false, meaning no chooser is shown and filePathCallback must not be
        // used by this class.
        return super.onShowFileChooser(webView, filePathCallback, fileChooserParams);
    }

    /**
     * 用以获得JavaScript console 的输出消息
     * @param message      输出Console Message
     * @param lineNumber 输出Console Message Line Number
     * @param sourceID      输出Console Message Source ID
     */
    @Override
    public void onConsoleMessage(String message , int lineNumber , String sourceID) {
        Logger.debug("Base WebChrome onConsoleMessage --> Message : " + message + " , LineNumber : " + lineNumber + " , SourceId : " + sourceID);
        super.onConsoleMessage(message , lineNumber , sourceID);
    }

    /**
     * 全屏播放时回调， 使用系统Api 进行用户的适配
     * @param view             WebView
     * @param requestOrientation 屏幕方向
     * @param callback CustomViewCallback
     */
    @Override
    public void onShowCustomView(View view , int requestOrientation , CustomViewCallback callback) {
        Logger.debug("Base WebChrome onShowCustomView --> RequestOrientation : " + requestOrientation + " , CustomViewCallback : " + callback);
        // Same immediate dismissal as the two-argument overload; requestOrientation is only
        // logged.
        callback.onCustomViewHidden();
        super.onShowCustomView(view , requestOrientation , callback);
    }

}
