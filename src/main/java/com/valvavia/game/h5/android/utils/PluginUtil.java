/*
 * Static Android helpers. One method asks PackageManager whether a package is installed, two
 * format dates, and the rest wrap QQ-scheme URIs in view Intents and pass them to
 * ActivityUtils.startActivity with an install prompt.
 */
package com.valvavia.game.h5.android.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.text.TextUtils;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 获取包相关信息的工具类
 */
public class PluginUtil {
    private static String TAG = "PluginUtil";

    /**
     * 检查apk是否安装
     */
    public static boolean checkApkExist(Context context, String packageName) {
        // Stays false for a null or empty name, without querying PackageManager.
        boolean status = false;
        if (!TextUtils.isEmpty(packageName)) {
            try {
                // Only the lookup's success matters; a NameNotFoundException means the package is
                // not installed.
                context.getPackageManager().getApplicationInfo(packageName,
                        PackageManager.GET_META_DATA | PackageManager.GET_SHARED_LIBRARY_FILES);
                status = true;
            } catch (PackageManager.NameNotFoundException e) {
                status = false;
            }
        }
        return status;
    }


    @SuppressLint("SimpleDateFormat")
    public static String formatDate(Date date) {
        // A new formatter on each call means no SimpleDateFormat, which is not thread-safe, is
        // shared. The output is 14 digits from year down to second, with no separators.
        SimpleDateFormat format = new SimpleDateFormat("yyyyMMddHHmmss");
        String time = format.format(date);
        return time;
    }

    @SuppressLint("SimpleDateFormat")
    public static String formatDate(Date data,String rule){
        // An invalid rule pattern makes the constructor throw IllegalArgumentException to the
        // caller.
        SimpleDateFormat dateFormat = new SimpleDateFormat(rule);
        String time = dateFormat.format(data);
        return time;
    }

    /**
     * 启动QQ客服
     * 手机qq客服uin
     */
    public static void launchQQAdvice(Context context, String uin) {
        // uin goes into the URI without URL encoding, and chat_type is fixed here, unlike in the
        // overload that takes it.
        Intent intent = new Intent(Intent.ACTION_VIEW,
                Uri.parse(String.format("mqqwpa://im/chat?chat_type=crm&uin=%s&version=1", uin)));
        ActivityUtils.startActivity(context, intent, "请先安装手机QQ");

    }

    /**
     *
     * 启动QQ客服
     * 腾讯客服chatType
     */
    public static boolean launchQQAdvice(Context context, String uin, String chatType) {
        Intent intent = new Intent(Intent.ACTION_VIEW,
                Uri.parse(String.format("mqqwpa://im/chat?chat_type=%s&uin=%s&version=1", chatType,uin)));
        // Returns whatever ActivityUtils reports about the launch.
        return ActivityUtils.startActivity(context, intent, "请先安装手机QQ");

    }

    /**
     * 加群
     */
    public static boolean launchQQGroupAdvice(final Context mContext, final String groupNumber,
                                           final String key) {
        boolean isStartSuccess = false;
        Intent intent = new Intent();
        // key is appended raw after a prefix that is already percent-encoded, so it ends up inside
        // the nested url value.
        intent.setData(Uri
                .parse("mqqopensdkapi://bizAgent/qm/qr?url=" + "http%3A%2F%2Fqm.qq.com%2Fcgi-bin%2Fqm%2Fqr%3Ffrom%3Dapp%26p%3Dandroid%26jump_from%3Dwebapi%26k%3D"
                        + key));
        try {
            // Any exception from the launch is swallowed, so the method returns false.
            isStartSuccess = ActivityUtils.startActivity(mContext, intent, "请先安装手机QQ");
        } catch (Exception e) {
        }

        return isStartSuccess;
    }
}
