/*
 * Runnable that shows the recover-success tip as a toast, using the activity reached through the
 * apply listener's listener field.
 */
package com.nd.android.pandahome2.theme;

import android.widget.Toast;

import com.nd.android.pandahomepro.R;

class RecoverToastRunnable implements Runnable{
	final ApplyThemeClickListener host;

	RecoverToastRunnable( ApplyThemeClickListener h )
	{
		host = h;
	}
	
	public void run()
	{
		Toast.makeText(host.listener.activity, 
				R.string.recover_success_tip, 2000).show();
	}
}
