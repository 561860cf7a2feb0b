package views;

import cn.dorvebex.medkb.search.bean.SearchGuidelineBean;

import base.BaseView;

/**
 * Delivers a guideline search result, or a failure message on error.
 */
public interface SearchGuidelineView extends BaseView {

    void onGuidelineSearchSuccess(SearchGuidelineBean bean);

    void onFailure(String msg);
}
