/*
 * Exposes the root RelativeLayout of the drug_guide layout through the ViewBinding getRoot
 * contract.
 */
package cn.dorvebex.medkb.databinding;

import android.widget.RelativeLayout;

import androidx.viewbinding.ViewBinding;

/** ViewBinding for {@code drug_guide.xml}. */
public final class DrugGuideBinding implements ViewBinding {
  private RelativeLayout rootView;

  @Override
  public RelativeLayout getRoot() {
    return rootView;
  }
}
