package cn.dorvebex.medkb.knowledge.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;

import cn.dorvebex.medkb.R;

import butterknife.internal.Utils;

/**
 * Assigns EditorialTeamActivity's view fields from source by id, and unbind releases them.
 */
public class EditorialTeamActivity_ViewBinding implements Unbinder {
	private EditorialTeamActivity target;

	@UiThread
	public EditorialTeamActivity_ViewBinding(EditorialTeamActivity target, View source) {
		this.target = target;

		target.imgBack = Utils.findRequiredViewAsType(source, R.id.img_back, "field 'imgBack'", ImageView.class);
		target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
		target.rvList = Utils.findRequiredViewAsType(source, R.id.rv_list, "field 'rvList'", RecyclerView.class);
		// rvListOld uses R.id.rv_list_old, which is separate from rvList.
		target.rvListOld = Utils.findRequiredViewAsType(source, R.id.rv_list_old, "field 'rvListOld'", RecyclerView.class);
		target.tvEditor = Utils.findRequiredViewAsType(source, R.id.tv_editor, "field 'tvEditor'", TextView.class);
	}

	@Override
	@CallSuper
	public void unbind() {
		EditorialTeamActivity target = this.target;
		// target is null after the first unbind, so calling it again throws.
		if (target == null) throw new IllegalStateException("Bindings already cleared.");
		// The local copy keeps the activity reachable while its fields are nulled.
		this.target = null;

		target.imgBack = null;
		target.tvTitle = null;
		target.rvList = null;
		target.rvListOld = null;
		target.tvEditor = null;
	}
}
