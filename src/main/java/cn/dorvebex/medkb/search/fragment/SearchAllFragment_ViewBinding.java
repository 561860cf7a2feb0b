/*
 * Binds a SearchAllFragment to twenty views: an empty-state layout, seven result lists, seven
 * section layouts and five "more" text views. Each category (knowledge, news, guide, case, drug,
 * notice, scheme) gets both a RecyclerView and a matching LinearLayout, while only news, drug,
 * notice, guide and case get a "more" view. unbind nulls the same twenty fields after clearing the
 * stored target, so the fragment holds no views once it is called.
 */
package cn.dorvebex.medkb.search.fragment;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;

import cn.dorvebex.medkb.R;

import butterknife.internal.Utils;

public class SearchAllFragment_ViewBinding implements Unbinder {
  private SearchAllFragment target;

  @UiThread
  public SearchAllFragment_ViewBinding(SearchAllFragment target, View source) {
    this.target = target;

    // Lookups run in the order written, and the first missing or mistyped id throws
    // IllegalStateException. Every field after it on the target stays unassigned.
    target.emptyLayout = Utils.findRequiredViewAsType(source, R.id.layout_empty, "field 'layoutEmpty'", LinearLayout.class);
    target.knowledgeList = Utils.findRequiredViewAsType(source, R.id.rv_knowledge_list, "field 'rvKnowledgeList'", RecyclerView.class);
    target.newsList = Utils.findRequiredViewAsType(source, R.id.rv_news_list, "field 'rvNewsList'", RecyclerView.class);
    target.guideList = Utils.findRequiredViewAsType(source, R.id.rv_guide_list, "field 'rvGuideList'", RecyclerView.class);
    target.caseList = Utils.findRequiredViewAsType(source, R.id.rv_case_list, "field 'rvCaseList'", RecyclerView.class);
    target.drugList = Utils.findRequiredViewAsType(source, R.id.rv_drug_list, "field 'rvDrugList'", RecyclerView.class);
    target.noticeList = Utils.findRequiredViewAsType(source, R.id.rv_notice_list, "field 'rvNoticeList'", RecyclerView.class);
    target.schemeList = Utils.findRequiredViewAsType(source, R.id.rv_scheme_list, "field 'rvSchemeList'", RecyclerView.class);
    target.knowledgeLayout = Utils.findRequiredViewAsType(source, R.id.layout_knowledge, "field 'layoutKnowledge'", LinearLayout.class);
    target.newsLayout = Utils.findRequiredViewAsType(source, R.id.layout_news, "field 'layoutNews'", LinearLayout.class);
    target.guideLayout = Utils.findRequiredViewAsType(source, R.id.layout_guide, "field 'layoutGuide'", LinearLayout.class);
    target.caseLayout = Utils.findRequiredViewAsType(source, R.id.layout_case, "field 'layoutCase'", LinearLayout.class);
    target.noticeLayout = Utils.findRequiredViewAsType(source, R.id.layout_notice, "field 'layoutNotice'", LinearLayout.class);
    target.drugLayout = Utils.findRequiredViewAsType(source, R.id.layout_drug, "field 'layoutDrug'", LinearLayout.class);
    target.schemeLayout = Utils.findRequiredViewAsType(source, R.id.layout_scheme, "field 'layoutScheme'", LinearLayout.class);
    // Knowledge and scheme have no "more" view. A layout that adds one also needs a field here and
    // a matching null in unbind.
    target.newsMoreView = Utils.findRequiredViewAsType(source, R.id.tv_news_more, "field 'tvNewsMore'", TextView.class);
    target.drugMoreView = Utils.findRequiredViewAsType(source, R.id.tv_drug_more, "field 'tvDrugMore'", TextView.class);
    target.noticeMoreView = Utils.findRequiredViewAsType(source, R.id.tv_notice_more, "field 'tvNoticeMore'", TextView.class);
    target.guideMoreView = Utils.findRequiredViewAsType(source, R.id.tv_guide_more, "field 'tvGuideMore'", TextView.class);
    target.caseMoreView = Utils.findRequiredViewAsType(source, R.id.tv_case_more, "field 'tvCaseMore'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // Reading target into a local and nulling the field first makes a repeated call stop at the
    // null check instead of clearing again.
    SearchAllFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Every field set in the constructor is nulled here, so a new binding must be added in both
    // places to keep them in step.
    target.emptyLayout = null;
    target.knowledgeList = null;
    target.newsList = null;
    target.guideList = null;
    target.caseList = null;
    target.drugList = null;
    target.noticeList = null;
    target.schemeList = null;
    target.knowledgeLayout = null;
    target.newsLayout = null;
    target.guideLayout = null;
    target.caseLayout = null;
    target.noticeLayout = null;
    target.drugLayout = null;
    target.schemeLayout = null;
    target.newsMoreView = null;
    target.drugMoreView = null;
    target.noticeMoreView = null;
    target.guideMoreView = null;
    target.caseMoreView = null;
  }
}
