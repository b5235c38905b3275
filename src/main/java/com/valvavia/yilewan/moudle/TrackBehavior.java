/*
 * Models a page or action behavior record and serializes it as JSON, replacing the device-only
 * JSON of its parent. toJSONObject first turns the string-typed uid, event, dev_type, mobile_type
 * and net_type into integers, falling back to fixed defaults when parsing fails. It then writes
 * behavior, device and app fields with a timestamp in seconds. The only constructor takes a
 * Context, so uid, event and game fields stay null until set.
 */
package com.valvavia.yilewan.moudle;

import android.content.Context;

import com.utils.android.library.utils.TimeUtils;

import java.net.URLEncoder;

import org.json.JSONObject;

public class TrackBehavior extends TrackDeviceInfo {

    private String name;

    private String pageName;

    private String pagesize;

    private String pageurl;

    private String param;

    private String ua;

    public TrackBehavior(Context context) {
        super(context);
    }

    public String getName() {
        return name;
    }

    public String getPageName() {
        return pageName;
    }

    public String getPagesize() {
        return pagesize;
    }

    public String getPageurl() {
        return pageurl;
    }

    public String getParam() {
        return param;
    }

    public String getUa() {
        return ua;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPageName(String pageName) {
        this.pageName = pageName;
    }

    public void setPagesize(String pagesize) {
        this.pagesize = pagesize;
    }

    public void setPageurl(String pageurl) {
        this.pageurl = pageurl;
    }

    public void setParam(String param) {
        this.param = param;
    }

    public void setUa(String ua) {
        this.ua = ua;
    }

    @Override
    public JSONObject toJSONObject() {

        JSONObject jsonObject = null;

        int eventInt = 0;
        int devTypeInt = 1;
        int mobileTypeInt = 1;
        int netTypeInt = 2;
        int uidint = -1;

        // 非数字的值保留默认值
        try {
            // Integer.parseInt throws on null as well as on non-numeric text, so an unset uid or a
            // uid of "abc" yields -1, while "42" yields 42.
            uidint = Integer.parseInt(getUid());
        } catch (Exception e) {
        }

        try {
            eventInt = Integer.parseInt(getEvent());
        } catch (Exception e) {

        }

        try {
            // dev_type here holds the emulator flag "1" or "2" set by TrackDeviceInfo, so the JSON
            // carries 1 or 2 rather than the parent's fixed "android".
            devTypeInt = Integer.parseInt(getDev_type());
        } catch (Exception e) {

        }

        try {
            mobileTypeInt = Integer.parseInt(getMobile_type());
        } catch (Exception e) {

        }

        try {
            netTypeInt = Integer.parseInt(getNet_type());
        } catch (Exception e) {

        }

        try {
            jsonObject = new JSONObject();
            jsonObject.put("event", eventInt);
            // null becomes "" and other text is URL-encoded; page_name and pageurl follow the same
            // rule.
            jsonObject.put("name", getName() == null ? "" : URLEncoder.encode(getName()));
            jsonObject.put("uid", uidint);
            jsonObject.put("dev_id", getDev_id());
            jsonObject.put("dev_type", devTypeInt);
            jsonObject.put("mobile_type", mobileTypeInt);
            jsonObject.put("net_type", netTypeInt);
            jsonObject.put("page_name", getPageName() == null ? "" : URLEncoder.encode(getPageName()));
            jsonObject.put("pageurl", getPageurl() == null ? "" : URLEncoder.encode(getPageurl()));
            // org.json drops a key whose value is null, so an unset game_code, param, ua,
            // pagesize, channel_id or dev_id is absent rather than empty.
            jsonObject.put("game_code", getGame_code());
            jsonObject.put("param", getParam());
            // Integer division drops the remainder, e.g. 2500 becomes 2.
            jsonObject.put("timestamp", TimeUtils.getNowMills() / 1000);
            jsonObject.put("ua", getUa());
            jsonObject.put("pagesize", getPagesize());
            jsonObject.put("channel_id", getChannel_id());
            jsonObject.put("app_v_code", getApp_v_code());
            jsonObject.put("app_v_name", getApp_v_name());
        } catch (Exception e) {
            e.printStackTrace();
        }

        return jsonObject;
    }
}
