/*
 * Builds a new shortcut dialog on each call. It inflates the menu layout into a MenuDialog and
 * fills its list from ShortcutListAdapter. List clicks and the pick button go to listeners that
 * hold this object and the dialog.
 */
package com.nd.android.launcher;

import android.app.Dialog;
import android.view.View;
import android.widget.ListView;

import com.nd.android.pandahomepro.R;

/**
 * "Add to home" item 1: the shortcut kinds (contact, bookmark, settings ...), and a button for the
 * system's activity picker.
 */
class AddShortcutDialog {
	final Launcher launcher;

	AddShortcutDialog(Launcher launcher) {
		this.launcher = launcher;
	}

	Dialog createDialog() {
		Dialog dialog = new Dialog(launcher, R.style.MenuDialog);
		View view = launcher.getLayoutInflater().inflate(R.layout.launcher_menu_add_shortcut, null, false);
		dialog.setContentView(view);
		dialog.setTitle(R.string.group_shortcuts);
		ListView list = (ListView) view.findViewById(R.id.shortcut_list);
		list.setAdapter(new ShortcutListAdapter(launcher));
		list.setOnItemClickListener(new ShortcutTypeClickListener(this, dialog));
		view.findViewById(R.id.shortcut_pick).setOnClickListener(new ShortcutPickClickListener(this, dialog));
		// A touch outside the window cancels the dialog.
		dialog.setCanceledOnTouchOutside(true);
		return dialog;
	}
}
