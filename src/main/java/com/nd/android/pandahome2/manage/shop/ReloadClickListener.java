package com.nd.android.pandahome2.manage.shop;

import android.content.DialogInterface;

class ReloadClickListener implements DialogInterface.OnClickListener {
	final ThemeDetailClickListener2 owner;

	ReloadClickListener(ThemeDetailClickListener2 outer) {
		owner = outer;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		owner.activity.removeCollection();
	}
}
