/*
 * Binds the all-questions screen's views. The constructor looks up the back button, title, list,
 * refresh layout and ask button by id in source and stores each in the activity's fields. unbind
 * nulls those fields and can run only once.
 */
package cn.dorvebex.medkb.knowledge.activity;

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

public class AllQuestionsActivity_ViewBinding implements Unbinder {
	private AllQuestionsActivity target;

	@UiThread
	public AllQuestionsActivity_ViewBinding(AllQuestionsActivity target, View source) {
		this.target = target;

		// findRequiredViewAsType throws if the id is absent or the view has another type, and the
		// quoted field name appears in that error.
		target.backButton = Utils.findRequiredViewAsType(source, R.id.img_back, "field 'backButton'", ImageView.class);
		target.titleView = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'titleView'", TextView.class);
		target.listView = Utils.findRequiredViewAsType(source, R.id.rv_list, "field 'listView'", RecyclerView.class);
		target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.srl_layout, "field 'refreshLayout'", SmartRefreshLayout.class);
		target.askButton = Utils.findRequiredViewAsType(source, R.id.tv_ask, "field 'askButton'", TextView.class);
	}

	@Override
	@CallSuper
	public void unbind() {
		AllQuestionsActivity target = this.target;
		// A second unbind finds target already null and throws.
		if (target == null) throw new IllegalStateException("Bindings already cleared.");
		this.target = null;

		target.backButton = null;
		target.titleView = null;
		target.listView = null;
		target.refreshLayout = null;
		target.askButton = null;
	}
}
