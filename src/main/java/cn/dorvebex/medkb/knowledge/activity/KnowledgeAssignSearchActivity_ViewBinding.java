/*
 * Binds the search screen's views into the activity: the back button, the title, the search
 * button, the search EditText and a FrameLayout used as the fragment container, each required by
 * id and type. unbind may be called at most once; it nulls each field so the activity no longer
 * references its views.
 */
package cn.dorvebex.medkb.knowledge.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;

import cn.dorvebex.medkb.R;

import butterknife.internal.Utils;

public class KnowledgeAssignSearchActivity_ViewBinding implements Unbinder {
	private KnowledgeAssignSearchActivity target;

	@UiThread
	public KnowledgeAssignSearchActivity_ViewBinding(KnowledgeAssignSearchActivity target, View source) {
		this.target = target;

		target.backButton = Utils.findRequiredViewAsType(source, R.id.img_back, "field 'backButton'", ImageView.class);
		target.titleView = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'titleView'", TextView.class);
		target.searchButton = Utils.findRequiredViewAsType(source, R.id.tv_search, "field 'searchButton'", TextView.class);
		// The query field is bound from R.id.et_content, not from an id named after search.
		target.searchEdit = Utils.findRequiredViewAsType(source, R.id.et_content, "field 'searchEdit'", EditText.class);
		target.layoutFragment = Utils.findRequiredViewAsType(source, R.id.layout_fragment, "field 'layoutFragment'", FrameLayout.class);
	}

	@Override
	@CallSuper
	public void unbind() {
		KnowledgeAssignSearchActivity target = this.target;
		// Throws on a second call because the first call cleared target.
		if (target == null) throw new IllegalStateException("Bindings already cleared.");
		this.target = null;

		target.backButton = null;
		target.titleView = null;
		target.searchButton = null;
		target.searchEdit = null;
		target.layoutFragment = null;
	}
}
