/*
 * Exercises the message hub, the comment-message list and the clear icon against TestBackend with
 * user 10002 signed in. The hub reads its unread counts when it shows, so the tests cycle the
 * ActivityController through pause and resume to make it read again after the server changes. The
 * badges fill in asynchronously, so every check first polls their visibility. Reading the comment
 * list marks answers read on the server, and the clear icon marks every box read. An answer's
 * comment icon opens a web page whose query carries the reply id and the operation.
 */
package cn.dorvebex.medkb.account;

import static cn.dorvebex.medkb.Screens.touch;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import app.res.ResourceIds;
import cn.dorvebex.medkb.TestBackend;
import cn.dorvebex.medkb.account.activity.CommentMessagesActivity;
import cn.dorvebex.medkb.account.activity.UserMessageActivity;
import cn.dorvebex.medkb.ui.activity.MainActivity;
import com.quick.jsbridge.bean.QuickBean;

/** The messages hub opened from the main screen's message icon, its unread counts and a list read from it. */
@RunWith(RobolectricTestRunner.class)
public class UserMessageTest {

    /**
     * A fresh backend per test, which the test seeds and inspects through server.store.
     */
    @Rule
    public TestBackend backend = new TestBackend();

    // An answer to the user's question and a new follower show as unread; opening the answers clears
    // that count when the hub shows again, the follower's stays
    @Test
    public void unreadCountsAndReadingTheAnswers() {
        backend.signIn("10002");
        // User 10001 follows 10002 through attention_id, which is what makes the signed-in user's
        // fans badge read 1.
        JsonObject follow = new JsonObject();
        follow.addProperty("user_id", "10001");
        follow.addProperty("attention_id", "10002");
        backend.server.store.list("topics", "user_follows").add(follow);

        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(ResourceIds.img_message).performClick();
        Intent open = shadowOf(main).getNextStartedActivity();
        assertEquals(UserMessageActivity.class.getName(), open.getComponent().getClassName());

        // Kept as a controller rather than just the activity, so the test can pause and resume the
        // hub later and make it read its counts again.
        ActivityController<UserMessageActivity> hub = Robolectric.buildActivity(UserMessageActivity.class, open).setup();
        View comments = hub.get().findViewById(ResourceIds.layout_msg_cnt_comment);
        // The counts come from an async call. Once the comment badge is visible, the answer has
        // arrived and both text views can be read.
        TestBackend.await(() -> comments.getVisibility() == View.VISIBLE);
        assertEquals("1", ((TextView) hub.get().findViewById(ResourceIds.tv_msg_cnt_comment)).getText().toString());
        assertEquals("1", ((TextView) hub.get().findViewById(ResourceIds.tv_msg_cnt_fans)).getText().toString());

        // touch finds the view showing "评论" in the window and taps it, which starts
        // CommentMessagesActivity.
        touch(hub.get().getWindow().getDecorView(), "评论");
        Intent list = shadowOf(hub.get()).getNextStartedActivity();
        CommentMessagesActivity answers = Robolectric.buildActivity(CommentMessagesActivity.class, list).setup().get();
        RecyclerView rows = answers.findViewById(ResourceIds.rv_list_comment);
        // Building the list screen and waiting for its single row is the step that marks the
        // answer read on the server.
        TestBackend.await(() -> rows.getAdapter() != null && rows.getAdapter().getItemCount() == 1);

        // After the resume, the comment badge must go GONE. Idling the looper lets pending posts
        // land before the fans badge is checked, and that badge must stay VISIBLE because reading
        // answers leaves followers unread.
        hub.pause().resume();
        TestBackend.await(() -> comments.getVisibility() == View.GONE);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, hub.get().findViewById(ResourceIds.layout_msg_cnt_fans).getVisibility());
    }

    // an answer's comment icon opens the answer's page by its id, with the comment input asked for
    @Test
    public void theCommentIconOpensTheAnswerWithTheInput() {
        backend.signIn("10002");
        // Built with no intent; the list loads for whichever user is signed in.
        CommentMessagesActivity answers = Robolectric.buildActivity(CommentMessagesActivity.class).setup().get();
        RecyclerView rows = answers.findViewById(ResourceIds.rv_list_comment);
        TestBackend.await(() -> rows.findViewHolderForAdapterPosition(0) != null);
        rows.findViewHolderForAdapterPosition(0).itemView.findViewById(ResourceIds.img_comment).performClick();
        Intent page = shadowOf(answers).getNextStartedActivity();
        // The page address travels in a serialized QuickBean under "bean". Parsing it as a Uri
        // lets each query parameter be checked separately.
        Uri url = Uri.parse(((QuickBean) page.getSerializableExtra("bean")).pageUrl);
        // Only checks that reply_id is all digits, not that it is a particular id.
        assertEquals(true, url.getQueryParameter("reply_id").matches("[0-9]+"));
        // The expected operate value includes the single quotes.
        assertEquals("'comment_input'", url.getQueryParameter("operate"));
    }

    // the clear icon marks every box read on the server: shown again, the hub has no counts
    @Test
    public void theClearIconMarksEveryBoxRead() {
        backend.signIn("10002");
        ActivityController<UserMessageActivity> hub = Robolectric.buildActivity(UserMessageActivity.class).setup();
        View system = hub.get().findViewById(ResourceIds.layout_msg_cnt);
        View answers = hub.get().findViewById(ResourceIds.layout_msg_cnt_comment);
        // Both badges must be visible first, so the later GONE checks prove the clear changed
        // something.
        TestBackend.await(() -> system.getVisibility() == View.VISIBLE && answers.getVisibility() == View.VISIBLE);

        hub.get().findViewById(ResourceIds.img_clear).performClick();
        // Polls the server's read record for user 10002 until its "system" field holds the value
        // the test expects, which shows the clear request has landed.
        TestBackend.await(() -> backend.server.store.find("messages", "read", "user_id", "10002").get("system").getAsInt() == 2);
        // The resume makes the hub fetch its counts again, now after the server marked every box
        // read.
        hub.pause().resume();
        TestBackend.await(() -> system.getVisibility() == View.GONE && answers.getVisibility() == View.GONE);
        assertEquals(View.GONE, system.getVisibility());
        assertEquals(View.GONE, answers.getVisibility());
    }
}
