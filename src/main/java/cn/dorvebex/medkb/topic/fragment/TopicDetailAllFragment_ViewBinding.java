/*
 * Wires the fragment's list and empty-state views out of an inflated view tree into its fields,
 * and clears them on unbind. Unbind must come after construction and works once per binding.
 */
package cn.dorvebex.medkb.topic.fragment;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;

import cn.dorvebex.medkb.R;

import butterknife.internal.Utils;

public class TopicDetailAllFragment_ViewBinding implements Unbinder {
  private TopicDetailAllFragment target;

  @UiThread
  public TopicDetailAllFragment_ViewBinding(TopicDetailAllFragment target, View source) {
    this.target = target;

    // Throws if rv_list is absent from source or is not a RecyclerView. The quoted text only
    // labels that error.
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.rv_list, "field 'rvList'", RecyclerView.class);
    target.emptyLayout = Utils.findRequiredViewAsType(source, R.id.layout_empty, "field 'layoutEmpty'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TopicDetailAllFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
    target.emptyLayout = null;
  }
}
