/*
 * Opens the native screens an entry page leads to, each from an Intent that carries an entry id or
 * a category and keyword. It builds the activity through its full setup and waits until the server
 * data appears as text in the window. A separate check taps the ask button on an entry with no
 * questions and expects the screen to stay open.
 */
package cn.dorvebex.medkb.knowledge.activity;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.res.ResourceIds;

import cn.dorvebex.medkb.Screens;
import cn.dorvebex.medkb.TestBackend;

/** The native screens an entry page opens through the knowledge bridge, each listing what the server holds. */
@RunWith(RobolectricTestRunner.class)
public class KnowledgeEntryScreensTest {

    @Rule
    public TestBackend backend = new TestBackend();

    @Test
    public void editorialTeamQuestionsAndRelatedContentOfAnEntry() {
        Intent team = new Intent(RuntimeEnvironment.getApplication(), EditorialTeamActivity.class).putExtra("id", 101);
        View teamScreen = open(EditorialTeamActivity.class, team);
        // The wait is for two names and the third is asserted after it; once the list has loaded,
        // all three should be present.
        TestBackend.await(() -> shows(teamScreen, "王明") && shows(teamScreen, "赵强"));
        assertTrue(shows(teamScreen, "李华"));

        Intent questions = new Intent(RuntimeEnvironment.getApplication(), AllQuestionsActivity.class).putExtra("id", 101);
        View questionScreen = open(AllQuestionsActivity.class, questions);
        TestBackend.await(() -> shows(questionScreen, "降压药需要终身服用吗？"));
        assertTrue(shows(questionScreen, "高血压患者可以喝咖啡吗？"));

        // This screen takes a category and a keyword instead of an entry id.
        Intent related = new Intent(RuntimeEnvironment.getApplication(), KnowledgeDetailSkipListActivity.class)
                .putExtra("cat", "research").putExtra("keyword", "高血压");
        View relatedScreen = open(KnowledgeDetailSkipListActivity.class, related);
        TestBackend.await(() -> shows(relatedScreen, "降压治疗的新靶点"));
        assertTrue(shows(relatedScreen, "高血压研究进展"));
    }

    @Test
    public void askingOnAnEntryWithoutQuestionsKeepsTheQuestionsScreen() {
        // The server holds no questions for entry 999.
        Intent questions = new Intent(RuntimeEnvironment.getApplication(), AllQuestionsActivity.class).putExtra("id", 999);
        Activity screen = Robolectric.buildActivity(AllQuestionsActivity.class, questions).setup().get();
        TestBackend.await(() -> true);
        screen.findViewById(ResourceIds.tv_ask).performClick();
        // The tap on tv_ask after the empty list must leave the activity open.
        assertFalse(screen.isFinishing());
    }

    /**
     * True when Screens.find locates the text anywhere under root.
     */
    private static boolean shows(View root, String text) {
        return Screens.find(root, text) != null;
    }

    /**
     * setup() runs the lifecycle up to resumed; the decor view is returned so that text lookups
     * cover the whole window.
     */
    private static View open(Class<? extends Activity> screen, Intent intent) {
        return Robolectric.buildActivity(screen, intent).setup().get().getWindow().getDecorView();
    }
}
