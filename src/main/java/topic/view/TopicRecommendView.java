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

    void showLikeResult(CommonBean commonBean);  //点赞

    void showDeleteResult(CommonBean commonBean); //删除

    void showUserFollowResult(CommonBean commonBean); //关注用户

    /**
     * Called with the reply to following or unfollowing a question.
     */
    void showQuestionFollowResult(CommonBean commonBean);

    /**
     * Receives recommended topics to follow.
     */
    void showRecommendAttention(TopicRecommendAttentionBean attentionBean);

}
