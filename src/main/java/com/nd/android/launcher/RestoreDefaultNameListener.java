/*
 * Resets a shortcut menu's item to the label of the activity its intent resolves to; a null intent
 * or an unresolvable one leaves the name as it is.
 */
package com.nd.android.launcher;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;

/**
 * The rename dialog's "default name" button: the item takes its app's own label again.
 */
class RestoreDefaultNameListener implements DialogInterface.OnClickListener {
	final ShortCutMenu menu;

	RestoreDefaultNameListener(ShortCutMenu menu) {
		this.menu = menu;
	}

	public void onClick(DialogInterface dialog, int which) {
		// menu.item must be an AppInfo, or this cast throws ClassCastException.
		Intent intent = ((AppInfo) menu.item).intent;
		PackageManager pm = menu.context.getPackageManager();
		ResolveInfo resolveInfo = intent == null ? null : pm.resolveActivity(intent, 0);
		if (resolveInfo != null) {
			menu.renameItem(resolveInfo.loadLabel(pm).toString());
		}
	}
}
