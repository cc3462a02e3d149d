/*
 * Renames the menu's shortcut to the label of the activity its intent resolves to, found through
 * PackageManager.resolveActivity.
 */
package com.nd.android.launcher;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;

/**
 * 修改应用名称
 */
class ResolveLabelClickListener implements DialogInterface.OnClickListener
{
	final ShortCutMenu launcher;

	ResolveLabelClickListener(ShortCutMenu l)
	{
		this.launcher = l;
	}

	@Override
	public void onClick(DialogInterface dia, int which)
	{
		PackageManager mgr = launcher.context.getPackageManager();
		// Requires launcher.item to be a ShortcutInfo, or the cast throws ClassCastException; if
		// nothing resolves, the name stays unchanged.
		Intent intent = ((ShortcutInfo) launcher.item).intent;
		ResolveInfo info = mgr.resolveActivity(intent, 0);
		if (info == null)
		{
			return;
		}
		launcher.renameItem(info.loadLabel(mgr) + "");
	}
}
