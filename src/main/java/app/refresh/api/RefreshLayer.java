/*
 * Declares the chainable refresh-layout operations: set state or header, reset refreshing, reach
 * the content, and animate the spinner to a target offset.
 */
package app.refresh.api;

import android.animation.ValueAnimator;

import com.scwang.smart.refresh.layout.constant.RefreshState;

public interface RefreshLayer {
    RefreshLayer setHeaderAnimation(int animator, boolean animationOnly);
    RefreshLayer setRefreshHeader(RefreshHeaderHost header, int percent);
    RefreshLayer resetRefreshing();

    RefreshLayer setState(RefreshState state);

    RefreshContent getRefreshContent();

    ValueAnimator animateSpinner(int endSpinner);
}
