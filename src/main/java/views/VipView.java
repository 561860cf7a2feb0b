package views;

import cn.dorvebex.medkb.account.bean.VipGoodsBean;
import cn.dorvebex.medkb.account.bean.VipStateBean;

import base.BaseView;

/**
 * Delivers the VIP goods and the VIP state as separate beans, plus an error message.
 */
public interface VipView extends BaseView {

    void showVipGoods(VipGoodsBean bean);

    void showVipState(VipStateBean bean);

    void showError(String msg);
}
