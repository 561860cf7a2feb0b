/*
 * Robolectric tests that start the topic activities with the extras the app passes, tap their
 * views, and check the TestBackend store or the activity's result, toast, dialog and finishing
 * state. start() binds the intent to the wanted activity, runs it through setup and drains the
 * main looper, so work posted during creation has run before the test reads views. laidOut() must
 * run before getChildAt is used on a list, because a list gets its rows only once it has been
 * measured and laid out. Server changes are checked through posts(), newest() and store lookups.
 * Some waits end on a condition seen from outside, such as a member record appearing or the
 * activity finishing.
 */
package cn.dorvebex.medkb.topic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.quick.jsbridge.bean.QuickBean;
import com.quick.jsbridge.bridge.JSBridge;
import com.quick.jsbridge.view.QuickWebLoader;

import java.awt.image.BufferedImage;
import java.io.File;

import javax.imageio.ImageIO;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import app.api.AppConstants;
import app.res.ResourceIds;
import app.storage.PrefsStore;
import cn.dorvebex.medkb.TestBackend;
import cn.dorvebex.medkb.topic.activity.AllTopicActivity;
import cn.dorvebex.medkb.topic.activity.ReleaseDynamicActivity;
import cn.dorvebex.medkb.topic.activity.TopicComplaintActivity;
import cn.dorvebex.medkb.topic.activity.TopicDetailActivity;

/** The topic screens started as the app starts them, tapped as a user taps them. */
@RunWith(RobolectricTestRunner.class)
public class TopicScreensTest {

    /**
     * A fresh backend per test, with seeded topic groups 11 to 13 and posts such as 9001 and 9002.
     */
    @Rule
    public TestBackend backend = new TestBackend();

    private static <T extends Activity> T start(Class<T> type, Intent intent) {
        // setClass replaces any component the intent already names, so an intent taken from
        // another activity is still bound to the given type. setup runs the activity through
        // create, start and resume, and makes it visible.
        T activity = Robolectric.buildActivity(type, intent.setClass(RuntimeEnvironment.getApplication(), type)).setup().get();
        // Runs the tasks queued on the main thread so the first requests and the screen's answers
        // to them are processed.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        return activity;
    }

    /** Lays a list out on a phone-sized area, so its rows exist to be tapped. */
    private static void laidOut(View list) {
        // EXACTLY specs force a 1080 by 1920 size whatever the list's layout params say.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
    }

    private int posts() {
        // Counts every post in the store, seed posts included.
        return backend.server.store.list("topics", "posts").size();
    }

    private JsonObject newest() {
        com.google.gson.JsonArray all = backend.server.store.list("topics", "posts");
        // The last element is the post added most recently.
        return all.get(all.size() - 1).getAsJsonObject();
    }

    // All topics shows the hot topics to a user who follows none; 关注 follows one; opened as the post
    // screen's topic picker, a row returns that topic
    @Test
    public void allTopicsFollowingAndPickingATopic() {
        // User 10002 follows no topic, so the screen shows the 2 hot topics.
        backend.signIn("10002");
        AllTopicActivity all = start(AllTopicActivity.class, new Intent().putExtra("isFirst", true));
        RecyclerView hot = all.findViewById(ResourceIds.rv_list_hot);
        TestBackend.await(() -> hot.getAdapter().getItemCount() == 2);
        laidOut(hot);
        View first = hot.getChildAt(0);
        assertEquals("心血管", ((TextView) first.findViewById(ResourceIds.tv_title)).getText().toString());
        // Taps 关注 on the first row (心血管); success is seen as a member record for 10002 appearing
        // in the store.
        first.findViewById(ResourceIds.tv_attention).performClick();
        TestBackend.await(() -> backend.server.store.find("topics", "members", "user_id", "10002") != null);
        assertEquals("11", backend.server.store.find("topics", "members", "user_id", "10002").get("group_id").getAsString());

        // from=2 opens the screen as the topic picker, which lists only the followed topic: 1 row.
        AllTopicActivity picker = start(AllTopicActivity.class, new Intent().putExtra("from", 2).putExtra("isFirst", true));
        RecyclerView followed = picker.findViewById(ResourceIds.rv_list_hot);
        TestBackend.await(() -> followed.getAdapter().getItemCount() == 1);
        laidOut(followed);
        followed.getChildAt(0).findViewById(ResourceIds.layout).performClick();
        // A picked row sets result code 2023 with the topic's name and group_id as extras.
        assertEquals(2023, shadowOf(picker).getResultCode());
        assertEquals("心血管", shadowOf(picker).getResultIntent().getStringExtra("name"));
        assertEquals(11, shadowOf(picker).getResultIntent().getIntExtra("group_id", 0));
    }

    // The topic's page shows it; 关注 follows it on the server
    @Test
    public void topicDetailShowsTheTopicAndFollowsIt() {
        backend.signIn("10002");
        // Opens topic 13's page.
        TopicDetailActivity activity = start(TopicDetailActivity.class, new Intent().putExtra("group_id", 13));
        TextView name = activity.findViewById(ResourceIds.tv_topic_name);
        TestBackend.await(() -> "消化".equals(name.getText().toString()));
        assertEquals("消化", name.getText().toString());

        // The follow is seen on the server as a member record with group_id 13 before the button
        // text is checked.
        activity.findViewById(ResourceIds.tv_attention).performClick();
        TestBackend.await(() -> backend.server.store.find("topics", "members", "user_id", "10002") != null);
        assertEquals("13", backend.server.store.find("topics", "members", "user_id", "10002").get("group_id").getAsString());
        TextView follow = activity.findViewById(ResourceIds.tv_attention);
        TestBackend.await(() -> "已关注".equals(follow.getText().toString()));
        assertEquals("已关注", follow.getText().toString());
    }

    // Following and then unfollowing a topic shows its follower count as it was
    @Test
    public void topicDetailCountsAFollowUndone() {
        backend.signIn("10002");
        TopicDetailActivity activity = start(TopicDetailActivity.class, new Intent().putExtra("group_id", 13));
        TextView count = activity.findViewById(ResourceIds.tv_attention_count);
        // The seed count of 640 must be on screen before the first tap, so the later counts
        // compare against it.
        TestBackend.await(() -> "640人关注".equals(count.getText().toString()));
        TextView follow = activity.findViewById(ResourceIds.tv_attention);
        follow.performClick();
        TestBackend.await(() -> "已关注".equals(follow.getText().toString()));
        // Once the button reads 已关注, the count has risen by one to 641.
        assertEquals("641人关注", count.getText().toString());

        follow.performClick();
        TestBackend.await(() -> "关注".equals(follow.getText().toString()));
        // Unfollowing brings the count back to 640.
        assertEquals("640人关注", count.getText().toString());
    }

    // A topic whose description opens with a line break is shown, folded to its first line
    @Test
    public void topicDetailShowsADescriptionOpeningWithALineBreak() {
        backend.signIn("10002");
        // The store is changed before the activity starts, so the page loads the description that
        // begins with a line break.
        backend.server.store.find("topics", "groups", "group_id", "13").addProperty("describe", "\n消化系统疾病讨论");
        TopicDetailActivity activity = start(TopicDetailActivity.class, new Intent().putExtra("group_id", 13));
        TextView name = activity.findViewById(ResourceIds.tv_topic_name);
        TestBackend.await(() -> "消化".equals(name.getText().toString()));
        // The text ending with 展开 shows the description is folded to its first line.
        assertTrue(((TextView) activity.findViewById(ResourceIds.tv_content)).getText().toString().endsWith("展开"));
    }

    // 发动态 from a topic's page, with a picture picked and uploaded; the server keeps the post
    @Test
    public void postingADynamicWithAPicture() throws Exception {
        backend.signIn("10002");
        // Committed with commit() rather than apply(), so the value is written before the activity
        // starts.
        PrefsStore.appConfig.edit().putString(AppConstants.topicPushPermissionFlag, "N").commit();
        ReleaseDynamicActivity activity = start(ReleaseDynamicActivity.class,
                new Intent().putExtra("name", "消化").putExtra("group_id", 13).putExtra("from", 1));

        // Position 0 of this list is the add tile until a picture is picked.
        RecyclerView pictures = activity.findViewById(ResourceIds.rv_list);
        // a first picture is closed again at once, before its upload answers: it is not published
        pick(activity, pictures);
        // Laid out again so the picked picture's row exists, then its close button is tapped
        // before its upload answers.
        laidOut(pictures);
        pictures.getChildAt(0).findViewById(ResourceIds.img_close).performClick();
        File picture = pick(activity, pictures);
        ((EditText) activity.findViewById(ResourceIds.et_content_dynamic)).setText("一例少见病例");
        // published before the picture's upload answers: the post waits rather than leave it out
        int before = posts();
        activity.findViewById(ResourceIds.tv_submit).performClick();
        // A submit made while a picture's upload is still open only shows this toast.
        assertEquals("图片尚未上传成功", ShadowToast.getTextOfLatestToast());
        // Both uploads, the closed one included, reach the server.
        TestBackend.await(() -> backend.server.store.list("topics", "uploads").size() == 2);
        long answered = System.currentTimeMillis() + 500;   // the upload's answer reaches the screen
        // Waits half a second of wall time so the upload's answer reaches the screen; the post
        // count must still be unchanged.
        TestBackend.await(() -> System.currentTimeMillis() > answered);
        assertEquals(before, posts());

        // The second submit, after the upload answered, publishes the post and finishes the
        // screen.
        activity.findViewById(ResourceIds.tv_submit).performClick();
        TestBackend.await(activity::isFinishing);
        assertTrue(activity.isFinishing());
        JsonObject post = newest();
        assertEquals("一例少见病例", post.get("dynamic_content").getAsString());
        assertEquals(13, post.get("group_id").getAsInt());
        // Only one picture is stored: the closed first picture is left out.
        assertEquals(1, post.getAsJsonArray("pic").size());
        // The stored path ends with the second picked file's name.
        assertTrue(post.getAsJsonArray("pic").get(0).getAsString().endsWith(picture.getName()));
    }

    /** Taps the add tile and picks a new picture, which starts its upload. */
    private static File pick(ReleaseDynamicActivity activity, RecyclerView pictures) throws Exception {
        laidOut(pictures);
        // The add tile is tapped to start the system picker.
        pictures.getChildAt(0).findViewById(ResourceIds.imageItem).performClick();
        // The picker is started for a result with ACTION_GET_CONTENT.
        Intent pick = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        File picture = File.createTempFile("pick", ".jpg");
        // ImageIO writes a real 64 by 48 JPEG, so the screen gets a decodable image.
        ImageIO.write(new BufferedImage(64, 48, BufferedImage.TYPE_INT_RGB), "jpg", picture);
        // Hands the file back as the picker's result, which starts the picture's upload.
        shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
        return picture;
    }

    // An empty dynamic is refused on the screen and nothing is sent
    @Test
    public void anEmptyDynamicIsRefused() {
        backend.signIn("10002");
        ReleaseDynamicActivity activity = start(ReleaseDynamicActivity.class,
                new Intent().putExtra("name", "消化").putExtra("group_id", 13).putExtra("from", 1));
        // Counted before the tap, so the assertion shows that nothing reached the server.
        int before = posts();

        ((EditText) activity.findViewById(ResourceIds.et_content_dynamic)).setText("   ");
        activity.findViewById(ResourceIds.tv_submit).performClick();
        // The screen refuses text of only spaces itself, with this toast.
        assertEquals("请输入动态内容", ShadowToast.getTextOfLatestToast());
        assertEquals(before, posts());
    }

    // Answering a question (from=3, as the post page's bridge opens it); one deleted meanwhile is refused
    @Test
    public void answeringAQuestion() {
        backend.signIn("10002");
        // The question id goes in the extra named contend_id; 9999 is not in the store.
        ReleaseDynamicActivity gone = start(ReleaseDynamicActivity.class,
                new Intent().putExtra("from", 3).putExtra("contend_id", 9999));
        ((EditText) gone.findViewById(ResourceIds.et_content_reply)).setText("看出血风险评分");
        gone.findViewById(ResourceIds.tv_submit).performClick();
        // The server's refusal shows up as this toast.
        TestBackend.await(() -> "问题不存在".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("问题不存在", ShadowToast.getTextOfLatestToast());
        // The dialog opened for the request is closed again after the refusal.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        // The screen stays open after the refusal so the answer can be changed.
        assertFalse(gone.isFinishing());

        ReleaseDynamicActivity activity = start(ReleaseDynamicActivity.class,
                new Intent().putExtra("from", 3).putExtra("contend_id", 9001));
        // With from=3 the screen's title is 添加回答.
        assertEquals("添加回答", ((TextView) activity.findViewById(ResourceIds.tv_title)).getText().toString());

        ((EditText) activity.findViewById(ResourceIds.et_content_reply)).setText("看出血风险评分");
        activity.findViewById(ResourceIds.tv_submit).performClick();
        TestBackend.await(activity::isFinishing);
        JsonObject answer = newest();
        // The stored answer has type 1 and points at question 9001 through qa_id.
        assertEquals(1, answer.get("type").getAsInt());
        assertEquals(9001, answer.get("qa_id").getAsInt());
        assertEquals("看出血风险评分", answer.get("reply_content").getAsString());
    }

    // Asking from a knowledge entry's page: the question goes under the page's topic
    @Test
    public void askingFromAKnowledgePageFilesTheQuestionUnderItsTopic() {
        backend.signIn("10002");
        Intent page = new Intent().putExtra("bean", new QuickBean("https://kb.example/html/entry?id=101"));
        QuickWebLoader loader = start(QuickWebLoader.class, page);
        // Calls the bridge's pushpostquestion method as the page's script would, passing the
        // topic's name and id; the loader then starts the post screen.
        JSBridge.callJava(loader, "JSBridge://knowledge:1/pushpostquestion?{\"groupname\":\"心血管\",\"groupid\":\"11\"}",
                loader.hasConfig());
        // The loader started this intent, so the post screen receives the extras the bridge set.
        ReleaseDynamicActivity activity = start(ReleaseDynamicActivity.class, shadowOf(loader).getNextStartedActivity());

        ((EditText) activity.findViewById(ResourceIds.et_title_quiz)).setText("华法林与食物的相互作用？");
        // Only a title is entered before submitting.
        activity.findViewById(ResourceIds.tv_submit).performClick();
        TestBackend.await(activity::isFinishing);
        assertTrue(activity.isFinishing());
        assertEquals("华法林与食物的相互作用？", newest().get("qa_title").getAsString());
        // The question goes under group 11, taken from the bridge's groupid.
        assertEquals(11, newest().get("group_id").getAsInt());
    }

    // Choose a reason, write, send: the complaint is stored; without a reason nothing is sent
    @Test
    public void complainingAboutAPost() {
        backend.signIn("10002");
        // Opens the complaint screen for post 9002, type 2, with the post's text as content.
        TopicComplaintActivity activity = start(TopicComplaintActivity.class, new Intent()
                .putExtra("content", "今天门诊遇到一例少见的药物性肝损伤").putExtra("id", 9002).putExtra("type", 2));
        ((EditText) activity.findViewById(ResourceIds.et_content)).setText("推广药品");

        activity.findViewById(ResourceIds.tv_submit).performClick();
        // Without a reason chosen, the screen shows this toast and sends nothing.
        assertEquals("请选择投诉类型", ShadowToast.getTextOfLatestToast());

        RecyclerView reasons = activity.findViewById(ResourceIds.rv_list);
        laidOut(reasons);
        // The first reason row, checked by its text before it is chosen.
        TextView first = reasons.getChildAt(0).findViewById(ResourceIds.tv_title);
        assertEquals("广告软文", first.getText().toString());
        first.performClick();
        activity.findViewById(ResourceIds.tv_submit).performClick();
        TestBackend.await(activity::isFinishing);
        JsonObject complaint = backend.server.store.list("topics", "complaints").get(0).getAsJsonObject();
        assertNotNull(complaint);
        assertEquals("9002", complaint.get("id").getAsString());
        assertEquals("广告软文", complaint.get("complaint").getAsString());
        assertEquals("推广药品", complaint.get("complaints_reason").getAsString());
        // The complaint type passed as an int extra is stored as the string "2".
        assertEquals("2", complaint.get("complaint_type").getAsString());
    }
}
