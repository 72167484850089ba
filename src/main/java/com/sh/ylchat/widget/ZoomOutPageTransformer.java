/*
 * ViewPager transformer that scales a page between 1 and 0.85 and fades it between 1 and 0.5,
 * according to how far it is from the centre. It also shifts side pages toward the middle to close
 * the gap the scaling leaves. Pages more than one page away are set to the minimum scale and
 * alpha.
 */
package com.sh.ylchat.widget;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

/**
 * Pages beside the current one shrink and fade as they move away from the centre.
 */
public class ZoomOutPageTransformer implements ViewPager.PageTransformer {
    private static final float MIN_SCALE = 0.85f;
    private static final float MIN_ALPHA = 0.5f;

    @Override
    public void transformPage(View view, float position) {
        if (position < -1 || position > 1) {
            view.setAlpha(MIN_ALPHA);
            view.setScaleX(MIN_SCALE);
            view.setScaleY(MIN_SCALE);
            return;
        }
        // Example: position 0.1 gives scale 0.9, and alpha 0.5 + (0.05 / 0.15) * 0.5 ≈ 0.67.
        float scale = Math.max(MIN_SCALE, 1 - Math.abs(position));
        float vMargin = view.getHeight() * (1 - scale) / 2;
        float hMargin = view.getWidth() * (1 - scale) / 2;
        // Pages on the left move right and pages on the right move left, by the width lost to
        // scaling, less half the height lost.
        view.setTranslationX(position < 0 ? hMargin - vMargin / 2 : -hMargin + vMargin / 2);
        view.setScaleX(scale);
        view.setScaleY(scale);
        view.setAlpha(MIN_ALPHA + (scale - MIN_SCALE) / (1 - MIN_SCALE) * (1 - MIN_ALPHA));
    }
}
