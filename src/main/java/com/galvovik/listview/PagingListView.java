/*
 * Shows a ListView that calls PagingableListener.onLoadMoreItems when the user scrolls to its last
 * row, with a LoadingView footer kept while more items exist. Its own listener sits on the parent,
 * and a caller's listener is held in scrollListener and gets each event before the paging check.
 * isLoading stops repeated calls until the caller resets it after a page arrives. hasMoreItems
 * starts false and must be switched on by setHasMoreItems(true).
 */
package com.galvovik.listview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.AbsListView;
import android.widget.ListView;

import cn.dorvebex.medkb.R;

public class PagingListView extends ListView {

    private boolean hasMoreItems;
    private LoadingView footerView;
    private PagingableListener pagingableListener;
    private boolean isLoading;
    private AbsListView.OnScrollListener scrollListener;

    public PagingListView(Context context) {
        super(context);

        initialize();
    }

    public PagingListView(Context context, AttributeSet attrs) {
        super(context, attrs);

        initialize();
    }

    public PagingListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        initialize();
    }

    private void initialize() {
        isLoading = false;

        footerView = new LoadingView(getContext());
        addFooterView(footerView);

        // Calls super directly because the overridden setter only records the caller's listener.
        super.setOnScrollListener(new OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                if(scrollListener != null){
                    scrollListener.onScrollStateChanged(view, scrollState);
                }

            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                if(scrollListener != null){
                    scrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
                }
                // Skips the check while a page is loading or when paging is off.
                if ((isLoading) || (!hasMoreItems)) {
                    return;
                }

                // totalItemCount includes the footer. For example, 20 rows plus the footer give
                // 21, so first 15 with 6 visible triggers a load.
                boolean loadMore =
                    firstVisibleItem + visibleItemCount == totalItemCount;

                if(loadMore && pagingableListener != null) {
                    // The flag is set before the callback, so scroll events that arrive during the
                    // load do not fire it again.
                    isLoading = true;
                    pagingableListener.onLoadMoreItems();
                }
            }

        });
    }

    @Override
    public void setOnScrollListener(AbsListView.OnScrollListener listener) {
        scrollListener = listener;
    }

    public void setPagingableListener(PagingableListener pagingableListener) {
        this.pagingableListener = pagingableListener;
    }

    public void setIsLoading(boolean isLoading) {
        this.isLoading = isLoading;
    }

    public void setHasMoreItems(boolean hasMore) {
        hasMoreItems = hasMore;

        if (!hasMore) {
            // Removes footerView only when a footer is attached.
            if (getFooterViewsCount() > 0) {
                removeFooterView(footerView);
            }
        } else if (findViewById(R.id.loading_view) == null) {
            // Adds the footer back only if no view with id loading_view exists in the list.
            addFooterView(footerView);
        }
    }

    public interface PagingableListener {
        void onLoadMoreItems();
    }

}
