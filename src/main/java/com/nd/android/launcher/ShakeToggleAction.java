/*
 * Toggles the shake setting stored in the sensor DisplayConfig's color field. A value of 20000
 * becomes 0xFFFFFFFF with the shake_close toast, and any other value becomes 20000 with
 * shake_open. The config is then saved and the toggle's launcher is refreshed, or an error is
 * logged when it has none.
 */
package com.nd.android.launcher;

import android.content.Context;
import android.util.Log;
import android.widget.Toast;

import com.nd.android.pandahome2.model.DisplayConfig;
import com.nd.android.pandahome2.theme.ThemeManager;
import com.nd.android.pandahome2.widget.action.ActionCallback;
import com.nd.android.pandahomepro.R;

class ShakeToggleAction implements ActionCallback
{

	final Toggle toggle;
	private Context context;

	public ShakeToggleAction(Toggle toggle, Context context)
	{
		this.toggle = toggle;
		this.context = context;
	}

	@Override
	public void trigger()
	{
		DisplayConfig sensorConfig = ThemeManager.getSensorConfig(context);
		// Only exactly 20000 counts as open here; 0xFFFFFFFF or any other value switches to 20000.
		if (sensorConfig.color == 20000)
		{
			sensorConfig.color = 0xFFFFFFFF;
			Toast.makeText(context, R.string.shake_close, Toast.LENGTH_SHORT)
					.show();
		}
		else
		{
			sensorConfig.color = 20000;
			Toast.makeText(context, R.string.shake_open, Toast.LENGTH_SHORT)
					.show();
		}

		ThemeManager.saveSensorConfig(context);

		if (toggle.launcher == null)
		{
			Log.e("com.nd.android.pandahome2",
					"Launcher is null on the Toggle!!!");
		}
		else
		{
			toggle.launcher.refresh();
		}
	}
}
