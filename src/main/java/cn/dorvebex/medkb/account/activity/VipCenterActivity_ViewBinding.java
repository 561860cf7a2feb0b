/*
 * Binds ten views of VipCenterActivity's layout, including an XTabLayout and a ViewPager, to the
 * activity's fields and releases them in unbind. The constructor looks each id up under the passed
 * root view and stores the typed view on the activity. unbind checks that the bindings were not
 * already cleared, drops target and nulls the same ten fields.
 */
package cn.dorvebex.medkb.account.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;

import cn.dorvebex.medkb.R;

import com.androidkun.xtablayout.XTabLayout;

import butterknife.internal.Utils;

public class VipCenterActivity_ViewBinding implements Unbinder {
    /**
     * Holds the activity from construction until unbind; a null value makes unbind throw.
     */
    private VipCenterActivity target;

    @UiThread
    public VipCenterActivity_ViewBinding(VipCenterActivity vipCenterActivity, View view) {
        this.target = vipCenterActivity;
        // A missing id or a view of another class makes the lookup throw IllegalStateException
        // with the quoted field name, so binding fails at construction rather than at first use.
        vipCenterActivity.imgBack = Utils.findRequiredViewAsType(view, R.id.img_back, "field 'imgBack'", ImageView.class);
        vipCenterActivity.tvTitle = Utils.findRequiredViewAsType(view, R.id.tv_title, "field 'tvTitle'", TextView.class);
        vipCenterActivity.tvName = Utils.findRequiredViewAsType(view, R.id.tv_name, "field 'tvName'", TextView.class);
        vipCenterActivity.tvVipTimeRemaining = Utils.findRequiredViewAsType(view, R.id.tv_vip_timeRemaining, "field 'tvVipTimeRemaining'", TextView.class);
        vipCenterActivity.ivVipTag = Utils.findRequiredViewAsType(view, R.id.iv_vip_tag, "field 'ivVipTag'", ImageView.class);
        vipCenterActivity.ivVipHead = Utils.findRequiredViewAsType(view, R.id.iv_vip_head, "field 'ivVipHead'", ImageView.class);
        vipCenterActivity.tvBuyRecord = Utils.findRequiredViewAsType(view, R.id.tv_buy_record, "field 'tvBuyRecord'", TextView.class);
        // The XTabLayout from id xTablayout goes into a field called scrollTabView, and
        // tv_vip_timeRemaining uses mixed case, so these ids must match the layout exactly as
        // written here.
        vipCenterActivity.scrollTabView = Utils.findRequiredViewAsType(view, R.id.xTablayout, "field 'scrollTabView'", XTabLayout.class);
        vipCenterActivity.viewPager = Utils.findRequiredViewAsType(view, R.id.view_pager, "field 'viewPager'", ViewPager.class);
        vipCenterActivity.layout_bg = Utils.findRequiredViewAsType(view, R.id.layout_bg, "field 'layout_bg'", LinearLayout.class);
    }

    @Override // butterknife.Unbinder
    @CallSuper
    public void unbind() {
        VipCenterActivity vipCenterActivity = this.target;
        if (vipCenterActivity == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;
        vipCenterActivity.imgBack = null;
        vipCenterActivity.tvTitle = null;
        vipCenterActivity.tvName = null;
        vipCenterActivity.tvVipTimeRemaining = null;
        vipCenterActivity.ivVipTag = null;
        vipCenterActivity.ivVipHead = null;
        vipCenterActivity.tvBuyRecord = null;
        vipCenterActivity.scrollTabView = null;
        vipCenterActivity.viewPager = null;
        vipCenterActivity.layout_bg = null;
    }
}
