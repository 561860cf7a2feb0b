/*
 * Sets the pharmacy fragment's rvList from the rv_list RecyclerView in its layout and clears it on
 * unbind. Construction requires that id to exist with that type.
 */
package cn.dorvebex.medkb.ui.fragment;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;

import cn.dorvebex.medkb.R;

import butterknife.internal.Utils;

public class HomePharmacyFragment_ViewBinding implements Unbinder {
  private HomePharmacyFragment target;

  @UiThread
  public HomePharmacyFragment_ViewBinding(HomePharmacyFragment target, View source) {
    this.target = target;

    target.rvList = Utils.findRequiredViewAsType(source, R.id.rv_list, "field 'rvList'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    HomePharmacyFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Dropping the target reference first makes this binding single-use: the next unbind fails the
    // null check.
    this.target = null;

    target.rvList = null;
  }
}
