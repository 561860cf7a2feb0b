/*
 * Swings each ViewPager page around the middle of its bottom edge, tilting it in proportion to its
 * position.
 */
package com.ms.banner.transformer;

import android.view.View;

/**
 * 旋转
 */

public class RotateDownTransformer extends ABaseTransformer {
    private static final float ROT_MOD = -15f;


    @Override
    protected boolean shouldTransform() {
        return true;
    }

    @Override
    protected void transformPage(View view, float position) {
        final float width = view.getWidth();
        final float height = view.getHeight();
        // rotation = −15 × −1.25 × position = 18.75 × position degrees, e.g. +18.75° at position 1
        // and −18.75° at −1.
        final float rotation = ROT_MOD * position * -1.25f;

        view.setPivotX(width * 0.5f);
        view.setPivotY(height);
        view.setRotation(rotation);
    }
}
