package com.nd.android.launcher;

import android.app.Dialog;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.nd.android.pandahomepro.R;

/**
 * "Add to home" item 4: the live folders (latest installed, often used), a new user folder, a
 * folder of chosen apps, and a button to name a new folder and pick its apps.
 */
class AddFolderDialog {
	final Launcher launcher;

	AddFolderDialog(Launcher launcher) {
		this.launcher = launcher;
	}

	Dialog createDialog() {
		Dialog dialog = new Dialog(launcher, R.style.MenuDialog);
		View view = launcher.getLayoutInflater().inflate(R.layout.launcher_menu_add_folder, null, false);
		dialog.setContentView(view);
		dialog.setTitle(R.string.group_live_folders);
		ArrayAdapter<FolderMenuItem> adapter = new ArrayAdapter<FolderMenuItem>(launcher,
				android.R.layout.simple_list_item_1);
		adapter.add(new FolderMenuItem(0, launcher.getText(R.string.latest_install_folder_name)));
		adapter.add(new FolderMenuItem(1, launcher.getText(R.string.often_used_folder_name)));
		adapter.add(new FolderMenuItem(2, launcher.getText(R.string.folder_name)));
		adapter.add(new FolderMenuItem(3, launcher.getText(R.string.folder_of_apps)));
		ListView list = (ListView) view.findViewById(R.id.folder_type_list);
		list.setAdapter(adapter);
		list.setOnItemClickListener(new AddItemClickListener(this, launcher, dialog));
		view.findViewById(R.id.folder_create).setOnClickListener(new FolderNameClickListener(this, dialog));
		dialog.setCanceledOnTouchOutside(true);
		return dialog;
	}
}
