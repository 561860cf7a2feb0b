/*
 * Callbacks for the topic list page. A presenter hands each result bean to its own method, so each
 * kind of data arrives separately, plus a generic reply for simple operations.
 */
package topic.view;

import base.BaseView;
import cn.dorvebex.medkb.account.bean.CommonBean;
import cn.dorvebex.medkb.knowledge.bean.KnowledgeWikeBean;
import cn.dorvebex.medkb.topic.bean.TopicHotBean;
import cn.dorvebex.medkb.topic.bean.TopicLetterBean;
import cn.dorvebex.medkb.topic.bean.TopicSpecialtyBean;

/**
 * 话题列表页
 */

public interface TopicListView extends BaseView {

    void showTopicLetter(TopicLetterBean topicLetterBean);

    void showTopicSpecialty(TopicSpecialtyBean topicSpecialtyBean);

    void showTopicHot(TopicHotBean topicHotBean);

    void showCommonResult(CommonBean commonBean);

    void showKnowledgeWiki(KnowledgeWikeBean wikeBean);

}
