/*
 * Starts an activity only when the PackageManager finds an app for the intent; otherwise it shows
 * message as a short toast and returns false, so callers can tell whether anything opened.
 */
package com.valvavia.game.h5.android.utils;

import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

public class ActivityUtils {

    /**
     * 有应用能打开时启动它，否则提示message
     */
    public static boolean startActivity(Context context, Intent intent, String message) {
        if (intent.resolveActivity(context.getPackageManager()) != null) {
            context.startActivity(intent);
            return true;
        }
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
        return false;
    }
}
