/*
 * Binds the knowledge-detail screen's views into the activity: the back button, the title, a
 * right-hand image used as the share button, a WebView and a ProgressBar, each looked up as a
 * required view of the given class. unbind nulls all five fields and can run only once.
 */
package cn.dorvebex.medkb.knowledge.activity;

import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;

import cn.dorvebex.medkb.R;

import butterknife.internal.Utils;

public class KnowledgeDetailActivity_ViewBinding implements Unbinder {
	private KnowledgeDetailActivity target;

	@UiThread
	public KnowledgeDetailActivity_ViewBinding(KnowledgeDetailActivity target, View source) {
		this.target = target;

		target.backButton = Utils.findRequiredViewAsType(source, R.id.img_back, "field 'backButton'", ImageView.class);
		target.titleView = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'titleView'", TextView.class);
		// shareButton is bound from R.id.img_right, so a layout without that id fails binding.
		target.shareButton = Utils.findRequiredViewAsType(source, R.id.img_right, "field 'shareButton'", ImageView.class);
		// webView comes from R.id.wv_content and progressBar from R.id.progress.
		target.webView = Utils.findRequiredViewAsType(source, R.id.wv_content, "field 'webView'", WebView.class);
		target.progressBar = Utils.findRequiredViewAsType(source, R.id.progress, "field 'progressBar'", ProgressBar.class);
	}

	@Override
	@CallSuper
	public void unbind() {
		KnowledgeDetailActivity target = this.target;
		// After the first unbind target is null, so a repeat call throws instead of silently
		// succeeding.
		if (target == null) throw new IllegalStateException("Bindings already cleared.");
		this.target = null;

		target.backButton = null;
		target.titleView = null;
		target.shareButton = null;
		// Dropping webView here keeps the activity from holding the WebView after unbind.
		target.webView = null;
		target.progressBar = null;
	}
}
