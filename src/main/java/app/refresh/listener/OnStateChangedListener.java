/*
 * Callback given a RefreshContent together with its previous and its new RefreshState values.
 */
package app.refresh.listener;

import app.refresh.api.RefreshContent;
import com.scwang.smart.refresh.layout.constant.RefreshState;

public interface OnStateChangedListener {
    void onStateChanged(RefreshContent content, RefreshState oldState, RefreshState newState);
}
