/*
 * Drives CommentReplyListActivity under Robolectric against comments seeded in the TestBackend
 * store, and checks what the thread loads, posts, reports, opens and broadcasts. stored is static
 * and package-visible so NewsDetailActivityTest seeds its comments the same way. openThread builds
 * the minimal intent for a thread on comment 1. Replies arrive from background loads after setup,
 * so each test waits on the RecyclerView adapter's item count before it acts. Views are reached
 * either by resource id or, through Screens, by the text they display. The h800dp qualifier gives
 * enough height for reply rows to be laid out and found by text.
 */
package cn.dorvebex.news.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import app.res.ResourceIds;
import cn.dorvebex.android.account.model.DorvebexUser;
import cn.dorvebex.medkb.Screens;
import cn.dorvebex.medkb.account.activity.HomePageActivity;
import cn.dorvebex.medkb.TestBackend;
import cn.dorvebex.news.model.Comment;
import cn.dorvebex.news.model.News;

/**
 * The reply thread as the comment list's reply count opens it: the stored replies of the comment, a new reply, a
 * reply's report, the commenter's homepage, and the COMMENT_CHANGED broadcast the article screen counts when the
 * thread closes.
 */
@RunWith(RobolectricTestRunner.class)
public class CommentReplyListActivityTest {

    @Rule
    public TestBackend backend = new TestBackend();

    /** A comment (parent 0, on article 5001) or a reply stored on the server. */
    static void stored(TestBackend backend, int id, int parentId, String userId, String content) {
        JsonObject c = new JsonObject();
        c.addProperty("comment_id", id);
        c.addProperty("parent_id", String.valueOf(parentId));
        c.addProperty("content_id", parentId == 0 ? "5001" : "");
        c.addProperty("user_id", userId);
        c.addProperty("content", content);
        // The id is appended to a fixed time prefix, so single-digit ids read as later times in id
        // order. The resort test relies on this to place 同意 (id 2) before 补充一点 (id 3) under 最早.
        c.addProperty("time", "2026-12-1" + id + " 10:00:00");
        c.add("likes", new JsonArray());
        backend.server.store.list("news", "comments").add(c);
    }

    // opened without a network, the thread has not loaded: the sort button and the commenter's area do nothing
    @Test
    public void offlineTheSortButtonAndTheCommenterDoNothing() {
        backend.signIn("10001");
        ConnectivityManager network = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // Clearing the active network info makes the connectivity manager report no network, so
        // the screen has loaded no thread when the taps below happen.
        shadowOf(network).setActiveNetworkInfo(null);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CommentReplyListActivity.class);
        intent.putExtra("content_id", 5001L);
        intent.putExtra("comment_id", 1L);
        CommentReplyListActivity activity = Robolectric.buildActivity(CommentReplyListActivity.class, intent).setup().get();
        activity.findViewById(ResourceIds.tv_sort).performClick();
        activity.findViewById(ResourceIds.layout_user).performClick();
        // The check covers started activities only: null means neither the sort tap nor the
        // commenter tap launched a screen.
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    @Config(qualifiers = "h800dp") // the thread's header leaves the replies below a small default screen
    public void aReplyIsStoredShownInTheThreadAndCountedBackOnTheArticle() {
        stored(backend, 1, 0, "10002", "降压目标写得清楚");
        stored(backend, 2, 1, "10002", "同意");
        backend.signIn("10001");
        News news = new News();
        news.contentid = 5001;
        news.cat = "research";
        Comment comment = new Comment();
        comment.commentid = 1;
        comment.content = "降压目标写得清楚";
        comment.username = "王医生";
        comment.userid = 10002;
        // reply_count 1 matches the one stored reply, and the header shows it as （1） with
        // full-width parentheses.
        comment.reply_count = 1;
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CommentReplyListActivity.class);
        intent.putExtra("cat", "research");
        intent.putExtra("content_id", 5001L);
        intent.putExtra("comment_id", 1L);
        intent.putExtra("news", news);
        intent.putExtra("article_type", "research");
        intent.putExtra("Comment", comment);
        ActivityController<CommentReplyListActivity> controller =
                Robolectric.buildActivity(CommentReplyListActivity.class, intent).setup();
        CommentReplyListActivity activity = controller.get();
        RecyclerView replies = activity.findViewById(ResourceIds.recyclerview);
        // The adapter holds only the replies. The parent comment appears in the header's
        // tv_content, which is why one stored reply gives a count of 1.
        TestBackend.await(() -> replies.getAdapter().getItemCount() == 1);
        assertEquals("（1）", ((TextView) activity.findViewById(ResourceIds.tv_comment_count)).getText().toString());
        assertEquals("降压目标写得清楚", ((TextView) activity.findViewById(ResourceIds.tv_content)).getText().toString());

        int[] changed = new int[1];
        // The receiver is registered before the reply is sent and adds up the data extra of every
        // COMMENT_CHANGED broadcast. The final 1 is therefore the total across all broadcasts the
        // thread sends.
        LocalBroadcastManager.getInstance(RuntimeEnvironment.getApplication()).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                changed[0] += intent.getIntExtra("data", 0);
            }
        }, new IntentFilter("cn.dorvebex.android.broadcast.COMMENT_CHANGED"));
        // tv_comment opens the input dialog. et_comment and tv_reply are then looked up in that
        // latest dialog, not in the activity.
        activity.findViewById(ResourceIds.tv_comment).performClick();
        ((android.widget.EditText) ShadowDialog.getLatestDialog().findViewById(ResourceIds.et_comment)).setText("补充一点");
        ShadowDialog.getLatestDialog().findViewById(ResourceIds.tv_reply).performClick();

        TestBackend.await(() -> replies.getAdapter().getItemCount() == 2);
        assertEquals(2, replies.getAdapter().getItemCount());
        // The new reply is stored under comment_id 3, after the two seeded ids, with the text
        // exactly as typed.
        assertEquals("补充一点", backend.server.store.find("news", "comments", "comment_id", "3").get("content").getAsString());

        // another user's reply is reported under its own id
        Screens.touch(activity.getWindow().getDecorView(), "同意");
        // Touching the reply's text opens its action dialog. Each following step searches
        // whichever dialog is newest, so 举报, the 广告软文 reason and 提交 are found in turn.
        Screens.touch(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "举报");
        Screens.touch(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "广告软文");
        Screens.touch(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "提交");
        TestBackend.await(() -> backend.server.store.list("news", "reports").size() == 1);
        // The report carries id 2, the reply 同意, not its parent comment 1.
        assertEquals("2", backend.server.store.list("news", "reports").get(0).getAsJsonObject().get("comment_id").getAsString());
        // the commenter's name opens the commenter's homepage
        Screens.touch(activity.getWindow().getDecorView(), "王医生");
        // Touching the commenter's name in the header starts HomePageActivity with a DorvebexUser
        // whose userid is the comment's 10002.
        Intent home = shadowOf(activity).getNextStartedActivity();
        assertEquals(HomePageActivity.class.getName(), home.getComponent().getClassName());
        assertEquals(10002, ((DorvebexUser) home.getSerializableExtra("user_info")).userid);
        // Closing the activity is what leads to the broadcast; the sum is awaited rather than read
        // at once.
        controller.pause().stop().destroy();
        TestBackend.await(() -> changed[0] != 0);
        assertEquals(1, changed[0]);
    }

    // a reply of a user the server has no name for shows "匿名"; resorted into a row that showed a named reply, it
    // opens no homepage
    /** The thread of comment 1 on article 5001, opened from the comment list's reply count. */
    private static CommentReplyListActivity openThread(int replyCount) {
        // Only commentid and reply_count are set. Unlike the posting test, no news, cat or
        // article_type extras are passed.
        Comment comment = new Comment();
        comment.commentid = 1;
        comment.reply_count = replyCount;
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CommentReplyListActivity.class);
        intent.putExtra("content_id", 5001L);
        intent.putExtra("comment_id", 1L);
        intent.putExtra("Comment", comment);
        return Robolectric.buildActivity(CommentReplyListActivity.class, intent).setup().get();
    }

    // twelve replies: the thread shows ten, and scrolling to the end brings the other two once
    @Test
    public void scrollingToTheEndLoadsTheNextPageOfReplies() {
        stored(backend, 1, 0, "10002", "降压目标写得清楚");
        for (int i = 0; i < 12; i++) {
            stored(backend, 100 + i, 1, "10002", "回复" + i);
        }
        backend.signIn("10001");
        CommentReplyListActivity activity = openThread(12);
        RecyclerView replies = activity.findViewById(ResourceIds.recyclerview);
        // Twelve replies are stored but ten arrive first, which is the first page.
        TestBackend.await(() -> replies.getAdapter().getItemCount() == 10);
        assertEquals(10, replies.getAdapter().getItemCount());
        // Scrolls to the last loaded row and drains the main looper so layout completes, then
        // reports the idle scroll state directly, which is what makes the next page load.
        replies.scrollToPosition(9);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        replies.onScrollStateChanged(RecyclerView.SCROLL_STATE_IDLE);
        TestBackend.await(() -> replies.getAdapter().getItemCount() > 10);
        // Exactly 12 means the second page added the remaining two and no reply was added twice.
        assertEquals(12, replies.getAdapter().getItemCount());
    }

    @Test
    @Config(qualifiers = "h800dp")
    public void anAnonymousReplyOpensNoHomepageAfterTheThreadIsResorted() {
        stored(backend, 1, 0, "10002", "降压目标写得清楚");
        stored(backend, 2, 1, "10002", "同意");
        // User 99999 has no name on the server, so this reply shows as 匿名.
        stored(backend, 3, 1, "99999", "补充一点");
        backend.signIn("10001");
        CommentReplyListActivity activity = openThread(2);
        RecyclerView replies = activity.findViewById(ResourceIds.recyclerview);
        TestBackend.await(() -> replies.getAdapter().getItemCount() == 2);
        // tv_sort opens a popup window, read back through the application shadow's latest popup.
        // Choosing 最早 asks for oldest first.
        Screens.touch(activity.findViewById(ResourceIds.tv_sort));
        Screens.touch(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView(), "最早");
        android.view.View root = activity.getWindow().getDecorView();
        // The wait ends once 同意 (id 2) is laid out above 补充一点 (id 3), which is oldest-first order
        // given the seeded times.
        TestBackend.await(() -> Screens.find(root, "同意") != null
                && Screens.find(root, "同意").getTop() < Screens.find(root, "补充一点").getTop());

        Screens.touch(root, "匿名");
        // The anonymous reply now sits in a row that showed a named reply, and tapping its 匿名
        // starts nothing.
        assertNull(shadowOf(activity).getNextStartedActivity());
    }
}
