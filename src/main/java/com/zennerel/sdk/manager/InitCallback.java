/*
 * Handles the server reply to the SDK init request. On success it stores the raw reply in
 * MergeManager's channel config and parses several things out of it: channel ids, update settings,
 * preset emergency-package credentials and ad mediation settings. It then initializes the
 * emergency, user, pay and update plugins, plus the share plugin when that plugin is registered.
 * It writes straight into MergeManager's package-private fields, so it must run after initSdk has
 * set the activity and properties. Any exception while parsing or initializing is routed into
 * onFailed, which clears the initialized flag and reports code 404101.
 */
package com.zennerel.sdk.manager;

import android.text.TextUtils;

import com.crash.base.CrashReportManager;
import com.zennerel.ads.platform.models.AdPlatform;
import com.zennerel.ads.platform.models.MediationAdapterConfig;
import com.zennerel.ads.platform.models.MergeAdsPlatformInitConfig;
import com.zennerel.sdk.AdsManagerProxy;
import com.zennerel.sdk.EmergencyPlugin;
import com.zennerel.sdk.PayProxy;
import com.zennerel.sdk.ShareProxy;
import com.zennerel.sdk.UpdateProxy;
import com.zennerel.sdk.UserProxy;
import com.zennerel.sdk.interfaces.api.IApiCallback;
import com.zennerel.sdk.models.config.MergeUpdateConfig;
import com.garnelin.logger.utils.Logger;
import com.sdk.common.utils.Base64;
import com.garnelin.mobile.SpUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONObject;

class InitCallback implements IApiCallback {

    /**
     * The manager whose channel config, flags and update config this callback overwrites; it is
     * the caller's own instance, not a copy.
     */
    final MergeManager mergeManager;

    InitCallback(MergeManager manager) {
        this.mergeManager = manager;
    }

    @Override
    public void onFailed(String errorMsg) {
        // Resetting the flag lets a later initSdk call through instead of having it refused as a
        // repeat; onResult with 404101 also runs checkUpdate.
        mergeManager.sdkInitialized = false;
        mergeManager.onResult(404101, errorMsg);
    }

    @Override
    public void onSuccess(String msg, String data) {
        // The raw reply is stored first and then re-read through the getter, so the JSON parsed
        // below is whatever the config now holds.
        mergeManager.getChannelConfig().setInitChannelInfo(data);
        try {
            final JSONObject rootObject = new JSONObject(mergeManager.getChannelConfig().getInitChannelInfo());
            // The same sdkChannelID and subChannelId feed both the login and the pay channel;
            // missing keys give 0 and "0", which replace the meta-data sub channel that initSdk
            // stored earlier.
            mergeManager.getChannelConfig().setSdkChannelId(rootObject.optInt("sdkChannelID", 0));
            mergeManager.getChannelConfig().setSdkSubChannelId(rootObject.optString("subChannelId", "0"));
            mergeManager.getChannelConfig().setPayChannelId(rootObject.optInt("sdkChannelID", 0));
            mergeManager.getChannelConfig().setPaySubChannelId(rootObject.optString("subChannelId", "0"));

            // Crash reports are tagged with the app id and three channel pairs, each written as
            // id-subId, e.g. local channel 2 with sub channel 0 becomes "2-0".
            CrashReportManager.getInstance().uploadExtensionInfo("MergeAppId", mergeManager.getAppId());
            CrashReportManager.getInstance().uploadExtensionInfo("LocalChannel", mergeManager.getChannelConfig().getLocalChannelId() + "-" + mergeManager.getChannelConfig().getLocalSubChannelId());
            CrashReportManager.getInstance().uploadExtensionInfo("SdkChannel", mergeManager.getChannelConfig().getSdkChannelId() + "-" + mergeManager.getChannelConfig().getSdkSubChannelId());
            CrashReportManager.getInstance().uploadExtensionInfo("PayChannel", mergeManager.getChannelConfig().getPayChannelId() + "-" + mergeManager.getChannelConfig().getPaySubChannelId());

            // reportActivation skips the request when MergeSdkCache already marks the app as
            // active.
            mergeManager.reportActivation();
            // Login switching is on whenever the server channel differs from the packaged one; a
            // reply without sdkChannelID gives 0, so any local id other than 0 then counts as
            // switched.
            mergeManager.switchingLogin = mergeManager.getChannelConfig().getLocalChannelId() != mergeManager.getChannelConfig().getSdkChannelId();
            Logger.debug("isSwitchLogin : " + mergeManager.switchingLogin);

            // Only non-empty preset credentials are saved under GameEmergency, so a reply without
            // user or pwd keeps whatever login later reads back.
            if (mergeManager.isEmergencyPackage()) {
                final String extension = rootObject.optString("extension");
                if (!TextUtils.isEmpty(extension))
                    Logger.debug("extension : " + new String(Base64.decode(extension)));

                String username = rootObject.optString("user");
                String password = rootObject.optString("pwd");
                Logger.debug("username : " + username);
                if (!TextUtils.isEmpty(username))
                    SpUtils.putValue(mergeManager.getGameActivity(), "GameEmergency", "username", username);
                if (!TextUtils.isEmpty(password))
                    SpUtils.putValue(mergeManager.getGameActivity(), "GameEmergency", "password", password);
            }

            // Missing update flags default to 0 and the URL to empty; checkUpdate reads this
            // config when init later succeeds or fails.
            mergeManager.updateConfig = new MergeUpdateConfig(
                    rootObject.optInt("isUpdateGame", 0),
                    rootObject.optInt("isUpdate", 0),
                    rootObject.optString("updateURL", ""));
            Logger.debug("Update Game Config : " + mergeManager.getUpdateConfig());

            // adInitParams is Base64 text that decodes to a JSON object keyed by arbitrary ids,
            // with one entry per mediation platform.
            if (mergeManager.isAdPluginSupported()) {
                String initData = rootObject.optString("adInitParams", "");
                // An absent adInitParams skips ad setup without any report, while a decoded value
                // that is empty or "[]" reports 404110 and init carries on.
                if (!initData.isEmpty()) {
                    initData = new String(Base64.decode(initData));
                    Logger.debug("Advertising InitData : " + initData);

                    if (!TextUtils.isEmpty(initData) && !initData.equals("[]")) {
                        MergeAdsPlatformInitConfig initConfig = new MergeAdsPlatformInitConfig();
                        List<MediationAdapterConfig> adConfig = new ArrayList<>();
                        JSONObject initObject = new JSONObject(initData);
                        Iterator<String> iterator = initObject.keys();

                        while (iterator.hasNext()) {
                            // getJSONObject and getString throw when a field is missing, which
                            // aborts the whole init through the outer catch rather than skipping
                            // one platform.
                            final JSONObject object = initObject.getJSONObject(iterator.next());
                            // mediaParameterList holds a JSON-encoded string, so it has to be
                            // parsed a second time to reach the media fields.
                            final JSONObject childData = new JSONObject(object.getString("mediaParameterList"));
                            Logger.debug("Child Data : " + childData);

                            MediationAdapterConfig config = new MediationAdapterConfig();
                            config.setAdPlatform(AdPlatform.fromId(object.getString("ADPlatformID")));
                            config.setAppId(childData.optString("mediaAppID", ""));
                            config.setAppKey(childData.optString("mediaAppKey", ""));
                            config.setAppName(childData.optString("mediaAppName", ""));
                            adConfig.add(config);
                        }
                        initConfig.setMediationAdapterConfigList(adConfig);

                        AdsManagerProxy.getInstance().init(
                                mergeManager.getGameActivity(),
                                initConfig
                        );
                    } else {
                        mergeManager.onResult(404110, "广告配置错误");
                    }
                }

                final String adExtension = rootObject.optString("adExtension");
                if (!TextUtils.isEmpty(adExtension)) {
                    Logger.debug("Advertising extension : " + new String(Base64.decode(adExtension)));
                }
            }

            // These plugins start whether the ad branch succeeded or reported 404110; an exception
            // from any of them still ends in onFailed.
            EmergencyPlugin.getInstance().init(mergeManager.getGameActivity());
            UserProxy.getInstance().init(mergeManager.getGameActivity());
            PayProxy.getInstance().init(mergeManager.getGameActivity());
            UpdateProxy.getInstance().init(mergeManager.getGameActivity());

            if (mergeManager.isSharePluginSupported()) {
                ShareProxy.getInstance().init(mergeManager.getGameActivity());
            } else {
                Logger.warn("不支持分享插件");
            }
        } catch (Exception ex) {
            Logger.error(ex);
            onFailed("初始化数据解析失败");
        }
    }
}
