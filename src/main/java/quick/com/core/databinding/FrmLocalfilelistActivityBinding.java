/*
 * Implements ViewBinding for a RelativeLayout root by returning its rootView field from getRoot.
 */
package quick.com.core.databinding;

import android.widget.RelativeLayout;

import androidx.viewbinding.ViewBinding;

public final class FrmLocalfilelistActivityBinding implements ViewBinding {
  private RelativeLayout rootView;

  @Override
  public RelativeLayout getRoot() {
    return rootView;
  }
}
