package views;

import cn.dorvebex.medkb.knowledge.bean.KnowledgeDelHistoryBean;
import cn.dorvebex.medkb.knowledge.bean.KnowledgeSearchHistoryBean;
import cn.dorvebex.medkb.knowledge.bean.KnowledgeWikeBean;

import base.BaseView;

/**
 * Delivers the search history, the wiki menu and the outcome of deleting history, each as its own
 * bean. A single failure callback serves all three.
 */
public interface KnowledgeSearchHistoryView extends BaseView {

    void onSearchHistoryLoaded(KnowledgeSearchHistoryBean bean);

    void onWikiMenuLoaded(KnowledgeWikeBean bean);

    void onSearchHistoryDeleted(KnowledgeDelHistoryBean bean);

    void onRequestFailed(String msg);
}
