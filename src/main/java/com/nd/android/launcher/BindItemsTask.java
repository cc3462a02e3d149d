/*
 * Runnable that passes a DesktopLoader's item and folder lists to Launcher.bindItems on whichever
 * thread runs it.
 */
package com.nd.android.launcher;

import java.util.ArrayList;

class BindItemsTask implements Runnable
{
	final DesktopLoader owner;
	private final Launcher launcher;
	private final ArrayList items;
	private final ArrayList folderItems;

	BindItemsTask(DesktopLoader loader, Launcher activity, ArrayList infos, ArrayList folders)
	{
		owner = loader;
		launcher = activity;
		this.items = infos;
		this.folderItems = folders;
	}

	@Override
	public void run()
	{
		launcher.bindItems(this.items, this.folderItems);
	}
}
