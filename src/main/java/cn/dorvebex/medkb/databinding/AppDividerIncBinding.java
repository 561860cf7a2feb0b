/*
 * Implements ViewBinding with a plain View as root, returned by getRoot.
 */
package cn.dorvebex.medkb.databinding;

import android.view.View;

import androidx.viewbinding.ViewBinding;

public final class AppDividerIncBinding implements ViewBinding {

  private View rootView;

  @Override
  public View getRoot() {
    return rootView;
  }
}
