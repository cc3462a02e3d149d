/*
 * Sliding-drawer callback that, once the drawer has opened, replaces the image on the drawer
 * handle with the dock bar's expand-right drawable, requested with false. The handle must be an
 * ImageView, or the cast fails.
 */
package com.nd.android.pandahome2.manage;

import android.widget.ImageView;
import android.widget.SlidingDrawer;

import com.nd.android.pandahome2.dockbar.DockBarIcons;

class DrawerOpenListener implements SlidingDrawer.OnDrawerOpenListener {
	
	final SlideShow_themeChooser chooser;
	private final SlidingDrawer drawer;
	DrawerOpenListener(SlideShow_themeChooser chooser, SlidingDrawer drawer) {
		this.chooser = chooser;
		this.drawer = drawer;
	}
	
	@Override
	public void onDrawerOpened() {
		((ImageView)drawer.getHandle()).setImageDrawable(DockBarIcons.getExpandRightDrawable(false));
	}
}
