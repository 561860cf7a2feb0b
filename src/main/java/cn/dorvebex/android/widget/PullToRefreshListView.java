/*
 * Extends ListView with a pull-down header that calls a refresh listener. The header is inflated
 * once in initHeader, added as a non-selectable list header, and hidden by a negative top padding
 * equal to its measured height. onTouchEvent measures vertical drag from where the gesture started
 * at the list top and moves the header through DONE, PULL, RELEASE and LOADING, and
 * updateHeaderState redraws the header for each state. Releasing in RELEASE enters LOADING and
 * calls the listener, and the header stays open until refresh or refreshWithLabel sets DONE again.
 * Dragging does nothing until setOnRefreshListener has been called.
 */
package cn.dorvebex.android.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import app.res.LayoutIds;
import app.res.ResourceIds;
import app.res.StringResources;

import cn.dorvebex.android.common.util.DateUtils;

import java.util.Date;

/**
 * 可下拉刷新的ListView
 */
public class PullToRefreshListView extends ListView implements AbsListView.OnScrollListener {

    // 四个常量表明状态
    private static final int DONE = 3;  // 刷新完成

    private static final int LOADING = 2;   // 刷新中

    private static final int PULL = 1;  // 下拉刷新

    private static final int RELEASE = 0;   // 松开刷新状态

    private View progressBar;      // 加载数据的进度条
    private LinearLayout headView;  // 列表头
    private TextView lastUpdatedTextView;
    private TextView tipsTextView;
    private int state;      // 头视图刷新状态

    /**
     * Start of the drag, taken on ACTION_DOWN or on the first move seen at the top; every pull
     * distance is moveY minus this.
     */
    private int downY;  // 鼠标按下时的Y坐标
    /**
     * Measured once in initHeader; top padding of -headHeight hides the header fully and 0 shows
     * it fully.
     */
    private int headHeight; // 头视图的高度

    private int firstVisibleItem;   // 当前第一条可以看到的条目索引
    private int lastVisibleItem;    // 当前最后一条可以看到的条目索引
    private int visibleItemCount;   // 当前一屏可见的条目数

    private OnRefreshListener refreshListener;  // 下拉数据监听器

    /**
     * Set on entering RELEASE, cleared on UP, on CANCEL and when updateHeaderState next draws
     * PULL.
     */
    private boolean readyToRelease; // 头视图可以释放
    /**
     * False until setOnRefreshListener runs; while false onTouchEvent skips all pull handling and
     * only passes events to ListView.
     */
    private boolean refreshEnabled; // 是否允许下拉
    /**
     * Cleared when a drag in PULL is pushed back past its start; while false, onScroll snaps back
     * to position 0 whenever row 1 becomes first. Reset by the next DOWN at the top.
     */
    private boolean scrollToTopAllowed; // 是否允许返回头视图
    /**
     * Makes downY be captured once per gesture; cleared on UP and CANCEL.
     */
    private boolean touchRecorded;  // 是否记录了ACTION_DOWN

    public PullToRefreshListView(Context context) {
        super(context);
        // Each constructor builds the header here, so it is in place before any adapter is set.
        initHeader(context);
    }

    public PullToRefreshListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initHeader(context);
    }

    public PullToRefreshListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initHeader(context);
    }

    // 根据状态更新头视图
    private void updateHeaderState() {

        // Only LOADING and DONE set the header padding; for PULL and RELEASE onTouchEvent sets it
        // right after this call from the drag distance.
        switch (state) {
            case RELEASE:
                progressBar.setVisibility(GONE);
                tipsTextView.setVisibility(VISIBLE);
                lastUpdatedTextView.setVisibility(VISIBLE);
                tipsTextView.setText(getResources().getString(
                        StringResources.release_to_refresh));
                break;
            case PULL:
                progressBar.setVisibility(GONE);
                tipsTextView.setVisibility(VISIBLE);
                lastUpdatedTextView.setVisibility(VISIBLE);
                // Entering PULL clears readyToRelease, so the flag holds only while the header
                // stays in RELEASE.
                if (readyToRelease) {
                    readyToRelease = false;
                    tipsTextView.setText(getResources().getString(
                            StringResources.pull_to_refresh));
                } else {
                    tipsTextView.setText(getResources().getString(
                            StringResources.pull_to_refresh));
                }
                break;
            case LOADING:
                // Zero top padding shows the whole header for as long as the listener is loading.
                headView.setPadding(0, 0, 0, 0);    // 显示整个头视图
                progressBar.setVisibility(VISIBLE);
                tipsTextView.setText(getResources().getString(
                        StringResources.refreshing));
                lastUpdatedTextView.setVisibility(VISIBLE);
                break;
            case DONE:  // 刷新完成，隐藏头视图
                // A negative top padding of the full measured height pushes the header above the
                // list's top edge.
                headView.setPadding(0, -1 * headHeight, 0, 0);
                progressBar.setVisibility(GONE);
                tipsTextView.setText(getResources().getString(
                        StringResources.pull_to_refresh));
                lastUpdatedTextView.setVisibility(VISIBLE);
                break;
        }
    }

    // 初始化头视图
    private void initHeader(Context context) {
        // 使用LayoutInflater加载自定义的头布局
        headView = (LinearLayout) LayoutInflater.from(context).inflate(
                LayoutIds.pulllist_head, null);
        progressBar = headView.findViewById(ResourceIds.head_progressBar);
        tipsTextView = headView.findViewById(ResourceIds.head_tipsTextView);
        lastUpdatedTextView = headView.findViewById(ResourceIds.head_lastUpdatedTextView);
        // Inflated with no parent, the header has no layout params yet, so measureView falls back
        // to match-parent width and wrap-content height.
        measureView(headView);  // 计算头视图的宽高
        headHeight = headView.getMeasuredHeight();  // 获取头视图高度
        headView.setPadding(0, -1 * headHeight, 0, 0);  // 隐藏头视图
        headView.invalidate();
        // Added with no data and not selectable, so it takes list position 0 and adapter rows
        // start at position 1, which onScroll relies on.
        addHeaderView(headView, null, false);   // 把头视图加载进去
        setOnScrollListener(this);  // 设置滚动监听
        // DONE matches the hidden padding set above.
        state = DONE;
        refreshEnabled = false; // 下拉标识
        scrollToTopAllowed = true;  // 是否允许返回顶部
    }

    /**
     * 计算头布局的宽高
     */
    private void measureView(View child) {
        ViewGroup.LayoutParams p = child.getLayoutParams();
        if (p == null) {
            p = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
        }

        // A zero parent size with no padding gives an unspecified-mode width spec for match-parent
        // or wrap-content, and an exact spec for a fixed width.
        int childWidthSpec = ViewGroup.getChildMeasureSpec(0, 0 + 0, p.width);
        int lpHeight = p.height;
        int childHeightSpec;
        // A positive fixed height is measured exactly; match-parent, wrap-content or zero leaves
        // height unspecified so the header reports its natural height.
        if (lpHeight > 0) {
            childHeightSpec = MeasureSpec.makeMeasureSpec(lpHeight,
                    MeasureSpec.EXACTLY);
        } else {
            childHeightSpec = MeasureSpec.makeMeasureSpec(0,
                    MeasureSpec.UNSPECIFIED);
        }
        child.measure(childWidthSpec, childHeightSpec);
    }

    // 刷新时回调刷新监听器
    private void invokeRefresh() {
        // setOnRefreshListener(null) still enables pulling, so a release can reach here with no
        // listener.
        if (refreshListener != null) {
            refreshListener.onRefresh();
        }
    }

    // 调用该刷新函数，更新最后刷新时间为当前时间
    public void refresh() {
        // A null label makes refreshWithLabel build the default text from the updating string and
        // the current time.
        refreshWithLabel(null);
    }

    // 根据label更新头视图的最后刷新时间
    public void refreshWithLabel(String label) {
        if (label == null) {
            label = getResources().getString(StringResources.updating) + DateUtils.formatDate(new Date(), "yyyy-MM-dd HH:mm");
        }
        // Setting DONE before updateHeaderState hides the header and ends LOADING, which
        // onTouchEvent waits for before it reacts to drags again.
        this.state = DONE;
        lastUpdatedTextView.setText(label);
        updateHeaderState();    // 更新头视图状态
        // 重绘列表项
        invalidateViews();
        // 滚动到列表顶部
        setSelection(0);
        // A blank or whitespace-only label hides the time line; updateHeaderState has just made it
        // visible, so this check must come after that call.
        if (label.trim().length() == 0) {
            lastUpdatedTextView.setVisibility(View.GONE);
        } else {
            lastUpdatedTextView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem,
                         int visibleItemCount, int totalItemCount) {

        this.firstVisibleItem = firstVisibleItem;
        // For example first 4 with 6 visible gives last 9.
        this.lastVisibleItem = firstVisibleItem + visibleItemCount - 1;
        this.visibleItemCount = visibleItemCount;

        // 当滚动至恢复显示头视图，如果当前不允许返回头视图，则隐藏头视图
        if (this.firstVisibleItem == 1 && !scrollToTopAllowed) {
            // Position 1 is the first adapter row, because the header holds position 0.
            setSelection(0);
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {

    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Every event still reaches ListView at the end, so normal scrolling goes on alongside the
        // pull handling.
        if (refreshEnabled) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    // 如果正在最顶端并且还没有记录
                    if (this.firstVisibleItem == 0 && !touchRecorded) {
                        touchRecorded = true;
                        // Starting a gesture at the top allows scrolling back to the header again
                        // after an earlier push-back blocked it.
                        scrollToTopAllowed = true;
                        downY = (int) event.getY(); // 记录鼠标点击点位置
                        Log.v("PullToRefreshListView", "在down时候记录当前位置‘");
                    }
                    break;

                case MotionEvent.ACTION_UP:
                    // From PULL the header closes; from RELEASE it switches to LOADING and stays
                    // open. The PULL check runs first, so one UP never does both.
                    if (state != LOADING && state != 4) {

                        if (state == PULL) {
                            state = DONE;
                            updateHeaderState();
                            Log.v("PullToRefreshListView", "由下拉刷新状态，到done状态");
                        }
                        if (state == RELEASE) {
                            state = LOADING;
                            updateHeaderState();
                            invokeRefresh();    // 回调刷新监听器刷新数据
                            Log.v("PullToRefreshListView", "由松开刷新状态，到done状态");
                        }
                    }
                    // Clearing touchRecorded lets the next gesture record a fresh downY.
                    touchRecorded = false;
                    readyToRelease = false;

                    break;

                case MotionEvent.ACTION_CANCEL:
                    // A cancelled gesture closes the header without refreshing.
                    if (state != LOADING && state != 4) {
                        state = DONE;
                        updateHeaderState();
                    }
                    touchRecorded = false;
                    readyToRelease = false;
                    break;

                case MotionEvent.ACTION_MOVE:
                    int moveY = (int) event.getY();
                    // If DOWN came while the list was scrolled away from the top, the start point
                    // is taken from the first move once position 0 is visible.
                    if (!this.touchRecorded && this.firstVisibleItem == 0) {
                        Log.v("PullToRefreshListView", "在move时候记录下位置");
                        touchRecorded = true;
                        downY = moveY;
                    }
                    // While LOADING the header stays fully open and drags only scroll the list.
                    if (state == LOADING) return super.onTouchEvent(event);
                    if (touchRecorded && state != 4) {
                        if (state == RELEASE) {
                            // Keeps the list pinned at the header while it is pulled open.
                            setSelection(0);

                            // Dropping back under the threshold but still below the start returns
                            // to PULL; reaching or passing the start point closes the header.
                            if (((moveY - downY) / 3 < headHeight)
                                    && (moveY - downY > 0)) {
                                state = PULL;   // 下拉距离未达到头视图高度
                                updateHeaderState();
                                Log.v("PullToRefreshListView",
                                        "由松开刷新状态转变到下拉刷新状态");
                            } else if (moveY - downY <= 0) {    // 已推回起始位置
                                state = DONE;   // 隐藏头视图
                                updateHeaderState();
                                Log.v("PullToRefreshListView",
                                        "由松开刷新状态转变到done状态");
                            }
                        }
                        if (state == PULL) {
                            // Drag is divided by 3, so the header moves at a third of finger
                            // speed. With headHeight 60, a drag of 180 px gives 60 and reaches
                            // RELEASE, while 90 px gives 30 and stays in PULL.
                            if ((moveY - downY) / 3 >= headHeight) {    // 可以释放
                                state = RELEASE;
                                readyToRelease = true;
                                updateHeaderState();
                                Log.v("PullToRefreshListView",
                                        "由done或者下拉刷新状态转变到松开刷新");
                                setSelection(0);
                            } else if (moveY - downY <= 0) {    // 隐藏头视图
                                state = DONE;
                                updateHeaderState();
                                // This also makes onScroll block scrolling back to the header
                                // until the next DOWN at the top.
                                scrollToTopAllowed = false;
                                Log.v("PullToRefreshListView",
                                        "由DOne或者下拉刷新状态转变到done状态");
                            }
                        }
                        // A downward move from DONE opens PULL; the PULL threshold check above has
                        // already run, so RELEASE can only follow on a later move.
                        if (state == DONE) {
                            if (moveY - downY > 0) {
                                state = PULL;
                                updateHeaderState();
                            }
                        }
                        if (state == PULL) {    // 更新头视图内边距
                            // Padding is drag/3 minus headHeight; with headHeight 60, a 90 px drag
                            // gives -30 (partly hidden) and a 240 px drag gives 20 (extra space
                            // above the header).
                            headView.setPadding(0, (moveY - downY) / 3
                                    - headHeight, 0, 0);
                        }
                        if (state == RELEASE) {
                            headView.setPadding(0, (moveY - downY) / 3
                                    - headHeight, 0, 0);
                        }
                    }
                    break;

            }
        }

        return super.onTouchEvent(event);
    }

    public void setAdapter(BaseAdapter adapter) {
        // Fills the time line with the current time before the first refresh. This is an overload,
        // so it runs only when the argument's static type is BaseAdapter; a ListAdapter-typed
        // argument goes straight to ListView.
        lastUpdatedTextView.setText(getResources().getString(
                StringResources.updating) + DateUtils.formatDate(new Date(), "yyyy-MM-dd HH:mm"));
        super.setAdapter(adapter);
    }

    /**
     * 设置下拉刷新监听器
     *
     * @param listener - 监听器
     */
    public void setOnRefreshListener(OnRefreshListener listener) {
        refreshListener = listener;
        // Nothing in this class sets refreshEnabled back to false afterwards.
        refreshEnabled = true;
    }

    // 定位到当前第一条可见条目
    public void setSelectionfoot() {
        // Equals firstVisibleItem from the last onScroll; for example last 9 with 6 visible gives
        // 4.
        setSelection(lastVisibleItem - visibleItemCount + 1);
    }

    // 下拉数据监听器
    public interface OnRefreshListener {
        /**
         * Called each time a release enters LOADING; the header stays open until refresh or
         * refreshWithLabel is called.
         */
        void onRefresh();
    }
}
