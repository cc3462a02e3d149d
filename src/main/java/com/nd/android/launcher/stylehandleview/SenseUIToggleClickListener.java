/*
 * Click listener that asks the launcher, held only through a weak reference, whether its panel is
 * open and then calls closePanel or openPanel; the check and the follow-up call each read the
 * reference separately.
 */
package com.nd.android.launcher.stylehandleview;

import android.view.View;

import com.nd.android.launcher.Launcher;

import java.lang.ref.WeakReference;

class SenseUIToggleClickListener implements android.view.View.OnClickListener {
	final SenseUIHandleView handleView;
	private final WeakReference launcherRef;
	
	SenseUIToggleClickListener(SenseUIHandleView senseuihandleview, WeakReference weakreference) {
		 handleView = senseuihandleview;
		 launcherRef = weakreference;
	}
	
	@Override
	public void onClick(View view) {
        // Closes the drawer if it is open, and opens it otherwise.
        if (((Launcher) launcherRef.get()).isPanelOpen()) {
        	((Launcher) launcherRef.get()).closePanel();
        } else {
        	((Launcher) launcherRef.get()).openPanel();
        }

	}

}
