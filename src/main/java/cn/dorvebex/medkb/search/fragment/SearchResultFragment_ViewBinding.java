/*
 * Connects a SearchResultFragment's horizontal tab strip, ViewPager, three AI-named views (text,
 * image and layout) and progress bar to its fields, and releases all six on unbind. The tab strip
 * is the app's own MyHorizontalScrollTabView, found under the scroll_view id. Lookups happen in
 * field order and stop at the first missing or mistyped view. unbind must follow construction and
 * may run once, because it nulls the saved target before the fields.
 */
package cn.dorvebex.medkb.search.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;

import cn.dorvebex.medkb.R;
import cn.dorvebex.medkb.common.widget.MyHorizontalScrollTabView;

import butterknife.internal.Utils;

public class SearchResultFragment_ViewBinding implements Unbinder {
  private SearchResultFragment target;

  @UiThread
  public SearchResultFragment_ViewBinding(SearchResultFragment target, View source) {
    this.target = target;

    target.tabView = Utils.findRequiredViewAsType(source, R.id.scroll_view, "field 'scrollTabView'", MyHorizontalScrollTabView.class);
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.view_pager, "field 'viewPager'", ViewPager.class);
    target.aiQuestionView = Utils.findRequiredViewAsType(source, R.id.tv_ai, "field 'tvAI'", TextView.class);
    // The description says 'imgAiNew' while the id is img_ai_bg. Only the id selects the view.
    target.aiBgView = Utils.findRequiredViewAsType(source, R.id.img_ai_bg, "field 'imgAiNew'", ImageView.class);
    target.aiLayout = Utils.findRequiredViewAsType(source, R.id.layout_ai, "field 'layoutAi'", RelativeLayout.class);
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.search_progress, "field 'sProgress'", ProgressBar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SearchResultFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tabView = null;
    target.viewPager = null;
    target.aiQuestionView = null;
    target.aiBgView = null;
    target.aiLayout = null;
    target.progressBar = null;
  }
}
