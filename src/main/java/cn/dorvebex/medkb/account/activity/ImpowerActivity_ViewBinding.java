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

/**
 * Binds ImpowerActivity's header and its four RelativeLayout rows: read/write, call, address and
 * picture.
 */
public class ImpowerActivity_ViewBinding implements Unbinder {
  private ImpowerActivity target;

  @UiThread
  public ImpowerActivity_ViewBinding(ImpowerActivity target, View view) {
    this.target = target;

    target.imgBack = Utils.findRequiredViewAsType(view, R.id.img_back, "field 'imgBack'", ImageView.class);
    target.tvTitle = Utils.findRequiredViewAsType(view, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.layoutReadWrite = Utils.findRequiredViewAsType(view, R.id.layout_read_write, "field 'layoutReadWrite'", RelativeLayout.class);
    target.layoutCall = Utils.findRequiredViewAsType(view, R.id.layout_call, "field 'layoutCall'", RelativeLayout.class);
    target.layoutAddress = Utils.findRequiredViewAsType(view, R.id.layout_address, "field 'layoutAddress'", RelativeLayout.class);
    target.layoutPicture = Utils.findRequiredViewAsType(view, R.id.layout_picture, "field 'layoutPicture'", RelativeLayout.class);
  }

  /**
   * Target is read into a local, then cleared, so a second call throws before touching any field.
   */
  @Override
  @CallSuper
  public void unbind() {
    ImpowerActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imgBack = null;
    target.tvTitle = null;
    target.layoutReadWrite = null;
    target.layoutCall = null;
    target.layoutAddress = null;
    target.layoutPicture = null;
  }
}
