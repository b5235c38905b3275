/*
 * Sends app telemetry built from fixed constants. Most methods fill a new TrackAppInfo with the
 * channel id Constant.PID, the game id Constant.GAME_ID and the H5 game-type index as text. They
 * then pass it, with the event data, to one Tracker call for device info, page load, launch, exit
 * or error. trackInterceptUrl instead builds a Params map by hand and sends it through
 * DefaultTracker. No state is kept between calls, so the methods can be called in any order.
 */
package com.valvavia.game.h5.android.utils;

import android.content.Context;
import android.text.TextUtils;

import com.utils.android.library.utils.DeviceUtil;
import com.valvavia.game.h5.android.commen.Constant;
import com.valvavia.yilewan.moudle.GameType;
import com.valvavia.yilewan.moudle.Params;
import com.valvavia.yilewan.moudle.TrackAppInfo;
import com.valvavia.yilewan.tracker.DefaultTracker;
import com.valvavia.yilewan.tracker.Tracker;

import java.net.URLEncoder;

public class TrackHelper {
    /**
     * 监控设备信息
     */
    public static void trackDeviceInfo(Context context) {
        TrackAppInfo appInfo = new TrackAppInfo();
        appInfo.setChannelId(Constant.PID);
        appInfo.setGameId(Constant.GAME_ID);
        // Appending "" turns the numeric H5 game-type index into a string for setGameType.
        appInfo.setGameType(GameType.H5_GAME.getIndex() + "");
        Tracker.trackDeviceInfo(context, appInfo);
    }

    /**
     * 根据h5页面获取的角色信息监控设备信息
     */
    public static void trackDeviceInfo(Context context,String url,String pid) {
        // Sets the same fields as the overload without a URL. url and pid are forwarded to Tracker
        // as given, so the channel id still comes from Constant.PID rather than from pid.
        TrackAppInfo appInfo = new TrackAppInfo();
        appInfo.setChannelId(Constant.PID);
        appInfo.setGameId(Constant.GAME_ID);
        appInfo.setGameType(GameType.H5_GAME.getIndex() + "");
        Tracker.trackDeviceInfo(context, appInfo, url, pid);
    }


    /***
     * 监听webView加载页面信息
     */
    public static void trackWebInfo(Context context, String title, String url) {
        TrackAppInfo appInfo = new TrackAppInfo();
        appInfo.setChannelId(Constant.PID);
        appInfo.setGameId(Constant.GAME_ID);
        appInfo.setGameType(GameType.H5_GAME.getIndex() + "");
        Tracker.trackWebLoadInfo(context, title, url, appInfo);
    }

    /***
     * 监听app启动
     */
    public static void trackLaunch(Context context) {
        TrackAppInfo appInfo = new TrackAppInfo();
        appInfo.setChannelId(Constant.PID);
        appInfo.setGameId(Constant.GAME_ID);
        appInfo.setGameType(GameType.H5_GAME.getIndex() + "");
        Tracker.trackeAppLaunch(context, appInfo);
    }

    /***
     * 监控app退出
     */
    public static void trackExit(Context context) {
        TrackAppInfo appInfo = new TrackAppInfo();
        appInfo.setChannelId(Constant.PID);
        appInfo.setGameId(Constant.GAME_ID);
        appInfo.setGameType(GameType.H5_GAME.getIndex() + "");
        Tracker.trackeAppExit(context, appInfo);
    }


    public static void trackErrorInfo(Context context, String msg, String errorCode, String referer) {
        TrackAppInfo appInfo = new TrackAppInfo();
        appInfo.setChannelId(Constant.PID);
        appInfo.setGameId(Constant.GAME_ID);
        appInfo.setGameType(GameType.H5_GAME.getIndex() + "");
        // A constant "1" is passed between errorCode and referer on every error report.
        Tracker.trackErrorInfo(context, msg, errorCode, "1", referer, appInfo);
    }

    /**
     * 监听url拦截的
     */
    public static void trackInterceptUrl(Context context, String interceptUrl) {
        Params params = new Params();
        // A null or empty URL is sent as an empty string, because URLEncoder.encode throws on
        // null. Other URLs are form-encoded, so spaces become '+'.
        params.put("url", TextUtils.isEmpty(interceptUrl) ? "" : URLEncoder.encode(interceptUrl));//上传拦截的地址
        params.put("type", "1");//1白名单拦截 2 黑名单拦截
        params.put("channel_id", Constant.PID);//渠道号
        params.put("mobile_type", "1");//1安卓 2 其他
        // The device id comes from DeviceUtil here, because this path builds its own Params
        // instead of a TrackAppInfo.
        params.put("dev_id", DeviceUtil.getUniquePsuedoID(context));
        params.put("game_type", GameType.H5_GAME.getIndex() + ""); //统一标识 H5类型
        params.put("game_code", Constant.GAME_ID);
        // Sends params as one string from params.toString(), together with two fixed tracker
        // names.
        DefaultTracker.sendTrack(context, "cache_yilewan_url_monitor", "yilewan_url_monitor", params.toString());
    }
}
