/*
 * Exposes the root FrameLayout of the cat_drug_list_fragment layout through the ViewBinding
 * getRoot contract.
 */
package cn.dorvebex.medkb.databinding;

import android.widget.FrameLayout;

import androidx.viewbinding.ViewBinding;

/** ViewBinding for {@code cat_drug_list_fragment.xml}. */
public final class CatDrugListFragmentBinding implements ViewBinding {
  private FrameLayout rootView;

  @Override
  public FrameLayout getRoot() {
    return rootView;
  }
}
