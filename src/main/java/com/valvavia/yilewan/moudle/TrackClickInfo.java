/*
 * Builds a click-tracking event on top of the device and app fields inherited from
 * TrackDeviceInfo, and turns it into a parameter string for reporting. Both constructors pass the
 * shared identity and version values to the parent first, then fill the click fields through the
 * setters. toString collects inherited and click values into a Params object under fixed keys and
 * returns that object's string form, URL-encoding the three free-text fields.
 */
package com.valvavia.yilewan.moudle;

import android.content.Context;
import android.text.TextUtils;

import java.net.URLEncoder;

/**
 * 点击事件
 */
public class TrackClickInfo extends TrackDeviceInfo {

    /**
     * 点击位置名称
     */
    private String click_name;
    /**
     * 点击位置所在页面名称
     */
    private String page_name;
    /**
     * 所在页面ID
     */
    private String page_id;
    /**
     * 点击类型
     */
    private String type;
    /**
     * 配置区域ID
     */
    private String config_id;
    /**
     * 页面路径（ android就是activit-name， h5就是url）
     */
    private String pageurl;

    /**
     * Short form that sets only the click type, so the event, names, page path and config ID stay
     * null until their setters are called.
     */
    public TrackClickInfo(Context context, String type, String gameType, String uid, String channelID, String gameCode, String sdkVersionCode, String sdkVersionName, String pluginVersionCode, String pluginVersionName) {
        super(context, gameType, uid, channelID, gameCode, sdkVersionCode, sdkVersionName, pluginVersionCode, pluginVersionName);
        setType(type);
    }

    /**
     * Full form: the parent is built first, then the inherited setEvent and the local setters fill
     * every click field except page_id.
     */
    public TrackClickInfo(Context context, String event, String type, String clickName, String pageName, String pageUrl, String configId, String gameType, String uid, String channelID, String gameCode, String sdkVersionCode, String sdkVersionName, String pluginVersionCode, String pluginVersionName) {
        super(context, gameType, uid, channelID, gameCode, sdkVersionCode, sdkVersionName, pluginVersionCode, pluginVersionName);
        setEvent(event);
        setType(type);
        setClick_name(clickName);
        setPage_name(pageName);
        setPageurl(pageUrl);
        setConfig_id(configId);
    }

    public String getClick_name() {
        return click_name;
    }

    public String getConfig_id() {
        return config_id;
    }

    public String getPage_id() {
        return page_id;
    }

    public String getPage_name() {
        return page_name;
    }

    public String getPageurl() {
        return pageurl;
    }

    public String getType() {
        return type;
    }

    public void setClick_name(String click_name) {
        this.click_name = click_name;
    }

    public void setConfig_id(String config_id) {
        this.config_id = config_id;
    }

    public void setPage_id(String page_id) {
        this.page_id = page_id;
    }

    public void setPage_name(String page_name) {
        this.page_name = page_name;
    }

    public void setPageurl(String pageurl) {
        this.pageurl = pageurl;
    }

    public void setType(String type) {
        this.type = type;
    }

    @Override
    public String toString() {
        // Keys are added in a fixed order, and each value comes from a getter, so a value changed
        // through a setter shows up on the next call.
        Params params = new Params();
        params.put("uid", getUid());
        params.put("event", getEvent());
        // TextUtils.isEmpty is true for null or "", so both become "" and null never reaches the
        // encoder; otherwise "Start Game" is sent as "Start+Game".
        params.put("click_name", TextUtils.isEmpty(getClick_name()) ? "" : URLEncoder.encode(getClick_name()));
        params.put("type", getType());
        params.put("page_name", TextUtils.isEmpty(getPage_name()) ? "" : URLEncoder.encode(getPage_name()));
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
        params.put("pageurl", TextUtils.isEmpty(getPageurl()) ? "" : URLEncoder.encode(getPageurl()));
        params.put("plugin_v_code", getPlugin_v_code());
        params.put("plugin_v_name", getPlugin_v_name());
        // Reads the send time kept by the parent class rather than computing a new one here.
        params.put("send_time", getSend_time());

        return params.toString();
    }
}
