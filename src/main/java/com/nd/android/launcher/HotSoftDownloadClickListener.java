/*
 * Opens a recommended app's download address in whatever handles a view intent, started through
 * the hot-apps folder's launcher when the user clicks the dialog button.
 */
package com.nd.android.launcher;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import com.nd.android.pandahome2.hotsoft.HotSoftInfo;

class HotSoftDownloadClickListener implements DialogInterface.OnClickListener {
	private final HotSoftInfo item;

	HotSoftDownloadClickListener(HotSoftFolder folder, HotSoftInfo item) {
		this.folder = folder;
		this.item = item;
	}

	/**
	 * Opens the item's download URL. Nothing happens when the folder has no activity.
	 */
	public void onClick(DialogInterface dialog, int which) {
		Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(item
				.getDownloadUrl()));
		if (folder.launcher != null)
			folder.launcher.startActivity(intent);
	}

	/**
	 * The folder's launcher is read at click time rather than at construction, so the click uses
	 * whatever activity the folder holds then.
	 */
	final HotSoftFolder folder;
}
