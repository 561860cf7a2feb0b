/*
 * Binds the fragment's single RecyclerView from its inflated layout and nulls it on unbind, which
 * may be called only once.
 */
package cn.dorvebex.medkb.topic.fragment;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;

import cn.dorvebex.medkb.R;

import butterknife.internal.Utils;

public class TopicRecommendFragment_ViewBinding implements Unbinder {
  private TopicRecommendFragment target;

  @UiThread
  public TopicRecommendFragment_ViewBinding(TopicRecommendFragment target, View source) {
    this.target = target;

    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.rv_list, "field 'rvList'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TopicRecommendFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target before the fields makes any later unbind hit the check above and throw.
    this.target = null;

    target.recyclerView = null;
  }
}
