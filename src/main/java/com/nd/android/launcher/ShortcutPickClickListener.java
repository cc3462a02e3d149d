/*
 * Opens the system activity picker for choosing a shortcut, with the launcher's own entries added,
 * and dismisses the dialog once the picker has started.
 */
package com.nd.android.launcher;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.nd.android.launcher.dock.DockShortcutHelper;
import com.nd.android.pandahomepro.R;

import java.util.ArrayList;

class ShortcutPickClickListener implements View.OnClickListener {
	private final Dialog dialog;
	final AddShortcutDialog owner;

	ShortcutPickClickListener(AddShortcutDialog owner, Dialog dialog) {
		this.owner = owner;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View view) {
		Bundle extras = new Bundle();
		ArrayList<String> list = new ArrayList<String>();
		ArrayList<Intent.ShortcutIconResource> icons = new ArrayList<Intent.ShortcutIconResource>();
		// Fills the name list and the icon-resource list that the picker receives under the
		// standard shortcut name and icon extras.
		DockShortcutHelper.addShortcutNames(owner.launcher, list, icons);
		extras.putStringArrayList("android.intent.extra.shortcut.NAME",
				list);
		extras.putParcelableArrayList(
				"android.intent.extra.shortcut.ICON_RESOURCE", icons);
		Intent intent = new Intent("android.intent.action.PICK_ACTIVITY");
		intent.putExtra("android.intent.extra.INTENT", new Intent());
		// The picker's title comes from the title_select_shortcut string.
		intent.putExtra("android.intent.extra.TITLE", owner.launcher
				.getText(R.string.title_select_shortcut));
		intent.putExtras(extras);
		// The chosen item comes back to the launcher under REQUEST_PICK_SHORTCUT.
		owner.launcher.startActivityForResult(intent, Launcher.REQUEST_PICK_SHORTCUT);
		dialog.dismiss();
	}
}
