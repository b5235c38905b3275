/*
 * Current-time helpers: getNowString formats local time as yyyy-MM-dd HH:mm:ss with a new
 * SimpleDateFormat per call, and getNowMills gives epoch milliseconds.
 */
package com.utils.android.library.utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class TimeUtils {

    public static String getNowString() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()).format(new Date());
    }

    public static long getNowMills() {
        return System.currentTimeMillis();
    }
}
