/*
 * Click listener that runs the launcher's alternate blur preparation and then starts the
 * TranslucentBlur activity in a new task.
 */
package com.nd.android.launcher;

import android.content.Intent;
import android.view.View;

import com.nd.android.pandahome2.PandaResources;

class OpenBlurAltClickListener implements View.OnClickListener
{
	final Launcher launcher;
	
	OpenBlurAltClickListener( Launcher launcher )
	{
		this.launcher = launcher;
	}

	public void onClick( View v )
	{
		// Preparation runs before the activity starts, so whatever it sets up is ready when
		// TranslucentBlur opens.
		launcher.prepareAltBlur();
		Intent intent = new Intent(PandaResources.getContext(), TranslucentBlur.class);
		intent.setFlags( Intent.FLAG_ACTIVITY_NEW_TASK );
		launcher.startActivity( intent );
	}
}
