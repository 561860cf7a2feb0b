/*
 * Runs DeleteCommentTask, LikeCommentTask and ReportCommentTask one at a time against the
 * in-memory store of the TestBackend rule, then reads that store directly. stored seeds a comment
 * and returns the same JsonObject it adds to news/comments, so likes the server records show up
 * through that reference. find looks a comment up by its comment_id string. run blocks until a
 * task's status is FINISHED, so each assertion after it sees the completed server call.
 */
package cn.dorvebex.news;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.os.AsyncTask;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.task.DeleteCommentTask;
import app.task.LikeCommentTask;
import app.task.ReportCommentTask;
import callback.JsonCallback;
import cn.dorvebex.medkb.TestBackend;
import cn.dorvebex.news.model.Comment;

/**
 * The comment tasks as the article and reply screens start them, against the stored comments: a user deletes only
 * their own comment (its replies go with it), a like is taken back by the "cancel" the screens send for a liked
 * comment, a report is stored with the remark the user wrote.
 */
@RunWith(RobolectricTestRunner.class)
public class CommentRulesTest {

    @Rule
    public TestBackend backend = new TestBackend();

    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * parent_id is stored as a string. content_id is set only for top-level comments, meaning
     * parentId 0 on article 5001; replies get an empty content_id. The time appends the id to a
     * fixed prefix, so id 2 reads later than id 1.
     */
    private JsonObject stored(int id, int parentId, String userId) {
        JsonObject c = new JsonObject();
        c.addProperty("comment_id", id);
        c.addProperty("parent_id", String.valueOf(parentId));
        c.addProperty("content_id", parentId == 0 ? "5001" : "");
        c.addProperty("user_id", userId);
        c.addProperty("content", "评论" + id);
        c.addProperty("time", "2026-12-1" + id + " 10:00:00");
        c.add("likes", new JsonArray());
        backend.server.store.list("news", "comments").add(c);
        return c;
    }

    /**
     * The helper waits on the task status rather than a callback, because a refused delete never
     * calls back and the like tasks are given null callbacks.
     */
    private static void run(AsyncTask<Object, Void, String> task) {
        task.execute();
        TestBackend.await(() -> task.getStatus() == AsyncTask.Status.FINISHED);
    }

    private JsonObject find(int id) {
        return backend.server.store.find("news", "comments", "comment_id", String.valueOf(id));
    }

    @Test
    public void aUserDeletesOnlyTheirOwnCommentAndItsRepliesGoWithIt() {
        backend.signIn("10001");
        stored(1, 0, "10002");
        stored(2, 0, "10001");
        stored(3, 2, "10002");
        // There is one flag per delete task, set only if that task's callback fires.
        boolean[] deleted = new boolean[2];

        run(new DeleteCommentTask(context, null, 1, "info_comment", new JsonCallback() {
            @Override
            public void onResult(JSONObject json) {
                deleted[0] = true;
            }
        }));
        run(new DeleteCommentTask(context, null, 2, "info_comment", new JsonCallback() {
            @Override
            public void onResult(JSONObject json) {
                deleted[1] = true;
            }
        }));

        // Comment 1 belongs to 10002, not the signed-in 10001, so its delete never calls back and
        // the comment stays stored.
        assertFalse(deleted[0]);
        assertNotNull(find(1));
        assertTrue(deleted[1]);
        assertNull(find(2));
        // Comment 3 is another user's reply under comment 2, yet it is removed along with its
        // parent.
        assertNull(find(3));
    }

    @Test
    public void aLikedCommentsCancelTakesTheLikeBack() {
        backend.signIn("10001");
        JsonObject c = stored(4, 0, "10002");

        run(new LikeCommentTask(context, null, "research", Comment.SUPPORT_TYPE_ADD, 4, null));
        assertEquals(1, c.getAsJsonArray("likes").size());
        // A second ADD from the same user still leaves one like, so a user's like is not counted
        // twice.
        run(new LikeCommentTask(context, null, "research", Comment.SUPPORT_TYPE_ADD, 4, null));
        assertEquals(1, c.getAsJsonArray("likes").size());
        // CANCEL removes this user's like and returns the array to empty.
        run(new LikeCommentTask(context, null, "research", Comment.SUPPORT_TYPE_CANCEL, 4, null));
        assertEquals(0, c.getAsJsonArray("likes").size());
    }

    @Test
    public void aReportIsStoredWithTheReasonAndTheUsersRemark() {
        backend.signIn("10001");
        stored(5, 0, "10002");
        // The report task takes a Comment model rather than an id. Only commentid and content are
        // filled, and the stored report holds comment_id as the string "5".
        Comment comment = new Comment();
        comment.commentid = 5;
        comment.content = "评论5";

        // The third argument is stored as complaint and the fourth as complaints_reason. user_id
        // comes from the signed-in session, not from the comment.
        run(new ReportCommentTask(context, 1, comment, "广告", "反复发同一条", null));

        JsonObject report = backend.server.store.list("news", "reports").get(0).getAsJsonObject();
        assertEquals("5", report.get("comment_id").getAsString());
        assertEquals("广告", report.get("complaint").getAsString());
        assertEquals("反复发同一条", report.get("complaints_reason").getAsString());
        assertEquals("10001", report.get("user_id").getAsString());
    }
}
