/*
 * Swings each ViewPager page around the middle of its top edge, tilting it in proportion to its
 * position.
 */
package com.ms.banner.transformer;

import android.view.View;

/**
 * 旋转
 */

public class RotateUpTransformer extends ABaseTransformer {
    private static final float ROT_MOD = -15f;


    @Override
    protected boolean shouldTransform() {
        return true;
    }

    @Override
    protected void transformPage(View view, float position) {
        final float width = view.getWidth();
        // −15° per page of position, e.g. position 1 gives −15° and −0.5 gives 7.5°.
        final float rotation = ROT_MOD * position;
        view.setPivotX(width * 0.5f);
        view.setPivotY(0f);
        // Clears any horizontal offset, so only the rotation changes the page's placement.
        view.setTranslationX(0f);
        view.setRotation(rotation);
    }

}
