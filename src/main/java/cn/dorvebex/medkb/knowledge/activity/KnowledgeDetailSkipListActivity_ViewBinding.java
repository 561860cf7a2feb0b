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

/**
 * Assigns KnowledgeDetailSkipListActivity's view fields from source by id, and unbind releases
 * them.
 */
public class KnowledgeDetailSkipListActivity_ViewBinding implements Unbinder {
	private KnowledgeDetailSkipListActivity target;

	@UiThread
	public KnowledgeDetailSkipListActivity_ViewBinding(KnowledgeDetailSkipListActivity target, View source) {
		this.target = target;

		target.imgBack = Utils.findRequiredViewAsType(source, R.id.img_back, "field 'imgBack'", ImageView.class);
		target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
		// srlLayout must be a SmartRefreshLayout under R.id.srl_layout.
		target.srlLayout = Utils.findRequiredViewAsType(source, R.id.srl_layout, "field 'srlLayout'", SmartRefreshLayout.class);
		target.rvList = Utils.findRequiredViewAsType(source, R.id.rv_list, "field 'rvList'", RecyclerView.class);
		target.progress = Utils.findRequiredViewAsType(source, R.id.progress, "field 'progress'", ProgressBar.class);
	}

	@Override
	@CallSuper
	public void unbind() {
		KnowledgeDetailSkipListActivity target = this.target;
		// Only the first unbind succeeds. Later calls find target null and throw.
		if (target == null) throw new IllegalStateException("Bindings already cleared.");
		this.target = null;

		// Fields are nulled through the local copy, after this.target is cleared.
		target.imgBack = null;
		target.tvTitle = null;
		target.srlLayout = null;
		target.rvList = null;
		target.progress = null;
	}
}
