/*
 * Exposes the root LinearLayout of the drugs_search_result_list_item layout through the
 * ViewBinding getRoot contract.
 */
package cn.dorvebex.medkb.databinding;

import android.widget.LinearLayout;

import androidx.viewbinding.ViewBinding;

/** ViewBinding for {@code drugs_search_result_list_item.xml}. */
public final class DrugsSearchResultListItemBinding implements ViewBinding {
  private LinearLayout rootView;

  @Override
  public LinearLayout getRoot() {
    return rootView;
  }
}
