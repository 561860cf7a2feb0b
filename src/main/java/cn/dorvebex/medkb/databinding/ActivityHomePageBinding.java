/*
 * Implements ViewBinding with a NestedScrollView root; getRoot narrows the type and returns
 * rootView.
 */
package cn.dorvebex.medkb.databinding;

import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;

public final class ActivityHomePageBinding implements ViewBinding {

  private NestedScrollView rootView;

  @Override
  public NestedScrollView getRoot() {
    return rootView;
  }
}
