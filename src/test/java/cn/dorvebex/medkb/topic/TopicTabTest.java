/*
 * Checks the topic tab end to end by running MainActivity in Robolectric against the TestBackend
 * rule's server store. Each test signs in a user, starts the activity, clicks the tv_htq view and
 * finds the TopicFragment with shown. It then waits on a condition over a list's adapter and reads
 * rows that firstRow lays out. After a click it checks either the screen or a record in
 * backend.server.store.
 */
package cn.dorvebex.medkb.topic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import java.time.Duration;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import app.res.ResourceIds;
import cn.dorvebex.medkb.Screens;
import cn.dorvebex.medkb.TestBackend;
import cn.dorvebex.medkb.topic.fragment.TopicRecommendFragment;
import cn.dorvebex.medkb.ui.activity.MainActivity;
import cn.dorvebex.medkb.ui.fragment.TopicFragment;

/** The 话题圈 tab of the main screen. */
@RunWith(RobolectricTestRunner.class)
public class TopicTabTest {

    @Rule
    public TestBackend backend = new TestBackend();

    /**
     * Returns the first fragment of the given class in list order, or null when none matches; only
     * the first test asserts the result is not null.
     */
    private static <T extends Fragment> T shown(java.util.List<Fragment> fragments, Class<T> type) {
        for (Fragment f : fragments) {
            if (type.isInstance(f)) return type.cast(f);
        }
        return null;
    }

    private static View firstRow(RecyclerView list) {
        // A fixed, exact 1080 by 1920 pass makes the RecyclerView create its row views even if the
        // window has not laid it out. Child 0 is then the top visible row, which is adapter
        // position 0 while the list is unscrolled, and null when the list is empty.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        return list.getChildAt(0);
    }

    // The tab shows the topics the user follows and the recommended feed, newest first; a like is kept
    @Test
    public void topicTabShowsFollowedTopicsAndTheRecommendedFeed() {
        backend.signIn("10001");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();

        main.findViewById(ResourceIds.tv_htq).performClick();
        TopicFragment tab = shown(main.getSupportFragmentManager().getFragments(), TopicFragment.class);
        assertNotNull(tab);
        RecyclerView followed = tab.getView().findViewById(ResourceIds.rv_list_concerned_topic);
        TestBackend.await(() -> followed.getAdapter().getItemCount() == 1);
        assertEquals("心血管", ((TextView) firstRow(followed).findViewById(ResourceIds.tv_title)).getText().toString());

        TopicRecommendFragment feed = shown(tab.getChildFragmentManager().getFragments(), TopicRecommendFragment.class);
        RecyclerView posts = feed.getView().findViewById(ResourceIds.rv_list);
        // The null check keeps the condition from throwing before the feed has attached an
        // adapter; the followed list's wait has no such check.
        TestBackend.await(() -> posts.getAdapter() != null && posts.getAdapter().getItemCount() == 3);
        assertEquals(3, posts.getAdapter().getItemCount());
        // the newest post is the user's own, which the feed names 我
        assertEquals("我", ((TextView) firstRow(posts).findViewById(ResourceIds.tv_name)).getText().toString());

        // a like on it is kept on the server
        firstRow(posts).findViewById(ResourceIds.layout_like).performClick();
        // The like is checked in the store, not on screen: find returns the topics/posts record
        // whose content_id is 9002, the post the test treats as the first row, and the wait ends
        // once its like_counts reads 2.
        TestBackend.await(() -> backend.server.store.find("topics", "posts", "content_id", "9002").get("like_counts").getAsInt() == 2);
        assertEquals(2, backend.server.store.find("topics", "posts", "content_id", "9002").get("like_counts").getAsInt());
    }

    // A user in no topic gets the recommendations six at a time. After 换一批 and a pull the first six show again,
    // and following a card there changes that card.
    @Test
    public void afterAnotherBatchAndAPullAFollowChangesTheCardShown() {
        backend.signIn("10002");
        JsonArray groups = backend.server.store.list("topics", "groups");
        // Four deep copies of the first group, with group_id 90 to 93 and names 话题0 to 话题3, are
        // added before the activity starts, so its first load sees them; deepCopy keeps these
        // edits off the first group itself.
        for (int i = 0; i < 4; i++) {
            JsonObject more = groups.get(0).getAsJsonObject().deepCopy();
            more.addProperty("group_id", 90 + i);
            more.addProperty("group_name", "话题" + i);
            groups.add(more);
        }
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(ResourceIds.tv_htq).performClick();
        TopicFragment tab = shown(main.getSupportFragmentManager().getFragments(), TopicFragment.class);
        RecyclerView cards = tab.getView().findViewById(ResourceIds.rv_list_topic);
        TestBackend.await(() -> cards.getAdapter().getItemCount() == 6);
        Screens.touch(tab.getView(), "换一批");
        // Six cards at first and a single card after 换一批 means the test expects seven
        // recommendable groups in all.
        assertEquals(1, cards.getAdapter().getItemCount());

        SmartRefreshLayout refresh = tab.getView().findViewById(ResourceIds.srl_layout);
        refresh.autoRefresh();
        // Advancing the main looper by one second lets the refresh animation run before the reload
        // that the next wait depends on.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        TestBackend.await(() -> cards.getAdapter().getItemCount() == 6);
        TextView attention = firstRow(cards).findViewById(ResourceIds.tv_attention);
        attention.performClick();
        // Both parts must hold at once: the count staying at six while the first card now reads
        // 已关注 shows the followed card changed in place rather than being removed.
        TestBackend.await(() -> cards.getAdapter().getItemCount() == 6 && "已关注".contentEquals(
                ((TextView) firstRow(cards).findViewById(ResourceIds.tv_attention)).getText()));
        assertEquals(6, cards.getAdapter().getItemCount());
        assertEquals("已关注", ((TextView) firstRow(cards).findViewById(ResourceIds.tv_attention)).getText().toString());
    }
}
