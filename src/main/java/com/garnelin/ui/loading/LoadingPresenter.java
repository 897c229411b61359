/*
 * Loads the loading dialog's frame animations by drawable resource name: user_anim for a
 * user-supplied one and ui_anim_loading for the bundled default. Each lookup resolves the name to
 * an id, fetches the drawable and casts it to AnimationDrawable. Any exception, such as a missing
 * resource or a drawable of another type, is logged and turns into null. A null drawable also
 * gives null, so callers need only a null check.
 */
package com.garnelin.ui.loading;

import android.app.Activity;
import android.graphics.drawable.AnimationDrawable;

import androidx.core.content.ContextCompat;

import com.garnelin.ui.BasePresenter;
import com.garnelin.logger.utils.Logger;
import com.sdk.common.utils.ResourceHelper;

public class LoadingPresenter extends BasePresenter<LoadingContract.View> implements LoadingContract.Presenter {

    public LoadingPresenter(Activity activity, LoadingContract.View view) {
        super(activity, view);
    }

    @Override
    public AnimationDrawable loadDefaultAnim() {
        try {
            AnimationDrawable animationDrawable = (AnimationDrawable) ContextCompat.getDrawable(mActivity, ResourceHelper.getDrawableId(mActivity, "ui_anim_loading"));
            if (animationDrawable != null) {
                return animationDrawable;
            }
        } catch (Exception e) {
            Logger.warn("loadDefaultAnim Error " + e.getLocalizedMessage());
        }

        return null;
    }

    @Override
    public AnimationDrawable loadUserAnim() {
        try {
            AnimationDrawable animationDrawable = (AnimationDrawable) ContextCompat.getDrawable(mActivity, ResourceHelper.getDrawableId(mActivity, "user_anim"));
            if (animationDrawable != null) {
                return animationDrawable;
            }
        } catch (Exception e) {
            Logger.warn("loadUserAnim Error " + e.getLocalizedMessage());
        }
        return null;
    }
}
