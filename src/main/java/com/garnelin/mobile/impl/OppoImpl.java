/*
 * Reads four ids from a system open-id service, each request identified by the app's package name
 * and a SHA1 hash of its signing certificate. Both values are computed when the object is built;
 * startLoading recomputes the hash if that failed, then binds to the service, and the connection
 * callback stores the IOpenID proxy. Each getter passes the same package and hash with a different
 * type string to getSerID, and returns "unknown" until the proxy has arrived, after a disconnect,
 * or when the call throws.
 */
package com.garnelin.mobile.impl;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.content.pm.SigningInfo;
import android.os.Build;
import android.os.IBinder;

import com.garnelin.mobile.DeviceIdHelper;
import com.garnelin.mobile.MobileLogger;
import com.garnelin.mobile.aidl.com.heytap.openid.IOpenID;

import java.security.MessageDigest;

public class OppoImpl extends DeviceIdHelper {
    
    public OppoImpl(Context context) {
        super(context);
    }
    
    @Override
    public boolean isSupport() {
        return loadPackageInfo("com.heytap.openid") != null;
    }
    
    private boolean bound = false;
    /**
     * Field initializers run in declaration order, so this must stay above signHash, whose
     * initializer reads it through computeSignHash.
     */
    private final String packageName = context.getPackageName();
    /**
     * Null when the signature lookup fails; startLoading then tries once more.
     */
    private String signHash = computeSignHash();
    private IOpenID openIdInterface;
    /**
     * onServiceConnected fills openIdInterface and onServiceDisconnected clears bound; the getters
     * need both before calling the service.
     */
    private final ServiceConnection connection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            MobileLogger.debug("OppoImpl --> onServiceConnected , ComponentName : " + name + " , Service : " + service);
            openIdInterface = IOpenID.Stub.asInterface(service);
            // The binding is kept: the getters call the service through this proxy.
        }
        
        @Override
        public void onServiceDisconnected(ComponentName name) {
            MobileLogger.debug("OppoImpl --> onServiceDisconnected , ComponentName : " + name);
            bound = false;
        }
    };
    
    @Override
    public void startLoading() {
        MobileLogger.debug("OppoImpl --> init , PackageName : " + packageName + " , Sign : " + signHash);
        // Gives a second chance if the lookup failed during construction; if it fails again,
        // getSerID receives a null hash.
        if (signHash == null) {
            signHash = computeSignHash();
        }
        Intent intent = new Intent();
        intent.setAction("action.com.heytap.openid.OPEN_ID_SERVICE");
        intent.setComponent(new ComponentName("com.heytap.openid", "com.heytap.openid.IdentifyService"));
        // True means the bind request was accepted; the proxy arrives later in the callback.
        bound = context.bindService(intent, connection, Context.BIND_AUTO_CREATE);
    }
    
    @Override
    public String getAaId() {
        long startTime = System.currentTimeMillis();
        MobileLogger.debug("OppoImpl --> getAaId , isBind : " + bound + " , IOpenID : " + openIdInterface);
        String result = "unknown";
        // Before the callback runs, openIdInterface is null, so a call straight after startLoading
        // returns "unknown".
        if (bound && openIdInterface != null) {
            try {
                // "AUID" selects the id returned here; getOaId, getVaId and getUdId pass "OUID",
                // "DUID" and "GUID".
                result = openIdInterface.getSerID(packageName, signHash, "AUID");
                MobileLogger.debug("OppoImpl --> AAID : " + result + " , 耗时 : " + (System.currentTimeMillis() - startTime));
            } catch (Exception exception) {
                MobileLogger.error(exception);
            }
        }
        return result;
    }
    
    @Override
    public String getOaId() {
        long startTime = System.currentTimeMillis();
        MobileLogger.debug("OppoImpl --> getOaId , isBind : " + bound + " , IOpenID : " + openIdInterface);
        String result = "unknown";
        if (bound && openIdInterface != null) {
            try {
                result = openIdInterface.getSerID(packageName, signHash, "OUID");
                MobileLogger.debug("OppoImpl --> OAID : " + result + " , 耗时 : " + (System.currentTimeMillis() - startTime));
            } catch (Exception exception) {
                MobileLogger.error(exception);
            }
        }
        return result;
    }
    
    @Override
    public String getVaId() {
        long startTime = System.currentTimeMillis();
        MobileLogger.debug("OppoImpl --> getVaId , isBind : " + bound + " , IOpenID : " + openIdInterface);
        String result = "unknown";
        if (bound && openIdInterface != null) {
            try {
                result = openIdInterface.getSerID(packageName, signHash, "DUID");
                MobileLogger.debug("OppoImpl --> VAID : " + result + " , 耗时 : " + (System.currentTimeMillis() - startTime));
            } catch (Exception exception) {
                MobileLogger.error(exception);
            }
        }
        return result;
    }
    
    @Override
    public String getUdId() {
        long startTime = System.currentTimeMillis();
        MobileLogger.debug("OppoImpl --> getUdId , isBind : " + bound + " , IOpenID : " + openIdInterface);
        String result = "unknown";
        if (bound && openIdInterface != null) {
            try {
                result = openIdInterface.getSerID(packageName, signHash, "GUID");
                MobileLogger.debug("OppoImpl --> UDID : " + result + " , 耗时 : " + (System.currentTimeMillis() - startTime));
            } catch (Exception exception) {
                MobileLogger.error(exception);
            }
        }
        return result;
    }
    
    // SHA1 of the app's first signing certificate as lower-case hex, or null on failure
    private String computeSignHash() {
        try {
            // Any exception, including one from a null packageInfo, is caught and yields null.
            // signingInfo is filled only when GET_SIGNING_CERTIFICATES is asked for.
            PackageInfo packageInfo = loadPackageInfo(packageName, Build.VERSION.SDK_INT > Build.VERSION_CODES.P ? PackageManager.GET_SIGNING_CERTIFICATES : PackageManager.GET_SIGNATURES);
            Signature[] signatures;
            // On releases after P the signer list comes from signingInfo; older releases read the
            // signatures array filled by GET_SIGNATURES.
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.P) {
                SigningInfo signingInfo = packageInfo.signingInfo;
                if (signingInfo != null) {
                    signatures = signingInfo.getApkContentsSigners();
                } else {
                    signatures = null;
                }
            } else {
                signatures = packageInfo.signatures;
            }
            if (signatures != null) {
                // Only the first signer is hashed.
                byte[] cert = signatures[0].toByteArray();
                byte[] certHash = MessageDigest.getInstance("SHA1").digest(cert);
                final StringBuilder hexString = new StringBuilder();
                for (byte hashByte : certHash) {
                    // Adding 0x100 forces three hex digits, so substring(1, 3) keeps a zero-padded
                    // pair: 0x0A gives "10a" then "0a", and -1 masks to 0xFF, giving "1ff" then
                    // "ff"; the 20-byte SHA1 digest yields 40 characters.
                    hexString.append(Integer.toHexString(0x0100 + (hashByte & 0x00FF)).substring(1, 3));
                }
                return hexString.toString();
            }
        } catch (Exception exception) {
            MobileLogger.error(exception);
        }
        // Reached when no signer list is found or when any step throws.
        return null;
    }
}
