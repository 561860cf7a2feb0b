/*
 * Binds the knowledge fragment's search layout, title RecyclerView, search TextView, layoutButton
 * and expandButton into fields, and nulls them on unbind. Construction needs all five ids present
 * under source, and unbind throws if called again.
 */
package cn.dorvebex.medkb.ui.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;

import cn.dorvebex.medkb.R;

import butterknife.internal.Utils;

public class KnowledgeFragment_ViewBinding implements Unbinder {
  private KnowledgeFragment target;

  @UiThread
  public KnowledgeFragment_ViewBinding(KnowledgeFragment target, View source) {
    this.target = target;

    target.layoutSearch = Utils.findRequiredViewAsType(source, R.id.layout_search, "field 'layoutSearch'", LinearLayout.class);
    target.titleList = Utils.findRequiredViewAsType(source, R.id.rv_title_list, "field 'titleList'", RecyclerView.class);
    // searchText reads et_content but is typed TextView, so an EditText there passes the check
    // since EditText extends TextView.
    target.searchText = Utils.findRequiredViewAsType(source, R.id.et_content, "field 'searchText'", TextView.class);
    target.layoutButton = Utils.findRequiredViewAsType(source, R.id.layout_button, "field 'layoutButton'", LinearLayout.class);
    // img_button must be an ImageView or a subclass. Otherwise the lookup throws, and the four
    // fields assigned above stay set.
    target.expandButton = Utils.findRequiredViewAsType(source, R.id.img_button, "field 'expandButton'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    KnowledgeFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.layoutSearch = null;
    target.titleList = null;
    target.searchText = null;
    target.layoutButton = null;
    target.expandButton = null;
  }
}
