package com.yfy.sdk;

import android.util.Log;

/**
 * Stand-in for the YFY game SDK, the host that opens YFYSdkWebActivity and takes its results
 * (not rebuilt here): each result is written to the log under the tag "YFYSDK".
 */
public class YFYSDK {

    private static final String TAG = "YFYSDK";

    public static boolean payResult = false;

    private static YFYSDK instance;

    public static synchronized YFYSDK getInstance() {
        if (instance == null) {
            instance = new YFYSDK();
        }
        return instance;
    }

    public void onResult(int code, String msg) {
        Log.i(TAG, "onResult " + code + " " + msg);
    }

    public void onAgreeReport() {
        Log.i(TAG, "onAgreeReport");
    }

    public void setAgreeReport(int agree) {
        Log.i(TAG, "setAgreeReport " + agree);
    }
}
