/*
 * Wraps a LinearLayout as a view binding root; the private constructor stores it, and getRoot
 * returns that same non-null instance.
 */
package cn.dorvebex.medkb.databinding;

import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class AccountCertifyMulSelectBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  private AccountCertifyMulSelectBinding(@NonNull LinearLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

}
