/*
 * Connects a SearchCaseFragment's empty layout, list and SmartRefreshLayout container to its
 * fields, and releases them on unbind. Each lookup goes through the root view passed in and
 * requires the id to exist with the stated class. unbind is valid once per binding, since it nulls
 * the saved target before the fields.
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

public class SearchCaseFragment_ViewBinding implements Unbinder {
  private SearchCaseFragment target;

  @UiThread
  public SearchCaseFragment_ViewBinding(SearchCaseFragment target, View source) {
    this.target = target;

    target.layoutEmpty = Utils.findRequiredViewAsType(source, R.id.layout_empty, "field 'layoutEmpty'", LinearLayout.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.rv_list, "field 'rvList'", RecyclerView.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.srl_layout, "field 'srlLayout'", SmartRefreshLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SearchCaseFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.layoutEmpty = null;
    target.recyclerView = null;
    target.refreshLayout = null;
  }
}
