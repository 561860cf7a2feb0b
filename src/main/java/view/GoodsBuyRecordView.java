/*
 * Delivers the Medkb and WholeVip order lists, each as a GoodsBuyBean, and an error message.
 */
package view;

import cn.dorvebex.medkb.account.bean.GoodsBuyBean;

import base.BaseView;

public interface GoodsBuyRecordView extends BaseView {

    void showMedkbOrders(GoodsBuyBean bean);

    void showWholeVipOrders(GoodsBuyBean bean);

    void onError(String msg);
}
