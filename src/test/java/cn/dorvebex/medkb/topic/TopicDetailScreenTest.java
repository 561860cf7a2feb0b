package cn.dorvebex.medkb.topic;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.TextView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import app.res.ResourceIds;
import cn.dorvebex.medkb.TestBackend;
import cn.dorvebex.medkb.topic.activity.TopicDetailActivity;

/**
 * The topic's page started as the app starts it. Its feed pages are fragments, whose BaseFragment reports to
 * SensorsData's FragmentTrackHelper; under Robolectric that needs android.arch.lifecycle and support-v4 classes
 * the build does not have yet.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = TopicPresentersTest.App.class)
public class TopicDetailScreenTest {

    @Rule
    public TestBackend backend = new TestBackend();

    // J38: the topic's page shows it; 关注 follows it on the server
    @Test
    public void topicDetailShowsTheTopicAndFollowsIt() {
        backend.signIn("10002");
        TopicDetailActivity activity = TopicScreensTest.start(TopicDetailActivity.class, new Intent().putExtra("group_id", 13));
        TextView name = activity.findViewById(ResourceIds.tv_topic_name);
        TestBackend.await(() -> "消化".equals(name.getText().toString()));
        assertEquals("消化", name.getText().toString());

        activity.findViewById(ResourceIds.tv_attention).performClick();
        TestBackend.await(() -> backend.server.store.find("topics", "members", "user_id", "10002") != null);
        assertEquals("13", backend.server.store.find("topics", "members", "user_id", "10002").get("group_id").getAsString());
        TextView follow = activity.findViewById(ResourceIds.tv_attention);
        TestBackend.await(() -> "已关注".equals(follow.getText().toString()));
        assertEquals("已关注", follow.getText().toString());
    }
}
