package views;

import cn.dorvebex.medkb.search.bean.SearchRecommendBean;

import base.BaseView;

/**
 * Delivers a recommended search result, or a failure message on error.
 */
public interface SearchRecommendView extends BaseView {

    void onRecommendSearchSuccess(SearchRecommendBean bean);

    void onFailure(String msg);
}
