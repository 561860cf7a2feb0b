/*
 * Reads riv_type and riv_radius once from XML in the constructor. On every onDraw it rebuilds a
 * clip path for the current size and lets AppCompatImageView draw inside it. Any riv_type other
 * than 0 takes the rounded-rectangle branch. The path and rect are reused fields, so drawing a
 * frame allocates nothing new.
 */
package cn.dorvebex.android.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

import app.res.WidgetStyleables;

/**
 * An image clipped to a circle (riv_type 0, the default) or to a rectangle with corners of
 * riv_radius (riv_type 1).
 */
public class RoundImageView extends AppCompatImageView {

    private static final int TYPE_CIRCLE = 0;

    private final Path clip = new Path();
    private final RectF bounds = new RectF();
    private int type = TYPE_CIRCLE;
    private float radius;

    public RoundImageView(Context context) {
        this(context, null);
    }

    public RoundImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RoundImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Attributes missing from the XML fall back to their defaults: radius 0, which means
        // square corners for the rectangle type, and the circle type.
        TypedArray a = context.obtainStyledAttributes(attrs, WidgetStyleables.RoundImageView);
        radius = a.getDimension(WidgetStyleables.RoundImageView_riv_radius, 0);
        type = a.getInt(WidgetStyleables.RoundImageView_riv_type, TYPE_CIRCLE);
        a.recycle();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // reset drops the previous frame's shape, which would otherwise build up and keep an old
        // outline after a resize.
        clip.reset();
        bounds.set(0, 0, getWidth(), getHeight());
        if (type == TYPE_CIRCLE) {
            // The circle is centred and its radius is half the shorter side; e.g. a 200x100 view
            // gets a circle of radius 50 in its middle.
            clip.addCircle(getWidth() / 2f, getHeight() / 2f, Math.min(getWidth(), getHeight()) / 2f, Path.Direction.CW);
        } else {
            clip.addRoundRect(bounds, radius, radius, Path.Direction.CW);
        }
        // save and restore keep the clip to this view's own drawing, so later drawing on the
        // canvas is not cut.
        canvas.save();
        canvas.clipPath(clip);
        super.onDraw(canvas);
        canvas.restore();
    }
}
