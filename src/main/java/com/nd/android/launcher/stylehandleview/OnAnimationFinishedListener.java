package com.nd.android.launcher.stylehandleview;

/**
 * Told when an animation has run to its end.
 */
public interface OnAnimationFinishedListener {
	void onAnimationFinished();
}
