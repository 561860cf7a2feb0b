/*
 * Exposes the single plain View that forms the divider_line layout through getRoot.
 */
package cn.dorvebex.medkb.databinding;

import android.view.View;

import androidx.viewbinding.ViewBinding;

/** ViewBinding for {@code divider_line.xml}. */
public final class DividerLineBinding implements ViewBinding {
  private View rootView;

  @Override
  public View getRoot() {
    return rootView;
  }
}
