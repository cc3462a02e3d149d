/*
 * Frame picker click handler. It records the tapped frame index, turns off the frame theme and
 * selected theme, saves this in the per-screen preferences, and broadcasts the screen index on the
 * slideshow action.
 */
package com.nd.android.pandahome2.manage;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.RadioButton;

class RadioItemClickListener implements View.OnClickListener {
	
	final RadioListAdapter adapter;
	RadioItemClickListener(RadioListAdapter adapter) {
		this.adapter = adapter;
	}
	
	@Override
	public void onClick(View view) {
		// A view without a tag keeps the previously selected index, but everything below still
		// runs and saves that index.
		if (view.getTag() != null) {
			this.adapter.activity.selectedFrameIndex = ((Integer) view.getTag()).intValue();
			((RadioButton) view).setChecked(true);
		}
		this.adapter.activity.frameAdapter.notifyDataSetChanged();
		this.adapter.activity.skinCheckBox.setChecked(false);
		// Preferences are stored per screen; for example, screen 2 uses the file named screen2.
		SharedPreferences.Editor editor = this.adapter.activity.getSharedPreferences("screen" + this.adapter.activity.screenIndex, Context.MODE_PRIVATE).edit();
		editor.putInt("frame_index", this.adapter.activity.selectedFrameIndex);
		editor.putBoolean("frame_theme", false);
		editor.putString("selectedTheme", null);
		// commit writes synchronously, so the preferences are saved before the broadcast goes out.
		editor.commit();
		this.adapter.activity.selectedTheme = null;
		this.adapter.activity.frameTheme = false;
		Intent intent = new Intent("nd.pandahome.slideshow");
		intent.putExtra("screen", this.adapter.activity.screenIndex);
		this.adapter.activity.sendBroadcast(intent);
	}
}
