/*
 * Dialog button handler that calls removeCollection on the owning listener's activity, ignoring
 * the dialog and button clicked.
 */
package com.nd.android.pandahome2.manage.shop;

import android.content.DialogInterface;

class ReloadClickListener implements DialogInterface.OnClickListener {
	final ThemeDetailButtonListener owner;

	ReloadClickListener(ThemeDetailButtonListener outer) {
		owner = outer;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		owner.activity.removeCollection();
	}
}
