/*
 * Holds one game role record for tracking: a user, an account, the role, its server and its level,
 * plus channel, game code and a device id. The constructor fills the account and device fields,
 * and the setters add the role fields afterwards. toString turns the current field values into a
 * Params key/value set and returns its string form. That form carries a fresh timestamp on each
 * call, so it should be built only once the role fields are set.
 */
package com.valvavia.yilewan.moudle;

import android.content.Context;
import android.text.TextUtils;

import com.utils.android.library.utils.DeviceUtil;

import java.net.URLEncoder;

public class TrackGameRole {
    private String uid;//用户 id
    private String passport;//账号
    private String player_role_id;//角色 Id
    private String player_role_name;//角色名
    private String player_server_id;//服务器 Id
    private String player_server_name;//服务器名称
    private String player_grade;//玩家等级
    private String channel_id;//渠道的唯一固定标识
    private String dev_id;//设备号
    private String game_code;//游戏代码
    private String send_time;//事件上传时间戳

    /**
     * The device id is not passed in but taken from DeviceUtil.getUniquePsuedoID for the given
     * context. Role, server, grade and send_time stay null until their setters are called.
     */
    public TrackGameRole(Context mContext, String uid, String channelId, String gameCode, String passport) {
        setUid(uid);
        setChannel_id(channelId);
        setGame_code(gameCode);
        setDev_id(DeviceUtil.getUniquePsuedoID(mContext));
        setPassport(passport);
    }

    public String getChannel_id() {
        return channel_id;
    }

    public String getDev_id() {
        return dev_id;
    }

    public String getGame_code() {
        return game_code;
    }

    public String getPassport() {
        return passport;
    }

    public String getPlayer_grade() {
        return player_grade;
    }

    public String getPlayer_role_id() {
        return player_role_id;
    }

    public String getPlayer_role_name() {
        return player_role_name;
    }

    public String getPlayer_server_id() {
        return player_server_id;
    }

    public String getPlayer_server_name() {
        return player_server_name;
    }

    public String getSend_time() {
        return send_time;
    }

    public String getUid() {
        return uid;
    }

    public void setChannel_id(String channel_id) {
        this.channel_id = channel_id;
    }

    public void setDev_id(String dev_id) {
        this.dev_id = dev_id;
    }

    public void setGame_code(String game_code) {
        this.game_code = game_code;
    }

    public void setPassport(String passport) {
        this.passport = passport;
    }

    public void setPlayer_grade(String player_grade) {
        this.player_grade = player_grade;
    }

    public void setPlayer_role_id(String player_role_id) {
        this.player_role_id = player_role_id;
    }

    public void setPlayer_role_name(String player_role_name) {
        this.player_role_name = player_role_name;
    }

    public void setPlayer_server_id(String player_server_id) {
        this.player_server_id = player_server_id;
    }

    public void setPlayer_server_name(String player_server_name) {
        this.player_server_name = player_server_name;
    }

    public void setSend_time(String send_time) {
        this.send_time = send_time;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    @Override
    public String toString() {
        // Optional text fields are replaced by "" when null or empty, while dev_id, channel_id,
        // uid and player_grade go in unchanged, even when null.
        Params mParams = new Params();
        mParams.put("dev_id", getDev_id());
        mParams.put("game_code", TextUtils.isEmpty(getGame_code()) ? "" : getGame_code());
        mParams.put("channel_id", getChannel_id());
        // The stored send_time field is not read here; the value is the clock at the moment
        // toString runs, so two calls give different strings.
        mParams.put("send_time", System.currentTimeMillis() + "");
        mParams.put("uid", getUid());
        mParams.put("passport", TextUtils.isEmpty(getPassport()) ? "" : getPassport());
        mParams.put("player_role_id", TextUtils.isEmpty(getPlayer_role_id()) ? "" : getPlayer_role_id());
        // Role and server names are URL-encoded with the platform default charset because they may
        // hold spaces or non-ASCII text, e.g. "Iron Fist" becomes "Iron+Fist"; ids are sent raw.
        mParams.put("player_role_name", TextUtils.isEmpty(getPlayer_role_name()) ? "" : URLEncoder.encode(getPlayer_role_name()));
        mParams.put("player_server_id", TextUtils.isEmpty(getPlayer_server_id()) ? "" : getPlayer_server_id());
        mParams.put("player_server_name", TextUtils.isEmpty(getPlayer_server_name()) ? "" : URLEncoder.encode(getPlayer_server_name()));
        mParams.put("player_grade", getPlayer_grade());
        return mParams.toString();
    }
}
