/*
 * Exposes the root LinearLayout of the app_share_grid_item layout through the ViewBinding getRoot
 * contract.
 */
package cn.dorvebex.medkb.databinding;

import android.widget.LinearLayout;

import androidx.viewbinding.ViewBinding;

/** ViewBinding for {@code app_share_grid_item.xml}. */
public final class AppShareGridItemBinding implements ViewBinding {
  private LinearLayout rootView;

  @Override
  public LinearLayout getRoot() {
    return rootView;
  }
}
