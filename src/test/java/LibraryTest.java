import com.utils.android.library.manager.DevCacheManager;
import com.utils.android.library.manager.SDCardCacheManager;
import com.utils.android.library.manager.SharePreferenceManager;
import com.utils.android.library.manager.UserManager;
import com.utils.android.library.utils.FileUtils;
import com.valvavia.game.h5.android.utils.MD5;
import com.valvavia.game.h5.android.utils.PluginUtil;
import com.valvavia.game.h5.android.utils.UserManage;
import com.valvavia.tracker.modle.TrackAppActivityInfo;
import com.valvavia.tracker.modle.TrackDeviceInfo;

import org.json.JSONObject;
import org.junit.Test;

import java.io.File;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** The library calls the app and its pages rest on. */
public class LibraryTest extends AppTestSupport {

    @Test
    public void sharePreferenceManagerKeepsValuesPerUser() {
        SharePreferenceManager prefs = SharePreferenceManager.getInstance(app);
        prefs.setUserType("u1", "2");
        assertEquals("2", prefs.getKeyUserType("u1"));
        assertEquals("1", prefs.getKeyUserType("u2"));
        prefs.addString("k", "v");
        assertEquals("v", prefs.getString("k"));
        assertEquals("", prefs.getString("missing"));
    }

    @Test
    public void fileCachesWriteReadAndDelete() {
        DevCacheManager dev = DevCacheManager.getInstance(app);
        assertTrue(dev.cache("{\"level\":3}"));
        assertEquals("{\"level\":3}", dev.getCache());
        assertTrue(dev.deleteFile());
        assertNull(dev.getCache());

        SDCardCacheManager sd = SDCardCacheManager.getInstance(app, "");
        assertTrue(sd.cache("abc"));
        assertEquals("abc", sd.getCache());
        assertTrue(sd.deleteFile());
        assertNull(sd.getCache());
    }

    @Test
    public void usersAreCachedAcrossInstances() {
        UserManager.getInstance().saveToken(app, "token-1");
        assertEquals("token-1", new UserManager().getToken(app));
        UserManager.getInstance().setUser("{\"uid\":1}");
        UserManager.getInstance().saveUser(app);
        assertEquals("{\"uid\":1}", new UserManager().getUserFromCache(app));

        UserManage.getInstance().cacheUser(app, "{\"uid\":2}");
        assertEquals("{\"uid\":2}", UserManage.getInstance().getUserInfo(app));
    }

    @Test
    public void md5OfTextAndFile() throws Exception {
        assertEquals("900150983cd24fb0d6963f7d28e17f72", MD5.md5("abc"));
        File file = new File(app.getCacheDir(), "md5.txt");
        FileUtils.writeFile(file.getPath(), "abc");
        assertEquals("900150983cd24fb0d6963f7d28e17f72", MD5.MD5File(file.getPath()));
        assertNull(MD5.MD5File(new File(app.getCacheDir(), "none").getPath()));
    }

    @Test
    public void pluginUtilChecksAppsAndFormatsDates() {
        assertTrue(PluginUtil.checkApkExist(app, app.getPackageName()));
        assertFalse(PluginUtil.checkApkExist(app, "com.tencent.mobileqq"));
        assertFalse(PluginUtil.checkApkExist(app, ""));
        Date date = new GregorianCalendar(2020, Calendar.JANUARY, 2, 3, 4, 5).getTime();
        assertEquals("20200102030405", PluginUtil.formatDate(date));
        assertEquals("2020-01-02", PluginUtil.formatDate(date, "yyyy-MM-dd"));
    }

    @Test
    public void trackerModelsGiveTheirJson() throws Exception {
        TrackAppActivityInfo activity = new TrackAppActivityInfo(app, "4", "77", "ch1", "GAMEDEMOH5", "", "", "3", "p");
        activity.setEvent("5");
        activity.setLast_time(12);
        JSONObject json = activity.toJSONObject();
        assertEquals(5, json.getInt("event"));
        assertEquals(4, json.getInt("game_type"));
        assertEquals(3, json.getInt("plugin_v_code"));
        assertEquals(1, json.getInt("app_v_code"));
        assertEquals("yfy", json.getString("business"));
        assertEquals(12, json.getLong("last_time"));
        assertEquals("US", json.getString("region"));
        assertEquals("en", json.getString("lang"));

        TrackDeviceInfo device = new TrackDeviceInfo(app);
        device.setOaid("oaid-1");
        JSONObject deviceJson = device.toJSONObject();
        assertEquals("android", deviceJson.getString("dev_type"));
        assertEquals("oaid-1", deviceJson.getString("oaid"));
        assertEquals("", deviceJson.getString("aaid"));
    }
}
