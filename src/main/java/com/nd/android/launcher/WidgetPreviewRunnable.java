/*
 * Task that marks the preview as item type 10000 in container -100 and saves it through
 * LauncherModel.updateItem.
 */
package com.nd.android.launcher;

import com.nd.android.pandahome2.custom.widget.preview.WidgetPreviewInfo;

class WidgetPreviewRunnable implements Runnable
{
	final Launcher launcher;
	
	private final WidgetPreviewInfo preview;
	
	WidgetPreviewRunnable( Launcher launcher, WidgetPreviewInfo preview )
	{
		this.launcher = launcher;
		this.preview = preview;
	}
	
	public void run()
	{
		// Both fields are set before updateItem, so the stored record carries them.
		preview.itemType = 10000;
		preview.container = -100L;
		LauncherModel.updateItem(launcher, preview);
	}
}
