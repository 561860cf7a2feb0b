/*
 * Reads colours, stroke widths and the starting progress from XML attributes once, in the
 * constructor. onSizeChanged fits a square box for the ring inside the padding and, for a
 * gradient, builds the shader over that box. onDraw then paints the full back ring and draws the
 * progress arc over it.
 */
package com.quick.core.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.View;

import app.res.WidgetStyleables;

/**
 * A ring showing progress 0–100: a back ring, and over it an arc from the top, clockwise, in
 * progColor or, when both are set, a gradient from progStartColor to progFirstColor.
 */
public class CircularProgressView extends View {

    private final Paint backPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint progPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();
    private final int progStartColor;
    private final int progFirstColor;
    private final boolean gradient;
    private int progress;

    public CircularProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray a = context.obtainStyledAttributes(attrs, WidgetStyleables.CircularProgressView);
        backPaint.setStyle(Paint.Style.STROKE);
        backPaint.setStrokeCap(Paint.Cap.ROUND);
        backPaint.setColor(a.getColor(WidgetStyleables.CircularProgressView_backColor, Color.LTGRAY));
        // getDimension returns pixels, so the defaults of 5 and 10 are raw pixels, not dp.
        backPaint.setStrokeWidth(a.getDimension(WidgetStyleables.CircularProgressView_backWidth, 5));
        progPaint.setStyle(Paint.Style.STROKE);
        progPaint.setStrokeCap(Paint.Cap.ROUND);
        progPaint.setColor(a.getColor(WidgetStyleables.CircularProgressView_progColor, Color.BLUE));
        progPaint.setStrokeWidth(a.getDimension(WidgetStyleables.CircularProgressView_progWidth, 10));
        // The gradient needs both end colours. With only one of them set, the plain progColor is
        // used and the colour that was read is never applied.
        gradient = a.hasValue(WidgetStyleables.CircularProgressView_progStartColor)
                && a.hasValue(WidgetStyleables.CircularProgressView_progFirstColor);
        progStartColor = a.getColor(WidgetStyleables.CircularProgressView_progStartColor, 0);
        progFirstColor = a.getColor(WidgetStyleables.CircularProgressView_progFirstColor, 0);
        progress = a.getInteger(WidgetStyleables.CircularProgressView_progress, 0);
        // The TypedArray is recycled only after every attribute has been read.
        a.recycle();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // A stroke is drawn centred on its path, so the box shrinks by the thicker stroke to keep
        // the ring from being clipped. Example: w=200, h=150, no padding, stroke 10 gives
        // size=140, left=30, top=5, so the box spans 30..170 by 5..145.
        float stroke = Math.max(backPaint.getStrokeWidth(), progPaint.getStrokeWidth());
        float size = Math.min(w - getPaddingLeft() - getPaddingRight(), h - getPaddingTop() - getPaddingBottom()) - stroke;
        float left = getPaddingLeft() + (w - getPaddingLeft() - getPaddingRight() - size) / 2;
        float top = getPaddingTop() + (h - getPaddingTop() - getPaddingBottom() - size) / 2;
        rect.set(left, top, left + size, top + size);
        if (gradient) {
            // The gradient runs along the box's diagonal from top-left to bottom-right. Its ends
            // are in pixels, so it is rebuilt on every size change.
            progPaint.setShader(new LinearGradient(rect.left, rect.top, rect.right, rect.bottom,
                    progStartColor, progFirstColor, Shader.TileMode.MIRROR));
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.drawArc(rect, 0, 360, false, backPaint);
        // Angles run clockwise from three o'clock, so 270 is the top. The sweep is
        // 360*progress/100: progress 25 sweeps 90 degrees, from the top to the right. Values above
        // 100 are not clamped and draw a full ring.
        canvas.drawArc(rect, 270, 360 * progress / 100f, false, progPaint);
    }
}
