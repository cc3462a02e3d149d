/*
 * Negative button of the delete-screen confirmation dialog; it only closes the dialog and leaves
 * the screen and the preview unchanged.
 */
package com.nd.android.launcher.multitouch;

import android.content.DialogInterface;

class CancelDeleteListener implements DialogInterface.OnClickListener
{
	final DeleteButtonListener owner;

	CancelDeleteListener(DeleteButtonListener owner)
	{
		this.owner = owner;
	}

	public void onClick(DialogInterface dialog, int which)
	{
		dialog.dismiss();
	}
}
