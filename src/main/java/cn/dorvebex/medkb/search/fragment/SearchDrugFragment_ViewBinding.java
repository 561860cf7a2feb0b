/*
 * Binds a SearchDrugFragment's empty layout, two tab text views and its ViewPager, then clears
 * them on unbind. The constructor looks up all four in the root view and fails on the first id
 * that is absent or of another type. unbind throws if it is called a second time.
 */
package cn.dorvebex.medkb.search.fragment;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;

import cn.dorvebex.medkb.R;

import butterknife.internal.Utils;

public class SearchDrugFragment_ViewBinding implements Unbinder {
  private SearchDrugFragment target;

  @UiThread
  public SearchDrugFragment_ViewBinding(SearchDrugFragment target, View source) {
    this.target = target;

    target.layoutEmpty = Utils.findRequiredViewAsType(source, R.id.layout_empty, "field 'layoutEmpty'", LinearLayout.class);
    target.instructionsTab = Utils.findRequiredViewAsType(source, R.id.tv_instructions, "field 'tv_instructions'", TextView.class);
    target.noticeTab = Utils.findRequiredViewAsType(source, R.id.tv_notice, "field 'tv_notice'", TextView.class);
    // The error text names 'view_pager_content', while the id is view_pager and the field is
    // viewPager. Only the id decides which view is found.
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.view_pager, "field 'view_pager_content'", ViewPager.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SearchDrugFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.layoutEmpty = null;
    target.instructionsTab = null;
    target.noticeTab = null;
    target.viewPager = null;
  }
}
