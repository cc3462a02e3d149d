/*
 * Handles taps on a downloaded row's buttons. The delete button opens the activity's delete
 * confirmation. The other button acts only for tasks in state 40001 or 40003 and opens a two-item
 * dialog, and DownloadedDialogListener handles the choice using the status read at tap time.
 */
package com.nd.android.softmgr.downloadmgr;

import android.app.AlertDialog;
import android.view.View;

import com.nd.android.pandahomepro.R;

/**
 * The buttons of a downloaded row: the operation button offers install (40001) or uninstall
 * (40003) and delete; the delete button asks to delete.
 */
class DownloadedItemClickListener implements View.OnClickListener {
	final DownloadedAdapter adapter;
	private final DownloadTask item;

	DownloadedItemClickListener(DownloadedAdapter adapter, int position) {
		this.adapter = adapter;
		// The task is taken from the list when the listener is built, so later list changes don't
		// alter which task it acts on.
		this.item = (DownloadTask) adapter.items.get(position);
	}

	public void onClick(View v) {
		DownloadedActivity activity = adapter.activity;
		if (v.getId() == R.id.tv_delete) {
			activity.confirmDelete(item);
			return;
		}
		int status = item.getProgress();
		if (status != 40001 && status != 40003) {
			return;
		}
		String operation = activity.getString(status == 40001 ? R.string.common_button_install : R.string.common_button_uninstall);
		String[] buttons = new String[] { operation, activity.getString(R.string.common_button_del) };
		new AlertDialog.Builder(activity.getParent() == null ? activity : activity.getParent()).setTitle(item.getName())
				.setItems(buttons, new DownloadedDialogListener(activity, status, item)).create().show();
	}
}
