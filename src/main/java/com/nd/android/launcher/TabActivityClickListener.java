/*
 * Click listener that opens Tab3Activity and then dismisses the launcher's menu popup.
 */
package com.nd.android.launcher;

import android.content.Intent;
import android.view.View;

import com.nd.android.pandahome2.PandaResources;
import com.nd.android.pandahome2.manage.Tab3Activity;

class TabActivityClickListener implements View.OnClickListener
{
	final Launcher launcher;
	
	TabActivityClickListener( Launcher launcher )
	{
		this.launcher = launcher;
	}
	
	public void onClick( View v )
	{
		Intent intent = new Intent().setClass(PandaResources.getContext(), Tab3Activity.class);
		launcher.startActivity( intent );
		// Dismissal happens after startActivity, and menuWindow must be non-null here because it
		// is used without a check.
		launcher.menuWindow.dismiss();
	}
}
