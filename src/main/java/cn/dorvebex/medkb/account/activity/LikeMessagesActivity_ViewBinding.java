/*
 * Binds five views of LikeMessagesActivity on construction and nulls them on unbind. target is
 * non-null only while the bindings are live.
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

public class LikeMessagesActivity_ViewBinding implements Unbinder {
  private LikeMessagesActivity target;

  @UiThread
  public LikeMessagesActivity_ViewBinding(LikeMessagesActivity target, View view) {
    this.target = target;

    target.imgBack = Utils.findRequiredViewAsType(view, R.id.img_back, "field 'imgBack'", ImageView.class);
    target.tvTitle = Utils.findRequiredViewAsType(view, R.id.tv_title, "field 'tvTitle'", TextView.class);
    // Bound from rv_list_like. The layout must declare that id as a RecyclerView, or construction
    // throws IllegalStateException.
    target.rvListLike = Utils.findRequiredViewAsType(view, R.id.rv_list_like, "field 'rvListLike'", RecyclerView.class);
    target.srlLayout = Utils.findRequiredViewAsType(view, R.id.srl_layout, "field 'srlLayout'", SmartRefreshLayout.class);
    // layout_empty must be a LinearLayout in this screen's layout.
    target.layoutEmpty = Utils.findRequiredViewAsType(view, R.id.layout_empty, "field 'layoutEmpty'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    LikeMessagesActivity target = this.target;
    // Repeated unbind calls throw, because target was set to null on the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // The activity's five view fields are null after this and must not be touched.
    target.imgBack = null;
    target.tvTitle = null;
    target.rvListLike = null;
    target.srlLayout = null;
    target.layoutEmpty = null;
  }
}
