/*
 * Exposes the root LinearLayout of the dialog_collecting_suggestions_layout layout through the
 * ViewBinding getRoot contract.
 */
package cn.dorvebex.medkb.databinding;

import android.widget.LinearLayout;

import androidx.viewbinding.ViewBinding;

/** ViewBinding for {@code dialog_collecting_suggestions_layout.xml}. */
public final class DialogCollectingSuggestionsLayoutBinding implements ViewBinding {
  private LinearLayout rootView;

  @Override
  public LinearLayout getRoot() {
    return rootView;
  }
}
