/*
 * Dialog click listener that dismisses its dialog whichever button was pressed, and does nothing
 * else.
 */
package com.nd.android.pandahome2.manage.advancedoptions;

import android.content.DialogInterface;

class DialogCloseListener implements DialogInterface.OnClickListener {
	final DeskItemMover owner;
	DialogCloseListener(DeskItemMover owner){
		this.owner = owner;
	}
	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
