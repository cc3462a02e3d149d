/*
 * Dialog click listener bound to an OtherSetActivity; its click handler performs no action on the
 * activity or the dialog.
 */
package com.nd.android.pandahome2.theme;

import android.content.DialogInterface;

/**
 * 取消主题事件监听
 *
 */
class OtherSetCancelListener implements DialogInterface.OnClickListener {

	final OtherSetActivity activity;
	
	OtherSetCancelListener(OtherSetActivity otherSetActivity){
		
		this.activity = otherSetActivity;
		
	}
	
	public void onClick(DialogInterface dialog, int which) {

		
	}

}
