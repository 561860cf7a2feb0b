/*
 * Finds eighteen views in GuidelineListActivity's inflated layout, stores them into the activity's
 * fields, and releases them again. The constructor must run first, on the UI thread, with a root
 * view that contains every listed id. unbind then clears the same eighteen fields. The only state
 * kept here is the target reference, which also records whether the bindings are still live.
 */
package cn.dorvebex.guideline.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;

import cn.dorvebex.medkb.R;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import butterknife.internal.Utils;

public class GuidelineListActivity_ViewBinding implements Unbinder {
  /**
   * Non-null only between construction and unbind. After unbind it is null, and that is how a
   * second unbind call is detected.
   */
  private GuidelineListActivity target;

  @UiThread
  public GuidelineListActivity_ViewBinding(GuidelineListActivity target, View view) {
    // Assigned before any lookup. If a later lookup throws, the fields already assigned stay set
    // on the activity.
    this.target = target;

    // Butter Knife finds the view by id under view and casts it to the given class. It throws
    // IllegalStateException, naming the quoted field, when the id is absent or the view has
    // another type. Because this class writes the fields directly, they must not be private in
    // GuidelineListActivity.
    target.imgBack = Utils.findRequiredViewAsType(view, R.id.img_back, "field 'imgBack'", ImageView.class);
    target.tvTitle = Utils.findRequiredViewAsType(view, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.layoutLeft = Utils.findRequiredViewAsType(view, R.id.layout_left, "field 'layoutLeft'", LinearLayout.class);
    target.layoutRight = Utils.findRequiredViewAsType(view, R.id.layout_right, "field 'layoutRight'", LinearLayout.class);
    target.layoutCenter = Utils.findRequiredViewAsType(view, R.id.layout_center, "field 'layoutCenter'", LinearLayout.class);
    target.tvLeft = Utils.findRequiredViewAsType(view, R.id.tv_left, "field 'tvLeft'", TextView.class);
    target.tvRight = Utils.findRequiredViewAsType(view, R.id.tv_right, "field 'tvRight'", TextView.class);
    target.tvCenter = Utils.findRequiredViewAsType(view, R.id.tv_center, "field 'tvCenter'", TextView.class);
    // The left, center and right columns each take their own RecyclerView id, separate from
    // rv_list bound below, so the layout must declare all four.
    target.leftList = Utils.findRequiredViewAsType(view, R.id.left_list, "field 'leftList'", RecyclerView.class);
    target.centerList = Utils.findRequiredViewAsType(view, R.id.center_list, "field 'centerList'", RecyclerView.class);
    target.rightList = Utils.findRequiredViewAsType(view, R.id.right_list, "field 'rightList'", RecyclerView.class);
    target.srlLayout = Utils.findRequiredViewAsType(view, R.id.srl_layout, "field 'srlLayout'", SmartRefreshLayout.class);
    target.rvList = Utils.findRequiredViewAsType(view, R.id.rv_list, "field 'rvList'", RecyclerView.class);
    target.imgRight = Utils.findRequiredViewAsType(view, R.id.img_right, "field 'imgRight'", ImageView.class);
    target.imgScreenLeft = Utils.findRequiredViewAsType(view, R.id.img_screen_left, "field 'imgScreenLeft'", ImageView.class);
    target.imgScreenCenter = Utils.findRequiredViewAsType(view, R.id.img_screen_center, "field 'imgScreenCenter'", ImageView.class);
    target.imgScreenRight = Utils.findRequiredViewAsType(view, R.id.img_screen_right, "field 'imgScreenRight'", ImageView.class);
    target.layoutEmpty = Utils.findRequiredViewAsType(view, R.id.layout_empty, "field 'layoutEmpty'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // The field is copied to a local and cleared before any view is nulled, so a repeated call
    // throws instead of running twice. CallSuper requires any overriding subclass to call this
    // method.
    GuidelineListActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Dropping each view reference means the activity object no longer keeps its views reachable
    // once unbound.
    target.imgBack = null;
    target.tvTitle = null;
    target.layoutLeft = null;
    target.layoutRight = null;
    target.layoutCenter = null;
    target.tvLeft = null;
    target.tvRight = null;
    target.tvCenter = null;
    target.leftList = null;
    target.centerList = null;
    target.rightList = null;
    target.srlLayout = null;
    target.rvList = null;
    target.imgRight = null;
    target.imgScreenLeft = null;
    target.imgScreenCenter = null;
    target.imgScreenRight = null;
    target.layoutEmpty = null;
  }
}
