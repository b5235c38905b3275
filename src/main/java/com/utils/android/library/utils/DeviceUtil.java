/*
 * Reads app and device facts through static, stateless calls: package name and version from the
 * PackageManager, ANDROID_ID, the IMEI when permitted, network kind, country, language, screen
 * size and Build fields. The id helpers build on one another: getUniquePsuedoID(Context) joins
 * ANDROID_ID with the Build-derived UUID and passes the text to MD5.md5, and getReyunDeviceId
 * prefers the IMEI and falls back to ANDROID_ID.
 */
package com.utils.android.library.utils;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;

import com.valvavia.game.h5.android.utils.MD5;

import java.util.Locale;
import java.util.UUID;

/**
 * 设备与应用信息
 */
public class DeviceUtil {

    public static String getPackageName(Context context) {
        return context.getPackageName();
    }

    public static String getVersionName(Context context) {
        try {
            // If the package lookup fails, the caller gets an empty string here, and 0 from
            // getVersionCode, rather than an exception.
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    public static int getVersionCode(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            return 0;
        }
    }

    public static String getAndroid(Context context) {
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    /**
     * 有READ_PHONE_STATE权限时的IMEI，读不到时为空串
     */
    public static String getImei(Context context) {
        try {
            // Checking the grant first gives an empty string without calling into
            // TelephonyManager. The catch turns a SecurityException from getDeviceId into the same
            // empty result, and a null id ends there too.
            if (context.checkCallingOrSelfPermission(Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED) {
                String imei = ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).getDeviceId();
                if (imei != null) {
                    return imei;
                }
            }
        } catch (SecurityException e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * 由Build信息生成的设备id
     */
    public static String getUniquePsuedoID() {
        String devInfo = Build.BOARD + Build.BRAND + Build.DEVICE + Build.HARDWARE + Build.MANUFACTURER + Build.MODEL + Build.PRODUCT;
        // Each int hashCode is sign-extended into one half of the UUID, so a hash of 5 gives the
        // prefix 00000000-0000-0005 and a negative hash starts with ffffffff. No permission is
        // needed, but devices with identical Build fields get the same value.
        return new UUID(devInfo.hashCode(), Build.FINGERPRINT.hashCode()).toString();
    }

    /**
     * 由ANDROID_ID与Build信息生成的设备id
     */
    public static String getUniquePsuedoID(Context context) {
        // A null ANDROID_ID becomes the text null in the joined string.
        return MD5.md5(getAndroid(context) + getUniquePsuedoID());
    }

    public static String getReyunDeviceId(Context context) {
        String imei = getImei(context);
        // isEmpty treats null and an empty string alike, and getImei returns an empty string
        // whenever it has no IMEI, so any missing IMEI falls back to ANDROID_ID.
        return TextUtils.isEmpty(imei) ? getAndroid(context) : imei;
    }

    public static boolean isEmulator() {
        return Build.FINGERPRINT.startsWith("generic")
                || Build.MODEL.contains("Emulator")
                || Build.MODEL.contains("Android SDK built for")
                || Build.MANUFACTURER.contains("Genymotion")
                || "google_sdk".equals(Build.PRODUCT);
    }

    public static String getSystemVersionCode() {
        return Build.VERSION.RELEASE;
    }

    public static String getDeviceBrand() {
        return Build.BRAND;
    }

    /**
     * 0 无网络，1 WIFI，2 移动网络
     */
    public static int getNetworkType(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager.getActiveNetworkInfo();
        // No active network, or one not connected, gives 0. Every other connected type counts as
        // 2, such as Ethernet, not only cellular.
        if (info == null || !info.isConnected()) {
            return 0;
        }
        return info.getType() == ConnectivityManager.TYPE_WIFI ? 1 : 2;
    }

    public static String getCountryZipCode(Context context) {
        String iso = ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).getSimCountryIso();
        // The SIM ISO code is lower case, so cn becomes CN. With no SIM it is empty, and the
        // locale's country is used instead; that value can also be empty.
        if (!TextUtils.isEmpty(iso)) {
            return iso.toUpperCase(Locale.US);
        }
        return getLocale(context).getCountry();
    }

    public static String getLanguage(Context context) {
        return getLocale(context).getLanguage();
    }

    private static Locale getLocale(Context context) {
        return context.getResources().getConfiguration().locale;
    }

    public static String getScreenDisplay(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        // Width then height in pixels as the current display metrics report them, e.g. 1080x1920.
        return metrics.widthPixels + "x" + metrics.heightPixels;
    }
}
