/*
 * Finishes a cell-move animation. When a CellTranslateAnimation ends, it notifies the
 * PreviewCellLayout, removes the animation and lays the view out at the recorded position, so the
 * view stays where the animation left it.
 */
package com.nd.android.launcher.multitouch.view;

import android.view.View;
import android.view.animation.Animation;

public class LayoutAnimationListener implements Animation.AnimationListener
{
    private View animatedView;

    final PreviewCellLayout cellLayout;

    public LayoutAnimationListener(PreviewCellLayout cellLayout, View view)
    {
        this.cellLayout = cellLayout;
        animatedView = view;
    }

    @Override
    public void onAnimationStart(Animation animation)
    {
    }

    @Override
    public void onAnimationRepeat(Animation animation)
    {
    }

    @Override
    public void onAnimationEnd(Animation p_animation)
    {
        // The cast requires that this listener is attached only to CellTranslateAnimation
        // instances.
        CellTranslateAnimation anim = (CellTranslateAnimation) p_animation;

        // Views set to GONE, such as one hidden for dragging, are not repositioned.
        if (animatedView.getVisibility() != View.GONE)
        {
            float px = anim.positionX;
            float py = anim.positionY;

            PreviewCellLayout.LayoutParams lp = (PreviewCellLayout.LayoutParams) animatedView.getLayoutParams();
            cellLayout.onCellAnimationEnd(lp);
            // The animation is cleared first so its translation is not applied on top of the new
            // bounds.
            animatedView.clearAnimation();

            // The size comes from the layout params; for example, position (40, 80) with 60x60
            // params gives bounds (40, 80)-(100, 140).
            animatedView.layout((int) px, (int) py, ((int) px) + lp.width, ((int) py) + lp.height);
        }
    }
}
