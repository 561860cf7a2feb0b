package views;

import cn.dorvebex.medkb.knowledge.bean.KnowledgeSearchResultBean;

import base.BaseView;

/**
 * Delivers a knowledge search result, or a failure message when the request fails.
 */
public interface KnowledgeSearchResultView extends BaseView {

    void onSearchResultLoaded(KnowledgeSearchResultBean bean);

    void onRequestFailed(String msg);
}
