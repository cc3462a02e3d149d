/*
 * Dialog button listener tied to a widget item click listener; a click leaves all state unchanged.
 */
package com.nd.android.launcher;

import android.content.DialogInterface;

class DismissDialogListener implements DialogInterface.OnClickListener {
	DismissDialogListener(WidgetItemClickListener owner) {
		this.owner = owner;
	}

	public void onClick(DialogInterface dialog, int whichButton) {
	}

	final WidgetItemClickListener owner;
}
