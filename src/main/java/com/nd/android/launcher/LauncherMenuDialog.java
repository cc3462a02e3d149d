package com.nd.android.launcher;

import android.app.Dialog;
import android.view.View;
import android.widget.GridView;

import com.nd.android.pandahomepro.R;

/**
 * The "add to home" dialog of the current screen: the groups of AddGroupAdapter (apps,
 * shortcuts, edit mode, widgets, folders), and buttons for all apps and the screen cut.
 */
class LauncherMenuDialog {
	final Launcher launcher;

	LauncherMenuDialog(Launcher launcher) {
		this.launcher = launcher;
	}

	Dialog createDialog() {
		Dialog dialog = new Dialog(launcher, R.style.MenuDialog);
		View view = launcher.getLayoutInflater().inflate(R.layout.launcher_menu_add, null, false);
		dialog.setContentView(view);
		dialog.setTitle(R.string.menu_add);
		GridView grid = (GridView) view.findViewById(R.id.add_group_grid);
		grid.setAdapter(new AddGroupAdapter(launcher));
		grid.setOnItemClickListener(new AddToHomeClickListener(this, dialog));
		view.findViewById(R.id.add_all_apps).setOnClickListener(new DismissDialogClickListener(this, dialog));
		view.findViewById(R.id.add_screen_cut).setOnClickListener(new StartCutClickListener(this, dialog));
		dialog.setCanceledOnTouchOutside(true);
		return dialog;
	}
}
