/*
 * Animation callback for the search popup that acts only once the animation ends. Action -1
 * removes searchView from the window manager, action 1 toggles the soft keyboard, and any other
 * value does nothing.
 */
package com.nd.android.pandahome2.wallpaper;

import android.content.Context;
import android.view.animation.Animation;
import android.view.inputmethod.InputMethodManager;

// Referenced classes of package com.nd.android.pandahome2.wallpaper:
//            WallPaperOnlineActivity

class PopupAnimationListener implements Animation.AnimationListener {
    final WallPaperOnlineActivity activity;
    /**
     * Fixed at construction and read only in onAnimationEnd.
     */
    private int action;
    
    public PopupAnimationListener(WallPaperOnlineActivity wallpaperonlineactivity, 
    		int action) {
        activity = wallpaperonlineactivity;
        this.action = action;
    }

    public void onAnimationEnd(Animation animation) {
    	// Removal waits for the end of the animation, so the view stays on screen while it
    	// animates.
    	if (action == -1) {
    		activity.getWindowManager().removeView(activity.searchView);
    	}
    	else if (action == 1) {
    		InputMethodManager imm = 
        		(InputMethodManager)activity.getSystemService(Context.INPUT_METHOD_SERVICE);
    		imm.toggleSoftInput(0, 2);
    	}
    	
    }

    public void onAnimationRepeat(Animation animation) {
    }

    public void onAnimationStart(Animation animation) {
    }
}
