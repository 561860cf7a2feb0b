/*
 * Binds UniteVipFragment to twelve views by id: vip time, agreement and call texts; two payment
 * rows with their check boxes; sum, day-sum and buy texts; and a package price with its original
 * price. The constructor writes each field in order and unbind nulls the same twelve, so both
 * lists must change together. Ten of the twelve ids match those read for KnowledgeVipFragment.
 */
package cn.dorvebex.medkb.account.fragment;

import android.view.View;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;

import cn.dorvebex.medkb.R;

import butterknife.internal.Utils;

public class UniteVipFragment_ViewBinding implements Unbinder {
  private UniteVipFragment target;

  @UiThread
  public UniteVipFragment_ViewBinding(UniteVipFragment target, View source) {
    this.target = target;

    target.tvVipTime = Utils.findRequiredViewAsType(source, R.id.tv_vip_time, "field 'tvVipTime'", TextView.class);
    target.tvVipArgeement = Utils.findRequiredViewAsType(source, R.id.tv_vip_agreement, "field 'tvVipArgeement'", TextView.class);
    target.tvCall = Utils.findRequiredViewAsType(source, R.id.tv_call, "field 'tvCall'", TextView.class);
    target.rlWeChatPay = Utils.findRequiredViewAsType(source, R.id.rlWeChatPay, "field 'rlWeChatPay'", RelativeLayout.class);
    target.rlALiPay = Utils.findRequiredViewAsType(source, R.id.rlALiPay, "field 'rlALiPay'", RelativeLayout.class);
    target.cbWeChat = Utils.findRequiredViewAsType(source, R.id.cbWeChat, "field 'cbWeChat'", CheckBox.class);
    target.cbAliPay = Utils.findRequiredViewAsType(source, R.id.cbAliPay, "field 'cbAliPay'", CheckBox.class);
    // tvSum and tvDaySum are read from ids textSum and textDaySum, which differ from the field
    // names.
    target.tvSum = Utils.findRequiredViewAsType(source, R.id.textSum, "field 'tvSum'", TextView.class);
    target.tvDaySum = Utils.findRequiredViewAsType(source, R.id.textDaySum, "field 'tvDaySum'", TextView.class);
    target.tvBuy = Utils.findRequiredViewAsType(source, R.id.tv_buy, "field 'tvBuy'", TextView.class);
    // Both package price ids are read as TextViews; a different view class at either id makes
    // construction throw.
    target.tvPackagePrice = Utils.findRequiredViewAsType(source, R.id.tvPackagePrice, "field 'tvPackagePrice'", TextView.class);
    target.tvPackageOriginalPrice = Utils.findRequiredViewAsType(source, R.id.tvPackageOriginalPrice, "field 'tvPackageOriginalPrice'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    UniteVipFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Setting target to null before clearing the fields makes a second unbind throw on the line
    // above.
    this.target = null;

    target.tvVipTime = null;
    target.tvVipArgeement = null;
    target.tvCall = null;
    target.rlWeChatPay = null;
    target.rlALiPay = null;
    target.cbWeChat = null;
    target.cbAliPay = null;
    target.tvSum = null;
    target.tvDaySum = null;
    target.tvBuy = null;
    target.tvPackagePrice = null;
    target.tvPackageOriginalPrice = null;
  }
}
