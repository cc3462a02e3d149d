/*
 * Dialog button handler that starts the helper's free download, whatever button index is passed.
 */
package com.nd.android.pandahome2.manage.shop;

import android.content.DialogInterface;

class SecondaryDialogClickListener implements DialogInterface.OnClickListener {
	final ThemeDownloadHelper helper;

	SecondaryDialogClickListener(ThemeDownloadHelper helper) {
		this.helper = helper;
	}
	
    @Override
    public void onClick(DialogInterface dialog, int which) {
		  helper.startFreeDownload();
	    }
}
