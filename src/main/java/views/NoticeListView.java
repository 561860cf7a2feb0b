package views;

import cn.dorvebex.medkb.account.bean.CommonBean;
import cn.dorvebex.medkb.account.bean.MsgListBean;

import base.BaseView;

/**
 * Delivers the notice list, the follow and like results as CommonBean, and an error message.
 */
public interface NoticeListView extends BaseView {

    void showNotices(MsgListBean bean);

    void showFollowResult(CommonBean bean);

    void showLikeResult(CommonBean bean);

    void showError(String msg);
}
