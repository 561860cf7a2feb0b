/*
 * Callback a screen implements to receive the app pop-up data as one AppPopBean.
 */
package app.home.view;

import base.BaseView;
import cn.dorvebex.medkb.ui.bean.AppPopBean;

public interface AppPopView extends BaseView {
    void showAppPop(AppPopBean data);
}
