/*
 * Draws a vertical column of single-letter labels, one per 27dp row, and maps touches to a row
 * index. The label list is a static field, so every instance reads and draws the list that setList
 * last assigned. Touch events, setMtop and setTouchIndex update selectedIndex and call invalidate.
 * onDraw then paints the selected row green and the rest gray. Touches and setMtop also report the
 * index to the listener when it lies within the list.
 */
package cn.dorvebex.medkb.common.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.Nullable;

import app.res.WidgetStyleables;

import com.tencent.mm.opensdk.utils.Log;

import app.util.DimenUtils;

import java.util.ArrayList;
import java.util.List;

public class IndexView extends View {

    private Paint backgroundPaint;
    private Paint textPaint;
    private Paint.FontMetrics fontMetrics;
    private float viewWidth;
    private float itemHeight;

    public static List words = new ArrayList<>();

    private int selectedIndex = 0;
    private OnWordsChangeListener listener;
    private boolean touched = true;// 当前view有没有被触摸

    private int currentIndex = 0;

    public IndexView(Context context) {
        this(context, null);
    }

    public IndexView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public IndexView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPaints(context, attrs);
    }

    private void initPaints(Context context, AttributeSet attrs) {
        TypedArray typedArray = context.obtainStyledAttributes(attrs, WidgetStyleables.IndexView);
        int backgroundColor = typedArray.getColor(WidgetStyleables.IndexView_words_background_color, Color.BLUE);
        //获取字体大小 默认 12
        float textSize = typedArray.getDimension(WidgetStyleables.IndexView_android_textSize, DimenUtils.dpToPx(12));

        typedArray.recycle();

        backgroundPaint = new Paint();
        backgroundPaint.setAntiAlias(true);
        backgroundPaint.setColor(backgroundColor);

        //画笔
        fontMetrics = new Paint.FontMetrics();
        textPaint = new Paint();
        textPaint.setColor(Color.GRAY);
        textPaint.setAntiAlias(true);
        textPaint.setTextSize(textSize);
        // Fills fontMetrics once; onDraw reuses these ascent and descent values for every row
        // instead of reading them from the paint again.
        textPaint.getFontMetrics(fontMetrics);
        textPaint.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        Log.d("words--", words.size() + "个");
        for (int i = 0; i < words.size(); i++) {
            // When touched is false and the selected row is not the first, the color is not reset
            // here, so it keeps the gray set for the previous, unselected row.
            if (selectedIndex == i) {
                if (i == 0) {
                    textPaint.setColor(Color.parseColor("#6DD7A8"));
                } else if (touched) {
                    textPaint.setColor(Color.parseColor("#6DD7A8"));
                }
            } else {
                textPaint.setColor(Color.parseColor("#AAAAAA"));
            }

            final String word = (String) words.get(i); // 具体字母
            // Only the first character is measured, so the horizontal centering fits one-character
            // labels.
            float textWidth = textPaint.measureText((String) words.get(i), 0, 1); // 得到单个字符宽度及高度
            // Ascent is negative, so with ascent -30 and descent 8 this gives 22, the glyph height
            // used to center it in its row.
            float textHeight = -(fontMetrics.ascent + fontMetrics.descent);

            //获取文字距离左边的距离
            float xOffset = viewWidth / 2 - (textWidth / 2);

            //获取y轴起点
            float yOffset = itemHeight * i + (itemHeight / 2) + (textHeight / 2);
            // The baseline sits half a text height below the row's middle: with itemHeight 81, i =
            // 2 and textHeight 22 it is 162 + 40.5 + 11 = 213.5.
            canvas.drawText((String) words.get(i), xOffset, yOffset, textPaint);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        //获取当前View宽度
        viewWidth = getMeasuredWidth();
        // Row height is fixed at 27dp whatever height the view is measured at, so rows past the
        // measured height fall outside the view.
        itemHeight = DimenUtils.dpToPx(27);
    }


    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            // DOWN and MOVE share one path. With itemHeight 81, a y of 200 gives row 2 after
            // truncation. A y of -100 gives -1, and a y below the last row gives an index past the
            // list; such an index is still stored, but it matches no row in onDraw and is not
            // reported.
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE: {
                touched = true;

                // y除以每个item的高度得到当前落点的参照字母索引
                int touchIndex = (int) (event.getY() / itemHeight);

                // 当触摸位置字母索引改变时
                if (touchIndex != selectedIndex) {
                    selectedIndex = touchIndex;
                }
                // The listener fires on every DOWN and MOVE, even when the row has not changed.
                if (listener != null) {
                    if (selectedIndex >= 0 && selectedIndex <= words.size() - 1) {
                        listener.onWordSelected(selectedIndex);
                    }
                }
                // 重绘
                invalidate();
                break;
            }
            case MotionEvent.ACTION_UP: {
                invalidate();
                // 执行点击事件
                performClick();
                break;
            }
        }
        // Returning true claims the whole gesture, so MOVE and UP events keep arriving after DOWN.
        return true;
    }

    /**
     * 设置IndexView的字母集合
     *
     * @param words 字母集合
     */
    public void setList(List<String> words) {
        // Assigns the static list, so the change shows in all instances; selectedIndex is kept as
        // it was.
        this.words = words;
        invalidate();
    }

    /**
     * 选中第一个字母并通知监听
     */
    public void setMtop() {
        touched = true;
        selectedIndex = 0;
        if (listener != null) {
            // The listener is called only when the list is non-empty.
            if (selectedIndex >= 0 && selectedIndex <= words.size() - 1) {
                listener.onWordSelected(selectedIndex);
            }
        }
        // 重绘
        invalidate();
        // 执行点击事件
        performClick();
    }

    /**
     * 设置触摸位置索引改变的监听
     */
    public void setOnWordsChangeListener(OnWordsChangeListener listener) {
        this.listener = listener;
    }

    public void setTouchIndex(String word) {
        // Picks the first label equal to word; with no match nothing changes and no redraw is
        // requested. The listener is not called from here.
        for (int i = 0; i < words.size(); i++) {
            if (words.get(i).equals(word)) {
                selectedIndex = i;
                invalidate();
                return;
            }
        }

    }

    // 定义接口 监听触摸位置的索引改变
    public interface OnWordsChangeListener {
        void onWordSelected(int selectedIndex);
    }

}
