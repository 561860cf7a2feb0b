/*
 * Wires a SearchGuidelineFragment's empty layout, RecyclerView and SmartRefreshLayout into its
 * fields from the given root view, and releases them on unbind. The constructor is marked for the
 * UI thread and throws on the first absent or mistyped id. unbind throws if the bindings were
 * already cleared, since it drops the stored target before nulling the three fields.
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

public class SearchGuidelineFragment_ViewBinding implements Unbinder {
  private SearchGuidelineFragment target;

  @UiThread
  public SearchGuidelineFragment_ViewBinding(SearchGuidelineFragment target, View source) {
    this.target = target;

    target.emptyLayout = Utils.findRequiredViewAsType(source, R.id.layout_empty, "field 'layoutEmpty'", LinearLayout.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.rv_list, "field 'rvList'", RecyclerView.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.srl_layout, "field 'srlLayout'", SmartRefreshLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SearchGuidelineFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.emptyLayout = null;
    target.recyclerView = null;
    target.refreshLayout = null;
  }
}
