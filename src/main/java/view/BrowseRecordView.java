/*
 * Delivers browse records, the result of a delete, and an error message.
 */
package view;

import cn.dorvebex.medkb.account.bean.CollectAllBean;
import cn.dorvebex.medkb.account.bean.CommonBean;

import base.BaseView;

public interface BrowseRecordView extends BaseView {

    void showBrowseRecords(CollectAllBean bean);

    void onDeleteSuccess(CommonBean bean);

    void onError(String msg);
}
