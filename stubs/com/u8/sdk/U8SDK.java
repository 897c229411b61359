/*
 * Stand-in for the U8 framework's host (com.u8.sdk.U8SDK). It reads its own config from the asset
 * u8_developer_config.properties (appId, appKey and the plug-in class names
 * U8_APPLICATION_PROXY_NAME, U8_USER_PLUGIN, U8_PAY_PLUGIN), creates the application plug-in when
 * the Application attaches and the user and pay plug-ins when the game calls init(activity),
 * forwards the game activity's events to the registered activity callback and hands the plug-ins'
 * results to the game's listener.
 */
package com.u8.sdk;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.Log;

import java.io.InputStream;
import java.util.Properties;

public class U8SDK {
    private static final String TAG = "U8SDK";
    private static final String CONFIG_FILE = "u8_developer_config.properties";

    private static U8SDK instance;

    private Application application;
    private Activity context;
    private SDKParams sdkParams;

    private IApplicationListener applicationListener;
    private U8UserAdapter user;
    private IPay pay;

    private ActivityCallbackAdapter activityCallback;
    private IU8SDKListener listener;

    private U8SDK() {
    }

    public static U8SDK getInstance() {
        if (instance == null) {
            instance = new U8SDK();
        }
        return instance;
    }

    public Application getApplication() {
        return application;
    }

    public Activity getContext() {
        return context;
    }

    public SDKParams getSDKParams() {
        return sdkParams;
    }

    public U8UserAdapter getUser() {
        return user;
    }

    public IPay getPay() {
        return pay;
    }

    public void setSDKListener(IU8SDKListener listener) {
        this.listener = listener;
    }

    /**
     * Replaces the previous callback, so each event reaches only the latest one.
     */
    public void setActivityCallback(ActivityCallbackAdapter callback) {
        this.activityCallback = callback;
    }

    // ---------------- Application ----------------

    public void onAppAttachBaseContext(Application application, Context base) {
        this.application = application;
        loadConfig(base);
        String name = sdkParams.getString("U8_APPLICATION_PROXY_NAME");
        if (name != null) {
            try {
                applicationListener = (IApplicationListener) Class.forName(name).getDeclaredConstructor().newInstance();
            } catch (Exception e) {
                Log.e(TAG, "application plugin " + name + " not created", e);
            }
        }
        if (applicationListener != null) {
            applicationListener.onProxyAttachBaseContext(base);
        }
    }

    public void onAppCreate(Application application) {
        this.application = application;
        if (applicationListener != null) {
            applicationListener.onProxyCreate();
        }
    }

    public void onAppConfigurationChanged(Application application, Configuration newConfig) {
        if (applicationListener != null) {
            applicationListener.onProxyConfigurationChanged(newConfig);
        }
    }

    public void onTerminate() {
        if (applicationListener != null) {
            applicationListener.onProxyTerminate();
        }
    }

    // ---------------- Game ----------------

    /**
     * Called by the game activity: it becomes the context, then the user plug-in (whose
     * constructor starts the SDK init) and the pay plug-in are created.
     */
    public void init(Activity activity) {
        this.context = activity;
        if (sdkParams == null) {
            loadConfig(activity);
        }
        String userName = sdkParams.getString("U8_USER_PLUGIN");
        String payName = sdkParams.getString("U8_PAY_PLUGIN");
        try {
            user = (U8UserAdapter) Class.forName(userName).getDeclaredConstructor().newInstance();
        } catch (Exception e) {
            Log.e(TAG, "user plugin " + userName + " not created", e);
        }
        try {
            pay = (IPay) Class.forName(payName).getDeclaredConstructor(Activity.class).newInstance(activity);
        } catch (Exception e) {
            Log.e(TAG, "pay plugin " + payName + " not created", e);
        }
    }

    private void loadConfig(Context context) {
        Properties properties = new Properties();
        try {
            InputStream in = context.getAssets().open(CONFIG_FILE);
            try {
                properties.load(in);
            } finally {
                in.close();
            }
        } catch (Exception e) {
            Log.e(TAG, CONFIG_FILE + " not read", e);
        }
        sdkParams = new SDKParams(properties);
    }

    // ---------------- Activity events of the game ----------------

    public void onRestart() {
        if (activityCallback != null) {
            activityCallback.onRestart();
        }
    }

    public void onNewIntent(Intent intent) {
        if (activityCallback != null) {
            activityCallback.onNewIntent(intent);
        }
    }

    public void onRequestPermissionResult(int requestCode, String[] permissions, int[] grantResults) {
        if (activityCallback != null) {
            activityCallback.onRequestPermissionResult(requestCode, permissions, grantResults);
        }
    }

    public void onWindowFocusChanged(boolean hasFocus) {
        if (activityCallback != null) {
            activityCallback.onWindowFocusChanged(hasFocus);
        }
    }

    public void onConfigurationChanged(Configuration newConfig) {
        if (activityCallback != null) {
            activityCallback.onConfigurationChanged(newConfig);
        }
    }

    public void onSaveInstanceState(Bundle outState) {
        if (activityCallback != null) {
            activityCallback.onSaveInstanceState(outState);
        }
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (activityCallback != null) {
            activityCallback.onActivityResult(requestCode, resultCode, data);
        }
    }

    // ---------------- Results for the game ----------------

    public void onResult(int code, String msg) {
        Log.d(TAG, "onResult " + code + " " + msg);
        if (listener != null) {
            listener.onResult(code, msg);
        }
    }

    public void onLoginResult(String result) {
        Log.d(TAG, "onLoginResult " + result);
        if (listener != null) {
            listener.onLoginResult(result);
        }
    }

    public void onLogout() {
        Log.d(TAG, "onLogout");
        if (listener != null) {
            listener.onLogout();
        }
    }
}
