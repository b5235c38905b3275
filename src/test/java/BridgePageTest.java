/*
 * Tests the bridge page activity of the jswebbridge library. It covers the native storage handlers
 * and the delayed showDialog flow through DialogServices into a YFYSdkWebActivity notice page. It
 * also checks the WebView settings and plain-text answers on both page types, and that an unknown
 * handler gets no answer. Calls go through the page-side helpers of AppTestSupport, and each
 * answer is parsed as a JSON object with a code field.
 */
import android.content.Intent;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.hlxxz.yeshen.R;
import com.valvavia.haizhua.jswebbridge.library.activity.WebActivityV3;
import com.valvavia.haizhua.jswebbridge.library.activity.YFYSdkWebActivity;
import com.valvavia.haizhua.jswebbridge.library.services.DialogServices;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The bridge test page, com.valvavia.haizhua.jswebbridge.library.activity.WebActivityV3. */
public class BridgePageTest extends AppTestSupport {

    private WebView page() {
        // Opens the bridge page with this URL as the data extra and returns its html_webview.
        return start(WebActivityV3.class, "http://h5.gameportal.example/bridge.html").findViewById(R.id.html_webview);
    }

    @Test
    public void nativeStorageSetsGetsAndDeletes() throws Exception {
        WebView view = page();

        // Each storage answer has code 200 and echoes the value in data, delete included. Once the
        // key is deleted, get and delete answer code -1, and so does a set whose data is not JSON.
        assertEquals("v1", data(call(view, "storageSet", "{\"key\":\"k1\",\"value\":\"v1\"}")).getString("value"));
        assertEquals("v1", data(call(view, "storageGet", "{\"key\":\"k1\"}")).getString("value"));
        assertEquals("v1", data(call(view, "storageDel", "{\"key\":\"k1\"}")).getString("value"));
        assertEquals(-1, new JSONObject(call(view, "storageGet", "{\"key\":\"k1\"}")).getInt("code"));
        assertEquals(-1, new JSONObject(call(view, "storageDel", "{\"key\":\"k1\"}")).getInt("code"));
        assertEquals(-1, new JSONObject(call(view, "storageSet", "not json")).getInt("code"));
    }

    @Test
    public void showDialogOpensTheNoticeAfterItsDelayAndDialogReadyAnswersWithTheExtend() throws Exception {
        WebView view = page();
        String notice = "http://h5.gameportal.example/notice.html";
        // extend is sent as a JSON string; the notice page later receives it as an object.
        String dialog = new JSONObject().put("url", notice).put("delay", 3000).put("id", "n1").put("extend", "{\"gift\":7}").toString();
        assertTrue(call(view, "showDialog", dialog).startsWith("{\"code\": 200"));

        Intent service = shadowOf(app).getNextStartedService();
        assertEquals(DialogServices.class.getName(), service.getComponent().getClassName());
        // Robolectric only records the started service, so it is built and given its start command
        // by hand.
        Robolectric.buildService(DialogServices.class, service).create().startCommand(0, 1);
        // After 2900 ms of the 3000 ms delay nothing has opened; the next 100 ms reaches the delay
        // and the notice page starts.
        idleFor(2900);
        assertNull(shadowOf(app).getNextStartedActivity());
        idleFor(100);
        Intent opened = shadowOf(app).getNextStartedActivity();
        assertEquals(YFYSdkWebActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals(notice, opened.getStringExtra("data"));
        // The activity is started from a service, so FLAG_ACTIVITY_NEW_TASK has to be set.
        assertTrue((opened.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);

        WebView noticePage = Robolectric.buildActivity(YFYSdkWebActivity.class, opened).setup().get().findViewById(R.id.html_webview);
        // dialogReady with the shown dialog's id makes the notice page send showDialogSuc to its
        // own page, carrying the stored extend.
        tell(noticePage, "dialogReady", "{\"id\":\"n1\"}");
        JSONObject toPage = lastToPage(noticePage);
        assertEquals("showDialogSuc", toPage.getString("handlerName"));
        assertEquals(7, new JSONObject(toPage.getString("data")).getJSONObject("extend").getInt("gift"));

        // A dialog with no extend: dialogReady on either the notice page or the bridge page
        // delivers an empty extend object.
        call(view, "showDialog", new JSONObject().put("url", notice).put("delay", 0).put("id", "n2").toString());
        for (WebView readyOn : new WebView[]{noticePage, view}) {
            tell(readyOn, "dialogReady", "{\"id\":\"n2\"}");
            assertEquals(0, new JSONObject(lastToPage(readyOn).getString("data")).getJSONObject("extend").length());
        }
    }

    @Test
    public void bothPagesGiveFilePagesNoOtherOriginsAndBlockMixedContent() {
        WebView yfy = start(YFYSdkWebActivity.class, "http://h5.gameportal.example/a").findViewById(R.id.html_webview);
        for (WebView view : new WebView[]{page(), yfy}) {
            // File pages may read neither other files nor web origins, and http content inside
            // https pages is refused.
            assertFalse(view.getSettings().getAllowFileAccessFromFileURLs());
            assertFalse(view.getSettings().getAllowUniversalAccessFromFileURLs());
            assertEquals(WebSettings.MIXED_CONTENT_NEVER_ALLOW, view.getSettings().getMixedContentMode());
        }
    }

    @Test
    public void bothPagesAnswerPlainTextAsAJsonString() throws Exception {
        WebView yfy = start(YFYSdkWebActivity.class, "http://h5.gameportal.example/a").findViewById(R.id.html_webview);
        for (WebView view : new WebView[]{page(), yfy}) {
            // The answer is a JSON object whose data is the plain string copy success.
            assertEquals("copy success", new JSONObject(call(view, "copyToClip", "{\"str\":\"GIFT\"}")).getString("data"));
        }
    }

    @Test
    public void aCallToAnUnknownHandlerGetsNoAnswer() throws Exception {
        // No response carrying this callback id is evaluated, so call returns null.
        assertNull(call(page(), "noSuchHandler", "{}"));
    }

    private static JSONObject data(String answer) throws Exception {
        JSONObject reply = new JSONObject(answer);
        // Fails the test unless code is 200, then hands back the data object.
        assertEquals(200, reply.getInt("code"));
        return reply.getJSONObject("data");
    }
}
