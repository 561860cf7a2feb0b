/*
 * Tests each topic presenter on its own against the TestBackend's fake server, with no screen.
 * view() builds a dynamic proxy for a presenter's view interface that records each call's first
 * argument in the shown map, keyed by method name. await() waits for a named call, asserts that it
 * came, and removes it, so a repeated call is waited for afresh. Tests then check both what the
 * view was handed and the records left in backend.server.store, whose seed data holds posts 9001
 * to 9003 and topic groups 11 to 13. shown is a synchronized map because the proxy may be called
 * from a thread other than the test's.
 */
package cn.dorvebex.medkb.topic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.File;
import java.lang.reflect.Proxy;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import cn.dorvebex.android.common.util.GsonUtils;
import cn.dorvebex.medkb.TestBackend;
import cn.dorvebex.medkb.account.bean.CommonBean;
import cn.dorvebex.medkb.account.bean.UploadpicBean;
import cn.dorvebex.medkb.topic.bean.IssueBean;
import cn.dorvebex.medkb.topic.bean.TopicAttentionBean;
import cn.dorvebex.medkb.topic.bean.TopicDetailBean;
import cn.dorvebex.medkb.topic.bean.TopicHotBean;
import cn.dorvebex.medkb.topic.bean.TopicRecommendBean;
import cn.dorvebex.medkb.topic.bean.TopicSearchBean;
import cn.dorvebex.medkb.topic.presenter.AllTopicPresenter;
import cn.dorvebex.medkb.topic.presenter.ReleaseDynamicPresenter;
import cn.dorvebex.medkb.topic.presenter.TopicComplaintPresenter;
import cn.dorvebex.medkb.topic.presenter.TopicDetailAllPresenter;
import cn.dorvebex.medkb.topic.presenter.TopicDetailPresenter;
import cn.dorvebex.medkb.topic.presenter.TopicHomeAttentionPresenter;
import cn.dorvebex.medkb.topic.presenter.TopicRecommendPresenter;
import cn.dorvebex.medkb.topic.presenter.TopicSearchPresenter;
import topic.view.CommonResultView;
import topic.view.IssueUploadView;
import topic.view.TopicAttentionView;
import topic.view.TopicDetailView;
import topic.view.TopicFollowView;
import topic.view.TopicListView;
import topic.view.TopicRecommendView;
import topic.view.TopicSearchView;

/**
 * The topic community's presenters, as the topic screens call them, against the backend replacement: what the
 * screens are handed and what the server keeps.
 */
@RunWith(RobolectricTestRunner.class)
public class TopicPresentersTest {


    /**
     * The rule gives each test a fresh store and sign-in state, so changes made by one test never
     * reach another.
     */
    @Rule
    public TestBackend backend = new TestBackend();

    /** What the presenters hand the view, by view method. */
    private final Map<String, Object> shown = Collections.synchronizedMap(new HashMap<>());

    @SuppressWarnings("unchecked")
    private <T> T view(Class<T> type) {
        // Returning null fits view methods that return void or an object; a view method returning
        // a primitive would throw when called through this proxy.
        return (T) Proxy.newProxyInstance(type.getClassLoader(), new Class[]{type}, (proxy, method, args) -> {
            // Only the first argument is kept, and a later call with the same name overwrites an
            // earlier one. A call with no parameters stores null, and its key still counts for
            // await.
            shown.put(method.getName(), args == null ? null : args[0]);
            return null;
        });
    }

    @SuppressWarnings("unchecked")
    private <T> T await(String viewMethod) {
        TestBackend.await(() -> shown.containsKey(viewMethod));
        // The message adds whatever showError received, so a failed request shows the server's
        // error instead of only a timeout.
        assertTrue("no " + viewMethod + " (error: " + shown.get("showError") + ")", shown.containsKey(viewMethod));
        // Removing the entry means the next await on the same name needs a new call; the unchecked
        // cast fails with ClassCastException at the caller if the view got another type.
        return (T) shown.remove(viewMethod);
    }

    private JsonObject post(String contentId) {
        // content_id is matched as a string; the result is null once the post is deleted.
        return backend.server.store.find("topics", "posts", "content_id", contentId);
    }

    // The 关注的人 feed shows only the posts of authors the user follows
    @Test
    public void followedPeopleFeedShowsOnlyFollowedAuthors() {
        // User 10002 follows nobody at first, which the empty first load checks.
        backend.signIn("10002");
        TopicHomeAttentionPresenter presenter = new TopicHomeAttentionPresenter(view(TopicFollowView.class));

        presenter.loadAttentionPeople("focus_user", 1, 10);
        assertTrue(this.<TopicAttentionBean>await("showAttentionList").getData().isEmpty());

        // Follows author 10001; err_code 0 means the server accepted it.
        presenter.attentionUser("10001", "yes");
        assertEquals(0, this.<CommonBean>await("showUserFollowResult").getErr_code());
        presenter.loadAttentionPeople("focus_user", 1, 10);
        List<TopicAttentionBean.DataBean> feed = this.<TopicAttentionBean>await("showAttentionList").getData();
        // The seed has two posts by 10001, and the feed must hold exactly those.
        assertEquals(2, feed.size());
        for (TopicAttentionBean.DataBean item : feed) {
            assertEquals(10001, item.getDorvebex_id());
            assertTrue(item.isIs_focus_user());
        }
    }

    // Following a question puts its question and answers in the 关注的问题 feed
    @Test
    public void followedQuestionsFeedShowsTheQuestionAndItsAnswers() {
        backend.signIn("10002");
        TopicHomeAttentionPresenter presenter = new TopicHomeAttentionPresenter(view(TopicFollowView.class));

        // Type 2 marks 9001 as a question, as the question row sends it.
        presenter.addFollow(9001, 2, "yes");
        assertEquals(0, this.<CommonBean>await("showQuestionFollowResult").getErr_code());
        presenter.loadAttentionPeople("focus_qa", 1, 10);
        List<TopicAttentionBean.DataBean> feed = this.<TopicAttentionBean>await("showAttentionList").getData();
        // Two items: the question 9001 and its one answer, each tagged with qa_id 9001.
        assertEquals(2, feed.size());
        for (TopicAttentionBean.DataBean item : feed) {
            assertEquals(9001, item.getQa_id());
            assertTrue(item.isIs_focus_qa());
        }
    }

    // A like is kept per user and counted once; the recommended feed shows it
    @Test
    public void likeIsCountedOncePerUserAndShownInTheFeed() {
        backend.signIn("10001");
        TopicRecommendPresenter presenter = new TopicRecommendPresenter(view(TopicRecommendView.class));
        // The count is read from the store before the likes, so the test does not depend on the
        // seed value.
        int before = post("9001").get("like_counts").getAsInt();

        // as the question row sends it: wiki_qa_id, type 2 (question), id = content_id, yes, source
        presenter.likeGroup(9001, 2, 9001, "yes", 1);
        await("showLikeResult");
        // A second identical like from the same user must leave the count at before + 1.
        presenter.likeGroup(9001, 2, 9001, "yes", 1);
        await("showLikeResult");
        assertEquals(before + 1, post("9001").get("like_counts").getAsInt());

        presenter.loadRecommendList("", 0, 1);
        TopicRecommendBean.DataBean.ListBean question = null;
        for (TopicRecommendBean.DataBean.ListBean item : this.<TopicRecommendBean>await("showTopicRecommend").getData().getList()) {
            // If 9001 is missing from the feed, question stays null and the next line fails with a
            // NullPointerException.
            if (item.getContent_id() == 9001) question = item;
        }
        assertTrue(question.isIs_like());
        assertEquals(before + 1, question.getLike_counts());
    }

    // Only the author may delete a post
    @Test
    public void onlyTheAuthorDeletesAPost() {
        // User 10002 wrote question 9001 but not dynamic 9002.
        backend.signIn("10002");
        TopicDetailAllPresenter presenter = new TopicDetailAllPresenter(view(TopicAttentionView.class));

        presenter.deleteContent(9002, "dynamic");   // 李医生's dynamic
        // A refused delete returns a non-zero err_code and the post stays in the store.
        assertNotEquals(0, this.<CommonBean>await("showDeleteResult").getErr_code());
        assertNotNull(post("9002"));

        presenter.deleteContent(9001, "question");  // 王医生's own question
        assertEquals(0, this.<CommonBean>await("showDeleteResult").getErr_code());
        assertNull(post("9001"));
        // its answer now says the question is gone
        presenter.loadDetailAll(11, "all", 1, 10);
        TopicAttentionBean.DataBean answer = this.<TopicAttentionBean>await("showAttentionList").getData().get(0);
        assertEquals(9003, answer.getContent_id());
        assertTrue(answer.isIs_qa_del());
    }

    // Following a topic from all topics; the 关注 list and the search show it followed
    @Test
    public void followingATopicShowsInAllTopicsAndSearch() {
        backend.signIn("10001");
        AllTopicPresenter presenter = new AllTopicPresenter(view(TopicListView.class));

        presenter.attentionGroup(12, "yes");
        assertEquals(0, this.<CommonBean>await("showCommonResult").getErr_code());
        // sub_num goes from the seed's 860 (see the logged-out test) to 861.
        assertEquals(861, backend.server.store.find("topics", "groups", "group_id", "12").get("sub_num").getAsInt());

        presenter.loadAllTopics("focus", 1);
        List<String> names = new ArrayList<>();
        for (TopicHotBean.DataBean item : this.<TopicHotBean>await("showTopicHot").getData()) {
            names.add(item.getGroup_name());
            assertTrue(item.isIs_focus());
        }
        // User 10001 already followed 心血管 (group 11), so the 关注 list holds it and then the newly
        // followed 神经 (group 12), in that order.
        assertEquals(List.of("心血管", "神经"), names);

        TopicSearchPresenter search = new TopicSearchPresenter(view(TopicSearchView.class));
        search.searchTopics("神经");
        // The search groups topics by department; the first department's first topic must be group
        // 12, marked followed.
        TopicSearchBean.DataBean dept = this.<TopicSearchBean>await("showTopicSearch").getData().get(0);
        assertEquals("神经内科", dept.getDept_name());
        assertEquals(12, dept.getList().get(0).getGroup_id());
        assertTrue(dept.getList().get(0).isIs_focus());
    }

    // Following needs a logged-in user
    @Test
    public void followingATopicLoggedOutIsRefused() {
        // No sign-in here, so the follow must be refused.
        AllTopicPresenter presenter = new AllTopicPresenter(view(TopicListView.class));
        presenter.attentionGroup(12, "yes");
        assertNotEquals(0, this.<CommonBean>await("showCommonResult").getErr_code());
        // The refused follow leaves the seed's follower count of 860.
        assertEquals(860, backend.server.store.find("topics", "groups", "group_id", "12").get("sub_num").getAsInt());
    }

    // The topic's detail and its question feed
    @Test
    public void topicDetailAndItsQuestionFeed() {
        backend.signIn("10001");
        new TopicDetailPresenter(view(TopicDetailView.class)).loadTopicDetail(11);
        TopicDetailBean.DataBean topic = this.<TopicDetailBean>await("showTopicDetail").getData();
        assertEquals("心血管", topic.getGroup_name());
        // 1 here means the signed-in user 10001 follows topic 11.
        assertEquals(1, topic.getIsAttention());
        assertEquals(2, topic.getInteraction_num());

        // The store is edited directly so topic 11 also holds the dynamic 9002, giving the qa feed
        // something to leave out; no item of type 3 may appear.
        post("9002").addProperty("group_id", 11);
        new TopicDetailAllPresenter(view(TopicAttentionView.class)).loadDetailAll(11, "qa", 1, 10);
        for (TopicAttentionBean.DataBean item : this.<TopicAttentionBean>await("showAttentionList").getData()) {
            assertNotEquals(3, item.getType());
        }
    }

    // A picture uploaded, then a dynamic posted with it and a file; the topic's feed shows it
    @Test
    public void postingADynamicWithAPictureAndAFile() throws Exception {
        backend.signIn("10002");
        ReleaseDynamicPresenter presenter = new ReleaseDynamicPresenter(view(IssueUploadView.class));
        // A small temp file with a .jpg name stands for a picked picture.
        File picture = File.createTempFile("pick", ".jpg");
        Files.write(picture.toPath(), new byte[]{(byte) 0xFF, (byte) 0xD8, 1, 2, 3});

        presenter.uploadPic(picture, "feedback");
        String path = this.<UploadpicBean>await("showUploadPicResult").getData();
        // The upload answers with a server path that ends with the uploaded file's name.
        assertTrue(path.endsWith(picture.getName()));

        // the screen keeps each path Gson-encoded, and each file as the JSON of its upload result
        String file = "{\"file_path\":\"/uploads/10002/a.pdf\",\"file_name\":\"指南.pdf\",\"file_type\":1}";
        // Posted to topic 13 with one picture path and one file, each in the form the screen keeps
        // them.
        presenter.publishDynamic("一例少见病例", List.of(GsonUtils.toJson(path)), 13, List.of(file));
        assertEquals(0, this.<IssueBean>await("showIssueResult").getErr_code());

        new TopicDetailAllPresenter(view(TopicAttentionView.class)).loadDetailAll(13, "dynamic", 1, 10);
        // The newest post comes first in the feed.
        TopicAttentionBean.DataBean newest = this.<TopicAttentionBean>await("showAttentionList").getData().get(0);
        assertEquals("一例少见病例", newest.getDynamic_content());
        // The feed gives back the decoded path, equal to the one the upload returned.
        assertEquals(List.of(path), newest.getPic());
        assertEquals(10002, newest.getDorvebex_id());
        // The post's files are stored as a JSON array; its first entry keeps the file_name sent.
        JsonElement stored = post(String.valueOf(newest.getContent_id())).getAsJsonArray("file").get(0);
        assertEquals("指南.pdf", stored.getAsJsonObject().get("file_name").getAsString());
    }

    // A question, an answer to it, and an empty dynamic refused
    @Test
    public void askingAnsweringAndAnEmptyPostRefused() {
        backend.signIn("10001");
        ReleaseDynamicPresenter presenter = new ReleaseDynamicPresenter(view(IssueUploadView.class));

        // A question in topic 13 with empty picture and file lists.
        presenter.publishQuestion("二甲双胍何时停用？", "eGFR 下降时", 13, new ArrayList<>(), new ArrayList<>());
        assertEquals(0, this.<IssueBean>await("showIssueResult").getErr_code());
        presenter.publishReply(9001, "看出血风险评分", new ArrayList<>(), new ArrayList<>());
        assertEquals(0, this.<IssueBean>await("showIssueResult").getErr_code());
        int posts = backend.server.store.list("topics", "posts").size();
        // The seed's 3 posts plus the new question and answer make 5.
        assertEquals(5, posts);

        // Content of only spaces is refused, and the post count stays the same.
        presenter.publishDynamic("   ", new ArrayList<>(), 13, new ArrayList<>());
        assertNotEquals(0, this.<IssueBean>await("showIssueResult").getErr_code());
        assertEquals(posts, backend.server.store.list("topics", "posts").size());
    }

    // A complaint is stored with its reason and text
    @Test
    public void complaintIsStored() {
        backend.signIn("10002");
        // Complains about post 9002 with a reason, a text and type 2.
        new TopicComplaintPresenter(view(CommonResultView.class)).submitComplaint(9002, "广告软文", "推广药品", 2);
        assertEquals(0, this.<CommonBean>await("showCommonResult").getErr_code());
        JsonObject complaint = backend.server.store.list("topics", "complaints").get(0).getAsJsonObject();
        // The id is stored as a string, not a number.
        assertEquals("9002", complaint.get("id").getAsString());
        assertEquals("广告软文", complaint.get("complaint").getAsString());
        assertEquals("推广药品", complaint.get("complaints_reason").getAsString());
        // The complaint records the signed-in user.
        assertFalse(complaint.get("user_id").getAsString().isEmpty());
    }
}
