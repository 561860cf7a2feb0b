/*
 * Shows a pull-to-refresh list that asks for the next page when it is scrolled to the end, with a
 * LoadingView footer while more pages exist. It puts its own scroll listener on the parent and
 * keeps any listener a caller sets in scrollListener, passing every event to that one first. A
 * load fires once and is then blocked by isLoading until the caller clears it with
 * setIsLoading(false). setHasMoreItems turns paging on or off and adds or removes the footer.
 */
package cn.dorvebex.drug.paging;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.AbsListView;

import cn.dorvebex.drug.widget.LoadingView;
import cn.dorvebex.drug.widget.PullToRefreshListView;
import cn.dorvebex.medkb.R;

public class PullToRefreshPagingListView extends PullToRefreshListView {

    /**
     * Starts false, so no load fires until setHasMoreItems(true) is called.
     */
    private boolean hasMoreItems;
    private LoadingView footerView;
    private PagingListView.OnLoadMoreListener pagingableListener;
    private boolean isLoading;
    private AbsListView.OnScrollListener scrollListener;

    public PullToRefreshPagingListView(Context context) {
        super(context);
        initialize();
    }

    public PullToRefreshPagingListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initialize();
    }

    public PullToRefreshPagingListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initialize();
    }

    private void initialize() {
        isLoading = false;

        footerView = new LoadingView(getContext());
        addFooterView(footerView);

        // Goes to super because the override below only stores the caller's listener.
        super.setOnScrollListener(new AbsListView.OnScrollListener() {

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

                if ((isLoading) || (!hasMoreItems)) {
                    return;
                }

                // The end is reached when the last visible row is the last row, footer included.
                // For example, 10 rows plus the footer give 11, and first 5 plus 6 visible also
                // gives 11.
                boolean loadMore =
                        firstVisibleItem + visibleItemCount == totalItemCount;
                if(loadMore && pagingableListener != null){
                    isLoading = true;
                    pagingableListener.onLoadMore();
                }
            }

        });
    }

    @Override
    public void setOnScrollListener(AbsListView.OnScrollListener l) {
        scrollListener = l;
    }

    public void setPagingableListener(PagingListView.OnLoadMoreListener pagingableListener) {
        this.pagingableListener = pagingableListener;
    }

    public void setIsLoading(boolean isLoading) {
        this.isLoading = isLoading;
    }

    public void setHasMoreItems(boolean hasMore) {
        hasMoreItems = hasMore;

        if (!hasMore) {
            // getFooterViewsCount counts any footer, but only footerView is removed.
            if (getFooterViewsCount() > 0) {
                removeFooterView(footerView);
            }
        } else if (findViewById(R.id.loading_view) == null) {
            // The footer is added back only when no view with id loading_view is found.
            addFooterView(footerView);
        }
    }
}
