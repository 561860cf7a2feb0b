/*
 * Binds the editorial-team screen's views into the activity: the back button, the title, two
 * separate lists (current and old) and the editor label, each required to exist with the stated
 * type. unbind clears all five fields and drops the reference to the activity.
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

import butterknife.internal.Utils;

public class EditorialTeamActivity_ViewBinding implements Unbinder {
	private EditorialTeamActivity target;

	@UiThread
	public EditorialTeamActivity_ViewBinding(EditorialTeamActivity target, View source) {
		this.target = target;

		// A missing id or a wrong view class makes the constructor throw, so the layout must
		// contain all five views.
		target.backButton = Utils.findRequiredViewAsType(source, R.id.img_back, "field 'backButton'", ImageView.class);
		target.titleView = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'titleView'", TextView.class);
		target.listView = Utils.findRequiredViewAsType(source, R.id.rv_list, "field 'listView'", RecyclerView.class);
		// oldListView uses R.id.rv_list_old, which is separate from listView.
		target.oldListView = Utils.findRequiredViewAsType(source, R.id.rv_list_old, "field 'oldListView'", RecyclerView.class);
		target.editorView = Utils.findRequiredViewAsType(source, R.id.tv_editor, "field 'editorView'", TextView.class);
	}

	@Override
	@CallSuper
	public void unbind() {
		EditorialTeamActivity target = this.target;
		if (target == null) throw new IllegalStateException("Bindings already cleared.");
		// Clearing target first makes any later unbind call fail with the exception above instead
		// of nulling the fields again.
		this.target = null;

		target.backButton = null;
		target.titleView = null;
		target.listView = null;
		target.oldListView = null;
		target.editorView = null;
	}
}
