/*
 * Checks that PushIntents.buildPushIntent turns a push's JSON payload into an Intent for the
 * screen that payload names. Each test passes payloads through the build helper and reads back the
 * target class name, the extras and the flags. Article pushes go to NewsDetailActivity, H5 types
 * go to QuickWebLoader with a QuickBean page URL, plain web URLs go to ViewWebActivity and the
 * type "other" goes to MainActivity. Empty or unparseable payloads give null. The application
 * context is the only state the tests share.
 */
package app.auth;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;

import cn.dorvebex.medkb.activity.ViewWebActivity;
import cn.dorvebex.medkb.ui.activity.MainActivity;
import cn.dorvebex.news.activity.NewsDetailActivity;

import com.quick.jsbridge.bean.QuickBean;
import com.quick.jsbridge.view.QuickWebLoader;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** A push's JSON payload names the screen it opens. */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class PushIntentsTest {

    private final Context context = RuntimeEnvironment.getApplication();

    private Intent build(String json) {
        return PushIntents.buildPushIntent(context, json);
    }

    @Test
    public void articlePushOpensTheNewsDetailFromPush() {
        // The expected extras trace the payload: type "case_classical" gives article_type
        // "classical", the JSON number 42 is read back as the long content_id, and task_id passes
        // through unchanged.
        Intent intent = build("{\"type\":\"case_classical\",\"id\":42,\"task_id\":\"t1\"}");
        assertEquals(NewsDetailActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(42L, intent.getLongExtra("content_id", 0));
        assertEquals("classical", intent.getStringExtra("article_type"));
        assertEquals("push", intent.getStringExtra("from"));
        assertEquals("t1", intent.getStringExtra("task_id"));
        // The flag has to be set because the intent is started from the application context rather
        // than from an activity.
        assertTrue((intent.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
    }

    @Test
    public void h5PushesOpenTheWebLoaderOnTheirPage() {
        Intent entry = build("{\"type\":\"entry\",\"id\":7}");
        assertEquals(QuickWebLoader.class.getName(), entry.getComponent().getClassName());
        assertTrue(((QuickBean) entry.getSerializableExtra("bean")).pageUrl.contains("/html/entry?id=7"));

        // This URL carries daily_qa_id, so the test expects it to be turned into the loader's
        // daily-qa page with the same id, while the original type is kept as an extra.
        Intent daily = build("{\"type\":\"activity_normal\",\"url\":\"https://h5.app.example/x?daily_qa_id=5\"}");
        assertEquals(QuickWebLoader.class.getName(), daily.getComponent().getClassName());
        assertTrue(((QuickBean) daily.getSerializableExtra("bean")).pageUrl.contains("daily-qa?daily_qa_id=5"));
        assertEquals("activity_normal", daily.getStringExtra("type"));
    }

    @Test
    public void topicPushesOpenTheirPostQuestionAndAnswerPages() {
        // Each row pairs a push type with the page fragment it must open, and the payload's id 31
        // becomes that page's own query parameter.
        String[][] pages = {{"topic_trends", "/html/dynamic-info?dynamic_id=31"},
                {"topic_question", "/html/reply-detail?reply_id=31"}, {"topic_answer", "/html/qa-detail?qa_id=31"}};
        for (String[] page : pages) {
            Intent intent = build("{\"type\":\"" + page[0] + "\",\"id\":31,\"task_id\":\"t3\"}");
            assertEquals(QuickWebLoader.class.getName(), intent.getComponent().getClassName());
            // The type is passed as the assertion message, so a failure names the row that broke.
            assertTrue(page[0], ((QuickBean) intent.getSerializableExtra("bean")).pageUrl.contains(page[1]));
            assertEquals("t3", intent.getStringExtra("task_id"));
        }
    }

    @Test
    public void webPageAndUnknownPushes() {
        // The same type as the daily-QA push, but this URL has no daily_qa_id, so it is expected
        // to open unchanged in ViewWebActivity.
        Intent web = build("{\"type\":\"activity_normal\",\"url\":\"https://www.example/page\"}");
        assertEquals(ViewWebActivity.class.getName(), web.getComponent().getClassName());
        assertEquals("https://www.example/page", web.getStringExtra("url"));

        assertEquals(MainActivity.class.getName(), build("{\"type\":\"other\"}").getComponent().getClassName());
        // An empty payload and a non-JSON payload must give null rather than throw.
        assertNull(build(""));
        assertNull(build("not json"));
    }
}
