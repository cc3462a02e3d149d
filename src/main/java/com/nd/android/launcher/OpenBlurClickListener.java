/*
 * Click listener that calls the launcher's prepareBlur and then starts TranslucentBlur in a new
 * task; it differs from OpenBlurAltClickListener only in the preparation call.
 */
package com.nd.android.launcher;

import android.content.Intent;
import android.view.View;

import com.nd.android.pandahome2.PandaResources;

class OpenBlurClickListener implements View.OnClickListener
{
	final Launcher launcher;
	
	OpenBlurClickListener( Launcher launcher )
	{
		this.launcher = launcher;
	}
	
	public void onClick( View v )
	{
		// Runs first, so the preparation finishes before the activity launches.
		launcher.prepareBlur();
		Intent intent = new Intent(PandaResources.getContext(), TranslucentBlur.class);
		intent.setFlags( Intent.FLAG_ACTIVITY_NEW_TASK );
		launcher.startActivity( intent );
	}
}
