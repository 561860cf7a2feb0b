/*
 * Callbacks through which a presenter hands the topic home screen its page data, circle
 * recommendations and generic operation replies.
 */
package topic.view;

import base.BaseView;
import cn.dorvebex.medkb.account.bean.CommonBean;
import cn.dorvebex.medkb.topic.bean.TopicCircleRecommendBean;
import cn.dorvebex.medkb.topic.bean.TopicHomeBean;

/**
 * 话题首页
 */

public interface TopicHomeView extends BaseView {

    void showTopicHome(TopicHomeBean topicHomeBean); //话题首页

    void showCircleRecommend(TopicCircleRecommendBean bean); //圈子推荐

    void showCommonResult(CommonBean commonBean); //通用提示弹 圈子关注推荐
}
