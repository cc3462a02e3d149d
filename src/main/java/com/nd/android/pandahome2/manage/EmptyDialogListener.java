/*
 * Dialog button handler whose click does nothing. It keeps a reference to a SetHomeButtonListener.
 */
package com.nd.android.pandahome2.manage;

import android.content.DialogInterface;

class EmptyDialogListener implements DialogInterface.OnClickListener {
	
	final SetHomeButtonListener owner;
	EmptyDialogListener(SetHomeButtonListener owner) {
		this.owner = owner;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
	}

}
