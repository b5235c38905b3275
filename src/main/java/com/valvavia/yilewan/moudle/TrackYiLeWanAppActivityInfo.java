/*
 * Reports events of the app itself, reusing the device and app fields of TrackDeviceInfo. It can
 * emit the same fields in two forms. toJSONObject builds a JSON object in which event, dev_type,
 * mobile_type and net_type are numbers, and toString gives a Params string with every value as
 * text.
 */
package com.valvavia.yilewan.moudle;

import android.content.Context;

import org.json.JSONObject;

/**
 * 统计一乐玩 app 的事件
 */
public class TrackYiLeWanAppActivityInfo extends TrackDeviceInfo {


    public TrackYiLeWanAppActivityInfo(Context mContext) {
        super(mContext);
    }

    public TrackYiLeWanAppActivityInfo(Context mContext, String gameType, String uid, String channelId, String gameId, String sdkVersionCode, String sdkVersionName, String pluginVersionCode, String pluginVersionName) {
        super(mContext, gameType, uid, channelId, gameId, sdkVersionCode, sdkVersionName, pluginVersionCode, pluginVersionName);
    }

    public TrackYiLeWanAppActivityInfo(Context mContext, String gameType, String uid, String channelId, String gameId, String sdkVersionCode, String sdkVersionName, String pluginVersionCode, String pluginVersionName, String imei) {
        super(mContext, imei, gameType, uid, channelId, gameId, sdkVersionCode, sdkVersionName, pluginVersionCode, pluginVersionName);
    }

    @Override
    public JSONObject toJSONObject() {
        // These starting values stay in place whenever a field is null or not a whole number,
        // since the parse then throws and the empty catch keeps the default. E.g. net_type "4"
        // gives 4, but "wifi" or null gives 2.
        int event = 0;
        int dev_type = 1;
        int mobile_type = 1;
        int net_type = 2;
        try {
            event = Integer.parseInt(getEvent());
        } catch (Exception e) {
        }
        try {
            dev_type = Integer.parseInt(getDev_type());
        } catch (Exception e) {
        }
        try {
            mobile_type = Integer.parseInt(getMobile_type());
        } catch (Exception e) {
        }
        try {
            net_type = Integer.parseInt(getNet_type());
        } catch (Exception e) {
        }

        // Android's JSONObject drops a key whose put value is null, so unset string fields are
        // missing from the object rather than present as null.
        JSONObject jsonObject = null;
        try {
            jsonObject = new JSONObject();
            jsonObject.put("event", event);
            jsonObject.put("channel_id", getChannel_id());
            jsonObject.put("app_package", getApp_package());
            jsonObject.put("app_v_code", getApp_v_code());
            jsonObject.put("app_v_name", getApp_v_name());
            jsonObject.put("dev_id", getDev_id());
            jsonObject.put("dev_type", dev_type);
            jsonObject.put("mobile_type", mobile_type);
            jsonObject.put("net_type", net_type);


            jsonObject.put("send_time", getSend_time());
            jsonObject.put("region", getDevCountryCode());
            jsonObject.put("lang", getDevLanguage());
            // idfa_limit is always written as an empty string.
            jsonObject.put("idfa_limit", "");
            jsonObject.put("app_v_name", getApp_v_name());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return jsonObject;
    }

    @Override
    public String toString() {
        // Unlike toJSONObject, values here are not parsed, so a non-numeric event or net_type goes
        // out exactly as stored, and no defaults are applied.
        Params params = new Params();
        params.put("event", getEvent());
        params.put("channel_id", getChannel_id());
        params.put("app_package", getApp_package());
        params.put("app_v_code", getApp_v_code());
        params.put("app_v_name", getApp_v_name());
        params.put("dev_id", getDev_id());
        params.put("dev_type",getDev_type());
        params.put("mobile_type", getMobile_type());
        params.put("net_type", getNet_type());
        params.put("send_time", getSend_time());
        params.put("region", getDevCountryCode());
        params.put("lang", getDevLanguage());
        params.put("idfa_limit", "");
        params.put("app_v_name", getApp_v_name());
        return params.toString();
    }
}
