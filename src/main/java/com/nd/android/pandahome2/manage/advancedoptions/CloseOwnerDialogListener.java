/*
 * Dialog button handler that dismisses the clicked dialog; the DesktopLayoutSwitcher given to the
 * constructor is only stored.
 */
package com.nd.android.pandahome2.manage.advancedoptions;

import android.content.DialogInterface;

class CloseOwnerDialogListener implements DialogInterface.OnClickListener{

	CloseOwnerDialogListener(DesktopLayoutSwitcher owner) {
		dialog = owner;
	}

	final DesktopLayoutSwitcher dialog;
	
	@Override
	public void onClick(DialogInterface arg0, int arg1) {
        
        arg0.dismiss();
    }
}
