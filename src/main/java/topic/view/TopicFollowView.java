package topic.view;

import base.BaseView;
import cn.dorvebex.medkb.account.bean.CommonBean;
import cn.dorvebex.medkb.topic.bean.TopicAttentionBean;

/**
 * 关注话题详情页
 */

public interface TopicFollowView extends BaseView{

    void showLikeResult(CommonBean commonBean);  //点赞

    void showDeleteResult(CommonBean commonBean); //删除

    void showUserFollowResult(CommonBean commonBean); //关注用户

    /**
     * Called with the reply to following or unfollowing a question.
     */
    void showQuestionFollowResult(CommonBean commonBean);

    /**
     * Receives the followed topics list.
     */
    void showAttentionList(TopicAttentionBean bean);
}
