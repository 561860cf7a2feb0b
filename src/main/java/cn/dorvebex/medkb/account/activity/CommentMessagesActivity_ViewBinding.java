/*
 * Binds five views of CommentMessagesActivity from a root view and clears the same five on unbind.
 * target is both the activity being written to and the flag showing that bindings are live.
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

public class CommentMessagesActivity_ViewBinding implements Unbinder {
  private CommentMessagesActivity target;

  @UiThread
  public CommentMessagesActivity_ViewBinding(CommentMessagesActivity target, View view) {
    this.target = target;

    target.imgBack = Utils.findRequiredViewAsType(view, R.id.img_back, "field 'imgBack'", ImageView.class);
    target.tvTitle = Utils.findRequiredViewAsType(view, R.id.tv_title, "field 'tvTitle'", TextView.class);
    // The list uses id rv_list_comment, not rv_list, so the layout must declare that exact id and
    // it must be a RecyclerView.
    target.rvListComment = Utils.findRequiredViewAsType(view, R.id.rv_list_comment, "field 'rvListComment'", RecyclerView.class);
    target.srlLayout = Utils.findRequiredViewAsType(view, R.id.srl_layout, "field 'srlLayout'", SmartRefreshLayout.class);
    target.layoutEmpty = Utils.findRequiredViewAsType(view, R.id.layout_empty, "field 'layoutEmpty'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CommentMessagesActivity target = this.target;
    // A repeated unbind throws IllegalStateException, because the first call already set target to
    // null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing these fields leaves the activity with null views, so any access after unbind will
    // fail.
    target.imgBack = null;
    target.tvTitle = null;
    target.rvListComment = null;
    target.srlLayout = null;
    target.layoutEmpty = null;
  }
}
