/*
 * Binds the guide fragment's rv_list RecyclerView into rvList when constructed with the fragment
 * and its root view, and nulls the field on unbind.
 */
package cn.dorvebex.medkb.ui.fragment;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;

import cn.dorvebex.medkb.R;

import butterknife.internal.Utils;

public class HomeGuideFragment_ViewBinding implements Unbinder {
  private HomeGuideFragment target;

  @UiThread
  public HomeGuideFragment_ViewBinding(HomeGuideFragment target, View source) {
    this.target = target;

    target.rvList = Utils.findRequiredViewAsType(source, R.id.rv_list, "field 'rvList'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // The local copy lets the method clear this.target before resetting the fragment's field, so a
    // repeated call throws.
    HomeGuideFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rvList = null;
  }
}
