/*
 * Looks up BrowseRecordActivity's views by layout id when constructed and drops them again when
 * unbound. The target reference guards against unbinding twice. The constructor must run on the UI
 * thread, and unbind may run only once per instance.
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

/**
 * Binds five views of BrowseRecordActivity, including deleteButton. The fields are filled in the
 * constructor and set back to null in unbind.
 */
public class BrowseRecordActivity_ViewBinding implements Unbinder {
  private BrowseRecordActivity target;

  @UiThread
  public BrowseRecordActivity_ViewBinding(BrowseRecordActivity target, View view) {
    this.target = target;

    // Field names differ from the layout ids: backButton comes from img_back, and deleteButton
    // from tv_del. The quoted string is used only in the error message, so renaming a field means
    // updating that string as well.
    target.backButton = Utils.findRequiredViewAsType(view, R.id.img_back, "field 'backButton'", ImageView.class);
    target.recyclerView = Utils.findRequiredViewAsType(view, R.id.rv_list, "field 'recyclerView'", RecyclerView.class);
    target.refreshLayout = Utils.findRequiredViewAsType(view, R.id.srl_layout, "field 'refreshLayout'", SmartRefreshLayout.class);
    target.deleteButton = Utils.findRequiredViewAsType(view, R.id.tv_del, "field 'deleteButton'", TextView.class);
    // emptyLayout must be a LinearLayout with id layout_empty, or binding throws.
    target.emptyLayout = Utils.findRequiredViewAsType(view, R.id.layout_empty, "field 'emptyLayout'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BrowseRecordActivity target = this.target;
    // Throws IllegalStateException on any call after the first, because target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.backButton = null;
    target.recyclerView = null;
    target.refreshLayout = null;
    target.deleteButton = null;
    target.emptyLayout = null;
  }
}
