/*
 * Dialog button listener that finishes the owning pay activity for every button index it receives.
 */
package com.nd.android.util.payment.space;

import android.content.DialogInterface;

class QuitClickListener implements DialogInterface.OnClickListener {
	final LittlePayActivity activity;
	
	QuitClickListener(LittlePayActivity activity) {
		this.activity = activity;
	}
	
	public void onClick(DialogInterface dialog, int which) {
		activity.finish();
	}
}
