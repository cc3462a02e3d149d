/*
 * Dialog button listener that does nothing, so a click only lets the dialog close.
 */
package com.nd.android.pandahome2.versionupdate;

import android.content.DialogInterface;

class NoOpDialogClickListener implements DialogInterface.OnClickListener {
	
	NoOpDialogClickListener(){
		super();
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
	}

}
