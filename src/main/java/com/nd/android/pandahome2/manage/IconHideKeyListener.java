/*
 * Key listener for a dialog that consumes the search and back keys, returning true so the dialog
 * does not handle them, and passes all other keys on.
 */
package com.nd.android.pandahome2.manage;

import android.content.DialogInterface;
import android.view.KeyEvent;

class IconHideKeyListener implements DialogInterface.OnKeyListener {
	final IconHideActivity activity;
	IconHideKeyListener(IconHideActivity activity) {
		this.activity = activity;
	}
	public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
		if (event.getKeyCode() == KeyEvent.KEYCODE_SEARCH) {
			return true;
		} else if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
			return true;
		} else {
			return false;
		}
	}
}
