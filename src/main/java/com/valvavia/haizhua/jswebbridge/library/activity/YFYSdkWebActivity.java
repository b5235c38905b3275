/*
 * Hosts a WebView that loads the URL passed in the launching Intent and lets page scripts call
 * native features by name. onCreate sets up the WebView, loads the page, then registers named
 * handlers with registerHandler. Each handler parses the JSON string the page sends, does one
 * native action and answers through its callback, mostly with an envelope from getSuccessMsg or
 * getErrorMsg. Native actions include opening other apps, resizing or rotating the view, caching
 * values, starting the notice service, and reporting payment or consent results to the YFYSDK
 * singleton. The url field fixed in onCreate is read later by closeWebview, payComplete and
 * onResume to decide whether to report a cancel or finish. Calls from native code to the page go
 * through callJsFunction.
 */
package com.valvavia.haizhua.jswebbridge.library.activity;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.valvavia.haizhua.jswebbridge.library.commen.AppCache;
import com.valvavia.haizhua.jswebbridge.library.commen.NativeCache;
import com.valvavia.haizhua.jswebbridge.library.commen.ShowDialogCacheUrl;
import com.valvavia.haizhua.jswebbridge.library.services.DialogServices;
import com.valvavia.game.h5.android.webviewjsbridge.WJBridgeHandler;
import com.valvavia.game.h5.android.webviewjsbridge.WJBridgeWebView;
import com.valvavia.game.h5.android.webviewjsbridge.WJCallbacks;
import com.utils.android.library.log.LOG;
import com.utils.android.library.manager.SharePreferenceManager;
import com.utils.android.library.utils.DeviceUtil;
import com.valvavia.game.h5.android.utils.PluginUtil;
import com.valvavia.game.h5.android.utils.UserManage;
import com.yfy.sdk.YFYSDK;
import com.valvavia.game.h5.android.utils.ResourceUtil;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Description:
 * <pre>
 *    js配置交互 web初始参数配置
 * </pre>
 */
public class YFYSdkWebActivity extends Activity {
	/**
	 * Intent extra key used by start and newWebView to pass the page URL; onCreate reads it back
	 * under the same key.
	 */
	private static final String KEY_URL = "data";
	private final String TAG = "WebActivityV2";
	/**
	 * These two are matched as substrings of url: the first in onResume, the second in
	 * payComplete, to decide when to finish.
	 */
	private final String SELECT_TYPE_URL_VIVO = "statics/pay/vivo/index.htm";
	private final String STATUS_TYPE_VIVO = "statics/pay/vivo/status.htm";
	/**
	 * Matched as substrings of url in closeWebview; closing while on either page reports a
	 * cancelled payment to the SDK.
	 */
	private final String PAY_URL = "api.sdk-vendor.example/statics/payIndex/index.html";
	private final String P_RESULT_URL = "api.sdk-vendor.example/statics/payIndex/status.html";

	protected WJBridgeWebView webView;
	private MenuItem mMenuItem;
	/**
	 * Static, so it is shared by every instance; exit sets it and mHandler clears it two seconds
	 * later.
	 */
	private static boolean isExit = false;
	/**
	 * Starts empty and is replaced only by a non-empty extra, so it is never null and loadUrl can
	 * call contains on it safely.
	 */
	private String url = "";

	public static void start(Context context, String url) {
		Intent intent = new Intent(context, YFYSdkWebActivity.class);
		intent.putExtra(KEY_URL, url);
		context.startActivity(intent);
	}

	/**
	 * 跳转到指定链接
	 *
	 * @param url
	 */
	protected void loadUrl(String url) {
		// URLs containing this host substring are loaded with an explicit Referer header; every
		// other URL is loaded without extra headers.
		if (url.contains("wx.tenpay.com")) {
			Map<String, String> extraHeaders = new HashMap<String, String>();
			extraHeaders.put("Referer", "https://pay.game-vendor.example");
			webView.loadUrl(url, extraHeaders);
		} else {
			webView.loadUrl(url);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// requestWindowFeature must run before setContentView, otherwise the platform throws an
		// AndroidRuntimeException.
		requestWindowFeature(Window.FEATURE_NO_TITLE);// 去掉标题
		setContentView(ResourceUtil.getLayoutId(this, "activity_web_two_yfy"));
		// 查找webview
		webView = (WJBridgeWebView) findViewById(ResourceUtil.getId(this, "html_webview"));
		// 透明背景
		webView.setBackgroundColor(Color.parseColor("#00000000"));
		// Makes the view's background drawable transparent as well, so the activity behind shows
		// through until the page draws.
		webView.getBackground().setAlpha(0);

		webView.setWebChromeClient(new WebChromeClient());

		WebSettings webSettings = webView.getSettings();
		webSettings.setDomStorageEnabled(true);
		webSettings.setJavaScriptEnabled(true);
		// Exposes this activity to page scripts as MCLIENT; on API 17 and later only methods
		// marked @JavascriptInterface, here getEnviorment, can be called through it.
		webView.addJavascriptInterface(this, "MCLIENT");
		if (Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN) {
			webSettings.setAllowFileAccessFromFileURLs(false);
		}
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			// On Lollipop and later an HTTPS page may not load HTTP sub-resources.
			webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
		}

		webSettings.setAllowUniversalAccessFromFileURLs(false);
		// Images load automatically on KitKat and later and are switched off on older releases.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			webSettings.setLoadsImagesAutomatically(true);
		} else {
			webSettings.setLoadsImagesAutomatically(false);
		}
		try {
			final String actionurl = getIntent().getStringExtra(KEY_URL);
			if (!TextUtils.isEmpty(actionurl)) {
				url = actionurl;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		// An empty url is still passed to loadUrl when no extra was given.
		loadUrl(url);

		/**
		 * 调用系统API 入口
		 */
		webView.registerHandler("callNative", new WJBridgeHandler() {

			@Override
			public void handler(String data, WJCallbacks callBack) {
				// Shows the page's data as a toast and replies with a fixed text followed by the
				// current time in milliseconds.
				Log.i(TAG, "callNative");
				Toast.makeText(getApplicationContext(), data, Toast.LENGTH_SHORT).show();
				callBack.onCallback("来自android的回调数据" + System.currentTimeMillis());
			}
		});

		// openAppBrowser(String url)通过系统Browser打开网页
		webView.registerHandler("openAppBrowser", new WJBridgeHandler() {

			@Override
			public void handler(String data, WJCallbacks callBack) {
				Log.i(TAG, "openAppBrowser");
				System.out.println("js传递的参数：" + data);
				String errormsg = "打开浏览器失败";
				String successmsg = "打开Browser成功";
				try {
					// Expects {"url": ...}. Bad JSON, a missing key, or startActivity finding no
					// app to open the URL all land in the catch and produce the error reply.
					JSONObject dataJson = new JSONObject(data);
					String url = dataJson.getString("url");
					openAppBrowser(url);
					callBack.onCallback(getSuccessMsg(successmsg));
				} catch (Exception e) {
					e.printStackTrace();
					callBack.onCallback(getErrorMsg(errormsg));
				}

			};

		});

		// openAppQQ 打开qq
		webView.registerHandler("openAppQQ", new WJBridgeHandler() {

			@Override
			public void handler(String data, WJCallbacks callBack) {
				String errormsg = "打开qq失败";
				String successmsg = "打开qq成功";
				try {
					Log.i(TAG, "openAppQQ");

					// Expects {"qq": ...}. The success reply is sent as soon as the launch call
					// returns without throwing.
					JSONObject dataJson = new JSONObject(String.valueOf(data));
					String qq = dataJson.getString("qq");
					PluginUtil.launchQQAdvice(YFYSdkWebActivity.this, qq);
					callBack.onCallback(getSuccessMsg(successmsg));
				} catch (Exception e) {
					e.printStackTrace();
					callBack.onCallback(getErrorMsg(errormsg));
				}

			};

		});
		// openAppAlipay 打开支付宝支付
		webView.registerHandler("openAppAlipay", new WJBridgeHandler() {

			@Override
			public void handler(String data, WJCallbacks callBack) {
				String errormsg = "调用支付宝支付失败";
				String successmsg = "调用支付宝成功";

				try {
					Log.i(TAG, "openAppAlipay");
					callBack.onCallback(getSuccessMsg(successmsg));
				} catch (Exception e) {
					e.printStackTrace();
					callBack.onCallback(getErrorMsg(errormsg));
				}

			};

		});
		// openAppWechat 调用微信支付
		webView.registerHandler("openAppWechat", new WJBridgeHandler() {

			@Override
			public void handler(String data, WJCallbacks callBack) {
				String errormsg = "调用微信支付失败";
				String successmsg = "打开微信成功";
				try {
					Log.i(TAG, "openAppWechat");
					callBack.onCallback(getSuccessMsg(successmsg));
				} catch (Exception e) {
					e.printStackTrace();
					callBack.onCallback(getErrorMsg(errormsg));
				}

			};

		});
		// closeWebview 关闭WebView
		webView.registerHandler("closeWebview", new WJBridgeHandler() {

			@Override
			public void handler(String data, WJCallbacks callBack) {
				try {
					// Runs before the teardown so the SDK hears about the cancel (result code 33)
					// while the activity still exists; its own try keeps a failure here from
					// blocking the close.
					if(!TextUtils.isEmpty(url) && (url.contains(PAY_URL) || url.contains(P_RESULT_URL))){
						Log.i(TAG, "closeWebview,取消支付");
						YFYSDK.getInstance().onResult(33, "支付已取消");
					}
				}catch (Exception e){
					e.printStackTrace();
				}
				try {
					Log.i(TAG, "closeWebview");
					// After destroy the field is set to null, so the later onDestroy skips its own
					// teardown and callJsFunction stops sending.
					webView.setVisibility(View.GONE);
					webView.clearCache(false);
					webView.destroy();
					webView = null;
					finish();
				} catch (Exception e) {
					e.printStackTrace();
				}
			};

		});
		// newWebView 打开新页面
		webView.registerHandler("newWebView", new WJBridgeHandler() {

			@Override
			public void handler(String data, WJCallbacks callBack) {
				try {
					Log.i(TAG, "newWebView data=" + data);
					JSONObject dataJson = new JSONObject(String.valueOf(data));
					// isNull catches both a missing key and an explicit JSON null; the empty check
					// below catches "". Either case gets an error reply and starts nothing.
					if (dataJson.isNull("url")) {
						callBack.onCallback(getErrorMsg("url is null"));
						return;
					}
					String url = dataJson.getString("url");
					if (TextUtils.isEmpty(url)) {
						callBack.onCallback(getErrorMsg("url is null"));
						return;
					}
					// Opens a new instance of this activity on top of the current one, which stays
					// alive underneath.
					Intent it = new Intent();
					it.putExtra(KEY_URL, dataJson.getString("url"));
					it.setClass(YFYSdkWebActivity.this, YFYSdkWebActivity.class);
					startActivity(it);
					callBack.onCallback(getSuccessMsg("打开新webview成功"));
				} catch (Exception e) {
					e.printStackTrace();
					callBack.onCallback(getErrorMsg("newWebView success"));
				}
			};

		});
		// openAppQgroup 打开qq群
		webView.registerHandler("openAppQgroup", new WJBridgeHandler() {

			@Override
			public void handler(String data, WJCallbacks callBack) {
				String successmsg = "打开qq群成功";
				String errormsg = "打开qq失败";
				try {
					Log.i(TAG, "openAppQgroup");
					JSONObject dataJson = new JSONObject(String.valueOf(data));
					String qq = dataJson.getString("qq");
					String keyStr = dataJson.getString("key");
					// The success reply depends on the launch result; a false result or an
					// exception falls through to the error reply below.
					boolean success = PluginUtil.launchQQGroupAdvice(YFYSdkWebActivity.this, qq, keyStr);
					if (success) {
						callBack.onCallback(getSuccessMsg(successmsg));
						return;
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				callBack.onCallback(getErrorMsg(errormsg));

			};

		});
		// getClientInfo 打开qq群，并回调失败信息
		webView.registerHandler("getClientInfo", new WJBridgeHandler() {

			@Override
			public void handler(String data, WJCallbacks callBack) {
				String errormsg = "打开qq失败";
				try {
					Log.i(TAG, "getClientInfo");
					JSONObject dataJson = new JSONObject(String.valueOf(data));
					String qq = dataJson.getString("qq");
					String keyStr = dataJson.getString("key");
					PluginUtil.launchQQGroupAdvice(YFYSdkWebActivity.this, qq, keyStr);
				} catch (Exception e) {
					e.printStackTrace();
				}
				callBack.onCallback(getErrorMsg(errormsg));
			}

		});
		// appEnviroment 获取环境参数
		webView.registerHandler("appEnviroment", new WJBridgeHandler() {

			@Override
			public void handler(String data, WJCallbacks callBack) {
				Log.i(TAG, "appEnviroment");
				try {
					JSONObject json = new JSONObject();
					// simulator is fixed to false here, while getEnviorment queries DeviceUtil.
					// UUID and dev_id both get the same pseudo ID.
					json.put("simulator", false);
					json.put("platform", "android");
					json.put("OSversion", DeviceUtil.getSystemVersionCode());
					json.put("device", DeviceUtil.getDeviceBrand());
					json.put("UUID", DeviceUtil.getUniquePsuedoID(getApplicationContext()));
					json.put("dev_id", DeviceUtil.getUniquePsuedoID(getApplicationContext()));
					String str = json.toString();
					System.out.println("回调结果：" + str);
					// The serialized object goes through getSuccessMsg(String), so the page
					// receives it nested under data.
					callBack.onCallback(getSuccessMsg(str));
				} catch (JSONException e) {
					e.printStackTrace();
				}

			}

		});
		// appGetUserinfo 获取用户信息
		webView.registerHandler("appGetUserinfo", new WJBridgeHandler() {

			@Override
			public void handler(String data, WJCallbacks callBack) {
				Log.i(TAG, "appGetUserinfo");
				String errormsg = "获取用户信息失败";
				try {
					// Serves two roles: non-empty data is cached as the user info and echoed back,
					// while empty data returns the info cached earlier.
					if (!TextUtils.isEmpty(data)) {
						UserManage.getInstance().cacheUser(getApplicationContext(), data);
					} else {
						data = UserManage.getInstance().getUserInfo(YFYSdkWebActivity.this);
					}
					callBack.onCallback(getSuccessMsg(data));
				} catch (Exception e) {
					e.printStackTrace();
					callBack.onCallback(getErrorMsg(errormsg));
				}

			}

		});

		// changeAppSize 改变H5的高宽和位置
		webView.registerHandler("changeAppSize", new WJBridgeHandler() {

			@Override
			public void handler(String data, WJCallbacks callBack) {
				Log.i(TAG, "changeAppSize");
				String errormsg = "修改失败";
				String successmsg = "修改成功";
				try {
					JSONObject dataJson = new JSONObject(data);
					// Missing or null fields default to 0, which changeViewSize reads as keep the
					// current size or use no offset. For example {"width":800} sets width 800,
					// leaves height as it is, uses zero margins and stays centered.
					int width = 0;
					if (!dataJson.isNull("width")) {
						width = dataJson.getInt("width");
					}
					int height = 0;
					if (!dataJson.isNull("height")) {
						height = dataJson.getInt("height");
					}
					int top = 0;
					if (!dataJson.isNull("top")) {
						top = dataJson.getInt("top");
					}
					int left = 0;
					if (!dataJson.isNull("left")) {
						left = dataJson.getInt("left");
					}
					changeViewSize(width, height, top, left);
					callBack.onCallback(getSuccessMsg(successmsg));
				} catch (Exception e) {
					e.printStackTrace();
					callBack.onCallback(getErrorMsg(errormsg));
				}

			}

		});

		// changeScreen 改变H5的横竖屏
		webView.registerHandler("changeScreen", new WJBridgeHandler() {

			@Override
			public void handler(String data, WJCallbacks callBack) {
				String errormsg = "修改失败";
				String successmsg = "修改成功";
				try {
					Log.i(TAG, "changeScreen");
					JSONObject dataJson = new JSONObject(data);
					// A missing screen key still gets the success reply with no change.
					// changeScreen handles only 1 and 2.
					if (!dataJson.isNull("screen")) {
						changeScreen(dataJson.getInt("screen"));
					}
					callBack.onCallback(getSuccessMsg(successmsg));
				} catch (Exception e) {
					e.printStackTrace();
					callBack.onCallback(getErrorMsg(errormsg));
				}

			}
		});

		// The remaining handlers are registered through helpers; some take the view as a parameter
		// and some use the field, which is the same object at this point.
		registCopyToClip(webView);
		registPayComplete();
		registApplogout();//登出回调
		registShowDialog();//展示公告信息
		registDialogReady();//公告弹窗就绪
		//storageDel
		registNativeCacheDelHandler(webView);
		//storageGet
		registNativeCacheGetHandler(webView);
		//storageSet
		registNativeCacheSaveHandler(webView);
		//持久化全局缓存
		registAppCacheSaveHandler(webView);
		//获取持久化全局缓存
		registAppCacheGetHandler(webView);

		//点击上报
		registClickReportHandler(webView);
	}

	/**
	 * Posts finish on the WebView's queue 50 ms later instead of finishing inside the running
	 * bridge handler.
	 */
	private void finishActivity(){
		try {
			// The view is read when this line runs, so a null field at that moment throws and is
			// caught.
			webView.postDelayed(new Runnable() {
				@Override
				public void run() {
					finish();
				}
			}, 50);
		}catch (Exception e){
			e.printStackTrace();
		}
	}

	/**
	 * 复制到剪贴板 并且，回调已复制成功
	 *
	 * @param webView
	 */
	private void registCopyToClip(WJBridgeWebView webView) {
		// copyToClip 复制到剪贴板
		webView.registerHandler("copyToClip", new WJBridgeHandler() {

			@Override
			public void handler(String data, WJCallbacks callBack) {
				try {
					Log.i(TAG, "copyToClip data:" + data);
					// Uses the android.content ClipboardManager with setText and expects {"str":
					// ...}; a missing key throws and takes the error reply.
					ClipboardManager clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
					JSONObject json = new JSONObject(data);
					String clipData = json.getString("str");
					clipboard.setText(clipData);
					callBack.onCallback(getSuccessMsg("copy success"));
				} catch (Exception e) {
					e.printStackTrace();
					callBack.onCallback(getErrorMsg("copy success"));
				}
			}
		});

	}

	/**
	 * 注册展示公告信息
	 */
	private void registShowDialog() {
		// showDialog 展示公告弹窗
		webView.registerHandler("showDialog", new WJBridgeHandler() {

			@Override
			public void handler(String data, WJCallbacks callBack) {
				try {
					Log.i(TAG, "showDialog:" + data);
					Log.i(TAG, "showDialog: isReveiceJsCall");
					// url, delay and id are required, and a missing one throws so the page gets
					// the error reply; extend is optional and defaults to "".
					JSONObject json = new JSONObject(data);
					String noticeUrl = json.getString("url");
					int delayTime = json.getInt("delay");
					String id = json.getString("id");
					String extend = "";
					if (!json.isNull("extend")) {
						extend = json.getString("extend");
						Log.i(TAG, "showDialog extend: " + extend);
					}
					// showNoticeWindow can drop a non-http URL silently, and the page still gets
					// the success reply.
					showNoticeWindow(noticeUrl, delayTime, id, extend);
					callBack.onCallback(getSuccessMsg(""));
				} catch (Exception e) {
					e.printStackTrace();
					callBack.onCallback(getErrorMsg("failed"));
				}
			}
		});
	}

	/**
	 * 公告弹窗就绪，通知js showDialogSuc
	 */
	private void registDialogReady() {
		// dialogReady 公告弹窗就绪
		webView.registerHandler("dialogReady", new WJBridgeHandler() {

			@Override
			public void handler(String data, WJCallbacks callBack) {
				try {
					Log.i(TAG, "dialogReady:" + data);
					// Looks up the extend value stored for this id by showNoticeWindow, then
					// pushes showDialogSuc to the page before replying to the bridge call.
					JSONObject json = new JSONObject(data);
					String id = json.getString("id");
					String extend = ShowDialogCacheUrl.getExtend(id);
					showDialogSuc(id, extend);
					callBack.onCallback(getSuccessMsg(""));
				} catch (Exception e) {
					e.printStackTrace();
					callBack.onCallback(getErrorMsg("failed"));
				}
			}
		});
	}

	/**
	 * An empty id sends nothing. extend must be empty or JSON object text; any other text throws
	 * inside new JSONObject, which is caught, so nothing is sent.
	 */
	private void showDialogSuc(String id, String extend) {
		try {
			JSONObject json = new JSONObject();
			if (!TextUtils.isEmpty(id)) {
				json.put("code", 200);
				json.put("id", id);
				json.put("extend", TextUtils.isEmpty(extend) ? new JSONObject() : new JSONObject(extend));
				callJsFunction("showDialogSuc", json.toString());
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	/**
	 * 支付结果
	 */
	private void registPayComplete(){
		// payComplete 支付回调信息
		webView.registerHandler("payComplete", new WJBridgeHandler() {

			@Override
			public void handler(String data, WJCallbacks callBack) {
				try {
					Log.i(TAG, "payComplete:" + data);
					// Set before parsing, so even malformed data leaves payResult true for
					// onResume to see.
					YFYSDK.payResult = true;
					JSONObject json = new JSONObject(data);
					int code = json.getInt("code");
					// A code of 200 reports result 10 to the SDK and any other code reports 11. In
					// both cases the activity finishes only when url is empty or contains the
					// status page.
					if(code==200){//成功
						Log.i(TAG, "payComplete：支付成功");
						YFYSDK.payResult = true;
						YFYSDK.getInstance().onResult(10, "支付成功");
						if(TextUtils.isEmpty(url) || url.contains(STATUS_TYPE_VIVO)){
							finishActivity();
						}
					}else{
						YFYSDK.payResult = true;
						Log.i(TAG, "payComplete：支付失败");
						YFYSDK.getInstance().onResult(11, "支付失败");
						if(TextUtils.isEmpty(url) || url.contains(STATUS_TYPE_VIVO)){
							finishActivity();
						}
					}
				} catch (JSONException e) {
				} catch (Exception e) {
				}
			}
		});
	}


	/**
	 * 注册应用登出
	 */
	private void registApplogout(){
		webView.registerHandler("appLogout", new WJBridgeHandler() {

			@Override
			public void handler(String data, WJCallbacks call) {
				try {
					// Only logs and replies with success; no session state is touched here.
					Log.i(TAG, "appLogout data:" + data);
					call.onCallback(getSuccessMsg("logout success"));
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
	}

	private void registClickReportHandler(WJBridgeWebView webView) {
		// clickReport 是否上报点击
		webView.registerHandler("clickReport", new WJBridgeHandler() {
			@Override
			public void handler(String data, WJCallbacks callback) {
				LOG.i("YFY", "clickReport:" + data);
				try {
					JSONObject json = new JSONObject(data);
					int type = 0;
					// A missing type defaults to 0, so it counts as a refusal.
					if (!json.isNull("type")) {
						type = json.getInt("type");
					}
					// Type 1 records consent with the SDK and persists "1" under
					// REPORT_CLICK_STATUS_KEY; any other value reports result 5. Every path, parse
					// errors included, finishes the activity.
					if (type == 1) {
						YFYSDK.getInstance().onAgreeReport();
						YFYSDK.getInstance().setAgreeReport(1);
						SharePreferenceManager.getInstance(getBaseContext()).addString("REPORT_CLICK_STATUS_KEY", type+"");
					} else {
						YFYSDK.getInstance().onResult(5, "拒绝了隐私协议");
					}
					finish();
				} catch (Exception e) {
					finish();
				}
			}
		});
	}

	/**
	 * 设置指向h5页面前端的全局缓存
	 *
	 * @param webView
	 */
	private void registNativeCacheSaveHandler(WJBridgeWebView webView) {

		// Passes the raw JSON and the view's context to NativeCache and forwards its returned
		// string unchanged; no getSuccessMsg envelope is added.
		webView.registerHandler("storageSet", new WJBridgeHandler() {
			@Override
			public void handler(String json, WJCallbacks callBack) {
				Log.i(TAG, "storageSet:" + json);
				String data = NativeCache.put(webView.getContext(), json);
				Log.i(TAG, "storageSet result:" + data);
				callBack.onCallback(data);
			}

		});

	}

	/**
	 * 获取指向h5页面前端的全局缓存
	 *
	 * @param webView
	 */
	private void registNativeCacheGetHandler(WJBridgeWebView webView) {

		// Same pattern as storageSet: NativeCache builds the reply string itself.
		webView.registerHandler("storageGet", new WJBridgeHandler() {
			@Override
			public void handler(String json, WJCallbacks callBack) {
				Log.i(TAG, "storageGet:" + json);
				String data = NativeCache.get(webView.getContext(), json);
				Log.i(TAG, "storageGet result:" + data);
				callBack.onCallback(data);
			}
		});
	}

	/**
	 * 清除指向h5页面前端的全局缓存
	 *
	 * @param webView
	 */
	private void registNativeCacheDelHandler(WJBridgeWebView webView) {
		// Same pattern: the reply is whatever NativeCache.remove returns for the given JSON.
		webView.registerHandler("storageDel", new WJBridgeHandler() {

			@Override
			public void handler(String json, WJCallbacks callBack) {
				Log.i(TAG, "storageDel:" + json);
				String data = NativeCache.remove(webView.getContext(), json);
				Log.i(TAG, "storageDel result:" + data);
				callBack.onCallback(data);
			}
		});
	}

	/**
	 * 设置持久化全局缓存
	 *
	 * @param webView
	 */
	private void registAppCacheSaveHandler(WJBridgeWebView webView) {

		// Unlike the storage handlers, AppCache takes no context, only the raw JSON string.
		webView.registerHandler("cacheSet", new WJBridgeHandler() {
			@Override
			public void handler(String json, WJCallbacks callBack) {
				Log.i(TAG, "cacheSet:" + json);
				String data = AppCache.put(json);
				Log.i(TAG, "cacheSet result:" + data);
				callBack.onCallback(data);
			}

		});

	}

	/**
	 * 获取持久化全局缓存
	 *
	 * @param webView
	 */
	private void registAppCacheGetHandler(WJBridgeWebView webView) {

		// Forwards AppCache's reply string unchanged.
		webView.registerHandler("cacheGet", new WJBridgeHandler() {
			@Override
			public void handler(String json, WJCallbacks callBack) {
				Log.i(TAG, "cacheGet:" + json);
				String data = AppCache.get(json);
				Log.i(TAG, "cacheGet result:" + data);
				callBack.onCallback(data);
			}

		});

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// closeWebview may already have destroyed and cleared the view, so the check keeps destroy
		// from being called twice.
		if (webView != null) {
			webView.stopLoading();
			webView.setVisibility(View.GONE);
			webView.removeAllViews();
			webView.clearCache(false);
			webView.destroy();
			webView = null;
		}

	}

	@Override
	protected void onResume() {
		super.onResume();

		// Finishes when the activity comes back to the foreground on the selection page after a
		// pay result was recorded.
		if(!TextUtils.isEmpty(url) && url.contains(SELECT_TYPE_URL_VIVO) && YFYSDK.payResult){
			finish();
		}


	}

	/**
	 * The back key does nothing; the page has to close the activity through closeWebview, or a
	 * result path such as payComplete or clickReport has to finish it.
	 */
	@Override
	public void onBackPressed() {
		// 屏蔽返回键
	}

	/**
	 * 通过系统浏览器打开链接
	 *
	 * @param target
	 *            跳转的url
	 */
	private void openAppBrowser(String target) {
		// If no installed app handles the URI, startActivity throws ActivityNotFoundException; the
		// openAppBrowser handler catches it and sends the error reply.
		Intent intent = new Intent();
		intent.setAction("android.intent.action.VIEW");
		Uri content_url = Uri.parse(target);
		intent.setData(content_url);
		startActivity(intent);

	}

	private void exit() {
		// The first call reloads the page, shows a toast and opens a two-second window; a second
		// call inside that window finishes the activity.
		if (!isExit) {
			refresh();
			isExit = true;
			Toast.makeText(getApplicationContext(), "再按一次退出游戏", Toast.LENGTH_SHORT).show();
			mHandler.sendEmptyMessageDelayed(0, 2000);
		} else {
			finish();
		}

	}

	/**
	 * Created during activity construction, so the no-argument Handler binds to the main thread's
	 * looper; any message simply closes the exit window.
	 */
	Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			isExit = false;
		}
	};

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Keeps the added item so onOptionsItemSelected can recognise it by identity.
		mMenuItem = menu.add("QQX5TBS");
		return super.onCreateOptionsMenu(menu);
	}

	private void refresh() {
		webView.reload();
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Selecting that item is consumed here and not passed to the superclass.
		if (item == mMenuItem) {
			return true;
		}

		return super.onOptionsItemSelected(item);
	}

	@JavascriptInterface
	/**
	 * 获取当前环境参数
	 * @return
	 */
	public String getEnviorment() {
		// Called by page scripts through MCLIENT, on a WebView background thread, not the UI
		// thread. It returns plain JSON with no code envelope, and a JSONException leaves the
		// fields added so far.
		JSONObject json = new JSONObject();
		try {
			json.put("gamePlat", "1");
			json.put("app_env", "1");

			json.put("simulator", DeviceUtil.isEmulator());
			json.put("platform", "android");

			json.put("OSversion", DeviceUtil.getSystemVersionCode());
			json.put("device", DeviceUtil.getDeviceBrand());

			json.put("UUID", DeviceUtil.getUniquePsuedoID(this));
			json.put("_deviceid", DeviceUtil.getReyunDeviceId(this));
			json.put("pkgName", DeviceUtil.getPackageName(this));
			json.put("pkgVer", DeviceUtil.getVersionName(this));
			json.put("pkgVerCode", DeviceUtil.getVersionCode(this));
			json.put("_androidid", DeviceUtil.getAndroid(this));
			json.put("dev_id", DeviceUtil.getUniquePsuedoID(this));// 跟UUID一样
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return json.toString();
	}

	/**
	 * Builds {"code":-1,"errorMsg":msg}; for example "failed" gives
	 * {"code":-1,"errorMsg":"failed"}. It returns null only if building the object throws.
	 */
	public String getErrorMsg(String msg) {
		String str = null;
		try {
			JSONObject json = new JSONObject();
			json.put("code", -1);
			json.put("errorMsg", msg);
			str = json.toString();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return str;
	}

	/**
	 * 生成成功回调信息，data 为JSON对象或数组时按JSON拼入，否则作为字符串
	 * 
	 * @param data
	 */
	public String getSuccessMsg(String data) {
		// Whatever toJsonValue returns is inserted as-is after data:, so it must already be valid
		// JSON text for the page to parse the reply.
		return String.format("{\"code\": 200, \"data\":%s}", WJBridgeWebView.toJsonValue(data));
	}

	public String getSuccessMsg(JSONObject data) throws JSONException {
		// Nests the object itself under data, so the page gets an object, not a quoted string.
		JSONObject json = new JSONObject();
		json.put("code", 200);
		json.put("data", data);
		return json.toString();
	}

	private void callJsFunction(String handlerName, final String result) {
		// Once closeWebview has cleared the view, calls are skipped silently; the page's reply is
		// ignored.
		if (null != webView) {
			System.out.println("callJsFunction :" + result);
			webView.callHandler(handlerName, result, new WJCallbacks() {

				@Override
				public void onCallback(String data) {

				}
			});
		}
	}

	/**
	 * 调用js的callJs方法，并提示回调结果
	 *
	 * @param v
	 */
	public void callHandlerJSToast(View v) {
		// Sends fixed JSON to the page's callJs handler and shows whatever the page replies in a
		// toast.
		webView.callHandler("callJs", "{\"callJsData\":\"data\"}", new WJCallbacks() {

			@Override
			public void onCallback(String data) {
				Toast.makeText(getApplicationContext(), "callJs callback" + data, Toast.LENGTH_SHORT).show();
			}
		});
	}

	//弹窗信息 开始

	private void showNoticeWindow(String url, int dTime, String id, String extend) {
		// An empty URL or one not starting with http is dropped; the prefix test also lets https
		// through.
		if (TextUtils.isEmpty(url) || !url.startsWith("http")) {
			return;
		}
		// Stores url, id and extend before the service starts, so dialogReady can later find
		// extend by id.
		ShowDialogCacheUrl.contains(url, id, extend);
		Log.i(TAG, "showNoticeWindow");
		Intent intent = new Intent();
		intent.putExtra("key_url", url);
		intent.putExtra("key_delay_time", dTime);
		intent.putExtra("key_id", id);
		intent.putExtra("key_extens", extend);
		intent.setClass(this, DialogServices.class);
		startService(intent);
	}



	/**
	 * 改变H5屏幕高宽，有top/left时按偏移放置，否则居中
	 * 
	 */
	private void changeViewSize(int width, int height, int top, int left) throws Exception {
		try {
			// Assumes the WebView's parent is a RelativeLayout; otherwise the cast throws, the
			// exception is rethrown, and changeAppSize sends its error reply.
			RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) webView.getLayoutParams();
			// Values are layout pixels; 0 or negative keeps the current height or width.
			if (height > 0) {
				layoutParams.height = height;
			}
			if (width > 0) {
				layoutParams.width = width;
			}
			layoutParams.setMargins(left, top, 0, 0);
			// Centering is dropped when either offset is positive. For example top=100, left=0
			// gives margins (0,100) and no centering; with both at 0 the view stays centered.
			layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT, top > 0 || left > 0 ? 0 : RelativeLayout.TRUE);
			webView.setLayoutParams(layoutParams);
		} catch (Exception e) {
			e.printStackTrace();
			throw e;
		}
	}

	private void changScreenLand() {
		try {
			// Only asks for landscape when a different orientation is requested, so an unchanged
			// request is skipped.
			if (getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
				setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void changScreenPortrat() {
		try {
			// Same pattern as landscape: portrait is requested only when it is not already the
			// requested orientation.
			if (getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
				setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void changeScreen(int value) {
		// 1 selects landscape and 2 selects portrait; any other value leaves the orientation
		// unchanged.
		if (value == 1) {
			changScreenLand();
		} else if (value == 2) {

			changScreenPortrat();
		}
	}
}
