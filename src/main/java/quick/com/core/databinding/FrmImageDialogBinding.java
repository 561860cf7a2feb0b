/*
 * Implements ViewBinding by returning the LinearLayout held in rootView from getRoot.
 */
package quick.com.core.databinding;

import android.widget.LinearLayout;

import androidx.viewbinding.ViewBinding;

public final class FrmImageDialogBinding implements ViewBinding {
  private LinearLayout rootView;

  @Override
  public LinearLayout getRoot() {
    return rootView;
  }
}
