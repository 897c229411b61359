/*
 * Picks identifier sources for the current device and serves OAID, VAID, AAID and UDID from them,
 * with a cache for each id. init, run once with a Context, stops early on x86 devices whose CPU
 * model name mentions Intel or AMD. Otherwise it chooses a vendor helper through RomUtils checks,
 * falls back to MSA and then Google, and starts loading. Each getter then tries its cached field,
 * officialMsaImpl, officialIdHelper and deviceIdHelper in turn, and isSupport asks those three
 * sources in the same order.
 */
package com.garnelin.mobile;

import android.content.Context;
import android.text.TextUtils;

import com.garnelin.mobile.base.BaseManager;
import com.garnelin.mobile.impl.AsusImpl;
import com.garnelin.mobile.impl.CoolPadImpl;
import com.garnelin.mobile.impl.CooseaImpl;
import com.garnelin.mobile.impl.FreemeImpl;
import com.garnelin.mobile.impl.GoogleImpl;
import com.garnelin.mobile.impl.HonorImpl;
import com.garnelin.mobile.impl.HuaWeiImpl;
import com.garnelin.mobile.impl.LenovoImpl;
import com.garnelin.mobile.impl.MeiZuImpl;
import com.garnelin.mobile.impl.MiImpl;
import com.garnelin.mobile.impl.MsaImpl;
import com.garnelin.mobile.impl.NubiaImpl;
import com.garnelin.mobile.impl.OppoImpl;
import com.garnelin.mobile.impl.SamSungImpl;
import com.garnelin.mobile.impl.ViVoImpl;
import com.garnelin.mobile.impl.official.OfficialHonorImpl;
import com.garnelin.mobile.impl.official.OfficialHuaWeiImpl;
import com.garnelin.mobile.utils.RomUtils;

public class MobileManager extends BaseManager {

    /**
     * Static caches, one per id kind. Each getter writes whatever its last tried source returned
     * into its own field, valid or not, and nothing else touches these fields after the
     * constructor.
     */
    private static String oaId;
    private static String udId;
    private static String vaId;
    private static String aaId;
    private static volatile MobileManager instance;

    /**
     * Runs once through getInstance, so the caches are blanked a single time and then kept for the
     * life of the process.
     */
    private MobileManager() {
        oaId = "";
        udId = "";
        vaId = "";
        aaId = "";
    }


    /**
     * Reads /proc/cpuinfo through CpuInfo, passes each line through DigestUtil.parseLine and keeps
     * the first one whose lowercase form starts with "modelname". It returns true when that line
     * mentions intel or amd in any case: a parsed line "modelname:Intel Atom" gives true, while
     * text with no such line gives false. Any exception is logged and also gives false.
     */
    private boolean isIntelOrAmdCpu() {
        MobileLogger.debug("isRunInterOrAmd");
        try {
            CpuInfo cpuInfo = CpuInfo.getInstance();
            String detailInfo = cpuInfo.getDetailInfo();
            MobileLogger.debug("CPU Info : " + detailInfo);
            // getDetailInfo ends every line with a newline, so text without one means nothing was
            // read, and the method falls through to false.
            if (detailInfo.contains("\n")) {
                String modelName = "";
                String[] split = detailInfo.split("\n");
                for (String line : split) {
                    line = DigestUtil.parseLine(line);
                    if (line.toLowerCase().startsWith("modelname")) {
                        modelName = line;
                        break;
                    }
                }
                MobileLogger.debug("Model Name : " + modelName);
                return !TextUtils.isEmpty(modelName) && (modelName.toLowerCase().contains("intel") || modelName.toLowerCase().contains("amd"));
            }
        } catch (Exception e) {
            MobileLogger.error("检查设备是否使用 Intel 或 AMD CPU。", e);
        }
        return false;
    }

    /**
     * Lowercases the Build ABI summary and looks for "x86", which matches both x86 and x86_64
     * entries; on an exception it logs and returns false.
     */
    private boolean isRunOnX86() {
        MobileLogger.debug("isRunX86");
        try {
            CpuInfo cpuInfo = CpuInfo.getInstance();
            String cpuBase = cpuInfo.getBasicInfo();
            MobileLogger.debug("CPU Info : " + cpuBase);
            return cpuBase.toLowerCase().contains("x86");
        } catch (Exception e) {
            MobileLogger.error("检查设备是否运行在 x86 架构上", e);
        }
        return false;
    }

    /**
     * 获取当前的单例对象
     *
     * @return MobileManager 实例
     */
    public static MobileManager getInstance() {
        // Double-checked locking on the class; the volatile field keeps an unlocked reader from
        // seeing a half-built instance.
        if (instance == null) {
            synchronized (MobileManager.class) {
                if (instance == null) {
                    instance = new MobileManager();
                }
            }
        }
        return instance;
    }

    /**
     * Lookup order is cache, officialMsaImpl, officialIdHelper, deviceIdHelper. Each tried source
     * overwrites the cache even when its value fails the check. "unknown" is returned but never
     * stored.
     */
    public String getAaId() {
        MobileLogger.debug("Mobile Manager Get AaId");
        // A cached value that passes the check ends the lookup, so once any source has given a
        // valid AAID, no source is asked again.
        boolean isValid = isValidAaId(aaId);
        MobileLogger.debug("Cache Msa AaId : " + aaId + " , Checked : " + isValid);
        if (isValid) {
            return aaId;
        }
        // A source is tried only when it exists and reports support at the moment of this call; an
        // unsupported source leaves the cache untouched.
        if (officialMsaImpl != null && officialMsaImpl.isSupport()) {
            aaId = officialMsaImpl.getAaId();
            isValid = isValidAaId(aaId);
            MobileLogger.debug("Official Msa AaId : " + aaId + " , Checked : " + isValid);
            if (isValid) {
                return aaId;
            }
        }
        if (officialIdHelper != null && officialIdHelper.isSupport()) {
            aaId = officialIdHelper.getAaId();
            isValid = isValidAaId(aaId);
            MobileLogger.debug("Official Impl AaId : " + aaId + " , Checked : " + isValid);
            if (isValid) {
                return aaId;
            }
        }
        // Example: officialMsaImpl is null, officialIdHelper gives a value that fails isValidAaId,
        // and deviceIdHelper gives a valid one. The cache ends up holding the valid value, and the
        // next call returns it straight away.
        if (deviceIdHelper != null && deviceIdHelper.isSupport()) {
            aaId = deviceIdHelper.getAaId();
            isValid = isValidAaId(aaId);
            MobileLogger.debug("Impl AaId : " + aaId + " , Checked : " + isValid);
            if (isValid) {
                return aaId;
            }
        }
        // aaId now holds the last value tried, or the old cache if no source was tried, so the
        // next call runs the whole chain again.
        return "unknown";
    }

    /**
     * Same order as getAaId, but values are checked with isValidOaId.
     */
    public String getOaId() {
        MobileLogger.debug("Mobile Manager Get OaId");
        // Only the OAID cache is checked here; the other three ids keep their own fields and
        // checks, so one can be cached while another is not.
        boolean isValid = isValidOaId(oaId);
        MobileLogger.debug("Cache Msa OaId : " + oaId + " , Checked : " + isValid);
        if (isValid) {
            return oaId;
        }
        if (officialMsaImpl != null && officialMsaImpl.isSupport()) {
            oaId = officialMsaImpl.getOaId();
            isValid = isValidOaId(oaId);
            MobileLogger.debug("Official Msa OaId : " + oaId + " , Checked : " + isValid);
            if (isValid) {
                return oaId;
            }
        }
        if (officialIdHelper != null && officialIdHelper.isSupport()) {
            oaId = officialIdHelper.getOaId();
            isValid = isValidOaId(oaId);
            MobileLogger.debug("Official Impl OaId : " + oaId + " , Checked : " + isValid);
            if (isValid) {
                return oaId;
            }
        }
        if (deviceIdHelper != null && deviceIdHelper.isSupport()) {
            oaId = deviceIdHelper.getOaId();
            isValid = isValidOaId(oaId);
            MobileLogger.debug("Impl OaId : " + oaId + " , Checked : " + isValid);
            if (isValid) {
                return oaId;
            }
        }
        // As with AAID, a failed run leaves the last source's value in oaId, and the next call
        // retries every source.
        return "unknown";
    }

    /**
     * Same order as getAaId, but values are checked with isValidUdId.
     */
    public String getUdId() {
        MobileLogger.debug("Mobile Manager Get UdId");
        // A UDID cached by an earlier call is returned without asking any source.
        boolean isValid = isValidUdId(udId);
        MobileLogger.debug("Cache Msa UdId : " + udId + " , Checked : " + isValid);
        if (isValid) {
            return udId;
        }
        if (officialMsaImpl != null && officialMsaImpl.isSupport()) {
            udId = officialMsaImpl.getUdId();
            isValid = isValidUdId(udId);
            MobileLogger.debug("Official Msa UdId : " + udId + " , Checked : " + isValid);
            if (isValid) {
                return udId;
            }
        }
        if (officialIdHelper != null && officialIdHelper.isSupport()) {
            udId = officialIdHelper.getUdId();
            isValid = isValidUdId(udId);
            MobileLogger.debug("Official Impl UdId : " + udId + " , Checked : " + isValid);
            if (isValid) {
                return udId;
            }
        }
        if (deviceIdHelper != null && deviceIdHelper.isSupport()) {
            udId = deviceIdHelper.getUdId();
            isValid = isValidUdId(udId);
            MobileLogger.debug("Impl UdId : " + udId + " , Checked : " + isValid);
            if (isValid) {
                return udId;
            }
        }
        // Reaching here means no source is currently supported, or none gave a UDID that passes
        // isValidUdId.
        return "unknown";
    }

    /**
     * Same order as getAaId, but values are checked with isValidVaId.
     */
    public String getVaId() {
        MobileLogger.debug("Mobile Manager Get VaId");
        boolean isValid = isValidVaId(vaId);
        MobileLogger.debug("Cache Msa VaId : " + vaId + " , Checked : " + isValid);
        if (isValid) {
            return vaId;
        }
        if (officialMsaImpl != null && officialMsaImpl.isSupport()) {
            vaId = officialMsaImpl.getVaId();
            isValid = isValidVaId(vaId);
            MobileLogger.debug("Official Msa VaId : " + vaId + " , Checked : " + isValid);
            if (isValid) {
                return vaId;
            }
        }
        if (officialIdHelper != null && officialIdHelper.isSupport()) {
            vaId = officialIdHelper.getVaId();
            isValid = isValidVaId(vaId);
            MobileLogger.debug("Official Impl VaId : " + vaId + " , Checked : " + isValid);
            if (isValid) {
                return vaId;
            }
        }
        if (deviceIdHelper != null && deviceIdHelper.isSupport()) {
            vaId = deviceIdHelper.getVaId();
            isValid = isValidVaId(vaId);
            MobileLogger.debug("Impl VaId : " + vaId + " , Checked : " + isValid);
            if (isValid) {
                return vaId;
            }
        }
        // A later call can still succeed once any source begins to give a VAID that passes
        // isValidVaId.
        return "unknown";
    }

    @Override
    public void init(Context context) {
        // A set context marks an earlier init, so a repeated call only logs a warning and changes
        // nothing.
        if (this.context != null) {
            MobileLogger.warn("Mobile 重复初始化");
            return;
        }
        // super.init runs before the CPU checks, so even a call that stops at the x86 test below
        // counts as the first init, and later calls meet the guard above.
        super.init(context);
        boolean runX86 = isRunOnX86();
        boolean runInterOrAmd = isIntelOrAmdCpu();
        MobileLogger.debug("runX86 : " + runX86 + " , runInterOrAmd : " + runInterOrAmd);
        // Both must hold: an x86 ABI whose model name names neither Intel nor AMD still goes on to
        // vendor detection. Stopping here picks no helper and starts no loading, so the getters
        // can only use their caches and whatever sources were already set.
        if (runX86 && runInterOrAmd) {
            MobileLogger.warn("x86 架构 , Intel or Amd 芯片 不进行处理OAID逻辑");
            return;
        }
        MobileLogger.debug("Brand : " + getBrand() + " , Model : " + getModel());
        MobileLogger.debug("init , Rom : " + getRomChineseName(context));

        // 判断是否是 OPPO
        if (RomUtils.isOppo() || RomUtils.isRealMe() || RomUtils.isOnePlus()) {
            // These checks are separate ifs, not else-if, so when several match, the last matching
            // block decides deviceIdHelper. Only the Huawei and Honor blocks also set
            // officialIdHelper.
            deviceIdHelper = new OppoImpl(context);
        }
        // 判断是否是 XIAOMI
        if (RomUtils.isMiui() || RomUtils.isRedmi() || RomUtils.isXiaomi() | RomUtils.isBlackShark()) {
            deviceIdHelper = new MiImpl(context);
        }
        // 判断是否是 HUAWEI
        if (RomUtils.isHuawei() || RomUtils.isEmui()) {
            deviceIdHelper = new HuaWeiImpl(context);
            officialIdHelper = new OfficialHuaWeiImpl(context);
        }
        // 判断是否是 荣耀
        if (RomUtils.isHonor()) {
            // A device where both isHuawei and isHonor are true ends up with HonorImpl and
            // OfficialHonorImpl, since this block runs after the Huawei one.
            deviceIdHelper = new HonorImpl(context);
            officialIdHelper = new OfficialHonorImpl(context);
        }
        // 判断是否是 Vivo
        if (RomUtils.isVivo()) {
            deviceIdHelper = new ViVoImpl(context);
        }
        // 判断是否是 三星
        if (RomUtils.isSamsung()) {
            deviceIdHelper = new SamSungImpl(context);
        }
        // 判断是否是 nubia
        if (RomUtils.isNubia()) {
            deviceIdHelper = new NubiaImpl(context);
        }
        // 判断是否是 MeiZu
        if (RomUtils.isMeizu()) {
            deviceIdHelper = new MeiZuImpl(context);
        }
        // 判断是否是 lenovo
        if (RomUtils.isLenovo() || RomUtils.isMotorola()) {
            deviceIdHelper = new LenovoImpl(context);
        }
        // 判断是否是 coolpad
        if (RomUtils.isCoolpad(context)) {
            deviceIdHelper = new CoolPadImpl(context);
        }
        // 判断是否是 asus
        if (RomUtils.isASUS()) {
            deviceIdHelper = new AsusImpl(context);
        }
        // 判断是否是 coosea
        if (RomUtils.isCoosea()) {
            deviceIdHelper = new CooseaImpl(context);
        }
        // 判断是否是 freeme
        if (RomUtils.isFreeme()) {
            deviceIdHelper = new FreemeImpl(context);
        }
        // 未匹配到厂商时，依次尝试MSA与Google的获取方式
        if (deviceIdHelper == null) {
            // Used only when no vendor matched. MsaImpl is kept when isSupport returns true and is
            // otherwise cleared, so the Google source gets a turn.
            deviceIdHelper = new MsaImpl(context);
            if (deviceIdHelper.isSupport()) {
                MobileLogger.warn("设备不支持移动安全联盟获取OAID");
            } else {
                deviceIdHelper = null;
            }
        }
        if (deviceIdHelper == null) {
            // Last fallback; if it also reports no support, deviceIdHelper stays null and no
            // vendor source is loaded.
            deviceIdHelper = new GoogleImpl(context);
            if (deviceIdHelper.isSupport()) {
                MobileLogger.warn("设备不支持Google服务框架获取OAID");
            } else {
                deviceIdHelper = null;
            }
        }
        MobileLogger.debug("Official Msa : " + officialMsaImpl);
        MobileLogger.debug("Official Impl : " + officialIdHelper);
        MobileLogger.debug("Impl : " + deviceIdHelper);
        // Only supported sources get startLoading, and officialMsaImpl is not started here. A
        // vendor helper that reports no support logs an error instead, while a null helper logs
        // nothing.
        if (officialIdHelper != null && officialIdHelper.isSupport()) {
            officialIdHelper.startLoading();
        }
        if (deviceIdHelper != null) {
            if (deviceIdHelper.isSupport()) {
                deviceIdHelper.startLoading();
            } else {
                MobileLogger.error("设备不支持获取OAID");
            }
        }
    }

    /**
     * Returns true at the first source that exists and reports support, checking officialMsaImpl,
     * officialIdHelper, then deviceIdHelper; with all three null or unsupported it returns false.
     * It does not look at the cached ids.
     */
    public boolean isSupport() {
        boolean isSupport = false;
        if (officialMsaImpl != null) {
            isSupport = officialMsaImpl.isSupport();
            MobileLogger.debug("Official Msa Support : " + isSupport);
        }
        if (!isSupport && officialIdHelper != null) {
            isSupport = officialIdHelper.isSupport();
            MobileLogger.debug("Official Impl Support : " + isSupport);
        }
        if (!isSupport && deviceIdHelper != null) {
            isSupport = deviceIdHelper.isSupport();
            MobileLogger.debug("Impl Support : " + isSupport);
        }
        return isSupport;
    }
}
