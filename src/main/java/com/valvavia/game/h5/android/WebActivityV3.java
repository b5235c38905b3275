/*
 * Hosts a browser game in a full-screen WebView Activity. onCreate sets up the view, picks the
 * start URL, may fetch a server white list before loading it, and sends launch and first-open
 * tracking once. A message-driven bar shows load progress: it climbs to 60, waits until the page
 * finishes, then runs to 100 and hides the overlay. Back presses walk WebView history when
 * APP_TYPE is 0, and quitting needs a second press within two seconds. Static flags in Constant,
 * such as OPEN_APP_TAG and isGetWhiteList, keep state across instances so one-time work is not
 * repeated.
 */
package com.valvavia.game.h5.android;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.hlxxz.yeshen.R;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.valvavia.game.h5.android.commen.Constant;
import com.valvavia.yilewan.tracker.CountHelper;
import com.valvavia.game.h5.android.count.DataCountHelper;
import com.valvavia.game.h5.android.net.SDKHttp;
import com.valvavia.game.h5.android.progress.STProgressDialog;
import com.valvavia.game.h5.android.qqlogin.QQAuthActivity;
import com.valvavia.game.h5.android.utils.ACache;
import com.utils.android.library.utils.DeviceUtil;
import com.valvavia.game.h5.android.utils.TrackHelper;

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

import static com.valvavia.game.h5.android.commen.Constant.APP_TYPE;
import static com.valvavia.game.h5.android.commen.Constant.JRTT_SWITCH;
import static com.valvavia.game.h5.android.commen.Constant.OPEN_APP_TAG;
import static com.valvavia.game.h5.android.commen.Constant.PROGRESS_SWITCH;
import static com.valvavia.game.h5.android.commen.Constant.READ_PHONE_STATE_PERMISSION;
import static com.valvavia.game.h5.android.commen.Constant.TOUTIAO_SDK_INIT;
import static com.valvavia.game.h5.android.commen.Constant.isGetWhiteList;

/**
 * 这是一个最简单的基础webview加载容器
 *
 */
public class WebActivityV3 extends Activity {

    // 两秒后重置退出标记
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            isExit = false;
        }
    };

    protected WebView webView;
    private MenuItem mMenuItem;

    private String url = "http://h5.gameportal.example";
    private final String TAG = "WebActivityV2";
    private final String KEY_FIRST_OPEN = "key_first_open";

    /**
     * Static, so the pending second press survives if the Activity is recreated; mHandler clears
     * it 2000 ms after the first press.
     */
    private static boolean isExit = false;

    private final int REQUEST_CODE_QQ_LOGIN = 10;

    private STProgressDialog progressDialog;

    private AudioManager audioManager;
    private AudioManager.OnAudioFocusChangeListener listener;

    private View progressLayout;
    private ProgressBar progressbar;

    /**
     * The three %s slots are filled with GAME_ID, GAME_ID and PID, in that order, in onCreate.
     */
    private final String URL_FORMATE = "http://account-api.gameportal.example/game/h5?game_code=%s&channel_game=%s&pid=%s";

    private String jhxklUrl = "https://h5.gameportal.example/frameLogin/game/JHXKL2H5?pid=YOUR_PID";

    @Override
    public void onBackPressed() {
        // With any APP_TYPE other than 0, history is ignored and the double-press exit applies at
        // once.
        if (APP_TYPE == 0) {
            if (webView.canGoBack()) {
                webView.goBack();
            } else {
                exit();
            }
        } else {
            exit();
        }
    }

    /**
     * The first call sets isExit, shows a toast and schedules the reset. A second call before the
     * reset clears OPEN_APP_TAG so the next launch counts as a fresh app start, records the exit
     * event and finishes.
     */
    private void exit() {
        if (isExit) {
            OPEN_APP_TAG = 0;
            // 事件数据埋点
            TrackHelper.trackExit(this);
            finish();
        } else {
            isExit = true;
            Toast.makeText(getApplicationContext(), "再按一次退出游戏", Toast.LENGTH_SHORT).show();
            mHandler.sendEmptyMessageDelayed(0, 2000);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        // The views must be bound before PROGRESS_SWITCH is read, because startProgressHandler and
        // the later cleanup use progressLayout and progressbar.
        setContentView(R.layout.activity_web_four);
        webView = (WebView) findViewById(R.id.web_view);
        progressLayout = findViewById(R.id.progress_layout);
        progressbar = (ProgressBar) findViewById(R.id.progressbar);

        if (PROGRESS_SWITCH) {
            progressLayout.setBackgroundResource(R.drawable.loading_bg);
            startProgressHandler();
        } else {
            progressLayout.setVisibility(View.GONE);
        }

        // This is the first candidate URL. The intent's "data" extra may replace it, and the
        // assignment at 180 replaces both.
        url = String.format(URL_FORMATE, Constant.GAME_ID, Constant.GAME_ID, Constant.PID);
        webView.setWebChromeClient(new WebChromeClient());
        webView.getSettings().setDomStorageEnabled(true);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setMediaPlaybackRequiresUserGesture(false);
        webView.getSettings().setRenderPriority(WebSettings.RenderPriority.HIGH);
        webView.getSettings().setSavePassword(false);

        webView.getSettings().setAppCacheEnabled(true);
        webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        webView.getSettings().setAllowFileAccess(true);
        String cacheDirPath = getApplicationContext().getCacheDir().getAbsolutePath();
        webView.getSettings().setAppCachePath(cacheDirPath);
        webView.getSettings().setDatabaseEnabled(true);

        webView.setWebViewClient(new MWebiewClient());

        // Blocking file-URL cross access is only set from API 17 up, and mixed content is only
        // allowed from Lollipop, where the setting exists.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN) {
            webView.getSettings().setAllowFileAccessFromFileURLs(false);
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        }
        webView.getSettings().setAllowUniversalAccessFromFileURLs(false);
        // Below KitKat, images are not loaded on their own.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            webView.getSettings().setLoadsImagesAutomatically(true);
        } else {
            webView.getSettings().setLoadsImagesAutomatically(false);
        }

        try {
            String data = getIntent().getStringExtra("data");
            if (!TextUtils.isEmpty(data)) {
                url = data;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Whatever the earlier steps chose, the page loaded below is jhxklUrl.
        url = jhxklUrl;

        // 头条SDK初始化
        if (JRTT_SWITCH) {
            // The SDK is started only while TOUTIAO_SDK_INIT is below 1. If no IMEI can be read
            // yet and the permission has not been asked for in this process, it asks first, and
            // the grant callback starts the SDK.
            if (TOUTIAO_SDK_INIT < 1) {
                if (!TextUtils.isEmpty(DeviceUtil.getImei(getApplicationContext()))) {
                    initJRTTSDK();
                } else if (READ_PHONE_STATE_PERMISSION < 1){
                    getPhoneStatePermission();
                }
            }
        }

        // When a white list is wanted, loading waits for that request. getWhiteList's onFinish
        // calls loadUrl, so the page is never loaded twice here.
        if (isGetWhiteList) {
            getWhiteList();
        } else {
            loadUrl(url);
        }

        // OPEN_APP_TAG is static, so the launch counters run once per process until exit() resets
        // it. DataCountHelper starts 800 ms later on a fresh main-thread Handler.
        if (OPEN_APP_TAG < 1) {
            CountHelper.getInstance().start(this, DeviceUtil.getScreenDisplay(this));
            OPEN_APP_TAG = 1;
            // 统计启动app的属性数据
            trackerAppStart();
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    DataCountHelper.getInstance().start(getApplicationContext());
                }
            }, 800);
        }

        // An empty cached value for KEY_FIRST_OPEN means no earlier launch stored it. The value is
        // written before firstStart, so that call is reported only once per install while the
        // cache holds the key.
        if (TextUtils.isEmpty(ACache.get(this).getAsString(KEY_FIRST_OPEN))) {
            ACache.get(this).put(KEY_FIRST_OPEN, "first_open");
            CountHelper.getInstance().firstStart(this);
        }
    }

    private void getPhoneStatePermission() {
        // The counter is raised before the dialog, so the check in onCreate won't ask again in
        // this process whatever the user answers.
        Constant.READ_PHONE_STATE_PERMISSION++;
        HiPermission.create(this)
                .checkSinglePermission(Manifest.permission.READ_PHONE_STATE, new PermissionCallback() {
                    @Override
                    public void onClose() {
                    }

                    @Override
                    public void onFinish() {
                    }

                    @Override
                    public void onDeny(String permission, int position) {
                    }

                    @Override
                    public void onGuarantee(String permission, int position) {
                        initJRTTSDK();
                    }
                });
    }

    /**
     * 头条sdk初始化
     */
    private void initJRTTSDK() {
    }

    /**
     * A blocking dialog appears only when the in-layout progress bar is off, so the two loading
     * indicators never show together.
     */
    private void getWhiteList() {
        if (!Constant.PROGRESS_SWITCH) {
            showProgress();
        }
        SDKHttp.getWhiteListData(this, new JsonHttpResponseHandler() {
            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                super.onFailure(statusCode, headers, responseString, throwable);
                throwable.printStackTrace();
                if (!PROGRESS_SWITCH) {
                    dimissProgress();
                }
                // A failure only clears the flag. The page is still loaded by onFinish, and
                // WHITE_LIST keeps its previous value.
                isGetWhiteList = false;
            }

            @Override
            public void onFinish() {
                super.onFinish();
                // The page load sits here rather than in onSuccess so it happens whether the
                // request succeeds or fails.
                isGetWhiteList = false;
                loadUrl(url);
                if (!PROGRESS_SWITCH) {
                    dimissProgress();
                }
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                super.onSuccess(statusCode, headers, response);
                isGetWhiteList = false;
                // {"status":"success","data":{"white_list":["way1","way2"]}}
                try {
                    if (response != null) {
                        String status = response.getString("status");
                        // Any status other than "success" leaves WHITE_LIST untouched. A missing
                        // "data" or "white_list" key throws JSONException, which is only logged.
                        if ("success".equals(status)) {
                            JSONObject dataObject = response.getJSONObject("data");
                            JSONArray array = dataObject.getJSONArray("white_list");
                            if (array != null) {
                                List<String> list = new ArrayList<String>();
                                for (int i = 0; i < array.length(); i++) {
                                    list.add(array.getString(i));
                                }
                                // The whole list is replaced, never merged. An empty array gives
                                // an empty list.
                                Constant.WHITE_LIST = list;
                            }
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only QQ login results are handled, and resultCode is not checked. A null intent gives no
        // callback, while a missing or empty "auth_token" leads to the error reply below.
        if (requestCode == REQUEST_CODE_QQ_LOGIN) {
            if (data != null) {
                String token = data.getStringExtra("auth_token");
                qqLoginResult(token);
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Builds {"code":200,"data":{"token":...}} when a token is present, or
     * {"code":-1,"errorMsg":...} otherwise, then passes it to the page's qqLoginResult function.
     * JSON errors are swallowed.
     */
    private void qqLoginResult(String token) {
        try {
            JSONObject object = new JSONObject();
            if (!TextUtils.isEmpty(token)) {
                object.put("code", 200);
                JSONObject dataObject = new JSONObject();
                dataObject.put("token", token);
                object.put("data", dataObject);
            } else {
                object.put("code", -1);
                object.put("errorMsg", "QQ授权失败");
            }
            callJsFunction("qqLoginResult", object.toString());
        } catch (Exception e) {
        }
    }

    /**
     * 通过系统 ACTION_VIEW 打开链接
     */
    private void openAppBrowser(String url) {
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_VIEW);
        intent.setData(Uri.parse(url));
        startActivity(intent);
    }

    /**
     * The result returns through onActivityResult, matched by REQUEST_CODE_QQ_LOGIN.
     */
    private void openAuthQQ(final String appId) {
        Intent intent = new Intent();
        intent.setClass(this, QQAuthActivity.class);
        intent.putExtra("app_id", appId);
        startActivityForResult(intent, REQUEST_CODE_QQ_LOGIN);
    }

    /**
     * Orientation is set only when it differs, which avoids a needless configuration change and
     * Activity restart.
     */
    private void changScreenLand() {
        //强制为横屏
        try {
            if (getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void changScreenPortrat() {
        //强制为竖屏
        try {
            if (getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void changeScreen(int type) {
        // 0 默认 1强制横屏  2强制竖屏
        if (type == 1) {
            changScreenLand();
        } else if (type == 2) {
            changScreenPortrat();
        }
    }

    private void callJsFunction(String method, String args) {

    }

    private void trackerAppStart() {
        TrackHelper.trackLaunch(this);
    }

    class MWebiewClient extends WebViewClient {

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            boolean override = false;
            // The WeChat pay scheme can't be shown in a WebView. Returning true stops the WebView
            // from loading it and hands it to an external app. If no app handles it, startActivity
            // throws and the toast asks the user to install WeChat.
            if (url.startsWith("weixin://wap/pay?")) {
                override = true;
                try {
                    Intent intent = new Intent();
                    intent.setAction(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse(url));
                    view.getContext().startActivity(intent);
                } catch (Exception e) {
                    Toast.makeText(view.getContext(), "请安装微信", Toast.LENGTH_SHORT).show();
                }
            } else {
                // Every other URL uses the default handling, so the WebView loads it itself.
                override = super.shouldOverrideUrlLoading(view, url);
            }
            return override;
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            // GONE here does not hide the overlay at once; it starts the final run of the progress
            // animation.
            setProgressLayoutVisible(View.GONE);
        }
    }

    public void setLoadingProgress(int progress) {
        if (progressbar != null) {
            progressbar.setProgress(progress);
        }
    }

    /**
     * Only GONE is acted on, and only while the overlay is visible. The delay lets the bar reach
     * its pause point: at progress 40 it waits (61-40)*50 = 1050 ms before message 61 resumes the
     * climb.
     */
    public void setProgressLayoutVisible(int visible) {
        if (PROGRESS_SWITCH) {
            if (visible == View.GONE) {
                if (this.progressLayout.getVisibility() == View.VISIBLE) {
                    int currentProgress = this.progressbar.getProgress();
                    long time = (61 - currentProgress) * 50L;
                    progressHandler.sendEmptyMessageDelayed(61, time);
                }
            }
        }
    }

    // 进度走到60后停住，等待61的消息再继续走到100
    Handler progressHandler = new Handler() {
        // Each message value is the progress to show. Values below 60 post the next value after 20
        // ms. Value 60 is shown but posts nothing, so the bar rests there. From 61 the chain runs
        // again to 99, and 100 hides the overlay. For example, starting at 1, the bar reaches 60
        // after about 59*20 = 1180 ms.
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what < 100) {
                if (msg.what < 60) {
                    progressHandler.sendEmptyMessageDelayed(msg.what + 1, 20L);
                } else if (msg.what > 60) {
                    progressHandler.sendEmptyMessageDelayed(msg.what + 1, 20L);
                }
                setLoadingProgress(msg.what);
            } else {
                if (progressLayout != null) {
                    progressLayout.setVisibility(View.GONE);
                }
            }
        }
    };

    private void startProgressHandler() {
        progressHandler.sendEmptyMessage(1);
    }

    /**
     * A width or height of 0 or less keeps the current layout value. The view is always
     * re-centred, and any failure, such as non-RelativeLayout params, is logged and rethrown.
     */
    private void changeViewSize(int width, int height, int top, int left) throws Exception {
        try {
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) webView.getLayoutParams();
            if (height > 0) {
                layoutParams.height = height;
            }
            if (width > 0) {
                layoutParams.width = width;
            }
            layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
            webView.setLayoutParams(layoutParams);
        } catch (Exception e) {
            e.printStackTrace();
            throw e;
        }
    }


    public String getSuccessMsg(String data) {
        // The data string goes in unquoted, so it must already be valid JSON, such as an object or
        // a quoted string.
        return String.format("{\"code\": 200, \"data\":%s}", data);
    }

    public String getErrorMsg(String msg) {
        // msg goes between quotes without escaping, so it must hold no double quotes or
        // backslashes for the result to stay valid JSON.
        return String.format("{\"code\": -1, \"errorMsg\":\"%s\"}", msg);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item == mMenuItem) {
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onResume() {
        if (webView != null) {
            webView.onResume();
        }

        if (audioManager != null) {
            // Gives back the transient focus taken in onPause and drops the manager, so the next
            // pause gets a new request.
            audioManager.abandonAudioFocus(listener);
            audioManager = null;
        }
        super.onResume();
    }

    @Override
    protected void onPause() {
        if (webView != null) {
            webView.onPause();
        }
        // Each pause asks for transient music focus with a new, empty listener. onResume or
        // onDestroy gives that focus up.
        audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        listener = new AudioManager.OnAudioFocusChangeListener() {
            @Override
            public void onAudioFocusChange(int focusChange) {

            }
        };
        audioManager.requestAudioFocus(listener, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN_TRANSIENT);
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        // The progress views are cleared only inside the webView branch, so a second pass, with
        // webView already null, does not touch the nulled progress fields.
        super.onDestroy();
        if (audioManager != null) {
            audioManager.abandonAudioFocus(listener);
            audioManager = null;
        }
        if (webView != null) {
            webView.stopLoading();
            webView.setVisibility(View.GONE);
            webView.removeAllViews();
            webView.clearCache(false);
            webView.destroy();
            webView = null;
            progressbar.setProgress(0);
            progressbar.destroyDrawingCache();
            progressLayout.destroyDrawingCache();
            progressbar = null;
            progressLayout = null;
        }
    }

    protected void loadUrl(String url) {
        // wx.tenpay.com pages get an explicit Referer header. All other URLs load with the
        // WebView's default headers.
        if (url.contains("wx.tenpay.com")) {
            Map<String, String> extraHeaders = new HashMap<String, String>();
            extraHeaders.put("Referer", "https://pay.gameportal.example");
            webView.loadUrl(url, extraHeaders);
        } else {
            webView.loadUrl(url);
        }
    }

    public void showProgress() {
        // Stores only the latest dialog, so a second show before dismissal leaves the first one
        // out of reach of dimissProgress.
        progressDialog = STProgressDialog.show(WebActivityV3.this, false);
    }

    public void dimissProgress() {
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
    }

    private void refresh() {
    }

}
