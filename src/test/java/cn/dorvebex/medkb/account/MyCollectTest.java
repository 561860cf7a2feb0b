/*
 * Drives the collections screen through Robolectric against the in-process TestBackend. Each test
 * signs in user 10001, seeds one collection in the news store and one in the guidelines store,
 * opens MainActivity, follows the 我的 tab to the collect row, and builds MyCollectActivity from the
 * intent that row started. The titles helper flattens a tab's day groups into item titles and
 * polls until the expected count appears, so assertions run only after the asynchronous load has
 * answered.
 */
package cn.dorvebex.medkb.account;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.inputmethod.EditorInfo;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import app.res.ResourceIds;
import cn.dorvebex.medkb.TestBackend;
import cn.dorvebex.medkb.account.activity.MyCollectActivity;
import cn.dorvebex.medkb.account.adapter.CollectAllAdapter;
import cn.dorvebex.medkb.account.bean.CollectAllBean;
import cn.dorvebex.medkb.ui.activity.MainActivity;
import cn.dorvebex.news.activity.NewsDetailActivity;

/** My collections: the items the collect buttons stored, by tab, searched and deleted. */
@RunWith(RobolectricTestRunner.class)
public class MyCollectTest {

    /**
     * Gives each test a fresh backend; the helpers seed its server store and the assertions read
     * it back.
     */
    @Rule
    public TestBackend backend = new TestBackend();

    /**
     * Adds one record for user 10001 to the named store's "collections" list, so "news" and
     * "guidelines" rows are served from different lists. It must run before the screen is built,
     * because the list loads at setup.
     */
    private void collect(String store, String type, String id, String title) {
        JsonObject c = new JsonObject();
        c.addProperty("user_id", "10001");
        c.addProperty("type", type);
        c.addProperty("id", id);
        c.addProperty("title", title);
        backend.server.store.list(store, "collections").add(c);
    }

    /**
     * Order matters: sign in and seed first, then switch MainActivity to 我的 so the my_collect row
     * is clickable. The screen is built from the started intent, so it gets the same extras a real
     * tap would.
     */
    private MyCollectActivity open() {
        backend.signIn("10001");
        collect("news", "research", "7", "高血压用药新进展");
        collect("guidelines", "guide", "31", "高血压防治指南");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(ResourceIds.tv_my).performClick();
        main.findViewById(ResourceIds.my_collect).performClick();
        Intent open = shadowOf(main).getNextStartedActivity();
        return Robolectric.buildActivity(MyCollectActivity.class, open).setup().get();
    }

    /** The titles a tab (0 全部, 1 资讯, …) lists once its load has answered. */
    private static List<String> titles(MyCollectActivity screen, int tab, int expected) {
        // Uses the fragment manager's list index as the tab index, which holds only while the
        // fragments were added in tab order.
        Fragment page = screen.getSupportFragmentManager().getFragments().get(tab);
        RecyclerView list = page.getView().findViewById(ResourceIds.rv_list);
        List<String> titles = new ArrayList<>();
        // await re-runs the block until it returns true, and titles is cleared on each pass so an
        // early partial read adds no duplicates. For example, with two seeded rows and expected 2,
        // a pass that sees an empty adapter returns false, and a later pass returns both titles.
        TestBackend.await(() -> {
            titles.clear();
            // The adapter's data is a list of day groups, each holding its own item list; the two
            // casts follow that shape.
            for (Object day : ((CollectAllAdapter) list.getAdapter()).getDataList()) {
                for (CollectAllBean.DataBean.ListBean item : ((CollectAllBean.DataBean) day).getList()) {
                    titles.add(item.getResource_title());
                }
            }
            return titles.size() == expected;
        });
        return titles;
    }

    // The 我的 tab's row opens the collections; managing, selecting all and deleting removes them on the server
    @Test
    public void collectionsAreListedAndDeleted() {
        MyCollectActivity screen = open();
        assertEquals(2, titles(screen, 0, 2).size());

        // layout_edit switches to manage mode, and tv_select_all marks every row on 全部. Idling the
        // main looper lets that selection settle before tv_del reads it.
        screen.findViewById(ResourceIds.layout_edit).performClick();
        Fragment all = screen.getSupportFragmentManager().getFragments().get(0);
        all.getView().findViewById(ResourceIds.tv_select_all).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        all.getView().findViewById(ResourceIds.tv_del).performClick();
        // Deletion reaches the server asynchronously, so the test waits for both store lists to
        // empty before asserting.
        TestBackend.await(() -> backend.server.store.list("news", "collections").size() == 0
                && backend.server.store.list("guidelines", "collections").size() == 0);
        assertEquals(0, backend.server.store.list("news", "collections").size()
                + backend.server.store.list("guidelines", "collections").size());
        // An expected count of 0 waits until the reloaded tab shows nothing.
        assertEquals(0, titles(screen, 0, 0).size());
    }

    // the 资讯 tab holds the articles (a tap opens the article), 指南 the guidelines; a search narrows every tab
    @Test
    public void tabsHoldTheirKindAndSearchNarrowsThem() {
        MyCollectActivity screen = open();
        // Tab 1 must hold only the "research" item seeded into news and must not show the
        // guideline.
        assertEquals("[高血压用药新进展]", titles(screen, 1, 1).toString());
        // The outer rows are day groups, and each holds an inner RecyclerView with the same id.
        // Both levels bind on later layout passes, hence the two waits.
        RecyclerView days = screen.getSupportFragmentManager().getFragments().get(1).getView().findViewById(ResourceIds.rv_list);
        TestBackend.await(() -> days.findViewHolderForAdapterPosition(0) != null);
        RecyclerView rows = days.findViewHolderForAdapterPosition(0).itemView.findViewById(ResourceIds.rv_list);
        TestBackend.await(() -> rows.findViewHolderForAdapterPosition(0) != null);
        rows.findViewHolderForAdapterPosition(0).itemView.findViewById(ResourceIds.layout).performClick();
        Intent article = shadowOf(screen).getNextStartedActivity();
        assertEquals(NewsDetailActivity.class.getName(), article.getComponent().getClassName());
        // The id was seeded as the string "7" and must arrive as a long extra.
        assertEquals(7L, article.getLongExtra("content_id", 0));
        assertEquals("[高血压防治指南]", titles(screen, 4, 1).toString());

        // Setting the text and firing IME_ACTION_SEARCH takes the same path as the keyboard's
        // search key.
        screen.searchEdit.setText("指南");
        screen.searchEdit.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        assertEquals("[高血压防治指南]", titles(screen, 0, 1).toString());
        // no article holds the text: the 资讯 tab's row goes
        TestBackend.await(() -> {
            // Advances the main looper 100 ms on each poll so delayed posts such as the reload can
            // run; without this the child count would never change.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            return days.getChildCount() == 0;
        });
        assertEquals(0, days.getChildCount());
        // a pull on 全部 asks again with the search text
        SmartRefreshLayout refresh = screen.getSupportFragmentManager().getFragments().get(0).getView().findViewById(ResourceIds.srl_layout);
        // autoRefresh starts a pull; idling one second lets its delayed reload run, and the result
        // must still be narrowed by the search text.
        refresh.autoRefresh();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals("[高血压防治指南]", titles(screen, 0, 1).toString());
    }
}
