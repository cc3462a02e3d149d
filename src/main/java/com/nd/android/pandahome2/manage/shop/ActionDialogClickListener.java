/*
 * Dialog button handler that starts the helper's paid download whichever button was pressed, since
 * `which` is ignored.
 */
package com.nd.android.pandahome2.manage.shop;

import android.content.DialogInterface;

class ActionDialogClickListener implements DialogInterface.OnClickListener{
	final ThemeDownloadHelper helper;

	ActionDialogClickListener(ThemeDownloadHelper helper){
		this.helper = helper;
	}
	
    @Override
    public void onClick(DialogInterface dialog, int which) {
		   helper.startDownload();
	    }
}
