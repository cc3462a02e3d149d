/*
 * Click listener that forwards every click to the launcher's onHandleClick; which view was clicked
 * makes no difference.
 */
package com.nd.android.launcher.stylehandleview;

import android.view.View;

import com.nd.android.launcher.Launcher;

class PandaHomeClickListener implements android.view.View.OnClickListener {
	final PandaHomeHandleView handleView;
	private final Launcher launcher;
	
	PandaHomeClickListener(PandaHomeHandleView pandahomehandleview, Launcher launcher1) {
			handleView =  pandahomehandleview;
			launcher = launcher1;
	}
	
	@Override
	public void onClick(View view) {
		launcher.onHandleClick();
	}
}
