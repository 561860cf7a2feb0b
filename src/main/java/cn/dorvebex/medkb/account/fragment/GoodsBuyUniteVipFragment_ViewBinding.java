/*
 * Connects a GoodsBuyUniteVipFragment to a list, a refresh layout and an empty container by id
 * under its root. It reads the same three ids as GoodsBuyKnowledgeVipFragment_ViewBinding but
 * writes fields named rvList, srlLayout and layoutEmpty.
 */
package cn.dorvebex.medkb.account.fragment;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;

import cn.dorvebex.medkb.R;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import butterknife.internal.Utils;

public class GoodsBuyUniteVipFragment_ViewBinding implements Unbinder {
  private GoodsBuyUniteVipFragment target;

  @UiThread
  public GoodsBuyUniteVipFragment_ViewBinding(GoodsBuyUniteVipFragment target, View source) {
    this.target = target;

    target.rvList = Utils.findRequiredViewAsType(source, R.id.rv_list, "field 'rvList'", RecyclerView.class);
    target.srlLayout = Utils.findRequiredViewAsType(source, R.id.srl_layout, "field 'srlLayout'", SmartRefreshLayout.class);
    target.layoutEmpty = Utils.findRequiredViewAsType(source, R.id.layout_empty, "field 'layoutEmpty'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    GoodsBuyUniteVipFragment target = this.target;
    // Any call after the first throws here, because the first call already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rvList = null;
    target.srlLayout = null;
    target.layoutEmpty = null;
  }
}
