/*
 * Exposes the root LinearLayout of the fragment_news layout through the ViewBinding getRoot
 * contract.
 */
package cn.dorvebex.medkb.databinding;

import android.widget.LinearLayout;

import androidx.viewbinding.ViewBinding;

/** ViewBinding for {@code fragment_news.xml}. */
public final class FragmentNewsBinding implements ViewBinding {
  private LinearLayout rootView;

  @Override
  public LinearLayout getRoot() {
    return rootView;
  }
}
