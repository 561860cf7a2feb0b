/*
 * Fills six view fields of GuidelineSearchActivity from its layout and nulls them on unbind. The
 * target reference marks whether the binding is still active.
 */
package cn.dorvebex.guideline.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;

import cn.dorvebex.medkb.R;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import butterknife.internal.Utils;

public class GuidelineSearchActivity_ViewBinding implements Unbinder {
    /**
     * Cleared by unbind, so it also serves as the guard against unbinding twice.
     */
    private GuidelineSearchActivity target;

    @UiThread
    public GuidelineSearchActivity_ViewBinding(GuidelineSearchActivity target, View source) {
        this.target = target;

        // In this screen's layout, layout_empty must be a RelativeLayout. Otherwise the typed
        // lookup throws IllegalStateException while the activity is being bound.
        target.layoutEmpty = Utils.findRequiredViewAsType(source, R.id.layout_empty, "field 'layoutEmpty'", RelativeLayout.class);
        target.imgBack = Utils.findRequiredViewAsType(source, R.id.img_back, "field 'imgBack'", ImageView.class);
        // The search input is bound as an EditText, and tvSearch is a plain TextView.
        target.etContent = Utils.findRequiredViewAsType(source, R.id.et_content, "field 'etContent'", EditText.class);
        target.tvSearch = Utils.findRequiredViewAsType(source, R.id.tv_search, "field 'tvSearch'", TextView.class);
        target.srlLayout = Utils.findRequiredViewAsType(source, R.id.srl_layout, "field 'srlLayout'", SmartRefreshLayout.class);
        target.rvList = Utils.findRequiredViewAsType(source, R.id.rv_list, "field 'rvList'", RecyclerView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        GuidelineSearchActivity target = this.target;
        // The first unbind sets target to null, so a second call fails here rather than silently
        // doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Fields are nulled in the same order they were bound, and each one that the constructor
        // set is cleared.
        target.layoutEmpty = null;
        target.imgBack = null;
        target.etContent = null;
        target.tvSearch = null;
        target.srlLayout = null;
        target.rvList = null;
    }
}
