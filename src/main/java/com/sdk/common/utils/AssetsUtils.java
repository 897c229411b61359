/*
 * Reads files packaged in the app's assets through the context's AssetManager: whole text files,
 * properties files as a map, or just whether a file opens. Each method opens and closes its own
 * stream with try-with-resources. An IOException becomes a fixed return value instead of an
 * exception.
 */
package com.sdk.common.utils;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

/**
 * 读取 assets 目录内的文件
 */
public abstract class AssetsUtils {

    /**
     * 读取 assets 内的文本文件
     *
     * @param context  上下文
     * @param fileName assets 内的文件路径
     * @return 文件的全部内容（UTF-8），文件不存在或读取失败时返回 ""
     */
    public static String getAssetsConfig(Context context, String fileName) {
        try (InputStream inputStream = context.getAssets().open(fileName)) {
            ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
            // Collects all bytes in 4 KB chunks and decodes once at the end, so a UTF-8 character
            // split between two chunks still decodes correctly.
            byte[] buffer = new byte[4096];
            int length;
            while ((length = inputStream.read(buffer)) != -1) {
                outputStream.write(buffer, 0, length);
            }
            return new String(outputStream.toByteArray(), StandardCharsets.UTF_8);
        } catch (IOException e) {
            // An empty file and a missing one both give "", so callers cannot tell them apart.
            return "";
        }
    }

    /**
     * 读取 assets 内的 properties 文件
     * <p>
     * The file is read as UTF-8, so values may hold Chinese text as written.
     *
     * @param context  上下文
     * @param fileName assets 内的文件路径
     * @return 键值对，文件不存在或读取失败时返回 null
     */
    public static Map<String, String> getAssetPropConfig(Context context, String fileName) {
        try (InputStream inputStream = context.getAssets().open(fileName)) {
            Properties properties = new Properties();
            // The Reader overload of Properties.load takes characters as decoded here; the
            // InputStream overload would read ISO 8859-1.
            properties.load(new InputStreamReader(inputStream, StandardCharsets.UTF_8));
            Map<String, String> config = new HashMap<>();
            for (String name : properties.stringPropertyNames()) {
                config.put(name, properties.getProperty(name));
            }
            return config;
        } catch (IOException e) {
            // Null rather than an empty map, so callers must check; an existing empty file gives
            // an empty map.
            return null;
        }
    }

    /**
     * assets 内是否存在该文件
     *
     * @param context  上下文
     * @param fileName assets 内的文件路径
     * @return 文件能被打开时返回 true
     */
    public static boolean hasFile(Context context, String fileName) {
        try (InputStream ignored = context.getAssets().open(fileName)) {
            return true;
        } catch (IOException e) {
            return false;
        }
    }
}
