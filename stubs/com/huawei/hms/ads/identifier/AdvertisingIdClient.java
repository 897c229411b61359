/*
 * Stand-in for Huawei's HMS advertising-id service client
 * (com.huawei.hms.ads.identifier.AdvertisingIdClient), used by OfficialHuaWeiImpl. It answers an
 * OAID derived from this device: a name-based UUID of Settings.Secure ANDROID_ID (falling back to
 * the build fingerprint). Nothing is canned.
 */
package com.huawei.hms.ads.identifier;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.UUID;

public class AdvertisingIdClient {

    /**
     * True for any non-null context in this stub; the HMS client checks that the device's ads
     * identifier service is present.
     */
    public static boolean isAdvertisingIdAvailable(Context context) {
        return context != null;
    }

    public static Info getAdvertisingIdInfo(Context context) throws IOException {
        if (context == null) {
            throw new IOException("No context");
        }
        String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        if (androidId == null || androidId.isEmpty()) {
            androidId = Build.FINGERPRINT + "/" + Build.MODEL;
        }
        String id = UUID.nameUUIDFromBytes(("huawei-oaid:" + androidId).getBytes(StandardCharsets.UTF_8)).toString();
        return new Info(id);
    }

    public static final class Info {
        private final String id;

        Info(String id) {
            this.id = id;
        }

        public String getId() {
            return id;
        }

        @Override
        public String toString() {
            return "Info{id='" + id + "'}";
        }
    }
}
