/*
 * Callbacks for the topic search page: search results, search hints and generic operation replies
 * each arrive through their own method.
 */
package topic.view;

import base.BaseView;
import cn.dorvebex.medkb.account.bean.CommonBean;
import cn.dorvebex.medkb.topic.bean.TopicSearchBean;
import cn.dorvebex.medkb.topic.bean.TopicSearchHintBean;

/**
 * 话题搜索页
 */

public interface TopicSearchView extends BaseView{

    void showTopicSearch(TopicSearchBean topicSearchBean); //搜索话题列表

    void showCommonResult(CommonBean commonBean); //通用提示弹

    void showSearchHint(TopicSearchHintBean hintBean);

}
