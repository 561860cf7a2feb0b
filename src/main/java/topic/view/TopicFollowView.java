package topic.view;

import base.BaseView;
import cn.dorvebex.medkb.account.bean.CommonBean;
import cn.dorvebex.medkb.topic.bean.TopicAttentionBean;

/**
 * 关注话题详情页
 */

public interface TopicFollowView extends BaseView{

    void showFollowResult(CommonBean commonBean);  //关注操作

    void showUnfollowResult(CommonBean commonBean); //取消关注

    void showCancelResult(CommonBean commonBean); //取消关注

    /**
     * Called with the CommonBean when a follow or unfollow request fails.
     */
    void showAttentionFailure(CommonBean commonBean);

    /**
     * Receives the followed topics list.
     */
    void showAttentionList(TopicAttentionBean bean);
}
