/*
 * Dialog click listener that opens a ClickProgressDialog with the theme-loading text, passing an
 * ApplyThemeClickListener built from this listener.
 */
package com.nd.android.pandahome2.theme;

import android.content.DialogInterface;

import com.nd.android.pandahomepro.R;
import com.nd.android.util.ClickProgressDialog;

/**
 * 加载主题的点击事件
 *
 */
class OtherSetLoadListener implements DialogInterface.OnClickListener {

	final OtherSetActivity activity;
	
	
	OtherSetLoadListener(OtherSetActivity otherSetActivity) {
		this.activity = otherSetActivity;
	}

	public void onClick(DialogInterface dialog, int which) {

		// A null themeId on the activity makes the click do nothing, so no progress dialog
		// appears.
		if(activity.themeId!=null){			//加载主题			
			new ClickProgressDialog(activity,
					activity.appContext.getString(R.string.theme_loading),new ApplyThemeClickListener(this));			
		}
	}

}
