/*
 * A dialog button listener that calls the owning switcher's showImportDone, whichever button was
 * pressed and ignoring the dialog passed in.
 */
package com.nd.android.pandahome2.manage.advancedoptions;

import android.content.DialogInterface;

class ConfirmClickListener implements DialogInterface.OnClickListener
{
	ConfirmClickListener(DesktopLayoutSwitcher switcher)
	{
		this.owner = switcher;
	}

	final DesktopLayoutSwitcher owner;

	@Override
	public void onClick(DialogInterface dialog, int which)
	{
		this.owner.showImportDone();
	}
}
