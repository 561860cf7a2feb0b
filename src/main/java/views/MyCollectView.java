package views;

import cn.dorvebex.medkb.account.bean.CollectAllBean;
import cn.dorvebex.medkb.account.bean.CommonBean;

import base.BaseView;

/**
 * Delivers the collected items, the result of deleting one, and an error message.
 */
public interface MyCollectView extends BaseView {

    void showCollects(CollectAllBean bean);

    void showDeleteResult(CommonBean bean);

    void showError(String msg);
}
