/*
 * Animation listener that calls clearAnimation on the Search view when an animation ends; it does
 * nothing on start or repeat.
 */
package com.nd.android.launcher;

import android.view.animation.Animation;

class SearchClearListener implements Animation.AnimationListener {
	final Search owner;

	SearchClearListener(Search search) {
		owner = search;
	}

	@Override
	public void onAnimationEnd(Animation animation) {
		owner.clearAnimation();
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
	}

	@Override
	public void onAnimationStart(Animation animation) {
	}
}
