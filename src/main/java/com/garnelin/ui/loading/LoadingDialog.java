/*
 * Shows a loading indicator made of an animated image and a text line. initData picks a frame
 * animation from the presenter, using user_anim first and the bundled ui_anim_loading after that.
 * If a GIF exists in assets, Glide shows the GIF and uses the frame animation as its fallback.
 * initData reads the views found by initView and the presenter from initPresenter, so it must run
 * after both.
 */
package com.garnelin.ui.loading;

import android.app.Activity;
import android.graphics.drawable.AnimationDrawable;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.garnelin.ui.BaseDialog;
import com.garnelin.ui.UiLogger;
import com.sdk.common.utils.AssetsUtils;

/**
 *
 * 依赖AssetsUtils 和Glide
 *
 */
public class LoadingDialog extends BaseDialog<LoadingPresenter> implements LoadingContract.View {

    private AppCompatImageView imageView;
    private AppCompatTextView textView;

    /**
     * Kept as a field so the Glide failure callback can start the same frame animation later.
     */
    private AnimationDrawable animation;
    private String message;

    /**
     * Uses a built-in default message.
     */
    public LoadingDialog(Activity activity) {
        this(activity, "加载中...");
    }

    public LoadingDialog(Activity activity, String message) {
        super(activity);
        this.message = message;
    }

    @Override
    protected LoadingPresenter initPresenter() {
        return new LoadingPresenter(mActivity, this);
    }

    @Override
    protected int initLayoutId() {
        return loadLayout("ui_dialog_loading");
    }

    @Override
    protected void initView() {
        imageView = rootView.findViewById(this.loadId("ui_loading_img"));
        textView = rootView.findViewById(this.loadId("ui_loading_tv"));
    }

    @Override
    protected void initData() {
        // Without the image view no animation is loaded, but the message is still applied below.
        if (imageView != null) {
            animation = mPresenter.loadUserAnim();
            // Both lookups may return null, and then no drawable is shown.
            if (animation == null) {
                animation = mPresenter.loadDefaultAnim();
            }
            if (AssetsUtils.hasFile(mActivity, "ui_loading.gif")) {
                // The frame animation is passed as Glide's error drawable so a failed GIF load
                // still shows it. The listener starts it, because Glide only places it on the
                // view.
                Glide.with(mActivity).asGif().load("file:///android_asset/ui_loading.gif").error(animation)
                        .listener(new RequestListener<GifDrawable>() {
                            @Override
                            public boolean onLoadFailed(GlideException e, Object model, Target<GifDrawable> target, boolean isFirstResource) {
                                UiLogger.warn("Glide --> onLoadFailed");
                                if (animation != null) {
                                    animation.start();
                                }
                                // Returning false lets Glide go on to apply the error drawable
                                // itself.
                                return false;
                            }

                            @Override
                            public boolean onResourceReady(GifDrawable resource, Object model, Target<GifDrawable> target, DataSource dataSource, boolean isFirstResource) {
                                UiLogger.debug("Glide --> onResourceReady");
                                return false;
                            }

                        }).into(imageView);
            } else {
                // With no GIF asset, the frame animation is shown and started directly.
                imageView.setImageDrawable(animation);
                if (animation != null) {
                    animation.start();
                }
            }
        }

        // A null message leaves the layout's own text untouched. An empty message is replaced with
        // a fallback string.
        if (this.message != null) {
            if (this.message.isEmpty()) {
                this.message = "加载中....";
            }
            textView.setText(this.message);
        }

    }

}
