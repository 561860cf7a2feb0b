package topic.view;

import base.BaseView;
import cn.dorvebex.medkb.account.bean.CommonBean;
import cn.dorvebex.medkb.topic.bean.TopicRecommendAttentionBean;
import cn.dorvebex.medkb.topic.bean.TopicRecommendBean;

/**
 * 话题推荐页面
 */

public interface TopicRecommendView extends BaseView {

    /**
     * Receives the recommended topics list for the page.
     */
    void showTopicRecommend(TopicRecommendBean topicRecommendBean); //话题的推荐

    void showFollowResult(CommonBean commonBean);  //关注操作

    void showUnfollowResult(CommonBean commonBean); //取消关注

    void showCancelResult(CommonBean commonBean); //取消关注

    /**
     * Called with the CommonBean when a follow or unfollow request fails.
     */
    void showAttentionFailure(CommonBean commonBean);

    /**
     * Receives recommended topics to follow.
     */
    void showRecommendAttention(TopicRecommendAttentionBean attentionBean);

}
