/*
 * Builds tracking records for clicks, app launch and exit, plugin errors, web page loads, game
 * roles and device info, and sends each one through DefaultTracker. Most methods fill a model
 * object from TrackAppInfo getters plus their own arguments. They then pass its toString() with a
 * table name, sent as mq, and a cache file name that keeps it queued until an upload succeeds. The
 * static launchTime links the calls: either launch overload sets it and both exit overloads
 * subtract it, so exit should follow launch in the same process. The oaid/aaid device-info
 * overload takes the JSONObject path instead of the cached string path.
 */
package com.valvavia.yilewan.tracker;

import android.content.Context;

import com.valvavia.yilewan.moudle.TarckErrorInfo;
import com.valvavia.yilewan.moudle.TrackAppActivityInfo;
import com.valvavia.yilewan.moudle.TrackAppInfo;
import com.valvavia.yilewan.moudle.TrackClickInfo;
import com.valvavia.yilewan.moudle.TrackDeviceInfo;
import com.valvavia.yilewan.moudle.TrackGameRole;
import com.valvavia.yilewan.moudle.TrackWebViewLoadInfo;
import com.utils.android.library.utils.DeviceUtil;

public class Tracker {

    public static final int LABEL_GAME_STATE_1 = 1;
    public static final int LABEL_GAME_STATE_2 = 2;
    public static final int LABEL_GAME_STATE_3 = 3;
    public static final int LABEL_GAME_STATE_4 = 4;

    /**
     * Each TABLE_ value is the mq name on the server and its CACHE_ partner names the local queue
     * file; calls below always pass a matching pair.
     */
    public static final String TABLE_YILEWAN_GAME_ROLE = "yilewan_game_role";//  玩家游戏信息
    public static final String CACHE_YILEWWAN_GAME_ROLE = "cache_yilewan_game_role";//  玩家游戏信息

    /**
     * These hold the same strings as the MOBILE_BEHAVIOR pair below, so both names address one
     * table and one cache file.
     */
    public static final String TABLE_YILEWAN_MOILE_BEHAVIOR = "yilewan_mobile_behavior";//  游戏行为信息
    public static final String CACHE_YILEWAN_MOILE_BEHAVIOR = "cache_yilewan_mobile_behavior";//  游戏行为信息

    public static final String TABLE_YILEWAN_MOBILE_INFO = "yilewan_mobile_info";//  mobile_info
    public static final String CACHE_YILEWAN_MOBILE_INFO = "cache_yilewan_mobile_info";//  mobile_info

    public static final String TABLE_YILEWAN_MOBILE_CLICK = "yilewan_mobile_click";//  mobile_click
    public static final String CACHE_YILEWAN_MOBILE_CLICK = "cache_yilewan_mobile_click";//  mobile_click

    public static final String TABLE_YILEWAN_MOBILE_BEHAVIOR = "yilewan_mobile_behavior";//  mobile_behavior
    public static final String CACHE_YILEWAN_MOBILE_BEHAVIOR = "cache_yilewan_mobile_behavior";//  mobile_behavior

    public static final String TABLE_YILEWAN_MOBILE_APP_BOOT = "yilewan_mobile_app_boot";//  yilewan_mobile_app_boot
    public static final String CACHE_YILEWAN_MOBILE_APP_BOOT = "cache_yilewan_mobile_app_boot";//  yilewan_mobile_app_boot

    public static final String TABLE_YILEWAN_MOBILE_APP_PLUGIN_ABNOR = "yilewan_mobile_app_plugin_abnor";//  yilewan_mobile_app_plugin_abnor
    public static final String CACHE_YILEWAN_MOBILE_APP_PLUGIN_ABNOR = "cache_yilewan_mobile_app_plugin_abnor";//  yilewan_mobile_app_plugin_abnor

    public static final String TABLE_SLY_SDK_GAME = "sly_sdk_game";//  sly_sdk_game
    public static final String CACHE_SLY_SDK_GAME = "cache_sly_sdk_game";//  sly_sdk_game

    public static final String TABLE_SLY_SDK_ACTION = "sly_sdk_action";//  sly_sdk_action
    public static final String CACHE_SLY_SDK_ACTION = "cache_sly_sdk_action";//  sly_sdk_action

    /**
     * Epoch milliseconds of the latest launch call in this process. It stays 0 until a launch is
     * tracked, and then an exit reports the whole epoch time in seconds.
     */
    private static long launchTime;

    /**
     * Click record holding only the event type; it goes to the click queue like the longer
     * overload.
     */
    public static void trackClickEvent(Context mContext, String type, TrackAppInfo appInfo) {
        TrackClickInfo clickInfo = new TrackClickInfo(mContext, type, appInfo.getGameType(), appInfo.getUserId(), appInfo.getChannelId(), appInfo.getGameId(), appInfo.getSdkVersionCode(), appInfo.getSdkVersionName(), appInfo.getPluginVersionCode(), appInfo.getPluginVersionName());
        DefaultTracker.sendTrack(mContext, Tracker.CACHE_YILEWAN_MOBILE_CLICK, TABLE_YILEWAN_MOBILE_CLICK, clickInfo.toString());
    }

    /**
     * Adds the page url, referrer, short url, value, program and button id to the click record;
     * same queue and table as the type-only overload.
     */
    public static void trackClickEvent(Context mContext, String url, String refer_id, String short_url, String value, String program, String button_id, TrackAppInfo appInfo) {
        TrackClickInfo clickInfo = new TrackClickInfo(mContext, url, refer_id, short_url, value, program, button_id, appInfo.getGameType(), appInfo.getUserId(), appInfo.getChannelId(), appInfo.getGameId(), appInfo.getSdkVersionCode(), appInfo.getSdkVersionName(), appInfo.getPluginVersionCode(), appInfo.getPluginVersionName());
        DefaultTracker.sendTrack(mContext, Tracker.CACHE_YILEWAN_MOBILE_CLICK, TABLE_YILEWAN_MOBILE_CLICK, clickInfo.toString());
    }

    /**
     * Event "5" marks a launch; last_time is 0 because no time has passed yet. Resetting
     * launchTime here means a second launch restarts the duration measured by exit.
     */
    public static void trackeAppLaunch(Context mContext, TrackAppInfo appInfo) {
        launchTime = System.currentTimeMillis();

        TrackAppActivityInfo activityInfo = new TrackAppActivityInfo(mContext, appInfo.getGameType(), appInfo.getUserId(), appInfo.getChannelId(), appInfo.getGameId(), appInfo.getSdkVersionCode(), appInfo.getSdkVersionName(), appInfo.getPluginVersionCode(), appInfo.getPluginVersionName());

        activityInfo.setEvent("5");
        activityInfo.setLast_time(0);
        DefaultTracker.sendTrack(mContext, Tracker.CACHE_YILEWAN_MOBILE_APP_BOOT, TABLE_YILEWAN_MOBILE_APP_BOOT, activityInfo.toString());


    }

    /**
     * Same launch record as above, with gameCode, gameType and caller_channel_id passed to the
     * model as well.
     */
    public static void trackeAppLaunch(Context mContext, TrackAppInfo appInfo, String gameCode, String gameType, String caller_channel_id) {
        launchTime = System.currentTimeMillis();

        TrackAppActivityInfo activityInfo = new TrackAppActivityInfo(mContext, gameCode, gameType, caller_channel_id, appInfo.getGameType(), appInfo.getUserId(), appInfo.getChannelId(), appInfo.getGameId(), appInfo.getSdkVersionCode(), appInfo.getSdkVersionName(), appInfo.getPluginVersionCode(), appInfo.getPluginVersionName());

        activityInfo.setEvent("5");
        activityInfo.setLast_time(0);
        DefaultTracker.sendTrack(mContext, Tracker.CACHE_YILEWAN_MOBILE_APP_BOOT, TABLE_YILEWAN_MOBILE_APP_BOOT, activityInfo.toString());


    }

    /**
     * Event "6" marks an exit and goes to the same app_boot table and queue as the launch event.
     */
    public static void trackeAppExit(Context mContext, TrackAppInfo appInfo) {
        TrackAppActivityInfo activityInfo = new TrackAppActivityInfo(mContext, appInfo.getGameType(), appInfo.getUserId(), appInfo.getChannelId(), appInfo.getGameId(), appInfo.getSdkVersionCode(), appInfo.getSdkVersionName(), appInfo.getPluginVersionCode(), appInfo.getPluginVersionName());
        activityInfo.setEvent("6");
        // Whole seconds since launch, e.g. launch at 1,000,000 ms and exit at 1,125,500 ms gives
        // 125,500 / 1000 = 125; integer division drops the remainder.
        activityInfo.setLast_time((System.currentTimeMillis() - launchTime) / 1000);
        DefaultTracker.sendTrack(mContext, Tracker.CACHE_YILEWAN_MOBILE_APP_BOOT, TABLE_YILEWAN_MOBILE_APP_BOOT, activityInfo.toString());


    }

    /**
     * Exit record with the extra game fields, computed the same way as the overload above.
     */
    public static void trackeAppExit(Context mContext, TrackAppInfo appInfo, String gameCode, String gameType, String caller_channel_id) {
        TrackAppActivityInfo activityInfo = new TrackAppActivityInfo(mContext, gameCode, gameType, caller_channel_id, appInfo.getGameType(), appInfo.getUserId(), appInfo.getChannelId(), appInfo.getGameId(), appInfo.getSdkVersionCode(), appInfo.getSdkVersionName(), appInfo.getPluginVersionCode(), appInfo.getPluginVersionName());
        activityInfo.setEvent("6");
        activityInfo.setLast_time((System.currentTimeMillis() - launchTime) / 1000);
        DefaultTracker.sendTrack(mContext, Tracker.CACHE_YILEWAN_MOBILE_APP_BOOT, TABLE_YILEWAN_MOBILE_APP_BOOT, activityInfo.toString());


    }

    /**
     * With a null context nothing is built, sent or cached, because sendTrack needs the context
     * for the cache path.
     */
    public static void trackErrorInfo(Context mContext, String errcode, String module, String err_type, String url, TrackAppInfo appInfo) {
        if (mContext != null) {
            TarckErrorInfo errorInfo = new TarckErrorInfo(mContext, appInfo.getGameType(), appInfo.getUserId(), appInfo.getChannelId(), appInfo.getGameId(), appInfo.getSdkVersionCode(), appInfo.getSdkVersionName(), appInfo.getPluginVersionCode(), appInfo.getPluginVersionName());

            errorInfo.setErrcode(errcode);
            errorInfo.setModule(module);
            errorInfo.setErr_type(err_type);
            // The page url is stored as pageurl, the same field name the web load record uses.
            errorInfo.setPageurl(url);

            DefaultTracker.sendTrack(mContext, Tracker.CACHE_YILEWAN_MOBILE_APP_PLUGIN_ABNOR, TABLE_YILEWAN_MOBILE_APP_PLUGIN_ABNOR, errorInfo.toString());

        }
    }

    /**
     * Same as the overload above except that sdkGameCode is passed to the error model's
     * constructor.
     */
    public static void trackErrorInfo(Context mContext, String errcode, String module, String err_type, String url, String sdkGameCode, TrackAppInfo appInfo) {
        if (mContext != null) {
            TarckErrorInfo errorInfo = new TarckErrorInfo(mContext, sdkGameCode, appInfo.getGameType(), appInfo.getUserId(), appInfo.getChannelId(), appInfo.getGameId(), appInfo.getSdkVersionCode(), appInfo.getSdkVersionName(), appInfo.getPluginVersionCode(), appInfo.getPluginVersionName());
            errorInfo.setErrcode(errcode);
            errorInfo.setModule(module);
            errorInfo.setErr_type(err_type);
            errorInfo.setPageurl(url);
            DefaultTracker.sendTrack(mContext, Tracker.CACHE_YILEWAN_MOBILE_APP_PLUGIN_ABNOR, TABLE_YILEWAN_MOBILE_APP_PLUGIN_ABNOR, errorInfo.toString());

        }
    }

    /**
     * Reads the IMEI through DeviceUtil and tags the record with action_id "1" before queuing it
     * in the behavior table.
     */
    public static void trackWebLoadInfo(Context mContext, String type, String pageurl, TrackAppInfo appInfo) {
        String imei = DeviceUtil.getImei(mContext);
        TrackWebViewLoadInfo mLoadInfo = new TrackWebViewLoadInfo(mContext, appInfo.getGameType(), appInfo.getUserId(), appInfo.getChannelId(), appInfo.getGameId(), appInfo.getSdkVersionCode(), appInfo.getSdkVersionName(), appInfo.getPluginVersionCode(), appInfo.getPluginVersionName());
        mLoadInfo.setImei(imei);
        mLoadInfo.setAction_id("1");
        mLoadInfo.setType(type);
        mLoadInfo.setPageurl(pageurl);
        DefaultTracker.sendTrack(mContext, CACHE_YILEWAN_MOBILE_BEHAVIOR, TABLE_YILEWAN_MOBILE_BEHAVIOR, mLoadInfo.toString());
    }

    /**
     * Passes every argument, in the same order, to trackGameEvent.
     */
    public static void trackUserGameInfo(Context mContext, String roleName, String roleId, String serverId, String serverName, String grade, String uid, String channelId, String gameCode, String passport) {
        Tracker.trackGameEvent(mContext, roleName, roleId, serverId, serverName, grade, uid, channelId, gameCode, passport);
    }

    /**
     * The role record is built from uid, channelId, gameCode and passport alone, not from
     * TrackAppInfo, and the role and server fields are set afterwards.
     */
    public static void trackGameEvent(Context mContext, String roleName, String roleId, String serverId, String serverName, String grade, String uid, String channelId, String gameCode, String passport) {
        TrackGameRole trackGameRole = new TrackGameRole(mContext, uid, channelId, gameCode, passport);
        trackGameRole.setPlayer_grade(grade);
        trackGameRole.setPlayer_role_id(roleId);
        trackGameRole.setPlayer_role_name(roleName);
        trackGameRole.setPlayer_server_id(serverId);
        trackGameRole.setPlayer_server_name(serverName);
        DefaultTracker.sendTrack(mContext, CACHE_YILEWWAN_GAME_ROLE, TABLE_YILEWAN_GAME_ROLE, trackGameRole.toString());
    }

    /**
     * Sends device info as a string through the cached path into the mobile_info queue.
     */
    public static void trackDeviceInfo(Context mContext, TrackAppInfo mAppInfo) {
        TrackDeviceInfo mDeviceInfo = new TrackDeviceInfo(mContext, mAppInfo.getGameType(), mAppInfo.getUserId(), mAppInfo.getChannelId(), mAppInfo.getGameId(), mAppInfo.getSdkVersionCode(), mAppInfo.getSdkVersionName(), mAppInfo.getPluginVersionCode(), mAppInfo.getPluginVersionName());
        DefaultTracker.sendTrack(mContext, Tracker.CACHE_YILEWAN_MOBILE_INFO, TABLE_YILEWAN_MOBILE_INFO, mDeviceInfo.toString());
    }

    /**
     * Shares the mobile_info table with the overload above, but sends toJSONObject() through
     * TrackJsonTask, so this record is not added to the mobile_info cache file.
     */
    public static void trackDeviceInfo(Context mContext, TrackAppInfo mAppInfo, String oaid, String aaid) {
        TrackDeviceInfo mDeviceInfo = new TrackDeviceInfo(mContext, mAppInfo.getGameType(), mAppInfo.getUserId(), mAppInfo.getChannelId(), mAppInfo.getGameId(), mAppInfo.getSdkVersionCode(), mAppInfo.getSdkVersionName(), mAppInfo.getPluginVersionCode(), mAppInfo.getPluginVersionName());
        mDeviceInfo.setOaid(oaid);
        mDeviceInfo.setAaid(aaid);
        DefaultTracker.sendTrack(TABLE_YILEWAN_MOBILE_INFO, mDeviceInfo.toJSONObject());
    }


    public static void trackActionEvent(Context mContext, int actionID, int actionState, String msisdn, String cno) {
    }

    public static void trackActionEvent(Context mContext, int actionID, int actionState) {
    }
}
