/*
 * Hosts a web page and passes JSON messages both ways between it and native handlers. Page calls
 * arrive through send on the JavaScript interface and are posted to the main thread. There they go
 * either to a registered WJBridgeHandler or, when they carry a responseId, to the WJCallbacks
 * stored by an earlier callHandler. Outgoing calls and replies both go through sendToPage, which
 * evaluates a call into window.WJBridge. After each page finishes loading, the bridge script from
 * assets is injected, and link navigation is filtered by scheme and by the host white list.
 */
package com.valvavia.game.h5.android.webviewjsbridge;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.util.Log;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.utils.android.library.log.LOG;
import com.valvavia.game.h5.android.commen.Constant;
import com.valvavia.game.h5.android.utils.ActivityUtils;
import com.valvavia.game.h5.android.utils.TrackHelper;

import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;
import java.util.Scanner;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

/**
 * 带JS桥的WebView。页面经window.WJBridge（assets/WJBridge.js）调用原生的handler，
 * 原生经callHandler调用页面的handler；消息为JSON：{handlerName, data, callbackId}或{responseId, responseData}
 */
public class WJBridgeWebView extends WebView {

    private static final String TAG = "WJBridgeWebView";
    private static final String BRIDGE_SCRIPT = "WJBridge.js";
    private static final String NATIVE_NAME = "WJBridgeNative";

    /**
     * Keyed by handler name; registering a second handler under the same name replaces the first.
     */
    private final Map<String, WJBridgeHandler> handlers = new HashMap<String, WJBridgeHandler>();
    /**
     * Pending native-to-page calls keyed by callbackId; an entry is removed when its response
     * arrives, and one whose response never comes stays in the map.
     */
    private final Map<String, WJCallbacks> callbacks = new HashMap<String, WJCallbacks>();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Pre-incremented when a callback is stored, so the first id is java_cb_1, then java_cb_2.
     */
    private long uniqueId = 0;
    private LoadUrlListener loadUrlListener;
    /**
     * Read from assets on the first finished page and reused for every later page.
     */
    private String bridgeScript;

    public WJBridgeWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public WJBridgeWebView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        getSettings().setJavaScriptEnabled(true);
        // Exposes this object to the page as window.WJBridgeNative; send is the method here
        // annotated for page access.
        addJavascriptInterface(this, NATIVE_NAME);
        setWebViewClient(new BridgeWebViewClient());
    }

    public void registerHandler(String handlerName, WJBridgeHandler handler) {
        handlers.put(handlerName, handler);
    }

    public void callHandler(String handlerName, String data, WJCallbacks callback) {
        try {
            JSONObject message = new JSONObject();
            message.put("handlerName", handlerName);
            message.put("data", data);
            if (callback != null) {
                String callbackId = "java_cb_" + (++uniqueId);
                callbacks.put(callbackId, callback);
                // Without a callback no callbackId is sent, so the page has no id to answer to.
                message.put("callbackId", callbackId);
            }
            sendToPage(message);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 回调里的data：JSON对象或数组按JSON拼入，其他文本作为JSON字符串，null仍为null
     */
    public static String toJsonValue(String data) {
        // Examples: {"a":1} comes back as JSON text, ok becomes "ok", and 5 becomes "5" because it
        // is neither an object nor an array. A null input makes the tokener throw, which is
        // caught, and null is returned.
        try {
            Object value = new JSONTokener(data).nextValue();
            if (value instanceof JSONObject || value instanceof JSONArray) {
                return value.toString();
            }
        } catch (Exception e) {
        }
        return data == null ? null : JSONObject.quote(data);
    }

    public void setLoadurlListener(LoadUrlListener loadUrlListener) {
        this.loadUrlListener = loadUrlListener;
    }

    /**
     * 页面发来的消息，在主线程处理
     */
    @JavascriptInterface
    public void send(final String message) {
        // JavaScript-interface calls arrive off the main thread; posting keeps the handler and
        // callback maps, and the WebView calls that follow, on the main thread.
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                dispatch(message);
            }
        });
    }

    private void dispatch(String messageJson) {
        try {
            JSONObject message = new JSONObject(messageJson);
            // A reply to a native call: the callback is removed so it fires at most once, and an
            // unknown responseId is ignored.
            if (message.has("responseId")) {
                WJCallbacks callback = callbacks.remove(message.getString("responseId"));
                if (callback != null) {
                    callback.onCallback(message.isNull("responseData") ? null : message.getString("responseData"));
                }
                return;
            }
            String handlerName = message.optString("handlerName");
            WJBridgeHandler handler = handlers.get(handlerName);
            if (handler == null) {
                Log.w(TAG, "no handler for " + handlerName);
                return;
            }
            // A message without callbackId still gets a callback object, but whatever the handler
            // answers through it is dropped.
            final String callbackId = message.isNull("callbackId") ? null : message.getString("callbackId");
            handler.handler(message.isNull("data") ? null : message.getString("data"), new WJCallbacks() {
                @Override
                public void onCallback(String data) {
                    if (callbackId != null) {
                        respond(callbackId, data);
                    }
                }
            });
        } catch (JSONException e) {
            // A message that can't be read as the expected JSON is logged and dropped, and the
            // page gets no answer.
            Log.w(TAG, "bad message: " + messageJson);
        }
    }

    private void respond(String callbackId, String data) {
        try {
            JSONObject message = new JSONObject();
            message.put("responseId", callbackId);
            message.put("responseData", data);
            sendToPage(message);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void sendToPage(JSONObject message) {
        // The message's JSON text is inlined as a JavaScript object literal; the window.WJBridge
        // guard makes the call do nothing before the script has been injected.
        evaluateJavascript("window.WJBridge && WJBridge._handleMessageFromNative(" + message + ");", null);
    }

    private String readBridgeScript() {
        try {
            InputStream in = getContext().getAssets().open(BRIDGE_SCRIPT);
            // The \A delimiter makes next() return the whole stream as one token; an empty asset
            // gives an empty script.
            Scanner scanner = new Scanner(in, "UTF-8").useDelimiter("\\A");
            String script = scanner.hasNext() ? scanner.next() : "";
            scanner.close();
            return script;
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    private boolean isInWhiteList(String host) {
        for (String domain : Constant.WHITE_LIST) {
            // Matches the exact host or any subdomain: with example.com listed, a.example.com
            // passes but badexample.com does not, because the dot is required. A null host never
            // matches.
            if (host != null && (host.equals(domain) || host.endsWith("." + domain))) {
                return true;
            }
        }
        return false;
    }

    class BridgeWebViewClient extends WebViewClient {

        /**
         * Reset at each page start so that an error on one load doesn't suppress the success
         * report of the next.
         */
        private boolean loadError = false;

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            loadError = false;
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            if (bridgeScript == null) {
                bridgeScript = readBridgeScript();
            }
            // Injected after every finished page, since a new document no longer has the objects
            // the previous one defined.
            evaluateJavascript(bridgeScript, null);
            // onLoadSuccess fires only when no error was reported since the last onPageStarted.
            if (!loadError && loadUrlListener != null) {
                loadUrlListener.onLoadSuccess();
            }
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);
            loadError = true;
            if (loadUrlListener != null) {
                loadUrlListener.onLoadError();
            }
            TrackHelper.trackErrorInfo(getContext(), description, String.valueOf(errorCode), failingUrl);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            Uri uri = Uri.parse(url);
            // Any scheme other than http or https is handed to the system as ACTION_VIEW and is
            // never loaded inside the WebView.
            if (!"http".equals(uri.getScheme()) && !"https".equals(uri.getScheme())) {
                // weixin://、alipays://、mqqwpa:// 等交给外部应用
                ActivityUtils.startActivity(getContext(), new Intent(Intent.ACTION_VIEW, uri), "未安装可打开该链接的应用");
                return true;
            }
            // The white-list check applies only when the switch is on and the list is non-empty; a
            // blocked link is logged, tracked and cancelled by returning true.
            if (Constant.WHITE_LIST_SWITCH && !Constant.WHITE_LIST.isEmpty() && !isInWhiteList(uri.getHost())) {
                LOG.i(TAG, "白名单拦截:" + url);
                TrackHelper.trackInterceptUrl(getContext(), url);
                return true;
            }
            // Returning false lets the WebView load the http or https URL itself.
            return false;
        }
    }
}
