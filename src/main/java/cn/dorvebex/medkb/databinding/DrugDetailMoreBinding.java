/*
 * Exposes the root RelativeLayout of the drug_detail_more layout through the ViewBinding getRoot
 * contract.
 */
package cn.dorvebex.medkb.databinding;

import android.widget.RelativeLayout;

import androidx.viewbinding.ViewBinding;

/** ViewBinding for {@code drug_detail_more.xml}. */
public final class DrugDetailMoreBinding implements ViewBinding {
  private RelativeLayout rootView;

  @Override
  public RelativeLayout getRoot() {
    return rootView;
  }
}
