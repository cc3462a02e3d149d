/*
 * Animation listener that hides the given view when the animation ends and discards its
 * background; start and repeat events are ignored.
 */
package com.nd.android.launcher;

import android.view.View;
import android.view.animation.Animation;

class HideViewAnimationListener implements Animation.AnimationListener
{
	final Launcher launcher;
	
	private final View view;

	HideViewAnimationListener( Launcher launcher, final View view )
	{
		this.launcher = launcher;
		this.view = view;
	}
	
	public void onAnimationEnd( Animation animation )
	{
        this.view.setVisibility( View.GONE );
		// Alpha is set to zero on the drawable before it is detached; the view must still have a
		// background here, since getBackground is called without a null check.
		this.view.getBackground().setAlpha( 0 );
		this.view.setBackgroundDrawable( null );
	}

	public void onAnimationRepeat( Animation animation )
	{
	}

	public void onAnimationStart( Animation animation )
	{
	}
}
