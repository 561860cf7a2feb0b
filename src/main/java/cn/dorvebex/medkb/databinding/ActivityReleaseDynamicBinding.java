/*
 * Implements ViewBinding with a FrameLayout root; getRoot returns the private rootView field.
 */
package cn.dorvebex.medkb.databinding;

import android.widget.FrameLayout;

import androidx.viewbinding.ViewBinding;

public final class ActivityReleaseDynamicBinding implements ViewBinding {

  private FrameLayout rootView;

  @Override
  public FrameLayout getRoot() {
    return rootView;
  }
}
