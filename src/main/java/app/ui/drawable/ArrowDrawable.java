/*
 * Draws a filled downward-pointing arrow filling the drawable's bounds, with stroke thickness
 * proportional to the width, using the paint from BaseDrawable. The outline path is rebuilt only
 * when the bounds' size changes, and the same path is drawn otherwise.
 */
package app.ui.drawable;

import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.Rect;

import app.ui.drawable.base.BaseDrawable;

public class ArrowDrawable extends BaseDrawable {
    private int cachedWidth = 0;
    private int cachedHeight = 0;
    private final Path path = new Path();

    @Override
    public void draw(Canvas canvas) {
        Rect bounds = getBounds();
        int width = bounds.width();
        int height = bounds.height();

        // 只有当尺寸变化时才重新计算路径
        if (cachedWidth != width || cachedHeight != height) {
            // Integer arithmetic: thickness is width*30/225 rounded down, e.g. width 225 gives 30.
            // v1 and v2 are that thickness multiplied and divided by √2/2, the offsets of a 45°
            // wing; for 30 they come to about 21.2 and 42.4.
            int measure = width * 30 / 225;
            path.reset();
            float v1 = 0.70710677f * measure;
            float v2 = measure / 0.70710677f;
            // Traced from the tip at bottom centre, up the left wing, along the shaft to the top
            // edge, across it, and mirrored down the right side.
            path.moveTo(width / 2f, height);
            path.lineTo(0, height / 2f);
            path.lineTo(v1, (height / 2f) - v1);
            path.lineTo((width / 2f) - (measure / 2f), height - v2 - (measure / 2f));
            path.lineTo((width / 2f) - (measure / 2f), 0);
            path.lineTo((width / 2f) + (measure / 2f), 0);
            path.lineTo((width / 2f) + (measure / 2f), height - v2 - (measure / 2f));
            path.lineTo(width - v1, (height / 2f) - v1);
            path.lineTo(width, height / 2f);
            path.close();
            
            // Recording the size keeps later draws from rebuilding the path; zero-size bounds
            // match the initial values and draw an empty path.
            cachedWidth = width;
            cachedHeight = height;
        }

        canvas.drawPath(path, paint);
    }
}
