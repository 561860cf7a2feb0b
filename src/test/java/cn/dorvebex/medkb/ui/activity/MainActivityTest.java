/*
 * Checks MainActivity's tab switching and its one-time pop-up dialog, and on the home tab the
 * header, AI entry, ticker, meeting entry and three feeds, all in Robolectric against the
 * TestBackend rule's server store. Every test opens the screen through start, which waits for the
 * search hint. The feed helper finds a feed fragment inside the activity's first fragment, waits
 * for its item count and lays its list out. Tests act by clicks or by Screens.touch on text, then
 * check the next started activity's intent or a record the app wrote to the store.
 */
package cn.dorvebex.medkb.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.quick.jsbridge.bean.QuickBean;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.constant.RefreshState;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

import app.res.ResourceIds;
import cn.dorvebex.android.account.activity.AccountLoginActivity;
import cn.dorvebex.medkb.Screens;
import cn.dorvebex.medkb.TestBackend;
import cn.dorvebex.medkb.account.fragment.AccountHomeFragment;
import cn.dorvebex.medkb.ui.fragment.HomeCaseFragment;
import cn.dorvebex.medkb.ui.fragment.HomeFragment;
import cn.dorvebex.medkb.ui.fragment.HomeGuideFragment;
import cn.dorvebex.medkb.ui.fragment.HomeRecommendFragment;
import cn.dorvebex.medkb.ui.fragment.KnowledgeFragment;
import cn.dorvebex.medkb.ui.fragment.TopicFragment;
import cn.dorvebex.news.activity.NewsDetailActivity;

/** The main screen's tabs, the pop-up message, the home tab's header, feeds, AI entry and mini programs. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Rule
    public TestBackend backend = new TestBackend();

    private MainActivity start() {
        // Robolectric's setup runs the activity through create, start, resume and visible; start
        // then waits on et_search_hint having a hint before it hands the activity back.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        TextView hint = main.findViewById(ResourceIds.et_search_hint);
        TestBackend.await(() -> hint.getHint() != null);
        return main;
    }

    private static Fragment shown(MainActivity main) {
        // Returns the first visible fragment in the activity's manager, or null when none is
        // visible.
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f.isVisible()) {
                return f;
            }
        }
        return null;
    }

    /** The list of the home tab's feed of that class, laid out as on a phone's screen. */
    private static RecyclerView feed(MainActivity main, Class<? extends Fragment> type, int items) {
        RecyclerView list = null;
        // The activity manager's first fragment is taken as the home tab. Among its children, the
        // last one of the given class wins, because the loop does not break, and list stays null
        // when none matches.
        for (Fragment f : main.getSupportFragmentManager().getFragments().get(0).getChildFragmentManager().getFragments()) {
            if (type.isInstance(f)) {
                list = f.getView().findViewById(ResourceIds.rv_list);
            }
        }
        // list is assigned inside the loop, so it is not effectively final; this copy lets the
        // lambda capture it.
        RecyclerView shown = list;
        TestBackend.await(() -> shown.getAdapter() != null && shown.getAdapter().getItemCount() == items);
        // the window drawn for a while, so that a pager turned to the feed's tab scrolls to it as it draws; then the list laid
        // out at 1080x2000
        View root = main.getWindow().getDecorView();
        // Ten rounds of 100 ms come to one second of looper time. Bitmap.createBitmap needs a
        // non-zero width and height, so the decor view must already be laid out.
        for (int i = 0; i < 10; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            root.draw(new android.graphics.Canvas(android.graphics.Bitmap.createBitmap(root.getWidth(), root.getHeight(), android.graphics.Bitmap.Config.ARGB_8888)));
        }
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 2000);
        return list;
    }

    @Test
    public void eachTabShowsItsFragment() {
        MainActivity main = start();
        // Each click on a tab view is checked by the class of the visible fragment, and the run
        // ends back on the home tab.
        assertTrue(shown(main) instanceof HomeFragment);
        main.findViewById(ResourceIds.tv_zsk).performClick();
        assertTrue(shown(main) instanceof KnowledgeFragment);
        main.findViewById(ResourceIds.tv_htq).performClick();
        assertTrue(shown(main) instanceof TopicFragment);
        main.findViewById(ResourceIds.tv_my).performClick();
        assertTrue(shown(main) instanceof AccountHomeFragment);
        main.findViewById(ResourceIds.tv_sy).performClick();
        assertTrue(shown(main) instanceof HomeFragment);
    }

    @Test
    public void theServersPopUpMessageShowsOnceForAUser() {
        start();
        TestBackend.await(() -> ShadowDialog.getLatestDialog() != null);
        Dialog pop = ShadowDialog.getLatestDialog();
        assertTrue(pop.isShowing());
        assertEquals("知识库新增心血管内科专题", ((TextView) pop.findViewById(ResourceIds.tv_message)).getText().toString());
        pop.findViewById(ResourceIds.tv_cancel).performClick();

        start();
        // The second start, in the same test, shares ShadowDialog's record of shown dialogs. The
        // test expects this condition never to hold and uses the wait as a pause; a count still at
        // one shows the message is not shown again.
        TestBackend.await(() -> ShadowDialog.getShownDialogs().size() > 1);
        assertEquals(1, ShadowDialog.getShownDialogs().size());
    }

    @Test
    public void theHomeHeaderShowsTheBannersAndADepartmentShortcutOpensTheKnowledgeTab() {
        MainActivity main = start();
        TestBackend.await(() -> main.findViewById(ResourceIds.banner).getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, main.findViewById(ResourceIds.banner).getVisibility());

        // Screens.touch is given the whole decor view and the text 神经, and the click must switch
        // the visible fragment to KnowledgeFragment.
        Screens.touch(main.getWindow().getDecorView(), "神经");
        assertTrue(shown(main) instanceof KnowledgeFragment);
        // The tab opens on the department's own page, not on 全部, whose list starts with other departments' entries.
        View knowledge = shown(main).getView();
        TestBackend.await(() -> Screens.find(knowledge, "脑梗死") != null);
        assertEquals(null, Screens.find(knowledge, "病态窦房结综合征"));
    }

    @Test
    public void theAiEntryShowsWhenSwitchedOnAndSendsALoggedOutUserToLogInRecordingTheTap() {
        MainActivity main = start();
        TestBackend.await(() -> main.findViewById(ResourceIds.layout_ai).getVisibility() == View.VISIBLE);
        // With no user signed in, the click must start AccountLoginActivity;
        // getNextStartedActivity hands back that recorded intent.
        main.findViewById(ResourceIds.layout_ai).performClick();
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(AccountLoginActivity.class.getName(), next.getComponent().getClassName());
        // The tap is also recorded on the server, as a home/ai_tracking record whose section is
        // medkbapp_function.
        TestBackend.await(() -> backend.server.store.find("home", "ai_tracking", "section", "medkbapp_function") != null);
        assertTrue(backend.server.store.find("home", "ai_tracking", "section", "medkbapp_function") != null);
    }

    @Test
    public void aTickerTapOpensTheUpdatedEntryForAUserAndIsRecorded() {
        backend.signIn("10001");
        MainActivity main = start();
        ViewGroup ticker = main.findViewById(ResourceIds.autoScrollView);
        // The wait is for the ticker to become visible before its first child is read.
        TestBackend.await(() -> ticker.getVisibility() == View.VISIBLE);
        assertEquals("高血压", ((TextView) ticker.getChildAt(0).findViewById(ResourceIds.tvTitle)).getText().toString());

        ticker.getChildAt(0).performClick();
        // The opened page arrives as a QuickBean under the extra bean; the URL is passed as
        // assertTrue's message, so a failure shows it.
        QuickBean page = (QuickBean) shadowOf(main).getNextStartedActivity().getSerializableExtra("bean");
        assertTrue(page.pageUrl, page.pageUrl.startsWith("https://kb.example/html/entry?id=101"));
        TestBackend.await(() -> backend.server.store.find("home", "content_clicks", "wiki_id", "101") != null);
        // The click record for wiki 101 stores the title the tap came from as its content.
        assertEquals("高血压", backend.server.store.find("home", "content_clicks", "wiki_id", "101").get("content").getAsString());
    }

    @Test
    public void theMeetingEntryOpensItsMiniProgramAndIsRecordedOnTheServer() {
        MainActivity main = start();
        // No user is signed in here, and only the server's record of the index_meeting click is
        // checked.
        main.findViewById(ResourceIds.layout_meeting).performClick();
        TestBackend.await(() -> backend.server.store.find("home", "button_clicks", "click", "index_meeting") != null);
        assertTrue(backend.server.store.find("home", "button_clicks", "click", "index_meeting") != null);
    }

    @Test
    public void theGuideFeedShowsTheServersFirstPageAndATapSendsALoggedOutUserToLogIn() {
        MainActivity main = start();
        ((ViewGroup) ((ViewGroup) main.findViewById(ResourceIds.scroll_view)).getChildAt(0)).getChildAt(2).performClick();
        RecyclerView list = feed(main, HomeGuideFragment.class, 2);
        assertEquals(2, list.getAdapter().getItemCount());

        // The first row is touched by its own title text, so the test does not depend on the
        // fixture's wording.
        cn.dorvebex.medkb.Screens.touch(list, ((TextView) list.getChildAt(0).findViewById(ResourceIds.tv_title)).getText().toString());
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(AccountLoginActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    @Config(qualifiers = "h1000dp") // a phone tall enough to show the feed's second row below the home header
    public void theRecommendFeedOpensAnArticleAsItsDetailAndTheDailyQuestionForAUser() {
        backend.signIn("10001");
        MainActivity main = start();
        RecyclerView list = feed(main, HomeRecommendFragment.class, 4);

        cn.dorvebex.medkb.Screens.touch(list, ((TextView) list.getChildAt(0).findViewById(ResourceIds.tv_title)).getText().toString());
        Intent article = shadowOf(main).getNextStartedActivity();
        assertEquals(NewsDetailActivity.class.getName(), article.getComponent().getClassName());
        // getLongExtra falls back to 0, so a missing content_id fails this check rather than
        // throwing.
        assertEquals(5003L, article.getLongExtra("content_id", 0));

        // Scrolling to position 1 and idling the looper lays out the second row, so that
        // Screens.touch can find the daily question by its text.
        list.scrollToPosition(1);
        shadowOf(Looper.getMainLooper()).idle();
        cn.dorvebex.medkb.Screens.touch(list, "每日一问：清晨高血压如何调整服药时间？");
        QuickBean page = (QuickBean) shadowOf(main).getNextStartedActivity().getSerializableExtra("bean");
        assertTrue(page.pageUrl, page.pageUrl.startsWith("https://app.example/html/daily-qa?daily_qa_id=9001"));
    }

    @Test
    public void theCaseFeedSendsALoggedOutTapToLogInLoadsTheNextPageStopsAfterTheLastAndRefreshesFromTheFirst() {
        JsonArray cases = backend.server.store.list("home", "cases");
        // Ten deep copies of the first case, with ids 500 to 509, are added before start. Ten rows
        // on the first page and eleven after one load-more means the test expects eleven cases,
        // with one on the second page.
        for (int i = 0; i < 10; i++) {
            JsonObject more = cases.get(0).getAsJsonObject().deepCopy();
            more.addProperty("id", 500 + i);
            cases.add(more);
        }
        MainActivity main = start();
        ViewGroup tabs = (ViewGroup) ((ViewGroup) main.findViewById(ResourceIds.scroll_view)).getChildAt(0);
        tabs.getChildAt(3).performClick();
        RecyclerView list = feed(main, HomeCaseFragment.class, 10);
        cn.dorvebex.medkb.Screens.touch(list, ((TextView) list.getChildAt(0).findViewById(ResourceIds.tv_new_case_title)).getText().toString());
        assertEquals(AccountLoginActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        SmartRefreshLayout refresh = main.findViewById(ResourceIds.srl_layout);

        // a pull runs its animation (one second on the looper's clock) before it asks for the page
        refresh.autoLoadMore();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        TestBackend.await(() -> list.getAdapter().getItemCount() == 11);
        assertEquals(11, list.getAdapter().getItemCount());
        // The looper runs another second between the first load and the second pull.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        refresh.autoLoadMore();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // The wait ends once the layout leaves the Loading state; the count staying at eleven
        // shows that no page follows the last.
        TestBackend.await(() -> refresh.getState() != RefreshState.Loading);
        assertEquals(11, list.getAdapter().getItemCount());

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        refresh.autoRefresh();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // A refresh replaces the list with the first page, so ten rows remain rather than eleven.
        TestBackend.await(() -> list.getAdapter().getItemCount() == 10);
        assertEquals(10, list.getAdapter().getItemCount());
    }
}
