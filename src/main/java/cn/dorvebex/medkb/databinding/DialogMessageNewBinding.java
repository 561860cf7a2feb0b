/*
 * Exposes the root LinearLayout of the dialog_message_new layout through the ViewBinding getRoot
 * contract.
 */
package cn.dorvebex.medkb.databinding;

import android.widget.LinearLayout;

import androidx.viewbinding.ViewBinding;

/** ViewBinding for {@code dialog_message_new.xml}. */
public final class DialogMessageNewBinding implements ViewBinding {
  private LinearLayout rootView;

  @Override
  public LinearLayout getRoot() {
    return rootView;
  }
}
