/*
 * Grows the launcher workspace until it has a screen at the target index, then writes the
 * default-screen setting back with its own current value.
 */
package com.nd.android.pandahome2.manage.advancedoptions;

import com.nd.android.launcher.Launcher;
import com.nd.android.pandahome2.PandaResources;
import com.nd.android.pandahome2.PandaSettings;

class WorkspaceRefreshRunnable implements Runnable {
	final DeskItemMover owner;

	private final int index;

	WorkspaceRefreshRunnable(DeskItemMover mover,
			int index) {
		owner=mover;
		this.index = index;
	}

	@Override
	public void run() {
		Launcher launcher = (Launcher) PandaResources.getContext();
		// 补齐屏幕数量直到包含目标屏
		for (int i = launcher.getWorkspace().getChildCount(); i <= index; i++) {
			launcher.getWorkspace().addScreen(i);
		}
		PandaSettings.getInstance().setDefaultScreen(PandaSettings.getInstance().getDefaultScreen());
	}
}
