package com.nd.android.pandahome2.manage;

import android.content.SharedPreferences;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.nd.android.pandahomepro.R;

/**
 * Shows one text row per screen. The row count comes straight from the activity's screenCount.
 */
class ScreenListAdapter extends BaseAdapter {

	final SlideShowSettingActivity activity;
	ScreenListAdapter(SlideShowSettingActivity paramSlideShowSettingActivity) {
		this.activity = paramSlideShowSettingActivity;
	}
	
	@Override
	public int getCount() {
		return this.activity.screenCount;
	}

	@Override
	public Object getItem(int paramInt) {
		// There are no backing item objects. Each row is built from its position and the
		// preferences.
		return null;
	}

	@Override
	public long getItemId(int paramInt) {
		return paramInt;
	}

	@Override
	public View getView(int paramInt, View paramView, ViewGroup paramViewGroup) {
		if (paramView == null) {
			paramView = new TextView(this.activity);
			paramView.setPadding(10, 20, 0, 20);
			((TextView) paramView).setTextSize(20.0f);
		}
		// Each screen has its own preferences file, named "screen" plus the zero-based index, e.g.
		// "screen0".
		SharedPreferences str1 = this.activity.getSharedPreferences("screen" + paramInt, 0);
		// Labels count from one, so position 0 is shown as screen 1.
		String str2 = "" + this.activity.getResources().getString(R.string.screen) + (paramInt + 1);
		// A missing "enable" key counts as disabled.
		if (str1.getBoolean("enable", false)) {
			str2 = "" + str2 + "(" + this.activity.getResources().getString(R.string.enable) + ")";
		}
		((TextView) paramView).setTextColor(Color.parseColor("#41619E"));
		((TextView) paramView).setText(str2);
		return paramView;
	}
}
