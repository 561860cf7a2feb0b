/*
 * Exposes the content's ViewGroup and a chainable switch for scrolling.
 */
package app.refresh.api;

import android.view.ViewGroup;

public interface RefreshContent {
    RefreshContent setScrollEnabled(boolean enabled);

    ViewGroup getViewGroup();
}
