/*
 * Exposes the root LinearLayout of the fragment_home_recommend layout through the ViewBinding
 * getRoot contract.
 */
package cn.dorvebex.medkb.databinding;

import android.widget.LinearLayout;

import androidx.viewbinding.ViewBinding;

/** ViewBinding for {@code fragment_home_recommend.xml}. */
public final class FragmentHomeRecommendBinding implements ViewBinding {
  private LinearLayout rootView;

  @Override
  public LinearLayout getRoot() {
    return rootView;
  }
}
