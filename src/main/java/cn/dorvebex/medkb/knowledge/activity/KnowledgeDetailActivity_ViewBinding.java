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

/**
 * Assigns KnowledgeDetailActivity's view fields from source. Some field names differ from their
 * ids.
 */
public class KnowledgeDetailActivity_ViewBinding implements Unbinder {
	private KnowledgeDetailActivity target;

	@UiThread
	public KnowledgeDetailActivity_ViewBinding(KnowledgeDetailActivity target, View source) {
		this.target = target;

		target.imgBack = Utils.findRequiredViewAsType(source, R.id.img_back, "field 'imgBack'", ImageView.class);
		target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
		target.imgRight = Utils.findRequiredViewAsType(source, R.id.img_right, "field 'imgRight'", ImageView.class);
		// mWebview comes from R.id.wv_content and mProgress from R.id.progress.
		target.mWebview = Utils.findRequiredViewAsType(source, R.id.wv_content, "field 'mWebview'", WebView.class);
		target.mProgress = Utils.findRequiredViewAsType(source, R.id.progress, "field 'mProgress'", ProgressBar.class);
	}

	@Override
	@CallSuper
	public void unbind() {
		KnowledgeDetailActivity target = this.target;
		// Throws on a second unbind, since the first call sets target to null.
		if (target == null) throw new IllegalStateException("Bindings already cleared.");
		this.target = null;

		target.imgBack = null;
		target.tvTitle = null;
		target.imgRight = null;
		// Dropping mWebview here keeps the activity from holding the WebView after unbind.
		target.mWebview = null;
		target.mProgress = null;
	}
}
