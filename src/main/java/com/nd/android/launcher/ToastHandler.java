/*
 * Shows a long toast for message 1, and handles every other code by placing a red TextView on the
 * launcher's workspace.
 */
package com.nd.android.launcher;

import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.widget.TextView;
import android.widget.Toast;

import com.nd.android.pandahomepro.R;

class ToastHandler extends Handler
{
	final Launcher launcher;
	
	ToastHandler(Launcher l) 
	{
		launcher = l;
	}

	@Override
	public void handleMessage(Message msg)
	{
		switch (msg.what)
		{
			case 1:
				String relStr = null;
				String[] strArray = (String[]) msg.obj;
				if (strArray != null)
				{
					// Needs an array of at least two strings: they fill {1} and {2}, and newlines
					// become ", ". A null obj shows nothing.
					relStr = launcher.getString(R.string.process_release_tip).replace("{1}", strArray[0])
							.replace("{2}", strArray[1]).replace("\n", ", ");
					Toast.makeText(launcher, relStr, Toast.LENGTH_LONG).show();
				}
				break;

			default:
				TextView textView = new TextView(launcher);
				textView.setText("text");
				textView.setBackgroundColor(Color.RED);
				launcher.workspace.placeViewOnScreen(textView, 0, 1, 1, 2, 2, false);
				break;
		}
	}
}
