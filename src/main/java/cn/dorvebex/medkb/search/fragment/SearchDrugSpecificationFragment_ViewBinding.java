/*
 * Binds a SearchDrugSpecificationFragment's empty layout, list and refresh container, each found
 * by id under source and cast to the class given, and releases all three on unbind.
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

public class SearchDrugSpecificationFragment_ViewBinding implements Unbinder {
  private SearchDrugSpecificationFragment target;

  @UiThread
  public SearchDrugSpecificationFragment_ViewBinding(SearchDrugSpecificationFragment target,
      View source) {
    this.target = target;

    // A missing or mistyped view makes this lookup throw IllegalStateException with this
    // description, before the later fields are set.
    target.emptyLayout = Utils.findRequiredViewAsType(source, R.id.layout_empty, "field 'layoutEmpty'", LinearLayout.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.rv_list, "field 'rvList'", RecyclerView.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.srl_layout, "field 'srlLayout'", SmartRefreshLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SearchDrugSpecificationFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing the stored target before the fields is what makes any further unbind call fail at
    // the check above.
    this.target = null;

    target.emptyLayout = null;
    target.recyclerView = null;
    target.refreshLayout = null;
  }
}
