/*
 * Adds device-level facts to the base tracking fields and provides two device-only serializations,
 * a JSONObject and a Params string, which subclasses may override. Each of the three constructors
 * first calls the matching TrackBaseInfo constructor. It then reads board, model and manufacturer
 * from Build, and brand, device id, system version, network type and emulator status through
 * DeviceUtil. Only the Context-only constructor fills country code and language; the other two
 * leave them null and read android_id through Settings.Secure, and the last stores a
 * caller-supplied IMEI. No constructor sets oaid or aaid; only their setters do.
 */
package com.valvavia.yilewan.moudle;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;

import com.utils.android.library.utils.DeviceUtil;

import org.json.JSONObject;

/**
 * 行为数据设备信息
 */
public class TrackDeviceInfo extends TrackBaseInfo {

    /**
     * 安卓ID
     */
    private String android_id;

    /**
     * 设备主板
     */
    private String dev_board;

    /**
     * 设备品牌
     */
    private String dev_brand;

    /**
     * 设备ID
     */
    private String dev_id;

    /**
     * 设备型号
     */
    private String dev_model;

    /**
     * 唯一标识码
     */
    private String imei;

    /**
     * 设备制造商
     */
    private String manufacturer;

    /**
     * Set to "1" by every constructor; apart from them, only its setter writes it.
     */
    private String mobile_type;

    /**
     * 网络类型
     */
    private String net_type;

    /**
     * OAID
     */
    private String oaid;

    /**
     * 谷歌广告ID
     */
    private String aaid;

    /**
     * 系统版本
     */
    private String sys_v;

    /**
     * 设备类型：1、android真机，2、android模拟器
     */
    private String dev_type;

    /**
     * 设备国家号
     */
    private String devCountryCode;

    /**
     * 设备语言
     */
    private String devLanguage;


    public TrackDeviceInfo(Context context) {
        super(context);

        setAndroid_id(DeviceUtil.getAndroid(context));
        setDev_board(Build.BOARD);
        setDev_brand(DeviceUtil.getDeviceBrand());
        setDev_id(DeviceUtil.getUniquePsuedoID(context));
        setDev_model(Build.MODEL);
        setImei(DeviceUtil.getImei(context));
        setManufacturer(Build.MANUFACTURER);
        setSys_v(DeviceUtil.getSystemVersionCode());
        // A fixed code rather than a detected value, so every record built here reports
        // mobile_type 1.
        setMobile_type("1");
        // The network type is made into text with "" +; TrackBehavior parses it back to an int and
        // uses 2 when that fails.
        setNet_type(DeviceUtil.getNetworkType(context) + "");
        setDevCountryCode(DeviceUtil.getCountryZipCode(context));
        setDevLanguage(DeviceUtil.getLanguage(context));
        // Stored as "2" on an emulator and "1" otherwise; TrackBehavior sends this value as a
        // number.
        setDev_type(DeviceUtil.isEmulator() ? "2" : "1");
    }

    public TrackDeviceInfo(Context context, String gameType, String uid, String channelID, String gameCode, String sdkVersionCode, String sdkVersionName, String pluginVersionCode, String pluginVersionName) {
        super(context, gameType, uid, channelID, gameCode, sdkVersionCode, sdkVersionName, pluginVersionCode, pluginVersionName);
        // Reads ANDROID_ID straight from the secure settings provider, whereas the Context-only
        // constructor goes through DeviceUtil.getAndroid.
        setAndroid_id(Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID));
        setDev_board(android.os.Build.BOARD);
        setDev_brand(DeviceUtil.getDeviceBrand());
        setDev_id(DeviceUtil.getUniquePsuedoID(context));
        setDev_model(android.os.Build.MODEL);
        setImei(DeviceUtil.getImei(context));
        setManufacturer(android.os.Build.MANUFACTURER);
        setSys_v(DeviceUtil.getSystemVersionCode());
        setMobile_type("1");
        setNet_type(DeviceUtil.getNetworkType(context) + "");
        setDev_type(DeviceUtil.isEmulator() ? "2" : "1");
    }

    /**
     * 使用传入的IMEI号
     */
    public TrackDeviceInfo(Context context, String imei, String gameType, String uid, String channelID, String gameCode, String sdkVersionCode, String sdkVersionName, String pluginVersionCode, String pluginVersionName) {
        super(context, gameType, uid, channelID, gameCode, sdkVersionCode, sdkVersionName, pluginVersionCode, pluginVersionName);
        setAndroid_id(Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID));
        setDev_board(Build.BOARD);
        setDev_brand(DeviceUtil.getDeviceBrand());
        setDev_id(DeviceUtil.getUniquePsuedoID(context));
        setDev_model(Build.MODEL);
        // The given value is stored as is, with no fallback to DeviceUtil.getImei, so passing null
        // leaves imei null.
        setImei(imei);
        setManufacturer(Build.MANUFACTURER);
        setSys_v(DeviceUtil.getSystemVersionCode());
        setMobile_type("1");
        setNet_type(DeviceUtil.getNetworkType(context) + "");
        setDev_type(DeviceUtil.isEmulator() ? "2" : "1");
    }

    public String getAaid() {
        return aaid;
    }

    public String getAndroid_id() {
        return android_id;
    }

    public String getDevCountryCode() {
        return devCountryCode;
    }

    public String getDevLanguage() {
        return devLanguage;
    }

    public String getDev_board() {
        return dev_board;
    }

    public String getDev_brand() {
        return dev_brand;
    }

    public String getDev_id() {
        return dev_id;
    }

    public String getDev_model() {
        return dev_model;
    }

    public String getDev_type() {
        return dev_type;
    }

    public String getImei() {
        return imei;
    }

    public String getManufacturer() {
        return manufacturer;
    }

    public String getMobile_type() {
        return mobile_type;
    }

    public String getNet_type() {
        return net_type;
    }

    public String getOaid() {
        return oaid;
    }

    public String getSys_v() {
        return sys_v;
    }

    public void setAaid(String aaid) {
        this.aaid = aaid;
    }

    public void setAndroid_id(String android_id) {
        this.android_id = android_id;
    }

    public void setDevCountryCode(String devCountryCode) {
        this.devCountryCode = devCountryCode;
    }

    public void setDevLanguage(String devLanguage) {
        this.devLanguage = devLanguage;
    }

    public void setDev_board(String dev_board) {
        this.dev_board = dev_board;
    }

    public void setDev_brand(String dev_brand) {
        this.dev_brand = dev_brand;
    }

    public void setDev_id(String dev_id) {
        this.dev_id = dev_id;
    }

    public void setDev_model(String dev_model) {
        this.dev_model = dev_model;
    }

    public void setDev_type(String dev_type) {
        this.dev_type = dev_type;
    }

    public void setImei(String imei) {
        this.imei = imei;
    }

    public void setManufacturer(String manufacturer) {
        this.manufacturer = manufacturer;
    }

    public void setMobile_type(String mobile_type) {
        this.mobile_type = mobile_type;
    }

    public void setNet_type(String net_type) {
        this.net_type = net_type;
    }

    public void setOaid(String oaid) {
        this.oaid = oaid;
    }

    public void setSys_v(String sys_v) {
        this.sys_v = sys_v;
    }

    /**
     * Builds a device-only JSON object that subclasses such as TrackBehavior replace with their
     * own key set. If a put throws, the stack trace is printed and the partly filled object is
     * returned.
     */
    public JSONObject toJSONObject() {

        JSONObject jsonObject = null;

        try {

            jsonObject = new JSONObject();
            // org.json omits a key whose value is null, so an unset dev_id, sys_v or imei is
            // absent from the output rather than empty.
            jsonObject.put("dev_id", getDev_id());
            // The literal "android" is sent here, not the dev_type field, which holds the emulator
            // flag.
            jsonObject.put("dev_type", "android");
            jsonObject.put("sys_v", getSys_v());
            jsonObject.put("dev_brand", getDev_brand());
            jsonObject.put("dev_board", getDev_board());
            jsonObject.put("manufacturer", getManufacturer());
            jsonObject.put("dev_model", getDev_model());
            jsonObject.put("android_id", getAndroid_id());
            jsonObject.put("imei", getImei());
            // idfa is always written as an empty string, so the key is present in every result.
            jsonObject.put("idfa", "");
            // TextUtils.isEmpty maps both null and "" to "", so oaid and aaid appear as keys even
            // when no setter was called.
            jsonObject.put("oaid", TextUtils.isEmpty(getOaid()) ? "" : getOaid());
            jsonObject.put("aaid", TextUtils.isEmpty(getAaid()) ? "" : getAaid());

        } catch (Exception e) {
            e.printStackTrace();
        }
        return jsonObject;
    }

    /**
     * Matches toJSONObject key for key but collects into Params and returns its string form;
     * TarckErrorInfo and TrackAppActivityInfo override it with their own event layouts.
     */
    @Override
    public String toString() {

        Params params = new Params();

        params.put("dev_id", getDev_id());
        params.put("dev_type", "android");
        params.put("sys_v", getSys_v());
        params.put("dev_brand", getDev_brand());
        params.put("dev_board", getDev_board());
        params.put("manufacturer", getManufacturer());
        params.put("dev_model", getDev_model());
        params.put("android_id", getAndroid_id());
        params.put("imei", getImei());
        params.put("idfa", "");
        params.put("oaid", TextUtils.isEmpty(getOaid()) ? "" : getOaid());
        params.put("aaid", TextUtils.isEmpty(getAaid()) ? "" : getAaid());

        return params.toString();
    }
}
