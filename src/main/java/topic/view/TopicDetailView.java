/*
 * Screen contract the topic detail page implements to receive topic data and generic operation
 * replies.
 */
package topic.view;

import base.BaseView;
import cn.dorvebex.medkb.account.bean.CommonBean;
import cn.dorvebex.medkb.topic.bean.TopicDetailBean;

/**
 * 话题详情
 */

public interface TopicDetailView extends BaseView {

    void showTopicDetail(TopicDetailBean detailBean);  //话题详情

    void showCommonResult(CommonBean commonBean);
}
