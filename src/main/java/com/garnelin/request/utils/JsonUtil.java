/*
 * Copies a JSONObject with its top-level keys in ascending order. The keys go into a TreeSet and
 * are then put one by one into a new JSONObject. Nested objects and arrays are shared with the
 * source, not copied, and keep their own order.
 */
package com.garnelin.request.utils;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Iterator;
import java.util.TreeSet;

/**
 * JSON 工具类
 */
public class JsonUtil {

    private JsonUtil() {
    }

    /**
     * 按键的升序重新排列 JSONObject 的第一层键值。请求签名基于排序后的 toString()，所以顺序必须固定。
     *
     * @param src 原始数据
     * @return 新的、键有序的 JSONObject
     */
    public static JSONObject sortJSONObject(JSONObject src) {
        // TreeSet uses String natural order, so uppercase sorts before lowercase: keys b, A, a
        // come out as A, a, b.
        TreeSet<String> keys = new TreeSet<>();
        Iterator<String> iterator = src.keys();
        while (iterator.hasNext()) {
            keys.add(iterator.next());
        }
        JSONObject sorted = new JSONObject();
        for (String key : keys) {
            try {
                sorted.put(key, src.opt(key));
            } catch (JSONException ignored) {
                // The values come from a valid JSONObject, so put cannot reject them.
            }
        }
        return sorted;
    }
}
