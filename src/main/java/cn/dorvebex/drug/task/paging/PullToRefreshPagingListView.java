package cn.dorvebex.drug.task.paging;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.AbsListView;

import app.res.ResourceIds;

import cn.dorvebex.drug.widget.LoadingView;
import cn.dorvebex.drug.widget.PullToRefreshListView;

/**
 * Pull-to-refresh list with the same loading-footer paging as PagingListView.
 */
public class PullToRefreshPagingListView extends PullToRefreshListView {

  private boolean loading;
  private boolean hasMoreItems;
  private LoadingView footerView;
  private OnScrollListener scrollListener;

  public PullToRefreshPagingListView(Context context) {
    super(context);
    init();
  }

  public PullToRefreshPagingListView(Context context, AttributeSet attrs) {
    super(context, attrs);
    init();
  }

  public PullToRefreshPagingListView(Context context, AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);
    init();
  }

  private void init() {
    this.loading = false;
    footerView = new LoadingView(getContext());
    // Added during construction so the footer exists before any adapter is set, which older
    // ListView versions require for footers.
    addFooterView(footerView);

    // Installs a fixed inner listener through super, because the override below only stores the
    // caller's listener; the inner one hands every event to the base list, which tracks the first
    // visible row for its pull gesture, and then to the caller's listener.
    super.setOnScrollListener(new OnScrollListener() {

      @Override public void onScrollStateChanged(AbsListView view, int scrollState) {
        PullToRefreshPagingListView.this.onScrollStateChanged(view, scrollState);
        if (scrollListener != null) {
          scrollListener.onScrollStateChanged(view, scrollState);
        }
      }

      @Override public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
          int totalItemCount) {
        PullToRefreshPagingListView.this.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
        if (scrollListener != null) {
          scrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
        }
      }
    });
    // The base list registered itself through the override below; it is called directly above.
    scrollListener = null;
  }

  /**
   * 分页监听，当前不做处理
   *
   * @param pagingListener 自定义事件监听器
   */
  public void setPagingableListener(PagingListView.PagingableListener pagingListener) {
  }

  /**
   * 滑动事件监听
   *
   * @param scrollListener 自定义滑动事件监听器
   */
  @Override public void setOnScrollListener(OnScrollListener scrollListener) {
    this.scrollListener = scrollListener;
  }

  /**
   * 是否含有更多数据，设置加载更多提示语
   *
   * @param hasMoreItems true:有更多, false:没有更多
   */
  public void setHasMoreItems(boolean hasMoreItems) {
    this.hasMoreItems = hasMoreItems;
    if (hasMoreItems == false) {
      // Only removes when some footer is attached, so repeated false calls do nothing.
      if (getFooterViewsCount() > 0) {
        this.removeFooterView(footerView);
      }
    } else {
      // Re-adds only when no view with id loading_view is found, keeping a single footer through
      // repeated true calls.
      if (this.findViewById(ResourceIds.loading_view) == null) {
        this.addFooterView(footerView);
      }
    }
  }

  /**
   * 设置loading状态。
   *
   * @param loading true:正在加载, false:没在加载
   */
  public void setIsLoading(boolean loading) {
    this.loading = loading;
  }
}
