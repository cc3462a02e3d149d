/*
 * Positive button of the delete-confirmation dialog: it removes the screen through the controller,
 * using the tile entry and screen index captured when DeleteButtonListener built the dialog.
 */
package com.nd.android.launcher.multitouch;

import android.content.DialogInterface;

import com.nd.android.launcher.ItemInfo;

class ConfirmDeleteListener implements DialogInterface.OnClickListener
{
	final DeleteButtonListener owner;
	private final ItemInfo cellInfo;
	private final int screenIndex;

	ConfirmDeleteListener(DeleteButtonListener owner, ItemInfo cellInfo,
			int screenIndex)
	{
		this.owner = owner;
		this.cellInfo = cellInfo;
		this.screenIndex = screenIndex;
	}

	public void onClick(DialogInterface d, int arg1)
	{
		this.owner.owner.removeScreen(this.cellInfo, this.screenIndex);
	}
}
