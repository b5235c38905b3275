import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.hlxxz.yeshen.R;
import com.valvavia.game.h5.android.MainActivity;
import com.valvavia.game.h5.android.WebActivityV2;
import com.valvavia.game.h5.android.commen.Constant;

import org.junit.Test;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The white list: fetched by the game page, switched on in the console, enforced by the bridge's web view. */
public class WhiteListTest extends AppTestSupport {

    @Test
    public void withTheSwitchOnAUrlOffTheListIsBlockedAndReported() throws Exception {
        start(MainActivity.class, null).findViewById(R.id.white_list_switch).performClick();
        WebView view = start(WebActivityV2.class, null).findViewById(R.id.web_view_test);
        await(() -> !Constant.WHITE_LIST.isEmpty());
        WebViewClient client = shadowOf(view).getWebViewClient();

        assertTrue(client.shouldOverrideUrlLoading(view, "http://ads.other.example/x"));
        assertTrue(client.shouldOverrideUrlLoading(view, "http://evilgame-portal.example/x"));
        await(() -> serverGot("mq=yilewan_url_monitor&data=url=http%3A%2F%2Fads.other.example%2Fx&type=1&"));
        assertFalse(client.shouldOverrideUrlLoading(view, "https://h5.game-portal.example/next"));
    }

    @Test
    public void anEmptyListBlocksNothing() {
        Constant.WHITE_LIST_SWITCH = true;
        Constant.isGetWhiteList = false;
        WebView view = start(WebActivityV2.class, null).findViewById(R.id.web_view_test);

        assertFalse(shadowOf(view).getWebViewClient().shouldOverrideUrlLoading(view, "http://ads.other.example/x"));
    }
}
