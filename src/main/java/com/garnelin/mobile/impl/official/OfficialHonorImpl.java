/*
 * Reports the Honor advertising identifier as the OAID through the DeviceIdHelper contract.
 * isSupport first checks by name that the Honor AdvertisingIdClient class is present and only then
 * calls it, so a missing library yields false. startLoading reads the identifier on a new thread
 * into a volatile field that getOaId reads, so getOaId answers "unknown" until that thread has
 * finished. The other identifiers are always "unknown".
 */
package com.garnelin.mobile.impl.official;

import android.content.Context;

import com.hihonor.ads.identifier.AdvertisingIdClient;
import com.garnelin.mobile.DeviceIdHelper;
import com.garnelin.mobile.MobileLogger;
import com.garnelin.mobile.utils.ClassUtils;

public class OfficialHonorImpl extends DeviceIdHelper {

    public OfficialHonorImpl(Context context) {
        super(context);
    }

    @Override
    public boolean isSupport() {
        boolean isSupport = false;
        boolean isExistClass = ClassUtils.getInstance().findClass("com.hihonor.ads.identifier.AdvertisingIdClient");
        if (isExistClass) {
            boolean advertisingIdAvailable = AdvertisingIdClient.isAdvertisingIdAvailable(this.context.getApplicationContext());
            MobileLogger.debug("Official Honor Impl ==> isSupport : " + advertisingIdAvailable);
            isSupport = advertisingIdAvailable;
        }
        return isSupport;
    }

    /**
     * Written by the loader thread in startLoading and read from any thread; volatile makes that
     * write visible to getOaId without locking.
     */
    private volatile AdvertisingIdClient.Info info;

    @Override
    public String getOaId() {
        if (info != null) {
            MobileLogger.debug("Official Honor Impl ==> getOaId --> Id : " + info.id);
            return info.id;
        }
        return "unknown";
    }

    @Override
    public void startLoading() {
        MobileLogger.debug("Official Honor Impl --> init");

        new Thread(() -> {
            info = AdvertisingIdClient.getAdvertisingIdInfo(this.context.getApplicationContext());
            MobileLogger.debug("Official Honor Impl ==> AdvertisingIdClient.Info : " + info);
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
