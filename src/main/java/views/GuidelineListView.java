package views;

import cn.dorvebex.guideline.bean.GuidelineDepartmentsBean;
import cn.dorvebex.guideline.bean.GuidelineListBean;

import base.BaseView;

/**
 * Delivers guideline departments and the guideline list as separate results, plus an error
 * message.
 */
public interface GuidelineListView extends BaseView {

    void showDepartments(GuidelineDepartmentsBean bean);

    void showGuidelineList(GuidelineListBean bean);

    void showError(String msg);
}
