/*
 * Hosts a bridge WebView that loads a page URL and lets that page's JavaScript call native
 * features by name. The URL comes from the intent's "data" extra, falling back to the url field.
 * onCreate inflates the view, applies settings in initWebView, registers every bridge handler
 * through registNativeMethod and adds "closeWebview", then loads the URL last so that all handlers
 * exist before the page runs. Each handler parses the JSON string the page sends, acts (starting
 * intents, resizing or rotating, copying to the clipboard, native storage, starting a dialog
 * service) and answers through its callback, mostly in the envelopes built by getSuccessMsg and
 * getErrorMsg. All handlers share the webView field, which is destroyed and set to null on close
 * or in onDestroy.
 */
package com.valvavia.haizhua.jswebbridge.library.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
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

import com.valvavia.haizhua.jswebbridge.library.commen.NativeCache;
import com.valvavia.haizhua.jswebbridge.library.commen.ShowDialogCacheUrl;
import com.valvavia.haizhua.jswebbridge.library.services.DialogServices;
import com.valvavia.game.h5.android.webviewjsbridge.WJBridgeHandler;
import com.valvavia.game.h5.android.webviewjsbridge.WJBridgeWebView;
import com.valvavia.game.h5.android.webviewjsbridge.WJCallbacks;
import com.utils.android.library.log.LOG;
import com.utils.android.library.utils.DeviceUtil;
import com.valvavia.game.h5.android.utils.PluginUtil;
import com.valvavia.game.h5.android.utils.UserManage;
import com.valvavia.game.h5.android.utils.ResourceUtil;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Silences the lint warning raised by the addJavascriptInterface call in initWebView.
 */
@SuppressLint("JavascriptInterface")
public class WebActivityV3 extends Activity {

	private final String TAG = "WebActivityV2";

	/**
	 * Set from the layout in onCreate and read by every handler and helper; it becomes null after
	 * closeWebview or onDestroy, so code that can run later must check it, as callJsFunction and
	 * onDestroy do.
	 */
	protected WJBridgeWebView webView;
	
	/**
	 * Default page, used only when the launching intent carries no non-empty "data" extra.
	 */
	private String url = "https://h5.gameportal.example/frameLogin/game/QMZG2H5?pid=qmzgewm-l8rc2x2600";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		LOG.setLogSwitch(true);
		// Must run before setContentView; Android rejects window feature requests once content has
		// been set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		
		// Layout and view ids are resolved by name at runtime through ResourceUtil instead of
		// compiled R constants.
		setContentView(ResourceUtil.getLayoutId(this, "activity_web_two_yfy"));
		webView = (WJBridgeWebView) findViewById(ResourceUtil.getId(this, "html_webview"));
		initWebView(webView);

		//接收外部参数：js页面地址
		try {
			// The newWebView handler starts another instance of this activity with its URL under
			// this same "data" key, so this is how a child window receives its page.
			String data = getIntent().getStringExtra("data");
			if (!TextUtils.isEmpty(data)) {
				url = data;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		/** 初始化js接口 */
		registNativeMethod(webView);

		// Tears the view down in a fixed order: hide, clear cache, destroy, then null the field so
		// onDestroy skips a second destroy, and finally finish the activity.
		webView.registerHandler("closeWebview", new WJBridgeHandler() {

			@Override
			public void handler(String data, WJCallbacks callbacks) {
				try {
					android.util.Log.i(TAG, "closeWebview");
					webView.setVisibility(View.GONE);
					webView.clearCache(false);
					webView.destroy();
					webView=null;
					finish();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});

		// Runs after every registerHandler call, so the page cannot call a handler before it
		// exists.
		loadUrl(url);
	}
	
	@Override
	public void onBackPressed() {
		// Back steps through the page's own history first and leaves the activity only when there
		// is nothing to go back to.
		if (this.webView.canGoBack()) {
			webView.goBack();
		} else {
			super.onBackPressed();
		}
	}

	@SuppressLint("SetJavaScriptEnabled")
	public void initWebView(WJBridgeWebView webView) {
		webView.setWebChromeClient(new WebChromeClient());
		webView.getSettings().setDomStorageEnabled(true);
		webView.getSettings().setJavaScriptEnabled(true);
		// Exposes this activity to page scripts as the global "MCLIENT"; on API 17 and later only
		// methods marked @JavascriptInterface, here getEnviorment, are reachable.
		webView.addJavascriptInterface(this, "MCLIENT");
		
		if (Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN) {
			webView.getSettings().setAllowFileAccessFromFileURLs(false);
		}
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			// From Lollipop on, an https page may not load http subresources.
			webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
		}
		webView.getSettings().setAllowUniversalAccessFromFileURLs(false);
		// Images load automatically on KitKat and later and are held back on older releases.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			webView.getSettings().setLoadsImagesAutomatically(true);
		} else {
			webView.getSettings().setLoadsImagesAutomatically(false);
		}
	}

	/**
	 * URLs containing this host string are loaded with an explicit Referer header; every other URL
	 * is loaded with no extra headers.
	 */
	protected void loadUrl(String url) {
		if (url.contains("wx.tenpay.com")) {
			Map<String, String> extraHeaders = new HashMap<String, String>();
			extraHeaders.put("Referer", "https://pay.gameportal.example");
			webView.loadUrl(url, extraHeaders);			
		} else {
			webView.loadUrl(url);
		}
	}

	/**
	 * Registers each page-callable handler name on the given view; "closeWebview" is registered
	 * separately in onCreate.
	 */
	public void registNativeMethod(WJBridgeWebView webView) {
		registCallNative(webView); // 调用原生的代码
		registOpenAppBrowser(webView); //打开浏览器Broswer
		registOpenAppQQ(webView);	 //打开QQ 客服聊天窗口
		registOpenAppAlipay(webView); //打开支付宝
		registOpenAppWechat(webView);
		registNewWebView(webView);
		registOpenAppQGroup(webView);
		registGetClientInfo(webView);
		registAppEnviroment(webView);
		registGetAppUserInfo(webView);
		registChangeAppsize(webView);
		registChangeScreen(webView);
		registCopyToClip(webView);
		registPayComplete(webView);
		registApplogout(webView);
		registShowDialog(webView);
		registDialogReady(webView);
		
		//原生存储
		registNativeCacheDelHandler(webView);
		registNativeCacheGetHandler(webView);
		registNativeCacheSaveHandler(webView);
	}

	public void registCallNative(WJBridgeWebView webView) {
		webView.registerHandler("callNative", new WJBridgeHandler() {

			@Override
			public void handler(String data, WJCallbacks callbacks) {
				android.util.Log.i(TAG, "callNative");
				// Shows the raw payload as a toast and replies with a plain string plus the
				// current time, not the JSON envelope.
				Toast.makeText(getApplicationContext(), data, Toast.LENGTH_SHORT).show();
				callbacks.onCallback("来自android的回调数据" + System.currentTimeMillis());
			}
		});
	}

	public void registOpenAppBrowser(WJBridgeWebView webView) {
		webView.registerHandler("openAppBrowser", new WJBridgeHandler() {

			@Override
			public void handler(String data, WJCallbacks callbacks) {
					LOG.i(TAG, "openAppBrowser");
    				System.out.println("js传递的参数："+data);
					try {
						// Expects {"url": "..."}; a missing key, unparsable payload or failed
						// startActivity all end in the catch and the error reply.
						JSONObject object=new JSONObject(data);
						openAppBrowser(object.getString("url"));	
						callbacks.onCallback(getSuccessMsg("打开Browser成功"));
					} catch (Exception e) {
						e.printStackTrace();
						callbacks.onCallback(getErrorMsg("打开浏览器失败"));
					}				
			}
		});
	}
	
	/** 打开qq 客服聊天页面 */
	public void registOpenAppQQ(WJBridgeWebView webView) {
		webView.registerHandler("openAppQQ", new WJBridgeHandler() {

			@Override
			public void handler(String data, WJCallbacks callbacks) {
				try {
					android.util.Log.i(TAG, "openAppQQ");
    				// String.valueOf turns a null payload into the text "null", which JSONObject
    				// rejects, so null input reaches the error reply instead of a
    				// NullPointerException.
    				JSONObject object=new JSONObject(String.valueOf(data));
    				PluginUtil.launchQQAdvice(WebActivityV3.this, object.getString("qq"));
					callbacks.onCallback(getSuccessMsg("打开qq成功"));
				} catch (Exception e) {
					e.printStackTrace();
					callbacks.onCallback(getErrorMsg("打开qq失败"));
				}
			}
		});
	}

	/** 打开支付宝 */
	public void registOpenAppAlipay(WJBridgeWebView webView) {
		webView.registerHandler("openAppAlipay", new WJBridgeHandler() {

			@Override
			public void handler(String data, WJCallbacks callbacks) {
				try {
					android.util.Log.i(TAG, "openAppAlipay");
					callbacks.onCallback(getSuccessMsg("调用支付宝成功"));
				} catch (Exception e) {
					e.printStackTrace();
					callbacks.onCallback(getErrorMsg("调用支付宝支付失败"));
				}
			}
		});
	}

	/** 打开微信 */
	public void registOpenAppWechat(WJBridgeWebView webView) {
		webView.registerHandler("openAppWechat", new WJBridgeHandler() {

			@Override
			public void handler(String data, WJCallbacks callbacks) {
				try {
					android.util.Log.i(TAG, "openAppWechat");
					callbacks.onCallback(getSuccessMsg("打开微信成功"));
				} catch (Exception e) {
					e.printStackTrace();
					callbacks.onCallback(getErrorMsg("调用微信支付失败"));
				}
			}
		});
	}

	/** 打开新的WebView窗口 */
	public void registNewWebView(WJBridgeWebView webView) {
		webView.registerHandler("newWebView", new WJBridgeHandler() {

			@Override
			public void handler(String data, WJCallbacks callbacks) {
				try {

					android.util.Log.i(TAG, "newWebView data=" + data);
					JSONObject object = new JSONObject(String.valueOf(data));
					// isNull covers both a missing key and JSON null; the next branch catches an
					// empty string, and both reply "url is null".
					if (object.isNull("url")) {
						callbacks.onCallback(getErrorMsg("url is null"));
					} else if (TextUtils.isEmpty(object.getString("url"))) {
						callbacks.onCallback(getErrorMsg("url is null"));
					} else {
						Intent intent = new Intent();
						intent.putExtra("data", object.getString("url"));
						// Opens a fresh instance of this same activity, which builds its own
						// WebView and bridge for the given URL.
						intent.setClass(WebActivityV3.this, WebActivityV3.class);
						startActivity(intent);
						callbacks.onCallback(getSuccessMsg("打开新webview成功"));
					}
				} catch (Exception e) {
					e.printStackTrace();
					callbacks.onCallback(getErrorMsg("newWebView success"));
				}
			}
		});
	}

	public void registOpenAppQGroup(WJBridgeWebView webView) {
		webView.registerHandler("openAppQgroup", new WJBridgeHandler() {

			@Override
			public void handler(String data, WJCallbacks callbacks) {
				try {
					android.util.Log.i(TAG, "openAppQgroup");
					JSONObject object = new JSONObject(String.valueOf(data));
					// Success is replied only when launchQQGroupAdvice returns true; the return
					// keeps the shared error reply below from running as a second callback.
					if (PluginUtil.launchQQGroupAdvice(WebActivityV3.this, object.getString("qq"),
							object.getString("key"))) {
						callbacks.onCallback(getSuccessMsg("打开qq群成功"));
						return;
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				// Reached when the launch returns false or any step throws, so exactly one reply
				// is sent either way.
				callbacks.onCallback(getErrorMsg("打开qq失败"));
			}
		});
	}

	public void registGetClientInfo(WJBridgeWebView webView) {
		webView.registerHandler("getClientInfo", new WJBridgeHandler() {

			@Override
			public void handler(String data, WJCallbacks callbacks) {
				try {
					android.util.Log.i(TAG, "getClientInfo");
					JSONObject object = new JSONObject(String.valueOf(data));
					PluginUtil.launchQQGroupAdvice(WebActivityV3.this, object.getString("qq"),
							object.getString("key"));
				} catch (Exception e) {
					e.printStackTrace();
				}
				callbacks.onCallback(getErrorMsg("打开qq失败"));
			}
		});
	}

	/**
	 * Builds {"code":-1,"errorMsg":msg}, e.g. getErrorMsg("failed") gives
	 * {"code":-1,"errorMsg":"failed"}; it returns null only if building the object throws.
	 */
	public String getErrorMsg(String msg) {
		String result = null;
		try {
			JSONObject dataObject = new JSONObject();
			dataObject.put("code", -1);
			dataObject.put("errorMsg", msg);
			result=dataObject.toString();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	public String getSuccessMsg(String data) {
		// Splices the text returned by WJBridgeWebView.toJsonValue into the template after
		// "data":, so the shape of that field depends on that helper; the JSONObject overload
		// below nests the object instead.
		return String.format("{\"code\": 200, \"data\":%s}", WJBridgeWebView.toJsonValue(data));
	}

	/**
	 * Nests data as a JSON object under "data" beside code 200.
	 */
	public String getSuccessMsg(JSONObject data) throws JSONException {
		JSONObject object = new JSONObject();
		object.put("code", 200);
		object.put("data", data);
		return object.toString();
	}

	/** 获取app环境变量 */
	public void registAppEnviroment(WJBridgeWebView webView) {
		webView.registerHandler("appEnviroment", new WJBridgeHandler() {

			@Override
			public void handler(String data, WJCallbacks callbacks) {
				android.util.Log.i(TAG, "appEnviroment");
				try {
					// UUID and dev_id are filled from the same getUniquePsuedoID call, so the page
					// sees the same value twice; the object is passed to getSuccessMsg as a
					// string, not through the JSONObject overload.
					JSONObject object = new JSONObject();
					object.put("simulator", DeviceUtil.isEmulator());
					object.put("platform", "android");
					object.put("OSversion", DeviceUtil.getSystemVersionCode());
					object.put("device", DeviceUtil.getDeviceBrand());
					object.put("UUID", DeviceUtil.getUniquePsuedoID(getApplicationContext()));
					object.put("dev_id", DeviceUtil.getUniquePsuedoID(getApplicationContext()));
					String string = object.toString();
					System.out.println("回调结果：" + string);
					callbacks.onCallback(getSuccessMsg(string));
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});
	}

	public void registGetAppUserInfo(WJBridgeWebView webView) {
		webView.registerHandler("appGetUserinfo", new WJBridgeHandler() {

			@Override
			public void handler(String data, WJCallbacks callbacks) {
				android.util.Log.i(TAG, "appGetUserinfo");
				try {
					// Works both ways: a non-empty payload is cached through UserManage and echoed
					// back, while an empty one reads the stored user info and returns that.
					if (!TextUtils.isEmpty(data)) {
						UserManage.getInstance().cacheUser(getApplicationContext(), data);
					} else {
						data = UserManage.getInstance().getUserInfo(WebActivityV3.this);
					}
					callbacks.onCallback(getSuccessMsg(data));
				} catch (Exception e) {
					e.printStackTrace();
					callbacks.onCallback(getErrorMsg("获取用户信息失败"));
				}
			}
		});
	}

	public void registChangeAppsize(WJBridgeWebView webView) {
		webView.registerHandler("changeAppSize", new WJBridgeHandler() {

			@Override
			public void handler(String data, WJCallbacks callbacks) {
				android.util.Log.i(TAG, "changeAppSize");
				try {
					JSONObject object = new JSONObject(data);
					// A missing or null field becomes 0, which changeViewSize treats as "keep the
					// current size" for width and height and as no offset for top and left; e.g.
					// {"width":720} sets width 720, keeps height and stays centred.
					int width = object.isNull("width") ? 0 : object.getInt("width");
					int height = object.isNull("height") ? 0 : object.getInt("height");
					int top = object.isNull("top") ? 0 : object.getInt("top");
					int left = object.isNull("left") ? 0 : object.getInt("left");
					changeViewSize(width, height, top, left);
					callbacks.onCallback(getSuccessMsg("修改成功"));
				} catch (Exception e) {
					e.printStackTrace();
					callbacks.onCallback(getErrorMsg("修改失败"));
				}
			}
		});
	}

	public void registChangeScreen(WJBridgeWebView webView) {
		webView.registerHandler("changeScreen", new WJBridgeHandler() {

			@Override
			public void handler(String data, WJCallbacks callbacks) {
				try {
					android.util.Log.i(TAG, "changeScreen");
					JSONObject object = new JSONObject(data);
					// 1 means landscape and 2 means portrait; a missing key or any other number
					// changes nothing but still gets the success reply.
					if (!object.isNull("screen")) {
						changeScreen(object.getInt("screen"));
					}
					callbacks.onCallback(getSuccessMsg("修改成功"));
				} catch (Exception e) {
					e.printStackTrace();
					callbacks.onCallback(getErrorMsg("修改失败"));
				}
			}
		});
	}

	public void registCloseWebView(WJBridgeWebView webView) {
	}

	private void registCopyToClip(WJBridgeWebView webView) {
		webView.registerHandler("copyToClip", new WJBridgeHandler() {

			@SuppressLint("NewApi")
			@Override
			public void handler(String data, WJCallbacks callbacks) {
				try {
					Log.i(TAG, "copyToClip data:" + data);

					// 得到剪贴板管理器
					ClipboardManager cmb = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);

					JSONObject object = new JSONObject(data);
					// Expects {"str": "..."}; the legacy setText call puts that text on the
					// clipboard.
					cmb.setText(object.getString("str"));
					callbacks.onCallback(getSuccessMsg("copy success"));
				} catch (Exception e) {
					e.printStackTrace();
					callbacks.onCallback(getErrorMsg("copy success"));
				}
			}
		});
	}

	/**
	 * 支付完成通知
	 */
	private void registPayComplete(WJBridgeWebView webView) {
		webView.registerHandler("payComplete", new WJBridgeHandler() {
			@Override
			public void handler(String data, WJCallbacks callbacks) {
				try {
					LOG.i(TAG, "payComplete:" + data);
					JSONObject object = new JSONObject(data);
					// Only checks that "code" is an integer; both catch blocks are empty and no
					// reply goes through callbacks on any path.
					object.getInt("code");
				} catch (JSONException e) {
				} catch (Exception e) {
				}
			}
		});

	}

	/**
	 * 退出登录
	 */
	private void registApplogout(WJBridgeWebView webView) {
		webView.registerHandler("appLogout", new WJBridgeHandler() {

			@Override
			public void handler(String data, WJCallbacks callbacks) {
				try {
					LOG.i(TAG, "appLogout data:" + data);

					// Logs the payload and always answers success; nothing is cleared natively.
					callbacks.onCallback(getSuccessMsg("logout success"));
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
	}

	/** 显示窗口 */
	private void registShowDialog(WJBridgeWebView webView) {
		webView.registerHandler("showDialog", new WJBridgeHandler() {

			@Override
			public void handler(String data, WJCallbacks callbacks) {
				try {

					LOG.i(TAG, "showDialog:" + data);

					LOG.i(TAG, "showDialog: isReveiceJsCall");

					// url, delay (an int) and id are required, so a missing one throws and the
					// page gets "failed"; extend is optional and defaults to "".
					JSONObject dataObj = new JSONObject(data);

					String url = dataObj.getString("url");
					int delay = dataObj.getInt("delay");
					String id = dataObj.getString("id");
					String extend = "";

					if (!dataObj.isNull("extend")) {
						extend = dataObj.getString("extend");
						LOG.i(TAG, "showDialog extend: " + extend);
					}

					showNoticeWindow(url, delay,id,extend);

					// The success reply is sent even when showNoticeWindow skips a non-http URL.
					callbacks.onCallback(getSuccessMsg(""));
				} catch (Exception e) {
					e.printStackTrace();
					callbacks.onCallback(getErrorMsg("failed"));
				}
			}
		});
	}

	/**
	 * 窗口显示实现
	 */
	private void showNoticeWindow(String url, int delay,String id,String extend) {
		// Only non-empty URLs starting with "http" (which covers https) go on; anything else is
		// ignored without error.
		if ((!TextUtils.isEmpty(url)) && url.startsWith("http")) {

			// Called with url, id and extend before the service starts; dialogReady later asks
			// ShowDialogCacheUrl.getExtend for the same id.
			ShowDialogCacheUrl.contains(url,id,extend);

			LOG.i(TAG, "showNoticeWindow");
			// Hands the dialog to DialogServices with url, delay, id and extend under the key_
			// extras.
			Intent serviceIntent = new Intent();
			serviceIntent.putExtra("key_url", url);
			serviceIntent.putExtra("key_delay_time", delay);
			serviceIntent.putExtra("key_id", id);
			serviceIntent.putExtra("key_extens", extend);
			serviceIntent.setClass(this, DialogServices.class);
			startService(serviceIntent);
		}

	}

	/**
	 * 窗口服务准备就绪
	 */
	private void registDialogReady(final WJBridgeWebView webView) {
		// The page reports {"id": ...} once a dialog is ready; the extend stored for that id is
		// looked up and pushed back to the page as "showDialogSuc" before this handler
		// acknowledges.
		webView.registerHandler("dialogReady", new WJBridgeHandler() {

			@Override
			public void handler(String data, WJCallbacks callbacks) {
				try {
					LOG.i(TAG, "dialogReady:" + data);
					JSONObject dataJSON = new JSONObject(data);
					String id = dataJSON.getString("id");
					
					String extend = ShowDialogCacheUrl.getExtend(id);
					
					showDialogSuc(webView,id,extend);
					callbacks.onCallback(getSuccessMsg(""));
				} catch (Exception e) {
					e.printStackTrace();
					callbacks.onCallback(getErrorMsg("failed"));
				}
			}
		});
	}
	
	private void showDialogSuc(WJBridgeWebView webView,String id, String extend) {
		JSONObject object = new JSONObject();
		try {
			// An empty id sends nothing; otherwise extend must parse as a JSON object, or empty
			// becomes {}, and a parse failure is caught so the page is not called.
			if(TextUtils.isEmpty(id)){
			}else{
				object.put("code", 200);
				object.put("id", id);
				object.put("extend", TextUtils.isEmpty(extend) ? new JSONObject() : new JSONObject(extend));
				// 调用JS方法
				callJsFunction(webView,"showDialogSuc",object.toString());
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * The null check covers a view already torn down by closeWebview or onDestroy; the page's
	 * reply to the call is ignored.
	 */
	private void callJsFunction(WJBridgeWebView webView,String method, String jsonArgs) {
		if (webView != null) {
			System.out.println("callJsFunction :" + jsonArgs);
			webView.callHandler(method, jsonArgs, new WJCallbacks() {

				@Override
				public void onCallback(String jsonResp) {
				}
			});
		}
	}

	/**
	 * 注册原生缓存
	 */
	private void registNativeCacheSaveHandler(final WJBridgeWebView webView) {
		webView.registerHandler("storageSet", new WJBridgeHandler() {
			@Override
			public void handler(String data, WJCallbacks callbacks) {
				LOG.i(TAG, "storageSet:"+data);
				// The raw payload goes to NativeCache and its string result is sent back verbatim,
				// without the code/data envelope; the storageDel and storageGet handlers below
				// follow the same pattern.
				String result = NativeCache.put(webView.getContext(), data);
				LOG.i(TAG, "storageSet result:"+result);
				callbacks.onCallback(result);
			}
		});
	}
	/**
	 * 注册原生缓存
	 */
	private void registNativeCacheDelHandler(final WJBridgeWebView webView) {
		webView.registerHandler("storageDel", new WJBridgeHandler() {
			@Override
			public void handler(String data, WJCallbacks callbacks) {
				LOG.i(TAG, "storageDel:"+data);
				String result = NativeCache.remove(webView.getContext(), data);
				LOG.i(TAG, "storageDel result:"+result);
				callbacks.onCallback(result);
			}
		});
	}
	
	/**
	 * 注册原生缓存
	 */
	private void registNativeCacheGetHandler(final WJBridgeWebView webView) {
		webView.registerHandler("storageGet", new WJBridgeHandler() {
			@Override
			public void handler(String data, WJCallbacks callbacks) {
				LOG.i(TAG, "storageGet:"+data);
				String result = NativeCache.get(webView.getContext(), data);
				LOG.i(TAG, "storageGet result:"+result);
				callbacks.onCallback(result);
			}
		});
	}

	private void changeViewSize(int width, int height, int top, int left) throws Exception {
		try {
			// The cast assumes the parent is a RelativeLayout; otherwise ClassCastException is
			// thrown, logged and rethrown so the changeAppSize handler replies with its error.
			RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams)webView.getLayoutParams();
			// Sizes are in pixels, and a non-positive value leaves that dimension as it was.
			if(height > 0){
				params.height = height;
			}
			if(width > 0){
				params.width = width;
			}
			params.setMargins(left, top, 0, 0);
			// Centring stays on only when both top and left are 0 or less; e.g. top=100, left=0
			// passes 0, which removes CENTER_IN_PARENT so the 100 px top margin takes effect.
			params.addRule(RelativeLayout.CENTER_IN_PARENT, top > 0 || left > 0 ? 0 : RelativeLayout.TRUE);
			webView.setLayoutParams(params);
		} catch (Exception e) {
			e.printStackTrace();
			throw e;
		}
	}

	/**
	 * Static, so it is shared by every instance of this activity; mHandler clears it when the
	 * delayed message arrives.
	 */
	private static boolean isExit = false;
	Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			isExit = false;
		}
	};

	/**
	 * Two calls within 2000 ms close the activity: the first reloads the page, shows the toast and
	 * arms the flag, and the second calls finish.
	 */
	private void exit() {
		if (!isExit) {
			refresh();
			isExit = true;
			Toast.makeText(getApplicationContext(), "再按一次退出游戏", Toast.LENGTH_SHORT).show();
			mHandler.sendEmptyMessageDelayed(0, 2000);
		} else {
			finish();
		}
	}

	private void refresh() {
		webView.reload();
	}

	private void changScreenLand() {
		try {
			// Requests the orientation only when it differs from the current request.
			if (this.getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
				this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void changScreenPortrat() {
		try {
			if (this.getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
				this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Fires a generic VIEW intent for the URI; with no app to handle it, startActivity throws,
	 * which the openAppBrowser handler turns into its error reply.
	 */
	private void openAppBrowser(String url) {

		Intent action = new Intent();
		action.setAction("android.intent.action.VIEW");
		Uri content_url = Uri.parse(url);
		action.setData(content_url);
		startActivity(action);
	}

	/**
	 * Called synchronously from page scripts as MCLIENT.getEnviorment(), on a WebView background
	 * thread rather than the UI thread; it returns plain JSON, not the envelope, with gamePlat and
	 * app_env fixed to "1".
	 */
	@JavascriptInterface
	public String getEnviorment() {
		JSONObject object = new JSONObject();
		try {
			object.put("gamePlat", "1");
			object.put("app_env", "1");
			object.put("simulator", DeviceUtil.isEmulator());
			object.put("platform", "android");
			object.put("OSversion", DeviceUtil.getSystemVersionCode());
			object.put("device", DeviceUtil.getDeviceBrand());
			object.put("UUID", DeviceUtil.getUniquePsuedoID(this));
			object.put("_deviceid", DeviceUtil.getReyunDeviceId(this));
			object.put("pkgName", DeviceUtil.getPackageName(this));
			object.put("pkgVer", DeviceUtil.getVersionName(this));
			object.put("pkgVerCode", DeviceUtil.getVersionCode(this));
			object.put("_androidid", DeviceUtil.getAndroid(this));
			object.put("dev_id", DeviceUtil.getUniquePsuedoID(this));
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return object.toString();
	}

	private void changeScreen(int type) {
		if (type == 1) {
			changScreenLand();
		} else if (type == 2) {
			changScreenPortrat();
		}
	}

	private MenuItem mMenuItem = null;

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// The added item is kept so onOptionsItemSelected can recognise it by identity.
		mMenuItem = menu.add("QQX5TBS");
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item == mMenuItem) {
			return true;
		}
		return super.onOptionsItemSelected(item);
	}

	/**
	 * 调用JS方法
	 */
	public void callHandlerJSToast(View view) {
		// Sends "callJs" to the page and toasts whatever the page answers; the View parameter, the
		// form used for XML onClick handlers, is not read.
		webView.callHandler("callJs", "{\"callJsData\":\"data\"}", new WJCallbacks() {

			@Override
			public void onCallback(String jsonResp) {
				Toast.makeText(getApplicationContext(), "callJs callback" + jsonResp, Toast.LENGTH_SHORT).show();
			}
		});
	}

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Skipped when closeWebview already destroyed the view and cleared the field.
        if(webView!=null){
        	webView.stopLoading();
        	webView.setVisibility(View.GONE);
        	// Child views are removed before destroy so nothing stays attached to a destroyed
        	// WebView.
        	webView.removeAllViews();
        	webView.clearCache(false);
        	webView.destroy();
        	webView=null;
        }
    }
}
