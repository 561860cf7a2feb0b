/*
 * Connects a GoodsBuyKnowledgeVipFragment to the list, refresh layout and empty-state container in
 * its inflated layout, and lets unbind drop those references once. Construction runs on the UI
 * thread, as marked, and must come before any unbind.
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

public class GoodsBuyKnowledgeVipFragment_ViewBinding implements Unbinder {
  private GoodsBuyKnowledgeVipFragment target;

  @UiThread
  public GoodsBuyKnowledgeVipFragment_ViewBinding(GoodsBuyKnowledgeVipFragment target,
      View source) {
    this.target = target;

    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.rv_list, "field 'recyclerView'", RecyclerView.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.srl_layout, "field 'refreshLayout'", SmartRefreshLayout.class);
    // layout_empty is bound as a LinearLayout, so a layout that gives that id another view class
    // fails here with an error naming emptyView.
    target.emptyView = Utils.findRequiredViewAsType(source, R.id.layout_empty, "field 'emptyView'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    GoodsBuyKnowledgeVipFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
    target.refreshLayout = null;
    target.emptyView = null;
  }
}
