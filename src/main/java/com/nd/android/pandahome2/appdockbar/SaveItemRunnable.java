/*
 * Moves a dragged app into a dock. It clears the app from its previous place, sets the dock id and
 * new container on it, writes its record, and then posts RefreshAdapterRunnable. Items that are
 * not AppInfo are ignored.
 */
package com.nd.android.pandahome2.appdockbar;

import android.app.Activity;

import com.nd.android.launcher.AppInfo;
import com.nd.android.launcher.ItemInfo;
import com.nd.android.launcher.LauncherModel;
import com.nd.android.launcher.LauncherUtils;
import com.nd.android.pandahome2.dockbar.DockBarController;

class SaveItemRunnable implements Runnable {

	private final ItemInfo item;
	private final long containerId;
	final AppDockBarManager owner;
	SaveItemRunnable(AppDockBarManager input, long id, ItemInfo item, long containerId) {
		owner = input;
		viewId = id;
		this.item = item;
		this.containerId = containerId;
	}
	private final long viewId; 
	public void run() {
		LauncherModel launcherModel = LauncherUtils.getAppLoader(owner.context);
		AppDockBarAdapter adapter = (AppDockBarAdapter)owner.dockBars.get(viewId).getView().getGallery().getAdapter();
		if (item instanceof AppInfo) {
			// Container -100 is removed from the launcher model here. Unless flags are nonzero, it
			// then falls to the final else and is deleted as well.
			if (item.container == -100L) {
				launcherModel.removeItem(item);
			}
			
			// Container -2 or nonzero flags go to the dock bar controller for removal. A -3 item
			// that this adapter already holds stops here, so it is not added twice. A -3 item from
			// another dock continues without any deletion.
			if (item.container == -2L ||
				item.flags != 0) {
				DockBarController.getInstance((Activity)null).removeItem(item);
			}
			else if (item.container == -3L){
				if (adapter.containsItem(item)) {
					return;
				}
			}
			else {				
				LauncherModel.deleteItem(owner.context, item);
			}
			item.serialNumber = viewId;
			item.container = containerId;
			owner.saveItemRecord(item);
			owner.handler.post(new RefreshAdapterRunnable(this, adapter, item));
		}
	}
}
