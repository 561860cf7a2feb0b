/*
 * Binds a SearchHistoryFragment's history list, hot list, delete image, history layout and hot
 * title into its fields, then nulls all five on unbind. The history and hot lists are separate
 * RecyclerViews with their own ids, and the lookups stop at the first id missing from source.
 * unbind may run once; a repeat call finds the target already cleared and throws.
 */
package cn.dorvebex.medkb.search.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;

import cn.dorvebex.medkb.R;

import butterknife.internal.Utils;

public class SearchHistoryFragment_ViewBinding implements Unbinder {
  private SearchHistoryFragment target;

  @UiThread
  public SearchHistoryFragment_ViewBinding(SearchHistoryFragment target, View source) {
    this.target = target;

    target.historyView = Utils.findRequiredViewAsType(source, R.id.rv_history_list, "field 'rvHistoryList'", RecyclerView.class);
    target.hotView = Utils.findRequiredViewAsType(source, R.id.rv_hot_list, "field 'rvHotList'", RecyclerView.class);
    // The field is deleteButton but the view is an ImageView. The description 'imgDel' is used
    // only in the lookup's error message.
    target.deleteButton = Utils.findRequiredViewAsType(source, R.id.img_del, "field 'imgDel'", ImageView.class);
    target.historyLayout = Utils.findRequiredViewAsType(source, R.id.layout_history, "field 'layoutHistory'", RelativeLayout.class);
    target.hotTitle = Utils.findRequiredViewAsType(source, R.id.tv_hot, "field 'tvHot'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SearchHistoryFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.historyView = null;
    target.hotView = null;
    target.deleteButton = null;
    target.historyLayout = null;
    target.hotTitle = null;
  }
}
