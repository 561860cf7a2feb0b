/*
 * Binds ImpowerActivity's back button, title and four RelativeLayout rows on construction and
 * nulls them on unbind. Field names differ from the layout ids throughout.
 */
package cn.dorvebex.medkb.account.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;

import cn.dorvebex.medkb.R;

import butterknife.internal.Utils;

public class ImpowerActivity_ViewBinding implements Unbinder {
  private ImpowerActivity target;

  @UiThread
  public ImpowerActivity_ViewBinding(ImpowerActivity target, View view) {
    this.target = target;

    // backButton comes from img_back and titleText from tv_title. The quoted names only feed the
    // error text.
    target.backButton = Utils.findRequiredViewAsType(view, R.id.img_back, "field 'backButton'", ImageView.class);
    target.titleText = Utils.findRequiredViewAsType(view, R.id.tv_title, "field 'titleText'", TextView.class);
    // Four rows, with ids layout_read_write, layout_call, layout_address and layout_picture, each
    // of which must be a RelativeLayout or binding throws.
    target.readWriteLayout = Utils.findRequiredViewAsType(view, R.id.layout_read_write, "field 'readWriteLayout'", RelativeLayout.class);
    target.callLayout = Utils.findRequiredViewAsType(view, R.id.layout_call, "field 'callLayout'", RelativeLayout.class);
    target.addressLayout = Utils.findRequiredViewAsType(view, R.id.layout_address, "field 'addressLayout'", RelativeLayout.class);
    target.pictureLayout = Utils.findRequiredViewAsType(view, R.id.layout_picture, "field 'pictureLayout'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ImpowerActivity target = this.target;
    // Throws if unbind is called again after target was cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // All six bound fields return to null.
    target.backButton = null;
    target.titleText = null;
    target.readWriteLayout = null;
    target.callLayout = null;
    target.addressLayout = null;
    target.pictureLayout = null;
  }
}
