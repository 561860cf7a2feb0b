package views;

import cn.dorvebex.medkb.knowledge.bean.AllCaseBean;

import base.BaseView;

/**
 * Delivers a case search result, or a failure message.
 */
public interface SearchCaseView extends BaseView {

    void onCaseSearchSuccess(AllCaseBean bean);

    void onFailure(String msg);
}
