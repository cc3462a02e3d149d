/*
 * Confirm-button handler that starts the import; the index captured at construction selects the
 * AppItem in DeskItemMover.homes.
 */
package com.nd.android.pandahome2.manage.advancedoptions;

import android.content.DialogInterface;

class ImportHomeClickListener implements DialogInterface.OnClickListener {

	ImportHomeClickListener(DeskItemMover mover, int index) {
		this.mover = mover;
		homeIndex = index;
	}

	final DeskItemMover mover;
	
	private final int homeIndex;

	@Override
	public void onClick(DialogInterface dialog, int which) {
        
        mover.startImport(homeIndex);
    }
}
