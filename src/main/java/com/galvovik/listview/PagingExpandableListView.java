/*
 * An ExpandableListView that shows a loading footer while more items are said to exist, and passes
 * every scroll callback on to a listener the caller sets. Each constructor runs initView, which
 * adds the footer and installs the single scroll listener that the base class receives.
 * setOnScrollListener only stores the caller's listener, and that inner listener forwards to it.
 * setHasMoreItems adds or removes the footer, while setIsLoading and hasMoreItems feed the
 * end-of-list test in onScroll.
 */
package com.galvovik.listview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.AbsListView;
import android.widget.ExpandableListView;

import app.res.ResourceIds;

public class PagingExpandableListView extends ExpandableListView {
    /**
     * Starts false, so the end-of-list test stays off until setHasMoreItems(true) is called.
     */
    private boolean hasMoreItems;
    private boolean isLoading;
    /**
     * One footer instance is created per view; setHasMoreItems detaches and reattaches this same
     * object.
     */
    private LoadingView loadingView;
    private AbsListView.OnScrollListener scrollListener;

    public PagingExpandableListView(Context context) {
        super(context);
        initView();
    }

    public PagingExpandableListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public PagingExpandableListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView();
    }

    private void initView() {
        isLoading = false;
        loadingView = new LoadingView(getContext());
        addFooterView(loadingView);

        // Goes to super because this class's own setOnScrollListener only stores the listener;
        // without this call the list would have no scroll listener at all.
        super.setOnScrollListener(new OnScrollListener() {
            @Override
            public void onScroll(AbsListView view, int firstVisibleItem,
                                 int visibleItemCount, int totalItemCount) {
                if (scrollListener != null) {
                    scrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
                }

                // The last row is on screen when first visible plus visible count equals the
                // total, e.g. 10 + 10 == 20; the footer is included in totalItemCount.
                if (
                        !isLoading &&
                                hasMoreItems &&
                                (firstVisibleItem + visibleItemCount == totalItemCount)){
                    // no paging listener is kept, so reaching the end loads nothing
                }
            }

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                if (scrollListener != null) {
                    scrollListener.onScrollStateChanged(view, scrollState);
                }
            }
        });
    }

    public void setHasMoreItems(boolean hasMoreItems) {
        this.hasMoreItems = hasMoreItems;
        if (!hasMoreItems) {
            // Removal happens only when some footer is attached; the count covers any footer, not
            // only loadingView.
            if (getFooterViewsCount() > 0) {
                removeFooterView(loadingView);
            }
        } else if (findViewById(ResourceIds.loading_view) == null) {
            addFooterView(loadingView);
        }
    }

    public void setIsLoading(boolean isLoading) {
        this.isLoading = isLoading;
    }

    @Override
    public void setOnScrollListener(AbsListView.OnScrollListener onScrollListener) {
        this.scrollListener = onScrollListener;
    }

    public void setPagingableListener(PagingableListener pagingableListener) {

    }

    public interface PagingableListener {

    }
}
