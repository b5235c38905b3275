package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;

import org.json.JSONObject;

/**
 * Stand-in for the QQ sign-in SDK (a sign-in service, not rebuilt here). There is no QQ client on
 * this machine, so login answers onCancel(), unless a test has handed it an answer in
 * {@link #loginAnswer}: then it answers onComplete with that answer.
 */
public class Tencent {

    public static JSONObject loginAnswer;

    public static Tencent createInstance(String appId, Context context) {
        return new Tencent();
    }

    public void login(Activity activity, String scope, IUiListener listener) {
        if (loginAnswer == null) {
            listener.onCancel();
        } else {
            listener.onComplete(loginAnswer);
        }
    }
}
