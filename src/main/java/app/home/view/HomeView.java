/*
 * Callback for the home screen that receives entry, case and list data, each as its own bean
 * through a separate method.
 */
package app.home.view;

import base.BaseView;
import cn.dorvebex.medkb.ui.bean.CaseBean;
import cn.dorvebex.medkb.ui.bean.HomeEntryBean;
import cn.dorvebex.medkb.ui.bean.HomeListBean;

public interface HomeView extends BaseView {
    void showHomeEntry(HomeEntryBean entryBean);
    void showCase(CaseBean caseBean);
    void showHomeList(HomeListBean listBean);
}
