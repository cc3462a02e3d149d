/*
 * On click, shows a progress dialog with the theme-loading text. It hands the dialog an
 * ApplyClickListener built around this listener.
 */
package com.nd.android.pandahome2.customskin;

import android.view.View;

import com.nd.android.pandahomepro.R;
import com.nd.android.util.ClickProgressDialog;

class ThemeLoadingClickListener implements View.OnClickListener {
	final CustomSkinAssembleMainActivity activity;

	ThemeLoadingClickListener(CustomSkinAssembleMainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		new ClickProgressDialog(activity.context, activity.context
				.getString(R.string.theme_loading), new ApplyClickListener(this));
	}
}
