/*
 * Looks up eleven views of the subscription screen, including two RecyclerViews (rv_my_list and
 * rv_more_list) and a LinearLayout, and stores them on the activity. Unbind nulls the same eleven
 * fields and the stored target, and calling it twice throws IllegalStateException.
 */
package cn.dorvebex.medkb.ui.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;

import cn.dorvebex.medkb.R;

import butterknife.internal.Utils;

public class SubscriptionActivity_ViewBinding implements Unbinder {
  private SubscriptionActivity target;

  @UiThread
  public SubscriptionActivity_ViewBinding(SubscriptionActivity target, View source) {
    this.target = target;

    // Lookups run in this order, so when several ids are missing the exception names only the
    // first, here img_close before the others.
    target.imgClose = Utils.findRequiredViewAsType(source, R.id.img_close, "field 'imgClose'", ImageView.class);
    target.tvEdit = Utils.findRequiredViewAsType(source, R.id.tv_edit, "field 'tvEdit'", TextView.class);
    target.tvEmpty = Utils.findRequiredViewAsType(source, R.id.tv_empty, "field 'tvEmpty'", TextView.class);
    target.rvMyList = Utils.findRequiredViewAsType(source, R.id.rv_my_list, "field 'rvMyList'", RecyclerView.class);
    target.tvAllAdd = Utils.findRequiredViewAsType(source, R.id.tv_all_add, "field 'tvAllAdd'", TextView.class);
    target.rvMoreList = Utils.findRequiredViewAsType(source, R.id.rv_more_list, "field 'rvMoreList'", RecyclerView.class);
    target.tvJump = Utils.findRequiredViewAsType(source, R.id.tv_jump, "field 'tvJump'", TextView.class);
    target.tvConfirm = Utils.findRequiredViewAsType(source, R.id.tv_confirm, "field 'tvConfirm'", TextView.class);
    target.layoutSave = Utils.findRequiredViewAsType(source, R.id.layout_save, "field 'layoutSave'", LinearLayout.class);
    target.tvNo = Utils.findRequiredViewAsType(source, R.id.tv_no, "field 'tvNo'", TextView.class);
    target.tvYes = Utils.findRequiredViewAsType(source, R.id.tv_yes, "field 'tvYes'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SubscriptionActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulling target first means the check above rejects a repeated call before any field is
    // touched.
    this.target = null;

    target.imgClose = null;
    target.tvEdit = null;
    target.tvEmpty = null;
    target.rvMyList = null;
    target.tvAllAdd = null;
    target.rvMoreList = null;
    target.tvJump = null;
    target.tvConfirm = null;
    target.layoutSave = null;
    target.tvNo = null;
    target.tvYes = null;
  }
}
