/*
 * Lays out a horizontally scrolling row of tabs inflated into the scroll view's first child, a
 * LinearLayout, and keeps one tab styled as selected. setAllTitle rebuilds the tabs. A tap only
 * moves the linked ViewPager, and its page-selected callback restyles the tabs and scrolls the
 * chosen one toward the middle of screenWidth. itemWidth and viewWidth come from a one-shot global
 * layout listener, and scrollX comes from onScrollChanged. Every title is drawn at 14sp, so the
 * selected tab differs by color and, with showIndicator, by bold text and a visible bottom view.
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
 * 水平滚动tab View （推荐组件）
 */
public class RecommendHorizontalScrollTabView extends HorizontalScrollView {

    /**
     * Taken lazily from getChildAt(0), so the layout must give this scroll view a LinearLayout as
     * its first child.
     */
    private LinearLayout tabContainer; // Tab容器
    /**
     * Display width in pixels, reduced by setRightWidth; half of it is where onPageSelected aims
     * the selected tab.
     */
    private int screenWidth;
    private int viewWidth;// 控件的宽度
    private int itemWidth;  // 每个item的宽度
    private Activity activity;
    private int selectedIndex;  // 选中的下标
    private List titles = new ArrayList();
    private ViewPager viewPager;
    private int scrollX;  // 当前页面开始位置
    private int scrollRight;// 当前可见区域的右边界
    private boolean animated;
    private boolean showIndicator;
    private int rightWidth;

    public RecommendHorizontalScrollTabView(Context context) {
        super(context);
        activity = (Activity) context;
        initTabLayout(activity);
    }

    public RecommendHorizontalScrollTabView(Context context, AttributeSet attrs) {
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
                // assuming equal tab widths. With itemWidth 150, position = 3 and scrollX 0 it is
                // 450 + 75 = 525. With screenWidth 720 the view scrolls by 525 - 360 = 165.
                int scrollWidth = itemWidth * position + itemWidth / 2 - scrollX;

                Log.e("tag", "rightCenterX = " + (scrollRight - (itemWidth * position + itemWidth / 2)));
                int center = screenWidth / 2;
                Log.e("tag", "center = " + center);
                // The tabs are restyled before the scroll, and both need the tabs already built by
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
        // 不保存点击回调
    }

    private void initTabLayout(Activity activity) {
        // 获取屏幕宽度
        DisplayMetrics displayMetrics = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        screenWidth = displayMetrics.widthPixels;
        // Waits until at least one tab exists, reads the first tab's width as every tab's width
        // plus the view's own width, then removes itself so later layouts leave these values
        // alone.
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

    /**
     * 初始化tab页面，设置title
     */
    public void setAllTitle(List<String> titles) {
        // Selects the first tab.
        setAllTitle(titles, 0);
    }

    public void setAllTitle(List<String> titles, int index) {
        this.titles.clear();
        // Copies the titles, so later changes to the caller's list do not affect the tabs.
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
            tv_title.setText((CharSequence) this.titles.get(i));
            // 将下标设置为当前View的Tag
            tabItemView.setTag(i);
            tabItemView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    int index = (int) v.getTag();
                    // The pager is the only target of a tap; its page-selected callback does the
                    // restyling and scrolling.
                    if (viewPager != null) viewPager.setCurrentItem(index, true);
                    // Reports the click to the analytics helper.
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
            tabItemView.setLayoutParams(new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            tabContainer.addView(tabItemView);
        }
        // Any value of 0 or below selects the first tab.
        if (index > 0) {
            selectedIndex = index;
        } else {
            selectedIndex = 0;
        }
        updateTabStyles();// 更新tab样式
    }

    /**
     * 更新tab样式
     * 改变字体颜色
     */
    private void updateTabStyles() {

        int color222 = activity.getResources().getColor(ColorResIds.color222);
        int colorAAA = activity.getResources().getColor(ColorResIds.colorAAA);

        // 更新未选中tab的样式
        for (int i = 0; i < this.titles.size(); i++) {
            // Every other tab gets the gray color, normal weight, 14sp and a hidden bottom view.
            if (i != selectedIndex) {
                View v = tabContainer.getChildAt(i);
                TextView tv_title = v.findViewById(ResourceIds.tv_title);
                TextView iv_tab_bottom = v.findViewById(ResourceIds.iv_tab_bottom);
                tv_title.setTextColor(colorAAA);
                tv_title.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                iv_tab_bottom.setVisibility(View.INVISIBLE);
                tv_title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            }
        }
        View v = tabContainer.getChildAt(selectedIndex);
        TextView tv_title = v.findViewById(ResourceIds.tv_title);
        // Selected and unselected titles share the same 14sp size.
        tv_title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);

        TextView iv_tab_bottom = v.findViewById(ResourceIds.iv_tab_bottom);
        tv_title.setTextColor(color222);
        // Only with showIndicator does the selected tab get bold text and a visible bottom view;
        // otherwise only its color sets it apart.
        if (showIndicator) {
            iv_tab_bottom.setVisibility(View.VISIBLE);
            tv_title.setTextColor(getResources().getColor(ColorResIds.color222));
            tv_title.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        } else {
            iv_tab_bottom.setVisibility(View.INVISIBLE);
            tv_title.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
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
    }

    public void setAnim(boolean anim) {
        animated = anim;
    }

    public void setCurrent(int cur) {
        // Requires setViewPager first. selectedIndex and the styles are set again here, so they
        // match cur even when the page did not change.
        viewPager.setCurrentItem(cur);
        selectedIndex = cur;
        updateTabStyles();
    }

    public void setRightWidth(int width) {
        rightWidth = width;
        // Each call with a positive width subtracts again, so the reductions add up: with a 720 px
        // screen and width 100, the centering point moves from 360 to 310.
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
                tv_title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            }
        }

        View v = tabContainer.getChildAt(current);
        TextView tv_title = v.findViewById(ResourceIds.tv_title);
        tv_title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);

        TextView iv_tab_bottom = v.findViewById(ResourceIds.iv_tab_bottom);
        tv_title.setTextColor(color222);
        if (showIndicator) {
            iv_tab_bottom.setVisibility(View.VISIBLE);
            tv_title.setTextColor(getResources().getColor(ColorResIds.color222));
            tv_title.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        } else {
            iv_tab_bottom.setVisibility(View.INVISIBLE);
            tv_title.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
        }
    }
}
