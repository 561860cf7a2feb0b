/*
 * Lets a ViewPager page indicator register as that pager's page-change listener.
 */
package cn.dorvebex.android.widget;

import androidx.viewpager.widget.ViewPager;

public interface PageIndicator extends ViewPager.OnPageChangeListener {}
