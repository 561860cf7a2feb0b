/*
 * Exposes the root FrameLayout of the fragment_eclass_reviewl layout through the ViewBinding
 * getRoot contract.
 */
package cn.dorvebex.medkb.databinding;

import android.widget.FrameLayout;

import androidx.viewbinding.ViewBinding;

/** ViewBinding for {@code fragment_eclass_reviewl.xml}. */
public final class FragmentEclassReviewlBinding implements ViewBinding {
  private FrameLayout rootView;

  @Override
  public FrameLayout getRoot() {
    return rootView;
  }
}
