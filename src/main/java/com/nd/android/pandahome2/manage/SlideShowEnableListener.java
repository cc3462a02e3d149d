/*
 * Reacts to the slideshow enable switch by saving its state to the enable preference and enabling
 * or disabling the slideshow setting controls. While the activity sets the switch from code,
 * flagged by updatingUi, only the controls are updated. Loading a screen's settings therefore
 * neither rewrites preferences nor calls disableOtherScreens.
 */
package com.nd.android.pandahome2.manage;

import android.content.SharedPreferences;
import android.util.Log;
import android.widget.CompoundButton;
import android.widget.LinearLayout;

import com.nd.android.pandahomepro.R;

class SlideShowEnableListener implements CompoundButton.OnCheckedChangeListener {
	final SlideShowSettingActivity activity;
	private final SharedPreferences preferences;
	private final LinearLayout layout;

	SlideShowEnableListener(SlideShowSettingActivity activity,
			SharedPreferences preferences, LinearLayout layout) {
		this.activity = activity;
		this.preferences = preferences;
		this.layout = layout;
	}

	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		Log.i("enable check", new StringBuilder().append(isChecked).toString());
		if (!activity.updatingUi) {
			SharedPreferences.Editor editor = preferences.edit();
			editor.putBoolean("enable", isChecked);
			activity.settingsChanged = true;
			editor.commit();
			// Only turning the switch on calls disableOtherScreens; turning it off leaves other
			// screens as they are.
			if (isChecked) {
				activity.disableOtherScreens();
			}
		}
		// The controls follow the switch state on every change, and the extra layout is shown only
		// while the slideshow is off.
		if (isChecked) {
			activity.findViewById(R.id.slideshow_effect).setEnabled(true);
			activity.findViewById(R.id.picture_list_button).setEnabled(true);
			activity.findViewById(R.id.slideshow_style_button).setEnabled(true);
			activity.findViewById(R.id.slideshow_layout_button).setEnabled(
					true);
			activity.findViewById(R.id.slideshow_interval).setEnabled(true);
			layout.setVisibility(LinearLayout.GONE);
		} else {
			activity.findViewById(R.id.slideshow_effect).setEnabled(false);
			activity.findViewById(R.id.picture_list_button).setEnabled(false);
			activity.findViewById(R.id.slideshow_style_button).setEnabled(false);
			activity.findViewById(R.id.slideshow_layout_button).setEnabled(
					false);
			activity.findViewById(R.id.slideshow_interval).setEnabled(false);
			layout.setVisibility(LinearLayout.VISIBLE);
		}
	}
}
