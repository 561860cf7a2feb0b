/*
 * Sets IndividuationActivity's view fields from its layout and clears them once on unbind,
 * tracking liveness through target.
 */
package cn.dorvebex.medkb.account.activity;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;

import cn.dorvebex.medkb.R;

import butterknife.internal.Utils;

/**
 * Binds IndividuationActivity's back button, its title and the switchBox CheckBox.
 */
public class IndividuationActivity_ViewBinding implements Unbinder {
  private IndividuationActivity target;

  @UiThread
  public IndividuationActivity_ViewBinding(IndividuationActivity target, View view) {
    this.target = target;

    target.backButton = Utils.findRequiredViewAsType(view, R.id.img_back, "field 'backButton'", ImageView.class);
    target.titleText = Utils.findRequiredViewAsType(view, R.id.tv_title, "field 'titleText'", TextView.class);
    // switchBox comes from id cb_switch and must be a CheckBox. A plain Switch or other widget
    // would make the typed lookup throw.
    target.switchBox = Utils.findRequiredViewAsType(view, R.id.cb_switch, "field 'switchBox'", CheckBox.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    IndividuationActivity target = this.target;
    // A second unbind throws, because this.target was nulled by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // All three bound fields are cleared.
    target.backButton = null;
    target.titleText = null;
    target.switchBox = null;
  }
}
