/*
 * Dialog click listener whose onClick does nothing; the launcher reference is only stored.
 */
package com.nd.android.launcher;

import android.content.DialogInterface;

class NoOpClickListener implements DialogInterface.OnClickListener
{
	final Launcher launcher;
	
	NoOpClickListener( Launcher launcher )
	{
		this.launcher = launcher;
	}
	
	public void onClick( DialogInterface dialog, int which )
	{
	}
}
