package cn.dorvebex.android.account.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;

import cn.dorvebex.medkb.TestBackend;
import cn.dorvebex.medkb.activity.ViewWebActivity;
import cn.dorvebex.medkb.ui.activity.MainActivity;

import com.google.gson.JsonArray;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** A clicked push opens the page it names, the open is logged, and back from it goes home. */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class PushBridgeActivityTest {

    @Rule
    public TestBackend backend = new TestBackend();

    @Test
    public void clickedWebPushOpensThePageAndBackGoesHome() {
        // The page URL is encoded so its own characters cannot split the outer query; the bridge
        // must hand it on decoded.
        Intent click = new Intent(Intent.ACTION_VIEW, Uri.parse("medkb://push?type=activity_normal&task_id=t9&url="
                + Uri.encode("https://www.example/notice")));
        PushBridgeActivity bridge = Robolectric.buildActivity(PushBridgeActivity.class, click).setup().get();

        // The bridge starts ViewWebActivity with the URL from the push and finishes itself.
        Intent opened = shadowOf(bridge).getNextStartedActivity();
        assertEquals(ViewWebActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("https://www.example/notice", opened.getStringExtra("url"));
        assertTrue(bridge.isFinishing());
        JsonArray opens = backend.server.store.list("push", "open_logs");
        // The open log is sent asynchronously, so the test waits until it has one entry.
        TestBackend.await(() -> opens.size() == 1);
        assertEquals("t9", opens.get(0).getAsJsonObject().get("task_id").getAsString());

        ViewWebActivity web = Robolectric.buildActivity(ViewWebActivity.class, opened).setup().get();
        // Back from a page opened by a push starts the main screen.
        web.onBackPressed();
        assertEquals(MainActivity.class.getName(), shadowOf(web).getNextStartedActivity().getComponent().getClassName());
    }
}
