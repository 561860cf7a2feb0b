/*
 * Exposes the root FrameLayout of the drug_search_result_home_fragment layout through the
 * ViewBinding getRoot contract.
 */
package cn.dorvebex.medkb.databinding;

import android.widget.FrameLayout;

import androidx.viewbinding.ViewBinding;

/** ViewBinding for {@code drug_search_result_home_fragment.xml}. */
public final class DrugSearchResultHomeFragmentBinding implements ViewBinding {
  private FrameLayout rootView;

  @Override
  public FrameLayout getRoot() {
    return rootView;
  }
}
