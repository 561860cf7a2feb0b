/*
 * A ListView that keeps a loading footer at its bottom and lets callers toggle it depending on
 * whether more pages exist. init, run by every constructor, attaches the footer and installs a
 * fixed inner scroll listener through super. The overridden setOnScrollListener only stores the
 * caller's listener, and the inner one forwards each event to it, so callers cannot displace the
 * inner listener.
 */
package cn.dorvebex.drug.task.paging;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.AbsListView;
import android.widget.ListView;

import app.res.ResourceIds;

import cn.dorvebex.drug.widget.LoadingView;

public class PagingListView extends ListView {

  private boolean loading;
  private boolean hasMoreItems;
  private LoadingView footerView;
  private OnScrollListener scrollListener;

  public PagingListView(Context context) {
    super(context);
    init();
  }

  public PagingListView(Context context, AttributeSet attrs) {
    super(context, attrs);
    init();
  }

  public PagingListView(Context context, AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);
    init();
  }

  private void init() {
    this.loading = false;
    footerView = new LoadingView(getContext());
    addFooterView(footerView);

    super.setOnScrollListener(new OnScrollListener() {

      @Override public void onScrollStateChanged(AbsListView view, int scrollState) {
        if (scrollListener != null) {
          scrollListener.onScrollStateChanged(view, scrollState);
        }
      }

      @Override public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
          int totalItemCount) {
        if (scrollListener != null) {
          scrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
        }
      }
    });
  }

  /**
   * 分页监听接口
   */
  public interface PagingableListener {
  }

  /**
   * 分页监听，当前不做处理
   *
   * @param pagingListener 自定义事件监听器
   */
  public void setPagingableListener(PagingableListener pagingListener) {
  }

  /**
   * 滑动事件监听
   *
   * @param scrollListener 自定义滑动事件监听器
   */
  @Override public void setOnScrollListener(OnScrollListener scrollListener) {
    // Storing the listener instead of calling super keeps the inner listener installed; passing
    // null just stops forwarding.
    this.scrollListener = scrollListener;
  }

  /**
   * 是否含有更多数据，设置加载更多提示语
   *
   * @param hasMoreItems true:有更多, false:没有更多
   */
  public void setHasMoreItems(boolean hasMoreItems) {
    this.hasMoreItems = hasMoreItems;
    if (!hasMoreItems) {
      // The count covers any footer on the list, not only footerView.
      if (getFooterViewsCount() > 0) {
        removeFooterView(footerView);
      }
    } else {
      // The footer is re-added only when a lookup of the loading_view id finds nothing under this
      // list.
      if (findViewById(ResourceIds.loading_view) == null) {
        addFooterView(footerView);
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
