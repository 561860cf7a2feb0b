/*
 * Gives ViewPager pages a depth effect. A page at or left of center (position ≤ 0) keeps its
 * normal offset and size. A page between center and one page right is held in place while it
 * shrinks toward MIN_SCALE and fades out. Pages further right are left untouched.
 */
package com.ms.banner.transformer;

import android.view.View;

public class DepthPageTransformer extends ABaseTransformer {
    private static final float MIN_SCALE = 0.75f;

    @Override
    protected boolean shouldTransform() {
        return true;
    }

    @Override
    protected void transformPage(View view, float position) {
        // Resets translation and scale for the current and left pages.
        if (position <= 0) {
            view.setTranslationX(0f);
            view.setScaleX(1f);
            view.setScaleY(1f);
        } else if (position <= 1) {
            // Scale the page down (between MIN_SCALE and 1)
            float scaleFactor = MIN_SCALE
                    + (1 - MIN_SCALE) * (1 - Math.abs(position));
            // Fade the page out.
            view.setAlpha(1 - position);
            // Counteract the default slide transition
            view.setPivotY(view.getHeight() * 0.5f);
            // Example at position 0.5: scale 0.75 + 0.25 × 0.5 = 0.875, alpha 0.5, translation
            // −0.5 × width, which cancels half the pager's slide.
            view.setTranslationX(view.getWidth() * -position);
            view.setScaleX(scaleFactor);
            view.setScaleY(scaleFactor);
        }
    }
}
