/*
 * Stand-in for the crash-report service (com.crash.base), which is not part of this project.
 * It keeps what the SDK hands it (app version, user, extension info) and writes every call to
 * the Android log under the tag "CrashReport" instead of sending it to a crash backend.
 */
package com.crash.base;

import android.app.Activity;
import android.app.Application;
import android.util.Log;

import java.util.LinkedHashMap;
import java.util.Map;

public class CrashReportManager {

    private static final String TAG = "CrashReport";

    private static volatile CrashReportManager instance;

    private final Map<String, String> extensionInfo = new LinkedHashMap<>();
    private String appVersion;
    private String userId;
    private String userName;

    private CrashReportManager() {
    }

    public static CrashReportManager getInstance() {
        if (instance == null) {
            synchronized (CrashReportManager.class) {
                if (instance == null) {
                    instance = new CrashReportManager();
                }
            }
        }
        return instance;
    }

    public void applicationCreate(Application application) {
        Log.d(TAG, "applicationCreate : " + application.getPackageName());
    }

    public void setAppVersion(String appVersion) {
        this.appVersion = appVersion;
        Log.d(TAG, "appVersion : " + appVersion);
    }

    public void channelSdkInit(Activity activity) {
        Log.d(TAG, "channelSdkInit : " + activity.getClass().getName());
    }

    public synchronized void uploadExtensionInfo(String key, String value) {
        extensionInfo.put(key, value);
        Log.d(TAG, "extensionInfo : " + key + " = " + value);
    }

    public void setUserInfo(String userId, String userName) {
        this.userId = userId;
        this.userName = userName;
        Log.d(TAG, "userInfo : " + userId + " , " + userName);
    }

    public synchronized void caughtException(Throwable throwable) {
        Log.e(TAG, "caughtException , version : " + appVersion + " , user : " + userId + " , " + userName
                + " , extension : " + extensionInfo, throwable);
    }

    public void exit() {
        Log.d(TAG, "exit");
    }
}
