/*
 * Click listener that asks the bound OtherSetActivity for its recover dialog and shows that dialog
 * on each click of the view.
 */
package com.nd.android.pandahome2.theme;

import android.app.Dialog;
import android.view.View;

/**
 * 显示恢复对话框的点击事件
 *
 */

class OtherSetButtonListener implements View.OnClickListener {

	
	final OtherSetActivity activity;
	
	OtherSetButtonListener(OtherSetActivity otherSetActivity){
		
		this.activity = otherSetActivity;
		
	}
	
	@Override
	public void onClick(View v) {
		
		Dialog dialog = activity.createRecoverDialog();
		dialog.show();
		
	}

}
