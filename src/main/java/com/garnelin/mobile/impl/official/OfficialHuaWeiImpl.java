/*
 * Reports the Huawei HMS advertising identifier as the OAID through the DeviceIdHelper contract.
 * isSupport loads the AdvertisingIdClient class, checks that it has a public method named
 * isAdvertisingIdAvailable, and only then asks whether the identifier is available; any exception
 * along the way is logged and yields false. startLoading fetches the identifier info on a new
 * thread into a volatile field, and getOaId returns "unknown" until that fetch succeeds.
 */
package com.garnelin.mobile.impl.official;

import android.content.Context;

import com.huawei.hms.ads.identifier.AdvertisingIdClient;
import com.garnelin.mobile.DeviceIdHelper;
import com.garnelin.mobile.MobileLogger;
import com.garnelin.mobile.utils.ClassUtils;

import java.io.IOException;

public class OfficialHuaWeiImpl extends DeviceIdHelper {
    public OfficialHuaWeiImpl(Context context) {
        super(context);
    }

    @Override
    public boolean isSupport() {
        boolean isSupport = false;
        try {
            Class<?> advertisingIdClientClass = ClassUtils.getInstance().loadClass(this.context, "com.huawei.hms.ads.identifier.AdvertisingIdClient");
            MobileLogger.debug("Official HuaWei Impl ==> Class AdvertisingIdClient : " + advertisingIdClientClass);

            // loadClass returns null when the class cannot be resolved, so a device without HMS
            // reports no support.
            if (advertisingIdClientClass != null) {
                // Only the method name is checked, not its parameter list, before the direct call
                // below.
                boolean isMethodExist = ClassUtils.getInstance().findMethod(advertisingIdClientClass, "isAdvertisingIdAvailable");
                MobileLogger.debug("Official HuaWei Impl ==> isMethodExist : " + isMethodExist);
                if (isMethodExist) {
                    boolean advertisingIdAvailable = AdvertisingIdClient.isAdvertisingIdAvailable(this.context.getApplicationContext());
                    MobileLogger.debug("Official HuaWei Impl ==> isSupport : " + advertisingIdAvailable);
                    isSupport = advertisingIdAvailable;
                }
            }
        } catch (Exception e) {
            MobileLogger.error(e);
        }
        return isSupport;
    }

    /**
     * Null until the loader thread writes it; volatile makes that write visible to getOaId on
     * other threads.
     */
    private volatile AdvertisingIdClient.Info info;

    @Override
    public String getOaId() {
        if (info != null) {
            MobileLogger.debug("Official HuaWei Impl ==> getOaId --> Id : " + info.getId());
            return info.getId();
        }
        return "unknown";
    }

    @Override
    public void startLoading() {
        new Thread(() -> {
            try {
                info = AdvertisingIdClient.getAdvertisingIdInfo(this.context.getApplicationContext());
                MobileLogger.debug("Official HuaWei Impl ==> AdvertisingIdClient.Info : " + info);
            } catch (IOException e) {
                // A failed read is logged; info stays null, so getOaId answers "unknown".
                MobileLogger.error(e);
            }
        }).start();

    }

    @Override
    public String getAaId() {
        return "unknown";
    }

    @Override
    public String getVaId() {
        return "unknown";
    }

    @Override
    public String getUdId() {
        return "unknown";
    }

}
