package views;

import cn.dorvebex.medkb.search.bean.SearchNewsBean;

import base.BaseView;

/**
 * Delivers a news search result, or a failure message.
 */
public interface SearchNewsView extends BaseView {

    void onNewsSearchSuccess(SearchNewsBean bean);

    void onFailure(String msg);
}
