/*
 * Click listener that dismisses the Dialog given to its constructor, whichever view was clicked.
 */
package com.nd.android.launcher;

import android.app.Dialog;
import android.view.View;

class DialogDismissListener implements View.OnClickListener
{
	final AddAppsDialog owner;
	private final Dialog dialog;
	
	DialogDismissListener(AddAppsDialog owner, Dialog dialog)
    {
		this.owner = owner;
		this.dialog = dialog;
	}
	
	@Override
	public void onClick(View v)
    {
		dialog.dismiss();
	}
}
