/*
 * Binds the skip-list screen's views into the activity: the back button, the title, a
 * SmartRefreshLayout, the RecyclerView under R.id.rv_list and a ProgressBar. Each lookup is
 * required, so a layout that lacks any id or uses another view class fails in the constructor.
 * unbind nulls the five fields once and throws if called again.
 */
package cn.dorvebex.medkb.knowledge.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;

import cn.dorvebex.medkb.R;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import butterknife.internal.Utils;

public class KnowledgeDetailSkipListActivity_ViewBinding implements Unbinder {
	private KnowledgeDetailSkipListActivity target;

	@UiThread
	public KnowledgeDetailSkipListActivity_ViewBinding(KnowledgeDetailSkipListActivity target, View source) {
		this.target = target;

		target.backButton = Utils.findRequiredViewAsType(source, R.id.img_back, "field 'backButton'", ImageView.class);
		target.titleView = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'titleView'", TextView.class);
		// refreshLayout must be a SmartRefreshLayout under R.id.srl_layout.
		target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.srl_layout, "field 'refreshLayout'", SmartRefreshLayout.class);
		// Here the field is named recyclerView, while other screens bind R.id.rv_list as listView;
		// the id, not the field name, selects the view.
		target.recyclerView = Utils.findRequiredViewAsType(source, R.id.rv_list, "field 'recyclerView'", RecyclerView.class);
		target.progressBar = Utils.findRequiredViewAsType(source, R.id.progress, "field 'progressBar'", ProgressBar.class);
	}

	@Override
	@CallSuper
	public void unbind() {
		KnowledgeDetailSkipListActivity target = this.target;
		if (target == null) throw new IllegalStateException("Bindings already cleared.");
		this.target = null;

		target.backButton = null;
		target.titleView = null;
		target.refreshLayout = null;
		target.recyclerView = null;
		target.progressBar = null;
	}
}
