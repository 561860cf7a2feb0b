/*
 * Exposes the root LinearLayout of the drugs_search_result_home_list layout through the
 * ViewBinding getRoot contract.
 */
package cn.dorvebex.medkb.databinding;

import android.widget.LinearLayout;

import androidx.viewbinding.ViewBinding;

/** ViewBinding for {@code drugs_search_result_home_list.xml}. */
public final class DrugsSearchResultHomeListBinding implements ViewBinding {
  private LinearLayout rootView;

  @Override
  public LinearLayout getRoot() {
    return rootView;
  }
}
