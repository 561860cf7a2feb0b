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
 * Binds five views of BrowseRecordActivity, including tvDel. The fields are filled in the
 * constructor and set back to null in unbind.
 */
public class BrowseRecordActivity_ViewBinding implements Unbinder {
  private BrowseRecordActivity target;

  @UiThread
  public BrowseRecordActivity_ViewBinding(BrowseRecordActivity target, View view) {
    this.target = target;

    target.imgBack = Utils.findRequiredViewAsType(view, R.id.img_back, "field 'imgBack'", ImageView.class);
    target.rvList = Utils.findRequiredViewAsType(view, R.id.rv_list, "field 'rvList'", RecyclerView.class);
    target.srlLayout = Utils.findRequiredViewAsType(view, R.id.srl_layout, "field 'srlLayout'", SmartRefreshLayout.class);
    target.tvDel = Utils.findRequiredViewAsType(view, R.id.tv_del, "field 'tvDel'", TextView.class);
    target.layoutEmpty = Utils.findRequiredViewAsType(view, R.id.layout_empty, "field 'layoutEmpty'", LinearLayout.class);
  }

  /**
   * Nulling target before the fields makes a repeated unbind fail at the check instead of running
   * again.
   */
  @Override
  @CallSuper
  public void unbind() {
    BrowseRecordActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imgBack = null;
    target.rvList = null;
    target.srlLayout = null;
    target.tvDel = null;
    target.layoutEmpty = null;
  }
}
