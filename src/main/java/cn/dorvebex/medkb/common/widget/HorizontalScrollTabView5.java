/*
 * A horizontally scrolling strip of title tabs kept in step with a ViewPager, sized for five
 * visible tabs. setAllTitle inflates one item per title into the scroll view's single LinearLayout
 * child; tapping an item moves the pager, and the pager's page selection restyles the items and
 * scrolls the strip so the chosen tab sits near the middle. A one-time layout listener records
 * item and view width, and onScrollChanged tracks the scroll position that centering uses. The
 * context must be an Activity, setViewPager must come before any tap or setCurrent, and
 * setRightWidth and setShowBottomLine affect only later sizing and styling.
 */
package cn.dorvebex.medkb.common.widget;

import android.app.Activity;
import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import app.res.ColorResIds;
import app.res.LayoutIds;
import app.res.ResourceIds;

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * Tab横向滚动控件
 * 处理标题的点击，设置标题对应的item的点击
 * 以及item之间联动的最终控制类
 */

public class HorizontalScrollTabView5 extends HorizontalScrollView {

    private Activity activity;//上下文
    private LinearLayout tabContainer;//所有条目的容器
    private ViewPager viewPager;//关联viewPager
    private int screenWidth;//屏幕宽度
    private int scrollOffset;//当前view左边的偏移量，相对于第一个显示的item的距屏幕的距离，
    private int itemWidth;//每个item的宽度，假设总宽度要大于屏幕宽度
    private List titles = new ArrayList<>();//标题链表
    private int currentIndex;//当前选中的下标
    private int viewWidth;//view宽度
    private boolean anim;
    private int rightWidth;//右边的宽度

    /**
     * Scroll x of the view's right edge in content coordinates: the left scroll plus viewWidth.
     */
    private int scrollRightEdge;//view的右侧的位置
    // 顶部tab是否要展示underline
    private boolean showBottomLine;

    public HorizontalScrollTabView5(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The cast throws ClassCastException when the view is inflated with a context that is not
        // an Activity.
        activity = (Activity) context;
        initLayout(activity);
    }

    public HorizontalScrollTabView5(Context context) {
        super(context);
        activity = (Activity) context;
        initLayout(activity);
    }

    private void initLayout(Activity activity) {

        //获取当前屏幕宽度
        DisplayMetrics dm = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
        screenWidth = dm.widthPixels;
        // Widths are known only after layout, so they are read here; itemWidth comes from the
        // first item because setAllTitle gives every item the same width, and the listener removes
        // itself after the first pass that finds an item.
        getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                if (tabContainer == null) {
                    tabContainer = (LinearLayout) getChildAt(0);
                }
                if (tabContainer.getChildCount() > 0) {
                    itemWidth = tabContainer.getChildAt(0).getWidth();
                    viewWidth = getWidth();
                    getViewTreeObserver().removeGlobalOnLayoutListener(this);
                }
            }
        });

    }

    public void setAllTitle(List<String> titles) {
        setAllTitle(titles, 0);
    }

    /**
     * 设置标题
     */
    public void setAllTitle(List<String> titles, int currentIndex) {
        this.titles.clear();
        this.titles.addAll(titles);
        // The container is the scroll view's first child, looked up here too in case titles arrive
        // before the first layout.
        if (tabContainer == null) {
            tabContainer = (LinearLayout) getChildAt(0);
        }
        tabContainer.removeAllViews();
        final int width;
        // Up to five titles share the width equally; more get width / 5.5 each so half a tab shows
        // at the edge. E.g. at 1080 px, 4 titles give 270 and 8 give 196. An empty list throws
        // ArithmeticException here.
        if (this.titles.size() <= 5) {
            width = screenWidth / this.titles.size();
        } else {
            width = (int) (screenWidth / 5.5);
        }
        for (int i = 0; i < this.titles.size(); i++) {
            View item = activity.getLayoutInflater().inflate(LayoutIds.new_header_tab_item, this, false);
            TextView title = item.findViewById(ResourceIds.header_tab_title);
            title.setText((String) this.titles.get(i));
            // The index is kept as the tag and read back in onClick; the pager's onPageSelected
            // then does the restyling and scrolling.
            item.setTag(i);
            item.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    int index = (Integer) v.getTag();
                    viewPager.setCurrentItem(index, true);
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
            item.setLayoutParams(new LinearLayout.LayoutParams(width, ViewGroup.LayoutParams.WRAP_CONTENT));
            tabContainer.addView(item);
        }
        // A negative index falls back to 0; an index at or past the title count makes
        // updateTabStyles fail on a missing child.
        if (currentIndex > 0) {
            this.currentIndex = currentIndex;
        } else {
            this.currentIndex = 0;
        }
        updateTabStyles();
    }

    public void setOnItemClick(OnItemClickListener listener) {

    }

    public void setRightWidth(int width) {
        rightWidth = width;
        // Each positive call subtracts again from the current value, narrowing the width that
        // later tab sizing and centering use.
        if (rightWidth > 0) {
            screenWidth = screenWidth - rightWidth;
        }
    }

    public void setViewPager(ViewPager viewPager) {
        this.viewPager = viewPager;
        // setOnPageChangeListener holds a single listener, so this replaces any listener set
        // earlier on the same pager.
        this.viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {

                // layoutX is the selected tab's center relative to the view's left edge; e.g.
                // itemWidth 196, position 6 and scrollOffset 0 give 1274, and with centerX 540 the
                // strip scrolls by 734.
                int layoutX = position * itemWidth + itemWidth / 2 - scrollOffset;
                int rightCenterX = scrollRightEdge - (position * itemWidth + itemWidth / 2);

                Log.e("tag", "rightCenterX = " + rightCenterX);
                int centerX = screenWidth / 2;
                Log.e("tag", "center = " + centerX);
                currentIndex = position;
                updateTabStyles();
                scrollBy(layoutX - centerX, 0);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    /**
     * Unselected items get grey, regular 16sp text and a hidden underline; the selected item gets
     * the dark color, plus underline and bold only when showBottomLine is set.
     */
    private void updateTabStyles() {
        int normalColor = activity.getResources().getColor(ColorResIds.colorAAA);
        int selectColor = activity.getResources().getColor(ColorResIds.color222);
        for (int i = 0; i < titles.size(); i++) {
            if (i != currentIndex) {
                View item = tabContainer.getChildAt(i);
                TextView title = item.findViewById(ResourceIds.header_tab_title);
                TextView bottomLine = item.findViewById(ResourceIds.iv_tab_bottom);
                title.setTextColor(normalColor);
                title.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                bottomLine.setVisibility(View.INVISIBLE);
                title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
            }
        }
        View item = tabContainer.getChildAt(currentIndex);
        TextView title = item.findViewById(ResourceIds.header_tab_title);
        TextView bottomLine = item.findViewById(ResourceIds.iv_tab_bottom);
        title.setTextColor(selectColor);
        if (showBottomLine) {
            bottomLine.setVisibility(View.VISIBLE);
            title.setTextColor(getResources().getColor(ColorResIds.color222));
            title.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
            title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        } else {
            bottomLine.setVisibility(View.INVISIBLE);
            title.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
            title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        }
    }

    public void setAnim(boolean anim) {
        this.anim = anim;
    }

    public void setShowBottomLine(boolean showBottomLine) {
        this.showBottomLine = showBottomLine;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        scrollOffset = l;
        scrollRightEdge = l + viewWidth;
    }

    /**
     * 设置当前position
     */
    public void setCurrent(int position) {
        // When the page changes, the pager's onPageSelected also scrolls the strip; this method
        // restyles but does not scroll by itself.
        viewPager.setCurrentItem(position);
        currentIndex = position;
        updateTabStyles();
    }

    public interface OnItemClickListener {
    }
}
