/*
 * Handles taps in the add-to-home menu. Each of the five handled positions raises the launcher's
 * addingToHome flag and opens the matching way to add an item, and the menu dialog is dismissed
 * afterwards in every case.
 */
package com.nd.android.launcher;

import android.app.Dialog;
import android.view.View;
import android.widget.AdapterView;

import com.nd.android.pandahome2.PandaLog;

class AddToHomeClickListener implements
		AdapterView.OnItemClickListener {
	private final Dialog dialog;
	final LauncherMenuDialog owner;

	AddToHomeClickListener(LauncherMenuDialog owner, Dialog dialog) {
		this.owner = owner;
		this.dialog = dialog;
	}

	@Override
	public void onItemClick(AdapterView parent, View view, int position,
			long id) {
		PandaLog.info("com.nd.android.pandahome2", "Add to home " + position);
		// Positions 0 to 4 open the app, shortcut, edit-mode, widget and folder routes, in that
		// order; any other position only logs and dismisses.
		switch (position) {
		case 0:
			owner.launcher.addingToHome = true;
			new AddAppsDialog(this.owner.launcher).createDialog().show();
			break;
		case 1:
			owner.launcher.addingToHome = true;
			new AddShortcutDialog(this.owner.launcher).createDialog().show();
			break;
		case 2:
			owner.launcher.addingToHome = true;
			owner.launcher.enterEditMode();
			break;
		case 3:
			owner.launcher.addingToHome = true;
			new AddWidgetMenuDialog(this.owner.launcher).createDialog().show();
			break;
		case 4:
			owner.launcher.addingToHome = true;
			new AddFolderDialog(this.owner.launcher).createDialog().show();
			break;
		}

		this.dialog.dismiss();
	}
}
