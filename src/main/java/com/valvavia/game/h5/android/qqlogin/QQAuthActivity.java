/*
 * Activity with no layout that starts QQ login as soon as it is created, using the app id from the
 * launching intent's app_id extra, and receives the result itself. On completion it returns
 * RESULT_OK with the token. On error or cancel it returns RESULT_CANCELED with an empty intent,
 * and it finishes in every case.
 */
package com.valvavia.game.h5.android.qqlogin;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import org.json.JSONObject;

/**
 * QQ登录，结果的access_token以auth_token返回
 */
public class QQAuthActivity extends Activity implements IUiListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Tencent tencent = Tencent.createInstance(getIntent().getStringExtra("app_id"), getApplicationContext());
        tencent.login(this, "all", this);
    }

    @Override
    public void onComplete(Object response) {
        Intent data = new Intent();
        // The response is cast to JSONObject; if it has no access_token, the result is still
        // RESULT_OK with an empty token.
        String token = ((JSONObject) response).optString("access_token");
        data.putExtra("auth_token", token);
        setResult(RESULT_OK, data);
        finish();
    }

    @Override
    public void onError(UiError error) {
        setResult(RESULT_CANCELED, new Intent());
        finish();
    }

    @Override
    public void onCancel() {
        setResult(RESULT_CANCELED, new Intent());
        finish();
    }
}
