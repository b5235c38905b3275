/*
 * In-memory key-value store for the page, kept in a static map for the life of the process. put
 * and get take JSON text with a key field, plus value for put, and answer with NativeCache's JSON
 * replies. Both methods lock the class, since HashMap has no locking of its own.
 */
package com.valvavia.haizhua.jswebbridge.library.commen;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * 持久化全局缓存，在应用运行期间保存
 */
public class AppCache {

    private static final Map<String, String> CACHE = new HashMap<String, String>();

    public static synchronized String put(String json) {
        try {
            JSONObject data = new JSONObject(json);
            String key = data.getString("key");
            String value = data.getString("value");
            CACHE.put(key, value);
            return NativeCache.success(key, value);
        } catch (Exception e) {
            return NativeCache.error("参数错误");
        }
    }

    public static synchronized String get(String json) {
        try {
            // Bad JSON or a missing key field gives the parameter error; a key that was never put
            // gives the no-cache error naming that key.
            String key = new JSONObject(json).getString("key");
            String value = CACHE.get(key);
            return value == null ? NativeCache.error("没有缓存:" + key) : NativeCache.success(key, value);
        } catch (Exception e) {
            return NativeCache.error("参数错误");
        }
    }
}
