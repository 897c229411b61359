/*
 * Sets the launch order: consent, channel splash image, channel splash activity, runtime
 * permissions, then the game. The constructor reads four flags from manifest metadata. init starts
 * the chain, and each finish method picks the next step from those flags, calling the following
 * step directly when one is disabled. A step either asks the view to show something, and the view
 * later calls grantedPreAuthor, finishChannelPng or finishChannelActivity, or it moves straight
 * on. Stored preferences record whether consent was shown and whether permissions were already
 * requested.
 */
package com.sdk.author.ui.splash;

import android.Manifest;
import android.app.Activity;
import android.os.Build;

import com.garnelin.permission.interfaces.IPermissionCallback;
import com.garnelin.permission.manager.PermissionManager;
import com.garnelin.ui.BasePresenter;
import com.sdk.author.PreAuthorLogger;
import com.sdk.author.PreAuthorPrefs;
import com.garnelin.mobile.manger.MobileCacheManager;
import com.sdk.common.utils.MetaDataUtils;

import java.util.List;

public class SplashPresenter extends BasePresenter<SplashContract.View> implements SplashContract.Presenter
{
    /**
     * These flags are fixed at construction, so a metadata change takes effect only for a new
     * presenter.
     */
    private final boolean preAuthorEnabled;
    private final boolean needRequestPermission;
    private final boolean channelActivityEnabled;
    private final boolean channelPngEnabled;

    public SplashPresenter(Activity mActivity , SplashContract.View mView)
    {
        super(mActivity, mView);

        preAuthorEnabled = MetaDataUtils.loadMetaDataValue(mActivity , "PreAuthorization" , false);
        PreAuthorLogger.logDebug("是否配置预授权用户隐私协议 : " + preAuthorEnabled);
        // 是否配置渠道闪屏 PNG 图片
        channelPngEnabled = MetaDataUtils.loadMetaDataValue(mActivity , "ChannelSplashPng" , false);
        PreAuthorLogger.logDebug("是否配置渠道闪屏 PNG 图 : " + channelPngEnabled);
        // 是否配置渠道闪屏 Activity
        String clazzName = MetaDataUtils.loadMetaDataValue(mActivity , "ChannelSplashActivity" , "");
        // Only emptiness is checked here. SplashActivity reads the name again and still falls
        // through to finishChannelActivity if the class fails to load.
        channelActivityEnabled = !clazzName.isEmpty();
        PreAuthorLogger.logDebug("是否配置渠道闪屏 Activity : " + channelActivityEnabled);
        // 是否需要动态申请权限
        needRequestPermission = MetaDataUtils.loadMetaDataValue(mActivity, "isNeedRequestPermission" , false);
        PreAuthorLogger.logDebug("是否需要动态申请权限 : " + needRequestPermission);
    }

    //==============================================================================================

    @Override
    public void finishChannelActivity()
    {
        PreAuthorLogger.logDebug("Show Channel Activity Finish");

        // Runtime permission requests exist only from API 23 (M); older devices go straight to the
        // game.
        if(needRequestPermission && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
        {
            requestPermission();
        }
        else
        {
            mView.showGame();
        }
    }

    @Override
    public void finishChannelPng()
    {
        PreAuthorLogger.logDebug("Show Channel PNG Finish");

        if(channelActivityEnabled)
        {
            mView.showChannelSplashActivity();
        }
        else
        {
            finishChannelActivity();
        }
    }

    @Override
    public void grantedPreAuthor()
    {
        PreAuthorLogger.logInfo("用户同意获取隐私授权");
        // Consent is stored before moving on, so a later init that reaches the isGrantedPreAuthor
        // check calls grantedPreAuthor without showing the dialog.
        MobileCacheManager.grantedPreAuthor(mActivity);

        // Shows the image step if it is configured; otherwise finishChannelPng picks the channel
        // activity or the permission step.
        if(channelPngEnabled)
        {
            mView.showChannelSplashPng();
        }
        else
        {
            finishChannelPng();
        }
    }

    @Override
    public void init()
    {
        PreAuthorLogger.logInfo("init task Root : " + mActivity.isTaskRoot());

        // 是否配置用户隐私授权
        if(preAuthorEnabled)
        {
            // 是否已经展示预授权弹窗
            boolean hasShow = PreAuthorPrefs.hasShowPreAuthor(mActivity);
            PreAuthorLogger.logDebug("是否已经展示过预授权弹窗 : " + hasShow);
            // The dialog shows when it was never shown, or when it was shown but consent is not
            // stored; only shown plus granted leads to grantedPreAuthor.
            if(!hasShow)
            {
                mView.showPreAuthorization();
            }
            else
            {
                // 已经展示了预授权弹窗，检测是否勾选
                boolean checkedPre = MobileCacheManager.isGrantedPreAuthor(mActivity);
                PreAuthorLogger.logDebug("用户是否已经同意授权获取隐私权限 : " + checkedPre);
                if(!checkedPre)
                {
                    mView.showPreAuthorization();
                }
                else
                {
                    // 授权了隐私协议，直接进入渠道闪屏
                    grantedPreAuthor();
                }
            }
        }
        else
        {
            // Without consent configured, the chain starts at the image step, as grantedPreAuthor
            // does, but no consent is stored.
            PreAuthorLogger.logWarn("没有开启隐私协议授权");

            // 没有配置隐私协议
            if(channelPngEnabled)
            {
                mView.showChannelSplashPng();
            }
            else
            {
                finishChannelPng();
            }
        }
    }

    @Override
    public void requestPermission()
    {
        // Dismisses any dialog before the system permission prompt or the game launch.
        mView.closeAllDialog();

        boolean hasRequest = PreAuthorPrefs.hasRequestPermission(mActivity);
        PreAuthorLogger.logDebug("是否已经进行过权限申请 : " + hasRequest);
        // Once the preference is set, this step goes straight to the game and permissions are not
        // requested again.
        if(hasRequest)
        {
            mView.showGame();

            return;
        }

        String[] permissions = new String[] {Manifest.permission.READ_PHONE_STATE, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};

        // 判断版本
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q)
        {
            mView.showGame();

            return;
        }

        PermissionManager.getInstance().requestPermission(mActivity, new IPermissionCallback()
        {
            @Override
            public void onPermissionsAccess()
            {
                // Granted or refused, the preference is set and the game starts, so a refusal
                // never blocks launch and the request is not repeated.
                PreAuthorPrefs.setHasRequestPermission(mActivity);

                mView.showGame();
            }

            @Override
            public void onPermissionsRefused(List<String> deniedPermissionsList)
            {
                PreAuthorPrefs.setHasRequestPermission(mActivity);

                mView.showGame();
            }

        }, permissions);
    }

}
