/*
 * Binds the six views of a KnowledgeSearchHistoryFragment layout to the fragment's fields with
 * Butter Knife, then releases them through the Unbinder contract. The constructor looks up each
 * view by resource id under the given root view and stores it directly on the target. unbind must
 * come after that and may run only once, because it clears the saved target before nulling the
 * same six fields.
 */
package cn.dorvebex.medkb.knowledge.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;

import cn.dorvebex.medkb.R;

import butterknife.internal.Utils;

public class KnowledgeSearchHistoryFragment_ViewBinding implements Unbinder {
  private KnowledgeSearchHistoryFragment target;

  @UiThread
  public KnowledgeSearchHistoryFragment_ViewBinding(KnowledgeSearchHistoryFragment target,
      View source) {
    this.target = target;

    // Each lookup throws IllegalStateException if the id is absent from source or the view is not
    // of the given class. The quoted text only names the field in that error message.
    target.historyRecycler = Utils.findRequiredViewAsType(source, R.id.rv_history_list, "field 'historyRecycler'", RecyclerView.class);
    target.deleteImage = Utils.findRequiredViewAsType(source, R.id.img_del, "field 'deleteImage'", ImageView.class);
    target.historyLayout = Utils.findRequiredViewAsType(source, R.id.layout_history, "field 'historyLayout'", RelativeLayout.class);
    target.outerLayout = Utils.findRequiredViewAsType(source, R.id.outer_layout_history, "field 'outerLayout'", LinearLayout.class);
    target.assignRecycler = Utils.findRequiredViewAsType(source, R.id.rv_assign_list, "field 'assignRecycler'", RecyclerView.class);
    target.emptyText = Utils.findRequiredViewAsType(source, R.id.tv_empty, "field 'emptyText'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    KnowledgeSearchHistoryFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.historyRecycler = null;
    target.deleteImage = null;
    target.historyLayout = null;
    target.outerLayout = null;
    target.assignRecycler = null;
    target.emptyText = null;
  }
}
