/*
 * A pull-to-refresh list with a loading footer and load-more paging, plus a swipe-left gesture
 * that slides a row's content aside to uncover a delete button. Scroll callbacks go through one
 * internal listener, which forwards them to the caller's listener. When the last row shows and no
 * load is running, it sets isLoading and asks the PagingableListener for more; the caller re-arms
 * it with setIsLoading(false). Touches go first to onInterceptTouchEvent, which prepares the row
 * under the finger and claims the gesture past 4dp. onTouchEvent then routes down, move and up to
 * onDown, onMove and onUp, which share pointChild, itemLayoutParams, deleteWidth and isOpen. Each
 * row must hold at index 1 a ViewGroup whose child 0 is the content and child 1 the delete button.
 */
package com.galvovik.listview;

import android.content.Context;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.LinearLayout;

import app.res.ResourceIds;

import cn.dorvebex.android.widget.PullToRefreshListView;

public class PullToRefreshPagingDeleteListView extends PullToRefreshListView {
    private boolean hasMoreItems;
    private boolean isLoading;
    private LoadingView loadingView;
    private PagingListView.PagingableListener pagingableListener;
    private OnScrollListener scrollListener;
    /**
     * Set true only by onUp when it snaps a row open; closeItem clears it.
     */
    private boolean isOpen = false;                 //item的状态，默认不展开
    private int screenWidth;          //手机屏幕宽度像素
    private int deleteWidth;          //删除按钮的宽度

    //内部变量记录点击位置
    private int downX;
    private int downY;
    /**
     * Adapter position under the last intercepted down, or INVALID_POSITION when the touch hit no
     * row.
     */
    private int downPosition;

    /**
     * The row last touched; null until a down lands on a row, and it stays set after closeItem so
     * the next down can compare against it.
     */
    private ViewGroup pointChild;
    /**
     * Layout params of pointChild's content view; onMove and onUp return early while this is null,
     * i.e. before any row has been touched.
     */
    private LinearLayout.LayoutParams itemLayoutParams;
    /**
     * Set true on each intercepted down and false once onMove shifts a row.
     */
    private boolean swiping;


    public PullToRefreshPagingDeleteListView(Context context) {
        super(context);
        initView(context);
    }

    public PullToRefreshPagingDeleteListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public PullToRefreshPagingDeleteListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context);
    }

    private void initView(Context context) {
        // Read once; used as the fixed width of each touched row's content view.
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics dm = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(dm);
        screenWidth = dm.widthPixels;
        Log.i("PullToRefreshPagingDeleteListView", "***********mScreenWidth: "+screenWidth);

        isLoading = false;
        loadingView = new LoadingView(getContext());
        addFooterView(loadingView);
        // The base list gets only this listener; the caller's listener is stored by the override
        // below and called from here.
        super.setOnScrollListener(new OnScrollListener() {
            @Override
            public void onScroll(AbsListView view, int firstVisibleItem,
                                 int visibleItemCount, int totalItemCount) {
                if (scrollListener != null) {
                    scrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
                }

                // Example: first visible 15, visible 5, total 20 gives 20 == 20, so a load starts
                // as soon as the footer, which counts in the total, comes into view.
                if (!isLoading
                        && hasMoreItems
                        && firstVisibleItem + visibleItemCount == totalItemCount) {
                    if (pagingableListener != null) {
                        // Set before the call so further scroll callbacks while the footer stays
                        // visible do not request again; if no pagingableListener is set, isLoading
                        // stays false.
                        isLoading = true;
                        pagingableListener.onLoadMoreItems();
                    }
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

    public void setHasMoreItems(boolean more) {
        hasMoreItems = more;
        if (!hasMoreItems) {
            if (getFooterViewsCount() > 0) {
                // Removal happens only when some footer is attached; the count includes footers
                // other than loadingView.
                removeFooterView(loadingView);
            }
        } else if (findViewById(ResourceIds.loading_view) == null) {
            // Re-added only when the footer's id is not found among descendants, so repeated true
            // calls do not attach it twice.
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

    private void onDown(MotionEvent ev) {
        downX = (int) ev.getX();
        downY = (int) ev.getY();
        if (pointToPosition(downX, downY) == INVALID_POSITION) {
            // A touch between or below rows leaves pointChild and itemLayoutParams from the
            // previous touch in place.
            return;
        }
        if (isOpen) {
            // An open row is closed when a different row is touched; closeItem works on the
            // current pointChild, so this must run before pointChild is replaced below.
            ViewGroup tmpViewGroup = (ViewGroup) getChildAt(pointToPosition(downX, downY) - getFirstVisiblePosition());
            Log.i("PullToRefreshPagingDeleteListView", "*********mPointChild.equals(tmpViewGroup): "+pointChild.equals(tmpViewGroup));
            if (!pointChild.equals(tmpViewGroup)) {
                closeItem();
            }
        }
        pointChild = (ViewGroup) getChildAt(pointToPosition(downX, downY)
                - getFirstVisiblePosition());
        deleteWidth = ((ViewGroup) pointChild.getChildAt(1)).getChildAt(1).getLayoutParams().width;
        Log.i("PullToRefreshPagingDeleteListView", "**********pointToPosition(x,y): "+pointToPosition(downX, downY)+
                ", getFirstVisiblePosition() = "+getFirstVisiblePosition()+", mDeleteWidth = "+deleteWidth);
        itemLayoutParams = (LinearLayout.LayoutParams) ((ViewGroup) pointChild.getChildAt(1)).getChildAt(0).getLayoutParams();
        // Pinning the content to the full screen width keeps it at full size when leftMargin goes
        // negative, so the delete button starts off the right edge.
        itemLayoutParams.width = screenWidth;//设置宽度，使其无向右滑动间隙
        ((ViewGroup) pointChild.getChildAt(1)).getChildAt(0).setLayoutParams(itemLayoutParams);//使布局参数生效
    }

    private boolean onMove(MotionEvent ev) {
        if (itemLayoutParams == null) {
            return false;
        }
        int moveX = (int) ev.getX();
        int moveY = (int) ev.getY();
        // margin is the horizontal travel since the down, negative when moving left. A move counts
        // as a swipe only when |dx| > |dy| and |dy| < 20 px, e.g. dx -30, dy 5 passes.
        int margin = (moveX - downX);
        //如果是横向滑动
        if (Math.abs(margin) > Math.abs((moveY - downY)) && Math.abs((moveY - downY)) < 20) {
            //向左滑动
            if (!isOpen && moveX < downX) {
                // A closed row follows the finger left, capped at the button width: with
                // deleteWidth 200 and dx -250, leftMargin becomes -200.
                if (-margin >= deleteWidth) {
                    margin = -deleteWidth;
                }
                itemLayoutParams.leftMargin = margin;
                ((ViewGroup) pointChild.getChildAt(1)).getChildAt(0).setLayoutParams(itemLayoutParams);
                swiping = false;
            } else if (isOpen && moveX > downX) {
                //向右滑动
                if (margin >= deleteWidth) {
                    margin = deleteWidth;
                }
                // An open row is dragged back from its open offset: with deleteWidth 200 and dx
                // 80, leftMargin is -120; dx of 200 or more gives 0.
                itemLayoutParams.leftMargin = (margin - deleteWidth);
                ((ViewGroup) pointChild.getChildAt(1)).getChildAt(0).setLayoutParams(itemLayoutParams);
                swiping = false;
            }
            // Returns true for every horizontal move, including moves that match neither branch
            // above, such as dragging an open row further left.
            return true;
        } else {
            // Moves that are not horizontal are left to the list's own scrolling in onTouchEvent.
            return false;
        }
    }

    private void onUp(MotionEvent ev) {
        if (itemLayoutParams == null) {
            return;
        }
        //如果滑动了多于删除按钮宽度一半，就显示出删除按钮，否则就隐藏
        if (-itemLayoutParams.leftMargin >= (deleteWidth / 2)) {
            // Snaps open when at least half the button is showing: with deleteWidth 200,
            // leftMargin -120 gives 120 >= 100, so it opens; -80 closes. An open row released
            // without moving keeps -200 and stays open.
            itemLayoutParams.leftMargin = -deleteWidth;
            isOpen = true;
            ((ViewGroup) pointChild.getChildAt(1)).getChildAt(0).setLayoutParams(itemLayoutParams);
        } else {
            closeItem();
        }
    }

    /**
     * Converts dp to px.
     *
     * @param dp The dp value to convert.
     * @return The converted value in px.
     */
    public float dp2px(int dp) {
        // px = dp × screen density, e.g. 4dp at density 3 is 12px.
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
                getContext().getResources().getDisplayMetrics());
    }


    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {

        // The row is also prepared on down here, not only in onDown, because a child row that
        // consumes the down keeps it from reaching this list's onTouchEvent. Once a move passes
        // 4dp on either axis, the list takes over the gesture, and its onTouchEvent receives the
        // later events.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                swiping = true;
                downX = (int) event.getX();
                downY= (int) event.getY();
                downPosition = pointToPosition(downX, downY);
                Log.i("PullToRefreshPagingDeleteListView", "*******pointToPosition(mDownX, mDownY): "+downPosition);
                // A down that hits no row prepares nothing; later moves can still be intercepted.
                if (downPosition != INVALID_POSITION) {
                    if (isOpen) {
                        ViewGroup tmpViewGroup = (ViewGroup) getChildAt(downPosition - getFirstVisiblePosition());
                        // Same order as in onDown: close the old open row before pointChild is
                        // replaced.
                        if (!pointChild.equals(tmpViewGroup)) {
                            closeItem();
                        }
                    }
                    pointChild = (ViewGroup) getChildAt(downPosition - getFirstVisiblePosition());
                    deleteWidth = ((ViewGroup) pointChild.getChildAt(1)).getChildAt(1).getLayoutParams().width;//删除按钮的宽度
                    itemLayoutParams = (LinearLayout.LayoutParams) ((ViewGroup) pointChild.getChildAt(1)).getChildAt(0).getLayoutParams();
                    Log.i("PullToRefreshPagingDeleteListView", "*********mItemLayoutParams.height: "+itemLayoutParams.height+", mDeleteWidth: "+deleteWidth);
                    itemLayoutParams.width = screenWidth;
                    ((ViewGroup) pointChild.getChildAt(1)).getChildAt(0).setLayoutParams(itemLayoutParams);//使布局参数生效
                }
                break;
            case MotionEvent.ACTION_MOVE:
                int moveX = (int) event.getX();
                int moveY = (int) event.getY();
                int dx = moveX - downX;
                int dy = moveY - downY;
                Log.i("PullToRefreshPagingDeleteListView", "******dp2px(4): "
                        + dp2px(8) + ", dp2px(8): "+dp2px(8)+", density: "+getContext().getResources().getDisplayMetrics().density);
                // Threshold check: at density 2, dp2px(4) is 8px, so a move of dx 10 is claimed.
                if (Math.abs(dx) > dp2px(4) || Math.abs(dy) > dp2px(4)) {
                    return true;
                }
                break;
            default:
                break;

        }
        // Downs and small moves are left to the base class.
        return super.onInterceptTouchEvent(event);
    }
    /**
     * 处理侧滑删除的触摸事件
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The swipe handling runs first, and the event is still passed to the base class
        // afterwards, so list scrolling and pull handling see every event too.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                onDown(event);
                break;
            case MotionEvent.ACTION_MOVE:
                onMove(event);
                break;
            case MotionEvent.ACTION_UP:
                onUp(event);
                break;
        }
        return super.onTouchEvent(event);
    }


    /**
     * Needs a row to have been touched first, because it uses pointChild and itemLayoutParams. It
     * resets the offset to 0 and marks the row closed.
     */
    public void closeItem() {
        itemLayoutParams.leftMargin = 0;
        ((ViewGroup) pointChild.getChildAt(1)).getChildAt(0).setLayoutParams(itemLayoutParams);
        isOpen = false;
    }
}
