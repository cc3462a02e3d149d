/*
 * Callbacks that SlidingDrawer fires around its toggle animation.
 */
package com.nd.android.launcher.stylehandleview;

public interface DrawerAnimationListener {
	public void onAnimationStart();	
	public void onAnimationEnd();
}
