/*
 * Rotates a set of text entries through a ViewFlipper, optionally with an icon beside each,
 * switching to the next child on a repeating timer. Style attributes read in the constructor set
 * the text appearance, interval, animation direction and duration. The constructor then adds the
 * flipper and starts the timer. FlipRunnable reloads the in and out animations and calls showNext,
 * reposting itself while running is set, and attach and detach restart and stop it. setDatas or
 * setDatasWithDrawableIcon rebuild the children, and bindText derives each title from the entry
 * type and stores it in the static textList that all instances share.
 */
package cn.dorvebex.android.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import app.res.AnimationResIds;
import app.res.MipmapIds;
import app.res.WidgetStyleables;

import cn.dorvebex.medkb.ui.bean.HomeRecentUpdateBean;

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

import java.util.ArrayList;
import java.util.List;

import util.CommonUtil;

public class TextBannerView extends RelativeLayout {

    /**
     * Raw list whose entries bindText casts to HomeRecentUpdateBean.DataBean; both setters store
     * the caller's list itself, not a copy.
     */
    private List dataList;

    // 当前展示数据
    public static List textList = new ArrayList<>();
    // 间隔
    private int interval = 3000;
    // 是否单行显示
    private boolean singleLine = false;
    // 字体颜色
    private int textColor = 0xff1f2c3a;
    // 字体大小
    private int textSize = 13;
    // 文字对齐方式
    private int gravity = Gravity.LEFT | Gravity.CENTER_VERTICAL;
    // 是否设置过动画方向
    private boolean hasDirection = false;
    /**
     * Direction code from the setDirection attribute: 0 enters from the bottom, 1 from the top, 2
     * from the right, 3 from the left.
     */
    private int direction = 0;
    // 动画资源
    private int inAnimRes = AnimationResIds.anim_right_in;
    /**
     * These defaults give a right-to-left slide, which is also used when no direction attribute is
     * present.
     */
    private int outAnimRes = AnimationResIds.anim_left_out;
    // 是否设置过动画时间
    private boolean hasAnimDuration = false;
    // 动画时间
    private int animDuration = 1500;
    // 文字画笔标记
    private int flags = -1;
    /**
     * Style value handed to setTypeface; 0 to 3 match Typeface NORMAL, BOLD, ITALIC and
     * BOLD_ITALIC.
     */
    private int typeface = 0;
    // 用于切换的 ViewFlipper
    private ViewFlipper viewFlipper;
    // 是否正在轮播
    private boolean running;
    // 是否被分离
    private boolean windowDetached;
    // 用于循环切换任务
    private FlipRunnable flipRunnable = new FlipRunnable();

    public TextBannerView(Context context) {
        this(context, null);
    }

    public TextBannerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // defStyle 0 means no default style attribute supplies values.
        readStyleAttributes(context, attrs, 0);
    }
    private class FlipRunnable implements Runnable {
        @Override
        public void run() {
            if (running) {
                // Animations are reloaded on every tick so each switch uses the current
                // animDuration.
                setAnimations(inAnimRes, outAnimRes);
                viewFlipper.showNext();
                // Each tick waits interval plus animDuration, so with the defaults of 3000 and
                // 1500 a new entry appears every 4500 ms and the full interval follows each
                // animation.
                TextBannerView.this.postDelayed(this, interval + animDuration);
            } else {
                // Without running, the Runnable ends here and does not repost.
                stopFlipping();
            }
        }
    }
    private void readStyleAttributes(Context context, AttributeSet attrs, int defStyle) {
        TypedArray a = context.obtainStyledAttributes(attrs, WidgetStyleables.TextBannerViewStyle, defStyle, 0);
        interval = a.getInteger(WidgetStyleables.TextBannerViewStyle_setInterval, interval);
        singleLine = a.getBoolean(WidgetStyleables.TextBannerViewStyle_setSingleLine, false);
        textColor = a.getColor(WidgetStyleables.TextBannerViewStyle_setTextColor, textColor);
        if (a.hasValue(WidgetStyleables.TextBannerViewStyle_setTextSize)) {
            // The dimension comes back in pixels and is converted with CommonUtil.px2sp, since
            // TextView.setTextSize(float) reads its argument as sp.
            textSize = (int) a.getDimension(WidgetStyleables.TextBannerViewStyle_setTextSize, textSize);
            textSize = CommonUtil.px2sp(context, textSize);
        }
        int g = a.getInt(WidgetStyleables.TextBannerViewStyle_setGravity, 0);
        // 0 aligns left, 1 centers, 2 aligns right, all vertically centered; any other value keeps
        // the default left alignment.
        switch (g) {
            case 0:
                gravity = Gravity.LEFT | Gravity.CENTER_VERTICAL;
                break;
            case 1:
                gravity = Gravity.CENTER;
                break;
            case 2:
                gravity = Gravity.RIGHT | Gravity.CENTER_VERTICAL;
                break;
        }
        hasAnimDuration = a.hasValue(WidgetStyleables.TextBannerViewStyle_setAnimDuration);
        // animDuration keeps 1500 when the attribute is absent; hasAnimDuration records whether it
        // was set.
        animDuration = a.getInt(WidgetStyleables.TextBannerViewStyle_setAnimDuration, animDuration);
        hasDirection = a.hasValue(WidgetStyleables.TextBannerViewStyle_setDirection);
        direction = a.getInt(WidgetStyleables.TextBannerViewStyle_setDirection, direction);
        // A direction value outside 0 to 3 leaves the default right-in, left-out pair.
        if (hasDirection) {
            switch (direction) {
                case 0:
                    inAnimRes = AnimationResIds.anim_bottom_in;
                    outAnimRes = AnimationResIds.anim_top_out;
                    break;
                case 1:
                    inAnimRes = AnimationResIds.anim_top_in;
                    outAnimRes = AnimationResIds.anim_bottom_out;
                    break;
                case 2:
                    inAnimRes = AnimationResIds.anim_right_in;
                    outAnimRes = AnimationResIds.anim_left_out;
                    break;
                case 3:
                    inAnimRes = AnimationResIds.anim_left_in;
                    outAnimRes = AnimationResIds.anim_right_out;
                    break;
            }
        } else {
            inAnimRes = AnimationResIds.anim_right_in;
            outAnimRes = AnimationResIds.anim_left_out;
        }

        flags = a.getInt(WidgetStyleables.TextBannerViewStyle_setFlags, flags);
        // 0 adds strike-through and 1 underline; any other value, including the -1 default, keeps
        // only anti-aliasing. From here on, flags holds real paint flags, not the attribute code.
        switch (flags) {
            case 0:
                flags = Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG;
                break;
            case 1:
                flags = Paint.UNDERLINE_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG;
                break;
            default:
                flags = Paint.ANTI_ALIAS_FLAG;
                break;
        }

        typeface = a.getInt(WidgetStyleables.TextBannerViewStyle_setTypeface, typeface);
        // Values pass through unchanged, and any other number also reaches setTypeface as is.
        switch (typeface) {
            case 0:
                typeface = 0;
                break;
            case 1:
                typeface = 1;
                break;
            case 2:
                typeface = 2;
                break;
            case 3:
                typeface = 3;
                break;
        }
        a.recycle();
        // ViewFlipper 填满父布局
        viewFlipper = new ViewFlipper(getContext());
        viewFlipper.setLayoutParams(new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        addView(viewFlipper);
        // The timer starts here, and running is then true, so the startFlipping call in
        // onAttachedToWindow does not post a second time.
        startFlipping();
        viewFlipper.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                viewFlipper.getDisplayedChild();
                // A tap only reports a tracking event.
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });
    }
    private void setAnimations(int inAnimResId, int outAnimResId) {
        Animation inAnim = AnimationUtils.loadAnimation(getContext(), inAnimResId);
        // The resource's own duration is replaced with animDuration in both directions.
        inAnim.setDuration(animDuration);
        viewFlipper.setInAnimation(inAnim);

        Animation outAnim = AnimationUtils.loadAnimation(getContext(), outAnimResId);
        outAnim.setDuration(animDuration);
        viewFlipper.setOutAnimation(outAnim);
    }

    public interface OnItemClickListener {
    }

    public void setItemOnClickListener(OnItemClickListener listener) {}

    private void bindText(final TextView text, int position){
        HomeRecentUpdateBean.DataBean wiki = (HomeRecentUpdateBean.DataBean) dataList.get(position);
        if (wiki.getType() == 1) {
            // Type 1 uses the wiki name, type 2 the other info, and anything else both joined by a
            // dash.
            textList.add(wiki.getWiki_name());
        } else if(wiki.getType() == 2){
            textList.add(wiki.getOther_info());
        } else{
            textList.add(wiki.getWiki_name() + "-" + wiki.getOther_info());
        }

        // textList.get(position) finds the title just added only because both data setters clear
        // textList and then bind entries from index 0 upward.
        final String originalText = (String) textList.get(position);

        text.setText((String) textList.get(position));
        text.setSingleLine(singleLine);
        text.setTextColor(textColor);
        text.setTextSize(textSize);
        text.setGravity(gravity);
        text.setPaintFlags(flags);
        // A null family keeps the default font family and applies only the style.
        text.setTypeface(null, typeface);

        // Styling is applied before this return, so empty titles still get it.
        if (TextUtils.isEmpty(originalText)) return;
        // 提取测量原始文字宽度
        final float textWidth = text.getPaint().measureText(originalText);

        // Titles with "-思维导图" keep the dash suffix visible and shorten the front by hand once the
        // width is known; other titles rely on end ellipsizing.
        if (originalText.contains("-思维导图")){
            text.getViewTreeObserver().addOnGlobalLayoutListener(new android.view.ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    float viewWidth = text.getMeasuredWidth();
                    // A zero width means the view is not measured yet, so the listener stays
                    // registered and tries again on the next pass.
                    if (viewWidth == 0) return;
                    text.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                    if (viewWidth < textWidth){
                        int dashIndex = originalText.lastIndexOf("-");
                        if (dashIndex == -1){
                            text.setText(originalText);
                            return;
                        }
                        String firstPart = originalText.substring(0, dashIndex);
                        // secondPart is the suffix with "..." in front and is both measured and
                        // displayed as the tail; third is the bare suffix, used to estimate an
                        // average character width.
                        String secondPart = "..." + originalText.substring(dashIndex, originalText.length());
                        String third = originalText.substring(dashIndex, originalText.length());
                        // 测量firstPart的宽度
                        float firstPartWidth = text.getPaint().measureText(firstPart);
                        float secondPartWidth = text.getPaint().measureText(secondPart);
                        float eachWidth = text.getPaint().measureText(third) / third.length();
                        // If even the ellipsis and suffix do not fit, the full title is shown as
                        // is.
                        if (secondPartWidth > viewWidth){
                            text.setText(originalText);
                            return;
                        }
                        String ellipToUse = secondPart;
                        // Drops one front character at a time until the rest leaves room for the
                        // tail plus about three average characters. E.g. a 300 px view, a 90 px
                        // tail and 12 px per character stop once the front measures 174 px or
                        // less. If every front character is removed, only the tail remains.
                        while (firstPart.length() > 0 && viewWidth - firstPartWidth < secondPartWidth + (3.0f * eachWidth)){
                            firstPart = firstPart.substring(0, firstPart.length() - 1);
                            firstPartWidth = text.getPaint().measureText(firstPart);
                        }
                        // 拼接 + 设置
                        text.setText(firstPart + ellipToUse);
                    } else{
                        text.setText(originalText);
                    }
                }
            });
        } else{
            text.setEllipsize(TextUtils.TruncateAt.END);
        }
    }
    // 开启轮播
    public void startFlipping() {
        if (!running && !windowDetached) {
            running = true;
            postDelayed(flipRunnable, interval);
        }
    }
    // 结束轮播
    public void stopFlipping() {
        if (running) {
            removeCallbacks(flipRunnable);
            running = false;
        }
    }
    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        windowDetached = false;
        startFlipping();
    }
    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        windowDetached = true;
        stopFlipping();
    }
    // 设置纯文本数据
    public void setDatas(List<HomeRecentUpdateBean.DataBean> datas) {
        this.dataList = datas;

        if (CommonUtil.isNotEmpty(dataList)) {
            // The flipper is rebuilt only when CommonUtil.isNotEmpty accepts the list; otherwise
            // the current children stay on screen.
            viewFlipper.removeAllViews();
            textList.clear();
            for (int i = 0; i < this.dataList.size(); i++) {
                final TextView text = new TextView(getContext());
                text.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
                bindText(text, i);
                viewFlipper.addView(text, i);
            }
        }
    }
    // 设置TextView和图标
    public void setDatasWithDrawableIcon(List<HomeRecentUpdateBean.DataBean> datas, int position) {
        this.dataList = datas;
        // As in setDatas, a list rejected by CommonUtil.isEmpty returns early and keeps the old
        // children.
        if (CommonUtil.isEmpty(dataList)) {
            return;
        }
        viewFlipper.removeAllViews();
        textList.clear();
        for (int i = 0; i < this.dataList.size(); i++) {
            final TextView text = new TextView(getContext());
            text.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
            bindText(text, i);
            Drawable drawable;
            // 7 pixels between the icon and the text.
            text.setCompoundDrawablePadding(7);
            // 根据type决定图标
            if (((HomeRecentUpdateBean.DataBean) dataList.get(i)).getType() == 2) {
                drawable = this.getResources().getDrawable(MipmapIds.ic_home_update);
            } else{
                drawable = this.getResources().getDrawable(MipmapIds.ic_home_add);
            }

            // position takes a Gravity constant that picks the icon side; any other value leaves
            // the text without an icon.
            if (position == Gravity.LEFT) {
                text.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
            } else if (position == Gravity.TOP) {
                text.setCompoundDrawablesWithIntrinsicBounds(null, drawable, null, null);
            } else if (position == Gravity.RIGHT) {
                text.setCompoundDrawablesWithIntrinsicBounds(null, null, drawable, null);
            } else if (position == Gravity.BOTTOM) {
                text.setCompoundDrawablesWithIntrinsicBounds(null, null, null, drawable);
            }
            // Each TextView sits in its own wrap-content row, so text and icon stay together and
            // the row's gravity places them across the flipper's width.
            final LinearLayout linearLayout = new LinearLayout(getContext());
            linearLayout.setOrientation(LinearLayout.HORIZONTAL);
            linearLayout.setGravity(gravity);
            linearLayout.addView(text, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
            viewFlipper.addView(linearLayout, i);
        }
    }
    // 为图片设置点击埋点
    public void setImg(ImageView iv) {
        // Like the flipper's own click handler, this only records a tracking event for the image.
        iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                viewFlipper.getDisplayedChild();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }
}
