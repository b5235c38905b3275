/*
 * Describes one web page load event for tracking, adding an action id, a type and a page url to
 * the device and app data inherited from TrackDeviceInfo. The shorter constructor sets only the
 * inherited data and leaves the three event fields null until their setters run. The longer one
 * also passes an imei to a different parent constructor and sets the event fields at once.
 * toString gathers the inherited and own values into Params and returns its string form.
 */
package com.valvavia.yilewan.moudle;

import android.content.Context;
import android.text.TextUtils;

import java.net.URLEncoder;

public class TrackWebViewLoadInfo extends TrackDeviceInfo {

    private String action_id;//动作 id
    private String type;//类型
    private String pageurl;//页面 url

    public TrackWebViewLoadInfo(Context mContext, String gameType, String uid, String channelId, String gameId, String sdkVersionCode, String sdkVersionName, String pluginVersionCode, String pluginVersionName) {
        super(mContext, gameType, uid, channelId, gameId, sdkVersionCode, sdkVersionName, pluginVersionCode, pluginVersionName);

    }

    /**
     * The imei goes to the parent constructor's second argument, ahead of gameType, unlike the
     * shorter overload, which has no imei.
     */
    public TrackWebViewLoadInfo(Context mContext, String gameType, String actionId, String type, String pageurl, String uid, String channelId, String gameId, String sdkVersionCode, String sdkVersionName, String pluginVersionCode, String pluginVersionName, String imei) {
        super(mContext, imei, gameType, uid, channelId, gameId, sdkVersionCode, sdkVersionName, pluginVersionCode, pluginVersionName);
        setAction_id(actionId);
        setType(type);
        setPageurl(pageurl);
    }

    public String getAction_id() {
        return action_id;
    }

    public String getPageurl() {
        return pageurl;
    }

    public String getType() {
        return type;
    }

    public void setAction_id(String action_id) {
        this.action_id = action_id;
    }

    public void setPageurl(String pageurl) {
        this.pageurl = pageurl;
    }

    public void setType(String type) {
        this.type = type;
    }

    @Override
    public String toString() {

        // Apart from pageurl, every value is put as the getters return it, so null or empty fields
        // pass through unchanged. send_time comes from the inherited getter, not from the clock.
        Params params = new Params();
        params.put("uid", getUid());
        params.put("action_id", getAction_id());
        params.put("type", getType());
        params.put("channel_id", getChannel_id());
        params.put("game_code", getGame_code());
        params.put("game_type", getGame_type());
        params.put("app_package", getApp_package());
        params.put("app_v_code", getApp_v_code());
        params.put("app_v_name", getApp_v_name());
        params.put("dev_id", getDev_id());
        params.put("dev_type", getDev_type());
        params.put("mobile_type", getMobile_type());
        params.put("net_type", getNet_type());
        params.put("sdk_ver", getSdk_ver());
        params.put("sdk_v_code", getSdk_v_code());

        // The url is URL-encoded because it contains characters such as "?" and "&" that would
        // clash with parameter syntax, e.g. "a?b=1" becomes "a%3Fb%3D1"; an empty or null url
        // becomes "".
        params.put("pageurl", TextUtils.isEmpty(getPageurl()) ? "" : URLEncoder.encode(getPageurl()));

        params.put("plugin_v_code", getPlugin_v_code());
        params.put("plugin_v_name", getPlugin_v_name());
        params.put("send_time", getSend_time());
        return params.toString();
    }
}
