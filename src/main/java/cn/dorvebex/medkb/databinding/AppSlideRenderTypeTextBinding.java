/*
 * Exposes the root RelativeLayout of the app_slide_render_type_text layout through the ViewBinding
 * getRoot contract.
 */
package cn.dorvebex.medkb.databinding;

import android.widget.RelativeLayout;

import androidx.viewbinding.ViewBinding;

/** ViewBinding for {@code app_slide_render_type_text.xml}. */
public final class AppSlideRenderTypeTextBinding implements ViewBinding {
  private RelativeLayout rootView;

  @Override
  public RelativeLayout getRoot() {
    return rootView;
  }
}
