/*
 * Adds a fold-up control to the adapter-driven flow layout. When measuring reports that rows were
 * cut, the inflated fold-up view is inserted among the children where it fits on the last kept
 * row. Clicking it turns folding off, calls the adapter's notifyDataChanged so the children can be
 * rebuilt, and logs the click to both analytics services.
 */
package cn.dorvebex.search.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import app.constants.AnalyticsEvents;
import app.res.LayoutIds;

import com.baidu.mobstat.StatService;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

public class FoldLayout extends FlowListView {
    private View foldUpView;

    public FoldLayout(Context context) {
        this(context, (AttributeSet)null);
    }

    public FoldLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FoldLayout(final Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.foldUpView = LayoutInflater.from(context).inflate(LayoutIds.view_item_fold_up, (ViewGroup)null);
        this.foldUpView.setOnClickListener((v) -> {
            this.onFoldUpClick(context, v);
        });
        this.setOnFoldChangedListener((hasMore, autoHide, hiddenIndex, parentWidth) -> {
            this.onFoldStateChanged(hasMore, autoHide, hiddenIndex, parentWidth);
        });
    }

    /**
     * measure(0, 0) passes UNSPECIFIED specs of size 0, so the result is the view's natural width.
     */
    public static int measureWidth(View view) {
        view.measure(0, 0);
        return view.getMeasuredWidth();
    }


    private void onFoldUpClick(Context context, View v) {
        this.fold = false;
        this.adapter.notifyDataChanged();
        StatService.onEvent(context, AnalyticsEvents.searchHistoryMoreClick, "检索-历史搜索-更多-点击", 1);
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    private void onFoldStateChanged(boolean hasMore, boolean autoHide, int hiddenIndex, int parentWidth) {
        // Acts only when content was cut. It first detaches the fold-up view so it is never added
        // twice.
        if (hasMore && autoHide) {
            removeFromParent(this.foldUpView);
            int count = this.computeVisibleCount(hiddenIndex, parentWidth);
            this.addView(this.foldUpView, count);
        }

    }

    /**
     * Returns the child index where the fold-up view goes. If the room left on the last kept row
     * holds it, that index is just after hiddenStart. Otherwise items are counted from hiddenStart
     * backward until their widths cover the fold-up width, and that item's index is returned. For
     * example, a fold-up view 60 wide with 20 left and an 80-wide item at hiddenStart gives 60-80
     * < 0, so the control takes that item's slot. If the items never cover it, hiddenStart is
     * returned.
     */
    private int computeVisibleCount(int hiddenStart, int parentWidth) {
        int width = measureWidth(this.foldUpView);
        if (parentWidth >= width) {
            ++hiddenStart;
        } else {
            // drop items from the end until the fold-up view fits
            for(int i = hiddenStart; i >= 0; --i) {
                View item = this.getChildAt(i);
                width -= measureWidth(item);
                if (width <= 0) {
                    return i;
                }
            }
        }

        return hiddenStart;
    }

    public static void removeFromParent(View v) {
        if (v.getParent() != null) {
            ViewGroup parent = (ViewGroup)v.getParent();
            parent.removeView(v);
        }

    }
}
