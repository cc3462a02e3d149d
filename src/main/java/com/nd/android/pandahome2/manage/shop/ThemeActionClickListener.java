/*
 * Handles a choice from a theme's action list, where the index of the clicked item picks the
 * action. Indexes 0 and 2 open the preview and edit screens for the theme id. Indexes 1 and 3 hand
 * over to the activity's apply and delete-confirm flows, 4 opens the export guide, and 5 starts an
 * upgrade. Any other index does nothing.
 */
package com.nd.android.pandahome2.manage.shop;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;

import com.nd.android.pandahome2.model.ThemeInfo;
import com.nd.android.pandahome2.theme.ExportThemeGuideActivity;
import com.nd.android.pandahome2.theme.ThemeEditActivity;
import com.nd.android.pandahome2.theme.ThemeManager;
import com.nd.android.pandahome2.theme.ThemePreviewActivity;
import com.nd.android.pandahomepro.R;

class ThemeActionClickListener implements DialogInterface.OnClickListener {
	final ThemeShopDownloadActivity activity;
	/**
	 * View holder passed on only by the upgrade paths of case 5; the other cases use just the
	 * theme.
	 */
	private final ThemeShopViewHolder themeAction;
	private final ThemeInfo theme;

	ThemeActionClickListener(final ThemeShopDownloadActivity activity,
			final ThemeInfo theme,
			final ThemeShopViewHolder themeAction) {
		this.activity = activity;
		this.theme = theme;
		this.themeAction = themeAction;
	}

	public void onClick(final DialogInterface dialog, final int which) {
		switch (which) {
		case 0:
			Intent intent = new Intent(activity.context, ThemePreviewActivity.class);
			intent.putExtra("themeID", theme.themeId);
			intent.putExtra("type", 0);
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			activity.startActivity(intent);
			break;
		case 1:
			activity.applyThemeWithHint(theme);
			break;
		case 2:
			Intent intent2 = new Intent(activity.context, ThemeEditActivity.class);
			intent2.putExtra("themeID", theme.themeId);
			intent2.putExtra("type", 0);
			intent2.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			activity.startActivity(intent2);
			break;
		case 3:
			activity.showDeleteConfirm(theme);
			break;
		case 4:
			Intent intent4 = new Intent(activity.context, ExportThemeGuideActivity.class);
			intent4.putExtra("themeId", theme.themeId);
			// The export screen finds the theme by the "themeId" extra and offers the "themeName"
			// extra as the export's name.
			intent4.putExtra("themeName", theme.name);
			intent4.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			activity.startActivity(intent4);
			break;
		// Upgrading the theme that is in use needs a confirmation first; for any other theme the
		// upgrade hint is shown directly.
		case 5:
			String currentThemeId = ThemeManager.getCurrentThemeId();
			// A null current id counts as "0", so with no current theme a theme whose id is "0"
			// still gets the confirmation dialog. Ids are compared ignoring case.
			if(currentThemeId == null) currentThemeId = "0";
			if(currentThemeId.equalsIgnoreCase(theme.themeId)){
				// Confirming passes themeAction to InstallDialogListener, and cancelling goes to
				// EmptyDialogListener.
				new AlertDialog.Builder(activity.context)
				.setIcon(android.R.drawable.ic_dialog_alert).setTitle(
						R.string.soft_update_dialog_title)
				.setMessage(R.string.theme_upgrade_message).setPositiveButton(
						R.string.common_button_confirm,
						new InstallDialogListener(this, themeAction)).setNegativeButton(
						R.string.common_button_cancell, new EmptyDialogListener(this))
				.create().show();
			}else{
				activity.showUpgradeHint(themeAction);
			}
			break;
		}
	}
}
