/*
 * Binds seven views of FeedbackActivity, covering a list, a text input, a type row and a submit
 * control, and nulls them again on unbind. Construction needs every id present with the matching
 * type. unbind works once only.
 */
package cn.dorvebex.medkb.account.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;

import cn.dorvebex.medkb.R;

import butterknife.internal.Utils;

public class FeedbackActivity_ViewBinding implements Unbinder {
  private FeedbackActivity target;

  @UiThread
  public FeedbackActivity_ViewBinding(FeedbackActivity target, View view) {
    this.target = target;

    target.imgBack = Utils.findRequiredViewAsType(view, R.id.img_back, "field 'imgBack'", ImageView.class);
    target.tvTitle = Utils.findRequiredViewAsType(view, R.id.tv_title, "field 'tvTitle'", TextView.class);
    // A missing id or wrong type throws IllegalStateException, leaving the fields above already
    // assigned.
    target.rvList = Utils.findRequiredViewAsType(view, R.id.rv_list, "field 'rvList'", RecyclerView.class);
    // etContent must be an EditText, or the cast check throws.
    target.etContent = Utils.findRequiredViewAsType(view, R.id.et_content, "field 'etContent'", EditText.class);
    // layoutType is a RelativeLayout, and tvType is bound separately by its own id.
    target.layoutType = Utils.findRequiredViewAsType(view, R.id.layout_type, "field 'layoutType'", RelativeLayout.class);
    target.tvType = Utils.findRequiredViewAsType(view, R.id.tv_type, "field 'tvType'", TextView.class);
    target.tvSubmit = Utils.findRequiredViewAsType(view, R.id.tv_submit, "field 'tvSubmit'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FeedbackActivity target = this.target;
    // The second and any later call throw, because target was nulled on the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Each of the seven bound fields is reset to null.
    target.imgBack = null;
    target.tvTitle = null;
    target.rvList = null;
    target.etContent = null;
    target.layoutType = null;
    target.tvType = null;
    target.tvSubmit = null;
  }
}
