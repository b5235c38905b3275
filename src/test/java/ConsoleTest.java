/*
 * Tests the MainActivity console. It covers opening the game page from a typed URL and game code
 * and remembering that URL for the next start. It also covers the toast for an empty URL, the
 * device-id and IMEI buttons, and the white-list switch that flips Constant.WHITE_LIST_SWITCH.
 * Buttons are driven with performClick, and results are read from the started intents, the views,
 * the clipboard and the toasts.
 */
import android.Manifest;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.telephony.TelephonyManager;
import android.widget.EditText;

import com.hlxxz.yeshen.R;
import com.valvavia.game.h5.android.MainActivity;
import com.valvavia.game.h5.android.WebActivityV2;
import com.valvavia.game.h5.android.WebActivityV3;
import com.valvavia.game.h5.android.commen.Constant;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The test console, MainActivity. */
public class ConsoleTest extends AppTestSupport {

    /**
     * A game URL whose game_id matches the game code the test types in.
     */
    private static final String URL = "http://h5.game-portal.example/Game/play?game_id=AXJHH5";

    @Test
    public void typedUrlAndGameCodeOpenTheGameAndTheUrlIsThereOnTheNextStart() {
        MainActivity console = start(MainActivity.class, null);
        ((EditText) console.findViewById(R.id.editext)).setText(URL);
        ((EditText) console.findViewById(R.id.editext_game_code)).setText("AXJHH5");
        console.findViewById(R.id.button).performClick();

        // The button opens WebActivityV2 with the URL as data and sets Constant.GAME_ID to the
        // typed code.
        Intent game = shadowOf(console).getNextStartedActivity();
        assertEquals(WebActivityV2.class.getName(), game.getComponent().getClassName());
        assertEquals(URL, game.getStringExtra("data"));
        assertEquals("AXJHH5", Constant.GAME_ID);

        // This button opens the WebActivityV3 of this package, not the library's.
        console.findViewById(R.id.btn_start_yilewan).performClick();
        assertEquals(WebActivityV3.class.getName(), shadowOf(console).getNextStartedActivity().getComponent().getClassName());

        // A fresh console start shows the last URL opened, so the URL outlives the activity.
        MainActivity next = start(MainActivity.class, null);
        assertEquals(URL, ((EditText) next.findViewById(R.id.editext)).getText().toString());
    }

    @Test
    public void emptyUrlToastsAndOpensNothing() {
        MainActivity console = start(MainActivity.class, null);
        ((EditText) console.findViewById(R.id.editext)).setText("");
        console.findViewById(R.id.button).performClick();

        assertEquals("请输入url", ShadowToast.getTextOfLatestToast());
        // With an empty URL only the toast appears and no activity is started.
        assertNull(shadowOf(console).getNextStartedActivity());
    }

    @Test
    public void deviceIdButtonShowsTheSameIdAndCopiesIt() {
        MainActivity console = start(MainActivity.class, null);
        EditText shown = console.findViewById(R.id.editext_device_id);
        console.findViewById(R.id.button_device_id).performClick();
        String first = shown.getText().toString();
        console.findViewById(R.id.button_device_id).performClick();

        // The id is 32 characters long and stays the same on a second press; it is also put on the
        // clipboard and announced with a toast.
        assertEquals(32, first.length());
        assertEquals(first, shown.getText().toString());
        ClipboardManager clipboard = (ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(first, clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals("设备id已复制", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void imeiButtonShowsTheImeiOnlyWithThePermission() {
        // The IMEI is set on the TelephonyManager shadow before the console starts, so the button
        // has a value to show.
        shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setDeviceId("861234567890123");
        MainActivity console = start(MainActivity.class, null);
        EditText shown = console.findViewById(R.id.editext_device_id);

        console.findViewById(R.id.btn_get_imei).performClick();
        // Without READ_PHONE_STATE the field stays empty; once the permission is granted, the same
        // button shows the IMEI.
        assertTrue(shown.getText().toString().isEmpty());

        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        console.findViewById(R.id.btn_get_imei).performClick();
        assertEquals("861234567890123", shown.getText().toString());
    }

    @Test
    public void whiteListSwitchTurnsTheWhiteListOnAndOff() {
        MainActivity console = start(MainActivity.class, null);
        // Each click toggles the static switch, which starts from the false set in freshStart.
        console.findViewById(R.id.white_list_switch).performClick();
        assertTrue(Constant.WHITE_LIST_SWITCH);
        console.findViewById(R.id.white_list_switch).performClick();
        assertFalse(Constant.WHITE_LIST_SWITCH);
    }
}
