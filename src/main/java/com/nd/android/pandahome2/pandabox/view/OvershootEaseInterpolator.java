package com.nd.android.pandahome2.pandabox.view;

import android.view.animation.Interpolator;

class OvershootEaseInterpolator implements Interpolator {
    private float tension;

    public OvershootEaseInterpolator() {
        tension = 0.0F;
    }

    @Override
    public float getInterpolation(float input) {
        float t = input - 1.0F;
        // With tension 0 this is (t-1)^5+1, so input 0.5 gives 0.96875 and there is no overshoot.
        return t * t * t * t
                * (((1.0F + tension) * t) + tension) + 1.0F;
    }
}
