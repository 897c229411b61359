/*
 * Stand-in for the MSA device-id service client (com.mobile.msa.MsaManager), which
 * OfficialMsaImpl loads by name. It answers ids derived from this device: name-based UUIDs of
 * Settings.Secure ANDROID_ID (falling back to the build fingerprint), the AAID and VAID also
 * keyed by the app's package name. Nothing is canned.
 */
package com.mobile.msa;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;

import java.nio.charset.StandardCharsets;
import java.util.UUID;

public class MsaManager {

    private static MsaManager instance;

    private Context context;

    private MsaManager() {
    }

    public static synchronized MsaManager getInstance() {
        if (instance == null) {
            instance = new MsaManager();
        }
        return instance;
    }

    public void onApplicationAttachBaseContext(Context context) {
        this.context = context;
    }

    public void init(Context context) {
        this.context = context;
    }

    /**
     * Supported once a context is known, since the ids are derived from it.
     */
    public Boolean isSupport() {
        return context != null;
    }

    public String getOaId() {
        return deriveId("oaid:" + deviceSeed());
    }

    public String getAaId() {
        return deriveId("aaid:" + deviceSeed() + ":" + context.getPackageName());
    }

    public String getVaId() {
        return deriveId("vaid:" + deviceSeed() + ":" + context.getPackageName());
    }

    private String deviceSeed() {
        String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        if (androidId == null || androidId.isEmpty()) {
            androidId = Build.FINGERPRINT + "/" + Build.MODEL;
        }
        return androidId;
    }

    private static String deriveId(String source) {
        return UUID.nameUUIDFromBytes(source.getBytes(StandardCharsets.UTF_8)).toString();
    }
}
