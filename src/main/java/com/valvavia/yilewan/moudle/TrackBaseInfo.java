/*
 * Holds the fields common to every tracking record: app identity, channel, game, SDK and plugin
 * versions, user id, event code and send time. Both constructors read the app package and version
 * from the Context through DeviceUtil. They also stamp send_time with TimeUtils.getNowString, so
 * the time reflects object creation rather than the moment of sending unless setSend_time is
 * called again. Subclasses add device data and choose the event code and output format.
 */
package com.valvavia.yilewan.moudle;

import android.content.Context;

import com.utils.android.library.utils.DeviceUtil;
import com.utils.android.library.utils.TimeUtils;

/**
 * 行为数据基础实体
 */
public class TrackBaseInfo {

    /**
     * app包名
     */
    private String app_package;

    /**
     * app版本号
     */
    private String app_v_code;

    /**
     * app版本名
     */
    private String app_v_name;

    /**
     * 渠道ID
     */
    private String channel_id;

    /**
     * 事件类型
     */
    private String event;

    /**
     * 游戏编号
     */
    private String game_code;

    /**
     * 游戏类型，默认3
     */
    private String game_type = "3";

    /**
     * 上报插件版本号
     */
    private String plugin_v_code;

    /**
     * 上报插件版本名
     */
    private String plugin_v_name;

    /**
     * sdk版本号
     */
    private String sdk_v_code;

    /**
     * sdk版本名
     */
    private String sdk_ver;

    /**
     * 发送时间
     */
    private String send_time;

    /**
     * 用户ID
     */
    private String uid;

    /**
     * Minimal constructor: uid, channel_id, game_code, event, and the SDK and plugin fields stay
     * null, and game_type keeps its field default "3".
     */
    public TrackBaseInfo(Context context) {
        setApp_package(DeviceUtil.getPackageName(context));
        // The version code is turned into text by concatenating with "", e.g. 12 becomes "12".
        setApp_v_code(DeviceUtil.getVersionCode(context) + "");
        setApp_v_name(DeviceUtil.getVersionName(context));
        // Taken once here; an instance reused later keeps this first timestamp.
        setSend_time(TimeUtils.getNowString());
    }

    /**
     * Full constructor; game_type is overwritten by gameType even when that argument is null, so
     * the "3" default survives only in the Context-only constructor. event is never set here and
     * is left to subclasses.
     */
    public TrackBaseInfo(Context context, String gameType, String uid, String channelID, String gameCode, String sdkVersionCode, String sdkVersionName, String pluginVersionCode, String pluginVersionName) {

        setUid(uid);
        setChannel_id(channelID);
        setGame_code(gameCode);
        setGame_type(gameType);
        setApp_package(DeviceUtil.getPackageName(context));
        setApp_v_code(DeviceUtil.getVersionCode(context) + "");
        setApp_v_name(DeviceUtil.getVersionName(context));
        // The version name goes into sdk_ver and the version code into sdk_v_code; swapping these
        // two lines would exchange what reaches the "sdk_ver" and "sdk_v_code" keys.
        setSdk_ver(sdkVersionName);
        setSdk_v_code(sdkVersionCode);
        setPlugin_v_code(pluginVersionCode);
        setPlugin_v_name(pluginVersionName);
        setSend_time(TimeUtils.getNowString());
    }

    public String getApp_package() {
        return app_package;
    }

    public String getApp_v_code() {
        return app_v_code;
    }

    public String getApp_v_name() {
        return app_v_name;
    }

    public String getChannel_id() {
        return channel_id;
    }

    public String getEvent() {
        return event;
    }

    public String getGame_code() {
        return game_code;
    }

    public String getGame_type() {
        return game_type;
    }

    public String getPlugin_v_code() {
        return plugin_v_code;
    }

    public String getPlugin_v_name() {
        return plugin_v_name;
    }

    public String getSdk_v_code() {
        return sdk_v_code;
    }

    public String getSdk_ver() {
        return sdk_ver;
    }

    public String getSend_time() {
        return send_time;
    }

    public String getUid() {
        return uid;
    }

    public void setApp_package(String app_package) {
        this.app_package = app_package;
    }

    public void setApp_v_code(String app_v_code) {
        this.app_v_code = app_v_code;
    }

    public void setApp_v_name(String app_v_name) {
        this.app_v_name = app_v_name;
    }

    public void setChannel_id(String channel_id) {
        this.channel_id = channel_id;
    }

    public void setEvent(String event) {
        this.event = event;
    }

    public void setGame_code(String game_code) {
        this.game_code = game_code;
    }

    public void setGame_type(String game_type) {
        this.game_type = game_type;
    }

    public void setPlugin_v_code(String plugin_v_code) {
        this.plugin_v_code = plugin_v_code;
    }

    public void setPlugin_v_name(String plugin_v_name) {
        this.plugin_v_name = plugin_v_name;
    }

    public void setSdk_v_code(String sdk_v_code) {
        this.sdk_v_code = sdk_v_code;
    }

    public void setSdk_ver(String sdk_ver) {
        this.sdk_ver = sdk_ver;
    }

    public void setSend_time(String send_time) {
        this.send_time = send_time;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }
}
