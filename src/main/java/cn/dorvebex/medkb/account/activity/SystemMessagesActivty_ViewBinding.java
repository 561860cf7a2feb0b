/*
 * Fills the five view fields of SystemMessagesActivty from its layout and releases them in unbind.
 * The constructor resolves each id under the given root, including a SmartRefreshLayout for
 * srl_layout and a RecyclerView for rv_list, and stores the views on the activity held in target.
 * unbind nulls target first and then each field, so a second unbind call throws.
 */
package cn.dorvebex.medkb.account.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;

import cn.dorvebex.medkb.R;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import butterknife.internal.Utils;

public class SystemMessagesActivty_ViewBinding implements Unbinder {
    private SystemMessagesActivty target;

    @UiThread
    public SystemMessagesActivty_ViewBinding(SystemMessagesActivty systemMessagesActivty, View view) {
        this.target = systemMessagesActivty;
        systemMessagesActivty.imgBack = Utils.findRequiredViewAsType(view, R.id.img_back, "field 'imgBack'", ImageView.class);
        systemMessagesActivty.tvTitle = Utils.findRequiredViewAsType(view, R.id.tv_title, "field 'tvTitle'", TextView.class);
        // The field refreshLayout is read from srl_layout and recyclerView from rv_list, so
        // renaming either id in the layout means changing it here as well.
        systemMessagesActivty.refreshLayout = Utils.findRequiredViewAsType(view, R.id.srl_layout, "field 'refreshLayout'", SmartRefreshLayout.class);
        systemMessagesActivty.recyclerView = Utils.findRequiredViewAsType(view, R.id.rv_list, "field 'recyclerView'", RecyclerView.class);
        systemMessagesActivty.tvFeedback = Utils.findRequiredViewAsType(view, R.id.tv_feedback, "field 'tvFeedback'", TextView.class);
    }

    @Override // butterknife.Unbinder
    @CallSuper
    public void unbind() {
        SystemMessagesActivty systemMessagesActivty = this.target;
        if (systemMessagesActivty == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;
        systemMessagesActivty.imgBack = null;
        systemMessagesActivty.tvTitle = null;
        systemMessagesActivty.refreshLayout = null;
        systemMessagesActivty.recyclerView = null;
        systemMessagesActivty.tvFeedback = null;
    }
}
