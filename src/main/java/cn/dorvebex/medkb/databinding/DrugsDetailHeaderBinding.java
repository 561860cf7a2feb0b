/*
 * Exposes the root RelativeLayout of the drugs_detail_header layout through the ViewBinding
 * getRoot contract.
 */
package cn.dorvebex.medkb.databinding;

import android.widget.RelativeLayout;

import androidx.viewbinding.ViewBinding;

/** ViewBinding for {@code drugs_detail_header.xml}. */
public final class DrugsDetailHeaderBinding implements ViewBinding {
  private RelativeLayout rootView;

  @Override
  public RelativeLayout getRoot() {
    return rootView;
  }
}
