/*
 * Describes an app-activity tracking record: player role details and an online duration layered
 * over the inherited device and base fields. The three constructors differ in how much they fill
 * in: the Context-only one leaves identity fields null, the nine-argument one fills base identity,
 * and the longest also sets the role fields. No constructor sets event or last_time, so callers
 * set them before toString writes everything into a Params string.
 */
package com.valvavia.yilewan.moudle;

import android.content.Context;

/**
 * 应用行为追踪
 */
public class TrackAppActivityInfo extends TrackDeviceInfo {

    /**
     * 角色等级
     */
    private String player_grade;
    /**
     * 角色名称
     */
    private String player_role_name;
    /**
     * 服务器区
     */
    private String player_service_area;

    /**
     * 在线时长
     */
    private long last_time;

    /**
     * Only app package, version, send time and device data are filled; uid, channel_id, game_code
     * and the role fields stay null, and game_type keeps its default "3".
     */
    public TrackAppActivityInfo(Context context) {
        super(context);
    }

    public TrackAppActivityInfo(Context context, String gameType, String uid, String channelId, String gameCode, String sdkVersionCode, String sdkVersionName, String pluginCode, String pluginName) {
        super(context, gameType, uid, channelId, gameCode, sdkVersionCode, sdkVersionName, pluginCode, pluginName);
    }

    public TrackAppActivityInfo(Context context, String playerGrade, String playerRoleName, String playerService, String gameType, String uid, String channelId, String gameCode, String sdkVersionCode, String sdkVersionName, String pluginCode, String pluginName) {
        super(context, gameType, uid, channelId, gameCode, sdkVersionCode, sdkVersionName, pluginCode, pluginName);

        setPlayer_grade(playerGrade);
        setPlayer_role_name(playerRoleName);
        setPlayer_service_area(playerService);

        setUid(uid);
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

    /**
     * Defaults to 0 when never set, and toString then reports "0"; this class does not fix the
     * unit.
     */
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

    @Override
    public String toString() {
        Params params = new Params();
        params.put("uid", getUid());
        // event is null unless setEvent was called, since no constructor here assigns it.
        params.put("event", getEvent());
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
        // Concatenation with "" turns the long into text, e.g. 3600 becomes "3600".
        params.put("last_time", "" + getLast_time());
        params.put("player_role_name", getPlayer_role_name());
        params.put("player_service_area", getPlayer_service_area());
        params.put("player_grade", getPlayer_grade());
        params.put("plugin_v_code", getPlugin_v_code());
        params.put("plugin_v_name", getPlugin_v_name());
        params.put("send_time", getSend_time());

        return params.toString();
    }

}
