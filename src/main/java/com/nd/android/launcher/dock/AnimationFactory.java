/*
 * Builds the paired show and hide animations for the dock. Each one fades the view while sliding
 * it vertically by one full height of the view, runs 200 ms on an accelerating curve, and is a new
 * set on every call.
 */
package com.nd.android.launcher.dock;

import android.view.animation.AccelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;

public final class AnimationFactory {
	public static AnimationSet createShowAnimation() {
		AnimationSet showAnim = new AnimationSet(true);
		showAnim.setInterpolator(new AccelerateInterpolator());
		showAnim.addAnimation(new AlphaAnimation(0.0f, 1.0f));
		// Y moves from -1.0 to 0.0 of the view's own height, so a 48 px view starts 48 px above
		// its place and slides down into it while it fades in.
		showAnim.addAnimation(new TranslateAnimation(Animation.ABSOLUTE, 0.0f,
                Animation.ABSOLUTE, 0.0f, Animation.RELATIVE_TO_SELF, -1.0f,
                Animation.RELATIVE_TO_SELF, 0.0f));
		showAnim.setDuration(200);

		return showAnim;
	}
	public static AnimationSet createHideAnimation() {
		AnimationSet hideAnim = new AnimationSet(true);
        hideAnim.setInterpolator(new AccelerateInterpolator());
        hideAnim.addAnimation(new AlphaAnimation(1.0f, 0.0f));
        hideAnim.addAnimation(new TranslateAnimation(Animation.ABSOLUTE, 0.0f,
                Animation.ABSOLUTE, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f,
                Animation.RELATIVE_TO_SELF, -1.0f));
        hideAnim.setDuration(200);
        
		return hideAnim;
	}
}
