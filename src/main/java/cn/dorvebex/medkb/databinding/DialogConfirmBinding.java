/*
 * Exposes the root LinearLayout of the dialog_confirm layout through the ViewBinding getRoot
 * contract.
 */
package cn.dorvebex.medkb.databinding;

import android.widget.LinearLayout;

import androidx.viewbinding.ViewBinding;

/** ViewBinding for {@code dialog_confirm.xml}. */
public final class DialogConfirmBinding implements ViewBinding {
  private LinearLayout rootView;

  @Override
  public LinearLayout getRoot() {
    return rootView;
  }
}
