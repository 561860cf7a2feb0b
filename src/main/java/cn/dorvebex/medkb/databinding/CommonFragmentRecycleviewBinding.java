/*
 * Exposes the root FrameLayout of the common_fragment_recycleview layout through the ViewBinding
 * getRoot contract.
 */
package cn.dorvebex.medkb.databinding;

import android.widget.FrameLayout;

import androidx.viewbinding.ViewBinding;

/** ViewBinding for {@code common_fragment_recycleview.xml}. */
public final class CommonFragmentRecycleviewBinding implements ViewBinding {
  private FrameLayout rootView;

  @Override
  public FrameLayout getRoot() {
    return rootView;
  }
}
