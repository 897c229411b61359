/*
 * Shows an agreement page as a full-screen dialog. initView binds the title bar, close icon and
 * web view from named resources. initData then tints the title bar and loads the URL built for the
 * dialog's treaty type. initData uses the views that initView assigns, so it must run after
 * initView. Tapping the close icon hands off to the presenter's onDetached.
 */
package com.sdk.treaty.ui;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.garnelin.ui.BaseDialog;
import com.sdk.treaty.TreatyUrlBuilder;
import com.sdk.treaty.models.TreatyType;
import com.sdk.treaty.web.TreatyWebView;

/**
 * 功能：显示协议
 */
public class TreatyDialog extends BaseDialog<TreatyPresenter> implements TreatyContract.View {

    private ConstraintLayout titleLayout;
    private AppCompatImageView closeImage;
    private TreatyWebView webView;

    /**
     * Fixed at construction and read only in initData, to choose which agreement URL to load.
     */
    private final TreatyType treatyType;

    public TreatyDialog(Activity activity, TreatyType type) {
        super(activity);
        treatyType = type;
    }

    @Override
    protected TreatyPresenter initPresenter() {
        return new TreatyPresenter(mActivity, this);
    }

    @Override
    protected void initData() {
        // 设置标题背景颜色
        titleLayout.setBackgroundColor(loadColor("issue_theme_high_light"));
        // 加载地址
        webView.loadUrl(TreatyUrlBuilder.buildUrl(mActivity, treatyType));
    }

    @Override
    protected int initDialogWidth() {
        return ViewGroup.LayoutParams.MATCH_PARENT;
    }

    @Override
    protected int initDialogHeight() {
        return ViewGroup.LayoutParams.MATCH_PARENT;
    }

    @Override
    protected int initLayoutId() {
        return loadLayout("treaty_dialog");
    }

    @Override
    protected void initView() {
        titleLayout = rootView.findViewById(loadId("treaty_title_layout"));
        closeImage = rootView.findViewById(loadId("treaty_close_img"));
        webView = rootView.findViewById(loadId("treaty_web"));
        closeImage.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // Matches by view id, so only the close icon reacts; the null guard covers a call made
        // before initView has assigned the icon.
        if (closeImage != null && view.getId() == closeImage.getId()) {
            mPresenter.onDetached();
        }
    }
}
