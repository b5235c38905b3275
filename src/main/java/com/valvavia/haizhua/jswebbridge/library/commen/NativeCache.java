/*
 * Persistent key-value store for the page, kept in the private SharedPreferences file
 * native_cache, plus the JSON reply builders AppCache also uses. Each public method parses JSON
 * text with a key field, plus value for put, then acts on the preferences. It answers with
 * success, code 200 with a data object holding key and value, or with error, code -1 with
 * errorMsg; any parse or missing-field problem becomes the parameter error.
 */
package com.valvavia.haizhua.jswebbridge.library.commen;

import android.content.Context;
import android.content.SharedPreferences;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 指向h5页面前端的全局缓存，存放在SharedPreferences
 */
public class NativeCache {

    private static final String PREF_NAME = "native_cache";

    public static String put(Context context, String json) {
        try {
            JSONObject data = new JSONObject(json);
            String key = data.getString("key");
            String value = data.getString("value");
            // apply writes to disk in the background, so the reply can return before the write
            // finishes; a get made right after still sees the value through the in-memory
            // preferences.
            prefs(context).edit().putString(key, value).apply();
            return success(key, value);
        } catch (Exception e) {
            return error("参数错误");
        }
    }

    public static String get(Context context, String json) {
        try {
            String key = new JSONObject(json).getString("key");
            // The null default separates an absent key from a stored empty string, which counts as
            // a valid value.
            String value = prefs(context).getString(key, null);
            return value == null ? error("没有缓存:" + key) : success(key, value);
        } catch (Exception e) {
            return error("参数错误");
        }
    }

    public static String remove(Context context, String json) {
        try {
            String key = new JSONObject(json).getString("key");
            // Reading first lets the reply echo the removed value, and an absent key gives an
            // error instead of a silent success.
            String value = prefs(context).getString(key, null);
            if (value == null) {
                return error("没有缓存:" + key);
            }
            prefs(context).edit().remove(key).apply();
            return success(key, value);
        } catch (Exception e) {
            return error("参数错误");
        }
    }

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
    }

    /**
     * Package-private so AppCache can share the reply format; callers catch the JSONException.
     */
    static String success(String key, String value) throws JSONException {
        JSONObject data = new JSONObject();
        data.put("key", key);
        data.put("value", value);
        JSONObject result = new JSONObject();
        result.put("code", 200);
        result.put("data", data);
        return result.toString();
    }

    static String error(String msg) {
        try {
            JSONObject result = new JSONObject();
            result.put("code", -1);
            result.put("errorMsg", msg);
            return result.toString();
        } catch (JSONException e) {
            // The error reply is null only if building the JSON throws.
            return null;
        }
    }
}
