/*
 * assistActivity builds an observer that takes the first child of the activity's content frame and
 * hooks a global layout listener onto it. On every layout pass the listener measures the window's
 * visible frame and, only when its bottom edge moved, sets the child's layout height to that value
 * and asks for a new layout. The listener is the only thing holding the observer, so callers keep
 * no reference. It must run after setContentView, because the content frame needs a child by then.
 */
package cn.dorvebex.android.common.util;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;

/**
 * Keeps an activity's content above the soft keyboard: whenever the visible part of the window
 * changes, the content view is resized to it.
 */
public class KeyboardHeightObserver {

    private final View content;
    private final ViewGroup.LayoutParams params;
    private int usableHeightPrevious;

    public static void assistActivity(Activity activity) {
        new KeyboardHeightObserver(activity);
    }

    private KeyboardHeightObserver(Activity activity) {
        FrameLayout frame = activity.findViewById(android.R.id.content);
        content = frame.getChildAt(0);
        params = content.getLayoutParams();
        content.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                resizeToVisibleHeight();
            }
        });
    }

    private void resizeToVisibleHeight() {
        Rect visible = new Rect();
        content.getWindowVisibleDisplayFrame(visible);
        // The bottom of the visible frame is used as the usable height, so the content ends where
        // the keyboard begins.
        int usableHeight = visible.bottom;
        // Comparing with the last height stops the loop that would otherwise follow, since
        // requestLayout itself fires another global layout.
        if (usableHeight != usableHeightPrevious) {
            params.height = usableHeight;
            content.requestLayout();
            usableHeightPrevious = usableHeight;
        }
    }
}
