/*
 * Dismiss handler for the move prompt: any dismissal, confirmed or cancelled, sets the
 * move-desk-item tip flag in PandaSettings to false.
 */
package com.nd.android.pandahome2.manage.advancedoptions;

import android.content.DialogInterface;

import com.nd.android.pandahome2.PandaSettings;

class ResetScanFlagOnDismissListener implements DialogInterface.OnDismissListener {

	ResetScanFlagOnDismissListener(DeskItemMover mover) {
		this.mover = mover;
	}

	final DeskItemMover mover;

	@Override
	public void onDismiss(DialogInterface dialog) {
       
        PandaSettings.getInstance().setMoveDeskItemTip(false);
    }

}
