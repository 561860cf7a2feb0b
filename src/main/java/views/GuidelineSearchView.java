package views;

import cn.dorvebex.guideline.bean.GuidelineSearchResultBean;

import base.BaseView;

/**
 * Delivers a guideline search result, or an error message.
 */
public interface GuidelineSearchView extends BaseView {

    void showSearchResult(GuidelineSearchResultBean bean);

    void showError(String msg);
}
