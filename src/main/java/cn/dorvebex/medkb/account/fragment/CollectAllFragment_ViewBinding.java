/*
 * Binds a CollectAllFragment to its layout. The constructor looks up five views by id under the
 * root view and stores them in the fragment's fields, and unbind later sets those same fields back
 * to null. The kept target reference is the only state the two share, so unbind must follow
 * construction and works only once.
 */
package cn.dorvebex.medkb.account.fragment;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;

import cn.dorvebex.medkb.R;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import butterknife.internal.Utils;

public class CollectAllFragment_ViewBinding implements Unbinder {
  private CollectAllFragment target;

  @UiThread
  public CollectAllFragment_ViewBinding(CollectAllFragment target, View source) {
    this.target = target;

    // Each lookup throws if the id is absent under source or the view is not of the given class,
    // and the message names the quoted field. Fields set on earlier lines stay set when a later
    // lookup fails.
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.rv_list, "field 'recyclerView'", RecyclerView.class);
    target.bottomLayout = Utils.findRequiredViewAsType(source, R.id.layout_bottom, "field 'bottomLayout'", LinearLayout.class);
    target.selectAllText = Utils.findRequiredViewAsType(source, R.id.tv_select_all, "field 'selectAllText'", TextView.class);
    target.deleteText = Utils.findRequiredViewAsType(source, R.id.tv_del, "field 'deleteText'", TextView.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.srl_layout, "field 'refreshLayout'", SmartRefreshLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CollectAllFragment target = this.target;
    // A second unbind finds target already null and throws here, so a binding cannot be cleared
    // twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
    target.bottomLayout = null;
    target.selectAllText = null;
    target.deleteText = null;
    target.refreshLayout = null;
  }
}
