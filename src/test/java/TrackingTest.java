import com.utils.android.library.utils.FileUtils;
import com.utils.android.library.utils.STAESSecurity;
import com.valvavia.game.h5.android.utils.TrackHelper;
import com.valvavia.yilewan.http.SDKHttp;
import com.valvavia.yilewan.tracker.DefaultTracker;

import org.json.JSONArray;
import org.junit.Test;

import java.io.File;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Tracking: records reach the collector, and what fails is kept encrypted for the next send. */
public class TrackingTest extends AppTestSupport {

    private File cache(String name) {
        return new File(app.getCacheDir(), name);
    }

    @Test
    public void aRecordKeptWhileTheServerIsDownGoesWithTheNextOne() throws Exception {
        SdkServer down = new SdkServer(0);
        down.stop();
        SDKHttp.HOST = down.url();
        final File kept = cache("cache_yilewan_mobile_app_boot");
        TrackHelper.trackLaunch(app);
        await(() -> kept.length() > 0);

        String cipher = FileUtils.readFile(kept.getPath(), "UTF-8").toString();
        assertFalse(cipher.startsWith("["));
        assertTrue(STAESSecurity.decrypt(STAESSecurity.getKey(), cipher).contains("mq=yilewan_mobile_app_boot&data=uid=&event=5&"));

        SDKHttp.HOST = server.url();
        TrackHelper.trackExit(app);
        await(() -> server.records.size() == 2 && !kept.exists());
        assertTrue(server.records.get(0).contains("&event=5&"));
        assertTrue(server.records.get(1).contains("&event=6&"));
    }

    @Test
    public void aCacheFileThatCannotBeDecryptedStartsANewList() throws Exception {
        final File kept = cache("cache_test");
        FileUtils.writeFile(kept.getPath(), "bm90IGEgY2lwaGVy");
        DefaultTracker.sendTrack(app, "cache_test", "test_table", "a=1");
        await(() -> !kept.exists());
        assertEquals(1, server.records.size());
        assertEquals("mq=test_table&data=a=1", server.records.get(0));
    }

    @Test
    public void aPostTheServerRefusesIsKept() throws Exception {
        SDKHttp.HOST = server.url() + "/refused";
        final File kept = cache("cache_test");
        DefaultTracker.sendTrack(app, "cache_test", "test_table", "name=\"quoted\"");
        await(() -> kept.length() > 0);
        assertTrue(server.records.isEmpty());
        String list = STAESSecurity.decrypt(STAESSecurity.getKey(), FileUtils.readFile(kept.getPath(), "UTF-8").toString());
        assertEquals("mq=test_table&data=name=\"quoted\"", new JSONArray(list).getString(0));
    }
}
