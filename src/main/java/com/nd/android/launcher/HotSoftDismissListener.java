/*
 * Dialog button listener tied to a hot soft folder; a click leaves all state unchanged.
 */
package com.nd.android.launcher;

import android.content.DialogInterface;

class HotSoftDismissListener implements DialogInterface.OnClickListener {
	HotSoftDismissListener(HotSoftFolder folder) {
		this.folder = folder;
	}

	public void onClick(DialogInterface dialog, int which) {
	}

	final HotSoftFolder folder;
}
