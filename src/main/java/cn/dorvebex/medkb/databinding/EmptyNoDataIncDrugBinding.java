/*
 * Exposes the root LinearLayout of the empty_no_data_inc_drug layout through the ViewBinding
 * getRoot contract.
 */
package cn.dorvebex.medkb.databinding;

import android.widget.LinearLayout;

import androidx.viewbinding.ViewBinding;

/** ViewBinding for {@code empty_no_data_inc_drug.xml}. */
public final class EmptyNoDataIncDrugBinding implements ViewBinding {
  private LinearLayout rootView;

  @Override
  public LinearLayout getRoot() {
    return rootView;
  }
}
