/*
 * Negative-button handler for the category delete dialog; a click does nothing beyond the dialog's
 * own default dismissal.
 */
package com.nd.android.pandahome2.pandabox.view;

import android.content.DialogInterface;

class CancelClickListener implements DialogInterface.OnClickListener
{
	final CategoryMenuItemClickListener owner;

    CancelClickListener(CategoryMenuItemClickListener owner)
    {
        this.owner = owner;
    }

	@Override
	public void onClick(DialogInterface dialog, int which) {}
}
