/*
 * Dialog button listener tied to a widget item click listener; pressing a button does nothing
 * here.
 */
package com.nd.android.launcher;

import android.content.DialogInterface;

class NoOpDialogListener implements DialogInterface.OnClickListener {
	NoOpDialogListener(WidgetItemClickListener owner) {
		this.owner = owner;
	}

	public void onClick(DialogInterface dialog, int whichButton) {
	}

	final WidgetItemClickListener owner;
}
