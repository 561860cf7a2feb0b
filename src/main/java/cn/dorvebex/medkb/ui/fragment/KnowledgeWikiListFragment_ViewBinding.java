package cn.dorvebex.medkb.ui.fragment;

import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.core.widget.NestedScrollView;

import butterknife.Unbinder;

import cn.dorvebex.medkb.R;
import cn.dorvebex.medkb.common.widget.IndexView;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import butterknife.internal.Utils;

/**
 * Binds KnowledgeWikiListFragment's two ExpandableListViews (by letter and by specialty), the
 * IndexView, the classify header, the refresh layout and the scroll container. unbind() nulls all
 * nine.
 */
public class KnowledgeWikiListFragment_ViewBinding implements Unbinder {
  private KnowledgeWikiListFragment target;

  @UiThread
  public KnowledgeWikiListFragment_ViewBinding(KnowledgeWikiListFragment target, View source) {
    this.target = target;

    // The field names end in List, but the ids are elv_letter and elv_specialty.
    target.elvLetterList = Utils.findRequiredViewAsType(source, R.id.elv_letter, "field 'elvLetterList'", ExpandableListView.class);
    target.elvSpecialtyList = Utils.findRequiredViewAsType(source, R.id.elv_specialty, "field 'elvSpecialtyList'", ExpandableListView.class);
    target.layoutLetter = Utils.findRequiredViewAsType(source, R.id.layout_letter, "field 'layoutLetter'", LinearLayout.class);
    target.imgClassifyBack = Utils.findRequiredViewAsType(source, R.id.img_classify_back, "field 'imgClassifyBack'", ImageView.class);
    target.tvClassify = Utils.findRequiredViewAsType(source, R.id.tv_classify, "field 'tvClassify'", TextView.class);
    // indexList is an IndexView, not a list view, despite its name.
    target.indexList = Utils.findRequiredViewAsType(source, R.id.index_list, "field 'indexList'", IndexView.class);
    target.layoutRl = Utils.findRequiredViewAsType(source, R.id.layout_rl, "field 'layoutRl'", RelativeLayout.class);
    target.srlLayout = Utils.findRequiredViewAsType(source, R.id.srl_layout, "field 'srlLayout'", SmartRefreshLayout.class);
    target.scrollView = Utils.findRequiredViewAsType(source, R.id.scrollView, "field 'scrollView'", NestedScrollView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    KnowledgeWikiListFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared first, so a second unbind() throws instead of running twice.
    this.target = null;

    target.elvLetterList = null;
    target.elvSpecialtyList = null;
    target.layoutLetter = null;
    target.imgClassifyBack = null;
    target.tvClassify = null;
    target.indexList = null;
    target.layoutRl = null;
    target.srlLayout = null;
    target.scrollView = null;
  }
}
