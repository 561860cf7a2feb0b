/*
 * Binds a QuestionsFragment to a count text, a list and a refresh layout looked up by id under its
 * root, using the same ids and field names as DynamicFragment_ViewBinding. Unbind sets the three
 * fields back to null once.
 */
package cn.dorvebex.medkb.account.fragment;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;

import cn.dorvebex.medkb.R;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import butterknife.internal.Utils;

public class QuestionsFragment_ViewBinding implements Unbinder {
  private QuestionsFragment target;

  @UiThread
  public QuestionsFragment_ViewBinding(QuestionsFragment target, View source) {
    this.target = target;

    // If any of the three ids is missing or holds another view class, construction throws with the
    // quoted field name.
    target.tvCount = Utils.findRequiredViewAsType(source, R.id.tv_count, "field 'tvCount'", TextView.class);
    target.rvList = Utils.findRequiredViewAsType(source, R.id.rv_list, "field 'rvList'", RecyclerView.class);
    target.srlLayout = Utils.findRequiredViewAsType(source, R.id.srl_layout, "field 'srlLayout'", SmartRefreshLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    QuestionsFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvCount = null;
    target.rvList = null;
    target.srlLayout = null;
  }
}
