/*
 * Maps integer plugin types to class names and builds instances of them through reflection. The
 * constructor seeds type 9 and, if its class loads, type 4. loadConfig then adds entries from the
 * merge_plugin_config.xml asset plus a default for type 13. Each proxy calls createPlugin with its
 * type and gets a fresh instance or null.
 */
package com.zennerel.sdk;

import android.content.Context;
import android.text.TextUtils;
import android.util.Xml;

import com.zennerel.sdk.models.params.PropertiesParams;
import com.garnelin.logger.utils.Logger;
import com.sdk.common.utils.AssetsUtils;

import java.io.StringReader;
import java.lang.reflect.Constructor;
import java.util.HashMap;
import java.util.Map;

import org.xmlpull.v1.XmlPullParser;

/**
 * Description:接入插件注册对象
 */
public class PluginRegistry {

    private volatile static PluginRegistry instance;

    /**
     * A plain HashMap that is only ever added to, and each type keeps the first class name it was
     * given.
     */
    private final Map<Integer, String> plugins;

    private PluginRegistry() {
        plugins = new HashMap<>();
        plugins.put(9, "com.zennerel.channel.ChannelActivityLifeCycle");

        try {
            // Probes for the ads class so that type 4 is registered only when the class is on the
            // classpath.
            Class.forName("com.zennerel.ads.platform.MergeAdsManager");
            plugins.put(4, "com.zennerel.ads.platform.MergeAdsManager");
        } catch (Exception e) {
            Logger.warn("不支持广告插件");
        }
    }

    public static PluginRegistry getInstance() {
        if (instance == null) {
            synchronized (PluginRegistry.class) {
                if (instance == null) {
                    instance = new PluginRegistry();
                }
            }
        }
        return instance;
    }

    public void loadConfig(Context context) {
        try {
            String content = AssetsUtils.getAssetsConfig(context, "merge_plugin_config.xml");
            if (TextUtils.isEmpty(content)) {
                Logger.error("merge_plugin_config.xml 不存在");
                return;
            }
            XmlPullParser parser = Xml.newPullParser();
            parser.setInput(new StringReader(content));
            Logger.debug("Supported Plugin : " + plugins);

            for (int eventType = parser.getEventType(); eventType != XmlPullParser.END_DOCUMENT; eventType = parser.next()) {
                if (eventType == XmlPullParser.START_TAG) {
                    switch (parser.getName()) {
                        case "plugin":
                            // Attributes are read by position, not by name: the first is the class
                            // name and the second the type. A non-numeric type throws, which ends
                            // the loop and skips the type 13 default below.
                            String className = parser.getAttributeValue(0);
                            int type = Integer.parseInt(parser.getAttributeValue(1));

                            // An existing type keeps its current class, and the config entry is
                            // only logged. Example: an XML entry with type 9 leaves
                            // ChannelActivityLifeCycle in place.
                            if (plugins.containsKey(type)) {
                                Logger.error("Support Plugin Type : " + type + " , name : " + className + " Already Config in , now Replace " + plugins.get(type));
                            } else {
                                plugins.put(type, className);

                                Logger.debug("Current Supported Plugin Type : " + type + " , name : " + className);
                            }
                            break;
                    }
                }
            }

            // Reached only if parsing finished. A missing or empty asset returns earlier, and type
            // 13 is then absent.
            if (!plugins.containsKey(13)) {
                plugins.put(13, "com.update.base.BaseUpdate");
            }
        } catch (Exception e) {
            Logger.error(e);
        }
    }

    public boolean containsPlugin(int type){
        return !plugins.isEmpty() && plugins.containsKey(type);
    }

    public String getPluginName(int type){
        return plugins.containsKey(type) ? plugins.get(type) : "";
    }


    public PropertiesParams getDeveloperConfig(Context context) {
        Map<String, String> objectMap = AssetsUtils.getAssetPropConfig(context, "merge_developer_config.properties");
        if (objectMap != null) {
            return new PropertiesParams(objectMap);
        }
        return null;
    }

    public Object instantiate(String className) {
        Logger.debug("Init Plugin Name : " + className);
        try {
            Class<?> cls = Class.forName(className);
            Constructor<?> constructor = cls.getDeclaredConstructor();
            return constructor.newInstance();
        } catch (Exception e) {
            Logger.error(e);
        }

        return null;
    }

    public Object createPlugin(int type) {
        if (containsPlugin(type)) {
            String classname = getPluginName(type);
            // Empty only when the config gave an empty class attribute for this type.
            if (classname != null && !classname.isEmpty()) {
                try {
                    // Needs a no-argument constructor. Any failure gives null and is logged as a
                    // class-not-found message, whatever the cause.
                    return Class.forName(classname).getDeclaredConstructor().newInstance();
                } catch (Exception e) {
                    Logger.error("ClassNotFoundException : " + classname);
                    return null;
                }
            } else {
                Logger.warn("The Config of the MergeSDK is Not Support Plugin Type : " + type + "  , Plugin Name : " + classname);
            }
        } else {
            Logger.warn("The Config of the MergeSDK is Not Support Plugin Type : " + type);
        }
        return null;
    }
}
