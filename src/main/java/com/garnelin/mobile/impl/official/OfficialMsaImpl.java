/*
 * Drives an MSA manager class, com.mobile.msa.MsaManager, entirely by reflection, so the code
 * compiles and runs without that library. The constructor loads the class, fetches its singleton
 * through a static getInstance and passes the context to its onApplicationAttachBaseContext; a
 * field stays null if its step fails. startLoading then calls the manager's init, and each getter
 * looks up a declared method by name, invokes it on the singleton and returns its value when it is
 * a String, else "unknown". Every reflective failure is logged and turned into false or "unknown".
 */
package com.garnelin.mobile.impl.official;

import android.content.Context;
import android.os.Build;

import com.garnelin.mobile.DeviceIdHelper;
import com.garnelin.mobile.MobileLogger;
import com.garnelin.mobile.utils.ClassUtils;

import java.lang.reflect.Method;

public class OfficialMsaImpl extends DeviceIdHelper {

    /**
     * Null when the class is absent; each method below checks it before any reflection.
     */
    private Class msaManagerClass;
    /**
     * The singleton from getInstance. If it is null, invoking an instance method on it throws, and
     * the catch returns the fallback.
     */
    private Object msaManager;

    public OfficialMsaImpl(Context context) {
        super(context);
        try {
            msaManagerClass = ClassUtils.getInstance().loadClass(context, "com.mobile.msa.MsaManager");

            if (msaManagerClass != null) {
                Method getInstance = msaManagerClass.getDeclaredMethod("getInstance");
                getInstance.setAccessible(true);
                msaManager = getInstance.invoke(null);
                MobileLogger.debug("Official Msa Impl ==> instanceObj : " + msaManager);

                if (msaManager != null) {
                    Method onApplicationAttachBaseContext = msaManagerClass.getDeclaredMethod("onApplicationAttachBaseContext", Context.class);
                    onApplicationAttachBaseContext.setAccessible(true);
                    // This attach step runs in the constructor, so it happens before startLoading
                    // calls init.
                    onApplicationAttachBaseContext.invoke(msaManager, context);
                }
            }
        } catch (Exception e) {
            MobileLogger.error(e);
        }
    }

    @Override
    public boolean isSupport() {
        boolean isSupport = false;
        // Only SDK_INT 29 (Q) and above; on older releases support is false without touching the
        // manager.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q && msaManagerClass != null) {
            try {
                Method isSupportMethod = msaManagerClass.getDeclaredMethod("isSupport");
                isSupportMethod.setAccessible(true);
                Object objTemp = isSupportMethod.invoke(msaManager);
                // A null or non-Boolean result counts as unsupported.
                return (objTemp instanceof Boolean) ? (boolean) objTemp : false;
            } catch (Exception e) {
                MobileLogger.error(e);
            }
        }
        return isSupport;
    }

    @Override
    public String getAaId() {
        if (msaManagerClass != null) {
            try {
                Method getAaId = msaManagerClass.getDeclaredMethod("getAaId");
                getAaId.setAccessible(true);
                Object objTemp = getAaId.invoke(msaManager);
                MobileLogger.debug("Official Msa Impl ==> getAaId --> AaId : " + objTemp);
                // A null result fails the instanceof test, so it also becomes "unknown".
                return (objTemp instanceof String) ? (String) objTemp : "unknown";
            } catch (Exception e) {
                MobileLogger.error(e);
            }
        }
        return "unknown";
    }

    @Override
    public String getOaId() {
        if (msaManagerClass != null) {
            try {
                Method getOaId = msaManagerClass.getDeclaredMethod("getOaId");
                getOaId.setAccessible(true);
                Object objTemp = getOaId.invoke(msaManager);
                MobileLogger.debug("Official Msa Impl ==> getOaId --> OaId : " + objTemp);
                return (objTemp instanceof String) ? (String) objTemp : "unknown";
            } catch (Exception e) {
                MobileLogger.error(e);
            }
        }
        return "unknown";
    }

    @Override
    public String getVaId() {
        if (msaManagerClass != null) {
            try {
                Method getVaId = msaManagerClass.getDeclaredMethod("getVaId");
                getVaId.setAccessible(true);
                Object objTemp = getVaId.invoke(msaManager);
                MobileLogger.debug("Official Msa Impl ==> getVaId --> VaId : " + objTemp);
                return (objTemp instanceof String) ? (String) objTemp : "unknown";
            } catch (Exception e) {
                MobileLogger.error(e);
            }
        }
        return "unknown";
    }

    @Override
    public void startLoading() {
        if (msaManagerClass != null) {
            try {
                // The lookup matches init by its exact Context parameter; any other signature
                // throws NoSuchMethodException, which is logged.
                Method init = msaManagerClass.getDeclaredMethod("init", Context.class);
                init.setAccessible(true);
                init.invoke(msaManager, this.context);
            } catch (Exception e) {
                MobileLogger.error(e);
            }
        }
    }

    @Override
    public String getUdId() {
        return "unknown";
    }

}
