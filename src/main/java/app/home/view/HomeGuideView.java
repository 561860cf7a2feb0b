/*
 * Callback a screen implements to receive the home guide list as one HomeGuideListBean.
 */
package app.home.view;

import base.BaseView;
import cn.dorvebex.medkb.ui.bean.HomeGuideListBean;

public interface HomeGuideView extends BaseView {
    void showHomeGuide(HomeGuideListBean data);
}
