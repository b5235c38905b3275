import android.webkit.WebView;

import com.hlxxz.yeshen.R;
import com.utils.android.library.manager.SharePreferenceManager;
import com.valvavia.haizhua.jswebbridge.library.activity.YFYSdkWebActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The YFY SDK page, YFYSdkWebActivity, and what it hands to the SDK. */
public class YfySdkPageTest extends AppTestSupport {

    private static List<String> sdkLog() {
        List<String> messages = new ArrayList<String>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("YFYSDK")) {
            messages.add(item.msg);
        }
        return messages;
    }

    @Test
    public void payCompleteHandsItsResultToTheSdkAndAVivoStatusPageCloses() throws Exception {
        YFYSdkWebActivity payPage = start(YFYSdkWebActivity.class, "http://api.sdk-vendor.example/statics/payIndex/index.html");
        tell(payPage.findViewById(R.id.html_webview), "payComplete", "{\"code\":200}");
        tell(payPage.findViewById(R.id.html_webview), "payComplete", "{\"code\":500}");
        assertTrue(sdkLog().contains("onResult 10 支付成功"));
        assertTrue(sdkLog().contains("onResult 11 支付失败"));
        idleFor(100);
        assertFalse(payPage.isFinishing());

        YFYSdkWebActivity vivo = start(YFYSdkWebActivity.class, "http://api.sdk-vendor.example/statics/pay/vivo/status.htm");
        tell(vivo.findViewById(R.id.html_webview), "payComplete", "{\"code\":200}");
        idleFor(100);
        assertTrue(vivo.isFinishing());
    }

    @Test
    public void cacheSetOnOnePageIsReadOnAnother() throws Exception {
        WebView first = start(YFYSdkWebActivity.class, "http://h5.gameportal.example/a").findViewById(R.id.html_webview);
        WebView second = start(YFYSdkWebActivity.class, "http://h5.gameportal.example/b").findViewById(R.id.html_webview);

        call(first, "cacheSet", "{\"key\":\"server\",\"value\":\"s12\"}");
        JSONObject answer = new JSONObject(call(second, "cacheGet", "{\"key\":\"server\"}"));
        assertEquals("s12", answer.getJSONObject("data").getString("value"));
        assertEquals(-1, new JSONObject(call(second, "cacheGet", "{\"key\":\"none\"}")).getInt("code"));
    }

    @Test
    public void clickReportRecordsTheAgreementAndCloses() throws Exception {
        YFYSdkWebActivity page = start(YFYSdkWebActivity.class, "http://h5.gameportal.example/agreement");
        tell(page.findViewById(R.id.html_webview), "clickReport", "{\"type\":1}");

        assertTrue(sdkLog().contains("onAgreeReport"));
        assertEquals("1", SharePreferenceManager.getInstance(app).getString("REPORT_CLICK_STATUS_KEY"));
        assertTrue(page.isFinishing());
    }
}
