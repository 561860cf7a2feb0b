/*
 * Fills a curved band at the bottom of the view with a diagonal gradient from startColor to
 * endColor. With direction 0 the fill is a hump rising from the bottom corners to arcHeight above
 * the bottom at the middle. With any other direction it is a strip arcHeight tall at both sides
 * that curves down to the bottom edge in the middle. The setters only store values; they take
 * effect on the next onDraw.
 */
package com.ms.banner.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.View;

/**
 * 绘制弧形背景
 */

public class ArcShapeView extends View {
    /**
     * 弧形的高度 0代表直角
     */
    private int arcHeight = 0;
    /**
     * 默认颜色
     */
    private int startColor = Color.WHITE, endColor = Color.WHITE;
    /**
     * 弧形的方向, 默认值为0
     */
    private int direction = 0;
    private Paint paint;
    private Path path;

    public ArcShapeView(Context context) {
        this(context, null);
    }

    public ArcShapeView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ArcShapeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.FILL);
        path = new Path();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Rebuilt on every draw, so the gradient always spans the current size from the top-left
        // to the bottom-right corner, clamped beyond its ends.
        LinearGradient linearGradient = new LinearGradient(0, 0, getWidth(), getHeight(), startColor, endColor, Shader.TileMode.CLAMP);
        paint.setShader(linearGradient);
        // Cleared so each draw builds a new outline rather than adding to the previous one.
        path.reset();
        if (direction == 0) {
            // 底部弧形  使用path填充
            path.moveTo(0, getHeight());
            // The control point sits 2 × arcHeight above the bottom, so the curve peaks at
            // arcHeight: with arcHeight 40 and height 300, the midpoint is at y 260. Filling
            // closes the curve back along the bottom edge.
            path.quadTo(getWidth() / 2, getHeight() - 2 * arcHeight, getWidth(), getHeight());
            canvas.drawPath(path, paint);
        } else {
            // 顶部弧形  使用path填充
            path.moveTo(0, getHeight() - arcHeight);
            // The left and right edges of the strip run from the bottom up to arcHeight above it.
            path.lineTo(0, getHeight());
            path.lineTo(getWidth(), getHeight());
            path.lineTo(getWidth(), getHeight() - arcHeight);
            // A control point arcHeight below the bottom puts the curve's midpoint exactly on the
            // bottom edge: with height 300 and arcHeight 40, the curve goes from y 260 at the ends
            // to 300 in the middle.
            path.quadTo(getWidth() / 2, getHeight() + arcHeight, 0, getHeight() - arcHeight);
            canvas.drawPath(path, paint);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(widthMeasureSpec, heightMeasureSpec);
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    public void setArcHeight(int arcHeight) {
        this.arcHeight = arcHeight;
    }

    public void setBackground(int startColor, int endColor) {
        this.startColor = startColor;
        this.endColor = endColor;
    }


    public void setDirection(int direction) {
        this.direction = direction;
    }
}
