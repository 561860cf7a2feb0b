/*
 * Robolectric tests for the global search screen and its result tabs. Each test goes through
 * search(), which types a keyword, presses the keyboard's search key and waits until the result
 * pager has an adapter. It then switches tabs by tapping their labels and checks the text shown,
 * or the Intent the activity starts next when a result is tapped. page() finds the
 * SearchResultFragment by the activity's resultTag and returns one pager page's view, so touches
 * and list lookups are limited to that tab. The data comes from the TestBackend rule's store, and
 * its sign-in state decides what a tapped result starts.
 */
package cn.dorvebex.medkb.search;

import static cn.dorvebex.medkb.search.SearchActivityTest.open;
import static cn.dorvebex.medkb.search.SearchActivityTest.shown;
import static cn.dorvebex.medkb.search.SearchActivityTest.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import app.res.ResourceIds;
import app.util.PrefsObjectUtils;

import cn.dorvebex.medkb.Screens;
import com.quick.jsbridge.bean.QuickBean;
import cn.dorvebex.medkb.TestBackend;
import cn.dorvebex.medkb.search.activity.SearchActivity;
import cn.dorvebex.medkb.search.fragment.SearchResultFragment;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import com.google.gson.JsonObject;

import java.time.Duration;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The result tabs of a global search, each result opening its detail behind the login gate. */
@RunWith(RobolectricTestRunner.class)
public class SearchResultFragmentTest {

    /**
     * JUnit makes a new test instance for each test, so each test gets its own backend rule,
     * sign-in state and store.
     */
    @Rule
    public TestBackend backend = new TestBackend();

    @Before
    public void noLocalHistory() {
        // Stores null under the history key before each test, so every test starts from the same
        // stored history and not from one written by an earlier test in this JVM.
        PrefsObjectUtils.putObject(RuntimeEnvironment.getApplication(), "home_search_history", null);
    }

    @Test
    public void theTabsShowTheResultsAndAGuidelineOpensItsDetail() {
        // Signed in for the whole test; the drug test shows that a tap without a user starts the
        // login screen.
        backend.signIn("10001");
        SearchActivity activity = search("高血压");

        tap(activity, "资讯");
        // await only waits for the tab's request to be answered; the assertTrue after it is what
        // fails the test if the text never appears.
        TestBackend.await(() -> shown(activity).contains("高血压合并糖尿病患者的降压目标"));
        assertTrue(shown(activity).contains("高血压合并糖尿病患者的降压目标"));
        // Touching inside page 1 limits the match to the 资讯 page's view; the 全部 page at index 0 is
        // a separate view in the same pager.
        Screens.touch(page(activity, 1), "高血压合并糖尿病患者的降压目标");
        // The default of 0 makes a missing content_id extra fail the assertion, since no result id
        // is 0.
        assertEquals(5001L, shadowOf(activity).getNextStartedActivity().getLongExtra("content_id", 0));

        tap(activity, "知识库");
        // No wait before this touch; the assertion below relies on the knowledge entry already
        // being on page 2 when its tab is tapped.
        Screens.touch(page(activity, 2), "高血压");
        QuickBean entry = (QuickBean) shadowOf(activity).getNextStartedActivity().getSerializableExtra("bean");
        // The id is matched with a delimiter on both sides, so an id such as 1010 would not pass;
        // the URL is the failure message.
        assertTrue(entry.pageUrl, entry.pageUrl.contains("&id=101&"));

        tap(activity, "病例");
        TestBackend.await(() -> shown(activity).contains("难治性高血压一例"));
        assertTrue(shown(activity).contains("难治性高血压一例"));
        Screens.touch(page(activity, 3), "难治性高血压一例");
        assertEquals(8001L, shadowOf(activity).getNextStartedActivity().getLongExtra("content_id", 0));
        // pulling up past the last case finds no more and leaves the case on screen
        SmartRefreshLayout cases = page(activity, 3).findViewById(ResourceIds.srl_layout);
        // autoLoadMore starts a load-more as a pull-up would; idleFor then moves the main looper's
        // clock two seconds so its delayed steps run, and awaitSettled waits for the layout to
        // finish.
        cases.autoLoadMore();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        TestBackend.awaitSettled(cases);
        // The case already listed must stay when the next page brings nothing; on failure the
        // message prints everything shown.
        assertFalse(shown(activity).toString(), shown(activity).contains("暂无相关内容"));

        tap(activity, "指南");
        TestBackend.await(() -> shown(activity).contains("中国高血压防治指南(2024年修订版)"));
        // Only guidelines matching the keyword may be listed; this guideline from the store must
        // stay out of the tab.
        assertFalse(shown(activity).contains("胃食管反流病专家共识"));
        // Here the tap goes through the whole activity, not one page.
        tap(activity, "中国高血压防治指南(2024年修订版)");
        Intent detail = shadowOf(activity).getNextStartedActivity();
        assertEquals("cn.dorvebex.guideline.activity.GuidelineDetailActivity", detail.getComponent().getClassName());
        assertEquals(7001L, detail.getLongExtra("guideline_id", 0));
        assertEquals("search", detail.getStringExtra("source"));
    }

    @Test
    public void theDrugTabLoadsAndALoggedOutTapAsksForTheLogin() {
        // No sign-in in this test, so the user is logged out.
        SearchActivity activity = search("氨氯地平");

        tap(activity, "用药");
        // Both texts are waited for, because the name and the maker can appear at different
        // moments.
        TestBackend.await(() -> shown(activity).contains("络活喜-苯磺酸氨氯地平片") && shown(activity).contains("示例制药有限公司"));
        assertTrue(shown(activity).contains("络活喜-苯磺酸氨氯地平片") && shown(activity).contains("示例制药有限公司"));

        // Tapping a result while logged out starts the login activity instead of a detail.
        tap(activity, "示例制药有限公司");
        Intent login = shadowOf(activity).getNextStartedActivity();
        assertEquals("cn.dorvebex.android.account.activity.AccountLoginActivity", login.getComponent().getClassName());

        tap(activity, "用药须知");
        // The wait also needs the maker text gone, which shows this tab's list has replaced the
        // previous tab's list.
        TestBackend.await(() -> shown(activity).contains("苯磺酸氨氯地平片") && !shown(activity).contains("示例制药有限公司"));
        assertTrue(shown(activity).contains("苯磺酸氨氯地平片"));
    }

    @Test
    public void aKeywordThatMatchesNothingShowsTheEmptyScreenOnEachTab() {
        SearchActivity activity = search("不存在的病名");

        tap(activity, "指南");
        TestBackend.await(() -> shown(activity).contains("暂无相关内容"));
        // The message prints everything shown, so a failure reveals what the tab held instead.
        assertTrue(shown(activity).toString(), shown(activity).contains("暂无相关内容"));

        // A second tab is checked so the empty screen is confirmed per tab, not only on the first.
        tap(activity, "资讯");
        TestBackend.await(() -> shown(activity).contains("暂无相关内容"));
        assertTrue(shown(activity).toString(), shown(activity).contains("暂无相关内容"));
    }

    @Test
    public void moreGuidelinesLoadPageByPage() {
        backend.signIn("10001");
        // Adds 23 guides with ids 9001 to 9023, titled 眩晕诊治共识1 to 眩晕诊治共识23, each matching the
        // keyword.
        for (int i = 1; i <= 23; i++) {
            JsonObject guide = new JsonObject();
            guide.addProperty("type", "guide");
            guide.addProperty("id", 9000 + i);
            guide.addProperty("title", "眩晕诊治共识" + i);
            guide.addProperty("author", "示例学会");
            guide.addProperty("publish_date", "2025-01-01");
            guide.addProperty("sub_type", 1);
            backend.server.store.list("search", "guides").add(guide);
        }
        SearchActivity activity = search("眩晕");
        tap(activity, "指南");
        TestBackend.await(() -> shown(activity).contains("眩晕诊治共识1"));
        // the combined result brought two pages; swiping to the end and pulling up brings page 3
        View guides = page(activity, 5);
        RecyclerView list = guides.findViewById(ResourceIds.rv_list);
        // Before any load-more, 20 of the 23 stored guides are listed.
        assertEquals(20, list.getAdapter().getItemCount());
        // Scrolling to the last loaded position (index 19) binds row 20, so its title becomes
        // shown text.
        list.scrollToPosition(19);
        assertTrue(shown(activity).contains("眩晕诊治共识20"));
        ((SmartRefreshLayout) guides.findViewById(ResourceIds.srl_layout)).autoLoadMore();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        // The load-more brings the last 3 guides: 20 + 3 = 23.
        TestBackend.await(() -> list.getAdapter().getItemCount() == 23);
        // Index 22 is the last of the 23 rows.
        list.scrollToPosition(22);
        assertTrue(shown(activity).toString(), shown(activity).contains("眩晕诊治共识23"));
    }

    /** The result page at index of the pager (全部, 资讯, 知识库, 病例, ...). */
    private static View page(SearchActivity activity, int index) {
        // Tests tap a tab before they call this, so that page has been shown when its view is
        // read.
        SearchResultFragment result = (SearchResultFragment) activity.getSupportFragmentManager().findFragmentByTag(activity.resultTag);
        return result.pagerAdapter.getItem(index).getView();
    }

    /** Types the keyword into the search box and presses the keyboard's search key. */
    private static SearchActivity search(String keyword) {
        SearchActivity activity = open(null);
        EditText box = activity.findViewById(ResourceIds.et_content);
        box.setText(keyword);
        // The box is focused before the action, as the keyboard would find it.
        box.requestFocus();
        // onEditorAction runs the box's editor action listener with the search action, as the
        // keyboard's search key does.
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // The result pager is created only after the search is sent, so a missing pager or adapter
        // means the search has not been answered yet.
        TestBackend.await(() -> {
            ViewPager pager = activity.findViewById(ResourceIds.view_pager);
            return pager != null && pager.getAdapter() != null;
        });
        shown(activity);
        return activity;
    }
}
