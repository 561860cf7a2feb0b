package cn.dorvebex.drug.widget;

import android.content.Context;
import android.view.View;
import android.widget.Checkable;
import android.widget.FrameLayout;

public class TagView
	extends
		FrameLayout
	implements
		Checkable {

	private static final int CHECKED_STATE_SET[] = { android.R.attr.state_checked };
	private boolean checked;
	
	public TagView(Context context) {
		super(context);
	}

	/**
	 * Gets the content view for this view group (by default, the only child)
	 */
	public View getContentView() {
		return getChildAt(0);
	}

	@Override
	public boolean isChecked() {
		return checked;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public int[] onCreateDrawableState(int extraSpace) {
		// Reserves one extra slot for state_checked; otherwise merging into the array would
		// overflow.
		final int[] drawableState = super.onCreateDrawableState(extraSpace + 1);
		if (isChecked()) {
			mergeDrawableStates(drawableState, CHECKED_STATE_SET);
		}
		return drawableState;
	}

	/**
	 * Set whether this view group is checked or not.
	 * 
	 * @param checked
	 */
	@Override
	public void setChecked(boolean checked) {
		// Redraws only on a real change.
		if (this.checked != checked) {
			this.checked = checked;
			refreshDrawableState();
		}
	}

	@Override
	public void toggle() {
		setChecked(!checked);
	}
}
