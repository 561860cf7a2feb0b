package app.callback;

import cn.dorvebex.android.account.bean.NewUserBean;

import app.base.BaseView;

public interface NewUserCallback extends BaseView {
    void onNewUser(NewUserBean newUserBean);
}
