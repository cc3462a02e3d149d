/*
 * Swaps the sliding drawer's handle image to the collapse-right icon each time the drawer closes;
 * the handle must be an ImageView or the cast on it throws.
 */
package com.nd.android.pandahome2.theme;

import android.widget.ImageView;
import android.widget.SlidingDrawer;

import com.nd.android.pandahome2.dockbar.DockBarIcons;

class CoverDrawerCloseListener implements SlidingDrawer.OnDrawerCloseListener {

	final SkinsAssembleCoverActivity activity;
	private final SlidingDrawer drawer;

	CoverDrawerCloseListener(SkinsAssembleCoverActivity activity, final SlidingDrawer drawer) {
		this.activity = activity;
		this.drawer = drawer;
	}

	@Override
	public void onDrawerClosed() {
		ImageView img = ((ImageView) drawer.getHandle());
		img.setImageDrawable(DockBarIcons.getCollapseRightDrawable(false));
	}

}
