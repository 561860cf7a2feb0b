/*
 * Tests a drug's instructions page as a category list opens it, through
 * DrugsDetailMoreActivity.newIntent with detailId D1001 and source "classify". The instructions
 * arrive as HTML loaded into a WebView, so each test first waits for that load and then reads the
 * HTML or calls the page's JavaScript bridge directly, as its links would. One test works the
 * toolbar: the find and text-size panels, collecting the drug, which is checked in the backend's
 * collections store, and sharing it, which is checked in the shares store. The other calls the
 * bridge to open the grading page, a knowledge-base entry from a tag, and the warning list, then
 * follows one warning to its article.
 */
package cn.dorvebex.drug;

import static cn.dorvebex.medkb.Screens.find;
import static cn.dorvebex.medkb.Screens.tap;
import static cn.dorvebex.medkb.Screens.touch;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.GridView;
import android.widget.TextView;

import app.res.ResourceIds;

import cn.dorvebex.drug.activity.DescriptionGradingActivity;
import cn.dorvebex.drug.activity.DrugsDetailMoreActivity;
import cn.dorvebex.drug.activity.DrugsWarningListActivity;
import cn.dorvebex.medkb.Screens;
import cn.dorvebex.medkb.TestBackend;
import cn.dorvebex.news.activity.NewsDetailActivity;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.quick.jsbridge.bean.QuickBean;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/**
 * The instructions of a drug, as a category list opens them; the search bar and the text-size panel open from
 * the toolbar; a signed-in user collects and shares the drug; a knowledge-base tag opens its entry.
 */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class DrugInstructionsTest {

    @Rule
    public TestBackend backend = new TestBackend();

    @Test
    public void instructionsShowTheDrugCollectAndShareReachTheServer() {
        backend.signIn("10001");
        DrugsDetailMoreActivity activity = Robolectric.buildActivity(DrugsDetailMoreActivity.class,
                DrugsDetailMoreActivity.newIntent(RuntimeEnvironment.getApplication(), "D1001", false, "classify"))
                .setup().get();
        WebView page = activity.findViewById(ResourceIds.wv_drug_content);
        // The instructions are rendered with loadDataWithBaseURL once the backend answers, so the
        // test polls until Robolectric has recorded such a load.
        TestBackend.await(() -> shadowOf(page).getLastLoadDataWithBaseURL() != null);
        String html = shadowOf(page).getLastLoadDataWithBaseURL().data;
        // The page title joins the trade name and the generic name with a hyphen.
        assertTrue(html.contains("络活喜-苯磺酸氨氯地平片"));
        assertTrue(html.contains("示例制药有限公司"));

        // the toolbar's 查找 and 字号 open their panels, a second touch closes them
        View root = activity.getWindow().getDecorView();
        touch(root, "查找");
        assertNotNull(find(root, "搜索"));
        touch(root, "字号");
        // Opening the font-size panel hides the search panel opened just before it.
        assertEquals(View.GONE, activity.findViewById(ResourceIds.rlSearch).getVisibility());
        // isShown is true only if the seek bar and all of its parents are visible.
        assertTrue(activity.findViewById(ResourceIds.sbar_font_size).isShown());
        touch(root, "字号");
        assertEquals(View.GONE, activity.findViewById(ResourceIds.font_ll_layout).getVisibility());

        TextView collect = activity.findViewById(ResourceIds.collect);
        // The collect label is first set from the drug's collect state, so the test waits for 收藏
        // before touching it.
        TestBackend.await(() -> "收藏".contentEquals(collect.getText()));
        touch(root, "收藏");
        TestBackend.await(() -> "已收藏".contentEquals(collect.getText()));
        assertEquals("已收藏", collect.getText().toString());
        JsonObject stored = null;
        // The backend's collections are scanned for the D1001 record; if several match, the last
        // one is kept.
        for (JsonElement c : backend.server.store.list("news", "collections")) {
            if (c.getAsJsonObject().get("id").getAsString().equals("D1001")) {
                stored = c.getAsJsonObject();
            }
        }
        assertNotNull(stored);
        assertEquals("10001", stored.get("user_id").getAsString());
        assertEquals("drug", stored.get("type").getAsString());

        // share to the first target of the share sheet: the finished share is reported
        touch(root, "分享");
        GridView targets = ShadowDialog.getLatestDialog().findViewById(ResourceIds.gv_share);
        // The item view is built from the adapter at position 0 so the grid's click listener
        // receives a real view for the first target.
        targets.performItemClick(targets.getAdapter().getView(0, null, targets), 0, 0);
        // The share is reported to the backend asynchronously, so the test waits for a shares
        // record to appear.
        TestBackend.await(() -> backend.server.store.list("news", "shares").size() > 0);
        JsonObject share = backend.server.store.list("news", "shares").get(0).getAsJsonObject();
        assertEquals("D1001", share.get("detail_id").getAsString());
        assertEquals("drug", share.get("module").getAsString());
    }

    @Test
    public void thePageLinksOpenTheGradingAndTheWarnings() {
        DrugsDetailMoreActivity activity = Robolectric.buildActivity(DrugsDetailMoreActivity.class,
                DrugsDetailMoreActivity.newIntent(RuntimeEnvironment.getApplication(), "D1001", false, "classify"))
                .setup().get();
        WebView page = activity.findViewById(ResourceIds.wv_drug_content);
        TestBackend.await(() -> shadowOf(page).getLastLoadDataWithBaseURL() != null);
        // what the page's links call on its bridge
        DrugsDetailMoreActivity.DrugJsBridge bridge =
                (DrugsDetailMoreActivity.DrugJsBridge) shadowOf(page).getJavascriptInterface("drugslistener");

        bridge.openGravidityGrading();
        Intent grading = shadowOf(activity).getNextStartedActivity();
        assertEquals(DescriptionGradingActivity.class.getName(), grading.getComponent().getClassName());
        // The grading extra is the drug's pregnancy grading as the instructions page passes it on.
        assertEquals("FDA：C", grading.getStringExtra("grading"));
        assertEquals("苯磺酸氨氯地平片", grading.getStringExtra("drugName"));

        // the indications' knowledge-base tag 高血压 calls the bridge; the server's tag opens its entry
        assertTrue(Screens.html(page).contains("onclick=\"entryTagClick('201')\">高血压</a>"));
        assertTrue(Screens.html(page).contains("function entryTagClick(tagId) { drugslistener.entryTagClick(tagId); }"));
        // The page passes tag id 201; the entry that opens has id 101, so the tag is resolved to
        // an entry through the backend.
        bridge.entryTagClick("201");
        // peekNextStartedActivity leaves the intent in place, so getNextStartedActivity can still
        // read it after the wait.
        TestBackend.await(() -> shadowOf(activity).peekNextStartedActivity() != null);
        QuickBean entry = (QuickBean) shadowOf(activity).getNextStartedActivity().getSerializableExtra("bean");
        // pageUrl is the failure message, so a wrong URL shows up in the test report.
        assertTrue(entry.pageUrl, entry.pageUrl.contains("/html/entry") && entry.pageUrl.contains("id=101"));

        bridge.openDrugWarningList();
        DrugsWarningListActivity warnings = Robolectric.buildActivity(DrugsWarningListActivity.class,
                shadowOf(activity).getNextStartedActivity()).setup().get();
        View root = warnings.getWindow().getDecorView();
        TestBackend.await(() -> find(root, "他汀类药物的肝功能监测") != null);
        tap(root, "他汀类药物的肝功能监测");
        Intent article = shadowOf(warnings).getNextStartedActivity();
        assertEquals(NewsDetailActivity.class.getName(), article.getComponent().getClassName());
        // The warning opens its article with the content id as a long extra.
        assertEquals(6001L, article.getLongExtra("content_id", 0));
    }
}
