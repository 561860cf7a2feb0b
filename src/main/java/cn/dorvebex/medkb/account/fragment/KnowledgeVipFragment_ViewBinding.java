/*
 * Binds KnowledgeVipFragment to thirty-one views of its layout in one pass. These are a list; vip
 * time, agreement and call texts; six numbered layouts with six matching page containers and six
 * texts; two payment rows with their check boxes; sum, day-sum and buy texts; and the pay-type and
 * exchange containers. The constructor fills each field in turn and unbind nulls the same
 * thirty-one fields, so a view added to one method must be added to the other. The two methods
 * share only the target reference, which unbind clears first.
 */
package cn.dorvebex.medkb.account.fragment;

import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;

import cn.dorvebex.medkb.R;

import butterknife.internal.Utils;

public class KnowledgeVipFragment_ViewBinding implements Unbinder {
  private KnowledgeVipFragment target;

  @UiThread
  public KnowledgeVipFragment_ViewBinding(KnowledgeVipFragment target, View source) {
    this.target = target;

    // Every line follows the same rule: the id must exist under source and be of the stated class.
    // Otherwise an exception naming the quoted field is thrown, the remaining fields stay unset
    // and earlier ones keep their views.
    target.rvList = Utils.findRequiredViewAsType(source, R.id.rv_list, "field 'rvList'", RecyclerView.class);
    target.tvVipTime = Utils.findRequiredViewAsType(source, R.id.tv_vip_time, "field 'tvVipTime'", TextView.class);
    // The quoted string only appears in failure messages; the field written is tvVipArgeement,
    // spelled as the fragment declares it, while the id is tv_vip_agreement.
    target.tvVipArgeement = Utils.findRequiredViewAsType(source, R.id.tv_vip_agreement, "field 'tvVipArgeement'", TextView.class);
    target.tvCall = Utils.findRequiredViewAsType(source, R.id.tv_call, "field 'tvCall'", TextView.class);
    // layout1 to layout6 are RelativeLayouts, while layout_page1 to layout_page6 below are
    // LinearLayouts; each numbered group is looked up by its own six ids.
    target.layout1 = Utils.findRequiredViewAsType(source, R.id.layout1, "field 'layout1'", RelativeLayout.class);
    target.layout2 = Utils.findRequiredViewAsType(source, R.id.layout2, "field 'layout2'", RelativeLayout.class);
    target.layout3 = Utils.findRequiredViewAsType(source, R.id.layout3, "field 'layout3'", RelativeLayout.class);
    target.layout4 = Utils.findRequiredViewAsType(source, R.id.layout4, "field 'layout4'", RelativeLayout.class);
    target.layout5 = Utils.findRequiredViewAsType(source, R.id.layout5, "field 'layout5'", RelativeLayout.class);
    target.layout6 = Utils.findRequiredViewAsType(source, R.id.layout6, "field 'layout6'", RelativeLayout.class);
    target.layout_page1 = Utils.findRequiredViewAsType(source, R.id.layout_page1, "field 'layout_page1'", LinearLayout.class);
    target.layout_page2 = Utils.findRequiredViewAsType(source, R.id.layout_page2, "field 'layout_page2'", LinearLayout.class);
    target.layout_page3 = Utils.findRequiredViewAsType(source, R.id.layout_page3, "field 'layout_page3'", LinearLayout.class);
    target.layout_page4 = Utils.findRequiredViewAsType(source, R.id.layout_page4, "field 'layout_page4'", LinearLayout.class);
    target.layout_page5 = Utils.findRequiredViewAsType(source, R.id.layout_page5, "field 'layout_page5'", LinearLayout.class);
    target.layout_page6 = Utils.findRequiredViewAsType(source, R.id.layout_page6, "field 'layout_page6'", LinearLayout.class);
    target.text1 = Utils.findRequiredViewAsType(source, R.id.text1, "field 'text1'", TextView.class);
    target.text2 = Utils.findRequiredViewAsType(source, R.id.text2, "field 'text2'", TextView.class);
    target.text3 = Utils.findRequiredViewAsType(source, R.id.text3, "field 'text3'", TextView.class);
    target.text4 = Utils.findRequiredViewAsType(source, R.id.text4, "field 'text4'", TextView.class);
    target.text5 = Utils.findRequiredViewAsType(source, R.id.text5, "field 'text5'", TextView.class);
    target.text6 = Utils.findRequiredViewAsType(source, R.id.text6, "field 'text6'", TextView.class);
    // The ids from here to textDaySum use camel-case names rather than the snake-case style of the
    // others, and the layout must declare them exactly so.
    target.rlWeChatPay = Utils.findRequiredViewAsType(source, R.id.rlWeChatPay, "field 'rlWeChatPay'", RelativeLayout.class);
    target.rlALiPay = Utils.findRequiredViewAsType(source, R.id.rlALiPay, "field 'rlALiPay'", RelativeLayout.class);
    target.cbWeChat = Utils.findRequiredViewAsType(source, R.id.cbWeChat, "field 'cbWeChat'", CheckBox.class);
    target.cbAliPay = Utils.findRequiredViewAsType(source, R.id.cbAliPay, "field 'cbAliPay'", CheckBox.class);
    // tvSum is read from id textSum and tvDaySum from textDaySum, so field and id names differ
    // here.
    target.tvSum = Utils.findRequiredViewAsType(source, R.id.textSum, "field 'tvSum'", TextView.class);
    target.tvDaySum = Utils.findRequiredViewAsType(source, R.id.textDaySum, "field 'tvDaySum'", TextView.class);
    target.tvBuy = Utils.findRequiredViewAsType(source, R.id.tv_buy, "field 'tvBuy'", TextView.class);
    target.layoutPayType = Utils.findRequiredViewAsType(source, R.id.layout_payType, "field 'layoutPayType'", LinearLayout.class);
    target.layoutVipExchange = Utils.findRequiredViewAsType(source, R.id.layout_VipExchange, "field 'layoutVipExchange'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    KnowledgeVipFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulling target first makes a repeated unbind throw above rather than clear the fields a
    // second time.
    this.target = null;

    // Releases every view reference the constructor set, in the same order, so the fragment keeps
    // no view after its layout is gone. Subclasses overriding unbind must call this one, as
    // @CallSuper states.
    target.rvList = null;
    target.tvVipTime = null;
    target.tvVipArgeement = null;
    target.tvCall = null;
    target.layout1 = null;
    target.layout2 = null;
    target.layout3 = null;
    target.layout4 = null;
    target.layout5 = null;
    target.layout6 = null;
    target.layout_page1 = null;
    target.layout_page2 = null;
    target.layout_page3 = null;
    target.layout_page4 = null;
    target.layout_page5 = null;
    target.layout_page6 = null;
    target.text1 = null;
    target.text2 = null;
    target.text3 = null;
    target.text4 = null;
    target.text5 = null;
    target.text6 = null;
    target.rlWeChatPay = null;
    target.rlALiPay = null;
    target.cbWeChat = null;
    target.cbAliPay = null;
    target.tvSum = null;
    target.tvDaySum = null;
    target.tvBuy = null;
    target.layoutPayType = null;
    target.layoutVipExchange = null;
  }
}
