/*
 * Stand-in for Honor's advertising-id service client
 * (com.hihonor.ads.identifier.AdvertisingIdClient), used by OfficialHonorImpl. It answers an
 * OAID derived from this device: a name-based UUID of Settings.Secure ANDROID_ID (falling back to
 * the build fingerprint). Nothing is canned.
 */
package com.hihonor.ads.identifier;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;

import java.nio.charset.StandardCharsets;
import java.util.UUID;

public class AdvertisingIdClient {

    /**
     * True for any non-null context in this stub; Honor's client checks that the device offers its
     * advertising-id service.
     */
    public static boolean isAdvertisingIdAvailable(Context context) {
        return context != null;
    }

    public static Info getAdvertisingIdInfo(Context context) {
        String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        if (androidId == null || androidId.isEmpty()) {
            androidId = Build.FINGERPRINT + "/" + Build.MODEL;
        }
        Info info = new Info();
        info.id = UUID.nameUUIDFromBytes(("honor-oaid:" + androidId).getBytes(StandardCharsets.UTF_8)).toString();
        return info;
    }

    public static final class Info {
        public String id;

        @Override
        public String toString() {
            return "Info{id='" + id + "'}";
        }
    }
}
