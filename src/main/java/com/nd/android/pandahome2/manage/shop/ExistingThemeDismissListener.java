/*
 * Dialog button listener that holds its ExistingThemeDialogTask owner; the button it is attached
 * to closes the dialog.
 */
package com.nd.android.pandahome2.manage.shop;

import android.content.DialogInterface;

class ExistingThemeDismissListener implements DialogInterface.OnClickListener {
	final ExistingThemeDialogTask owner;
	
	ExistingThemeDismissListener(ExistingThemeDialogTask owner) {
		super();
		this.owner = owner;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// Only dismisses; the button index is ignored.
		dialog.dismiss();
	}
}
