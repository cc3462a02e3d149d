/*
 * Dialog click handler that, whichever button is pressed, empties the linked button's shortcut and
 * stores the same empty values under its index.
 */
package com.nd.android.launcher.stylehandleview.quickshortcut;

import android.content.DialogInterface;

class ActionButtonDialogListener implements DialogInterface.OnClickListener {
	
	final ActionTextImageButton button;
	ActionButtonDialogListener(ActionTextImageButton button) {
		this.button = button;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		button.setShortcut("","","",0);
		QuickShortcutStore.getInstance().saveShortcut(button.index, "", "", "", 0);
	}

}
