/*
 * Shows the launch screens in the order SplashPresenter picks: the consent dialog, an optional
 * channel splash image, an optional channel splash activity named in manifest metadata, and then
 * the game activity. Each show method posts its work to the UI thread inside a try/catch that only
 * logs. AuthorEvent messages from the event bus carry consent and the end of an external channel
 * splash back to the presenter. The image fade-out calls finishChannelPng to move the chain on.
 * showGame starts the game class and finishes this activity.
 */
package com.sdk.author.ui.splash;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;

import androidx.appcompat.widget.AppCompatImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.garnelin.eventbus.Subscribe;
import com.garnelin.eventbus.ThreadMode;
import com.garnelin.permission.manager.PermissionManager;
import com.garnelin.ui.BaseActivity;
import com.garnelin.ui.message.BaseMessageEvent;
import com.sdk.author.PreAuthorLogger;
import com.sdk.author.models.event.AuthorCode;
import com.sdk.author.models.event.AuthorEvent;
import com.sdk.author.ui.author.AuthorDialog;
import com.garnelin.mobile.utils.ClassUtils;
import com.sdk.common.utils.MetaDataUtils;
import com.sdk.common.utils.ScreenUtils;

public class SplashActivity extends BaseActivity<SplashPresenter> implements SplashContract.View
{
    /**
     * Holds the most recent consent dialog: showPreAuthorization replaces it, and closeAllDialog
     * dismisses it while it is showing.
     */
    private AuthorDialog preAuthorDialog;
    /**
     * Target of the channel splash image; it is hidden when the fade-out ends.
     */
    private AppCompatImageView channelImage;

    @Override
    public void closeAllDialog()
    {
        try
        {
            // When called off the UI thread the task is queued, so exceptions thrown inside it are
            // not caught by the catch below.
            runOnUiThread( () ->
            {
                if(preAuthorDialog != null && preAuthorDialog.isShowing())
                {
                    preAuthorDialog.dismiss();
                }
            });
        }
        catch(Exception e)
        {
            PreAuthorLogger.logErrorWithException( "关闭所有对话框异常" , e);
        }
    }

    //==============================================================================================

    @Override
    protected void initData()
    {
        // Starts the presenter's chain, which acts on the metadata flags read in SplashPresenter's
        // constructor.
        mPresenter.init();
    }

    @Override
    protected int initLayoutId()
    {
        return loadLayout("author_activity_splash");
    }

    @Override
    protected void initView()
    {
        channelImage = findViewById(loadId("author_channel_img"));
    }

    //==============================================================================================

    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(BaseMessageEvent baseMessageEvent)
    {
        try
        {
            // AuthorEvent messages return early after being handled. Other events, and any
            // AuthorEvent whose handling throws, fall through to the base handler.
            if(baseMessageEvent instanceof AuthorEvent)
            {
                PreAuthorLogger.logDebug("Author Message Event --> Event : " + baseMessageEvent);

                // The cast assumes an AuthorEvent code is an AuthorCode. Another type throws
                // ClassCastException, which is logged, and the event then goes to the base
                // handler.
                AuthorCode code = (AuthorCode) baseMessageEvent.getCode();
                switch(code)
                {
                    case grantedPreAuthor: // 同意隐私授权事件
                        mPresenter.grantedPreAuthor();
                        break;
                    case finishChannelSplash: // 完成渠道闪屏事件
                        // Moves on to the permission step or straight to the game.
                        mPresenter.finishChannelActivity();
                        break;
                    default:
                        break;
                }

                return;
            }
        }
        catch(Exception e)
        {
            PreAuthorLogger.logErrorWithException( "处理消息事件异常" , e);
        }

        // 调用父类的 onMessageEvent 方法
        super.onMessageEvent(baseMessageEvent);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode , String[] permissions , int[] grantResults)
    {
        super.onRequestPermissionsResult(requestCode , permissions , grantResults);

        // Passes the result to PermissionManager, the same singleton
        // SplashPresenter.requestPermission uses to ask for permissions.
        PermissionManager.getInstance().onRequestPermissionsResult(requestCode , permissions , grantResults);
    }

    //==============================================================================================

    @Override
    public void showChannelSplashActivity()
    {
        try
        {
            runOnUiThread( () ->
            {
                // Reads the same ChannelSplashActivity key the presenter used to set
                // channelActivityEnabled; an empty value skips ahead to finishChannelActivity.
                String clazzName = MetaDataUtils.loadMetaDataValue(this , "ChannelSplashActivity" , "");
                PreAuthorLogger.logDebug("Channel Splash Activity : " + clazzName);
                if(TextUtils.isEmpty(clazzName))
                {
                    mPresenter.finishChannelActivity();

                    return;
                }

                Class clazz = ClassUtils.getInstance().loadClass(this , clazzName);
                PreAuthorLogger.logDebug("Channel Splash Clazz : " + clazz);
                // When the class loads, the chain waits for a finishChannelSplash event. When it
                // does not load, the chain moves straight on to the permission step.
                if(clazz != null)
                {
                    startActivity(new Intent(this , clazz));

                    // Zero resources for both transitions turn off the activity switch animation.
                    overridePendingTransition(0 , 0);
                }
                else
                {
                    mPresenter.finishChannelActivity();
                }
            });
        }
        catch(Exception e)
        {
            PreAuthorLogger.logErrorWithException( "展示渠道闪屏异常" , e);
        }
    }

    @Override
    public void showChannelSplashPng()
    {
        try
        {
            runOnUiThread( () ->
            {
                // Dismisses any consent dialog first so it does not cover the image.
                closeAllDialog();

                // Orientation is checked once, here; rotating the device later does not swap the
                // image.
                String path = ScreenUtils.isScreenLandscape(this) ? "splash/channel_splash_landscape.png" : "splash/channel_splash_portrait.png";
                PreAuthorLogger.logDebug("Channel Splash : " + path);

                try
                {
                    Glide.with(this)
                            .load("file:///android_asset/" + path) // 加载 Assets 目录内的图片
                            .listener(new RequestListener<Drawable>()
                            {
                                // Both success and failure call fadeOutChannelSplash, so the chain
                                // moves on whether or not the image loads. Returning false leaves
                                // Glide's default target handling in place.
                                @Override
                                public boolean onLoadFailed(GlideException e , Object model , Target<Drawable> target , boolean isFirstResource)
                                {
                                    PreAuthorLogger.logError("加载渠道闪屏图失败 , " + e);
                                    fadeOutChannelSplash();

                                    return false;
                                }

                                @Override
                                public boolean onResourceReady(Drawable resource , Object model , Target<Drawable> target , DataSource dataSource , boolean isFirstResource)
                                {
                                    PreAuthorLogger.logDebug("加载渠道闪屏图 --> onResourceReady");
                                    fadeOutChannelSplash();

                                    return false;
                                }
                            })
                            .into(channelImage); // 加载图片到 ImageView
                }
                catch(Exception e)
                {
                    // An exception while building the request also starts the fade-out, so the
                    // chain does not stall.
                    PreAuthorLogger.logErrorWithException("加载渠道闪屏图异常" , e);
                    fadeOutChannelSplash();
                }
            });
        }
        catch(Exception e)
        {
            PreAuthorLogger.logErrorWithException( "展示渠道闪屏图片异常" , e);
        }
    }

    @Override
    public void showGame()
    {
        try
        {
            runOnUiThread( () ->
            {
                try
                {
                    // 跳转到游戏的 MainActivity
                    String clazzName = MetaDataUtils.loadMetaDataValue(this , "GAME_ACTIVITY" , "com.cy.xngame.XNGameNativeActivity");
                    // If the metadata key is missing, the class name comes from the default passed
                    // to loadMetaDataValue.
                    PreAuthorLogger.logDebug("Game Activity : " + clazzName);

                    Class clazz = ClassUtils.getInstance().loadClass(this , clazzName);
                    PreAuthorLogger.logDebug("Game Clazz : " + clazz);
                    // If the class fails to load, no activity starts, and this activity still
                    // finishes below.
                    if(clazz != null)
                    {
                        startActivity(new Intent(this , clazz));
                    }
                }
                catch(Exception e)
                {
                    PreAuthorLogger.logException(e);
                }

                // 结束当前 Activity
                mPresenter.onDetached();
                // finish is outside the inner try, so this activity closes even when the game
                // class is missing or startActivity throws.
                finish();

                overridePendingTransition(0, 0);
            });
        }
        catch(Exception e)
        {
            PreAuthorLogger.logErrorWithException( "展示游戏界面异常" , e);
        }
    }

    @Override
    public void showPreAuthorization()
    {
        try
        {
            // closeAllDialog is queued before the create task, so its dismiss reads the old dialog
            // before the field is replaced.
            closeAllDialog();

            runOnUiThread( () ->
            {
                // A new dialog is built on each call; only the newest is kept for closeAllDialog.
                preAuthorDialog = new AuthorDialog(this);

                preAuthorDialog.show();
            });
        }
        catch(Exception e)
        {
            PreAuthorLogger.logErrorWithException( "展示预授权异常" , e);
        }
    }

    //==============================================================================================

    final void fadeOutChannelSplash()
    {
        // Fades channelImage from opaque to transparent over 3000 ms, starting after an 800 ms
        // delay, then hides it and calls finishChannelPng. It is called from both Glide callbacks
        // and from the load-error catch.
        try
        {
            Animation alphaAnimation = new AlphaAnimation(1.0f , 0.0f);
            // With repeatCount 0, REVERSE has no effect and the fade plays once.
            alphaAnimation.setRepeatMode(Animation.REVERSE);
            alphaAnimation.setRepeatCount(0);
            alphaAnimation.setDuration(3000);
            // setAnimation only attaches the animation; it starts when the delayed start posted
            // below runs.
            channelImage.setAnimation(alphaAnimation);
            alphaAnimation.setAnimationListener(new Animation.AnimationListener()
            {
                @Override
                public void onAnimationStart(Animation animation)
                {

                }

                @Override
                public void onAnimationEnd(Animation animation)
                {
                    // Without fillAfter the view would return to full opacity after the animation,
                    // so GONE keeps it from showing again.
                    channelImage.setVisibility(View.GONE);
                    mPresenter.finishChannelPng();
                }

                @Override
                public void onAnimationRepeat(Animation animation)
                {

                }
            });

            // Keeps the image fully visible for 800 ms; from load result to finishChannelPng takes
            // 800 + 3000 = 3800 ms.
            new Handler(Looper.getMainLooper()).postDelayed(alphaAnimation::start , 800);
        }
        catch(Exception e)
        {
            PreAuthorLogger.logErrorWithException("关闭渠道闪屏图片异常" , e);
        }
    }

    //==============================================================================================

    @Override
    protected SplashPresenter initPresenter()
    {
        // The activity serves as both the Activity context and the view contract.
        return new SplashPresenter(this , this);
    }

}
