/*
 * Dialog click listener that opens the link's url with an ACTION_VIEW intent, whichever button was
 * chosen.
 */
package com.nd.android.launcher;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import com.nd.android.pandahome2.model.LinkInfo;

class OpenUrlClickListener implements DialogInterface.OnClickListener
{
	final Launcher launcher;
	
	private final LinkInfo info;
	
	OpenUrlClickListener( Launcher launcher, final LinkInfo info )
	{
		this.launcher = launcher;
		this.info = info;
	}
	
	public void onClick( DialogInterface dialog, int which )
	{
		// Uri.parse does not validate the url; if no activity handles it, startActivity throws
		// ActivityNotFoundException.
		Intent intent = new Intent( Intent.ACTION_VIEW, Uri.parse( info.url ));
		this.launcher.startActivity( intent );
	}
}
