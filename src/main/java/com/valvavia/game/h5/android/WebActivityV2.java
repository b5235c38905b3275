/*
 * Hosts an H5 game page in a bridged WebView and gives the page's script access to native
 * features. onCreate sets up the WebView and picks the start URL: it formats one from Constant
 * values and lets a non-empty Intent "data" extra replace it. It then registers the named bridge
 * handlers, runs launch tracking once per launch, and finally calls whiteListOrUrl, which loads
 * the page either right away or after a white-list request. Handlers reply through WJCallbacks
 * with JSON strings from getErrorMsg/getSuccessMsg (code -1 or 200). The WebView's LoadUrlListener
 * drives the loading flag, which gates tap-to-retry, and a static isExit flag with a 2-second
 * delayed message gives double-back-to-exit.
 */
package com.valvavia.game.h5.android;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.webkit.CookieManager;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.hlxxz.yeshen.R;
import com.qq.gdt.action.GDTAction;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.valvavia.game.h5.android.commen.Constant;
import com.valvavia.yilewan.tracker.CountHelper;
import com.valvavia.game.h5.android.count.DataCountHelper;
import com.valvavia.game.h5.android.net.SDKHttp;
import com.valvavia.game.h5.android.progress.STProgressDialog;
import com.valvavia.game.h5.android.qqlogin.QQAuthActivity;
import com.valvavia.game.h5.android.utils.ACache;
import com.utils.android.library.manager.DevCacheManager;
import com.utils.android.library.utils.DeviceUtil;
import com.utils.android.library.log.LOG;
import com.valvavia.game.h5.android.utils.PluginUtil;
import com.valvavia.game.h5.android.utils.TrackHelper;
import com.valvavia.game.h5.android.utils.UserManage;
import com.valvavia.game.h5.android.webviewjsbridge.LoadUrlListener;
import com.valvavia.game.h5.android.webviewjsbridge.ProgressListener;
import com.valvavia.game.h5.android.webviewjsbridge.WJBridgeHandler;
import com.valvavia.game.h5.android.webviewjsbridge.WJBridgeWebView;
import com.valvavia.game.h5.android.webviewjsbridge.WJCallbacks;
import com.valvavia.game.h5.android.webviewjsbridge.YlwWebChromeClient;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.weyye.hipermission.HiPermission;
import me.weyye.hipermission.PermissionCallback;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements ProgressListener so the YlwWebChromeClient set up in onCreate can report page load
 * progress to progressChanged.
 */
public class WebActivityV2 extends BaseActivity implements ProgressListener {

    private final String TAG = WebActivityV2.class.getSimpleName();

    /**
     * ACache key for the first-launch check: while its stored value is empty, onCreate stores a
     * marker under it and calls CountHelper.firstStart, so that call happens only once per install
     * cache.
     */
    private final String KEY_FIRST_OPEN = "key_first_open";

    /**
     * Request code that openAuthQQ passes to startActivityForResult and onActivityResult matches
     * to route the auth token back to the page.
     */
    private final int REQUEST_CODE_QQ_LOGIN = 10;

    /**
     * Start-URL template whose three %s slots onCreate fills in order with Constant.GAME_ID,
     * Constant.GAME_ID again, and Constant.PID.
     */
    private final String URL_FORMATE = "https://account-api.game-portal.example/game/h5?game_code=%s&channel_game=%s&pid=%s";

    protected WJBridgeWebView webView;
    private STProgressDialog progressDialog;
    /**
     * Fallback start URL. It is kept only if formatting URL_FORMATE throws, and it is overwritten
     * by a non-empty Intent "data" extra.
     */
    private String url = "https://h5.game-portal.example/Game/play?game_id=GAMEDEMOH5";
    /**
     * Holds audio focus only while paused: onPause assigns it, and onResume and onDestroy abandon
     * the focus and set it back to null.
     */
    private AudioManager audioManager;
    private AudioManager.OnAudioFocusChangeListener listener;
    private YlwWebChromeClient webChromeClient;
    protected View loadingLayout;
    protected TextView loadingTip;


    /**
     * True while a page load is in progress. onLoadError and loadPageSuccess clear it, and reload
     * and the loading-layout click do nothing while it is true, so repeated taps during a load are
     * ignored.
     */
    protected boolean loading = false;

    private MenuItem mMenuItem;

    @SuppressLint("NewApi")
    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        // Window features must be requested before setContentView adds content, otherwise Android
        // throws, so this call has to stay ahead of it.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_web_two);
        showProgress();
        // Views are found by resource name through getIdentifier, so the layout must define the
        // ids web_view_test, loading_layout and loading_tip. A missing name resolves to 0, and
        // findViewById then returns null.
        int webViewId = getResources().getIdentifier("web_view_test", "id", getPackageName());
        int loadingLayoutId = getResources().getIdentifier("loading_layout", "id", getPackageName());
        int loadingTipId = getResources().getIdentifier("loading_tip", "id", getPackageName());
        webView = (WJBridgeWebView) findViewById(webViewId);

        loadingLayout = findViewById(loadingLayoutId);
        loadingTip = (TextView) findViewById(loadingTipId);
        // Set before the click listener is attached so a tap on the loading layout during the
        // first load cannot start a reload.
        loading = true;
        Log.e("dbg", "loadingTip=" + loadingTip);
        Log.e("dbg", "webview=" + webView);
        Log.e("dbg", "loadingLayout=" + loadingLayout);
        setLoadingListener();
        startLoadingProgress();
        // The load listener is attached here, before any page load, because the first loadUrl
        // happens only at the end of onCreate through whiteListOrUrl.
        setWebViewLoadListener(webView);


        try {
            // Any formatting exception is swallowed and leaves the default url field in place.
            url = String.format(URL_FORMATE, Constant.GAME_ID, Constant.GAME_ID, Constant.PID);
        } catch (Exception e) {
        }
        webChromeClient = new YlwWebChromeClient();
        // Routes the chrome client's progress callbacks to progressChanged on this activity.
        webChromeClient.setProgressListener(this);
        webView.setWebChromeClient(webChromeClient);

        webView.getSettings().setDomStorageEnabled(true);
        webView.getSettings().setJavaScriptEnabled(true);
        // Lets page audio and video start without a user tap. This setter needs API 17.
        webView.getSettings().setMediaPlaybackRequiresUserGesture(false);
        webView.getSettings().setRenderPriority(WebSettings.RenderPriority.HIGH);
        webView.getSettings().setSavePassword(false);
        webView.getSettings().setAppCacheEnabled(true);
        webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        webView.getSettings().setAllowFileAccess(true);
        // The AppCache enabled above is stored under the app's private cache directory.
        String dir = getApplicationContext().getCacheDir().getAbsolutePath();
        webView.getSettings().setAppCachePath(dir);
        webView.getSettings().setDatabaseEnabled(true);
        // Exposes this activity to page script as window.MCLIENT. On API 17 and up, only methods
        // annotated with @JavascriptInterface (here getEnviorment) can be called from script.
        webView.addJavascriptInterface(this, "MCLIENT");
        // The comparison is strict, so this runs on API 17 and up and skips API 16 itself.
        if (android.os.Build.VERSION.SDK_INT > android.os.Build.VERSION_CODES.JELLY_BEAN) {
            webView.getSettings().setAllowFileAccessFromFileURLs(false);
        }
        // Strictly greater than KITKAT, so this applies from API 20 on. Accepting third-party
        // cookies lets content from other hosts inside the page keep its cookies.
        if (android.os.Build.VERSION.SDK_INT > android.os.Build.VERSION_CODES.KITKAT) {
            CookieManager.getInstance().setAcceptThirdPartyCookies(webView, true);
        }

        // An https page may not load http sub-resources on API 21 and up.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
            webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
        }


        webView.getSettings().setAllowUniversalAccessFromFileURLs(false);

        // Images load automatically on KITKAT and later. On earlier versions automatic image
        // loading is turned off.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.KITKAT) {
            webView.getSettings().setLoadsImagesAutomatically(true);
        } else {
            webView.getSettings().setLoadsImagesAutomatically(false);
        }

        try {
            // The newWebView handler starts a new instance of this activity with the target URL in
            // this extra. A missing or empty extra keeps the URL built from the template.
            Intent dataIntent = getIntent();
            String data = dataIntent.getStringExtra("data");
            if (!TextUtils.isEmpty(data)) {
                url = data;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }


        //是否需要头条sdk初始化
        if (Constant.JRTT_SWITCH && Constant.TOUTIAO_SDK_INIT < 1) {
            String imeil = DeviceUtil.getImei(getApplicationContext());
            if (!TextUtils.isEmpty(imeil)) {
                initJRTTSDK();
            } else {

                if (Constant.READ_PHONE_STATE_PERMISSION < 1) {
                    getPhoneStatePermission();
                }
            }
        }

        registSTSDK(webView);
        registDevStore(webView);
        registDevStoreGet(webView);
        // Debug-style handler: it shows the incoming data as a toast and replies with a fixed text
        // plus the current time in milliseconds, not wrapped in the code/data JSON form.
        webView.registerHandler("callNative", new WJBridgeHandler() {
            @Override
            public void handler(String data, WJCallbacks callback) {
                LOG.i(TAG, "callNative");
                Toast.makeText(getApplicationContext(), data, Toast.LENGTH_SHORT).show();
                callback.onCallback("来自android的回调数据" + System.currentTimeMillis());
            }
        });

        // Expects {"url": "..."}. A parse error, a missing key, or a failure inside openAppBrowser
        // (such as no app able to view the URI) all land in the catch and send the error reply.
        webView.registerHandler("openAppBrowser", new WJBridgeHandler() {

                    @Override
                    public void handler(String data, WJCallbacks callback) {
                        LOG.i(TAG, "openAppBrowser");
                        System.out.println("js传递的参数：" + data);
                        try {
                            JSONObject json = new JSONObject(data);
                            openAppBrowser(json.getString("url"));
                            callback.onCallback(getSuccessMsg("打开Browser成功"));
                        } catch (Exception e) {
                            e.printStackTrace();
                            callback.onCallback(getErrorMsg("打开浏览器失败"));
                        }

                    }
                }

        );
        // "chatType" is optional and defaults to "crm" when absent, null or empty. "qq" is
        // required, because getString throws without it. The reply follows the boolean returned by
        // PluginUtil.launchQQAdvice.
        webView.registerHandler("openAppQQ", new WJBridgeHandler() {
            @Override
            public void handler(String data, WJCallbacks callback) {
                try {
                    LOG.i(TAG, "openAppQQ");
                    JSONObject json = new JSONObject(String.valueOf(data));
                    String typeFrom = "";
                    if (!json.isNull("chatType")) {
                        typeFrom = json.getString("chatType");
                    }

                    if (TextUtils.isEmpty(typeFrom)) {
                        typeFrom = "crm";
                    }
                    boolean ret = PluginUtil.launchQQAdvice(WebActivityV2.this, json.getString("qq"), typeFrom);
                    if (ret) {
                        callback.onCallback(getSuccessMsg("打开qq成功"));
                    } else {
                        callback.onCallback(getErrorMsg("打开qq失败"));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    callback.onCallback(getErrorMsg("打开qq失败"));
                }
            }
        });
        webView.registerHandler("openAppAlipay", new WJBridgeHandler() {
            @Override
            public void handler(String data, WJCallbacks callback) {
                try {
                    LOG.i(TAG, "openAppAlipay");
                    callback.onCallback(getSuccessMsg("调用支付宝成功"));
                } catch (Exception e) {
                    e.printStackTrace();
                    callback.onCallback(getErrorMsg("调用支付宝支付失败"));
                }
            }
        });


        webView.registerHandler("openAppWechat", new WJBridgeHandler() {
            @Override
            public void handler(String data, WJCallbacks callback) {
                try {
                    LOG.i(TAG, "openAppWechat");
                    callback.onCallback(getSuccessMsg("打开微信成功"));
                } catch (Exception e) {
                    e.printStackTrace();
                    callback.onCallback(getErrorMsg("调用微信支付失败"));
                }
            }
        });


        // Tears down the WebView and finishes the activity without sending a reply. removeAllViews
        // on the parent removes every child of that parent, not just the WebView.
        webView.registerHandler("closeWebview", new WJBridgeHandler() {
            @Override
            public void handler(String data, WJCallbacks callback) {
                try {
                    LOG.i(TAG, "closeWebview");

                    webView.setVisibility(View.GONE);
                    webView.clearCache(false);
                    try {
                        if (webView.getParent() != null) {
                            ((ViewGroup) webView.getParent()).removeAllViews();
                        }

                        webView.removeAllViews();
                        webView.destroy();

                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    // Setting the field to null makes the null checks in onResume, onDestroy and
                    // callJsFunction skip the already destroyed view.
                    webView = null;
                    finish();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });


        // A missing, null or empty "url" gives the error reply. Otherwise a new WebActivityV2
        // starts with the URL in its "data" extra, which its onCreate uses as the start URL.
        webView.registerHandler("newWebView", new WJBridgeHandler() {
            @Override
            public void handler(String data, WJCallbacks callback) {
                try {
                    LOG.i(TAG, "newWebView data=" + data);
                    JSONObject json = new JSONObject(String.valueOf(data));
                    if (json.isNull("url")) {
                        callback.onCallback(getErrorMsg("url is null"));
                    } else {
                        if (TextUtils.isEmpty(json.getString("url"))) {
                            callback.onCallback(getErrorMsg("url is null"));
                        } else {
                            Intent intent = new Intent();
                            intent.putExtra("data", json.getString("url"));
                            intent.setClass(WebActivityV2.this, WebActivityV2.class);
                            WebActivityV2.this.startActivity(intent);
                            callback.onCallback(getSuccessMsg("打开新webview成功"));
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    callback.onCallback(getErrorMsg("newWebView failed"));
                }
            }
        });

        // Needs both "qq" and "key". Success returns early, while a false launch result, a parse
        // error or a missing key all fall through to the single error reply at the end.
        webView.registerHandler("openAppQgroup", new WJBridgeHandler() {
            @Override
            public void handler(String data, WJCallbacks callback) {
                try {
                    LOG.i(TAG, "openAppQgroup:" + data);
                    JSONObject json = new JSONObject(String.valueOf(data));
                    boolean ret = PluginUtil.launchQQGroupAdvice(WebActivityV2.this, json.getString("qq"), json.getString("key"));
                    if (ret) {
                        callback.onCallback(getSuccessMsg("打开qq群成功"));
                        return;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                callback.onCallback(getErrorMsg("打开qq失败"));
            }
        });
        // Replies with the string {"gameid":"<GAME_ID>"} passed through getSuccessMsg. For
        // example, GAME_ID G1 gives {"gameid":"G1"} as the data.
        webView.registerHandler("getClientInfo", new WJBridgeHandler() {
            @Override
            public void handler(String data, WJCallbacks callback) {
                try {
                    LOG.i(TAG, "getClientInfo");
                    String result = String.format("{\"gameid\":\"%s\"}", Constant.GAME_ID);
                    callback.onCallback(getSuccessMsg(result));
                    return;
                } catch (Exception e) {
                    e.printStackTrace();
                }
                callback.onCallback(getErrorMsg("打开qq失败"));
            }
        });

        // Builds device and game info. statsClose inverts the switch: REYUN_SWITCH true gives 0
        // and false gives 1. UUID and dev_id come from the same call, so they are equal. On a
        // JSONException the page gets no reply.
        webView.registerHandler("appEnviroment", new WJBridgeHandler() {
            @Override
            public void handler(String data, WJCallbacks callback) {
                LOG.i(TAG, "appEnviroment");
                try {
                    JSONObject json = new JSONObject();
                    json.put("simulator", DeviceUtil.isEmulator());
                    json.put("platform", "android");
                    json.put("OSversion", DeviceUtil.getSystemVersionCode());
                    json.put("device", DeviceUtil.getDeviceBrand());
                    json.put("UUID", DeviceUtil.getUniquePsuedoID(getApplicationContext()));
                    json.put("dev_id", DeviceUtil.getUniquePsuedoID(getApplicationContext()));
                    json.put("gameId", Constant.GAME_ID);
                    json.put("_imei", DeviceUtil.getImei(getApplicationContext()));
                    json.put("statsClose", Constant.REYUN_SWITCH ? 0 : 1);
                    json.put("channel_id", Constant.PID);
                    String result = json.toString();

                    System.out.println("回调结果：" + result);
                    callback.onCallback(getSuccessMsg(result));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });


        // One handler serves as both setter and getter. Non-empty data is cached through
        // UserManage and echoed back, while empty data returns the cached user info instead.
        webView.registerHandler("appGetUserinfo", new WJBridgeHandler() {
            @Override
            public void handler(String data, WJCallbacks callback) {
                LOG.i(TAG, "appGetUserinfo");
                try {
                    if (!TextUtils.isEmpty(data)) {
                        UserManage.getInstance().cacheUser(getApplicationContext(), data);
                    } else {
                        data = UserManage.getInstance().getUserInfo(WebActivityV2.this);
                    }
                    callback.onCallback(getSuccessMsg(data));
                } catch (Exception e) {
                    e.printStackTrace();
                    callback.onCallback(getErrorMsg("获取用户信息失败"));
                }
            }
        });

        // Missing or null fields default to 0. changeViewSize keeps the current width or height
        // when the value is 0 or less, so {"top": 10} only moves the view and does not resize it.
        webView.registerHandler("changeAppSize", new WJBridgeHandler() {
            @Override
            public void handler(String data, WJCallbacks callback) {
                LOG.i(TAG, "changeAppSize");
                try {
                    JSONObject jsonObject = new JSONObject(data);
                    int width = 0;
                    int height = 0;
                    int top = 0;
                    int left = 0;
                    if (!jsonObject.isNull("width")) {
                        width = jsonObject.getInt("width");
                    }

                    if (!jsonObject.isNull("height")) {
                        height = jsonObject.getInt("height");
                    }

                    if (!jsonObject.isNull("top")) {
                        top = jsonObject.getInt("top");
                    }
                    if (!jsonObject.isNull("left")) {
                        left = jsonObject.getInt("left");
                    }
                    changeViewSize(width, height, top, left);
                    callback.onCallback(getSuccessMsg("修改成功"));
                } catch (Exception e) {
                    e.printStackTrace();
                    callback.onCallback(getErrorMsg("修改失败"));
                }
            }
        });


        // A screen value of 1 selects landscape and 2 selects portrait. Any other value, or a
        // missing "screen", changes nothing but still gets the success reply.
        webView.registerHandler("changeScreen", new WJBridgeHandler() {
            @Override
            public void handler(String data, WJCallbacks callback) {
                try {
                    LOG.i(TAG, "changeScreen");
                    JSONObject jsonObject = new JSONObject(data);
                    if (!jsonObject.isNull("screen")) {
                        int screen = jsonObject.getInt("screen");
                        changeScreen(screen);
                    }
                    callback.onCallback(getSuccessMsg("修改成功"));
                } catch (Exception e) {
                    e.printStackTrace();
                    callback.onCallback(getErrorMsg("修改失败"));
                }
            }
        });
        // Needs a "str" field. The text goes through the plain-text setText of
        // android.content.ClipboardManager, and a missing field or a parse error gives the error
        // reply.
        webView.registerHandler("copyToClip", new WJBridgeHandler() {
            @Override
            public void handler(String data, WJCallbacks callback) {
                try {
                    LOG.i(TAG, "copyToClip data:" + data);
                    ClipboardManager clip = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                    JSONObject jsonObject = new JSONObject(data);
                    clip.setText(jsonObject.getString("str"));
                    callback.onCallback(getSuccessMsg("copy success"));
                } catch (Exception e) {
                    e.printStackTrace();
                    callback.onCallback(getErrorMsg("copy failed"));
                }
            }
        });
        // No reply is sent here on success. The token arrives later, after onActivityResult, as a
        // separate call to the page handler qqLoginResult. A missing app_id does nothing and sends
        // no reply.
        webView.registerHandler("qqLogin", new WJBridgeHandler() {
            @Override
            public void handler(String data, WJCallbacks callback) {
                try {
                    JSONObject jsonObject = new JSONObject(data);
                    if (!jsonObject.isNull("app_id")) {
                        String app_id = jsonObject.getString("app_id");
                        openAuthQQ(app_id);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    callback.onCallback(getErrorMsg("failed"));
                }
            }
        });

        // When code is 200 and "data" is present, it can log a PURCHASE action with value and name
        // (empty strings when absent) and then echoes the original input. A null "data" with code
        // 200 returns without a reply. Other codes are echoed unchanged. JSON errors reply with
        // failure, and any other exception is dropped silently.
        webView.registerHandler("payComplete", new WJBridgeHandler() {
            @Override
            public void handler(String data, WJCallbacks callback) {


                try {
                    LOG.i(TAG, "payComplete:" + data);
                    JSONObject jsonObject = new JSONObject(data);

                    if (jsonObject.getInt("code") == 200) {
                        if (jsonObject.isNull("data")) {
                            return;
                        }

                        JSONObject dataObject = jsonObject.getJSONObject("data");
                        if (dataObject == null) {
                            return;
                        }
                        if (Constant.GDT_SWITCH) {
                            //广点通支付通知
                            JSONObject json = new JSONObject();
                            try {
                                String value = "";
                                if (!dataObject.isNull("payValue")) {
                                    value = dataObject.getString("payValue");
                                }
                                String name = "";
                                if (!dataObject.isNull("payName")) {
                                    name = dataObject.getString("payName");
                                }

                                json.put("value", value);
                                json.put("name", name);

                                GDTAction.logAction("PURCHASE", json);
                                LOG.i(TAG, "支付成功回调已经发送广点通支付数据");
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                    callback.onCallback(data);

                } catch (JSONException e) {
                    callback.onCallback(getErrorMsg("failed"));
                } catch (Exception e) {

                }
            }
        });

        // The no-argument versions below register setGeneralStore and getGeneralStore on the
        // webView field.
        registDevStore();
        registDevStoreGet();
        // Launch work guarded by the static OPEN_APP_TAG: it is set to 1 here and reset to 0 only
        // by exitApp, so a second instance opened by newWebView skips it. DataCountHelper starts
        // 800 ms later through a Handler bound to the main thread, since onCreate runs there.
        if (Constant.OPEN_APP_TAG < 1) {
            CountHelper.getInstance().start(this, DeviceUtil.getScreenDisplay(this));
            Constant.OPEN_APP_TAG = 1;
            trackerAppStart();

            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    DataCountHelper.getInstance().start(getApplicationContext());
                }
            }, 800);
        }

        // ACache persists across launches, so an empty value here means the marker was never
        // written and this is the first open.
        if (TextUtils.isEmpty(ACache.get(this).getAsString(KEY_FIRST_OPEN))) {
            ACache.get(this).put(KEY_FIRST_OPEN, "first_open");
            CountHelper.getInstance().firstStart(this);
        }

        //判斷是否需要先獲取白名單
        whiteListOrUrl();


    }

    //判斷是否需要先獲取白名單
    protected void whiteListOrUrl() {
        // When the flag is set, the page load waits for the white-list request, and getWhiteList's
        // onFinish then loads url whatever the outcome.
        if (Constant.isGetWhiteList) {
            //獲取白名單
            getWhiteList();
        } else {
            loadUrl(url);
        }
    }

    /**
     * The check is a plain substring match, so the payment host anywhere in the URL, including the
     * query string, adds the fixed Referer header. Every other URL loads without extra headers.
     */
    protected void loadUrl(String url) {
        // 微信支付页面需带上Referer头
        if (url.contains("wx.tenpay.com")) {
            Map<String, String> extraHeaders = new HashMap<>();
            extraHeaders.put("Referer", "https://pay.game-portal.example");
            webView.loadUrl(url, extraHeaders);
        } else {
            webView.loadUrl(url);
        }
    }

    /**
     * Each callback clears isGetWhiteList, so later instances load directly. Only a response whose
     * status is "success" and that contains data.white_list replaces Constant.WHITE_LIST, and a
     * JSON error keeps the previous list. The library calls onFinish at the end of either outcome,
     * which always loads the page.
     */
    private void getWhiteList() {
        SDKHttp.getWhiteListData(this, new JsonHttpResponseHandler() {
            @Override
            public void onFailure(int statusCode, Header[] headers, String throwable, Throwable e) {
                super.onFailure(statusCode, headers, throwable, e);
                e.printStackTrace();
                Constant.isGetWhiteList = false;
            }

            @Override
            public void onFinish() {
                super.onFinish();
                Constant.isGetWhiteList = false;
                loadUrl(url);
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                super.onSuccess(statusCode, headers, response);
                Constant.isGetWhiteList = false;
                if (response != null) {
                    try {
                        if ("success".equals(response.getString("status"))) {
                            JSONObject data = response.getJSONObject("data");
                            JSONArray whiteList = data.getJSONArray("white_list");

                            if (whiteList != null) {
                                List<String> list = new ArrayList<>();

                                // Copies each entry as a string and replaces the whole list rather
                                // than merging. For example, ["a","b"] becomes the list [a, b].
                                for (int i = 0; i < whiteList.length(); i++) {

                                    list.add(whiteList.getString(i));
                                }
                                Constant.WHITE_LIST = list;
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    /**
     * Starts QQAuthActivity for a result with the app id as an extra. The token comes back through
     * onActivityResult under REQUEST_CODE_QQ_LOGIN.
     */
    private void openAuthQQ(String appid) {
        Intent intent = new Intent();
        intent.setClass(this, QQAuthActivity.class);
        intent.putExtra("app_id", appid);
        startActivityForResult(intent, REQUEST_CODE_QQ_LOGIN);
    }

    /**
     * A non-empty token gives {"code":200,"data":{"token":...}}, while a null or empty one gives
     * code -1 with an error message. The JSON goes to the page handler qqLoginResult, and
     * exceptions are swallowed.
     */
    private void qqLoginResult(String token) {
        try {
            JSONObject json = new JSONObject();
            if (!TextUtils.isEmpty(token)) {
                json.put("code", 200);
                JSONObject dataObject = new JSONObject();
                dataObject.put("token", token);
                json.put("data", dataObject);
            } else {
                json.put("code", -1);
                json.put("errorMsg", "QQ授权失败");
            }
            callJsFunction("qqLoginResult", json.toString());
        } catch (Exception e) {

        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // resultCode is not checked. Any non-null returned Intent with this request code is
        // forwarded, and one without "auth_token" produces the failure JSON. A null Intent sends
        // nothing to the page.
        if (requestCode == REQUEST_CODE_QQ_LOGIN && data != null) {
            //qq登录结果
            qqLoginResult(data.getStringExtra("auth_token"));
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    private void trackerAppStart() {
        TrackHelper.trackLaunch(this);
    }

    /**
     * With APP_TYPE 0, back first steps through the WebView history and asks to exit only when
     * there is none. Any other APP_TYPE goes straight to the exit confirmation.
     */
    @Override
    public void onBackPressed() {


        LOG.i(TAG, "onBackPressed:" + Constant.APP_TYPE);
        if (Constant.APP_TYPE == 0) {
            if (webView.canGoBack()) {
                webView.goBack();
            } else {
                exit();
            }
        } else {
            //退出游戏
            exit();
        }
    }

    /**
     * Static, so the double-press window is shared by every instance of this activity in the
     * process.
     */
    private static boolean isExit = false;

    /**
     * The delayed message from exit arrives after 2000 ms and clears isExit, which closes the
     * window for a second press.
     */
    Handler mHandler = new Handler() {

        public void handleMessage(android.os.Message msg) {
            super.handleMessage(msg);
            isExit = false;
        }

    };


    /**
     * The first press arms isExit, shows a toast and schedules the reset. A second press within
     * 2000 ms runs exitApp and then System.exit(0), which terminates the process.
     */
    private void exit() {
        if (!isExit) {
            isExit = true;
            Toast.makeText(getApplicationContext(), "再按一次退出游戏", Toast.LENGTH_SHORT).show();
            mHandler.sendEmptyMessageDelayed(0, 2000);
        } else {
            exitApp();
            System.exit(0);
            WebActivityV2.super.onBackPressed();
            finish();
        }
    }

    /**
     * Resets the launch guard so the one-time block in onCreate can run again, and reports the
     * exit through TrackHelper.
     */
    protected void exitApp() {
        Constant.OPEN_APP_TAG = 0;
        TrackHelper.trackExit(this);
    }

    /**
     * Logs START_APP on every resume when GDT_SWITCH is on. It also releases the transient audio
     * focus taken in onPause.
     */
    @Override
    protected void onResume() {
        if (Constant.GDT_SWITCH) {
            GDTAction.logAction("START_APP");
        }
        if (webView != null) {
            webView.onResume();
        }
        if (audioManager != null) {
            audioManager.abandonAudioFocus(listener);
            audioManager = null;
        }


        super.onResume();
    }

    /**
     * While paused, the activity holds transient music focus with a no-op listener. Apps that
     * follow focus rules receive a transient loss until onResume or onDestroy abandons it.
     */
    @Override
    protected void onPause() {
        if (webView != null) {
            webView.onPause();
        }
        audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        listener = new AudioManager.OnAudioFocusChangeListener() {
            @Override
            public void onAudioFocusChange(int focusChange) {
            }
        };
        audioManager.requestAudioFocus(listener, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN_TRANSIENT);
        super.onPause();

    }

    /**
     * Releases audio focus and tears the WebView down the same way closeWebview does. The null
     * check covers a view that closeWebview has already destroyed.
     */
    protected void onDestroy() {

        super.onDestroy();
        if (audioManager != null) {
            audioManager.abandonAudioFocus(listener);
            audioManager = null;
        }
        if (webView != null) {
            webView.stopLoading();
            webView.setVisibility(View.GONE);
            webView.clearCache(false);
            try {
                if (webView.getParent() != null) {
                    ((ViewGroup) webView.getParent()).removeAllViews();
                }

                webView.removeAllViews();
                webView.destroy();
            } catch (Exception e) {
                e.printStackTrace();
            }

            webView = null;
        }
    }


    /**
     * Calls the page handler callJs with a fixed JSON payload and shows the page's reply as a
     * toast.
     */
    public void callHandlerJSToast(View view) {
        webView.callHandler("callJs", "{\"callJsData\":\"data\"}", new WJCallbacks() {

            @Override
            public void onCallback(String data) {
                Toast.makeText(getApplicationContext(), "callJs callback" + data, Toast.LENGTH_SHORT).show();
            }

        });
    }

    /**
     * The reply follows the boolean from DevCacheManager.cache. On success the stored value is
     * echoed with a message.
     */
    private void registDevStore() {
        webView.registerHandler("setGeneralStore", new WJBridgeHandler() {
            @Override
            public void handler(String data, WJCallbacks callback) {

                LOG.i(TAG, "存储的value:" + data);
                String result = null;
                if (DevCacheManager.getInstance(getApplicationContext()).cache(data)) {
                    result = getSuccessMsg(data, "存储成功");
                } else {
                    result = getErrorMsg("存储失败");
                }
                LOG.i(TAG, "存储的value的结果:" + result);
                callback.onCallback(result);
            }
        });
    }

    /**
     * Ignores the incoming data. An empty or missing cached value gives an error reply with an
     * empty errorMsg.
     */
    private void registDevStoreGet() {
        webView.registerHandler("getGeneralStore", new WJBridgeHandler() {
            @Override
            public void handler(String data, WJCallbacks callback) {
                String value = DevCacheManager.getInstance(getApplicationContext()).getCache();
                LOG.i(TAG, "获取的缓存的value:" + value);
                String result = null;
                if (TextUtils.isEmpty(value)) {
                    result = getErrorMsg("");
                } else {
                    result = getSuccessMsg(value);
                }
                LOG.i(TAG, "返回的数据:" + result);
                callback.onCallback(result);
            }
        });
    }

    /**
     * The text goes into a JSON string literal without escaping, so callers must pass text with no
     * double quotes or backslashes to keep the result valid JSON.
     */
    @Override
    public String getErrorMsg(String errorMsg) {
        return String.format("{\"code\": -1, \"errorMsg\":\"%s\"}", errorMsg);
    }

    /**
     * The data passes through WJBridgeWebView.toJsonValue before it is placed after "data":. The
     * reply has code 200 and no errorMsg key.
     */
    @Override
    public String getSuccessMsg(String data) {
        return String.format("{\"code\": 200, \"data\":%s}", WJBridgeWebView.toJsonValue(data));
    }

    /**
     * Same as the single-argument form, plus an errorMsg field inserted without escaping, like
     * getErrorMsg.
     */
    @Override
    public String getSuccessMsg(String data, String errorMsg) {
        return String.format("{\"code\": 200, \"data\":%s, \"errorMsg\":\"%s\"}", WJBridgeWebView.toJsonValue(data), errorMsg);
    }


    /**
     * Only logs progress. Loading state is driven by the LoadUrlListener, not by this callback.
     */
    @Override
    public void progressChanged(WebView view, int newProgress) {
        LOG.i(TAG, "newProgress:" + newProgress);
    }


    /**
     * The page calls this synchronously as MCLIENT.getEnviorment() and receives a JSON string.
     * JavascriptInterface methods run on the WebView's bridge thread, not the UI thread. If a put
     * throws, the fields added before it are still returned.
     */
    @JavascriptInterface
    public String getEnviorment() {
        JSONObject json = new JSONObject();
        try {
            json.put("gameId", Constant.GAME_ID);
            json.put("gamePlat", 1);
            json.put("simulator", DeviceUtil.isEmulator());
            json.put("platform", "android");
            json.put("OSversion", DeviceUtil.getSystemVersionCode());
            json.put("device", DeviceUtil.getDeviceBrand());
            json.put("UUID", DeviceUtil.getUniquePsuedoID(WebActivityV2.this));
            json.put("_deviceid", DeviceUtil.getReyunDeviceId(this));
            json.put("pkgName", DeviceUtil.getPackageName(WebActivityV2.this));
            json.put("pkgVer", DeviceUtil.getVersionName(WebActivityV2.this));
            json.put("pkgVerCode", DeviceUtil.getVersionCode(WebActivityV2.this));
            json.put("_androidid", DeviceUtil.getAndroid(WebActivityV2.this));
            json.put("dev_id", DeviceUtil.getUniquePsuedoID(WebActivityV2.this));
            json.put("_imei", DeviceUtil.getImei(WebActivityV2.this));
            json.put("statsClose", Constant.REYUN_SWITCH ? 0 : 1);
            json.put("channel_id", Constant.PID);
            json.put("oaid", Constant.oaid);
            json.put("aaid", Constant.aaid);


            System.out.println("getEnviorment：" + json.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return json.toString();
    }


    /**
     * The WebView's layout params must be RelativeLayout.LayoutParams, otherwise the cast throws
     * and the exception is rethrown so the handler replies with failure. Margins are always
     * replaced, with right and bottom set to 0.
     */
    private void changeViewSize(int width, int height, int top, int left) throws Exception {
        try {
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) webView.getLayoutParams();
            if (height > 0) {
                params.height = height;
            }

            if (width > 0) {
                params.width = width;
            }

            params.setMargins(left, top, 0, 0);
            // A value of 0 removes the centering rule. For example, (0,0,0,0) keeps the view
            // centered, while (800,600,20,0) sets 800x600 with a 20 px top margin and no
            // centering.
            params.addRule(RelativeLayout.CENTER_IN_PARENT, top > 0 || left > 0 ? 0 : RelativeLayout.TRUE);
            webView.setLayoutParams(params);
        } catch (Exception e) {
            e.printStackTrace();
            throw e;
        }
    }

    /**
     * Builds an ACTION_VIEW intent for the parsed URI and lets the system pick the app.
     * startActivity throws if no app handles the URI, and the openAppBrowser handler catches that.
     */
    private void openAppBrowser(String url) {
        Intent intent = new Intent();
        intent.setAction("android.intent.action.VIEW");
        Uri uri = Uri.parse(url);
        intent.setData(uri);
        startActivity(intent);
    }


    /**
     * A type of 1 selects landscape and 2 selects portrait. Other values are ignored.
     */
    private void changeScreen(int type) {
        if (type == 1) {
            changScreenLand();
        } else if (type == 2) {
            changScreenPortrat();
        }
    }

    /**
     * The page's reply is ignored. Once the WebView has been destroyed and nulled, the call does
     * nothing.
     */
    private void callJsFunction(String function, String data) {

        if (webView != null) {
            webView.callHandler(function, data, new WJCallbacks() {
                @Override
                public void onCallback(String data) {
                }
            });
        }

    }


    /**
     * Acts only when no load is running. It hides the error tip, reloads the current page and
     * marks loading so further taps are ignored.
     */
    private void reload() {

        if (!loading) {
            if (loadingTip != null) {
                loadingTip.setVisibility(View.INVISIBLE);
            }
            if (webView != null) {
                webView.reload();
            }
            loading = true;
        }
    }

    private void refresh() {
    }


    /**
     * Tapping the loading layout retries after a failure. reload sets loading before the progress
     * dialog is shown, so a quick second tap is ignored.
     */
    private void setLoadingListener() {


        if (loadingLayout != null) {
            //重新刷新界面
            loadingLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (!loading) {
                        reload();
                        showProgress();
                        startLoadingProgress();
                    }
                }
            });
        }

    }

    /**
     * Sets the orientation only when the requested one differs, which avoids a redundant request.
     */
    private void changScreenPortrat() {
        try {

            int screen = getRequestedOrientation();
            if (screen != ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Same guard as changScreenPortrat, but for landscape.
     */
    private void changScreenLand() {
        try {
            int screen = getRequestedOrientation();
            if (screen != ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * On error, the listener closes the dialog, clears loading and shows the retry tip, which lets
     * a tap on the loading layout reload. On success it hides the loading layout and the dialog.
     */
    private void setWebViewLoadListener(WJBridgeWebView webView) {
        if (webView != null) {
            //监听页面加载状态
            webView.setLoadurlListener(new LoadUrlListener() {
                @Override
                public void onLoadError() {

                    LOG.i(TAG, "onLoadError");
                    dimissProgress();
                    loading = false;
                    if (loadingTip != null) {
                        loadingTip.setText("网络访问失败，请检查网络后点击重试");
                        loadingTip.setVisibility(View.VISIBLE);
                    }
                }

                @Override
                public void onLoadSuccess() {
                    LOG.i(TAG, "onLoadSuccess");
                    loadPageSuccess();
                    dimissProgress();
                }
            });
        }
    }

    /**
     * Hiding the layout with GONE also takes it out of the layout pass, so no further taps can
     * reach the retry listener.
     */
    protected void loadPageSuccess() {
        loading = false;
        stopLoadingProgress();
        LOG.i(TAG, "loadPageSuccess:" + loadingLayout.getVisibility());
        loadingLayout.setVisibility(View.GONE);
    }

    private void startLoadingProgress() {
    }

    private void stopLoadingProgress() {
    }


    /**
     * Shows a dialog that cannot be cancelled. dimissProgress closes whichever dialog is currently
     * stored in the field.
     */
    public void showProgress() {
        progressDialog = STProgressDialog.show(this, false);
    }

    public void dimissProgress() {
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
    }

    public void showProgress(boolean cancelable) {
        progressDialog = STProgressDialog.show(this, cancelable);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item == mMenuItem) {
            return true;
        }

        return super.onOptionsItemSelected(item);
    }


    /**
     * The counter is incremented before asking so onCreate will not ask again. The SDK init runs
     * from both onClose and onFinish, while the per-permission deny and grant callbacks do
     * nothing.
     */
    private void getPhoneStatePermission() {
        Constant.READ_PHONE_STATE_PERMISSION++;
        HiPermission.create(this)
                .checkSinglePermission(Manifest.permission.READ_PHONE_STATE, new PermissionCallback() {
                    @Override
                    public void onClose() {
                        initJRTTSDK();
                    }

                    @Override
                    public void onFinish() {
                        initJRTTSDK();
                    }

                    @Override
                    public void onDeny(String permission, int position) {

                    }

                    @Override
                    public void onGuarantee(String permission, int position) {

                    }
                });
    }

    private void initJRTTSDK() {
    }

}
