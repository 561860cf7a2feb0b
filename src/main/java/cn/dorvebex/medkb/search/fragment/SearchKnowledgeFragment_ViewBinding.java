/*
 * Attaches a SearchKnowledgeFragment's empty layout and RecyclerView to its fields, and clears
 * them on unbind. Unlike the case, drug, guideline and news bindings, this one binds no
 * SmartRefreshLayout. unbind may run only once per binding.
 */
package cn.dorvebex.medkb.search.fragment;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;

import cn.dorvebex.medkb.R;

import butterknife.internal.Utils;

public class SearchKnowledgeFragment_ViewBinding implements Unbinder {
  private SearchKnowledgeFragment target;

  @UiThread
  public SearchKnowledgeFragment_ViewBinding(SearchKnowledgeFragment target, View source) {
    this.target = target;

    target.emptyLayout = Utils.findRequiredViewAsType(source, R.id.layout_empty, "field 'layoutEmpty'", LinearLayout.class);
    target.listView = Utils.findRequiredViewAsType(source, R.id.rv_list, "field 'rvList'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SearchKnowledgeFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.emptyLayout = null;
    target.listView = null;
  }
}
