/*
 * Reads advertising and related ids through a system class loaded by name, calling its getters by
 * reflection with the app Context. The constructor loads the class and creates one instance; if
 * either step fails, isSupport reports false and every getter returns "unknown". startLoading only
 * logs, so each getter fetches its id synchronously through invokeString on every call.
 */
package com.garnelin.mobile.impl;

import android.content.Context;

import com.garnelin.mobile.DeviceIdHelper;
import com.garnelin.mobile.MobileLogger;

import java.lang.reflect.Method;

public class MiImpl extends DeviceIdHelper {
    
    public MiImpl(Context context) {
        super(context);
        try {
            // A missing class throws here and is logged; providerClass then stays null.
            providerClass = Class.forName("com.android.id.impl.IdProviderImpl");
            // Needs an accessible no-argument constructor; a failure here leaves providerInstance
            // null even though providerClass is set.
            providerInstance = providerClass.newInstance();
        } catch (Exception exception) {
            MobileLogger.error(exception);
        }
    }
    
    private Class providerClass;
    private Object providerInstance;
    
    @Override
    public boolean isSupport() {
        // Both fields must be set, since a class that loaded but could not be instantiated gives
        // nothing to call.
        return providerClass != null && providerInstance != null;
    }
    
    @Override
    public void startLoading() {
        // No binding or setup happens; the constructor has already prepared everything the getters
        // use.
        MobileLogger.debug("MiImpl --> init , Class : " + providerClass + " , Instance : " + providerInstance);
        
    }
    
    // Calls the named getter of the system id provider reflectively; returns "" on failure
    private String invokeString(String methodName) {
        try {
            // Looks up a public method taking a single Context, such as getOAID(Context).
            Method method = providerClass.getMethod(methodName, Context.class);
            Object object = method.invoke(providerInstance, context);
            // A null or non-String return falls through to "", so callers see "" rather than
            // "unknown".
            if (object instanceof String) {
                return (String) object;
            }
        } catch (Exception exception) {
            MobileLogger.error(exception);
        }
        return "";
    }
    
    @Override
    public String getAaId() {
        long startTime = System.currentTimeMillis();
        String result = "unknown";
        // Once both fields are set, the result is whatever invokeString yields, including "" after
        // a reflective failure.
        if (providerClass != null && providerInstance != null) {
            try {
                result = invokeString("getAAID");
                MobileLogger.debug("MiImpl --> AAID : " + result + " , 耗时 : " + (System.currentTimeMillis() - startTime));
            } catch (Exception exception) {
                MobileLogger.error(exception);
            }
        }
        return result;
    }
    
    @Override
    public String getOaId() {
        long startTime = System.currentTimeMillis();
        String result = "unknown";
        if (providerClass != null && providerInstance != null) {
            try {
                result = invokeString("getOAID");
                MobileLogger.debug("MiImpl --> OAID : " + result + " , 耗时 : " + (System.currentTimeMillis() - startTime));
            } catch (Exception exception) {
                MobileLogger.error(exception);
            }
        }
        return result;
    }
    
    @Override
    public String getVaId() {
        long startTime = System.currentTimeMillis();
        String result = "unknown";
        if (providerClass != null && providerInstance != null) {
            try {
                result = invokeString("getVAID");
                MobileLogger.debug("MiImpl --> VAID : " + result + " , 耗时 : " + (System.currentTimeMillis() - startTime));
            } catch (Exception exception) {
                MobileLogger.error(exception);
            }
        }
        return result;
    }
    
    @Override
    public String getUdId() {
        long startTime = System.currentTimeMillis();
        String result = "unknown";
        if (providerClass != null && providerInstance != null) {
            try {
                result = invokeString("getUDID");
                MobileLogger.debug("MiImpl --> UDID : " + result + " , 耗时 : " + (System.currentTimeMillis() - startTime));
            } catch (Exception exception) {
                MobileLogger.error(exception);
            }
        }
        return result;
    }
    
}
