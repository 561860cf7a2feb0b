/*
 * Exposes the root RelativeLayout of the drug_contrast_list_item layout through the ViewBinding
 * getRoot contract.
 */
package cn.dorvebex.medkb.databinding;

import android.widget.RelativeLayout;

import androidx.viewbinding.ViewBinding;

/** ViewBinding for {@code drug_contrast_list_item.xml}. */
public final class DrugContrastListItemBinding implements ViewBinding {
  private RelativeLayout rootView;

  @Override
  public RelativeLayout getRoot() {
    return rootView;
  }
}
