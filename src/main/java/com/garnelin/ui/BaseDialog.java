/*
 * Base dialog for the presenter pattern whose constructor sizes, positions and animates its window
 * before any content exists. init computes window attributes from the initViewGravity,
 * initDialogWidth and initDialogHeight hooks and picks an enter/exit animation by gravity. When
 * WINDOW_SCREEN_FIT is off, it also trims explicit heights for the status and navigation bars, and
 * it stores the result in contentLayoutParams. onCreate then creates the presenter, inflates
 * initLayoutId into rootView with those params and calls initView and initData. The dialog is on
 * the MessageManager bus only between onStart and onStop, and the IBaseView helpers run on
 * mActivity's UI thread.
 */
package com.garnelin.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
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
import com.sdk.common.utils.DimensionsUtils;
import com.sdk.common.utils.MetaDataUtils;
import com.sdk.common.utils.ResourceHelper;
import com.sdk.common.utils.ScreenUtils;

import java.util.Objects;

/**
 * Base Dialog
 */
public abstract class BaseDialog<T extends IBasePresenter> extends Dialog implements View.OnClickListener, View.OnLongClickListener, IBaseView, IMessageEvent {

    protected T mPresenter;

    /**
     * Host activity, used as the context for meta-data, screen measurements, resource lookups, the
     * loading dialog and toasts.
     */
    protected Activity mActivity;

    protected View rootView;
    /**
     * Built at the end of init from the adjusted width and height, which can differ from the
     * window's params.width and params.height. onCreate uses it as the content view's layout
     * params.
     */
    protected ViewGroup.LayoutParams contentLayoutParams;

    private boolean showAnim = true;
    private boolean windowScreenFit = false;

    private LoadingDialog loadingDialog;

    public BaseDialog(Activity activity) {
        this(activity, ResourceHelper.getStyleId(activity, "UiDialogTheme"));
        init(activity);
    }

    public BaseDialog(Activity activity, int themeResId) {
        super(activity, themeResId);
        init(activity);
    }

    /**
     * Runs inside the constructor, so overrides of initViewGravity, initDialogWidth,
     * initDialogHeight and isShowAnim execute before the subclass's own field initializers and
     * must not rely on those fields.
     */
    protected void init(Activity activity) {
        mActivity = activity;

        //show anim
        showAnim = MetaDataUtils.loadMetaDataValue(activity, "SHOW_DIALOG_ANIM", true);

        UiLogger.debug("isShowAnim : " + showAnim);

        //window screen fit
        windowScreenFit = MetaDataUtils.loadMetaDataValue(mActivity, "WINDOW_SCREEN_FIT", true);

        UiLogger.debug("isWindowScreenFit : " + windowScreenFit);

        Window window = getWindow();
        if (window != null) {
            WindowManager.LayoutParams params = window.getAttributes();
            int windowGravity = initViewGravity();

            int contentWidth = initDialogWidth();
            int contentHeight = initDialogHeight();

            // A result of -1 is replaced by 40 dp for the status bar and 50 dp for the navigation
            // bar, so the offsets and subtractions below never use -1.
            int statusHeight = DimensionsUtils.getStatusHeight(mActivity);
            int navigationHeight = DimensionsUtils.getNavigationBarHeight(mActivity);

            if (statusHeight == -1) {
                statusHeight = DimensionsUtils.dp2px(40);
            }

            if (navigationHeight == -1) {
                navigationHeight = DimensionsUtils.dp2px(50);
            }

            UiLogger.debug("Window Gravity : " + windowGravity + " , Width : " + contentWidth + " , Height : " + contentHeight
                    + " , Status : " + statusHeight + " , Navigation Bar : " + navigationHeight);

            // The window gets the unadjusted width and height. The bar subtractions and
            // MATCH_PARENT conversions further down change only contentLayoutParams and the x/y
            // offsets.
            params.width = contentWidth;
            params.height = contentHeight;
            params.gravity = windowGravity;
            params.softInputMode = WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE;
            // Plain assignment replaces any flags already in the window attributes with
            // FLAG_DIM_BEHIND alone.
            params.flags = WindowManager.LayoutParams.FLAG_DIM_BEHIND;

            // Locks the dialog to the activity's orientation at construction time, either portrait
            // or landscape.
            params.screenOrientation = ScreenUtils.isScreenPortrait(mActivity) ? ActivityInfo.SCREEN_ORIENTATION_PORTRAIT : ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;

            UiLogger.debug("Screen Orientation : " + params.screenOrientation);

            if (isShowAnim()) {
                //悬浮框动画
                switch (windowGravity) {
                    // The default branch covers CENTER and any gravity not listed below. A dialog
                    // whose size equals the screen in pixels, or is MATCH_PARENT in both
                    // directions, gets no window animation; anything smaller uses
                    // UiDialogCenterAnim.
                    default:
                        //中心弹出
                        UiLogger.debug("Default Width : " + contentWidth + " , " + DimensionsUtils.getPhoneWidthPixels(mActivity)
                                + " , Height : " + contentHeight + " ,  " + DimensionsUtils.getPhoneHeightPixels(mActivity));

                        if ((contentWidth == DimensionsUtils.getPhoneWidthPixels(mActivity) && contentHeight == DimensionsUtils.getPhoneHeightPixels(mActivity))
                                || (contentWidth == WindowManager.LayoutParams.MATCH_PARENT && contentHeight == WindowManager.LayoutParams.MATCH_PARENT)) {

                            UiLogger.debug("移除Dialog动画效果");

                            window.setWindowAnimations(0);
                        } else {
                            UiLogger.debug("默认Center弹出动画");

                            window.setWindowAnimations(ResourceHelper.getStyleId(mActivity, "UiDialogCenterAnim"));
                        }
                        break;

                    case Gravity.TOP:
                        //顶部弹出
                        window.setWindowAnimations(ResourceHelper.getStyleId(mActivity, "UiDialogTopAnim"));
                        // In portrait the top dialog is pushed down by the status bar height; in
                        // landscape it is pushed down by a fixed 10 dp.
                        if (ScreenUtils.isScreenPortrait(mActivity)) {
                            params.y = statusHeight;
                        } else {
                            params.y = DimensionsUtils.dp2px(10);
                        }
                        break;

                    case Gravity.BOTTOM:
                        //底部弹出
                        window.setWindowAnimations(ResourceHelper.getStyleId(mActivity, "UiDialogBottomAnim"));
                        break;

                    case Gravity.START:
                        //左侧弹出
                        window.setWindowAnimations(ResourceHelper.getStyleId(mActivity, "UiDialogStartAnim"));
                        // In landscape the left-side dialog is shifted right by the status bar
                        // height.
                        if (ScreenUtils.isScreenLandscape(mActivity)) {
                            params.x = statusHeight;
                        }
                        break;

                    // Matches only the exact combined START | BOTTOM value. It reuses the bottom
                    // animation and the landscape x offset of the START case.
                    case Gravity.START | Gravity.BOTTOM:
                        //左下弹出
                        window.setWindowAnimations(ResourceHelper.getStyleId(mActivity, "UiDialogBottomAnim"));
                        if (ScreenUtils.isScreenLandscape(mActivity)) {
                            params.x = statusHeight;
                        }
                        break;
                }
            }

            // Only explicit pixel heights are trimmed; WRAP_CONTENT and MATCH_PARENT are left
            // alone. Example in portrait with a 2000 px screen, a 60 px status bar and a 120 px
            // navigation bar: a height of 2000 becomes 1940 with params.y set to 60, then 1820
            // after the navigation bar is subtracted. A height of 1500 skips the status step and
            // becomes 1380.
            if (!windowScreenFit) {
                //非全面屏的DIALOG模式

                if (contentHeight != WindowManager.LayoutParams.WRAP_CONTENT && contentHeight != WindowManager.LayoutParams.MATCH_PARENT) {
                    if (contentHeight == DimensionsUtils.getPhoneHeightPixels(mActivity)) {
                        if (ScreenUtils.isScreenPortrait(mActivity)) {
                            contentHeight = contentHeight - statusHeight;

                            params.y = statusHeight;

                            UiLogger.debug("不适配全面屏 并且是竖屏的状态下 , 减去状态栏高度 , Height : " + contentHeight);
                        }
                    }

                    UiLogger.debug("Navigation Bar Exist : " + DimensionsUtils.isNavigationBarExist(mActivity));

                    //存在导航栏时, 减去导航栏高度
                    if (DimensionsUtils.isNavigationBarExist(mActivity)) {
                        contentHeight = contentHeight - navigationHeight;

                        UiLogger.debug("不适配全面屏 并且是竖屏的状态下 , 减去导航栏高度 , Height : " + contentHeight);
                    }
                }
            }

            // In landscape, a width or height still equal to the screen size in pixels becomes
            // MATCH_PARENT. A height already trimmed above no longer matches and stays in pixels.
            if (ScreenUtils.isScreenLandscape(mActivity)) {
                if (contentWidth == DimensionsUtils.getPhoneWidthPixels(mActivity)) {
                    contentWidth = WindowManager.LayoutParams.MATCH_PARENT;
                }

                if (contentHeight == DimensionsUtils.getPhoneHeightPixels(mActivity)) {
                    contentHeight = WindowManager.LayoutParams.MATCH_PARENT;
                }
            }

            // A transparent window background means only the inflated layout paints.
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            window.setAttributes(params);

            contentLayoutParams = new ViewGroup.LayoutParams(contentWidth, contentHeight);
        }

        // Neither the back key nor a touch outside closes the dialog, so subclasses have to close
        // it themselves.
        setCancelable(false);
        setCanceledOnTouchOutside(false);

        DimensionsUtils.getDeviceMetrics(mActivity);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        UiLogger.debug("Base Dialog --> onCreate");

        // Unlike BaseActivity, the presenter is created before the layout is inflated, so rootView
        // is still null inside the presenter's constructor.
        super.onCreate(savedInstanceState);

        //初始化Presenter
        mPresenter = initPresenter();

        // A layout id of 0 skips inflation and setContentView, which leaves rootView null for
        // initView.
        if (initLayoutId() != 0) {
            rootView = LayoutInflater.from(mActivity).inflate(initLayoutId(), null, false);
            UiLogger.debug("RootView Width : " + rootView.getMeasuredWidth() + " , Height : " + rootView.getMeasuredHeight());
            UiLogger.debug("RootView ContentLayout Params Width : " + contentLayoutParams.width + " , Height : " + contentLayoutParams.height);

            setContentView(rootView, contentLayoutParams);
        }

        initView();

        initData();
    }

    @Override
    protected void onStart() {
        super.onStart();

        UiLogger.debug("Base Dialog --> onStart");

        // Registration is paired with onStop, so the dialog receives bus events only while shown
        // and registers again each time it is shown.
        MessageManager.getInstance().register(this);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        UiLogger.debug("Base Dialog --> onWindowFocusChanged , hasFocus : " + hasFocus);

        // Re-read on every focus change, with edge-to-edge setup reapplied on every focus gain, as
        // in BaseActivity.
        windowScreenFit = MetaDataUtils.loadMetaDataValue(mActivity, "WINDOW_SCREEN_FIT", true);

        UiLogger.debug("Base Dialog --> onWindowFocusChanged , isWindowScreenFit : " + windowScreenFit);

        if (hasFocus) {
            if (windowScreenFit) {
                setupWindowScreenFit();
            }
        }
    }

    @Override
    protected void onStop() {
        super.onStop();

        UiLogger.debug("Base Dialog --> onStop");

        MessageManager.getInstance().unregister(this);
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();

        UiLogger.debug("Base Dialog --> onDetachedFromWindow");
    }

    @Override
    public void show() {
        super.show();

        UiLogger.debug("Base Dialog --> show");
    }

    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(BaseMessageEvent event) {
        UiLogger.debug("Base Dialog onMessageEvent --> Event : " + event);
    }

    @Override
    public void onClick(View v) {
        UiLogger.debug("Base Dialog --> onClick , " + v);
    }

    @Override
    public boolean onLongClick(View v) {
        UiLogger.debug("Base Dialog --> onLongClick , " + v);
        return false;
    }

    protected abstract int initLayoutId();

    protected abstract T initPresenter();

    protected abstract void initView();

    protected abstract void initData();

    @Override
    public void showLoading(final String message) {
        mActivity.runOnUiThread(() -> {
            // mActivity.runOnUiThread runs immediately when already on the UI thread, so an
            // earlier loading dialog is dismissed before the field is overwritten.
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
        // After 500 ms on the main looper, any loading dialog is hidden and then the toast is
        // shown using the activity as context.
        new Handler(mActivity.getMainLooper()).postDelayed(() -> mActivity.runOnUiThread(() -> {
            hideLoading();

            Toast.makeText(mActivity, message, Toast.LENGTH_SHORT).show();
        }), 500);
    }

    @Override
    public void postMessage(BaseMessageEvent event) {
        MessageManager.getInstance().postMessage(event);
    }

    private void setupWindowScreenFit() {
        // requireNonNull throws a NullPointerException if the dialog has no window, instead of
        // handing null to ScreenUtils.
        ScreenUtils.setWindowScreen(Objects.requireNonNull(getWindow()));
    }

    /**
     * 布局的位置
     * default is {@link Gravity#CENTER}
     *
     * @return 布局对齐方式
     */
    protected int initViewGravity() {
        // CENTER falls into the default branch of init's animation switch.
        return Gravity.CENTER;
    }

    protected int initDialogWidth() {
        // 320 dp in pixels. A subclass that returns exactly the screen width in pixels is treated
        // as full width by init.
        return DimensionsUtils.dp2px(320);
    }

    protected int initDialogHeight() {
        // WRAP_CONTENT exempts the height from the bar trimming in init.
        return WindowManager.LayoutParams.WRAP_CONTENT;
    }

    protected boolean isShowAnim() {
        // Returns the SHOW_DIALOG_ANIM value read in init. Returning false skips the whole gravity
        // block, including the TOP and START position offsets.
        return showAnim;
    }

    protected final String getString(String name) {
        // Resolves the name to an id through ResourceHelper and reads the string from the
        // activity.
        return mActivity.getString(loadString(name));
    }

    protected final int loadString(String name) {
        return ResourceHelper.getStringId(mActivity, name);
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
        // Returns the resolved color value, not the resource id.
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
}
