package com.qq.gdt.action;

import android.util.Log;

import org.json.JSONObject;

/**
 * Stand-in for Tencent's GDT ad-conversion SDK, which is not rebuilt here: each action is written to the log.
 */
public class GDTAction {

    private static final String TAG = "GDTAction";

    public static void logAction(String action) {
        Log.i(TAG, action);
    }

    public static void logAction(String action, JSONObject extra) {
        Log.i(TAG, action + " " + extra);
    }
}
