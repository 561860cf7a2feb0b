/*
 * Binds five views of FansMessagesActivity on construction and nulls them on unbind. A null target
 * marks the binding as already released.
 */
package cn.dorvebex.medkb.account.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;

import cn.dorvebex.medkb.R;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import butterknife.internal.Utils;

public class FansMessagesActivity_ViewBinding implements Unbinder {
  private FansMessagesActivity target;

  @UiThread
  public FansMessagesActivity_ViewBinding(FansMessagesActivity target, View view) {
    this.target = target;

    target.imgBack = Utils.findRequiredViewAsType(view, R.id.img_back, "field 'imgBack'", ImageView.class);
    target.tvTitle = Utils.findRequiredViewAsType(view, R.id.tv_title, "field 'tvTitle'", TextView.class);
    // Bound from rv_list_fans rather than rv_list. A missing id or a non-RecyclerView view makes
    // construction throw IllegalStateException.
    target.rvListFans = Utils.findRequiredViewAsType(view, R.id.rv_list_fans, "field 'rvListFans'", RecyclerView.class);
    target.srlLayout = Utils.findRequiredViewAsType(view, R.id.srl_layout, "field 'srlLayout'", SmartRefreshLayout.class);
    target.layoutEmpty = Utils.findRequiredViewAsType(view, R.id.layout_empty, "field 'layoutEmpty'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FansMessagesActivity target = this.target;
    // Guards against a second unbind. target becomes null on the first call, so the second throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After this point the activity's view fields are null and must not be used.
    target.imgBack = null;
    target.tvTitle = null;
    target.rvListFans = null;
    target.srlLayout = null;
    target.layoutEmpty = null;
  }
}
