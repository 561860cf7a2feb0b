/*
 * Builds a horizontally scrolling row of equal-width title tabs inside the view's first child,
 * which must be a LinearLayout, and keeps the highlighted tab in step with a bound ViewPager.
 * setAllTitle inflates one tab per title, and tapping a tab moves the pager to that tab's page.
 * The pager's page-selected callback then records the index, restyles every tab and scrolls the
 * row so the chosen tab sits near the screen centre. The scroll position comes from
 * onScrollChanged, and the tab width comes from a one-time layout listener. setViewPager must run
 * before any tab is tapped or setCurrent is called.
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
import app.res.ResourceIds;
import app.res.LayoutIds;

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

import java.util.ArrayList;
import java.util.List;

public class SearchHorizontalScrollTabView extends HorizontalScrollView {
    private boolean anim;
    private Activity activity;

    public interface ItemClickListener {

    }

    public void setOnItemClick(ItemClickListener listener) {

    }

    private int screenWidth;

    /**
     * The right width is subtracted from screenWidth on every call with a positive value, so
     * calling this twice subtracts twice. Call it before setAllTitle, because tab widths are taken
     * from screenWidth there. For example, a 1080 px screen with rightWidth 120 leaves 960, which
     * gives 192 px tabs.
     */
    public void setRightWidth(int rightWidth) {
        this.rightWidth = rightWidth;
        if (rightWidth > 0) {
            screenWidth = screenWidth - rightWidth;
        }
    }

    private LinearLayout tabContainer;//指示条父容器
    private List titles = new ArrayList<>();//标题集合
    private int viewWidth;//当前view宽度
    private int itemWidth;//每个指示条的宽度
    private int scrollOffset = 0;//滚动条距离左边的宽度
    private int scrollRightEdge;//滚动 条距离右边的宽度
    private int selectedIndex;
    private boolean boldSelected;
    private int rightWidth = 0;

    private ViewPager viewPager;

    /**
     * If the page actually changes, ViewPager also fires onPageSelected below, which restyles the
     * tabs and scrolls the row again.
     */
    public void setCurrent(int current) {
        viewPager.setCurrentItem(current);
        selectedIndex = current;
        updateTabStyles();
    }

    public void setAnim(boolean anim) {
        this.anim = anim;
    }

    //绑定viewpager
    public void setViewPager(ViewPager viewPager) {
        this.viewPager = viewPager;
        // setOnPageChangeListener keeps a single listener, so binding replaces any listener set
        // earlier through this method.
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // x is the centre of the selected tab measured from the visible left edge. For
                // example, with itemWidth 216, position 3 and scrollOffset 0, x = 648 + 108 = 756;
                // with screenWidth 1080 the centre is 540, so the row scrolls 216 px to the right.
                // Until the first layout has run, itemWidth is 0, so x becomes just -scrollOffset.
                int x = itemWidth * position + itemWidth / 2 - scrollOffset;
                // rightCenterX is only written to the log and plays no part in the scroll.
                int rightCenterX = scrollRightEdge - (itemWidth * position + itemWidth / 2);
                Log.e("tag", "rightCenterX = " + rightCenterX);
                int center = (screenWidth / 2);
                Log.e("tag", "center = " + center);
                selectedIndex = position;
                updateTabStyles();
                // HorizontalScrollView clamps the resulting scroll position, so tabs near either
                // end cannot be pulled past the ends of the row.
                scrollBy(x - center, 0);
            }

            @Override
            public void onPageScrolled(int position, float positionOffset,
                                       int positionOffsetPixels) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }

        });
    }

    public SearchHorizontalScrollTabView(Context context) {
        super(context);
        // The context is cast to Activity because its layout inflater and resources are used
        // later; any other context type throws ClassCastException here.
        activity = (Activity) context;
        initScreenWidth(activity);
    }

    public SearchHorizontalScrollTabView(Context context, AttributeSet attrs) {
        super(context, attrs);
        activity = (Activity) context;
        initScreenWidth(activity);
    }

    public void setAllTitle(List<String> titleList) {
        setAllTitle(titleList, 0);
    }

    /**
     * titleList must be non-empty and defSelectedIndex must be below its size, because
     * updateTabStyles reads the child at selectedIndex. Negative indexes fall back to 0.
     */
    public void setAllTitle(List<String> titleList, int defSelectedIndex) {
        // Both the stored titles and the inflated tabs are replaced, so the count of children
        // always matches titles, which updateTabStyles relies on.
        titles.clear();
        titles.addAll(titleList);
        if (tabContainer == null) {
            tabContainer = (LinearLayout) getChildAt(0);
        }
        tabContainer.removeAllViews();
        // Integer division gives each tab one fifth of screenWidth, so five tabs fill the width
        // and any extra tabs scroll. For example, 1080 / 5 = 216 px.
        int width = screenWidth / 5;
        //添加选项卡
        for (int i = 0; i < titles.size(); i++) {
            View tab = activity.getLayoutInflater().inflate(LayoutIds.new_header_tab_item, this, false);
            TextView title = tab.findViewById(ResourceIds.header_tab_title);
            title.setText((String) titles.get(i));
            // The tag carries the tab's index, so the single click handler knows which page to
            // open.
            tab.setTag(i);
            tab.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    int index = (int) view.getTag();
                    // Only the pager is moved here; the highlighting and scrolling follow from
                    // onPageSelected.
                    viewPager.setCurrentItem(index, true);
                    SensorsDataAutoTrackHelper.trackViewOnClick(view);
                }
            });
            //选项卡排列方式
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(width, ViewGroup.LayoutParams.WRAP_CONTENT);
            tab.setLayoutParams(layoutParams);
            tabContainer.addView(tab);
        }
        if (defSelectedIndex > 0) {
            selectedIndex = defSelectedIndex;
        } else {
            selectedIndex = 0;
        }
        updateTabStyles();
    }

    //获取屏幕宽度
    private void initScreenWidth(Activity activity) {
        DisplayMetrics dm = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
        screenWidth = dm.widthPixels;
        // Widths read before layout are 0, so the listener waits until a layout pass finds at
        // least one tab. It then stores the first tab's width and the view's width, and removes
        // itself so these values are captured only once.
        getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                if (tabContainer == null) {
                    tabContainer = (LinearLayout) getChildAt(0);
                }
                if (tabContainer.getChildCount() > 0) {
                    itemWidth = tabContainer.getChildAt(0).getWidth();//获取每个选项卡的宽度
                    viewWidth = getWidth();//获取视图控件的实际宽度
                    getViewTreeObserver().removeGlobalOnLayoutListener(this);
                }
            }
        });
    }

    /**
     * Unselected tabs get colorAAA, a normal typeface, 15 sp text and a hidden bottom line. The
     * selected tab at selectedIndex must exist as a child, or the lookup returns null.
     */
    private void updateTabStyles() {
        int unSelectColor = activity.getResources().getColor(ColorResIds.colorAAA);
        int selectedColor = activity.getResources().getColor(ColorResIds.color222);
        for (int i = 0; i < titles.size(); i++) {
            if (i != selectedIndex) {
                View item = tabContainer.getChildAt(i);
                TextView tab = item.findViewById(ResourceIds.header_tab_title);
                TextView bottomLine = item.findViewById(ResourceIds.iv_tab_bottom);
                tab.setTextColor(unSelectColor);
                tab.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                bottomLine.setVisibility(View.INVISIBLE);
                tab.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
            }
        }
        View selectView = tabContainer.getChildAt(selectedIndex);
        TextView selectTab = selectView.findViewById(ResourceIds.header_tab_title);
        TextView selectedBottomLine = selectView.findViewById(ResourceIds.iv_tab_bottom);
        selectTab.setTextColor(selectedColor);
        // Without boldSelected, the selected tab differs from the others only in its colour; with
        // it set, it becomes bold, 16 sp and shows its bottom line.
        if (boldSelected) {
            selectedBottomLine.setVisibility(View.VISIBLE);
            selectTab.setTextColor(this.getResources().getColor(ColorResIds.color222));
            selectTab.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
            selectTab.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        } else {
            selectedBottomLine.setVisibility(View.INVISIBLE);
            selectTab.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
            selectTab.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        }
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        //设置滚动条左距离.右距离
        scrollOffset = l;
        scrollRightEdge = scrollOffset + viewWidth;
    }
}
