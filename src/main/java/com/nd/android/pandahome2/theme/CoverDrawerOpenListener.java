/*
 * Swaps the sliding drawer's handle image to the expand-right icon each time the drawer opens; the
 * handle must be an ImageView or the cast on it throws.
 */
package com.nd.android.pandahome2.theme;

import android.widget.ImageView;
import android.widget.SlidingDrawer;

import com.nd.android.pandahome2.dockbar.DockBarIcons;

class CoverDrawerOpenListener implements SlidingDrawer.OnDrawerOpenListener {

	final SkinsAssembleCoverActivity activity;
	private final SlidingDrawer drawer;

	CoverDrawerOpenListener(SkinsAssembleCoverActivity activity, final SlidingDrawer drawer) {
		this.activity = activity;
		this.drawer = drawer;
	}

	@Override
	public void onDrawerOpened() {
		ImageView img = ((ImageView) drawer.getHandle());
		img.setImageDrawable(DockBarIcons.getExpandRightDrawable(false));
	}

}
