/*
 * Defers adding chosen shortcuts to a folder: run passes the launcher, the component-keyed map of
 * selected AppInfo entries and the folder item to UserFolderHelper.addItemsToFolder.
 */
package com.nd.android.pandahome2.folder;

import com.nd.android.launcher.FolderItemInfo;
import com.nd.android.launcher.Launcher;

import java.util.HashMap;

class ApplyFolderRunnable implements Runnable {

	final RenameFolderListener owner;
	private final Launcher launcher;
	private final HashMap map;
	private final FolderItemInfo folderItems;

	ApplyFolderRunnable(RenameFolderListener owner2, Launcher launcher2,HashMap map2,FolderItemInfo iteminfo ) {
		owner= owner2;
		launcher=launcher2;
		map=map2;
		folderItems=iteminfo;
	}
	
	public void run() {
		UserFolderHelper.addItemsToFolder(launcher, map,folderItems);
	}
}
