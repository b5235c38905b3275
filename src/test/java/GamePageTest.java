/*
 * Tests WebActivityV2, the game page. It covers fetching the white list before the game URL loads
 * and loading anyway when the server is down. It also covers the bridge handlers the page answers,
 * title tracking, and the device environment with the IdSupplier's oaid. QQ login through
 * QQAuthActivity, links for other apps, and the error tip with tap-to-reload are tested as well.
 * Most tests set Constant.isGetWhiteList to false before the page starts. Background HTTP reports
 * are awaited through the SDK server's records.
 */
import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.TextView;

import com.bun.miitmdid.core.MdidSdkHelper;
import com.bun.supplier.IdSupplier;
import com.hlxxz.yeshen.R;
import com.tencent.tauth.Tencent;
import com.valvavia.game.h5.android.WebActivityV2;
import com.valvavia.game.h5.android.commen.Constant;
import com.valvavia.game.h5.android.qqlogin.QQAuthActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.util.Collections;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The game page, WebActivityV2, with its white list, bridge handlers, QQ login and load states. */
public class GamePageTest extends AppTestSupport {

    /**
     * The URL the page loads when it is started without a data extra, built from the GAMEDEMOH5
     * game id set in freshStart.
     */
    private static final String GAME_URL = "https://account-api.game-portal.example/game/h5?game_code=GAMEDEMOH5&channel_game=GAMEDEMOH5&pid=";

    private static WebView webView(Activity page) {
        return page.findViewById(R.id.web_view_test);
    }

    @Test
    public void firstStartFetchesTheWhiteListThenLoadsTheGameAndReportsTheDevice() throws Exception {
        // The WebView settings are checked right after start, before any loading is awaited.
        final WebView view = webView(start(WebActivityV2.class, null));
        assertFalse(view.getSettings().getAllowFileAccessFromFileURLs());
        assertFalse(view.getSettings().getAllowUniversalAccessFromFileURLs());
        assertEquals(WebSettings.MIXED_CONTENT_NEVER_ALLOW, view.getSettings().getMixedContentMode());

        // Both the game URL load and a non-empty white list are awaited; the list then holds the
        // single domain the test server was created with.
        await(() -> GAME_URL.equals(shadowOf(view).getLastLoadedUrl()) && !Constant.WHITE_LIST.isEmpty());
        assertEquals(Collections.singletonList("game-portal.example"), Constant.WHITE_LIST);
        // The app_boot record with event=5 carries an empty uid; the device info record is only
        // awaited after 800 ms of looper time have passed.
        await(() -> serverGot("mq=yilewan_mobile_app_boot&data=uid=&event=5&"));
        idleFor(800);
        await(() -> serverGot("mq=yilewan_mobile_info&"));
    }

    @Test
    public void theGameStillLoadsWhenTheServerIsDown() throws Exception {
        // The server is stopped before the page starts, yet the game URL still loads and
        // isGetWhiteList ends up false.
        server.stop();
        final WebView view = webView(start(WebActivityV2.class, null));

        await(() -> GAME_URL.equals(shadowOf(view).getLastLoadedUrl()) && !Constant.isGetWhiteList);
    }

    @Test
    public void handlersAnswerThePage() throws Exception {
        Constant.isGetWhiteList = false;
        WebActivityV2 page = start(WebActivityV2.class, "http://h5.game-portal.example/play");
        WebView view = webView(page);

        // appEnviroment takes null data and answers with gameId from Constant.GAME_ID;
        // getClientInfo gives the same id as gameid. Neither starts an activity.
        JSONObject env = new JSONObject(call(view, "appEnviroment", null));
        assertEquals(200, env.getInt("code"));
        assertEquals("GAMEDEMOH5", env.getJSONObject("data").getString("gameId"));
        assertEquals("GAMEDEMOH5", new JSONObject(call(view, "getClientInfo", null)).getJSONObject("data").getString("gameid"));
        assertNull(shadowOf(page).getNextStartedActivity());

        // Object data is stored and read back as an object; plain text such as lv3 is stored and
        // read back as a string in data.
        JSONObject stored = new JSONObject(call(view, "setGeneralStore", "{\"level\":3}"));
        assertEquals("存储成功", stored.getString("errorMsg"));
        assertEquals(3, new JSONObject(call(view, "getGeneralStore", null)).getJSONObject("data").getInt("level"));
        assertEquals("lv3", new JSONObject(call(view, "setGeneralStore", "lv3")).getString("data"));
        assertEquals("lv3", new JSONObject(call(view, "getGeneralStore", null)).getString("data"));

        // newWebView starts an activity with the url as data; a missing url and unparseable data
        // give different error messages.
        assertEquals(200, new JSONObject(call(view, "newWebView", "{\"url\":\"http://h5.game-portal.example/b\"}")).getInt("code"));
        assertEquals("http://h5.game-portal.example/b", shadowOf(page).getNextStartedActivity().getStringExtra("data"));
        assertEquals("url is null", new JSONObject(call(view, "newWebView", "{}")).getString("errorMsg"));
        assertEquals("newWebView failed", new JSONObject(call(view, "newWebView", "not json")).getString("errorMsg"));

        assertEquals("copy success", new JSONObject(call(view, "copyToClip", "{\"str\":\"GIFT-CODE\"}")).getString("data"));
        assertEquals("GIFT-CODE", ((ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE)).getText().toString());

        // screen 1 requests landscape; changeAppSize sets the WebView's layout width and height to
        // the given numbers.
        call(view, "changeScreen", "{\"screen\":1}");
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, page.getRequestedOrientation());
        call(view, "changeAppSize", "{\"width\":320,\"height\":480}");
        assertEquals(320, view.getLayoutParams().width);
        assertEquals(480, view.getLayoutParams().height);

        String role = "{\"roleName\":\"剑客\",\"roleId\":\"r1\",\"serverId\":\"s1\",\"serverName\":\"一区\",\"grade\":\"9\",\"uid\":\"u1\",\"passport\":\"p1\"}";
        // A valid role answers code 200 and unparseable data answers -1. The role report is sent
        // in the background, so the test waits for both the game_role record and the role id r1.
        assertEquals(200, new JSONObject(call(view, "trackGameRole", role)).getInt("code"));
        assertEquals(-1, new JSONObject(call(view, "trackGameRole", "not json")).getInt("code"));
        await(() -> serverGot("mq=yilewan_game_role&") && serverGot("&player_role_id=r1&"));

        String paid = "{\"code\":200,\"data\":{\"payValue\":\"6\"}}";
        // payComplete answers with its data unchanged.
        assertEquals(paid, call(view, "payComplete", paid));
    }

    @Test
    public void aPageTitleIsTrackedWithThePageUrl() throws Exception {
        Constant.isGetWhiteList = false;
        WebView view = webView(start(WebActivityV2.class, "https://h5.game-portal.example/play?lv=3"));

        // The title arrives through the chrome client; the behavior record carries the page URL
        // form-encoded, with : as %3A and / as %2F.
        shadowOf(view).getWebChromeClient().onReceivedTitle(view, "Level 3 Boss");
        await(() -> serverGot("mq=yilewan_mobile_behavior&"));
        assertTrue(serverGot("&pageurl=https%3A%2F%2Fh5.game-portal.example%2Fplay%3Flv%3D3"));
    }

    @Test
    public void getEnviormentGivesTheDeviceWithTheOaidOfAnMsaSupplier() throws Exception {
        // An IdSupplier with fixed ids; after 800 ms of looper time its oaid has reached
        // Constant.oaid.
        MdidSdkHelper.supplier = new IdSupplier() {
            public String getOAID() {
                return "oaid-1234";
            }

            public String getVAID() {
                return "vaid-1234";
            }

            public String getAAID() {
                return "aaid-1234";
            }
        };
        WebActivityV2 page = start(WebActivityV2.class, null);
        idleFor(800);

        assertEquals("oaid-1234", Constant.oaid);
        // getEnviorment is read straight from the activity; dev_id equals UUID, and pkgName is the
        // app's package.
        JSONObject env = new JSONObject(page.getEnviorment());
        assertEquals("oaid-1234", env.getString("oaid"));
        assertEquals("aaid-1234", env.getString("aaid"));
        assertEquals("com.hlxxz.yeshen", env.getString("pkgName"));
        assertEquals(env.getString("UUID"), env.getString("dev_id"));
    }

    @Test
    public void qqLoginComesBackToThePage() throws Exception {
        Constant.isGetWhiteList = false;
        WebActivityV2 page = start(WebActivityV2.class, null);
        // Tencent.loginAnswer decides what the QQ login returns; with null the page receives the
        // failure message.
        Tencent.loginAnswer = new JSONObject("{\"access_token\":\"qq-token\"}");
        assertEquals("qq-token", loginThroughQQ(page).getJSONObject("data").getString("token"));
        Tencent.loginAnswer = null;
        assertEquals("QQ授权失败", loginThroughQQ(page).getString("errorMsg"));
    }

    /**
     * qqLogin starts QQAuthActivity for a result, and that activity finishes at once. Its result
     * is fed back to the game page, which then sends qqLoginResult to the web page.
     */
    private static JSONObject loginThroughQQ(WebActivityV2 page) throws Exception {
        tell(webView(page), "qqLogin", "{\"app_id\":\"1101\"}");
        ShadowActivity.IntentForResult login = shadowOf(page).getNextStartedActivityForResult();
        assertEquals(QQAuthActivity.class.getName(), login.intent.getComponent().getClassName());
        QQAuthActivity auth = Robolectric.buildActivity(QQAuthActivity.class, login.intent).setup().get();
        assertTrue(auth.isFinishing());
        shadowOf(page).receiveResult(login.intent, shadowOf(auth).getResultCode(), shadowOf(auth).getResultIntent());
        idle();
        JSONObject toPage = lastToPage(webView(page));
        assertEquals("qqLoginResult", toPage.getString("handlerName"));
        return new JSONObject(toPage.getString("data"));
    }

    @Test
    public void linksForOtherAppsOpenThemWhereAnAppResolvesThemAndToastWhereNoneDoes() throws Exception {
        Constant.isGetWhiteList = false;
        WebActivityV2 page = start(WebActivityV2.class, null);
        WebView view = webView(page);

        // With no app resolving the mqqwpa link, openAppQQ shows a toast, fails and starts
        // nothing; the group variant fails in the same way.
        assertEquals("打开qq失败", new JSONObject(call(view, "openAppQQ", "{\"qq\":\"800012345\"}")).getString("errorMsg"));
        assertEquals("请先安装手机QQ", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(page).getNextStartedActivity());
        assertEquals("打开qq失败", new JSONObject(call(view, "openAppQgroup", "{\"qq\":\"123456\",\"key\":\"k1\"}")).getString("errorMsg"));

        Intent chat = new Intent(Intent.ACTION_VIEW, Uri.parse("mqqwpa://im/chat?chat_type=crm&uin=800012345&version=1"));
        ResolveInfo qq = new ResolveInfo();
        qq.activityInfo = new ActivityInfo();
        qq.activityInfo.packageName = "com.tencent.mobileqq";
        qq.activityInfo.name = "com.tencent.mobileqq.activity.JumpActivity";
        // Registering an activity for the chat link lets openAppQQ succeed and start it with that
        // link.
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(chat, qq);
        assertEquals(200, new JSONObject(call(view, "openAppQQ", "{\"qq\":\"800012345\"}")).getInt("code"));
        assertEquals(chat.getData(), shadowOf(page).getNextStartedActivity().getData());

        // The same link followed inside the page is taken out of the WebView and opened by that
        // activity.
        assertTrue(shadowOf(view).getWebViewClient().shouldOverrideUrlLoading(view, chat.getDataString()));
        assertEquals(chat.getData(), shadowOf(page).getNextStartedActivity().getData());
    }

    @Test
    public void aLoadErrorShowsTheRetryTipAndATapReloads() throws Exception {
        Constant.isGetWhiteList = false;
        WebActivityV2 page = start(WebActivityV2.class, null);
        WebView view = webView(page);
        TextView tip = page.findViewById(R.id.loading_tip);
        View loading = page.findViewById(R.id.loading_layout);

        // An error reported through the client shows the retry tip and sends the app_plugin_abnor
        // record.
        shadowOf(view).getWebViewClient().onReceivedError(view, -2, "net::ERR_NAME_NOT_RESOLVED", GAME_URL);
        assertEquals(View.VISIBLE, tip.getVisibility());
        assertEquals("网络访问失败，请检查网络后点击重试", tip.getText().toString());
        await(() -> serverGot("mq=yilewan_mobile_app_plugin_abnor&"));

        // Tapping the loading layout reloads exactly once and hides the tip again.
        loading.performClick();
        assertEquals(1, shadowOf(view).getReloadInvocations());
        assertEquals(View.INVISIBLE, tip.getVisibility());

        // A clean start and finish hides the loading layout, and the last evaluated JavaScript
        // refers to window.WJBridge.
        shadowOf(view).getWebViewClient().onPageStarted(view, GAME_URL, null);
        shadowOf(view).getWebViewClient().onPageFinished(view, GAME_URL);
        assertEquals(View.GONE, loading.getVisibility());
        assertTrue(shadowOf(view).getLastEvaluatedJavascript().contains("window.WJBridge"));
    }
}
