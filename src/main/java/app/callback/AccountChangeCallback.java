/*
 * View callback that receives two kinds of result: a changed-entry bean and a common result bean.
 */
package app.callback;

import cn.dorvebex.android.account.bean.ChangeEntryBean;
import cn.dorvebex.medkb.account.bean.CommonBean;

import base.BaseView;

public interface AccountChangeCallback extends BaseView {
    void onEntryChanged(ChangeEntryBean changeEntryBean);

    void onCommonResult(CommonBean commonBean);
}
