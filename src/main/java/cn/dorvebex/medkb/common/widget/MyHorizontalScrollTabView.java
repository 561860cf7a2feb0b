/*
 * Shows a horizontally scrolling row of inflated tab items inside the scroll view's first child, a
 * LinearLayout, and keeps one of them styled as selected. setAllTitle rebuilds the tabs and styles
 * them. Tapping a tab moves the linked ViewPager, and its page-selected callback restyles the tabs
 * and scrolls so the chosen tab sits near the middle of screenWidth. That centering uses itemWidth
 * and viewWidth, which a one-shot global layout listener reads once tabs exist, and scrollX, which
 * onScrollChanged keeps current. The context must be an Activity, since it is cast and used for
 * the window metrics, the inflater and resources.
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
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import app.res.ColorResIds;
import app.res.LayoutIds;
import app.res.ResourceIds;

import app.util.DimenUtils;

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * 水平滚动tab View
 */
public class MyHorizontalScrollTabView extends HorizontalScrollView {

    /**
     * Taken lazily from getChildAt(0), so the layout must give this scroll view a LinearLayout as
     * its first child.
     */
    private LinearLayout tabContainer; // Tab容器
    /**
     * Starts as the display width in pixels; setRightWidth subtracts from it, and half of it is
     * the point the selected tab is scrolled toward.
     */
    private int screenWidth;
    private int viewWidth;// 控件的宽度
    private int itemWidth;  // 每个item的宽度
    private Activity activity;
    private int selectedIndex;  // 选中的下标
    private List titles = new ArrayList();
    private OnItemClickListener onItemClickListener;
    private ViewPager viewPager;
    private int scrollX;  // 当前页面开始位置
    private int scrollRight;// 当前可见区域的右边界
    private boolean animated;
    private boolean showIndicator;
    private int rightWidth;
    /**
     * Both sizes are in sp and only take effect on the next restyle.
     */
    private int unselectedTextSize = 16;
    private int selectedTextSize = 16;

    public MyHorizontalScrollTabView(Context context) {
        super(context);
        activity = (Activity) context;
        initTabLayout(activity);
    }

    public MyHorizontalScrollTabView(Context context, AttributeSet attrs) {
        super(context, attrs);
        activity = (Activity) context;
        initTabLayout(activity);
    }

    /**
     * 关联ViewPager
     */
    public void setViewPager(ViewPager viewPager) {
        this.viewPager = viewPager;
        // setOnPageChangeListener holds a single listener, so this replaces any listener set on
        // the pager before.
        this.viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // This is the center of the tab at position relative to the visible left edge,
                // assuming every tab is itemWidth wide. With itemWidth 200, position = 5 and
                // scrollX 300 it is 1000 + 100 - 300 = 800. With screenWidth 1080 the view scrolls
                // by 800 - 540 = 260, bringing that tab to mid-screen. HorizontalScrollView clamps
                // the scroll to the content bounds.
                int scrollWidth = itemWidth * position + itemWidth / 2 - scrollX;

                Log.e("tag", "rightCenterX = " + (scrollRight - (itemWidth * position + itemWidth / 2)));
                int center = screenWidth / 2;
                Log.e("tag", "center = " + center);
                // Styling runs before the scroll, and both rely on the tabs already built by
                // setAllTitle.
                selectedIndex = position;
                updateTabStyles();
                // Before the first layout itemWidth is 0, so the offset becomes -scrollX - center
                // and the view scrolls back to its left edge.
                scrollBy(scrollWidth - center, 0);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    public void setOnItemClick(OnItemClickListener listener) {
        this.onItemClickListener = listener;
    }

    private void initTabLayout(Activity activity) {
        // 获取屏幕宽度
        DisplayMetrics displayMetrics = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        screenWidth = displayMetrics.widthPixels;
        // Widths are known only after layout. The listener waits until at least one tab exists,
        // then reads the first tab's width as the width of every tab, along with the view's own
        // width. It then removes itself, so later layouts do not update these values.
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

    public void setShowIndicator(boolean isShow) {
        this.showIndicator = isShow;
    }

    /**
     * 初始化tab页面，设置title
     */
    public void setAllTitle(List<String> titles, int topMargin, int rightMargin) {
        setAllTitle(titles, 0, topMargin, rightMargin);
    }

    public void setAllTitle(List<String> titles, int selIndex, int topMargin, int rightMargin) {
        // Copies the titles, so later changes to the caller's list do not affect the tabs.
        this.titles.clear();
        this.titles.addAll(titles);
        if (tabContainer == null) {
            tabContainer = (LinearLayout) getChildAt(0);
        }
        // 清空原来tab容器里所有的tab
        tabContainer.removeAllViews();
        for (int i = 0; i < this.titles.size(); i++) {
            // 使用该方式自定义 tab item的布局
            View tabItemView = activity.getLayoutInflater().inflate(LayoutIds.navigation_bar_tab_item, this, false);
            TextView tv_title = tabItemView.findViewById(ResourceIds.tv_title);
            TextView iv_tab_bottom = tabItemView.findViewById(ResourceIds.iv_tab_bottom);
            LinearLayout layout = tabItemView.findViewById(ResourceIds.layout);
            tv_title.setText((CharSequence) this.titles.get(i));
            // topMargin and rightMargin are given in dp and converted to pixels. The first sets
            // the gap above the bottom view iv_tab_bottom, and the second sets the right margin of
            // the item's inner layout.
            int top = DimenUtils.dpToPx(topMargin);
            LinearLayout.LayoutParams bottomParams = (LinearLayout.LayoutParams) iv_tab_bottom.getLayoutParams();
            bottomParams.topMargin = top;
            iv_tab_bottom.setLayoutParams(bottomParams);

            int right = DimenUtils.dpToPx(rightMargin);
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) layout.getLayoutParams();
            layoutParams.rightMargin = right;
            layout.setLayoutParams(layoutParams);
            // 将下标设置为当前View的Tag
            tabItemView.setTag(i);
            tabItemView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    int index = (int) v.getTag();
                    // A page change made here reaches onPageSelected, which restyles and scrolls;
                    // the item listener is called afterwards with the same index.
                    if (viewPager != null) viewPager.setCurrentItem(index, true);
                    if (onItemClickListener != null) onItemClickListener.onTabClick(index);
                    // Reports the click to the analytics helper after both callbacks have run.
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
            tabItemView.setLayoutParams(new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            tabContainer.addView(tabItemView);
        }
        // Any value of 0 or below selects the first tab.
        if (selIndex > 0) {
            selectedIndex = selIndex;
        } else {
            selectedIndex = 0;
        }
        updateTabStyles();// 更新tab样式
    }

    /**
     * 更新tab样式
     * 放大字体 改变字体颜色
     */
    private void updateTabStyles() {

        int color222 = activity.getResources().getColor(ColorResIds.color222);
        int colorAAA = activity.getResources().getColor(ColorResIds.colorAAA);

        // 更新未选中tab的样式
        for (int i = 0; i < this.titles.size(); i++) {
            // Every other tab gets the gray color, normal weight, the unselected size and a hidden
            // bottom view.
            if (i != selectedIndex) {
                View v = tabContainer.getChildAt(i);
                TextView tv_title = v.findViewById(ResourceIds.tv_title);
                TextView iv_tab_bottom = v.findViewById(ResourceIds.iv_tab_bottom);
                tv_title.setTextColor(colorAAA);
                tv_title.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                iv_tab_bottom.setVisibility(View.INVISIBLE);
                tv_title.setTextSize(TypedValue.COMPLEX_UNIT_SP, unselectedTextSize);
            }
        }
        View selTabView = tabContainer.getChildAt(selectedIndex);
        TextView tv_title = selTabView.findViewById(ResourceIds.tv_title);
        TextView iv_tab_bottom = selTabView.findViewById(ResourceIds.iv_tab_bottom);
        tv_title.setTextColor(color222);
        // Only with showIndicator does the selected tab get bold text, the selected size and a
        // visible bottom view; otherwise only its color sets it apart.
        if (showIndicator) {
            iv_tab_bottom.setVisibility(View.VISIBLE);
            tv_title.setTextColor(getResources().getColor(ColorResIds.color222));
            tv_title.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
            tv_title.setTextSize(TypedValue.COMPLEX_UNIT_SP, selectedTextSize);
        } else {
            iv_tab_bottom.setVisibility(View.INVISIBLE);
            tv_title.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
            tv_title.setTextSize(TypedValue.COMPLEX_UNIT_SP, unselectedTextSize);
        }
    }

    /**
     * 记录滑动位置及可见区域的右边界
     */
    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        // scrollX feeds the centering offset in onPageSelected; scrollRight adds viewWidth, which
        // stays 0 until the layout listener has run.
        scrollX = l;
        scrollRight = l + viewWidth;
    }

    /**
     * Tab item点击事件
     */
    public interface OnItemClickListener {

        void onTabClick(int position);

    }

    public void setAnim(boolean anim) {
        animated = anim;
    }

    public void setCurrent(int cur) {
        // Requires setViewPager first. The pager's callback may restyle as well; selectedIndex and
        // the styles are set again here so they match cur even when the page did not change.
        viewPager.setCurrentItem(cur);
        selectedIndex = cur;
        updateTabStyles();
    }

    public void setRightWidth(int width) {
        rightWidth = width;
        // Each call with a positive width subtracts again, so the reductions add up: with a 1080
        // px screen and width 120, the centering point moves from 540 to 480.
        if (width > 0) {
            screenWidth -= width;
        }
    }

    /**
     * Styles the tab at current as selected without changing selectedIndex, so the next
     * onPageSelected or setCurrent restyles from selectedIndex again.
     */
    public void setTabStyle(int current) {

        int color222 = activity.getResources().getColor(ColorResIds.color222);
        int colorAAA = activity.getResources().getColor(ColorResIds.colorAAA);

        // 更新未选中tab的样式
        for (int i = 0; i < this.titles.size(); i++) {
            if (i != current) {
                View v = tabContainer.getChildAt(i);
                TextView tv_title = v.findViewById(ResourceIds.tv_title);
                TextView iv_tab_bottom = v.findViewById(ResourceIds.iv_tab_bottom);
                tv_title.setTextColor(colorAAA);
                tv_title.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                iv_tab_bottom.setVisibility(View.INVISIBLE);
                tv_title.setTextSize(TypedValue.COMPLEX_UNIT_SP, unselectedTextSize);
            }
        }

        View v = tabContainer.getChildAt(current);
        TextView tv_title = v.findViewById(ResourceIds.tv_title);
        TextView iv_tab_bottom = v.findViewById(ResourceIds.iv_tab_bottom);
        tv_title.setTextColor(color222);
        if (showIndicator) {
            iv_tab_bottom.setVisibility(View.VISIBLE);
            tv_title.setTextColor(getResources().getColor(ColorResIds.color222));
            tv_title.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
            tv_title.setTextSize(TypedValue.COMPLEX_UNIT_SP, selectedTextSize);
        } else {
            iv_tab_bottom.setVisibility(View.INVISIBLE);
            tv_title.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
            tv_title.setTextSize(TypedValue.COMPLEX_UNIT_SP, unselectedTextSize);
        }
    }

    /**
     * Applied on the next restyle, not at once.
     */
    public void setSelTextSize(int selTextSize) {
        this.selectedTextSize = selTextSize;
    }

    public void setUnSelTextSize(int unSelTextSize) {
        this.unselectedTextSize = unSelTextSize;
    }
}
