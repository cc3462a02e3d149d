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
        // Closes the drawer through the launcher's controller if it is opened, and opens it
        // otherwise.
        if (((Launcher) launcherRef.get()).getDrawerController().isOpened()) {
        	((Launcher) launcherRef.get()).getDrawerController().close();
        } else {
        	((Launcher) launcherRef.get()).getDrawerController().open();
        }

	}

}
