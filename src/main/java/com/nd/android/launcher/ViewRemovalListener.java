/*
 * When the shortcut menu's animation ends, removes the menu view from the window manager, drops
 * its background and clears menuView. This runs only while the view exists and is shown, so a
 * second end callback removes nothing.
 */
package com.nd.android.launcher;

import android.view.animation.Animation;

class ViewRemovalListener implements Animation.AnimationListener
{
	final ShortCutMenu owner;

	ViewRemovalListener(ShortCutMenu menu)
	{
		owner = menu;
	}
	@Override
	public void onAnimationEnd(Animation animation)
	{
		if (owner.menuView != null && owner.menuView.isShown())
		{
			owner.windowManager.removeView(owner.menuView);
			owner.menuView.setBackgroundDrawable(null);
			owner.menuView = null;
		}
	}
	@Override
	public void onAnimationRepeat(Animation animation)
	{
	}
	@Override
	public void onAnimationStart(Animation animation)
	{
	}
}
