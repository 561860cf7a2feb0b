/*
 * Delivers the loaded question list, or a message when the request fails.
 */
package views;

import cn.dorvebex.medkb.knowledge.bean.AllQuestionsBean;

import base.BaseView;

public interface AllQuestionsView extends BaseView {

    void onAllQuestionsLoaded(AllQuestionsBean bean);

    void onRequestFailed(String msg);
}
