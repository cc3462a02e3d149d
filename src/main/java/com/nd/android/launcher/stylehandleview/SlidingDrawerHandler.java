/*
 * Turns message code 1000, the drawer's MSG_ANIMATE, into an onAnimationFrame call on the drawer;
 * any other code is ignored.
 */
package com.nd.android.launcher.stylehandleview;

import android.os.Handler;
import android.os.Message;

class SlidingDrawerHandler extends Handler {
	final SlidingDrawer drawer;
	
	SlidingDrawerHandler(SlidingDrawer slidingdrawer) {
		 drawer = slidingdrawer;
	}
	
	@Override
	public void handleMessage(Message m) {
         switch (m.what) {
	        case 1000:
	        	drawer.onAnimationFrame();
	        	break;
	        default:
	        	break;
        }
	}

}
