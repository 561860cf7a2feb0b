package topic.view;

import base.BaseView;
import cn.dorvebex.medkb.account.bean.CommonBean;
import cn.dorvebex.medkb.topic.bean.TopicAttentionBean;

/**
 * 话题推荐和搜索关注接口
 */

public interface TopicAttentionView extends BaseView {

    void showLikeResult(CommonBean commonBean);  //点赞

    void showDeleteResult(CommonBean commonBean); //删除

    void showUserFollowResult(CommonBean commonBean); //关注用户

    /**
     * Called with the reply to following or unfollowing a question.
     */
    void showQuestionFollowResult(CommonBean commonBean);

    /**
     * Receives the topic follow list.
     */
    void showAttentionList(TopicAttentionBean attentionBean);//话题关注列表
}
