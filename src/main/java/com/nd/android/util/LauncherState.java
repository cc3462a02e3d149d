package com.nd.android.util;

import com.nd.android.launcher.Launcher;
import com.nd.android.launcher.multitouch.PreviewEditController;

/**
 * Whether the home screen is taken up by something else, so a gesture on it must not open
 * another screen.
 */
public final class LauncherState {
	private LauncherState() {
	}

	/**
	 * Busy while the desktop is still loading or the drawer, a folder or the screen preview is
	 * open.
	 */
	public static boolean isBusy(Launcher launcher) {
		return launcher.isWorkspaceLocked() || launcher.isPanelOpen()
				|| launcher.getWorkspace().getOpenFolder() != null
				|| PreviewEditController.previewShowing;
	}
}
