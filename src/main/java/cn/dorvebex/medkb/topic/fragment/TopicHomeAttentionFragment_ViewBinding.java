/*
 * Looks up the attention fragment's list, empty-state container and empty-state text in an
 * inflated view tree and stores them in its fields. Unbind drops those references and the stored
 * target, so a second unbind throws.
 */
package cn.dorvebex.medkb.topic.fragment;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;

import cn.dorvebex.medkb.R;

import butterknife.internal.Utils;

public class TopicHomeAttentionFragment_ViewBinding implements Unbinder {
  private TopicHomeAttentionFragment target;

  @UiThread
  public TopicHomeAttentionFragment_ViewBinding(TopicHomeAttentionFragment target, View source) {
    this.target = target;

    // Each lookup throws if its id is missing from source or the view has another type, so a
    // layout lacking any of these three ids fails here.
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.rv_list, "field 'rvList'", RecyclerView.class);
    target.emptyLayout = Utils.findRequiredViewAsType(source, R.id.layout_empty, "field 'layoutEmpty'", LinearLayout.class);
    target.emptyText = Utils.findRequiredViewAsType(source, R.id.tv_empty, "field 'tvEmpty'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TopicHomeAttentionFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
    target.emptyLayout = null;
    target.emptyText = null;
  }
}
