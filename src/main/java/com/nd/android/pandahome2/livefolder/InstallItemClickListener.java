/*
 * Reacts to a choice in an action dialog for one app item of the latest-install folder, using the
 * package name and view holder given at construction. Each action is skipped when the package name
 * is empty. The shortcut action looks up the activity for the holder's intent component, takes its
 * themed icon, and passes the component, the label text and the icon bitmap to the folder's
 * createShortcut. Any exception in that path is caught and dropped, so the click handler does not
 * throw from it.
 */
package com.nd.android.pandahome2.livefolder;

import android.content.DialogInterface;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import com.nd.android.launcher.ItemViewHolder;
import com.nd.android.pandahome2.theme.ThemeDrawables;
import com.nd.android.util.AppUtil;
import com.nd.android.util.StringUtils;

/**
 * Handles the app action dialog: 0 uninstalls the package, 1 opens its details, 2 adds a shortcut; any
 * other index does nothing.
 */
class InstallItemClickListener implements DialogInterface.OnClickListener {
    private final ItemViewHolder itemInfo;
    private final String packageName;
    /**
     * Supplies the Context for the system calls and the createShortcut target.
     */
    final LiveFolderLatestInstall installFolder;

    InstallItemClickListener(LiveFolderLatestInstall folder, String packageName, ItemViewHolder itemInfo) {
        installFolder = folder;
        this.packageName = packageName;
	this.itemInfo = itemInfo;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
	switch(which) {
	case 0:
	    if (!StringUtils.isEmpty((CharSequence) packageName)) {
		AppUtil.uninstallApp(installFolder.context, packageName);
	    }
	    break;
        case 1:
            if (!StringUtils.isEmpty((CharSequence) packageName)) {
		AppUtil.openAppDetailsSettings(installFolder.context, packageName);
            }
            break;
        case 2:
	    try {
                if (!StringUtils.isEmpty((CharSequence) packageName)) {
		    PackageManager packageManager = installFolder.context.getPackageManager();
		    // getActivityInfo throws NameNotFoundException when the component is not installed;
		    // the catch below absorbs it.
		    ActivityInfo activityInfo = packageManager.getActivityInfo(itemInfo.intent.getComponent(), 0);
		    if (activityInfo != null) {
			Drawable icon = ThemeDrawables.getAppIcon(packageManager, activityInfo);
			// The label comes from the text currently shown in the holder's name view, not from
			// package data.
			installFolder.createShortcut(itemInfo.intent.getComponent(), itemInfo.nameView.getText().toString(), ((BitmapDrawable)icon).getBitmap());
		    }
                }
	    } catch (Exception e) {
            }
            break;
        default:
	    break;
	}
    }
}
