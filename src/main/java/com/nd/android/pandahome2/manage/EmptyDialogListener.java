package com.nd.android.pandahome2.manage;

import android.content.DialogInterface;

class EmptyDialogListener implements DialogInterface.OnClickListener {
	
	final SetHomeButtonListener owner;
	EmptyDialogListener(SetHomeButtonListener paramL1) {
		this.owner = paramL1;
	}
	
	/**
	 * Takes no action when clicked.
	 */
	@Override
	public void onClick(DialogInterface paramDialogInterface, int paramInt) {
	}

}
