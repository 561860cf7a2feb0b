/*
 * A pull-to-refresh list with load-more paging. A loading footer shows while more items exist.
 * When the last row scrolls into view and no load is running, isLoading is set and
 * PagingableListener.onLoadMoreItems is called. initView installs the only scroll listener the
 * base list receives: it calls the class's inherited onScroll and onScrollStateChanged first, then
 * the caller's listener, then the end-of-list test. The caller ends a load with onLoadFinished,
 * which updates hasMoreItems and clears isLoading so the next end-of-list scroll can load again.
 */
package com.galvovik.listview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.AbsListView;

import app.res.ResourceIds;

import cn.dorvebex.android.widget.PullToRefreshListView;

import java.util.List;

public class PullToRefreshPagingListView extends PullToRefreshListView {
    private boolean hasMoreItems;
    private boolean isLoading;
    private LoadingView loadingView;
    private PagingListView.PagingableListener pagingableListener;
    /**
     * Stored by the setOnScrollListener override and called from the internal listener; it is
     * never registered with the base list.
     */
    private OnScrollListener scrollListener;


    public PullToRefreshPagingListView(Context context) {
        super(context);
        initView();
    }

    public PullToRefreshPagingListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public PullToRefreshPagingListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView();
    }

    private void initView() {
        isLoading = false;
        loadingView = new LoadingView(getContext());
        addFooterView(loadingView);
        super.setOnScrollListener(new OnScrollListener() {
            @Override
            public void onScroll(AbsListView view, int firstVisibleItem,
                                 int visibleItemCount, int totalItemCount) {
                // The base list keeps tracking the first visible row for its pull gesture, whatever
                // listener the caller sets. The caller's listener is notified next, on every
                // scroll callback.
                PullToRefreshPagingListView.this.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
                // Called after the base list's own handler on every scroll callback.
                if (scrollListener != null) {
                    scrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
                }

                // Example: first visible 12, visible 8, total 20 gives 20 == 20, so the end is
                // reached; the footer is part of the total.
                if (!isLoading
                        && hasMoreItems
                        && firstVisibleItem + visibleItemCount == totalItemCount) {
                    if (pagingableListener != null) {
                        // Set before the call so the repeated callbacks while the footer is
                        // visible do not start a second load.
                        isLoading = true;
                        pagingableListener.onLoadMoreItems();
                    }
                }
            }

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // The base list's own state handling runs before the caller's listener.
                PullToRefreshPagingListView.this.onScrollStateChanged(view, scrollState);
                if (scrollListener != null) {
                    scrollListener.onScrollStateChanged(view, scrollState);
                }
            }
        });
        // The base list registered itself through setOnScrollListener below; it is called
        // directly above instead.
        scrollListener = null;
    }

    /**
     * Updates the footer first, then clears isLoading; with hasMore false the footer goes away and
     * the end-of-list test stays off.
     */
    public void onLoadFinished(boolean hasMore, List data) {
        setHasMoreItems(hasMore);
        setIsLoading(false);
    }

    public void setHasMoreItems(boolean more) {
        hasMoreItems = more;
        if (!hasMoreItems) {
            // Removal happens only when some footer is attached; the count includes any footer.
            if (getFooterViewsCount() > 0) {
                removeFooterView(loadingView);
            }
        } else if (findViewById(ResourceIds.loading_view) == null) {
            // Re-added only when no descendant has the footer's id, so repeated true calls do not
            // attach it twice.
            addFooterView(loadingView);
        }
    }

    public void setIsLoading(boolean isLoading) {
        this.isLoading = isLoading;
    }

    @Override
    public void setOnScrollListener(OnScrollListener onScrollListener) {
        this.scrollListener = onScrollListener;
    }

    public void setPagingableListener(PagingListView.PagingableListener pagingableListener) {
        this.pagingableListener = pagingableListener;
    }
}
