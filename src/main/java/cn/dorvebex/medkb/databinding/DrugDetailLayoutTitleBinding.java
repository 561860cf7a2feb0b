/*
 * Exposes the AppCompat Toolbar that is the root of the drug_detail_layout_title layout through
 * getRoot.
 */
package cn.dorvebex.medkb.databinding;

import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;

/** ViewBinding for {@code drug_detail_layout_title.xml}. */
public final class DrugDetailLayoutTitleBinding implements ViewBinding {
  private Toolbar rootView;

  @Override
  public Toolbar getRoot() {
    return rootView;
  }
}
