/*
 * Hides the dock bar with GONE once the animation it listens to ends, so the bar also stops taking
 * layout space; start and repeat are ignored.
 */
package com.nd.android.launcher.stylehandleview.quickshortcut;

import android.view.View;
import android.view.animation.Animation;

class DockBarAnimationListener implements Animation.AnimationListener {

	final LauncherDockBar dockBar;
	
	DockBarAnimationListener(LauncherDockBar dockBar) {
		this.dockBar = dockBar;
	}

	@Override
	public void onAnimationEnd(Animation animation) {
		dockBar.setVisibility(View.GONE);
	}

	@Override
	public void onAnimationRepeat(Animation animation) {}

	@Override
	public void onAnimationStart(Animation animation) {}

}
