/*
 * Binds the views of MyCollectActivity's layout to the activity's fields and clears them again.
 * The constructor looks up each id under the given root view and stores the typed view on the
 * activity. unbind later sets each of those fields back to null. Between the two calls the
 * activity is held in target, and each binding allows unbind only once.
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
import cn.dorvebex.medkb.common.widget.ClearableEditText;
import cn.dorvebex.medkb.common.widget.MyHorizontalScrollTabView;

import butterknife.internal.Utils;

public class MyCollectActivity_ViewBinding implements Unbinder {
    /**
     * Non-null from construction until unbind; unbind treats a null value here as a second call.
     */
    private MyCollectActivity target;

    @UiThread
    public MyCollectActivity_ViewBinding(MyCollectActivity myCollectActivity, View view) {
        this.target = myCollectActivity;
        // Each lookup throws IllegalStateException if the id is absent under view or its view is
        // not of the requested class, and the quoted field description is what that error names.
        // Field and id names need not match: scrollTabView below is read from the id scroll_view.
        myCollectActivity.imgBack = Utils.findRequiredViewAsType(view, R.id.img_back, "field 'imgBack'", ImageView.class);
        myCollectActivity.tvTitle = Utils.findRequiredViewAsType(view, R.id.tv_title, "field 'tvTitle'", TextView.class);
        myCollectActivity.etContent = Utils.findRequiredViewAsType(view, R.id.et_content, "field 'etContent'", ClearableEditText.class);
        myCollectActivity.layoutEdit = Utils.findRequiredViewAsType(view, R.id.layout_edit, "field 'layoutEdit'", LinearLayout.class);
        myCollectActivity.imgEdit = Utils.findRequiredViewAsType(view, R.id.img_edit, "field 'imgEdit'", ImageView.class);
        myCollectActivity.tvEdit = Utils.findRequiredViewAsType(view, R.id.tv_edit, "field 'tvEdit'", TextView.class);
        myCollectActivity.scrollTabView = Utils.findRequiredViewAsType(view, R.id.scroll_view, "field 'scrollTabView'", MyHorizontalScrollTabView.class);
        myCollectActivity.viewPager = Utils.findRequiredViewAsType(view, R.id.view_pager, "field 'viewPager'", ViewPager.class);
        myCollectActivity.layoutEmpty = Utils.findRequiredViewAsType(view, R.id.layout_empty, "field 'layoutEmpty'", LinearLayout.class);
    }

    @Override // butterknife.Unbinder
    @CallSuper
    public void unbind() {
        MyCollectActivity myCollectActivity = this.target;
        if (myCollectActivity == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;
        myCollectActivity.imgBack = null;
        myCollectActivity.tvTitle = null;
        myCollectActivity.etContent = null;
        myCollectActivity.layoutEdit = null;
        myCollectActivity.imgEdit = null;
        myCollectActivity.tvEdit = null;
        myCollectActivity.scrollTabView = null;
        myCollectActivity.viewPager = null;
        myCollectActivity.layoutEmpty = null;
    }
}
