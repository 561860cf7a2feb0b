/*
 * Binds nine views of the wiki list fragment into its fields and clears them on unbind: two
 * ExpandableListViews, an IndexView, a SmartRefreshLayout, a NestedScrollView and four layout,
 * image or text views. Lookups run in order against source and stop at the first missing or
 * mistyped id. Unbind works once per binding because it nulls the stored target before the fields.
 */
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

public class KnowledgeWikiListFragment_ViewBinding implements Unbinder {
  private KnowledgeWikiListFragment target;

  @UiThread
  public KnowledgeWikiListFragment_ViewBinding(KnowledgeWikiListFragment target, View source) {
    this.target = target;

    // Both elv_letter and elv_specialty must be ExpandableListView instances, and each feeds its
    // own list field on the fragment.
    target.letterList = Utils.findRequiredViewAsType(source, R.id.elv_letter, "field 'letterList'", ExpandableListView.class);
    target.specialtyList = Utils.findRequiredViewAsType(source, R.id.elv_specialty, "field 'specialtyList'", ExpandableListView.class);
    target.letterLayout = Utils.findRequiredViewAsType(source, R.id.layout_letter, "field 'letterLayout'", LinearLayout.class);
    target.classifyBackButton = Utils.findRequiredViewAsType(source, R.id.img_classify_back, "field 'classifyBackButton'", ImageView.class);
    target.classifyText = Utils.findRequiredViewAsType(source, R.id.tv_classify, "field 'classifyText'", TextView.class);
    // index_list is checked against the program's IndexView class, so its layout entry must use
    // that widget or a subclass.
    target.indexView = Utils.findRequiredViewAsType(source, R.id.index_list, "field 'indexView'", IndexView.class);
    target.listContainer = Utils.findRequiredViewAsType(source, R.id.layout_rl, "field 'listContainer'", RelativeLayout.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.srl_layout, "field 'refreshLayout'", SmartRefreshLayout.class);
    target.scrollView = Utils.findRequiredViewAsType(source, R.id.scrollView, "field 'scrollView'", NestedScrollView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    KnowledgeWikiListFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Every one of the nine fields is reset here, mirroring the constructor.
    target.letterList = null;
    target.specialtyList = null;
    target.letterLayout = null;
    target.classifyBackButton = null;
    target.classifyText = null;
    target.indexView = null;
    target.listContainer = null;
    target.refreshLayout = null;
    target.scrollView = null;
  }
}
