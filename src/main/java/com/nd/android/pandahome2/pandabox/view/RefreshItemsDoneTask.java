/*
 * Second display pass, posted after the icon loop: sets the items on the sliding view, then raises
 * menuFlagOne, menuFlagTwo and menuFlagFour on PandaBoxDrawer.
 */
package com.nd.android.pandahome2.pandabox.view;

import com.nd.android.pandahome2.pandabox.PandaBoxDrawer;

import java.util.List;

class RefreshItemsDoneTask implements Runnable {
	
	private final List items;
	final LoadRecentAppsTask owner;
	RefreshItemsDoneTask(LoadRecentAppsTask owner, List items) {
		this.owner = owner;
		this.items = items;
	}

	@Override
	public void run() {
		owner.view.slidingView.setItems(items);
		PandaBoxDrawer.menuFlagOne = true;
		PandaBoxDrawer.menuFlagTwo = true;
		PandaBoxDrawer.menuFlagFour = true;
	}
	
}
