/*
 * Declares the core a refresh layout drives: it takes touch events, moves the spinner offset,
 * builds the listener that applies animated spinner values, toggles dragging, and binds the
 * content and header views through attachContent.
 */
package app.refresh.api;

import android.animation.ValueAnimator;
import android.view.MotionEvent;
import android.view.View;

import app.refresh.listener.RefreshContentListener;

public interface RefreshKernel {
    void setRefreshContent(RefreshContentListener content);

    View getView();

    boolean isTouchable();

    void handleTouchEvent(MotionEvent event);

    void setDragEnabled(boolean enable);

    void moveSpinner(int spinner, int headHeight, int maxDragHeight);

    ValueAnimator.AnimatorUpdateListener createSpinnerAnimatorListener(int headerHeight);

    boolean isDragEnabled();

    View getContentView();

    void attachContent(RefreshLayer refreshLayout, View mRefreshContentView, View mRefreshHeaderView);
}
