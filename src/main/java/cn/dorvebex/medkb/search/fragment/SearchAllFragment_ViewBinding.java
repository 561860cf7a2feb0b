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

/**
 * Binds one list and one layout per section (knowledge, news, guide, case, drug, notice, scheme)
 * plus the shared empty state. Only news, drug, notice, guide and case get a "more" text view.
 */
public class SearchAllFragment_ViewBinding implements Unbinder {
  private SearchAllFragment target;

  @UiThread
  public SearchAllFragment_ViewBinding(SearchAllFragment target, View source) {
    this.target = target;

    // A section added to the layout needs both a lookup here and a matching null in unbind.
    target.layoutEmpty = Utils.findRequiredViewAsType(source, R.id.layout_empty, "field 'layoutEmpty'", LinearLayout.class);
    target.rvKnowledgeList = Utils.findRequiredViewAsType(source, R.id.rv_knowledge_list, "field 'rvKnowledgeList'", RecyclerView.class);
    target.rvNewsList = Utils.findRequiredViewAsType(source, R.id.rv_news_list, "field 'rvNewsList'", RecyclerView.class);
    target.rvGuideList = Utils.findRequiredViewAsType(source, R.id.rv_guide_list, "field 'rvGuideList'", RecyclerView.class);
    target.rvCaseList = Utils.findRequiredViewAsType(source, R.id.rv_case_list, "field 'rvCaseList'", RecyclerView.class);
    target.rvDrugList = Utils.findRequiredViewAsType(source, R.id.rv_drug_list, "field 'rvDrugList'", RecyclerView.class);
    target.rvNoticeList = Utils.findRequiredViewAsType(source, R.id.rv_notice_list, "field 'rvNoticeList'", RecyclerView.class);
    target.rvSchemeList = Utils.findRequiredViewAsType(source, R.id.rv_scheme_list, "field 'rvSchemeList'", RecyclerView.class);
    target.layoutKnowledge = Utils.findRequiredViewAsType(source, R.id.layout_knowledge, "field 'layoutKnowledge'", LinearLayout.class);
    target.layoutNews = Utils.findRequiredViewAsType(source, R.id.layout_news, "field 'layoutNews'", LinearLayout.class);
    target.layoutGuide = Utils.findRequiredViewAsType(source, R.id.layout_guide, "field 'layoutGuide'", LinearLayout.class);
    target.layoutCase = Utils.findRequiredViewAsType(source, R.id.layout_case, "field 'layoutCase'", LinearLayout.class);
    target.layoutNotice = Utils.findRequiredViewAsType(source, R.id.layout_notice, "field 'layoutNotice'", LinearLayout.class);
    target.layoutDrug = Utils.findRequiredViewAsType(source, R.id.layout_drug, "field 'layoutDrug'", LinearLayout.class);
    target.layoutScheme = Utils.findRequiredViewAsType(source, R.id.layout_scheme, "field 'layoutScheme'", LinearLayout.class);
    // The quoted name is the target field's, passed so the lookup can identify it. Keep it in step
    // when renaming a field.
    target.tvNewsMore = Utils.findRequiredViewAsType(source, R.id.tv_news_more, "field 'tvNewsMore'", TextView.class);
    target.tvDrugMore = Utils.findRequiredViewAsType(source, R.id.tv_drug_more, "field 'tvDrugMore'", TextView.class);
    target.tvNoticeMore = Utils.findRequiredViewAsType(source, R.id.tv_notice_more, "field 'tvNoticeMore'", TextView.class);
    target.tvGuideMore = Utils.findRequiredViewAsType(source, R.id.tv_guide_more, "field 'tvGuideMore'", TextView.class);
    target.tvCaseMore = Utils.findRequiredViewAsType(source, R.id.tv_case_more, "field 'tvCaseMore'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // The local copy is needed because this.target is set to null before the twenty fields are
    // cleared.
    SearchAllFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Mirrors the binding list one for one. A field left out here keeps its view reachable from
    // the fragment after unbind.
    target.layoutEmpty = null;
    target.rvKnowledgeList = null;
    target.rvNewsList = null;
    target.rvGuideList = null;
    target.rvCaseList = null;
    target.rvDrugList = null;
    target.rvNoticeList = null;
    target.rvSchemeList = null;
    target.layoutKnowledge = null;
    target.layoutNews = null;
    target.layoutGuide = null;
    target.layoutCase = null;
    target.layoutNotice = null;
    target.layoutDrug = null;
    target.layoutScheme = null;
    target.tvNewsMore = null;
    target.tvDrugMore = null;
    target.tvNoticeMore = null;
    target.tvGuideMore = null;
    target.tvCaseMore = null;
  }
}
