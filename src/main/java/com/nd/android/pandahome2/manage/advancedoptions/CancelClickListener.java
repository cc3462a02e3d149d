/*
 * A dialog button listener that starts the owning switcher's restore when clicked, whichever
 * button or dialog fired it.
 */
package com.nd.android.pandahome2.manage.advancedoptions;

import android.content.DialogInterface;

class CancelClickListener implements DialogInterface.OnClickListener
{
	CancelClickListener(DesktopLayoutSwitcher switcher)
	{
		this.owner = switcher;
	}

	final DesktopLayoutSwitcher owner;

	public void onClick(DialogInterface dialog, int which)
	{
		this.owner.startRestore();
	}
}
