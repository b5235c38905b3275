import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ProgressBar;

import com.hlxxz.yeshen.R;
import com.valvavia.game.h5.android.WebActivityV3;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The simple game container, com.valvavia.game.h5.android.WebActivityV3. */
public class GameContainerTest extends AppTestSupport {

    @Test
    public void thePageLoadsAndTheProgressGoesWhenItFinishes() throws Exception {
        WebActivityV3 page = start(WebActivityV3.class, null);
        final WebView view = page.findViewById(R.id.web_view);
        View progress = page.findViewById(R.id.progress_layout);

        // Waits for any URL to be loaded, then lets 3 s of looper time pass; the bar stands at 60
        // and the progress layout is still shown.
        await(() -> shadowOf(view).getLastLoadedUrl() != null);
        idleFor(3000);
        assertEquals(60, ((ProgressBar) page.findViewById(R.id.progressbar)).getProgress());
        assertEquals(View.VISIBLE, progress.getVisibility());

        // The finished page is simulated by calling the client directly; another 3 s later the
        // layout is gone.
        shadowOf(view).getWebViewClient().onPageFinished(view, shadowOf(view).getLastLoadedUrl());
        idleFor(3000);
        assertEquals(View.GONE, progress.getVisibility());
    }

    @Test
    public void weixinPayOpensOutsideThePage() {
        WebActivityV3 page = start(WebActivityV3.class, null);
        WebView view = page.findViewById(R.id.web_view);

        assertTrue(shadowOf(view).getWebViewClient().shouldOverrideUrlLoading(view, "weixin://wap/pay?prepayid=wx1"));
        Intent pay = shadowOf(page).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, pay.getAction());
        assertEquals("weixin://wap/pay?prepayid=wx1", pay.getDataString());
        assertFalse(shadowOf(view).getWebViewClient().shouldOverrideUrlLoading(view, "http://h5.gameportal.example/next"));
    }

    @Test
    public void twoBackPressesLeaveAndReportTheExit() throws Exception {
        WebActivityV3 page = start(WebActivityV3.class, null);
        // With no history, back presses act on the activity instead of going back in the WebView.
        shadowOf((WebView) page.findViewById(R.id.web_view)).setCanGoBack(false);

        page.onBackPressed();
        assertFalse(page.isFinishing());
        page.onBackPressed();
        assertTrue(page.isFinishing());
        // The exit is reported in the background, so the test polls the server records for
        // event=6.
        await(() -> serverGot("&event=6&"));
    }
}
