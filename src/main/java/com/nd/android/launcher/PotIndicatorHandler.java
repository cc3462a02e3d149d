/*
 * Handler that marks one of six indicator dots as selected. msg.what picks the dot from 1 to 6,
 * and each dot is found through the resource id name index_pot_1 to index_pot_6. Every other dot
 * is deselected, so a what outside 1..6 deselects all six.
 */
package com.nd.android.launcher;

import android.os.Handler;
import android.os.Message;
import android.widget.ImageView;

class PotIndicatorHandler extends Handler 
{
	final ReadmeActivity activity;

	PotIndicatorHandler(ReadmeActivity activity)
	{
		super();
		this.activity = activity;
	}
	@Override
	public void handleMessage(Message msg)
	{
		super.handleMessage(msg);
		for (int i = 1; i <= 6; i++) 
		{
			if (i == msg.what) 
			{
				ImageView img = (ImageView)activity.findViewById(activity.getResources().getIdentifier("index_pot_" + i, "id",
						activity.getPackageName()));
				img.setSelected(true);
			} else 
			{
				ImageView img = (ImageView)activity.findViewById(activity.getResources().getIdentifier("index_pot_" + i, "id",
						activity.getPackageName()));
				img.setSelected(false);
			}
		}
	}
}
