/*
 * Robolectric tests for the device-information layer. MobileManager's getters answer "unknown"
 * before init and hold back device ids until consent is recorded through MobileCacheManager.
 * Network and Build values are faked through Robolectric shadows. EmulatorDetectUtil is checked
 * against Build fields and the operator name. The vendor OAID helpers bind to fake id services:
 * the plain Binder answers synchronously, and the asynchronous IOAIDService stubs check that a
 * helper stays bound until it has read its id, and that a failing remote call does not crash the
 * process. tearDown resets singletons so MobileManager.getInstance() starts uninitialised in each
 * test.
 */
package com.garnelin.mobile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.net.NetworkInfo;
import android.os.Binder;
import android.os.Bundle;
import android.os.DeadObjectException;
import android.os.Handler;
import android.os.Parcel;
import android.os.RemoteException;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import com.garnelin.mobile.aidl.com.hihonor.cloudservice.oaid.IOAIDCallBack;
import com.garnelin.mobile.aidl.com.hihonor.cloudservice.oaid.IOAIDService;
import com.garnelin.mobile.impl.AsusImpl;
import com.garnelin.mobile.impl.CoolPadImpl;
import com.garnelin.mobile.impl.FreemeImpl;
import com.garnelin.mobile.impl.GoogleImpl;
import com.garnelin.mobile.impl.HonorImpl;
import com.garnelin.mobile.impl.HuaWeiImpl;
import com.garnelin.mobile.impl.LenovoImpl;
import com.garnelin.mobile.impl.MsaImpl;
import com.garnelin.mobile.impl.OppoImpl;
import com.garnelin.mobile.impl.SamSungImpl;
import com.garnelin.mobile.manger.MobileCacheManager;
import com.garnelin.simulator.jni.EmulatorDetectUtil;
import com.zennerel.test.TestSupport;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowNetworkCapabilities;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.util.concurrent.atomic.AtomicReference;

@RunWith(RobolectricTestRunner.class)
public class MobileManagerTest {

    @After
    public void tearDown() {
        TestSupport.resetSingletons();
    }

    @Test
    public void gettersAnswerFromTheDeviceAfterConsentOnly() {
        Application app = RuntimeEnvironment.getApplication();
        // Robolectric's secure settings store this value; the manager must return it only after
        // consent.
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "5f3c2a1b0d9e8f77");
        ConnectivityManager connectivity = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // An active LTE mobile connection, so isWifi has something to report after init.
        shadowOf(connectivity).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_MOBILE, TelephonyManager.NETWORK_TYPE_LTE, true, NetworkInfo.State.CONNECTED));
        MobileManager manager = MobileManager.getInstance();
        // Before init, every getter answers "unknown", even though the device values are already
        // set.
        assertEquals("unknown", manager.getAndroidId());
        assertEquals("unknown", manager.isWifi());

        // init alone unlocks network state ("0" for not on Wi-Fi) but not the Android id, which
        // also needs grantedPreAuthor.
        manager.init(app);
        assertEquals("unknown", manager.getAndroidId());
        assertEquals("0", manager.isWifi());
        MobileCacheManager.grantedPreAuthor(app);
        assertEquals("5f3c2a1b0d9e8f77", manager.getAndroidId());

        NetworkCapabilities cellular = ShadowNetworkCapabilities.newInstance();
        shadowOf(cellular).addTransportType(NetworkCapabilities.TRANSPORT_CELLULAR);
        // Network capabilities decide the answer: cellular transport on the LTE network set above
        // reads "4G", and Wi-Fi transport reads "WIFI" with isWifi "1".
        shadowOf(connectivity).setNetworkCapabilities(connectivity.getActiveNetwork(), cellular);
        assertEquals("4G", manager.getNetworkState());
        assertEquals("0", manager.isWifi());
        NetworkCapabilities wifi = ShadowNetworkCapabilities.newInstance();
        shadowOf(wifi).addTransportType(NetworkCapabilities.TRANSPORT_WIFI);
        shadowOf(connectivity).setNetworkCapabilities(connectivity.getActiveNetwork(), wifi);
        assertEquals("WIFI", manager.getNetworkState());
        assertEquals("1", manager.isWifi());

        // Build fields set through ShadowBuild. The brand maps to its Chinese ROM name, and
        // CpuInfo prints the ABI list in Arrays.toString form.
        ShadowBuild.setBrand("samsung");
        ShadowBuild.setModel("SM-G9910");
        ShadowBuild.setSupportedAbis(new String[]{"arm64-v8a", "armeabi-v7a"});
        assertEquals("samsung", manager.getBrand());
        assertEquals("SM-G9910", manager.getModel());
        assertEquals("三星", manager.getRomChineseName(app));
        assertEquals("SUPPORTED_ABIS: [arm64-v8a, armeabi-v7a]", CpuInfo.getInstance().getBasicInfo());
    }

    @Test
    public void emulatorDetectedFromBuildOrOperator() {
        Application app = RuntimeEnvironment.getApplication();
        // A device-like fingerprint, product and hardware give false. Then the operator name
        // "Android" alone, and later the emulator hardware name "ranchu" alone with a normal
        // operator, each give true.
        ShadowBuild.setFingerprint("samsung/o1qzcx/o1q:13/TP1A/G9910ZCU:user/release-keys");
        ShadowBuild.setProduct("o1qzcx");
        ShadowBuild.setHardware("qcom");
        assertFalse(EmulatorDetectUtil.isSimulator(app));
        shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setNetworkOperatorName("Android");
        assertTrue(EmulatorDetectUtil.isSimulator(app));
        shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setNetworkOperatorName("中国移动");
        ShadowBuild.setHardware("ranchu");
        assertTrue(EmulatorDetectUtil.isSimulator(app));
    }

    /**
     * The single id every fake service returns, so each helper's result can be compared with it.
     */
    private static final String OAID = "6f1c2d3e-4b5a-4c7d-8e9f-0a1b2c3d4e5f";

    /** A vendor id service: answers every call with OAID while a client is bound, and is stopped once none is. */
    private static Binder idService(Application app) {
        return new Binder() {
            @Override
            protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
                // Any unbound connection means a client let go. Throwing DeadObjectException then
                // makes a helper that unbinds before reading fail its read.
                if (!shadowOf(app).getUnboundServiceConnections().isEmpty()) {
                    throw new DeadObjectException();
                }
                // The reply follows the AIDL layout, the exception header and then the result
                // string, which is what the helpers' reads expect.
                reply.writeNoException();
                reply.writeString(OAID);
                return true;
            }
        };
    }

    @Test
    public void vendorIdServicesStayBoundWhileTheGettersRead() {
        Application app = RuntimeEnvironment.getApplication();
        // Registers the fake binder for bindService under a null component name.
        shadowOf(app).setComponentNameAndServiceForBindService(null, idService(app));
        DeviceIdHelper[] helpers = {new AsusImpl(app), new CoolPadImpl(app), new FreemeImpl(app), new GoogleImpl(app),
                new HuaWeiImpl(app), new LenovoImpl(app), new MsaImpl(app), new OppoImpl(app), new SamSungImpl(app)};
        for (DeviceIdHelper helper : helpers) {
            // All helpers start first, then one idle of the main looper delivers the queued
            // service connections and the reads.
            helper.startLoading();
        }
        shadowOf(getMainLooper()).idle();
        for (DeviceIdHelper helper : helpers) {
            // The class name in the message tells which helper failed.
            assertEquals(helper.getClass().getSimpleName(), OAID, helper.getOaId());
        }
    }

    @Test
    public void honorOaidArrivesFromTheBoundService() {
        Application app = RuntimeEnvironment.getApplication();
        // The service answers later on the main thread, and only while a client is bound to it.
        shadowOf(app).setComponentNameAndServiceForBindService(null, new IOAIDService.Stub() {
            @Override
            public void requestOaid(IOAIDCallBack callback) {
                // Posting to the main looper makes requestOaid return before the result arrives,
                // as an asynchronous service would.
                new Handler(getMainLooper()).post(() -> {
                    Bundle result = new Bundle();
                    result.putString("oa_id_flag", OAID);
                    try {
                        // The result, code 0 with the id under "oa_id_flag", is delivered only
                        // while no client has unbound, so a helper that unbinds early never gets
                        // it.
                        if (shadowOf(app).getUnboundServiceConnections().isEmpty()) callback.handleResult(0, result);
                    } catch (RemoteException e) {
                        // Turns a remote failure into a test error instead of silently losing it.
                        throw new AssertionError(e);
                    }
                });
            }
        });
        HonorImpl honor = new HonorImpl(app);
        honor.startLoading();
        // Polls up to 5000 ms, because the id arrives only after the posted callback runs.
        TestSupport.waitFor(() -> OAID.equals(honor.getOaId()), 5000);
    }

    @Test
    public void honorRequestThatFailsDoesNotCrashTheApp() throws InterruptedException {
        Application app = RuntimeEnvironment.getApplication();
        // Captures whichever thread the helper uses for the request, so the test can wait for that
        // thread to end.
        AtomicReference<Thread> worker = new AtomicReference<>();
        shadowOf(app).setComponentNameAndServiceForBindService(null, new IOAIDService.Stub() {
            @Override
            public void requestOaid(IOAIDCallBack callback) throws RemoteException {
                worker.set(Thread.currentThread());
                throw new DeadObjectException();
            }
        });
        AtomicReference<Throwable> crash = new AtomicReference<>();
        Thread.UncaughtExceptionHandler previous = Thread.getDefaultUncaughtExceptionHandler();
        // Any exception that escapes the request thread lands here, not in the default handler.
        // The finally block puts the previous handler back for later tests.
        Thread.setDefaultUncaughtExceptionHandler((thread, error) -> crash.set(error));
        try {
            new HonorImpl(app).startLoading();
            // First waits until the request has been made, then joins for up to 5000 ms so any
            // uncaught exception has been reported before the check.
            TestSupport.waitFor(() -> worker.get() != null, 5000);
            worker.get().join(5000);
        } finally {
            Thread.setDefaultUncaughtExceptionHandler(previous);
        }
        // null means the DeadObjectException was handled inside the helper.
        assertNull(crash.get());
    }
}
