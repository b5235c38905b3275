/*
 * Serializable value holder for the identifiers that the tracking constructors take as separate
 * arguments: channel, user, game, game type, and SDK and plugin version codes and names. Every
 * field starts null and changes only through its setter, with no validation or conversion.
 */
package com.valvavia.yilewan.moudle;

import java.io.Serializable;

/**
 * 应用信息
 */
public class TrackAppInfo implements Serializable {

    /**
     * Implementing Serializable lets an instance be written out whole, e.g. as an Intent or Bundle
     * extra, while all fields are Strings.
     */
    private String channelId;

    private String userId;

    /**
     * 游戏ID
     */
    private String gameId;


    private String gameType;

    /**
     * Code and name are kept apart, matching how TrackBaseInfo stores sdkVersionCode in sdk_v_code
     * and sdkVersionName in sdk_ver.
     */
    private String sdkVersionCode;

    private String sdkVersionName;

    private String pluginVersionCode;

    private String pluginVersionName;

    public String getChannelId() {
        return channelId;
    }

    public String getGameId() {
        return gameId;
    }

    public String getGameType() {
        return gameType;
    }

    public String getPluginVersionCode() {
        return pluginVersionCode;
    }

    public String getPluginVersionName() {
        return pluginVersionName;
    }

    public String getSdkVersionCode() {
        return sdkVersionCode;
    }

    public String getSdkVersionName() {
        return sdkVersionName;
    }

    public String getUserId() {
        return userId;
    }

    public void setChannelId(String channelId) {
        this.channelId = channelId;
    }

    public void setGameId(String gameId) {
        this.gameId = gameId;
    }

    public void setGameType(String gameType) {
        this.gameType = gameType;
    }

    public void setPluginVersionCode(String pluginVersionCode) {
        this.pluginVersionCode = pluginVersionCode;
    }

    public void setPluginVersionName(String pluginVersionName) {
        this.pluginVersionName = pluginVersionName;
    }

    public void setSdkVersionCode(String sdkVersionCode) {
        this.sdkVersionCode = sdkVersionCode;
    }

    public void setSdkVersionName(String sdkVersionName) {
        this.sdkVersionName = sdkVersionName;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }
}
