package views;

import cn.dorvebex.medkb.account.bean.SystemMessageBean;

import base.BaseView;

/**
 * Delivers the system message list, or an error message on failure.
 */
public interface SystemMessageView extends BaseView {

    void showSystemMessages(SystemMessageBean bean);

    void showError(String msg);
}
