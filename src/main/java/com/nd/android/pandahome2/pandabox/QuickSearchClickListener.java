/*
 * Handles the drawer's quick-search button. While PandaBoxDrawer.persistTaskCount is nonzero, it
 * shows a toast and stops. Otherwise it clears the launcher's closeBoxOnLeave flag and starts
 * AppSearchActivity in a new task.
 */
package com.nd.android.pandahome2.pandabox;

import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import com.nd.android.pandahome2.pandabox.activity.AppSearchActivity;
import com.nd.android.pandahomepro.R;

class QuickSearchClickListener implements View.OnClickListener {
	final PandaBoxDrawer owner;
	
	QuickSearchClickListener (PandaBoxDrawer pandaboxdrawer) {
		owner = pandaboxdrawer;
	}

	@Override
	public void onClick(View view) {
		if(PandaBoxDrawer.persistTaskCount != 0){
			Toast.makeText(owner.context, R.string.appinfo_persis_not_complete, Toast.LENGTH_SHORT).show();
			return;
		}
		Intent i = new Intent(owner.context, AppSearchActivity.class);
		i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		owner.launcher.closeBoxOnLeave = false;
		owner.context.startActivity(i);
	}

}
