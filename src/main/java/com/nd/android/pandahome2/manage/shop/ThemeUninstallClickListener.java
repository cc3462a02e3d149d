/*
 * Removes a theme in a way that depends on its type. Type 0 deletes it inside a progress dialog,
 * and every other type opens the system uninstall screen for the package named by the theme id.
 * The theme's upgrade record is removed first in every case.
 */
package com.nd.android.pandahome2.manage.shop;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import com.nd.android.pandahome2.model.ThemeInfo;
import com.nd.android.pandahome2.theme.ThemeManager;
import com.nd.android.pandahome2.upgradehint.UpgradeHintDao;
import com.nd.android.pandahomepro.R;
import com.nd.android.util.AppUtil;
import com.nd.android.util.ClickProgressDialog;

class ThemeUninstallClickListener implements DialogInterface.OnClickListener {
	final ThemeShopDownloadActivity activity;
	private final ThemeInfo theme;

	ThemeUninstallClickListener(final ThemeShopDownloadActivity activity,
			final ThemeInfo theme) {
		this.activity = activity;
		this.theme = theme;
	}

	public void onClick(final DialogInterface dialog, final int which) {
		int installType = theme.type;

		// This runs before the type check, so the upgrade hint is gone even if the user then
		// cancels the system uninstall.
		UpgradeHintDao.deleteThemeUpgrade(theme.themeId);

		if (installType == 0) {
			// For type 0 the actual delete is done by ThemeItemClickListener, under the delete
			// title and the waiting message.
			new ClickProgressDialog(activity.context, AppUtil.getAppString(
					R.string.tab1_delete_theme), AppUtil
					.getAppString(R.string.tab1_delete_theme_waitting),
					new ThemeItemClickListener(this, theme));
		} else if (installType == 1) {
			// Only type 1 clears the icon cache; any other non-zero type goes straight to the
			// uninstall screen.
			ThemeManager.getInstance().cleanIconCache(theme);
			activity.selectedTheme = theme;
			// The theme id is used as the package name; for example, id a.b gives the URI
			// package:a.b for ACTION_DELETE.
			Uri packageUri = Uri.fromParts("package",
					activity.selectedTheme.themeId, null);

			Intent intent = new Intent(Intent.ACTION_DELETE, packageUri);
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			activity.context.startActivity(intent);
		} else {
			activity.selectedTheme = theme;
			Uri packageUri = Uri.fromParts("package",
					activity.selectedTheme.themeId, null);

			Intent intent = new Intent(Intent.ACTION_DELETE, packageUri);
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			activity.context.startActivity(intent);
		}
	}
}
