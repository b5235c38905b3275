import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import static org.robolectric.Shadows.shadowOf;

/**
 * Starts one activity of the app under Robolectric, as the host would, and prints its screen.
 * mvn -q test -Dtest=StartApp -Dactivity=CLASS [-Durl=URL] [-Dsdk.host=http://127.0.0.1:PORT]
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() throws Exception {
        String host = System.getProperty("sdk.host");
        if (host != null) {
            com.valvavia.game.h5.android.net.SDKHttp.HOST = host;
            com.valvavia.yilewan.http.SDKHttp.HOST = host;
        }
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.INTERNET, Manifest.permission.ACCESS_NETWORK_STATE);
        Class<? extends Activity> activityClass = Class.forName(System.getProperty("activity")).asSubclass(Activity.class);
        Intent intent = new Intent(app, activityClass);
        if (System.getProperty("url") != null) {
            intent.putExtra("data", System.getProperty("url"));
        }
        Activity activity = Robolectric.buildActivity(activityClass, intent).setup().get();
        for (int i = 0; i < 30; i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        System.out.println("== " + activityClass.getName());
        print(activity.getWindow().getDecorView());
        System.out.println("last toast: " + ShadowToast.getTextOfLatestToast());
        Intent next = shadowOf(app).getNextStartedActivity();
        System.out.println("next activity: " + (next == null ? null : next.getComponent() != null
                ? next.getComponent().getClassName() : next.toString()));
    }

    private static void print(View view) {
        if (!view.isShown()) {
            return;
        }
        if (view.getId() != View.NO_ID && view.getId() > 0x7f000000) {
            String line = view.getResources().getResourceEntryName(view.getId()) + " (" + view.getClass().getSimpleName() + ")";
            if (view instanceof TextView) {
                line += ": " + ((TextView) view).getText();
            }
            if (view instanceof WebView) {
                line += ": loaded " + shadowOf((WebView) view).getLastLoadedUrl();
            }
            System.out.println(line);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
