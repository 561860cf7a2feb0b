/*
 * Binds GoodsBuyRecordActivity's back image, title, tab strip and pager on construction, then
 * nulls them on unbind. target is kept only to allow a single unbind.
 */
package cn.dorvebex.medkb.account.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;

import cn.dorvebex.medkb.R;

import com.androidkun.xtablayout.XTabLayout;

import butterknife.internal.Utils;

public class GoodsBuyRecordActivity_ViewBinding implements Unbinder {
  private GoodsBuyRecordActivity target;

  @UiThread
  public GoodsBuyRecordActivity_ViewBinding(GoodsBuyRecordActivity target, View view) {
    this.target = target;

    target.imgBack = Utils.findRequiredViewAsType(view, R.id.img_back, "field 'imgBack'", ImageView.class);
    target.tvTitle = Utils.findRequiredViewAsType(view, R.id.tv_title, "field 'tvTitle'", TextView.class);
    // The tab strip is an XTabLayout with id xTablayout but is stored in the field scrollTabView.
    // Its class must match exactly, or binding throws.
    target.scrollTabView = Utils.findRequiredViewAsType(view, R.id.xTablayout, "field 'scrollTabView'", XTabLayout.class);
    // A plain androidx ViewPager bound from view_pager.
    target.viewPager = Utils.findRequiredViewAsType(view, R.id.view_pager, "field 'viewPager'", ViewPager.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    GoodsBuyRecordActivity target = this.target;
    // Throws on a repeated call, because target was already set to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imgBack = null;
    target.tvTitle = null;
    target.scrollTabView = null;
    target.viewPager = null;
  }
}
