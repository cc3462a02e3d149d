/*
 * A translate animation that also records the final pixel position where LayoutAnimationListener
 * lays the view out once the animation ends.
 */
package com.nd.android.launcher.multitouch.view;

import android.view.animation.TranslateAnimation;

public class CellTranslateAnimation extends TranslateAnimation
{
    public float positionX;
    public float positionY;

    public CellTranslateAnimation(float left, float right, float top, float bottom, float pX, float pY)
    {
        super(left, right, top, bottom);

        positionX = pX;
        positionY = pY;
    }
}
