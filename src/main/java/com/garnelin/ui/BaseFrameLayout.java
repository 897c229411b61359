/*
 * Base view for the presenter pattern, built in code around a presenter supplied by the caller.
 * The constructor inflates initLayoutId, adds it as a child sized according to isFullScreen,
 * registers on the MessageManager bus and calls initView. initData then runs on each attach to a
 * window. dismiss only leaves the bus, and the IBaseView loading and toast helpers run on
 * mActivity's UI thread.
 */
package com.garnelin.ui;

import android.app.Activity;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import com.garnelin.eventbus.Subscribe;
import com.garnelin.eventbus.ThreadMode;
import com.garnelin.ui.interfaeces.IBasePresenter;
import com.garnelin.ui.interfaeces.IBaseView;
import com.garnelin.ui.interfaeces.IMessageEvent;
import com.garnelin.ui.loading.LoadingDialog;
import com.garnelin.ui.message.BaseMessageEvent;
import com.garnelin.ui.message.MessageManager;
import com.sdk.common.utils.ResourceHelper;

/**
 * Base Frame Layout
 */
public abstract class BaseFrameLayout<T extends IBasePresenter> extends FrameLayout implements View.OnClickListener, View.OnLongClickListener, IBaseView, IMessageEvent {

    protected Activity mActivity;

    /**
     * Supplied by the caller rather than created here; BaseActivity and BaseDialog obtain theirs
     * from initPresenter.
     */
    protected T rootPresenter;

    protected View rootView;

    private LoadingDialog loadingDialog;

    public BaseFrameLayout(Activity activity, T presenter) {
        super(activity);

        mActivity = activity;
        rootPresenter = presenter;

        // initLayoutId, isFullScreen and initView all run inside this constructor, before the
        // subclass's field initializers, so their overrides must not depend on subclass fields.
        rootView = LayoutInflater.from(activity).inflate(initLayoutId(), null, false);

        updateRootView();

        MessageManager.getInstance().register(this);

        //初始化View
        initView();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();

        UiLogger.debug("Base Frame Layout --> onAttachedToWindow");

        // onAttachedToWindow runs again whenever the view is removed and re-added, so initData can
        // run more than once and has to tolerate repeats.
        initData();
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        UiLogger.debug("Base Frame Layout --> onFinishInflate");
    }

    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(BaseMessageEvent event) {
        UiLogger.debug("Base Frame Layout onMessageEvent --> Event : " + event);
    }

    @Override
    public void onClick(View v) {
        UiLogger.debug("Base Frame Layout --> onClick , " + v);
    }

    @Override
    public boolean onLongClick(View v) {
        UiLogger.debug("Base Frame Layout --> onLongClick , " + v);
        return false;
    }

    protected abstract int initLayoutId();

    protected abstract void initView();

    protected abstract void initData();

    /**
     * The default true makes rootView fill this layout in both directions. Returning false gives
     * MATCH_PARENT width and WRAP_CONTENT height.
     */
    protected boolean isFullScreen() {
        return true;
    }

    @Override
    public void showLoading(final String message) {
        mActivity.runOnUiThread(() -> {
            // Runs immediately when already on the UI thread, so a previous loading dialog is
            // dismissed before it is replaced.
            hideLoading();

            loadingDialog = new LoadingDialog(mActivity, message);
            loadingDialog.show();
        });
    }

    @Override
    public void hideLoading() {
        mActivity.runOnUiThread(() -> {
            if (loadingDialog != null && loadingDialog.isShowing()) {
                loadingDialog.dismiss();
            }
        });
    }

    @Override
    public void toastMessage(final String message) {
        // After 500 ms on the main looper, any loading dialog is hidden before the toast is shown.
        new Handler(mActivity.getMainLooper()).postDelayed(() -> mActivity.runOnUiThread(() -> {
            hideLoading();

            Toast.makeText(mActivity, message, Toast.LENGTH_SHORT).show();
        }), 500);
    }

    @Override
    public void dismiss() {
        UiLogger.debug("Base Frame Layout --> dismiss");

        // Only unregisters from the bus; it neither removes this view from its parent nor hides
        // it.
        MessageManager.getInstance().unregister(this);
    }

    @Override
    public void postMessage(BaseMessageEvent event) {
        MessageManager.getInstance().postMessage(event);
    }

    private void updateRootView() {
        LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);

        if (isFullScreen()) {
            layoutParams.width = LayoutParams.MATCH_PARENT;
            layoutParams.height = LayoutParams.MATCH_PARENT;
        }

        addView(rootView, layoutParams);
    }

    protected final int loadId(String name) {
        return ResourceHelper.getViewId(mActivity, name);
    }

    protected final int loadDrawable(String name) {
        return ResourceHelper.getDrawableId(mActivity, name);
    }

    protected final int loadLayout(String name) {
        return ResourceHelper.getLayoutId(mActivity, name);
    }

    protected final int loadColor(String name) {
        // Returns the resolved color value through ContextCompat, not the resource id.
        return ContextCompat.getColor(mActivity, ResourceHelper.getColorId(mActivity, name));
    }

    protected final int loadDimen(String name) {
        return ResourceHelper.getDimenId(mActivity, name);
    }

    protected final int loadStyle(String name) {
        return ResourceHelper.getStyleId(mActivity, name);
    }

    protected final int loadAnim(String name) {
        return ResourceHelper.getAnimId(mActivity, name);
    }

    protected final int loadString(String name) {
        return ResourceHelper.getStringId(mActivity, name);
    }
}
