/*
 * Handles clicks on the SlidingDrawer handle: they are ignored while suppressClick is set; with
 * animateClose the drawer toggles, which can also slide it closed, otherwise it only asks to open.
 */
package com.nd.android.launcher.stylehandleview;

import android.view.View;

class SlidingDrawerClickListener implements android.view.View.OnClickListener {
	final SlidingDrawer drawer;
	
	SlidingDrawerClickListener(SlidingDrawer slidingdrawer) {
		 drawer = slidingdrawer;
	}
	
    @Override
    public void onClick(View v) {
        if (!drawer.suppressClick) {
        	
            if(drawer.animateClose) {
            	drawer.toggle();
            }
            else {
            	drawer.openDrawer();
            }
        }
    }
}
