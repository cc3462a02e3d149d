/*
 * Confirm-button handler for the move prompt; startHomeScan ignores the call while a scan is
 * already running.
 */
package com.nd.android.pandahome2.manage.advancedoptions;

import android.content.DialogInterface;

class ScanHomesClickListener implements DialogInterface.OnClickListener {

	ScanHomesClickListener(DeskItemMover mover) {
		this.mover = mover;
	}

	final DeskItemMover mover;

	@Override
	public void onClick(DialogInterface dialog, int which) {
        
        mover.startHomeScan();
    }
}
