package views;

import cn.dorvebex.medkb.search.bean.SearchNewsBean;

import base.BaseView;

/**
 * Delivers a knowledge search result as a SearchNewsBean; it declares no failure callback.
 */
public interface SearchKnowledgeView extends BaseView {

    void onKnowledgeSearchSuccess(SearchNewsBean bean);
}
