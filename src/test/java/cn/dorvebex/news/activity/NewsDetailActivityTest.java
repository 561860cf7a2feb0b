/*
 * Opens NewsDetailActivity on the seeded article 5001 and checks what it loads into its WebView,
 * what it writes to the TestBackend store, and how its collect, text-size, comment, reply, share
 * and page-bridge actions behave. open starts the screen with the home feed's extras and returns
 * only once the comment count has text. web and commentCount read views back by id. Page content
 * is read from the WebView shadow's last loadDataWithBaseURL, and script calls from its last
 * loaded URL. Server effects are awaited in the store lists browse_history, collections, comments
 * and share_logs.
 */
package cn.dorvebex.news.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import app.res.DrawableIds;
import app.res.ResourceIds;
import app.storage.PrefsStore;
import cn.dorvebex.android.account.model.DorvebexUser;
import cn.dorvebex.android.common.util.TextSizeUtils;
import cn.dorvebex.medkb.Screens;
import cn.dorvebex.medkb.account.activity.HomePageActivity;
import cn.dorvebex.medkb.TestBackend;

/**
 * The article screen as the home feeds start it (content_id, article_type, source), against the seeded article 5001.
 * The WebView runs no script: the tests read the page the screen loaded and the javascript: calls it made.
 */
@RunWith(RobolectricTestRunner.class)
public class NewsDetailActivityTest {

    @Rule
    public TestBackend backend = new TestBackend();

    private NewsDetailActivity open(long contentId) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), NewsDetailActivity.class);
        intent.putExtra("content_id", contentId);
        intent.putExtra("article_type", "research");
        intent.putExtra("source", "home");
        NewsDetailActivity activity = Robolectric.buildActivity(NewsDetailActivity.class, intent).setup().get();
        // The count text stays empty until the screen's first comment load fills it, so waiting on
        // it means no test reads a half-loaded screen.
        TestBackend.await(() -> !commentCount(activity).isEmpty());
        return activity;
    }

    private static WebView web(NewsDetailActivity activity) {
        return activity.findViewById(ResourceIds.wv_content);
    }

    private static String commentCount(NewsDetailActivity activity) {
        return ((TextView) activity.findViewById(ResourceIds.tv_comment_count)).getText().toString();
    }

    @Test
    public void theArticleIsRenderedWithRelatedReadingItsAdAndTheBrowseRecordIsSent() {
        backend.signIn("10001");
        JsonObject article = backend.server.store.find("news", "articles", "contentid", "5001");
        // The appended image URL contains "$2". The assertion below checks that it comes back
        // literally with the onclick added, where a regex replacement string would read "$2" as a
        // group reference.
        article.addProperty("content", article.get("content").getAsString() + "<p><img src=\"https://images.example/n/5001-$2.jpg\"/></p>");
        NewsDetailActivity activity = open(5001);

        String page = shadowOf(web(activity)).getLastLoadDataWithBaseURL().data;
        assertTrue(page, page.contains("降压目标一般为 130/80 mmHg"));
        assertTrue(page, page.contains("医学期刊"));
        // Each img gets onclick='openImage(this.src)' inserted before its closing slash.
        assertTrue(page, page.contains("onclick='openImage(this.src)'"));
        assertTrue(page, page.contains("<img src=\"https://images.example/n/5001-$2.jpg\" onclick='openImage(this.src)' />"));
        assertTrue(page, page.contains("慢性心衰诊疗指南解读"));
        assertEquals("高血压合并糖尿病患者的降压目标", ((TextView) activity.findViewById(ResourceIds.tv_title)).getText().toString());
        // The browse record is sent apart from the render, hence the wait. Its JSON must hold the
        // quoted user id, the quoted article id and the title.
        TestBackend.await(() -> backend.server.store.list("news", "browse_history").size() > 0);
        String record = backend.server.store.list("news", "browse_history").get(0).toString();
        assertTrue(record, record.contains("\"10001\"") && record.contains("\"5001\"") && record.contains("高血压合并糖尿病患者的降压目标"));

        // the page has loaded: the screen fills its ad and related-reading slots
        shadowOf(web(activity)).getWebViewClient().onPageFinished(web(activity), null);
        // Calling onPageFinished on the shadow's client starts the slot filling. The ad call is
        // the last URL right away, while setRelateList replaces it later and so is awaited.
        assertTrue(shadowOf(web(activity)).getLastLoadedUrl().startsWith("javascript:setDeatilAd("));
        assertTrue(shadowOf(web(activity)).getLastLoadedUrl().contains("https://images.example/ad/801.jpg"));
        TestBackend.await(() -> shadowOf(web(activity)).getLastLoadedUrl().startsWith("javascript:setRelateList("));
        String related = shadowOf(web(activity)).getLastLoadedUrl();
        assertTrue(related, related.contains("心房颤动抗凝治疗新进展") && related.contains("慢性心衰诊疗指南解读"));
    }

    @Test
    public void collectingAndTheChosenTextSizeAreKept() {
        backend.signIn("10001");
        NewsDetailActivity activity = open(5001);

        ImageView collect = activity.findViewById(ResourceIds.iv_collect);
        // The icon is read back by the drawable resource it was created from. It changes only
        // after the server answers, so both states are awaited.
        Screens.touch(collect);
        TestBackend.await(() -> collect.getDrawable() != null && shadowOf(collect.getDrawable()).getCreatedFromResId() == DrawableIds.learning_toolbar_collected);
        // The collection entry stores the article id 5001 in its id field.
        assertEquals("5001", backend.server.store.list("news", "collections").get(0).getAsJsonObject().get("id").getAsString());
        collect.performClick();
        TestBackend.await(() -> collect.getDrawable() != null && shadowOf(collect.getDrawable()).getCreatedFromResId() == DrawableIds.learning_toolbar_collect_n);
        assertEquals(0, backend.server.store.list("news", "collections").size());
        // the page's own collect button goes through the bridge the same way
        activity.new JsBridge(activity).goMark();
        // goMark toggles the same collection. The first call collects again and reports back
        // through javascript:afterCollect(1); the second removes it.
        TestBackend.await(() -> "javascript:afterCollect(1)".equals(shadowOf(web(activity)).getLastLoadedUrl()));
        assertEquals(1, backend.server.store.list("news", "collections").size());
        activity.new JsBridge(activity).goMark();
        TestBackend.await(() -> backend.server.store.list("news", "collections").size() == 0);

        Screens.touch(activity.findViewById(ResourceIds.iv_header_menu_btn));
        Dialog dialog = ShadowDialog.getLatestDialog();
        SeekBar seekBar = dialog.findViewById(ResourceIds.sbar_text_size);
        // Bar position 4 is saved as level 5: the stored text size parses to one more than the bar
        // position.
        seekBar.setProgress(4);
        // setProgress does not call onStopTrackingTouch, so the test calls it through the shadow's
        // listener as a finished drag would.
        shadowOf(seekBar).getOnSeekBarChangeListener().onStopTrackingTouch(seekBar);
        dialog.findViewById(ResourceIds.btn_ok).performClick();
        assertEquals(5, TextSizeUtils.parseTextSizeLevel(PrefsStore.userSetting.getString("user_content_text_size", "")));
        // After OK, the page is told to reapply the text size through javascript:setTextSize().
        assertEquals("javascript:setTextSize()", shadowOf(web(activity)).getLastLoadedUrl());
    }

    @Test
    public void commentingNeedsALoginThenTheCommentIsStoredAndCounted() {
        // No signIn has run yet, so this screen has no user.
        NewsDetailActivity loggedOut = open(5001);
        Screens.touch(loggedOut.getWindow().getDecorView(), "写评论");
        Intent login = shadowOf(loggedOut).getNextStartedActivity();
        // The started intent is only checked to exist, and no comment reaches the store.
        assertNotNull(login);
        assertTrue(backend.server.store.list("news", "comments").isEmpty());
        // a link in the article asks for the login too, and the WebView stays on the article
        assertTrue(shadowOf(web(loggedOut)).getWebViewClient().shouldOverrideUrlLoading(web(loggedOut), "https://other.example/page"));
        // Returning true keeps the WebView on the article, and a screen is started again for the
        // link.
        assertNotNull(shadowOf(loggedOut).getNextStartedActivity());

        backend.signIn("10001");
        NewsDetailActivity activity = open(5001);
        // The article shows "0" before any comment is posted.
        assertEquals("0", commentCount(activity));
        Screens.touch(activity.getWindow().getDecorView(), "写评论");
        ((android.widget.EditText) ShadowDialog.getLatestDialog().findViewById(ResourceIds.et_comment)).setText("  目标值写得很清楚  ");
        ShadowDialog.getLatestDialog().findViewById(ResourceIds.tv_reply).performClick();

        TestBackend.await(() -> "1".equals(commentCount(activity)));
        assertEquals("1", commentCount(activity));
        // The surrounding spaces of the typed text are gone in the stored content.
        assertEquals("目标值写得很清楚",
                backend.server.store.list("news", "comments").get(0).getAsJsonObject().get("content").getAsString());
    }

    // a reply goes under its comment; the next 写评论 is a comment of its own; a reply the server refuses stays open
    @Test
    public void aReplyGoesUnderItsCommentTheNextCommentStandsAloneAndARefusedReplyStaysOpen() {
        CommentReplyListActivityTest.stored(backend, 1, 0, "10002", "降压目标写得清楚");
        backend.signIn("10001");
        NewsDetailActivity activity = open(5001);
        // iv_more_action is the ⋯ of the first comment row, which exists only once the comment
        // list has bound a row.
        TestBackend.await(() -> activity.findViewById(ResourceIds.iv_more_action) != null);
        send(activity, true, "同意");
        TestBackend.await(() -> backend.server.store.list("news", "comments").size() == 2);
        // The reply's parent_id is the seeded comment's id 1.
        assertEquals("1", backend.server.store.list("news", "comments").get(1).getAsJsonObject().get("parent_id").getAsString());

        send(activity, false, "另一条看法");
        TestBackend.await(() -> backend.server.store.list("news", "comments").size() == 3);
        JsonObject second = backend.server.store.list("news", "comments").get(2).getAsJsonObject();
        assertEquals("另一条看法", second.get("content").getAsString());
        // parent_id "0" means the second 写评论 posted a top-level comment rather than another reply
        // to comment 1.
        assertEquals("0", second.get("parent_id").getAsString());

        // the comment is deleted on the server before the reply reaches it
        JsonArray comments = backend.server.store.list("news", "comments");
        // list returns the store's own array, so removing in place empties the server's comments
        // before the reply is sent.
        while (comments.size() > 0) {
            comments.remove(0);
        }
        send(activity, true, "补充一点");
        View root = activity.getWindow().getDecorView();
        TestBackend.await(() -> Screens.find(root, "评论不存在") != null);
        // The refused reply leaves its dialog showing with the typed text kept, while 评论不存在
        // appears on the screen.
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertEquals("补充一点", ((EditText) ShadowDialog.getLatestDialog().findViewById(ResourceIds.et_comment)).getText().toString());
    }

    // twelve comments: the article shows ten, and scrolling to the end brings the other two once
    @Test
    public void scrollingToTheEndLoadsTheNextPageOfComments() {
        for (int i = 1; i <= 12; i++) {
            CommentReplyListActivityTest.stored(backend, i, 0, "10002", "评论" + i);
        }
        backend.signIn("10001");
        NewsDetailActivity activity = open(5001);
        RecyclerView list = activity.findViewById(ResourceIds.recyclerview);
        // The adapter is set only after the first load, so the wait also checks that it is
        // non-null.
        TestBackend.await(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 10);
        assertEquals(10, list.getAdapter().getItemCount());
        androidx.core.widget.NestedScrollView scroll = activity.findViewById(ResourceIds.scroll_view);
        // Child height minus the view height is the largest scroll offset; for example, 3000 minus
        // 800 scrolls to 2200, the bottom.
        scroll.scrollTo(0, scroll.getChildAt(0).getMeasuredHeight() - scroll.getMeasuredHeight());
        TestBackend.await(() -> list.getAdapter().getItemCount() > 10);
        assertEquals(12, list.getAdapter().getItemCount());
    }

    /** Writes text in the comment box: a reply through the first comment's ⋯ and 回复, or a comment through 写评论. */
    private static void send(NewsDetailActivity activity, boolean reply, String text) {
        if (reply) {
            activity.findViewById(ResourceIds.iv_more_action).performClick();
            // Lets 300 ms of main-looper time pass, so the dialog opened by ⋯ is the latest one
            // when 回复 is searched for.
            shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(300));
            Screens.touch(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "回复");
        } else {
            Screens.touch(activity.getWindow().getDecorView(), "写评论");
        }
        ((EditText) ShadowDialog.getLatestDialog().findViewById(ResourceIds.et_comment)).setText(text);
        ShadowDialog.getLatestDialog().findViewById(ResourceIds.tv_reply).performClick();
    }

    @Test
    public void sharingInTheShareActivityEarnsMailiOnceAndLeavesActivityMode() {
        backend.signIn("10001");
        NewsDetailActivity activity = open(5001);
        // The share-activity tip appears only after setup, so the share below happens while it
        // shows.
        TestBackend.await(() -> activity.findViewById(ResourceIds.iv_share_activity_tip).getVisibility() == View.VISIBLE);
        // the text-size sheet, opened and closed first, leaves the share as it was
        activity.findViewById(ResourceIds.iv_header_menu_btn).performClick();
        ShadowDialog.getLatestDialog().findViewById(ResourceIds.btn_cancel).performClick();

        Screens.touch(activity.findViewById(ResourceIds.iv_share));
        GridView options = ShadowDialog.getLatestDialog().findViewById(ResourceIds.gv_share);
        // Picks position 1 of the share grid, with no item view passed.
        options.performItemClick(null, 1, 1);

        TestBackend.await(() -> activity.findViewById(ResourceIds.iv_share_activity_tip).getVisibility() == View.GONE);
        // The first share log earns 5 maili, and the tip is hidden once it is stored.
        assertEquals(5, backend.server.store.list("news", "share_logs").get(0).getAsJsonObject().get("maili").getAsInt());
        // The per-user key for 10001 now holds a value ending in _15.
        assertTrue(PrefsStore.appConfig.getString("is_share_activity_add_maili_10001", "").endsWith("_15"));

        // a second share in the same activity earns nothing more
        activity.findViewById(ResourceIds.iv_share).performClick();
        View sheet = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        // The sheet's options fill in after it opens, so 微信 is awaited before it is touched.
        TestBackend.await(() -> Screens.find(sheet, "微信") != null);
        Screens.touch(sheet, "微信");
        TestBackend.await(() -> backend.server.store.list("news", "share_logs").size() == 2);
        // The second share log is stored with maili 0.
        assertEquals(0, backend.server.store.list("news", "share_logs").get(1).getAsJsonObject().get("maili").getAsInt());
    }

    // the page's taps reach the screen through its bridge, on the bridge's own thread
    @Test
    public void thePagesBridgeOpensAnAuthorsHomeAndTheMoreSubjectsSheet() throws InterruptedException {
        backend.signIn("10001");
        NewsDetailActivity activity = open(5001);
        // The bridge is read back from the WebView shadow by the name jsbridge, under which it was
        // registered.
        NewsDetailActivity.JsBridge bridge = (NewsDetailActivity.JsBridge) shadowOf(web(activity)).getJavascriptInterface("jsbridge");

        // Both calls are made from a separate thread and joined; the main looper is then drained
        // so anything the bridge posted to the main thread has run.
        Thread page = new Thread(() -> {
            bridge.goAccountHome(10002, "王医生", "");
            bridge.expandMoreSubject();
        });
        page.start();
        page.join();
        shadowOf(android.os.Looper.getMainLooper()).idle();

        Intent home = shadowOf(activity).getNextStartedActivity();
        assertEquals(HomePageActivity.class.getName(), home.getComponent().getClassName());
        assertEquals(10002, ((DorvebexUser) home.getSerializableExtra("user_info")).userid);
        // The newest dialog is the more-subjects sheet, recognised by its lv_expand_more_list.
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertNotNull(ShadowDialog.getLatestDialog().findViewById(ResourceIds.lv_expand_more_list));
    }
}
