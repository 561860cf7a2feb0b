/*
 * Binds twenty-one views of HomePageActivity from one root view and clears all twenty-one in
 * unbind. Several fields use custom widget classes: a HorizontalScrollTabView, a
 * ViewPagerForScrollView, a ShadowLayout and two RoundedImageViews. The layout must declare each
 * of these ids with exactly these classes, or construction throws. The target reference is the
 * only state and is cleared on the first unbind.
 */
package cn.dorvebex.medkb.account.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;

import cn.dorvebex.drug.widget.ViewPagerForScrollView;
import cn.dorvebex.medkb.R;
import cn.dorvebex.medkb.common.widget.HorizontalScrollTabView;

import com.lihang.ShadowLayout;
import com.makeramen.roundedimageview.RoundedImageView;

import butterknife.internal.Utils;

public class HomePageActivity_ViewBinding implements Unbinder {
  private HomePageActivity target;

  @UiThread
  public HomePageActivity_ViewBinding(HomePageActivity target, View view) {
    this.target = target;

    target.imgBack = Utils.findRequiredViewAsType(view, R.id.img_back, "field 'imgBack'", ImageView.class);
    target.tvIntro = Utils.findRequiredViewAsType(view, R.id.tv_intro, "field 'tvIntro'", TextView.class);
    // The field scrollTabView is taken from id scroll_view and must be a HorizontalScrollTabView,
    // not an ordinary ScrollView.
    target.scrollTabView = Utils.findRequiredViewAsType(view, R.id.scroll_view, "field 'scrollTabView'", HorizontalScrollTabView.class);
    // viewPager's type is ViewPagerForScrollView from the cn.dorvebex.drug.widget package, so the
    // layout must declare that class.
    target.viewPager = Utils.findRequiredViewAsType(view, R.id.view_pager, "field 'viewPager'", ViewPagerForScrollView.class);
    // userHead and imgHead below are two distinct RoundedImageViews with separate ids, user_head
    // and img_head.
    target.userHead = Utils.findRequiredViewAsType(view, R.id.user_head, "field 'userHead'", RoundedImageView.class);
    target.tvNick = Utils.findRequiredViewAsType(view, R.id.tv_nick, "field 'tvNick'", TextView.class);
    target.tvInfo = Utils.findRequiredViewAsType(view, R.id.tv_info, "field 'tvInfo'", TextView.class);
    target.tvLikeCount = Utils.findRequiredViewAsType(view, R.id.tv_like_count, "field 'tvLikeCount'", TextView.class);
    target.tvAttentionCount = Utils.findRequiredViewAsType(view, R.id.tv_attention_count, "field 'tvAttentionCount'", TextView.class);
    target.tvFansCount = Utils.findRequiredViewAsType(view, R.id.tv_fans_count, "field 'tvFansCount'", TextView.class);
    target.tvAttention = Utils.findRequiredViewAsType(view, R.id.tv_attention, "field 'tvAttention'", TextView.class);
    target.tvEditData = Utils.findRequiredViewAsType(view, R.id.tv_edit_data, "field 'tvEditData'", TextView.class);
    // layoutCenter is a ShadowLayout here. The same field name is a LinearLayout in the guideline
    // list screen, so the types are per activity.
    target.layoutCenter = Utils.findRequiredViewAsType(view, R.id.layout_center, "field 'layoutCenter'", ShadowLayout.class);
    target.imgHead = Utils.findRequiredViewAsType(view, R.id.img_head, "field 'imgHead'", RoundedImageView.class);
    target.tvName = Utils.findRequiredViewAsType(view, R.id.tv_name, "field 'tvName'", TextView.class);
    // The quoted name only affects error messages. If the field is renamed, this string and the
    // null assignment in unbind must change with it.
    target.tvKeZc = Utils.findRequiredViewAsType(view, R.id.tv_ke_zc, "field 'tvKeZc'", TextView.class);
    target.tvHospital = Utils.findRequiredViewAsType(view, R.id.tv_hospital, "field 'tvHospital'", TextView.class);
    target.tvNo = Utils.findRequiredViewAsType(view, R.id.tv_no, "field 'tvNo'", TextView.class);
    target.imgYes = Utils.findRequiredViewAsType(view, R.id.img_yes, "field 'imgYes'", ImageView.class);
    // The only list on this screen. It has no refresh layout bound alongside it.
    target.rvList = Utils.findRequiredViewAsType(view, R.id.rv_list, "field 'rvList'", RecyclerView.class);
    target.tvAll = Utils.findRequiredViewAsType(view, R.id.tv_all, "field 'tvAll'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    HomePageActivity target = this.target;
    // A repeated call throws IllegalStateException, because target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Every one of the twenty-one fields set in the constructor is cleared here. A field added
    // above needs a matching line here.
    target.imgBack = null;
    target.tvIntro = null;
    target.scrollTabView = null;
    target.viewPager = null;
    target.userHead = null;
    target.tvNick = null;
    target.tvInfo = null;
    target.tvLikeCount = null;
    target.tvAttentionCount = null;
    target.tvFansCount = null;
    target.tvAttention = null;
    target.tvEditData = null;
    target.layoutCenter = null;
    target.imgHead = null;
    target.tvName = null;
    target.tvKeZc = null;
    target.tvHospital = null;
    target.tvNo = null;
    target.imgYes = null;
    target.rvList = null;
    target.tvAll = null;
  }
}
