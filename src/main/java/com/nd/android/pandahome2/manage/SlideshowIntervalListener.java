/*
 * Spinner listener for the automatic update interval, stored through NetworkUtil: position 0 turns
 * automatic updates off, positions 1 to 4 turn them on with that position as the interval.
 */
package com.nd.android.pandahome2.manage;

import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.nd.android.util.NetworkUtil;

class SlideshowIntervalListener implements AdapterView.OnItemSelectedListener{
	final SettingActivity activity;
	SlideshowIntervalListener(SettingActivity activity) {
		this.activity = activity;
	}
	public void onItemSelected(AdapterView parent, View v, int position, long id) {
		((TextView) v).setTextColor(0xffffffff);
		switch (position) {
		case 0:
			NetworkUtil.setAutoUpgrade(activity, false);
			activity.upgradeInterval = position;
			break;
		case 1:
		case 2:
		case 3:
		case 4:
			// Only a change from the stored upgradeInterval saves settings and posts a
			// BeautyUpgradeStarter after 5 seconds, so reselecting the current value does nothing.
			if(position!=activity.upgradeInterval){
				NetworkUtil.setAutoUpgrade(activity, true);
				NetworkUtil.setUpgradeInterval(activity,position+"");
				activity.handler.postDelayed(new BeautyUpgradeStarter(this), 5000);
			}
			activity.upgradeInterval = position;
			break;
		default:
			Log.e("com.nd.android.pandahome2", "if you see me ,there must be something wrong,the postion can't be "+position);
			break;
		}
	}
	public void onNothingSelected(AdapterView arg0) {
    	
    }
}
