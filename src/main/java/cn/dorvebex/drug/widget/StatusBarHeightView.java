/*
 * A LinearLayout that uses the system status bar height, read from the platform dimen
 * status_bar_height. The use_type attribute picks the mode: 0 makes the view itself exactly that
 * tall, and 1 measures normally but replaces the top padding with that height.
 */
package cn.dorvebex.drug.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import app.res.WidgetStyleables;

public class StatusBarHeightView extends LinearLayout {

    private int statusBarHeight;
    private int useType;  //0:占位状态栏高度，1:内部padding

    public StatusBarHeightView(Context context, AttributeSet attrs) {
        super(context, attrs);
        applyAttributes(attrs);
    }

    public StatusBarHeightView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        applyAttributes(attrs);
    }

    private void applyAttributes(AttributeSet attrs) {
        int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
        // getIdentifier returns 0 when the dimen is missing, leaving the height at 0.
        if (resourceId > 0) {
            statusBarHeight = getResources().getDimensionPixelSize(resourceId);
        }
        if (attrs != null) {
            TypedArray ta = getContext().obtainStyledAttributes(attrs, WidgetStyleables.StatusBarHeightView);
            // Without the attribute, or with null attrs, useType stays 0.
            useType = ta.getInt(WidgetStyleables.StatusBarHeightView_use_type, 0);
            ta.recycle();
        }
        if (useType == 1) {
            int paddingLeft = getPaddingLeft();
            int paddingTop = statusBarHeight;
            int paddingRight = getPaddingRight();
            int paddingBottom = getPaddingBottom();
            setPadding(paddingLeft, paddingTop, paddingRight, paddingBottom);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (useType == 0) {
            // Width follows the parent spec, and the height spec is ignored; children are not
            // measured in this mode.
            setMeasuredDimension(View.getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec), statusBarHeight);
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }
}
