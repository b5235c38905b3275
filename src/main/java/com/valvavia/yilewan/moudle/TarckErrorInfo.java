/*
 * Models tracking event "7", an error report, on top of the device and base fields it inherits.
 * Both constructors hand every shared field to TrackDeviceInfo, then fix the event code. The error
 * fields are filled afterwards through setters, so they must be set before toString flattens the
 * chosen keys into a Params string.
 */
package com.valvavia.yilewan.moudle;

import android.content.Context;
import android.text.TextUtils;

import java.net.URLEncoder;

/**
 * 埋点事件7 错误事件 （报错）
 */
public class TarckErrorInfo extends TrackDeviceInfo {

    /**
     * 错误的模块名称
     */
    private String module;
    /**
     * 错误代码
     */
    private String errcode;
    /**
     * 错误种类 1：网络-2：数据-3：代码4：系统
     */
    private String err_type;
    /**
     * 页面路径（ android就是activit-name， h5就是url）
     */
    private String pageurl;

    public TarckErrorInfo(Context context, String gameType, String uid, String channelID, String gameCode, String sdkVersionCode, String sdkVersionName, String pluginVersionCode, String pluginVersionName) {
        super(context, gameType, uid, channelID, gameCode, sdkVersionCode, sdkVersionName, pluginVersionCode, pluginVersionName);
        // The parent constructors leave event null, so every error record gets its code here.
        setEvent("7");
    }

    public TarckErrorInfo(Context context, String imei, String gameType, String uid, String channelID, String gameCode, String sdkVersionCode, String sdkVersionName, String pluginVersionCode, String pluginVersionName) {
        // This variant passes a caller-supplied IMEI through to TrackDeviceInfo instead of reading
        // it from the device.
        super(context, imei, gameType, uid, channelID, gameCode, sdkVersionCode, sdkVersionName, pluginVersionCode, pluginVersionName);
        setEvent("7");
    }

    public String getErr_type() {
        return err_type;
    }

    public String getErrcode() {
        return errcode;
    }

    public String getModule() {
        return module;
    }

    public String getPageurl() {
        return pageurl;
    }

    /**
     * Takes the code as a String, so an ErrType index must be converted first, e.g.
     * String.valueOf(ErrType.NET_ERROR.getIndex()) gives "1".
     */
    public void setErr_type(String err_type) {
        this.err_type = err_type;
    }

    public void setErrcode(String errcode) {
        this.errcode = errcode;
    }

    public void setModule(String module) {
        this.module = module;
    }

    public void setPageurl(String pageurl) {
        this.pageurl = pageurl;
    }

    /**
     * Only these keys are written; oaid, aaid, imei, android_id and the other keys of
     * TrackDeviceInfo.toString are left out.
     */
    @Override
    public String toString() {
        Params params = new Params();
        params.put("uid", getUid());
        params.put("event", getEvent());
        params.put("errcode", getErrcode());
        params.put("module", getModule());
        params.put("err_type", getErr_type());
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
        // TextUtils.isEmpty treats null and "" alike and gives ""; any other path, such as an
        // activity name or an H5 URL, is percent-encoded, e.g. "a b" becomes "a+b".
        params.put("pageurl", TextUtils.isEmpty(getPageurl()) ? "" : URLEncoder.encode(getPageurl()));
        params.put("plugin_v_code", getPlugin_v_code());
        params.put("plugin_v_name", getPlugin_v_name());
        params.put("send_time", getSend_time());

        return params.toString();
    }

}
