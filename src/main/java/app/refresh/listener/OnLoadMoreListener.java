/*
 * Callback invoked with the RefreshContent on which loading more was requested.
 */
package app.refresh.listener;

import app.refresh.api.RefreshContent;

public interface OnLoadMoreListener {
    void onLoadMore(RefreshContent content);
}
