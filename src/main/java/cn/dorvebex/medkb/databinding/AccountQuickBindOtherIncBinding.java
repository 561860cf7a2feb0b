/*
 * Wraps a LinearLayout as a view binding root; the private constructor stores it, and getRoot
 * returns exactly that same non-null instance.
 */
package cn.dorvebex.medkb.databinding;

import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class AccountQuickBindOtherIncBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  private AccountQuickBindOtherIncBinding(@NonNull LinearLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

}
