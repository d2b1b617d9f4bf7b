package com.mb.mbgames.chat;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

/**
 * Shrinks and fades ViewPager pages as they move away from the centre.
 */
public class PageTransformer implements ViewPager.PageTransformer {

    private static final float MIN_SCALE = 0.90f;
    private static final float MIN_ALPHA = 0.1f;

    @Override
    public void transformPage(View view, float position) {

        // A page left of -1 is fully off-screen, so it is hidden.
        if (position < -1)  // [-Infinity,-1)
        {
            // This page is way off-screen to the left.
            view.setAlpha(0);

        } else if (position <= 1) // [-1,1]
        {
            // Modify the default slide transition to shrink the page as well
            view.setScaleX(Math.max(MIN_SCALE, 1 - Math.abs(position)));
            // For example, at position 0.05 the scale is max(0.9, 0.95) = 0.95. From 0.1 outward
            // it stays at 0.9.
            view.setScaleY(Math.max(MIN_SCALE, 1 - Math.abs(position)));

            // Fade the page (down to MIN_ALPHA)
            view.setAlpha(Math.max(MIN_ALPHA, 1 - Math.abs(position)));

        }
        else {
            // Pages right of 1 are off-screen too.
            view.setAlpha(0);
        }
    }
}
