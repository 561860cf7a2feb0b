package views;

import cn.dorvebex.medkb.account.bean.SystemMessageBean;

import base.BaseView;

public interface MessageView2 extends BaseView {

    void showSystemMessages(SystemMessageBean bean);

    void showError(String msg);
}
