/*
 * Base for the Robolectric tests. Before each test it starts an SdkServer, points both SDKHttp
 * hosts at it, and resets the static Constant values, the SDK fields and the MiitHelper singleton,
 * so that no test sees state left over by another. The helpers start activities with a data extra,
 * drive the main looper, poll for background work and search the server records. They also act as
 * the page side of the bridge, calling WJBridgeNative.send and reading back the last JavaScript
 * the WebView evaluated.
 */
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.webkit.WebView;

import com.bun.miitmdid.core.MdidSdkHelper;
import com.tencent.tauth.Tencent;
import com.valvavia.game.h5.android.commen.Constant;
import com.valvavia.game.h5.android.utils.MiitHelper;
import com.valvavia.game.h5.android.webviewjsbridge.WJBridgeWebView;

import org.json.JSONException;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * What the tests share: a fresh start of the app's static state, the SDK server on a free port,
 * and the page side of the JS bridge.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestSupport {

    protected SdkServer server;
    protected Application app;
    /**
     * Static, so callback ids stay distinct across all tests run in the same JVM.
     */
    private static int callbackCount = 0;

    @Before
    public void freshStart() throws Exception {
        // Port 0 leaves the choice of port to the server; server.url() gives the address the app
        // then uses.
        server = new SdkServer(0, "game-portal.example");
        com.valvavia.game.h5.android.net.SDKHttp.HOST = server.url();
        com.valvavia.yilewan.http.SDKHttp.HOST = server.url();
        Constant.GAME_ID = "GAMEDEMOH5";
        Constant.OPEN_APP_TAG = 0;
        Constant.isGetWhiteList = true;
        Constant.WHITE_LIST_SWITCH = false;
        Constant.WHITE_LIST = new ArrayList<String>();
        Constant.oaid = "";
        MdidSdkHelper.supplier = null;
        Tencent.loginAnswer = null;
        // MiitHelper keeps its instance in a private static field; clearing it through reflection
        // makes each test build a new one.
        Field miit = MiitHelper.class.getDeclaredField("instance");
        miit.setAccessible(true);
        miit.set(null, null);
        app = RuntimeEnvironment.getApplication();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    protected <T extends Activity> T start(Class<T> activityClass, String url) {
        Intent intent = new Intent(app, activityClass);
        // A null url leaves the data extra out of the intent.
        if (url != null) {
            intent.putExtra("data", url);
        }
        // setup() takes the activity through create, start and resume before it is returned.
        return Robolectric.buildActivity(activityClass, intent).setup().get();
    }

    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected static void idleFor(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** runs the main looper while background work (HTTP, AsyncTask) answers, until done holds */
    protected static void await(Callable<Boolean> done) throws Exception {
        // Up to 400 rounds of 25 ms, about 10 seconds in all, each followed by draining the main
        // looper so that results posted back from background threads get handled.
        for (int i = 0; i < 400 && !done.call(); i++) {
            Thread.sleep(25);
            idle();
        }
        assertTrue("timed out", done.call());
    }

    protected boolean serverGot(String part) {
        for (String record : server.records) {
            if (record.contains(part)) {
                return true;
            }
        }
        return false;
    }

    /** the page calls a native handler through the bridge's JavaScript interface; its answer, or null when none came */
    protected static String call(WebView view, String handlerName, String data) throws JSONException {
        String callbackId = "test_cb_" + (++callbackCount);
        send(view, new JSONObject().put("handlerName", handlerName).put("data", data).put("callbackId", callbackId));
        JSONObject last = lastToPage(view);
        // send has already drained the looper, so an answer given at once has been evaluated by
        // now; an answer carrying another id, or no answer, gives null.
        return last != null && callbackId.equals(last.optString("responseId")) ? last.optString("responseData") : null;
    }

    /** the page calls a native handler and wants no answer */
    protected static void tell(WebView view, String handlerName, String data) throws JSONException {
        send(view, new JSONObject().put("handlerName", handlerName).put("data", data));
    }

    private static void send(WebView view, JSONObject message) {
        ((WJBridgeWebView) shadowOf(view).getJavascriptInterface("WJBridgeNative")).send(message.toString());
        idle();
    }

    /** the last message the app sent to the page */
    protected static JSONObject lastToPage(WebView view) throws JSONException {
        String js = shadowOf(view).getLastEvaluatedJavascript();
        String head = "_handleMessageFromNative(";
        if (js == null || !js.contains(head)) {
            return null;
        }
        // Cuts out the JSON between _handleMessageFromNative( and the last ");" of the script, the
        // same shape sendToPage writes.
        return new JSONObject(js.substring(js.indexOf(head) + head.length(), js.lastIndexOf(");")));
    }
}
