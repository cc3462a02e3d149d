/*
 * Starts the screen that builds the chosen kind of shortcut and closes the dialog. The result
 * comes back to the launcher as REQUEST_CREATE_SHORTCUT.
 */
package com.nd.android.launcher;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.nd.android.pandahome2.shortcut.BookmarkShortcutActivity;
import com.nd.android.pandahome2.shortcut.ContactShortcutActivity;
import com.nd.android.pandahome2.shortcut.SettingsShortcutActivity;

class ShortcutTypeClickListener implements AdapterView.OnItemClickListener {
	private final Dialog dialog;
	final AddShortcutDialog owner;

	ShortcutTypeClickListener(AddShortcutDialog owner, Dialog dialog) {
		this.owner = owner;
		this.dialog = dialog;
	}

	@Override
	public void onItemClick(AdapterView parent, View view, int position, long id) {
		// The item comes from the list's adapter, so that adapter must hold a ShortcutItem at
		// every position.
		ShortcutItem item = (ShortcutItem) parent
				.getAdapter().getItem(position);
		// Types 4, 5 and 6 all open the contact shortcut screen and differ only in the
		// shortcutType extra: dial, message or contact.
		if (item.type == 4) {
			Intent intent = new Intent();
			intent.setClass(owner.launcher, ContactShortcutActivity.class);
			intent.putExtra("shortcutType", "dial");
			owner.launcher.startActivityForResult(intent, Launcher.REQUEST_CREATE_SHORTCUT);
		} else if (item.type == 5) {
			Intent intent = new Intent();
			intent.setClass(owner.launcher, ContactShortcutActivity.class);
			intent.putExtra("shortcutType", "message");
			owner.launcher.startActivityForResult(intent, Launcher.REQUEST_CREATE_SHORTCUT);
		} else if (item.type == 6) {
			Intent intent = new Intent();
			intent.setClass(owner.launcher, ContactShortcutActivity.class);
			intent.putExtra("shortcutType", "contact");
			owner.launcher.startActivityForResult(intent, Launcher.REQUEST_CREATE_SHORTCUT);
		} else if (item.type == 7) {
			Intent intent = new Intent();
			intent.setClass(owner.launcher, BookmarkShortcutActivity.class);
			owner.launcher.startActivityForResult(intent, Launcher.REQUEST_CREATE_SHORTCUT);
		} else if (item.type == 8) {
			Intent intent = new Intent();
			intent.setClass(owner.launcher, SettingsShortcutActivity.class);
			owner.launcher.startActivityForResult(intent, Launcher.REQUEST_CREATE_SHORTCUT);
		} 
		// Any other type starts nothing, but the dialog is still dismissed.
		this.dialog.dismiss();
	}
}
