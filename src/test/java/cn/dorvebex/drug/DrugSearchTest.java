/*
 * Walks the drug search from its home screen to a drug's instructions with a signed-in user.
 * Tapping a hot keyword starts the result screen with that keyword, and the keyword shows in the
 * local history once the home resumes. The result intent then builds the result screen, whose tabs
 * turn a ViewPager. Tapping a result starts the drug detail with its id and the source "search".
 * Finally the server store is checked for the reported search and click, so the test depends on
 * both the local history database and the backend rule.
 */
package cn.dorvebex.drug;

import static cn.dorvebex.medkb.Screens.find;
import static cn.dorvebex.medkb.Screens.touch;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Environment;
import android.view.View;
import android.widget.EditText;

import androidx.viewpager.widget.ViewPager;

import app.res.ResourceIds;

import cn.dorvebex.drug.activity.DrugsDetailMoreActivity;
import cn.dorvebex.medkb.TestBackend;
import cn.dorvebex.search.activity.DrugsSearchHomeActivity;
import cn.dorvebex.search.activity.DrugsSearchResultHomeActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowEnvironment;

/** A hot keyword from the drug search, kept in the local history; its result opens the instructions. */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class DrugSearchTest {

    @Rule
    public TestBackend backend = new TestBackend();

    @Test
    public void hotKeywordSearchIsKeptAndItsResultOpensTheDrug() {
        backend.signIn("10001");
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED); // the history database asks for it
        ActivityController<DrugsSearchHomeActivity> home = Robolectric.buildActivity(DrugsSearchHomeActivity.class).setup();
        View homeRoot = home.get().getWindow().getDecorView();
        TestBackend.await(() -> find(homeRoot, "氨氯地平") != null);
        // With no history yet, the search log is hidden. After a search it must become visible,
        // which proves the keyword was kept.
        assertEquals(View.GONE, home.get().findViewById(ResourceIds.layout_search_log).getVisibility());

        // 热门搜索 hides and shows the hot keywords
        touch(homeRoot, "热门搜索");
        assertEquals(View.GONE, home.get().findViewById(ResourceIds.tf_hot).getVisibility());
        // The second touch shows the hot keywords again, so the keyword below can be touched.
        touch(homeRoot, "热门搜索");
        touch(homeRoot, "氨氯地平");
        Intent results = shadowOf(home.get()).getNextStartedActivity();
        assertEquals(DrugsSearchResultHomeActivity.class.getName(), results.getComponent().getClassName());
        assertEquals("氨氯地平", results.getStringExtra("keyword"));
        // The log is checked after a pause and resume. That is when the test expects the kept
        // keyword to appear.
        home.pause().resume();
        View log = home.get().findViewById(ResourceIds.layout_search_log);
        assertEquals(View.VISIBLE, log.getVisibility());
        TestBackend.await(() -> find(log, "氨氯地平") != null);
        assertNotNull(find(log, "氨氯地平"));
        ((EditText) home.get().findViewById(ResourceIds.et_search)).setText("缬沙坦");
        // A typed keyword goes through the 搜索 button and reaches the result screen with the same
        // "keyword" extra as a hot keyword.
        touch(homeRoot, "搜索");
        assertEquals("缬沙坦", shadowOf(home.get()).getNextStartedActivity().getStringExtra("keyword"));

        // The result screen is built from the intent the hot keyword started, so it searches 氨氯地平,
        // not the typed 缬沙坦.
        DrugsSearchResultHomeActivity list = Robolectric.buildActivity(DrugsSearchResultHomeActivity.class, results)
                .setup().get();
        View listRoot = list.getWindow().getDecorView();
        TestBackend.await(() -> find(listRoot, "络活喜-苯磺酸氨氯地平片") != null);
        ViewPager pages = list.findViewById(ResourceIds.view_pager);
        touch(listRoot, "须知");
        // Tab 须知 is pager page 1, and 说明书 is page 0.
        assertEquals(1, pages.getCurrentItem());
        touch(listRoot, "说明书");
        assertEquals(0, pages.getCurrentItem());
        touch(listRoot, "络活喜-苯磺酸氨氯地平片");
        Intent drug = shadowOf(list).getNextStartedActivity();
        assertEquals(DrugsDetailMoreActivity.class.getName(), drug.getComponent().getClassName());
        assertEquals("D1001", drug.getStringExtra("detailId"));
        assertEquals("search", drug.getStringExtra("source"));
        // the search and the tapped result are reported
        TestBackend.await(() -> backend.server.store.list("drugs", "click_history").size() > 0);
        assertEquals("氨氯地平", backend.server.store.list("drugs", "search_history").get(0).getAsJsonObject().get("title").getAsString());
        assertEquals("D1001", backend.server.store.list("drugs", "click_history").get(0).getAsJsonObject().get("category").getAsString());
    }
}
