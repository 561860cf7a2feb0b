/*
 * Exposes the root RelativeLayout of the fragment_collect_all layout through the ViewBinding
 * getRoot contract.
 */
package cn.dorvebex.medkb.databinding;

import android.widget.RelativeLayout;

import androidx.viewbinding.ViewBinding;

/** ViewBinding for {@code fragment_collect_all.xml}. */
public final class FragmentCollectAllBinding implements ViewBinding {
  private RelativeLayout rootView;

  @Override
  public RelativeLayout getRoot() {
    return rootView;
  }
}
