/*
 * Base for activities that host a WJBridgeWebView and expose native handlers to its page. Each
 * regist method registers one named handler. That handler gets the page's data string, does the
 * native work and answers through the callback with text built by the subclass's getSuccessMsg or
 * getErrorMsg, so the subclass decides the reply format. A handler exists only after its regist
 * method has been called on the web view.
 */
package com.valvavia.game.h5.android;

import android.app.Activity;
import android.text.TextUtils;

import com.utils.android.library.manager.DevCacheManager;
import com.valvavia.game.h5.android.commen.Constant;
import com.valvavia.game.h5.android.webviewjsbridge.WJBridgeHandler;
import com.valvavia.game.h5.android.webviewjsbridge.WJBridgeWebView;
import com.valvavia.game.h5.android.webviewjsbridge.WJCallbacks;
import com.valvavia.yilewan.tracker.Tracker;

import org.json.JSONObject;

public abstract class BaseActivity extends Activity {

    public abstract String getErrorMsg(String errorMsg);

    public abstract String getSuccessMsg(String data);

    public abstract String getSuccessMsg(String data, String errorMsg);

    /**
     * 设备存储
     */
    protected void registDevStore(WJBridgeWebView webView) {
        webView.registerHandler("setGeneralStore", new WJBridgeHandler() {
            @Override
            public void handler(String data, WJCallbacks callback) {
                // The whole data string goes to DevCacheManager.cache, and its boolean picks the
                // reply; on success the stored data is echoed back with the message.
                if (DevCacheManager.getInstance(getApplicationContext()).cache(data)) {
                    callback.onCallback(getSuccessMsg(data, "存储成功"));
                } else {
                    callback.onCallback(getErrorMsg("存储失败"));
                }
            }
        });
    }

    /**
     * 读取设备存储
     */
    protected void registDevStoreGet(WJBridgeWebView webView) {
        webView.registerHandler("getGeneralStore", new WJBridgeHandler() {
            @Override
            public void handler(String data, WJCallbacks callback) {
                String value = DevCacheManager.getInstance(getApplicationContext()).getCache();
                // A null or empty stored value counts as nothing stored and is answered with an
                // error that has an empty message.
                callback.onCallback(TextUtils.isEmpty(value) ? getErrorMsg("") : getSuccessMsg(value));
            }
        });
    }

    /**
     * 上报玩家角色信息
     */
    protected void registSTSDK(WJBridgeWebView webView) {
        webView.registerHandler("trackGameRole", new WJBridgeHandler() {
            @Override
            public void handler(String data, WJCallbacks callback) {
                try {
                    // data must be a JSON object, or parsing throws and the format error is sent.
                    // optString gives an empty string for missing fields, so absent keys do not
                    // fail. An exception from Tracker also lands in the same catch.
                    JSONObject role = new JSONObject(data);
                    // PID and GAME_ID are read from Constant at call time, so later changes to
                    // them apply to later reports.
                    Tracker.trackUserGameInfo(getApplicationContext(), role.optString("roleName"), role.optString("roleId"),
                            role.optString("serverId"), role.optString("serverName"), role.optString("grade"),
                            role.optString("uid"), Constant.PID, Constant.GAME_ID, role.optString("passport"));
                    callback.onCallback(getSuccessMsg(data));
                } catch (Exception e) {
                    callback.onCallback(getErrorMsg("角色信息格式错误"));
                }
            }
        });
    }
}
