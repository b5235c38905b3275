/*
 * Holds the player fields of an activity event on top of the device and app data kept by
 * TrackDeviceInfo, and turns them all into one flat JSONObject for reporting. The constructors
 * hand the shared identity values to the base class, and the longest one also fills in the player
 * grade, role name and service area. toJSONObject reads every value through getters, so set values
 * before calling it. Fields sent as numbers pass through paseInt first.
 */
package com.valvavia.tracker.modle;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import org.json.JSONObject;

/**
 * 活跃事件中的基本数据格式
 */
public class TrackAppActivityInfo extends TrackDeviceInfo {

    /**
     * Log tag used by paseInt when a value cannot be parsed.
     */
    private final String TAG = "yfy_TrackAppActivityInfo";
    /**
     * Stays 0 until setLast_time is called, and is written to the JSON as a plain long.
     */
    private long last_time;
    private String player_grade;
    private String player_role_name;
    private String player_service_area;

    public TrackAppActivityInfo(Context context) {
        super(context);
    }

    public TrackAppActivityInfo(Context context, String gameType, String userId, String channelId, String gameId,
                                String sdkVersionCode, String sdkVersionName, String pluginVersionCode, String pluginVersionName) {
        super(context, gameType, userId, channelId, gameId, sdkVersionCode, sdkVersionName, pluginVersionCode, pluginVersionName);
    }

    public TrackAppActivityInfo(Context context, String player_grade, String player_role_name, String player_service_area,
                                String gameType, String uid, String channelId, String gameCode,
                                String sdkVCode, String sdkVer, String pluginVCode, String pluginVName) {
        super(context, gameType, uid, channelId, gameCode, sdkVCode, sdkVer, pluginVCode, pluginVName);
        setPlayer_grade(player_grade);
        setPlayer_role_name(player_role_name);
        setPlayer_service_area(player_service_area);
        // The uid is also stored through setUid after the base constructor has run.
        setUid(uid);
    }

    /**
     * Returns -1 for null, empty or non-numeric input. For example, "12" gives 12, while "" and
     * "abc" both give -1, and only "abc" logs an error.
     */
    private int paseInt(String value) {
        int temp = -1;
        if (!TextUtils.isEmpty(value))
            try {
                temp = Integer.parseInt(value);
            } catch (Exception e) {
                Log.e(TAG, "value pase int error");
            }
        return temp;
    }

    public long getLast_time() {
        return last_time;
    }

    public String getPlayer_grade() {
        return player_grade;
    }

    public String getPlayer_role_name() {
        return player_role_name;
    }

    public String getPlayer_service_area() {
        return player_service_area;
    }

    public void setLast_time(long last_time) {
        this.last_time = last_time;
    }

    public void setPlayer_grade(String player_grade) {
        this.player_grade = player_grade;
    }

    public void setPlayer_role_name(String player_role_name) {
        this.player_role_name = player_role_name;
    }

    public void setPlayer_service_area(String player_service_area) {
        this.player_service_area = player_service_area;
    }

    /**
     * Null string values are left out, because org.json removes a key when put is given null.
     */
    @Override
    public JSONObject toJSONObject() {
        // The object is created first, so if a put throws, the fields added so far are still
        // returned rather than null.
        JSONObject json = null;
        try {
            json = new JSONObject();
            json.put("uid", getUid());
            json.put("event", paseInt(getEvent()));
            json.put("channel_id", getChannel_id());
            json.put("game_code", getGame_code());
            json.put("game_type", paseInt(getGame_type()));
            json.put("app_package", getApp_package());
            json.put("app_v_code", paseInt(getApp_v_code()));
            json.put("app_v_name", getApp_v_name());
            json.put("dev_id", getOaid());
            json.put("dev_type", paseInt(getDev_type()));
            json.put("mobile_type", getMobile_type());
            json.put("net_type", paseInt(getNet_type()));
            json.put("sdk_ver", getSdk_ver());
            json.put("sdk_v_code", getSdk_v_code());
            json.put("last_time", getLast_time());
            json.put("player_role_name", getPlayer_role_name());
            json.put("player_service_area", getPlayer_service_area());
            json.put("player_grade", getPlayer_grade());
            json.put("plugin_v_code", paseInt(getPlugin_v_code()));
            json.put("plugin_v_name", getPlugin_v_name());
            json.put("send_time", getSend_time());
            json.put("region", getDevCountryCode());
            json.put("lang", getDevLanguage());
            // Putting null removes the key, so "ua" and "nua" never appear in the output.
            json.put("ua", null);
            json.put("nua", null);
            json.put("business", getBusiness());
            json.put("dev_uuid", getUuid());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return json;
    }

}
