/*
 * Exposes the root LinearLayout of the app_header_search layout through the ViewBinding getRoot
 * contract.
 */
package cn.dorvebex.medkb.databinding;

import android.widget.LinearLayout;

import androidx.viewbinding.ViewBinding;

/** ViewBinding for {@code app_header_search.xml}. */
public final class AppHeaderSearchBinding implements ViewBinding {
  private LinearLayout rootView;

  @Override
  public LinearLayout getRoot() {
    return rootView;
  }
}
