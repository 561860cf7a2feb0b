/*
 * Delivers home-page user info, the result of setting attention, and an error message.
 */
package view;

import cn.dorvebex.medkb.account.bean.CommonBean;
import cn.dorvebex.medkb.account.bean.HomePageBean;

import base.BaseView;

public interface HomePageView extends BaseView {

    void showUserInfo(HomePageBean bean);

    void onAttentionSet(CommonBean bean);

    void onError(String msg);
}
