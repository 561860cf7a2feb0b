/*
 * Callback that receives subscription info and subscription edit data as separate beans.
 */
package app.home.view;

import base.BaseView;
import cn.dorvebex.medkb.ui.bean.SubEditBean;
import cn.dorvebex.medkb.ui.bean.SubInfoBean;

public interface SubscribeView extends BaseView {
    void showSubInfo(SubInfoBean subInfoBean);
    void showSubEdit(SubEditBean subEditBean);
}
