/*
 * List adapter that shows one text row for each of the activity's screenCount screens. Each label
 * is the screen string plus a one-based number, with an enabled marker when that screen's
 * preferences say so.
 */
package com.nd.android.pandahome2.manage;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.nd.android.pandahomepro.R;

class ScreenListAdapter extends BaseAdapter {

	final SlideShowSettingActivity activity;
	ScreenListAdapter(SlideShowSettingActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public int getCount() {
		return this.activity.screenCount;
	}

	@Override
	public Object getItem(int position) {
		// No item objects exist, so callers get null and must work from the position.
		return null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Recycled rows are reused as TextViews; only new rows get the padding and the 20sp text
		// size.
		if (convertView == null) {
			convertView = new TextView(this.activity);
			convertView.setPadding(10, 20, 0, 20);
			((TextView) convertView).setTextSize(20.0f);
		}
		SharedPreferences pref = this.activity.getSharedPreferences("screen" + position, Context.MODE_PRIVATE);
		// For example, position 0 reads the preferences file screen0 and is labelled with the
		// screen string followed by 1.
		String label = "" + this.activity.getResources().getString(R.string.screen) + (position + 1);
		// The flag defaults to false, so a screen with no saved preferences gets no suffix.
		if (pref.getBoolean("enable", false)) {
			label = "" + label + "(" + this.activity.getResources().getString(R.string.enable) + ")";
		}
		((TextView) convertView).setTextColor(Color.parseColor("#41619E"));
		((TextView) convertView).setText(label);
		return convertView;
	}
}
