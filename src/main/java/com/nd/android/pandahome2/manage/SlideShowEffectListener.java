/*
 * Stores the selected effect spinner position under the effect key in the given preferences and
 * marks the activity's settings as changed; clearing the selection changes nothing.
 */
package com.nd.android.pandahome2.manage;

import android.content.SharedPreferences;
import android.view.View;
import android.widget.AdapterView;

class SlideShowEffectListener implements AdapterView.OnItemSelectedListener {
	final SlideShowSettingActivity activity;
	private final SharedPreferences preferences;

	SlideShowEffectListener(SlideShowSettingActivity activity,
			SharedPreferences preferences) {
		this.activity = activity;
		this.preferences = preferences;
	}

	public void onItemSelected(AdapterView<?> parent, View v, int position,
			long id) {
		SharedPreferences.Editor ed = preferences.edit();
		ed.putInt("effect", position);
		activity.settingsChanged = true;
		// commit writes the preferences synchronously on the calling thread.
		ed.commit();
	}

	public void onNothingSelected(AdapterView<?> arg0) {
	}
}
