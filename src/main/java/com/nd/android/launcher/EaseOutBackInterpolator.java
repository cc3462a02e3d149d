/*
 * Eases progress t as u^4 * ((tension + 1) * u + tension) + 1, where u = t - 1.
 */
package com.nd.android.launcher;

import android.view.animation.Interpolator;

/**
 * 结尾略微超出后回落的减速插值器
 */
class EaseOutBackInterpolator implements Interpolator {
    
    private float tension;

    public EaseOutBackInterpolator() { 
        tension = 1.3f; 
        } 

    public EaseOutBackInterpolator(float t) { 
        tension = t; 
        } 

    @Override
    public float getInterpolation(float t) { 
        t = t - 1; 
        // An input of 0 maps to 0 and 1 maps to 1; t = 0.5 gives about 1.009.
        return (t * t * t * t * ((tension + 1) * t + tension) + 1); 
    } 
}
