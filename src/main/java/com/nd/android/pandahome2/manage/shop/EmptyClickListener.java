/*
 * Dialog click listener that performs no action; the activity it stores is never read here.
 */
package com.nd.android.pandahome2.manage.shop;

import android.content.DialogInterface;

class EmptyClickListener implements DialogInterface.OnClickListener {
	final ThemeShopDownloadActivity activity;

	EmptyClickListener(final ThemeShopDownloadActivity activity) {
		this.activity = activity;
	}

	public void onClick(DialogInterface dialog, int id) {
	}
}
