/*
 * A ListView that adds a hidden header row and lets the user drag it down from the top of the
 * list. A small state machine in state tracks the gesture. initHeader inflates and measures the
 * header, hides it with a negative top padding equal to its height, and registers the view as its
 * own scroll listener so onScroll keeps firstVisibleItem current. onTouchEvent acts only after
 * setOnRefreshListener sets refreshEnabled: it records startY when a drag begins at item 0, moves
 * between states by the drag distance divided by three, and calls SetHeardState to update the
 * header's text, spinner and padding. Every touch event is still passed on to the ListView.
 */
package cn.dorvebex.drug.widget;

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

public class PullToRefreshListView extends ListView implements AbsListView.OnScrollListener {

    /**
     * LOADING is treated like REFRESHING: while either is set, a move or release leaves the state
     * and the header padding unchanged.
     */
    private static final int RELEASE_TO_REFRESH = 0;
    private static final int PULL_TO_REFRESH = 1;
    private static final int REFRESHING = 2;
    private static final int DONE = 3;
    private static final int LOADING = 4;

    /**
     * Index 0 is the header row added in initHeader, so a value of 0 means the header row is the
     * first visible row, the only position where a drag may start.
     */
    private int firstVisibleItem;
    private int totalItemCount;
    private boolean refreshEnabled;
    /**
     * True from the down, or the first move, at the top of the list until the next up or cancel;
     * startY only has meaning while this is true.
     */
    private boolean dragging;
    private int startY;
    private View progressBar;
    private TextView tipsTextView;
    /**
     * Measured once in initHeader; -headerHeight is the hidden padding, and a drag of three times
     * this height is needed to reach RELEASE_TO_REFRESH.
     */
    private int headerHeight;
    private int state;
    private int lastVisibleItem;

    private TextView lastUpdatedTextView;
    private LinearLayout headerLayout;

    // when false, scrolling to the second item snaps the list back to the top
    private boolean allowScrollAway = false;
    /**
     * Set when a drag enters RELEASE_TO_REFRESH, and cleared on up or cancel or when SetHeardState
     * shows PULL_TO_REFRESH.
     */
    private boolean pullState = false;

    public PullToRefreshListView(
        Context context) {
        super(context);
        initHeader(context);
    }

    public PullToRefreshListView(
        Context context,
        AttributeSet attributeSet) {
        super(context, attributeSet);
        initHeader(context);
    }

    public PullToRefreshListView(
        Context context,
        AttributeSet attributeSet,
        int i) {
        super(context, attributeSet, i);
        initHeader(context);
    }

    /**
     * Applies the current state to the header views; only REFRESHING and DONE set the padding
     * here, while onTouchEvent sets the padding for the pulling states after each move. LOADING
     * falls to default and changes nothing.
     */
    private void SetHeardState() {
        switch (state) {
        case PULL_TO_REFRESH:
            progressBar.setVisibility(View.GONE);
            tipsTextView.setVisibility(View.VISIBLE);
            lastUpdatedTextView.setVisibility(View.VISIBLE);

            if (pullState) {
                pullState = false;
                tipsTextView.setText(getResources().getString(StringResources.pull_to_refresh));
            } else {
                tipsTextView.setText(getResources().getString(StringResources.pull_to_refresh));
            }

            break;

        case REFRESHING:
            // Zero top padding shows the whole header at its natural height while the refresh
            // runs.
            headerLayout.setPadding(0, 0, 0, 0);
            progressBar.setVisibility(View.VISIBLE);
            tipsTextView.setText(getResources().getString(StringResources.refreshing));
            lastUpdatedTextView.setVisibility(View.VISIBLE);
            break;

        case DONE:
            // A top padding of minus the measured height pushes the header fully above the top of
            // the list.
            headerLayout.setPadding(0, -1 * headerHeight, 0, 0);
            progressBar.setVisibility(View.GONE);
            tipsTextView.setText(getResources().getString(StringResources.pull_to_refresh));
            lastUpdatedTextView.setVisibility(View.VISIBLE);
            break;

        case RELEASE_TO_REFRESH:
            progressBar.setVisibility(View.GONE);
            tipsTextView.setVisibility(View.VISIBLE);
            lastUpdatedTextView.setVisibility(View.VISIBLE);
            tipsTextView.setText(getResources().getString(StringResources.release_to_refresh));
            break;
        default:
        }
    }

    /**
     * Called by every constructor, so the header exists before any adapter is set or any touch
     * arrives.
     */
    private void initHeader(Context context) {
        headerLayout = (LinearLayout) LayoutInflater.from(context).inflate(LayoutIds.pulllist_head, null);
        progressBar = headerLayout.findViewById(ResourceIds.head_progressBar);
        tipsTextView = headerLayout.findViewById(ResourceIds.head_tipsTextView);
        lastUpdatedTextView = headerLayout.findViewById(ResourceIds.head_lastUpdatedTextView);
        // The header has no parent yet, so it must be measured here or getMeasuredHeight would
        // return 0 and the negative padding would not hide it.
        measureView(headerLayout);
        headerHeight = headerLayout.getMeasuredHeight();
        headerLayout.setPadding(0, -1 * headerHeight, 0, 0);
        headerLayout.invalidate();
        // The header has no data object and is not selectable, so taps on it are not treated as
        // item clicks.
        addHeaderView(headerLayout, null, false);
        setOnScrollListener(this);
        // Starts hidden in DONE, with pull handling off until setOnRefreshListener is called.
        state = DONE;
        refreshEnabled = false;
        allowScrollAway = true;
    }

    /**
     * Measures a view before it is attached. Missing params default to MATCH_PARENT width and
     * WRAP_CONTENT height; the width spec comes from an unspecified parent spec of 0, so width is
     * unconstrained. A positive height is measured exactly, and any other height is unspecified,
     * so a wrap_content header reports its natural height.
     */
    private void measureView(View view) {
        android.view.ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
        if (layoutParams == null) {
            layoutParams = new android.view.ViewGroup.LayoutParams(-1, -2);
        }
        int childMeasureSpec = ViewGroup.getChildMeasureSpec(0, 0, layoutParams.width);
        int height = layoutParams.height;
        if (height > 0) {
            height = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);
        } else {
            height = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        }
        view.measure(childMeasureSpec, height);
    }

    private void onRefreshStarted() {
    }

    /**
     * i is the first visible position, j the visible count and k the total count including the
     * header; for example i=3 and j=5 give lastVisibleItem 7.
     */
    @Override
    public void onScroll(
        AbsListView absListview,
        int i,
        int j,
        int k) {
        firstVisibleItem = i;
        lastVisibleItem = (i + j) - 1;
        totalItemCount = k;
        // allowScrollAway becomes false only when a drag falls back to DONE in onTouchEvent, and
        // the next down at the top sets it true again.
        if ((i == 1) && (allowScrollAway == false)) {
            setSelection(0);
        }
    }

    /**
     * Scroll state changes are not used.
     */
    @Override
    public void onScrollStateChanged(
        AbsListView absListview,
        int i) {
    }

    @Override
    public boolean onTouchEvent(
        MotionEvent motionEvent) {
        if (refreshEnabled) {
            // Action codes are 0 ACTION_DOWN, 2 ACTION_MOVE, 1 ACTION_UP and 3 ACTION_CANCEL.
            switch (motionEvent.getAction()) {
            case 0:
                // A down below the top records nothing, so a drag there cannot open the header.
                if ((firstVisibleItem == 0) && (!dragging)) {
                    dragging = true;
                    allowScrollAway = true;
                    startY = (int) motionEvent.getY();
                    Log.v("PullToRefreshListView", "\u5728down\u65F6\u5019\u8BB0\u5F55\u5F53\u524D\u4F4D\u7F6E\u2018");
                }
                break;

            case 2:
                int j = (int) motionEvent.getY();
                // A drag that began below the top is picked up on the first move that finds item 0
                // visible, and the distance is counted from that move's y.
                if ((!dragging) && (firstVisibleItem == 0)) {
                    // \u4F46\u662F\u53D6\u51FAstartY\u56FA\u5B9A\u4E86\uFF0C\u8FD9\u4E2Amove
                    // \u7684\u65F6\u5019\u90A3\u91CC\u662F\u53D6\u4E0D\u5230\u7684
                    // \u6240\u4EE5\u8981\u4F7Fdragging = true\u8FD9\u6837\u5728\u4E0B\u62C9\u4E0D\u5230\u9876\u90E8\u7684\u65F6\u5019\uFF0C\u4E0B\u4E00\u6B21\u518D\u5230\u9876\u90E8\u65F6\u5019\u8FD8\u662F\u80FD\u591F\u5E2E\u6211\u4EEC\u8BB0\u4F4F\u5F53\u524D\u4F4D\u7F6E
                    Log.v("PullToRefreshListView", "\u5728move\u65F6\u5019\u8BB0\u5F55\u4E0B\u4F4D\u7F6E");
                    dragging = true;

                    startY = j;
                }
                // During a refresh, or with no drag in progress, a move changes neither the state
                // nor the padding.
                if ((state == REFRESHING) || (!dragging) || (state == LOADING)) {
                    break;
                }
                // From RELEASE_TO_REFRESH, a drag back below the threshold but still below the
                // start returns to PULL_TO_REFRESH; for example, headerHeight 60 and a drag of 150
                // give 150/3=50, under 60. A drag at or above the start goes to DONE.
                if (state == RELEASE_TO_REFRESH) {
                    // Keeps the header row at the top of the list while it is being pulled.
                    setSelection(0);
                    if (((j - startY) / 3 < headerHeight) && (j - startY > 0)) {
                        state = PULL_TO_REFRESH;
                        SetHeardState();
                        Log.v("PullToRefreshListView", "\u7531\u677E\u5F00\u5237\u65B0\u72B6\u6001\u8F6C\u53D8\u5230\u4E0B\u62C9\u5237\u65B0\u72B6\u6001");
                    } else if (j - startY <= 0) {
                        state = DONE;
                        SetHeardState();
                        Log.v("PullToRefreshListView", "\u7531\u677E\u5F00\u5237\u65B0\u72B6\u6001\u8F6C\u53D8\u5230done\u72B6\u6001");
                    }
                }
                // Integer division sets the threshold: with headerHeight 60, a drag of 180 gives
                // 60 and switches to RELEASE_TO_REFRESH, but 179 gives 59 and stays. Moving back
                // to or above startY closes the header and turns allowScrollAway off.
                if (state == PULL_TO_REFRESH) {
                    if (((j - startY) / 3 >= headerHeight)) {
                        // \u5DF2\u7ECF\u62C9\u5230\u8DB3\u591F
                        state = RELEASE_TO_REFRESH;
                        pullState = true;
                        SetHeardState();
                        Log.v("PullToRefreshListView", "\u7531done\u6216\u8005\u4E0B\u62C9\u5237\u65B0\u72B6\u6001\u8F6C\u53D8\u5230\u677E\u5F00\u5237\u65B0");
                        setSelection(0);
                    } else if (j - startY <= 0) {
                        state = DONE;
                        SetHeardState();
                        allowScrollAway = false;
                        Log.v("PullToRefreshListView", "\u7531DOne\u6216\u8005\u4E0B\u62C9\u5237\u65B0\u72B6\u6001\u8F6C\u53D8\u5230done\u72B6\u6001");
                    }
                }
                // DONE is not handled by the branches above, so this is how the first downward
                // move of a gesture enters PULL_TO_REFRESH.
                if ((state == DONE) && (j - startY > 0)) {
                    state = PULL_TO_REFRESH;
                    SetHeardState();
                }
                // The header is revealed by a third of the drag; for example, headerHeight 60 and
                // a drag of 90 give padding -60+30=-30, so half the header shows.
                if (state == PULL_TO_REFRESH) {
                    // -1\u6240\u4EE5\u9690\u85CF\u5728\u4E0A\u9762
                    headerLayout.setPadding(0, (-1 * headerHeight) + ((j - startY) / 3), 0, 0);
                }
                // Here the drag/3 is at least headerHeight, so the padding is zero or positive and
                // the header grows past its natural height; for example, a drag of 240 gives
                // 80-60=20.
                if (state == RELEASE_TO_REFRESH) {
                    headerLayout.setPadding(0, ((j - startY) / 3) - headerHeight, 0, 0);
                }
                break;
            // On release, an unfinished pull closes the header, while a pull past the threshold
            // switches to REFRESHING, which pins the header open and shows the spinner before
            // onRefreshStarted is called.
            case 1:
                if ((state != REFRESHING) && (state != LOADING)) {
                    if (state == PULL_TO_REFRESH) {
                        state = DONE;
                        SetHeardState();
                        Log.v("PullToRefreshListView", "\u7531\u4E0B\u62C9\u5237\u65B0\u72B6\u6001\uFF0C\u5230done\u72B6\u6001");
                    }
                    if (state == RELEASE_TO_REFRESH) {
                        state = REFRESHING;
                        SetHeardState();
                        onRefreshStarted();
                        Log.v("PullToRefreshListView", "\u7531\u677E\u5F00\u5237\u65B0\u72B6\u6001\uFF0C\u5230done\u72B6\u6001");
                    }
                }
                // The drag flags are cleared even during a refresh, so the next gesture records a
                // fresh startY.
                dragging = false;
                pullState = false;
                break;
            case 3:
                // A cancelled gesture closes the header without refreshing.
                if ((state != REFRESHING) && (state != LOADING)) {
                    state = DONE;
                    SetHeardState();
                }
                dragging = false;
                pullState = false;
                break;
            }
        }
        // Always delegated, so normal list scrolling and item clicks still work during and after a
        // pull.
        return super.onTouchEvent(motionEvent);
    }

    /**
     * Sets the header label to the updating string followed by the current time as yyyy-MM-dd
     * HH:mm. This overloads rather than overrides ListView.setAdapter(ListAdapter), so only calls
     * whose argument has static type BaseAdapter reach it.
     */
    public void setAdapter(android.widget.BaseAdapter baseAdapter) {
        lastUpdatedTextView.setText((new StringBuilder(String.valueOf(getResources().getString(StringResources.updating))))
            .append(
                DateUtils.formatDate(new Date(), "yyyy-MM-dd HH:mm")).toString());
        super.setAdapter(baseAdapter);
    }

    /**
     * The only place refreshEnabled becomes true; until it is called, onTouchEvent just delegates.
     */
    public void setOnRefreshListener(OnRefreshListener onrefreshlistener) {
        refreshEnabled = true;
    }

    /**
     * Uses totalItemCount from the most recent onScroll, which counts the header row as well.
     */
    public void setSelectionfoot() {
        setSelection(totalItemCount - 1);
    }

    /**
     * A marker type with no methods.
     */
    public interface OnRefreshListener {
    }

}
