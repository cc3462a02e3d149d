/*
 * Animation that slides the search view in from its offset position, with the shift shrinking
 * linearly to zero as the animation ends.
 */
package com.nd.android.launcher;

import android.view.animation.Animation;
import android.view.animation.Transformation;

class SearchTranslateAnimation extends Animation
{
    final Search search;

    SearchTranslateAnimation(Search search1)
    {
        super();
        search = search1;
    }

    protected void applyTransformation(float f, Transformation transformation)
    {
        // f runs from 0 to 1; with left 40 and f 0.25, dx = -40 × 0.75 = -30, and at f = 1 both
        // shifts are 0.
        float dx = -search.getLeft() * (1.0F - f);
        float dy = -search.getOffsetY() * (1.0F - f);
        transformation.getMatrix().setTranslate(dx, dy);
    }
}
