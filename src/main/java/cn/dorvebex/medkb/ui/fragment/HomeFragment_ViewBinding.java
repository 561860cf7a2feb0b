/*
 * Binds twelve views of the home fragment into its fields and clears them all on unbind, among
 * them a SmartRefreshLayout, an AppBarLayout, a CoordinatorLayout, a NestedScrollView and a
 * ViewPagerForScrollView. Lookups run against the given source view in this order and throw on the
 * first missing or mistyped id. Unbind is one-shot because it clears the stored target first.
 */
package cn.dorvebex.medkb.ui.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.widget.NestedScrollView;

import butterknife.Unbinder;

import cn.dorvebex.drug.widget.ViewPagerForScrollView;
import cn.dorvebex.medkb.R;
import cn.dorvebex.medkb.common.widget.MyHorizontalScrollTabView;

import com.google.android.material.appbar.AppBarLayout;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import butterknife.internal.Utils;

public class HomeFragment_ViewBinding implements Unbinder {
  private HomeFragment target;

  @UiThread
  public HomeFragment_ViewBinding(HomeFragment target, View source) {
    this.target = target;

    target.scrollTabView = Utils.findRequiredViewAsType(source, R.id.scroll_view, "field 'scrollTabView'", MyHorizontalScrollTabView.class);
    target.srlLayout = Utils.findRequiredViewAsType(source, R.id.srl_layout, "field 'srlLayout'", SmartRefreshLayout.class);
    target.imgDy = Utils.findRequiredViewAsType(source, R.id.img_dy, "field 'imgDy'", ImageView.class);
    // viewBg uses findRequiredView with no type check, so any View under view_bg satisfies it,
    // unlike the typed lookups around it.
    target.viewBg = Utils.findRequiredView(source, R.id.view_bg, "field 'viewBg'");
    // The AppBarLayout and CoordinatorLayout types come from the Material and AndroidX libraries,
    // so their ids must point at those widget classes or subclasses.
    target.mAppBarLayout = Utils.findRequiredViewAsType(source, R.id.app_bar, "field 'mAppBarLayout'", AppBarLayout.class);
    target.mHeaderLl = Utils.findRequiredViewAsType(source, R.id.ll_header, "field 'mHeaderLl'", LinearLayout.class);
    target.mFloatSearchRl = Utils.findRequiredViewAsType(source, R.id.rl_float_search, "field 'mFloatSearchRl'", RelativeLayout.class);
    target.layoutSearch = Utils.findRequiredViewAsType(source, R.id.layout_search, "field 'layoutSearch'", LinearLayout.class);
    target.etSearchHint = Utils.findRequiredViewAsType(source, R.id.et_search_hint, "field 'etSearchHint'", TextView.class);
    target.rootLayout = Utils.findRequiredViewAsType(source, R.id.root_layout, "field 'rootLayout'", CoordinatorLayout.class);
    // view_pager is checked against ViewPagerForScrollView from another package of the program, so
    // a view of any other class under that id fails the cast and throws.
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.view_pager, "field 'viewPager'", ViewPagerForScrollView.class);
    target.scrollView = Utils.findRequiredViewAsType(source, R.id.scrollView, "field 'scrollView'", NestedScrollView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    HomeFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // All twelve bound fields are reset, matching the constructor one for one.
    target.scrollTabView = null;
    target.srlLayout = null;
    target.imgDy = null;
    target.viewBg = null;
    target.mAppBarLayout = null;
    target.mHeaderLl = null;
    target.mFloatSearchRl = null;
    target.layoutSearch = null;
    target.etSearchHint = null;
    target.rootLayout = null;
    target.viewPager = null;
    target.scrollView = null;
  }
}
