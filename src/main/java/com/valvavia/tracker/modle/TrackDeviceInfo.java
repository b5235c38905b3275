/*
 * Extends the base tracking record with device fields: Android ID, board, brand, model,
 * manufacturer, system version, IMEI, network type, a pseudo-unique ID, an emulator flag, and
 * optionally country code, language, OAID and AAID. Each constructor runs the matching base
 * constructor first, then reads device data from Build constants and DeviceUtil. The three
 * constructors differ in which fields they fill and in how they read the Android ID. toJSONObject
 * writes only a subset of device fields, never the inherited base fields.
 */
package com.valvavia.tracker.modle;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;

import com.utils.android.library.utils.DeviceUtil;

import org.json.JSONObject;

/**
 * 设备信息的基本数据格式
 */
public class TrackDeviceInfo extends TrackBaseInfo {

    private String android_id;
    private String dev_board;
    private String dev_brand;
    private String dev_model;
    private String dev_type;
    private String dev_id;
    private String uuid;
    private String imei;
    /**
     * Every constructor sets this to 1.
     */
    private int mobile_type;
    private String net_type;
    private String manufacturer;
    private String sys_v;
    private String devCountryCode;
    private String devLanguage;
    private String oaid;
    private String aaid;

    /**
     * Uses the default business and reads the Android ID through DeviceUtil.getAndroid rather than
     * Settings.Secure; dev_id is left null.
     */
    public TrackDeviceInfo(Context context) {
        super(context);
        setAndroid_id(DeviceUtil.getAndroid(context));
        setDev_board(Build.BOARD);
        setDev_brand(DeviceUtil.getDeviceBrand());
        setUuid(DeviceUtil.getUniquePsuedoID(context));
        setDev_model(Build.MODEL);
        setImei(DeviceUtil.getImei(context));
        setManufacturer(Build.MANUFACTURER);
        setSys_v(DeviceUtil.getSystemVersionCode());
        setMobile_type(1);
        setNet_type(DeviceUtil.getNetworkType(context) + "");
        setDevCountryCode(DeviceUtil.getCountryZipCode(context));
        setDevLanguage(DeviceUtil.getLanguage(context));
        // Stores "2" when DeviceUtil.isEmulator() reports an emulator and "1" otherwise, the same
        // 1/2 coding noted in the third constructor.
        setDev_type(DeviceUtil.isEmulator() ? "2" : "1");
    }

    /**
     * Passes the game, user, channel and version values to the base and uses the default business
     * tag; like the context-only constructor it fills country code and language but leaves dev_id
     * null.
     */
    public TrackDeviceInfo(Context context, String gameType, String userId, String channelId, String gameId
            , String sdkVersionCode, String sdkVersionName, String pluginVersionCode, String pluginVersionName) {
        super(context, gameType, userId, channelId, gameId, sdkVersionCode, sdkVersionName, pluginVersionCode, pluginVersionName);

        // Reads ANDROID_ID directly from Settings.Secure through the content resolver instead of
        // through DeviceUtil.
        setAndroid_id(Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID));
        setDev_board(Build.BOARD);
        setDev_brand(DeviceUtil.getDeviceBrand());
        setUuid(DeviceUtil.getUniquePsuedoID(context));
        setDev_model(Build.MODEL);
        setImei(DeviceUtil.getImei(context));
        setManufacturer(Build.MANUFACTURER);
        setSys_v(DeviceUtil.getSystemVersionCode());
        setMobile_type(1);
        setNet_type(DeviceUtil.getNetworkType(context) + "");
        setDevCountryCode(DeviceUtil.getCountryZipCode(context));
        setDevLanguage(DeviceUtil.getLanguage(context));
        setDev_type(DeviceUtil.isEmulator() ? "2" : "1");
    }


    /**
     * Same device reads as the previous constructor, but the business tag comes from the caller,
     * dev_id is filled, and country code and language are not set, so they stay null.
     */
    public TrackDeviceInfo(Context context, String gameType, String userId, String channelId, String gameId
            , String sdkVersionCode, String sdkVersionName, String pluginVersionCode, String pluginVersionName, String business) {
        super(context, gameType, userId, channelId, gameId, sdkVersionCode, sdkVersionName, pluginVersionCode, pluginVersionName, business);

        setAndroid_id(Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID));
        setDev_board(Build.BOARD);
        setDev_brand(DeviceUtil.getDeviceBrand());
        // dev_id and uuid both come from getUniquePsuedoID, called separately for each.
        setDev_id(DeviceUtil.getUniquePsuedoID(context));
        setDev_model(Build.MODEL);
        setImei(DeviceUtil.getImei(context));
        setManufacturer(Build.MANUFACTURER);
        setSys_v(DeviceUtil.getSystemVersionCode());
        setMobile_type(1);
        setNet_type(DeviceUtil.getNetworkType(context) + "");
        /**
         1-真机，2-模拟器
         */
        setDev_type(DeviceUtil.isEmulator() ? "2" : "1");

        setUuid(DeviceUtil.getUniquePsuedoID(context));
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

    public int getMobile_type() {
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

    public String getUuid() {
        return uuid;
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

    public void setMobile_type(int mobile_type) {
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

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    /**
     * Builds a JSON object from device fields only; uid, game_code, send_time and the other base
     * fields are not included. Android's JSONObject.put removes the key when the value is null, so
     * null fields are left out of the output rather than written as null.
     */
    public JSONObject toJSONObject() {
        JSONObject json = null;
        try {
            json = new JSONObject();
            // With the first two constructors dev_id is null, so this key is absent from the
            // result.
            json.put("dev_id", getDev_id());
            // The key is written as the fixed text "android"; the 1/2 emulator flag held in the
            // dev_type field is not written.
            json.put("dev_type", "android");
            json.put("sys_v", getSys_v());
            json.put("dev_brand", getDev_brand());
            json.put("dev_board", getDev_board());
            json.put("manufacturer", getManufacturer());
            json.put("dev_model", getDev_model());
            json.put("android_id", getAndroid_id());
            json.put("imei", getImei());
            // idfa is always written as an empty string.
            json.put("idfa", "");

            // Null or empty OAID and AAID become empty strings, so these two keys are always
            // present, unlike fields whose null value drops the key.
            json.put("oaid",TextUtils.isEmpty(getOaid()) ? "" : getOaid());
            json.put("aaid",TextUtils.isEmpty(getAaid()) ? "" : getAaid());
        } catch (Exception e) {
            // The exception is only printed, and whatever was put before it is still returned.
            e.printStackTrace();
        }
        return json;
    }

}
