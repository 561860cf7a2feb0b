/*
 * Delivers new unread messages, the result of clearing the unread state, and an error message.
 */
package view;

import cn.dorvebex.medkb.account.bean.CommonBean;
import cn.dorvebex.medkb.account.bean.UnreadMessageBean;

import base.BaseView;

public interface MessageView extends BaseView {

    void showNewMessages(UnreadMessageBean bean);

    void onUnreadCleared(CommonBean bean);

    void onError(String msg);
}
