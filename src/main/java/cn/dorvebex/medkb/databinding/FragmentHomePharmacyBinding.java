/*
 * Exposes the root LinearLayout of the fragment_home_pharmacy layout through the ViewBinding
 * getRoot contract.
 */
package cn.dorvebex.medkb.databinding;

import android.widget.LinearLayout;

import androidx.viewbinding.ViewBinding;

/** ViewBinding for {@code fragment_home_pharmacy.xml}. */
public final class FragmentHomePharmacyBinding implements ViewBinding {
  private LinearLayout rootView;

  @Override
  public LinearLayout getRoot() {
    return rootView;
  }
}
