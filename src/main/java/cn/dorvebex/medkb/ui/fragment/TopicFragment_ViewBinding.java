/*
 * Binds TopicFragment's view fields to the views in an inflated layout, looked up by resource id,
 * and releases them again. The constructor fills every field from the source view, and unbind sets
 * them all back to null. The target reference is the shared state between the two. It is set once
 * in the constructor, and the first unbind call clears it, so a second unbind throws instead of
 * clearing twice.
 */
package cn.dorvebex.medkb.ui.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;

import cn.dorvebex.drug.widget.ViewPagerForScrollView;
import cn.dorvebex.medkb.R;
import cn.dorvebex.medkb.common.widget.MyHorizontalScrollTabView;

import com.google.android.material.appbar.AppBarLayout;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import butterknife.internal.Utils;

public class TopicFragment_ViewBinding implements Unbinder {
  /**
   * Holds the fragment being bound. A null value means unbind has already run.
   */
  private TopicFragment target;

  /**
   * Must run on the UI thread. Source is the root view searched for each id, and every id listed
   * must be present in it.
   */
  @UiThread
  public TopicFragment_ViewBinding(TopicFragment target, View source) {
    this.target = target;

    // Each lookup fails with an exception if the id is missing or the view is not of the given
    // class. The quoted string only labels that error message.
    target.tvRefresh = Utils.findRequiredViewAsType(source, R.id.tv_refresh, "field 'tvRefsesh'", TextView.class);
    target.tvInto = Utils.findRequiredViewAsType(source, R.id.tv_into, "field 'tvInto'", TextView.class);
    target.rvTopicChoose = Utils.findRequiredViewAsType(source, R.id.rv_list_topic, "field 'rvListTopic'", RecyclerView.class);
    target.layoutChoose = Utils.findRequiredViewAsType(source, R.id.layout_choose, "field 'layoutChoose'", LinearLayout.class);
    target.rvConcernedTopic = Utils.findRequiredViewAsType(source, R.id.rv_list_concerned_topic, "field 'rvListConcernedTopic'", RecyclerView.class);
    target.rvConcernedTopicShrink = Utils.findRequiredViewAsType(source, R.id.rv_list_concerned_topic_shrink, "field 'rvListConcernedTopicShrink'", RecyclerView.class);
    target.tabScrollView = Utils.findRequiredViewAsType(source, R.id.scroll_view, "field 'scrollTabView'", MyHorizontalScrollTabView.class);
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.view_pager, "field 'viewPager'", ViewPagerForScrollView.class);
    target.imgIssue = Utils.findRequiredViewAsType(source, R.id.img_issue, "field 'imgIssue'", ImageView.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.srl_layout, "field 'srlLayout'", SmartRefreshLayout.class);
    target.layoutAllTopic = Utils.findRequiredViewAsType(source, R.id.layout_all_topic, "field 'layoutAllTopic'", RelativeLayout.class);
    target.layoutEmpty = Utils.findRequiredViewAsType(source, R.id.layout_empty, "field 'layoutEmpty'", LinearLayout.class);
    target.layoutDialog = Utils.findRequiredViewAsType(source, R.id.layout_dialog, "field 'layoutDialog'", RelativeLayout.class);
    // Uses the untyped lookup because this field is declared as a plain View, so no cast is
    // needed.
    target.viewBlack = Utils.findRequiredView(source, R.id.view_black, "field 'viewBlack'");
    target.layout = Utils.findRequiredViewAsType(source, R.id.layout, "field 'layout'", LinearLayout.class);
    target.tvDynamic = Utils.findRequiredViewAsType(source, R.id.tv_dynamic, "field 'tvDynamic'", TextView.class);
    target.tvQuiz = Utils.findRequiredViewAsType(source, R.id.tv_quiz, "field 'tvQuiz'", TextView.class);
    // The view found at app_bar is stored in the fragment's appBar field.
    target.appBar = Utils.findRequiredViewAsType(source, R.id.app_bar, "field 'mAppBarLayout'", AppBarLayout.class);
    target.scrollView = Utils.findRequiredViewAsType(source, R.id.scrollView, "field 'scrollView'", NestedScrollView.class);
    target.tvEmpty = Utils.findRequiredViewAsType(source, R.id.tv_empty, "field 'tvEmpty'", TextView.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.layoutShrink = Utils.findRequiredViewAsType(source, R.id.layout_shrink, "field 'layoutShrink'", RelativeLayout.class);
  }

  /**
   * Subclasses that override this must call super so these fields are still cleared.
   */
  @Override
  @CallSuper
  public void unbind() {
    // Copies the target to a local before clearing the field, so the null check and the field
    // resets below all act on the same fragment.
    TopicFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing the reference first makes any later call fail the null check above.
    this.target = null;

    // Nulling every view field means the fragment no longer keeps the unbound view hierarchy
    // reachable after its views are gone.
    target.tvRefresh = null;
    target.tvInto = null;
    target.rvTopicChoose = null;
    target.layoutChoose = null;
    target.rvConcernedTopic = null;
    target.rvConcernedTopicShrink = null;
    target.tabScrollView = null;
    target.viewPager = null;
    target.imgIssue = null;
    target.refreshLayout = null;
    target.layoutAllTopic = null;
    target.layoutEmpty = null;
    target.layoutDialog = null;
    target.viewBlack = null;
    target.layout = null;
    target.tvDynamic = null;
    target.tvQuiz = null;
    target.appBar = null;
    target.scrollView = null;
    target.tvEmpty = null;
    target.toolbar = null;
    target.layoutShrink = null;
  }
}
