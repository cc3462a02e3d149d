/*
 * Contract for handle views that get wired to the launcher, its drag layer and its delete zone.
 */
package com.nd.android.launcher.stylehandleview;

import com.nd.android.launcher.DeleteZone;
import com.nd.android.launcher.DragLayer;
import com.nd.android.launcher.Launcher;

public interface ShortcutHandleHost {
	void attachToLauncher (Launcher launcher, DragLayer dragLayer, DeleteZone deleteZone);
}
