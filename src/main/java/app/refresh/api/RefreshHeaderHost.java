/*
 * Declares what a refresh header answers to: setup through onInitialized, drag progress through
 * onPulling, release, refresh start and finish, and its view, SpinnerStyle, horizontal-drag
 * support and primary colors. State changes reach it through the inherited listener interface.
 */
package app.refresh.api;

import android.view.View;

import com.scwang.smart.refresh.layout.constant.SpinnerStyle;
import app.refresh.listener.OnStateChangedListener;

public interface RefreshHeaderHost  extends OnStateChangedListener {
    void onStartAnimator(RefreshContent content, int headHeight, int maxDragHeight);

    void onPulling(float percent, int offset, int headerHeight);

    SpinnerStyle getHeaderStyle();

    void onReleased(boolean overSpinner,
                    float percent,
                    int offset,
                    int headerHeight,
                    int extendHeight);

    void onStartRefresh(RefreshLayer refreshLayer, int headerHeight, int extendHeight);

    int onFinish(RefreshContent content, boolean success);

    void onInitialized(RefreshContent content, int headerHeight, int extendHeight);

    boolean isSupportHorizontalDrag();

    void setPrimaryColors(int... colors);

    View getView();
}
