/*
 * Dialog click listener bound to a WallpaperSetActivity; its click handler performs no action on
 * the activity or the dialog.
 */
package com.nd.android.pandahome2.theme;

import android.content.DialogInterface;

class WallpaperSetCancelListener implements DialogInterface.OnClickListener {

	final WallpaperSetActivity activity;
	
	WallpaperSetCancelListener(WallpaperSetActivity activity){
		
		this.activity = activity;
	}
	
	public void onClick(DialogInterface dialog, int which) {
		
		
	}
	

}
