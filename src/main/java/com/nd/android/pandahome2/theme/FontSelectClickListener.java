/*
 * Opens FontSelectActivity with the theme's current font and a short loading toast, unless
 * FontSelectActivity.isRunning is already set.
 */
package com.nd.android.pandahome2.theme;

import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import com.nd.android.pandahome2.manage.FontSelectActivity;

class FontSelectClickListener implements View.OnClickListener
{
	final FontSetActivity activity;
	FontSelectClickListener(FontSetActivity activity)
	{
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v)
	{
		if (!FontSelectActivity.isRunning) {
			final Intent intent = new Intent(activity.context, FontSelectActivity.class);
			intent.putExtra("font", activity.themeData.getTextFont());
			// The chosen font comes back to the activity's onActivityResult under request code
			// 300.
			activity.startActivityForResult(intent, 300);
			Toast.makeText( activity.context, "Loading...", 3000 ).show(); 
		}
	}
}
