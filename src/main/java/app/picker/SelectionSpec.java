/*
 * Holds the options of one media picking session as public fields on a single shared instance.
 * getCleanInstance resets every field before returning it, so a caller that starts a new session
 * wipes whatever an earlier session set, and every later reader sees that same object. The query
 * methods combine fields, and the mime filters apply only when enableMediaFilter is on.
 */
package app.picker;

import com.zhihu.matisse.MimeType;

import java.util.List;
import java.util.Set;

public final class SelectionSpec {

	public Set mimeTypes;

	public boolean showSingleMediaType;

	public int imageEngineType;

	public int themeId;

	public boolean enableMediaFilter;

	public int orientation;

	public int maxSelectable;

	public int maxWidth;

	public int maxHeight;

	public boolean capture;

	public List filters;

	public boolean countable;

	public int spanCount;

	public boolean showPreview;

	public boolean autoHideToolbar;

	public boolean enableCrop;

	public int gridExpectedSize;

	public float thumbnailScale;

	public boolean allowZoom;

	private SelectionSpec() {
	}

	/**
	 * Returns the same shared instance every time, with all fields reset.
	 */
	public static SelectionSpec getCleanInstance() {
		SelectionSpec selectionSpec = InstanceHolder.INSTANCE;
		selectionSpec.reset();
		return selectionSpec;
	}

	private void reset() {
		mimeTypes = null;
		showSingleMediaType = false;
		imageEngineType = 0;
		themeId = 0;
		enableMediaFilter = false;
		// -1 marks that no orientation is set, which is what hasOrientation tests for.
		orientation = -1;
		maxSelectable = 0;
		maxWidth = 0;
		maxHeight = 0;
		capture = false;
		filters = null;
		countable = false;
		spanCount = 0;
		showPreview = false;
		autoHideToolbar = false;
		enableCrop = false;
		gridExpectedSize = 0;
		thumbnailScale = 0f;
		allowZoom = false;
	}

	// Static inner class doesn't hold an implicit reference to the outer class
	private abstract static class InstanceHolder {
		/**
		 * The instance is created when InstanceHolder is first touched, which is the first call to
		 * getCleanInstance.
		 */
		private static final SelectionSpec INSTANCE = new SelectionSpec();
	}

	public boolean hasOrientation(){
		return this.orientation != -1;
	}

	public boolean onlyShowGif() {
		// Showing only GIFs requires the type set to equal the GIF set exactly, while the image
		// and video checks below accept any subset of their family.
		return enableMediaFilter && MimeType.ofGif().equals(mimeTypes);
	}

	public boolean onlyShowImages() {
		// With enableMediaFilter false the check stops before containsAll, so the null mimeTypes
		// left by reset never reaches that call.
		return enableMediaFilter && MimeType.ofImage().containsAll(mimeTypes);
	}

	public boolean onlyShowVideos() {
		return enableMediaFilter && MimeType.ofVideo().containsAll(mimeTypes);
	}

	public boolean isSingleChoice(){
		// Example: countable false with maxSelectable 1 gives true, while maxSelectable 1 with
		// countable true gives false.
		return !countable && maxSelectable == 1;
	}

}
