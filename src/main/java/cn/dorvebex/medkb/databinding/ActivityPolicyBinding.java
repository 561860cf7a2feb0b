/*
 * Implements ViewBinding with a ScrollView root; getRoot narrows the type and returns rootView.
 */
package cn.dorvebex.medkb.databinding;

import android.widget.ScrollView;

import androidx.viewbinding.ViewBinding;

public final class ActivityPolicyBinding implements ViewBinding {

  private ScrollView rootView;

  @Override
  public ScrollView getRoot() {
    return rootView;
  }
}
