/*
 * Collects device and network facts for subclasses: an IMEI, the Android ID, a per-app random
 * UUID, model, brand, OS version, connection type and a ROM label. init must run first, because it
 * stores the Context that the context-based getters check; while that Context is null they return
 * "unknown". init also creates and starts an OfficialMsaImpl once. getAndroidId, getImei and
 * isWifi also require MobileCacheManager.isGrantedPreAuthor to pass. isValidImei and its siblings
 * share one test, and getImei uses it to decide whether its static cache can be reused.
 */
package com.garnelin.mobile.base;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkInfo;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.garnelin.mobile.DeviceIdHelper;
import com.garnelin.mobile.DigestUtil;
import com.garnelin.mobile.MobileLogger;
import com.garnelin.mobile.SpUtils;
import com.garnelin.mobile.impl.official.OfficialMsaImpl;
import com.garnelin.mobile.manger.MobileCacheManager;
import com.garnelin.mobile.utils.RomUtils;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public abstract class BaseManager {

    protected Context context;

    /**
     * Sentinel returned on failure. Every validator rejects it, so it can never count as a real
     * identifier.
     */
    protected final String unknownPlaceholder = "unknown";

    /**
     * Last value read by getImei. Because the field is static, all instances share it, and it may
     * hold several IDs joined by underscores.
     */
    private static String cachedImei;

    protected DeviceIdHelper deviceIdHelper;

    protected DeviceIdHelper officialIdHelper;

    protected OfficialMsaImpl officialMsaImpl;

    public BaseManager() {
        MobileLogger.debug("Constructor --> BaseManager");
        // This clears the shared cache for every instance, not only this one. The empty string
        // fails isValidImei, so the next getImei call reads the hardware again.
        cachedImei = "";
    }

    /**
     * 获取移动网络类型
     *
     * @param info 网络状态
     * @return 网络类型
     */
    private String getNetworkTypeName(NetworkInfo info) {
        try {
            // Missing or unavailable network info maps to "unknown" before any subtype is checked.
            if (info == null || !info.isAvailable()) {
                return unknownPlaceholder;
            }
            // The subtype is sorted into three groups. For example, NETWORK_TYPE_EDGE gives "2G",
            // NETWORK_TYPE_UMTS gives "3G" and NETWORK_TYPE_LTE gives "4G". Any other subtype, NR
            // included, falls through to "unknown"; getNetworkState checks for 5G separately.
            if (info.getSubtype() == TelephonyManager.NETWORK_TYPE_GPRS || info.getSubtype() == TelephonyManager.NETWORK_TYPE_1xRTT
                    || info.getSubtype() == TelephonyManager.NETWORK_TYPE_CDMA || info.getSubtype() == TelephonyManager.NETWORK_TYPE_EDGE
                    || info.getSubtype() == TelephonyManager.NETWORK_TYPE_GSM) {
                return "2G";
            } else if (info.getSubtype() == TelephonyManager.NETWORK_TYPE_HSPA || info.getSubtype() == TelephonyManager.NETWORK_TYPE_EVDO_B
                    || info.getSubtype() == TelephonyManager.NETWORK_TYPE_EVDO_A || info.getSubtype() == TelephonyManager.NETWORK_TYPE_HSDPA
                    || info.getSubtype() == TelephonyManager.NETWORK_TYPE_HSUPA || info.getSubtype() == TelephonyManager.NETWORK_TYPE_EHRPD
                    || info.getSubtype() == TelephonyManager.NETWORK_TYPE_EVDO_0 || info.getSubtype() == TelephonyManager.NETWORK_TYPE_UMTS ||
                    info.getSubtype() == TelephonyManager.NETWORK_TYPE_HSPAP || info.getSubtype() == TelephonyManager.NETWORK_TYPE_TD_SCDMA) {
                return "3G";
            } else if (info.getSubtype() == TelephonyManager.NETWORK_TYPE_LTE || info.getSubtype() == TelephonyManager.NETWORK_TYPE_IWLAN) {
                return "4G";
            }
        } catch (Exception error) {
            MobileLogger.error("获取移动网络类型异常 , " + error);
            return unknownPlaceholder;
        }
        return unknownPlaceholder;
    }

    protected boolean isValidImei(String value) {
        // Null is accepted here and simply yields false. The text "null" is rejected in any letter
        // case.
        if (value != null && !value.isEmpty() && !value.equals(unknownPlaceholder) && !value.equalsIgnoreCase("null")) {
            String md5 = DigestUtil.digest(value);
            // Even a non-empty value is rejected if its DigestUtil digest is empty, equals
            // "unknown" or is three characters or fewer.
            if (!md5.isEmpty() && !md5.equals(unknownPlaceholder) && md5.length() > 3) {
                return true;
            }
        }
        return false;
    }

    /**
     * Same rule as isValidImei, but the value must not be null.
     */
    protected boolean isValidOaId(String value) {
        if (!value.isEmpty() && !value.equals(unknownPlaceholder) && !value.equalsIgnoreCase("null")) {
            String md5 = DigestUtil.digest(value);
            if (!md5.isEmpty() && !md5.equals(unknownPlaceholder) && md5.length() > 3) {
                return true;
            }
        }
        return false;
    }

    /**
     * Same rule as isValidOaId; the value must not be null.
     */
    protected boolean isValidUdId(String value) {
        if (!value.isEmpty() && !value.equals(unknownPlaceholder) && !value.equalsIgnoreCase("null")) {
            String md5 = DigestUtil.digest(value);
            if (!md5.isEmpty() && !md5.equals(unknownPlaceholder) && md5.length() > 3) {
                return true;
            }
        }
        return false;
    }

    /**
     * Same rule as isValidOaId; the value must not be null.
     */
    protected boolean isValidVaId(String value) {
        if (!value.isEmpty() && !value.equals(unknownPlaceholder) && !value.equalsIgnoreCase("null")) {
            String md5 = DigestUtil.digest(value);
            if (!md5.isEmpty() && !md5.equals(unknownPlaceholder) && md5.length() > 3) {
                return true;
            }
        }
        return false;
    }


    /**
     * Same rule as isValidOaId; the value must not be null.
     */
    protected boolean isValidAaId(String value) {
        if (!value.isEmpty() && !value.equals(unknownPlaceholder) && !value.equalsIgnoreCase("null")) {
            String md5 = DigestUtil.digest(value);
            return !md5.isEmpty() && !md5.equals(unknownPlaceholder) && md5.length() > 3;
        }
        return false;
    }

    /**
     * 获取当前的系统版本
     *
     * @return SDK Version
     */
    public int getAndroidApiVersion() {
        return Build.VERSION.SDK_INT;
    }

    /**
     * 获取设备唯一标识符 --> Android ID
     *
     * @return Android ID
     */
    public String getAndroidId() {
        if (context == null) {
            return unknownPlaceholder;
        }
        // An unauthorized user gets "unknown" before Settings is ever queried.
        if (!MobileCacheManager.isGrantedPreAuthor(context)) {
            MobileLogger.warn("用户未授权");
            return unknownPlaceholder;
        }
        String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        // This one fixed value is treated as no ID and reported as "unknown"; any other value is
        // returned unchanged.
        if ("9774d56d682e549c".equals(androidId)) {
            return unknownPlaceholder;
        }
        return androidId;
    }

    /**
     * 获取手机系统版本号 , 如 : 8.0.0 , 9.0.0 ...
     *
     * @return 系统版本号
     */
    public String getAndroidVersion() {
        String value = Build.VERSION.RELEASE;
        // An empty release string gives a fixed fallback label instead of "unknown".
        return !TextUtils.isEmpty(value) ? value : "未知手机系统";
    }

    /**
     * 获取手机制造商信息 , 品牌
     *
     * @return 手机品牌
     */
    public String getBrand() {
        String brand = Build.BRAND;
        return !TextUtils.isEmpty(brand) ? brand : "未识别品牌";
    }

    /**
     * 获取设备唯一标识符 --> IMEI
     *
     * @return IMEI
     */
    public String getImei() {
        MobileLogger.debug("Mobile Manager Get Imei");
        if (context == null) {
            return unknownPlaceholder;
        }
        // On API 29 and above nothing is read, not even the cache; the method logs and falls
        // through to return "unknown".
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            MobileLogger.warn("Android 10+ 不允许获取设备唯一标识");
        } else {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                // Runtime permission checks exist only from API 23; below that, this step is
                // skipped.
                boolean grant = context.checkSelfPermission(Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED;
                if (!grant) {
                    MobileLogger.warn("没有授予权限,无法获取对应信息");
                    return unknownPlaceholder;
                }
            }
            if (!MobileCacheManager.isGrantedPreAuthor(context)) {
                MobileLogger.warn("用户未授权");
                return unknownPlaceholder;
            }
            // A cached value is reused only if it passes isValidImei. An empty cache falls through
            // to a fresh read.
            boolean isValid = isValidImei(cachedImei);
            MobileLogger.debug("Cache Imei : " + cachedImei + " , Checked : " + isValid);
            if (isValid) {
                return cachedImei;
            }
            // Android O 及以上使用 getImei , 较低版本使用 getDeviceId
            TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            // API 26 to 28 read slot 0 only, so cachedImei holds a single ID.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                cachedImei = telephonyManager.getImei(0);
            } else {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    List<String> imeiArray = new ArrayList<>();
                    // Slots are queried in the order 0, 2, 1, 3, and empty or repeated results are
                    // skipped. For example, if slot 0 returns "A", slot 2 returns "A", slot 1
                    // returns "B" and slot 3 returns nothing, the joined result is "A_B".
                    int[] slots = new int[]{0, 2, 1, 3};
                    for (int index = 0; index < slots.length; index++) {
                        int slot = slots[index];
                        String deviceId = telephonyManager.getDeviceId(slot);
                        MobileLogger.debug("Slot : " + slot + " , Device Id : " + deviceId);
                        if (!imeiArray.contains(deviceId) && !TextUtils.isEmpty(deviceId)) {
                            imeiArray.add(deviceId);
                        }
                    }
                    StringBuilder builder = new StringBuilder();
                    for (String deviceIdValue : imeiArray) {
                        builder.append(deviceIdValue).append("_");
                    }
                    // The trailing underscore is cut off. If no ID was found, the result is "",
                    // which fails validation and leads to "unknown".
                    cachedImei = builder.length() > 0 ? builder.substring(0, builder.length() - 1) : "";
                } else {
                    cachedImei = telephonyManager.getDeviceId();
                }
            }
            // An invalid fresh value stays in the cache, but because it fails this check, the next
            // call reads the hardware again.
            isValid = isValidImei(cachedImei);
            MobileLogger.debug("Load Imei : " + cachedImei + " , Checked : " + isValid);
            if (isValid) return cachedImei;
        }
        return unknownPlaceholder;
    }

    /**
     * 获取手机型号
     *
     * @return 手机型号
     */
    public String getModel() {
        String model = Build.MODEL;

        // 小米设备从系统属性中读取市场名称
        try {
            // Reflection calls the hidden SystemProperties.get(key, default). The market name is
            // tried first and the plain model property second.
            if (RomUtils.isMiui() || RomUtils.isXiaomi()) {
                @SuppressLint("PrivateApi")
                Class<?> systemProperties = Class.forName("android.os.SystemProperties");
                Method method = systemProperties.getDeclaredMethod("get", String.class, String.class);
                String deviceName = (String) method.invoke(systemProperties, "ro.product.marketname", "");
                if (TextUtils.isEmpty(deviceName)) {
                    deviceName = (String) method.invoke(systemProperties, "ro.product.model", "");
                }
                MobileLogger.debug("DeviceName : " + deviceName);
                // The model is replaced even when both properties are empty; the final line then
                // returns the fallback label, not Build.MODEL. If an exception is thrown before
                // this line, Build.MODEL is kept.
                model = deviceName;
            }
        } catch (Exception error) {
            MobileLogger.error("读取小米品牌的手机型号失败", error);
        }
        return !TextUtils.isEmpty(model) ? model : "未识别型号";
    }

    /**
     * 返回当前的网络类型
     *
     * @return WIFI / VPN / 2G / 3G / 4G / 5G
     */
    public String getNetworkState() {
        if (context == null) {
            return unknownPlaceholder;
        }
        // Android Q 获取 5G 网络状态
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            // On API 29 and above, if both permissions are held, an NR telephony network returns
            // "5G" before any transport check. An exception is logged and the method carries on.
            boolean grant = context.checkSelfPermission(Manifest.permission.ACCESS_NETWORK_STATE) == PackageManager.PERMISSION_GRANTED &&
                    context.checkSelfPermission(Manifest.permission.ACCESS_WIFI_STATE) == PackageManager.PERMISSION_GRANTED;
            if (grant) {
                try {
                    TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
                    if (telephonyManager != null) {
                        if (telephonyManager.getNetworkType() == TelephonyManager.NETWORK_TYPE_NR) {
                            return "5G";
                        }
                    }
                } catch (Exception error) {
                    MobileLogger.error("getNetworkState Android Q 版本获取异常 , " + error);
                }
            }
        }
        // 获取连接状态的管理类
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // From API 23 the first matching transport wins, in the order WIFI, VPN, CELLULAR. No
        // active network, null capabilities or any other transport gives "unknown".
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            Network network = connectivityManager.getActiveNetwork();
            if (network != null) {
                NetworkCapabilities capabilities = connectivityManager.getNetworkCapabilities(network);
                if (capabilities != null) {
                    if (capabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI)) {
                        return "WIFI";
                    } else if (capabilities.hasTransport(NetworkCapabilities.TRANSPORT_VPN)) {
                        return "VPN";
                    } else if (capabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR)) {
                        // For cellular, the finer type comes from the NetworkInfo subtype through
                        // getNetworkTypeName.
                        return getNetworkTypeName(connectivityManager.getActiveNetworkInfo());
                    }
                }
            }
        } else {
            NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
            // Below API 23 only the Wi-Fi and mobile types are recognized; any other type gives
            // "unknown".
            if (networkInfo != null && networkInfo.isAvailable()) {
                if (networkInfo.getType() == ConnectivityManager.TYPE_WIFI) {
                    return "WIFI";
                } else if (networkInfo.getType() == ConnectivityManager.TYPE_MOBILE) {
                    return getNetworkTypeName(networkInfo);
                }
            }
        }
        return unknownPlaceholder;
    }

    /**
     * 获取ROM的中文名称
     *
     * @param context Context
     * @return ROM中文名称
     */
    public String getRomChineseName(Context context) {
        // The checks run in a fixed order and the first match wins. A device that passes both
        // isXiaomi and isMiui gets the isXiaomi label, so reordering the branches changes results.
        // The context parameter is used only by isCoolpad.
        if (RomUtils.isMotorola()) {
            return "摩托罗拉";
        } else if (RomUtils.isLenovo()) {
            return "联想";
        } else if (RomUtils.isMeizu()) {
            return "魅族";
        } else if (RomUtils.isNubia()) {
            return "努比亚";
        } else if (RomUtils.isXiaomi()) {
            return "小米";
        } else if (RomUtils.isRedmi()) {
            return "红米";
        } else if (RomUtils.isMiui()) {
            return "MIUI";
        } else if (RomUtils.isBlackShark()) {
            return "黑鲨";
        } else if (RomUtils.isSamsung()) {
            return "三星";
        } else if (RomUtils.isVivo()) {
            return "ViVo";
        } else if (RomUtils.isASUS()) {
            return "华硕";
        } else if (RomUtils.isHuawei()) {
            return "华为";
        } else if (RomUtils.isHonor()) {
            return "荣耀";
        } else if (RomUtils.isEmui()) {
            return "EMUI";
        } else if (RomUtils.isOppo()) {
            return "OPPO";
        } else if (RomUtils.isRealMe()) {
            return "真我";
        } else if (RomUtils.isOnePlus()) {
            return "一加";
        } else if (RomUtils.isCoolpad(context)) {
            return "酷派";
        } else if (RomUtils.isCoosea()) {
            return "酷赛";
        } else if (RomUtils.isFreeme()) {
            return "卓易";
        } else if (RomUtils.isZTE()) {
            return "中兴";
        } else if (RomUtils.isHinova()) {
            return "中邮通信 Hinova";
        } else if (RomUtils.isNzone()) {
            return "中国移动 NZONE";
        } else if (RomUtils.isTianYi()) {
            return "中国电信 麦芒";
        } else {
            // When no check matches, the text includes Build.MANUFACTURER and Build.BRAND instead
            // of "unknown".
            return "未能识别当前设备 , 制造商 : " + android.os.Build.MANUFACTURER + " , 品牌 : " + android.os.Build.BRAND;
        }
    }

    /**
     * 获取设备唯一标识符 --> UUID
     *
     * @return UUID
     */
    public String getUuId() {
        if (this.context == null) {
            return unknownPlaceholder;
        }
        // The package name is part of the key, so each app keeps its own UUID.
        String key = "MobileDevices-" + this.context.getPackageName() + "-UUID";
        String value = SpUtils.getString(this.context, "MobileDevice", key, "");
        MobileLogger.debug("UUId : " + value);
        // An empty stored value triggers a new random UUID, which is saved. Later calls return the
        // saved value for as long as it stays stored.
        if (TextUtils.isEmpty(value)) {
            value = UUID.randomUUID().toString();
            SpUtils.putValue(this.context, "MobileDevice", key, value);
        }
        return value;
    }

    public void init(Context context) {
        this.context = context;
        // OfficialMsaImpl is created and started only on the first init. Later calls replace the
        // context but keep the existing instance.
        if (officialMsaImpl == null) {
            officialMsaImpl = new OfficialMsaImpl(context);
            officialMsaImpl.startLoading();
        }
    }

    /**
     * 判断当前的网络是否为 WIFI
     *
     * @return 0 不是或者无网络 , 1 WIFI
     */
    public String isWifi() {
        if (this.context == null) {
            return unknownPlaceholder;
        }
        // An unauthorized user gets "0" here, whereas a null context gives "unknown".
        if (!MobileCacheManager.isGrantedPreAuthor(context)) {
            MobileLogger.warn("用户未授权");
            return "0";
        }
        ConnectivityManager connectivityManager = (ConnectivityManager) this.context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // From API 23 the result is "1" only when the active network has Wi-Fi transport. With no
        // active network or null capabilities, execution falls through to "0".
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            Network network = connectivityManager.getActiveNetwork();
            if (network != null) {
                NetworkCapabilities capabilities = connectivityManager.getNetworkCapabilities(network);
                if (capabilities != null) {
                    if (capabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI)) {
                        return "1";
                    } else {
                        return "0";
                    }
                }
            }
        } else {
            NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
            if (networkInfo != null && networkInfo.isAvailable()) {
                MobileLogger.debug("NetWork Type : " + networkInfo.getType());
                // Below API 23, a mobile connection, any other type or no connection all give "0".
                if (networkInfo.getType() == ConnectivityManager.TYPE_WIFI) {
                    return "1";
                } else if (networkInfo.getType() == ConnectivityManager.TYPE_MOBILE) {
                    return "0";
                }
            }
        }
        return "0";
    }
}
