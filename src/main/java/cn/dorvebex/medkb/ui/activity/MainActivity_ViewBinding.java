/*
 * Binds six text, layout and image views of the main activity from the given root view into its
 * fields and releases them on unbind. The constructor needs every id present under source. Unbind
 * is one-shot because it clears the stored target first.
 */
package cn.dorvebex.medkb.ui.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;

import cn.dorvebex.medkb.R;

import butterknife.internal.Utils;

public class MainActivity_ViewBinding implements Unbinder {
  private MainActivity target;

  @UiThread
  public MainActivity_ViewBinding(MainActivity target, View source) {
    this.target = target;

    target.tvSy = Utils.findRequiredViewAsType(source, R.id.tv_sy, "field 'tvSy'", TextView.class);
    target.tvZsk = Utils.findRequiredViewAsType(source, R.id.tv_zsk, "field 'tvZsk'", TextView.class);
    target.tvHtq = Utils.findRequiredViewAsType(source, R.id.tv_htq, "field 'tvHtq'", TextView.class);
    target.tvMy = Utils.findRequiredViewAsType(source, R.id.tv_my, "field 'tvMy'", TextView.class);
    // layoutSy is matched as a RelativeLayout and imgMessage as an ImageView; a layout using other
    // widget types for these ids fails the type check and throws.
    target.layoutSy = Utils.findRequiredViewAsType(source, R.id.layout_sy, "field 'layoutSy'", RelativeLayout.class);
    target.imgMessage = Utils.findRequiredViewAsType(source, R.id.img_message, "field 'imgMessage'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MainActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvSy = null;
    target.tvZsk = null;
    target.tvHtq = null;
    target.tvMy = null;
    target.layoutSy = null;
    target.imgMessage = null;
  }
}
