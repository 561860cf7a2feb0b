/*
 * Binds the fragment's RecyclerView from the layout's rv_list id into rvList and nulls it on
 * unbind, so the fragment holds no reference to that view afterwards.
 */
package cn.dorvebex.medkb.ui.fragment;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;

import cn.dorvebex.medkb.R;

import butterknife.internal.Utils;

public class HomeCaseFragment_ViewBinding implements Unbinder {
  private HomeCaseFragment target;

  @UiThread
  public HomeCaseFragment_ViewBinding(HomeCaseFragment target, View source) {
    this.target = target;

    target.rvList = Utils.findRequiredViewAsType(source, R.id.rv_list, "field 'rvList'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    HomeCaseFragment target = this.target;
    // A null target means unbind already ran, so a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rvList = null;
  }
}
