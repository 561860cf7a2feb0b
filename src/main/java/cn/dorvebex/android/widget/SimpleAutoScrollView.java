/*
 * Shows one list entry at a time in a one-item-high ticker, sliding the next entry up from below
 * on a timer. Two inflated item views are stacked at the origin, and only their vertical
 * translation moves them. After each slide the two references swap, so currentView is always the
 * view on screen. A posted Runnable drives the cycle while running is set: each tick binds the
 * following entry into nextView and animates both views by one view height. Callers load data with
 * setDataList and control the cycle with startAutoScroll and stopAutoScroll; detaching from the
 * window stops it.
 */
package cn.dorvebex.android.widget;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.res.MipmapIds;
import app.res.LayoutIds;
import app.res.ResourceIds;
import app.res.WidgetStyleables;

import cn.dorvebex.medkb.ui.bean.HomeRecentUpdateBean;

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

import java.util.ArrayList;
import java.util.List;

public class SimpleAutoScrollView<T> extends FrameLayout {

    /**
     * Receives the entry behind a tapped item; bindItem casts every entry to
     * HomeRecentUpdateBean.DataBean, so that is what T must hold.
     */
    public interface OnItemClickListener {
        void onItemClick(HomeRecentUpdateBean.DataBean wiki);
    }

    private List<T> dataList = new ArrayList<>();

    /**
     * Delay in milliseconds between scroll ticks, read from the scrollInterval attribute with 1000
     * as default.
     */
    private int scrollInterval;
    /**
     * Length of one slide animation in milliseconds, from the scrollDuration attribute, default
     * 800.
     */
    private int scrollDuration;
    private int listStyle = 0;

    private ValueAnimator slideAnimator;

    /**
     * Index in dataList of the entry bound to currentView; it is advanced when a slide animation
     * ends.
     */
    private int currentIndex = 0;

    private View currentView;
    private View nextView;

    private OnItemClickListener itemClickListener;

    /**
     * Gate checked by the tick Runnable; setDataList also reads it to decide whether to restart
     * after reloading.
     */
    private boolean running = true;

    public SimpleAutoScrollView(@NonNull Context context) {
        this(context, null);
    }

    public SimpleAutoScrollView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SimpleAutoScrollView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // readAttributes also creates and adds the two item views, so both exist once construction
        // returns.
        readAttributes(context, attrs);
    }

    // ================= 自动滚动逻辑 =================
    private Runnable autoScrollRunnable = new Runnable() {
        @Override
        public void run() {
            // Once stopped, the Runnable returns without reposting, which ends the loop.
            if (!running) return;
            slideToNext();                  // 开始滑动
            // The next tick is timed from the start of this slide, so slides begin scrollInterval
            // apart rather than scrollInterval plus scrollDuration.
            postDelayed(this, scrollInterval);
        }
    };

    private void initViews() {

        currentView = createItemView();
        nextView = createItemView();

        addView(currentView);
        addView(nextView);

        // Parks the second view one view height below the top so it starts out of sight.
        nextView.setTranslationY(getHeight());
    }

    private View createItemView() {
        // Inflated with attachToRoot false so initViews decides when each view joins this layout.
        return LayoutInflater.from(getContext()).inflate(LayoutIds.simple_item_layout, this, false);
    }

    private void bindItem(View view, Object item, int index) {
        // Null views or entries are skipped and keep their previous content.
        if (view == null || item == null) return;

        TextView tvTitle = view.findViewById(ResourceIds.tvTitle);
        ImageView ivIcon = view.findViewById(ResourceIds.ivIcon);

        HomeRecentUpdateBean.DataBean wiki = (HomeRecentUpdateBean.DataBean) item;
        String displayTitle;
        // 根据type决定展示的标题
        if (wiki.getType() == 1) {
            displayTitle = wiki.getWiki_name();
        } else if (wiki.getType() == 2) {
            displayTitle = wiki.getOther_info();
        } else {
            displayTitle = wiki.getWiki_name() + "-" + wiki.getOther_info();
        }

        tvTitle.setText(displayTitle);

        // 根据类型显示不同图标
        if (wiki.getType() == 2) {
            ivIcon.setImageResource(MipmapIds.ic_home_update);
        } else {
            ivIcon.setImageResource(MipmapIds.ic_home_add);
        }

        // 自动应用省略号逻辑
        applyTitleEllipsis(tvTitle, displayTitle);

        // 点击回调
        view.setOnClickListener(v -> {
            if (itemClickListener != null) {
                itemClickListener.onItemClick(wiki);
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(v); // 添加埋点
        });
    }

    // ================= 滑动动画 =================
    private void slideToNext() {
        // With zero or one entries there is nothing to rotate to.
        if (dataList.size() <= 1) return;
        // 即将加载的数据
        int nextIndex = (currentIndex + 1) % dataList.size();
        // 绑定下一条数据
        bindItem(nextView, dataList.get(nextIndex), nextIndex);
        // 下一项开始位置（底部）
        nextView.setTranslationY(getHeight());
        // Animates over one view height; e.g. with height 100 and an animated value of 40,
        // currentView sits at -40 and nextView at 60, so the two move together as one strip.
        slideAnimator = ValueAnimator.ofFloat(0, getHeight());
        slideAnimator.setDuration(scrollDuration);
        slideAnimator.addUpdateListener(animation -> {
            float value = (float) animation.getAnimatedValue();
            currentView.setTranslationY(-value);
            nextView.setTranslationY(getHeight() - value);
        });

        slideAnimator.addListener(new Animator.AnimatorListener() {

            @Override
            public void onAnimationEnd(Animator animation) {
                // Swapping makes currentView name the visible view again and reuses the old one as
                // the next target; both are then snapped to their rest positions.
                View temp = currentView;
                currentView = nextView;
                nextView = temp;
                // 重置位置
                currentView.setTranslationY(0);
                nextView.setTranslationY(getHeight());
                // nextIndex wraps with modulo, so with three entries and currentIndex 2 it becomes
                // 0.
                currentIndex = nextIndex;
            }

            @Override public void onAnimationStart(Animator animation) {}
            @Override public void onAnimationCancel(Animator animation) {}

            @Override public void onAnimationRepeat(Animator animation) {}
        });
        slideAnimator.start();
    }

    private void applyTitleEllipsis(TextView textView, String text) {
        // Empty titles keep the state bindItem gave the view.
        if (TextUtils.isEmpty(text)) return;
        // 提前测量原始文字宽度
        float textWidth = textView.getPaint().measureText(text);

        // Titles containing "-思维导图" keep the part from the last dash intact and shorten only the
        // part before it. The view width is known only after layout, so this work waits for a
        // global layout pass. Other titles only get end ellipsizing.
        if (text.contains("-思维导图")) {
            // 思维导图类型：前半截省略，后半截完整
            // 用ViewTreeObserver等待控件宽度稳定后再处理
            textView.getViewTreeObserver().addOnGlobalLayoutListener(new android.view.ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    // Removed on the first call so the adjustment runs once per bind.
                    textView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                    float viewWidth = textView.getMeasuredWidth();
                    // A title that fits is set back unchanged.
                    if (viewWidth < textWidth){
                        int dashIndex = text.lastIndexOf("-");
                        if (dashIndex != -1) {
                            String firstPart = text.substring(0, dashIndex);
                            String secondPart = text.substring(dashIndex);
                            // 计算第二部分宽度
                            float secondPartWidth = textView.getPaint().measureText(secondPart);
                            // 剩余给第一部分
                            float remainingForFirst = viewWidth - secondPartWidth;
                            // The front part gets the width the dash suffix leaves. E.g. a 200 px
                            // view with an 80 px suffix leaves 120 px, and TextUtils.ellipsize
                            // trims the front to that width, ending in an ellipsis. If the suffix
                            // alone fills the view, the whole title falls back to end ellipsizing.
                            if (remainingForFirst > 0) {
                                CharSequence ellipsizedFirst = android.text.TextUtils.ellipsize(
                                        firstPart,
                                        textView.getPaint(),
                                        remainingForFirst,
                                        android.text.TextUtils.TruncateAt.END
                                );
                                String finalText = ellipsizedFirst.toString() + secondPart;
                                textView.setText(finalText);
                            } else {
                                // 如果第二部分本身就超宽，只能整体省略
                                textView.setEllipsize(android.text.TextUtils.TruncateAt.END);
                            }
                        } else {
                            // 没有"-"还是常规处理
                            textView.setEllipsize(android.text.TextUtils.TruncateAt.END);
                        }
                    } else{
                        textView.setText(text);
                    }
                }
            });
        } else {
            // 普通类型，常规后半截省略
            textView.setEllipsize(android.text.TextUtils.TruncateAt.END);
        }
    }

    private void readAttributes(Context context, AttributeSet attrs) {
        TypedArray a = context.obtainStyledAttributes(attrs, WidgetStyleables.SimpleAutoScrollView);
        scrollInterval = a.getInt(WidgetStyleables.SimpleAutoScrollView_scrollInterval, 1000);
        scrollDuration = a.getInt(WidgetStyleables.SimpleAutoScrollView_scrollDuration, 800);
        a.recycle();
        // Views are created here, after the timings are read, so the constructor always ends with
        // both item views added.
        initViews();
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);

        // Skips the child layout if the item views do not exist yet.
        if (currentView == null || nextView == null) return;

        // Both children fill the whole view at the origin; their visible offsets come only from
        // translationY, which layout does not reset.
        currentView.layout(0, 0, getWidth(), getHeight());
        nextView.layout(0, 0, getWidth(), getHeight());
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Stops further ticks and cancels an in-flight slide once the view leaves the window.
        stopAutoScroll();
    }

    // ================= 对外 API =================

    public void startAutoScroll() {
        // Needs at least two entries, the same limit as slideToNext; the first slide comes one
        // scrollInterval after this call.
        if (dataList.size() <= 1) return;
        running = true;
        postDelayed(autoScrollRunnable, scrollInterval);
    }

    public void stopAutoScroll() {
        running = false;
        // removeCallbacks drops a pending tick, while running=false keeps a tick that is already
        // executing from reposting.
        removeCallbacks(autoScrollRunnable);

        if (slideAnimator != null && slideAnimator.isRunning()) {
            slideAnimator.cancel();
        }
    }

    public void setDataList(List<T> data, int type) {
        // running is captured before stopAutoScroll clears it, so the cycle restarts only if it
        // was on before the reload.
        boolean wasRunning = running;
        stopAutoScroll();
        dataList.clear();
        listStyle = type;
        // The entries are copied into the view's own list, so later changes to the caller's list
        // do not show here.
        if (data != null) dataList.addAll(data);

        if (!dataList.isEmpty()) {
            // Only the first entry is bound now; nextView gets its content at the next slide.
            bindItem(currentView, dataList.get(0), 0);
            currentIndex = 0;
        }

        if (wasRunning) {
            // running is set here first, so it stays true even when startAutoScroll returns early
            // for a list of one entry or none.
            running = true;
            startAutoScroll();
        }
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.itemClickListener = listener;
    }
}
