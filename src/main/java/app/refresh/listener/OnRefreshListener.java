/*
 * Callback invoked with the RefreshContent that is to be refreshed.
 */
package app.refresh.listener;

import app.refresh.api.RefreshContent;

public interface OnRefreshListener {
    void onRefresh(RefreshContent content);
}
