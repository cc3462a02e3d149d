/*
 * Animation listener that, once the animation ends, points the folder at the given FolderItemInfo
 * and lays out its list again; start and repeat events are ignored.
 */
package com.nd.android.launcher;

import android.view.animation.Animation;

class FolderAnimationEndListener implements Animation.AnimationListener
{
	final Launcher launcher;
	
	private final Folder folder;
	private final FolderItemInfo item;

	FolderAnimationEndListener( Launcher launcher, Folder folder, final FolderItemInfo item )
	{
		this.launcher = launcher;
		
		this.folder = folder;
		this.item = item;
	}
	

	public void onAnimationEnd(Animation animation) {
		this.folder.setFolderInfo( this.item );
		this.folder.relayoutList();
	}
	
	public void onAnimationRepeat(Animation animation) {
	}

	public void onAnimationStart(Animation animation) {
	}	
	
}
