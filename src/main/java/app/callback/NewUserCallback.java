/*
 * View callback that receives either a new-user bean or a plain message string.
 */
package app.callback;

import cn.dorvebex.android.account.bean.NewUserBean;

import base.BaseView;

public interface NewUserCallback extends BaseView {
    void onNewUser(NewUserBean newUserBean);

    void onMessage(String message);
}
