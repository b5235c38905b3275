import android.Manifest;

import com.valvavia.game.h5.android.STH5GamePermissionActivity;
import com.valvavia.game.h5.android.WebActivityV2;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The game's start, STH5GamePermissionActivity. */
public class GameStartTest extends AppTestSupport {

    @Test
    public void grantedPermissionsOpenTheGameAfterOneAndAHalfSeconds() {
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        STH5GamePermissionActivity start = start(STH5GamePermissionActivity.class, null);

        idleFor(1400);
        assertNull(shadowOf(start).getNextStartedActivity());
        idleFor(100);
        assertEquals(WebActivityV2.class.getName(), shadowOf(start).getNextStartedActivity().getComponent().getClassName());
        assertTrue(start.isFinishing());
    }

    @Test
    public void aDeniedPermissionFinishesIt() {
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        STH5GamePermissionActivity start = start(STH5GamePermissionActivity.class, null);

        assertTrue(start.isFinishing());
        idleFor(2000);
        assertNull(shadowOf(start).getNextStartedActivity());
    }
}
