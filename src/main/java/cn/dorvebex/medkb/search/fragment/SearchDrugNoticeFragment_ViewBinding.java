/*
 * Assigns the empty-state layout, RecyclerView and SmartRefreshLayout of a
 * SearchDrugNoticeFragment from its root view to its fields, and nulls them on unbind. The same
 * three ids and types are bound for SearchCaseFragment, but each lookup searches only under the
 * source view given here. unbind checks and clears the kept target first, so it may run only once.
 */
package cn.dorvebex.medkb.search.fragment;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;

import cn.dorvebex.medkb.R;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import butterknife.internal.Utils;

public class SearchDrugNoticeFragment_ViewBinding implements Unbinder {
  private SearchDrugNoticeFragment target;

  @UiThread
  public SearchDrugNoticeFragment_ViewBinding(SearchDrugNoticeFragment target, View source) {
    this.target = target;

    target.layoutEmpty = Utils.findRequiredViewAsType(source, R.id.layout_empty, "field 'layoutEmpty'", LinearLayout.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.rv_list, "field 'rvList'", RecyclerView.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.srl_layout, "field 'srlLayout'", SmartRefreshLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SearchDrugNoticeFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.layoutEmpty = null;
    target.recyclerView = null;
    target.refreshLayout = null;
  }
}
