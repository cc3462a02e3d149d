package com.nd.android.pandahome2.manage;

import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.RadioButton;

class RadioItemClickListener implements View.OnClickListener {
	
	final RadioListAdapter adapter;
	RadioItemClickListener(RadioListAdapter paramRadioListAdapter) {
		this.adapter = paramRadioListAdapter;
	}
	
	@Override
	public void onClick(View paramView) {
		// Rows without a tag keep the current frame index, but it is still saved.
		if (paramView.getTag() != null) {
			this.adapter.activity.selectedFrameIndex = ((Integer) paramView.getTag()).intValue();
			((RadioButton) paramView).setChecked(true);
		}
		this.adapter.activity.frameAdapter.notifyDataSetChanged();
		// Picking a frame turns off both the default frame and the theme frame, in preferences and
		// in the activity's fields.
		this.adapter.activity.skinCheckBox.setChecked(false);
		SharedPreferences.Editor localEditor = this.adapter.activity.getSharedPreferences("screen" + this.adapter.activity.screenIndex, 0).edit();
		localEditor.putInt("frame_index", this.adapter.activity.selectedFrameIndex);
		localEditor.putBoolean("frame_theme", false);
		localEditor.putString("selectedTheme", null);
		localEditor.commit();
		this.adapter.activity.selectedTheme = null;
		this.adapter.activity.frameTheme = false;
		// Sent after the commit and tells listeners which screen changed.
		Intent localIntent = new Intent("nd.pandahome.slideshow");
		localIntent.putExtra("screen", this.adapter.activity.screenIndex);
		this.adapter.activity.sendBroadcast(localIntent);
	}
}
