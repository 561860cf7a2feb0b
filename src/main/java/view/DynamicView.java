/*
 * Delivers the dynamics list, the results of deleting and of liking, and an error message.
 */
package view;

import cn.dorvebex.medkb.account.bean.CommonBean;
import cn.dorvebex.medkb.account.bean.DynamicBean;

import base.BaseView;

public interface DynamicView extends BaseView {

    void showDynamics(DynamicBean bean);

    void onDeleteSuccess(CommonBean bean);

    void onLikeSuccess(CommonBean bean);

    void onError(String msg);
}
