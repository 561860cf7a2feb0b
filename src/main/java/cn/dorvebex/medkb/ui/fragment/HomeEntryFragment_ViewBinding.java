/*
 * Binds eight views of the entry fragment into its fields and clears them on unbind: title texts,
 * a MyHorizontalScrollTabView, tvIntro and tvTuiJian, a RecyclerView and a LinearLayout. The
 * constructor requires all eight ids under source, and unbind runs once.
 */
package cn.dorvebex.medkb.ui.fragment;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;

import cn.dorvebex.medkb.R;
import cn.dorvebex.medkb.common.widget.MyHorizontalScrollTabView;

import butterknife.internal.Utils;

public class HomeEntryFragment_ViewBinding implements Unbinder {
  private HomeEntryFragment target;

  @UiThread
  public HomeEntryFragment_ViewBinding(HomeEntryFragment target, View source) {
    this.target = target;

    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.tvEntryName = Utils.findRequiredViewAsType(source, R.id.tv_entry_name, "field 'tvEntryName'", TextView.class);
    target.tvDepartmentName = Utils.findRequiredViewAsType(source, R.id.tv_department_name, "field 'tvDepartmentName'", TextView.class);
    // The scroll_view id is checked against the program's MyHorizontalScrollTabView class, so the
    // layout must declare that widget type or a subclass of it there.
    target.scrollTabView = Utils.findRequiredViewAsType(source, R.id.scroll_view, "field 'scrollTabView'", MyHorizontalScrollTabView.class);
    target.tvIntro = Utils.findRequiredViewAsType(source, R.id.tv_intro, "field 'tvIntro'", TextView.class);
    target.tvTuiJian = Utils.findRequiredViewAsType(source, R.id.tv_tuijian, "field 'tvTuiJian'", TextView.class);
    target.rvList = Utils.findRequiredViewAsType(source, R.id.rv_list, "field 'rvList'", RecyclerView.class);
    target.layoutTitle = Utils.findRequiredViewAsType(source, R.id.layout_title, "field 'layoutTitle'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    HomeEntryFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Fields are cleared in the same order they were bound, and after this no bound view is
    // reachable through the fragment.
    target.tvTitle = null;
    target.tvEntryName = null;
    target.tvDepartmentName = null;
    target.scrollTabView = null;
    target.tvIntro = null;
    target.tvTuiJian = null;
    target.rvList = null;
    target.layoutTitle = null;
  }
}
