/*
 * Fills the browse history from real screens: opening NewsDetailActivity and tapping a notice in
 * DrugsNoticeCatLevelActivity each add one browse_history record on the server, and a drug record
 * is added to the store directly. BrowseRecordActivity then lists all three by title. Touching
 * each row checks the intent it starts, and 清空 empties both the server list and the screen.
 */
package cn.dorvebex.medkb.account.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import com.google.gson.JsonObject;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import cn.dorvebex.drug.activity.DrugsNoticeCatLevelActivity;
import cn.dorvebex.drug.model.DrugsCategoryTree;
import cn.dorvebex.medkb.Screens;
import cn.dorvebex.medkb.TestBackend;
import cn.dorvebex.news.activity.NewsDetailActivity;

/** The browse history: what the user opened, listed under its title, opened again from there, and cleared. */
@RunWith(RobolectricTestRunner.class)
public class BrowseRecordActivityTest {

    /**
     * A fresh backend per test; its "news" store holds the browse_history list that is checked
     * throughout.
     */
    @Rule
    public TestBackend backend = new TestBackend();

    @Test
    public void whatTheUserOpenedIsListedOpensAgainAndIsCleared() {
        backend.signIn("10001");
        // an article and a notice the user opens record themselves
        Intent article = new Intent(RuntimeEnvironment.getApplication(), NewsDetailActivity.class);
        // The detail screen is given the id as a long together with its article_type.
        article.putExtra("content_id", 5001L);
        article.putExtra("article_type", "research");
        Robolectric.buildActivity(NewsDetailActivity.class, article).setup();
        // Waiting for each record in turn, to a count of 1 and then 2, ties each record to the
        // screen that wrote it.
        TestBackend.await(() -> backend.server.store.list("news", "browse_history").size() == 1);
        DrugsCategoryTree category = new DrugsCategoryTree();
        category.treeCode = "N01";
        // The category tree is passed under the "data" extra, which the level screen reads.
        Intent notices = new Intent(RuntimeEnvironment.getApplication(), DrugsNoticeCatLevelActivity.class);
        View drill = Robolectric.buildActivity(DrugsNoticeCatLevelActivity.class, notices.putExtra("data", category))
                .setup().get().getWindow().getDecorView();
        // The level list loads asynchronously, so its text is awaited before it is touched.
        TestBackend.await(() -> Screens.find(drill, "妊娠期用药") != null);
        Screens.touch(drill, "妊娠期用药");
        TestBackend.await(() -> Screens.find(drill, "妊娠期降压药使用须知") != null);
        Screens.tap(drill, "妊娠期降压药使用须知"); // the pager slides there only as it draws, which Robolectric doesn't
        TestBackend.await(() -> backend.server.store.list("news", "browse_history").size() == 2);
        // no screen records a drug's instructions; a drug record stands as the server keeps one
        JsonObject drug = new JsonObject();
        drug.addProperty("user_id", "10001");
        drug.addProperty("item_type", "drug");
        drug.addProperty("item_id", "D1001");
        drug.addProperty("title", "苯磺酸氨氯地平片");
        backend.server.store.list("news", "browse_history").add(drug);

        BrowseRecordActivity screen = Robolectric.buildActivity(BrowseRecordActivity.class).setup().get();
        View root = screen.getWindow().getDecorView();
        // Row titles appear only once the history has loaded.
        TestBackend.await(() -> Screens.find(root, "高血压合并糖尿病患者的降压目标") != null);
        Screens.touch(root, "高血压合并糖尿病患者的降压目标");
        // Each touch starts one activity, and getNextStartedActivity consumes it, so each check
        // reads the start made by its own touch.
        assertEquals(5001L, shadowOf(screen).getNextStartedActivity().getLongExtra("content_id", 0));
        Screens.touch(root, "妊娠期降压药使用须知");
        assertEquals("https://drugs.example/v2/native/drugNotice?id=N5001", shadowOf(screen).getNextStartedActivity().getDataString());
        Screens.touch(root, "苯磺酸氨氯地平片");
        // The drug row passes its item_id on as the detailId extra.
        assertEquals("D1001", shadowOf(screen).getNextStartedActivity().getStringExtra("detailId"));

        Screens.touch(root, "清空");
        TestBackend.await(() -> Screens.find(root, "暂无浏览记录") != null);
        // Clearing must remove the records on the server, not only from the list on screen.
        assertEquals(0, backend.server.store.list("news", "browse_history").size());
        // Checks that the notice row is gone from the screen as well.
        assertNull(Screens.find(root, "妊娠期降压药使用须知"));
    }
}
