/*
 * Base activity for the presenter pattern. onCreate registers on the MessageManager bus,
 * optionally sets up an edge-to-edge window, sets the layout and creates the presenter, then calls
 * the subclass's initView and initData hooks in that order. Two manifest meta-data switches,
 * WINDOW_SCREEN_FIT and KEEP_SCREEN_ON, are read through MetaDataUtils and steer window setup in
 * onCreate, onWindowFocusChanged and onResume. The IBaseView methods give presenters a loading
 * dialog, delayed toasts and dismiss, each routed onto the UI thread. The load* helpers turn
 * resource names into ids through ResourceHelper.
 */
package com.garnelin.ui;

import android.app.Activity;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.WindowManager;
import android.widget.Toast;

import com.garnelin.eventbus.Subscribe;
import com.garnelin.eventbus.ThreadMode;
import com.garnelin.ui.interfaeces.IBasePresenter;
import com.garnelin.ui.interfaeces.IBaseView;
import com.garnelin.ui.interfaeces.IMessageEvent;
import com.garnelin.ui.loading.LoadingDialog;
import com.garnelin.ui.message.BaseMessageEvent;
import com.garnelin.ui.message.MessageManager;
import com.sdk.common.utils.MetaDataUtils;
import com.sdk.common.utils.ResourceHelper;
import com.sdk.common.utils.ScreenUtils;

/**
 * Base Activity
 */
public abstract class BaseActivity<T extends IBasePresenter> extends Activity implements View.OnClickListener, View.OnLongClickListener, IBaseView, IMessageEvent {

    /**
     * Created by initPresenter in onCreate after setContentView, so it is null while the layout is
     * being set and is ready by the time initView and initData run.
     */
    protected T mPresenter;

    /**
     * Read once in onCreate and then checked on every onResume; nothing else in this class changes
     * it.
     */
    private boolean keepScreenOn = false;
    private boolean windowScreenFit = false;

    private LoadingDialog loadingDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        UiLogger.debug("Base Activity --> onCreate");

        super.onCreate(savedInstanceState);

        // Registration happens before the layout and presenter exist; it is undone in dismiss()
        // or, at the latest, in onDestroy().
        MessageManager.getInstance().register(this);

        //判断是否需要全面屏开关
        windowScreenFit = MetaDataUtils.loadMetaDataValue(this, "WINDOW_SCREEN_FIT", true);

        UiLogger.debug("Base Activity --> isWindowScreenFit : " + windowScreenFit);

        if (windowScreenFit) {
            setupWindowScreenFit();
        }

        // The layout is set before initPresenter runs, so its views already exist when the
        // presenter is constructed and when initView runs.
        setContentView(initLayoutId());

        //初始化Presenter
        mPresenter = initPresenter();

        //是否保持屏幕常亮
        keepScreenOn = MetaDataUtils.loadMetaDataValue(this, "KEEP_SCREEN_ON", false);

        UiLogger.debug("Base Activity --> isScreenKeepOn : " + keepScreenOn);

        //初始化View
        initView();

        //初始化数据
        initData();
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        UiLogger.debug("Base Activity --> onWindowFocusChanged , hasFocus : " + hasFocus);

        // The meta-data is read again on each focus change, with true passed as the default.
        // Edge-to-edge setup is reapplied on every focus gain, not only once in onCreate.
        windowScreenFit = MetaDataUtils.loadMetaDataValue(this, "WINDOW_SCREEN_FIT", true);

        UiLogger.debug("Base Activity --> onWindowFocusChanged , isWindowScreenFit : " + windowScreenFit);

        if (hasFocus) {
            if (windowScreenFit) {
                setupWindowScreenFit();
            }
        }
    }

    @Override
    protected void onResume() {
        // The keep-on flag is added on each resume and cleared unconditionally in onPause, so the
        // screen is held on only while this activity is in the foreground.
        if (keepScreenOn) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }
        super.onResume();
    }

    @Override
    protected void onPause() {
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        super.onPause();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        MessageManager.getInstance().unregister(this);
        super.onDestroy();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        UiLogger.debug("Base Activity --> onConfigurationChanged");
        super.onConfigurationChanged(newConfig);
    }

    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(BaseMessageEvent event) {
        UiLogger.debug("Base Activity onMessageEvent --> Event : " + event);
    }

    @Override
    public void onClick(View v) {
        UiLogger.debug("Base Activity --> onClick , " + v);
    }

    @Override
    public boolean onLongClick(View v) {
        UiLogger.debug("Base Activity --> onLongClick , " + v);
        // Returning false leaves the long press unconsumed, so the view's normal click handling
        // can still follow.
        return false;
    }

    protected abstract int initLayoutId();

    protected abstract T initPresenter();

    protected abstract void initView();

    protected abstract void initData();

    @Override
    public void showLoading(final String message) {
        // Activity.runOnUiThread runs the block at once when already on the UI thread, so the
        // previous dialog is dismissed before the field is replaced. Repeated calls therefore
        // leave at most one loading dialog showing.
        runOnUiThread(() -> {
            hideLoading();

            loadingDialog = new LoadingDialog(BaseActivity.this, message);
            loadingDialog.show();
        });
    }

    @Override
    public void hideLoading() {
        runOnUiThread(() -> {
            if (loadingDialog != null && loadingDialog.isShowing()) {
                loadingDialog.dismiss();
            }
        });
    }

    @Override
    public void toastMessage(final String message) {
        // The toast is posted to the main looper and appears 500 ms later, whichever thread calls
        // this.
        new Handler(getMainLooper()).postDelayed(() -> runOnUiThread(() -> Toast.makeText(BaseActivity.this, message, Toast.LENGTH_SHORT).show()), 500);
    }

    @Override
    public void dismiss() {
        // Unregisters on the calling thread straight away, before finish is queued, so bus
        // delivery to this activity stops first.
        MessageManager.getInstance().unregister(this);

        runOnUiThread(() -> {
            finish();
            // Passing 0, 0 right after finish suppresses the exit transition animation.
            overridePendingTransition(0, 0);
        });
    }

    @Override
    public void postMessage(BaseMessageEvent event) {
        MessageManager.getInstance().postMessage(event);
    }

    private void setupWindowScreenFit() {
        ScreenUtils.setWindowScreen(getWindow());
    }

    /**
     * Resolves the string by resource name through ResourceHelper and then calls
     * Activity.getString(int), so callers need no generated R constants.
     */
    protected final String getString(String name) {
        return getString(loadString(name));
    }

    protected final int loadString(String name) {
        return ResourceHelper.getStringId(this, name);
    }

    protected final int loadId(String name) {
        return ResourceHelper.getViewId(this, name);
    }

    protected final int loadDrawable(String name) {
        return ResourceHelper.getDrawableId(this, name);
    }

    protected final int loadLayout(String name) {
        return ResourceHelper.getLayoutId(this, name);
    }

    /**
     * Returns the color resource id, not the resolved color value. The loadColor methods in
     * BaseDialog and BaseFrameLayout instead pass the id through ContextCompat.getColor.
     */
    protected final int loadColor(String name) {
        return ResourceHelper.getColorId(this, name);
    }

    protected final int loadDimen(String name) {
        return ResourceHelper.getDimenId(this, name);
    }

    protected final int loadStyle(String name) {
        return ResourceHelper.getStyleId(this, name);
    }

    protected final int loadAnim(String name) {
        return ResourceHelper.getAnimId(this, name);
    }
}
