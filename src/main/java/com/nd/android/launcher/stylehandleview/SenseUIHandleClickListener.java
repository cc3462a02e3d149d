/*
 * On any click, tells the launcher held in the weak reference to prepare its handle action and
 * then perform it, in that order; each of the two calls reads the reference anew.
 */
package com.nd.android.launcher.stylehandleview;

import android.view.View;

import com.nd.android.launcher.Launcher;

import java.lang.ref.WeakReference;

class SenseUIHandleClickListener implements android.view.View.OnClickListener {
	final SenseUIHandleView handleView;
	private final WeakReference launcherRef;
	
	SenseUIHandleClickListener(SenseUIHandleView senseuihandleview, WeakReference weakreference) {
		 handleView = senseuihandleview;
		 launcherRef = weakreference;
	}
	
	@Override
	public void onClick(View view) {
        ((Launcher) launcherRef.get()).prepareHandleAction();
		((Launcher) launcherRef.get()).performHandleAction();

	}

}
