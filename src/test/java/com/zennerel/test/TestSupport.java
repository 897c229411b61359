/*
 * Low-level helpers under Flows. resetSingletons wipes static state by reflection between tests,
 * and md5 and platformFid compute expected values. waitFor pumps the Robolectric main looper until
 * a condition holds, which lets a test on the test thread see SDK callbacks posted to that looper.
 */
package com.zennerel.test;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.time.Duration;
import java.util.function.BooleanSupplier;

/**
 * Shared test helpers. Robolectric keeps static fields for the life of the JVM, so the SDK's
 * singletons and static caches are cleared after each test (the next test's application then
 * boots from scratch).
 */
public final class TestSupport {

    /** Classes whose static state the SDK keeps for the life of the process. */
    private static final String[] STATEFUL = {
            "com.zennerel.sdk.MergeSdk", "com.zennerel.sdk.manager.MergeManager", "com.zennerel.sdk.manager.ApiManager",
            "com.zennerel.sdk.PluginRegistry", "com.zennerel.sdk.ApplicationProxy", "com.zennerel.sdk.ActivityLifeCycleProxy",
            "com.zennerel.sdk.UserProxy", "com.zennerel.sdk.PayProxy", "com.zennerel.sdk.SwitchPayProxy",
            "com.zennerel.sdk.ShareProxy", "com.zennerel.sdk.UpdateProxy", "com.zennerel.sdk.EmergencyPlugin",
            "com.zennerel.sdk.channel.ChannelProxyBase", "com.eldaren.usrcck.BstSDKManager", "com.u8.sdk.FawZSDK",
            "com.u8.sdk.U8SDK", "com.garnelin.ui.message.MessageManager", "com.garnelin.request.request.JsonUrlRequest",
            "com.garnelin.permission.manager.PermissionManager", "com.garnelin.mobile.MobileManager",
            "com.garnelin.mobile.base.BaseManager", "com.garnelin.mobile.CpuInfo", "com.sdk.treaty.TreatyManager",
            "com.crash.base.CrashReportManager", "com.mobile.msa.MsaManager", "com.garnelin.eventbus.EventBus",
            "com.sdk.emergency.manager.EmergencyManager",
    };

    private TestSupport() {
    }

    /** Clears the static instances and caches of the SDK's singletons. */
    public static void resetSingletons() {
        for (String name : STATEFUL) {
            try {
                // getDeclaredFields returns only the class's own fields, so a superclass's statics
                // are cleared only if that class is listed too.
                for (Field field : Class.forName(name).getDeclaredFields()) {
                    int modifiers = field.getModifiers();
                    // Only static, non-final, reference-typed fields are nulled: finals cannot be
                    // set this way and primitives cannot take null, so static counters and flags
                    // keep their values.
                    if (Modifier.isStatic(modifiers) && !Modifier.isFinal(modifiers) && !field.getType().isPrimitive()) {
                        field.setAccessible(true);
                        field.set(null, null);
                    }
                }
            } catch (ClassNotFoundException | IllegalAccessException e) {
                // A listed class missing from the classpath fails the reset instead of being
                // skipped.
                throw new IllegalStateException(name, e);
            }
        }
    }

    /** MD5 of the UTF-8 text, as 32 lower-case hex digits. */
    public static String md5(String value) throws Exception {
        // Signum 1 reads the digest as unsigned. %032x pads with leading zeros, so a digest that
        // starts with zero bits still gives 32 digits.
        return String.format("%032x", new BigInteger(1, MessageDigest.getInstance("MD5").digest(value.getBytes(StandardCharsets.UTF_8))));
    }

    /** The platform stand-in's fid for a channel account: "fx" and the first 16 hex digits of MD5("2001/" + account). */
    public static String platformFid(String account) throws Exception {
        // Keeps 16 of the 32 hex digits, so a fid is always 18 characters long.
        return "fx" + md5("2001/" + account).substring(0, 16);
    }

    /** Runs the main looper, moving the clock on in small steps, until the condition holds. */
    public static void waitFor(BooleanSupplier condition, long timeoutMillis) {
        // The deadline is wall-clock time; the looper clock moved by idleFor does not count toward
        // it.
        long end = System.currentTimeMillis() + timeoutMillis;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("condition not reached in " + timeoutMillis + " ms");
            }
            // idleFor moves the paused main looper's clock 50 ms and runs what falls due, so
            // delayed posts fire. The 10 ms sleep gives work on other threads time to post back.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                // An interrupt restores the flag and returns without the condition holding and
                // without failing.
                return;
            }
        }
        // A last idle runs whatever was posted in the pass that made the condition true.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
