/*
 * Click listener that opens the all-apps view through the owning menu dialog's launcher, then
 * dismisses the given dialog.
 */
package com.nd.android.launcher;

import android.app.Dialog;
import android.view.View;

class DismissDialogClickListener implements View.OnClickListener
{
	final LauncherMenuDialog owner;
	
	private final Dialog dialog;
	
	DismissDialogClickListener( LauncherMenuDialog owner, Dialog dialog )
	{
		this.owner = owner;
		this.dialog = dialog;
	}
	
	public void onClick( View v )
	{
		owner.launcher.showAllApps();
		this.dialog.dismiss();
	}
}
