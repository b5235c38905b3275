/*
 * A plain serializable holder for the strings that identify the app, the SDK and plugin versions,
 * and the user. These match the arguments that TrackAppActivityInfo's constructors take.
 */
package com.valvavia.tracker.modle;

import java.io.Serializable;

public class TrackAppInfo implements Serializable {

    /**
     * Every field starts as null and is changed only through its setter. No value is checked or
     * converted here.
     */
    private String channelId;
    private String gameId;
    private String gameType;
    private String pluginVersionCode;
    private String pluginVersionName;
    private String sdkVersionCode;
    private String sdkVersionName;
    /**
     * Kept as text, so any format the caller supplies passes through unchanged.
     */
    private String userId;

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

    /**
     * Takes any value, null included, and replaces the previous one.
     */
    public void setUserId(String userId) {
        this.userId = userId;
    }

}
