package views;

import cn.dorvebex.medkb.account.bean.CommonBean;
import cn.dorvebex.medkb.account.bean.QuestionsBean;

import base.BaseView;

/**
 * Delivers the questions as a QuestionsBean through showDynamics, and the follow, delete and like
 * results as CommonBean. It also delivers an error message.
 */
public interface QuestionsView extends BaseView {

    void showDynamics(QuestionsBean bean);

    void showAddFollowResult(CommonBean bean);

    void showDeleteContentResult(CommonBean bean);

    void showLikeResult(CommonBean bean);

    void showError(String msg);
}
