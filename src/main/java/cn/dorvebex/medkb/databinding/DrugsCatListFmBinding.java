/*
 * Exposes the root FrameLayout of the drugs_cat_list_fm layout through the ViewBinding getRoot
 * contract.
 */
package cn.dorvebex.medkb.databinding;

import android.widget.FrameLayout;

import androidx.viewbinding.ViewBinding;

/** ViewBinding for {@code drugs_cat_list_fm.xml}. */
public final class DrugsCatListFmBinding implements ViewBinding {
  private FrameLayout rootView;

  @Override
  public FrameLayout getRoot() {
    return rootView;
  }
}
