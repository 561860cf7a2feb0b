/*
 * Attaches the empty-state layout and result list of a KnowledgeSearchResultFragment to its
 * fields, and detaches them on unbind. The target reference kept by the constructor is what unbind
 * checks. It is nulled before the fields, so a second unbind finds null and throws instead of
 * clearing twice.
 */
package cn.dorvebex.medkb.knowledge.fragment;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;

import cn.dorvebex.medkb.R;

import butterknife.internal.Utils;

public class KnowledgeSearchResultFragment_ViewBinding implements Unbinder {
  private KnowledgeSearchResultFragment target;

  @UiThread
  public KnowledgeSearchResultFragment_ViewBinding(KnowledgeSearchResultFragment target,
      View source) {
    this.target = target;

    target.emptyLayout = Utils.findRequiredViewAsType(source, R.id.layout_empty, "field 'emptyLayout'", LinearLayout.class);
    target.resultRecycler = Utils.findRequiredViewAsType(source, R.id.rv_list, "field 'resultRecycler'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    KnowledgeSearchResultFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.emptyLayout = null;
    target.resultRecycler = null;
  }
}
