/*
 * Wraps a RelativeLayout as a view binding root; the private constructor stores it, and getRoot
 * returns that same non-null instance.
 */
package cn.dorvebex.medkb.databinding;

import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class AccountManageBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  private AccountManageBinding(@NonNull RelativeLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

}
