/*
 * Closes the big-image activity when the clicked view has the common_back id, and ignores clicks
 * on any other view.
 */
package com.nd.android.pandahome2.manage.shop;

import android.view.View;

import com.nd.android.pandahomepro.R;

class BigImageBackClickListener implements View.OnClickListener {
	final ThemeShopShowBigImageActivity activity;

	BigImageBackClickListener(
			final ThemeShopShowBigImageActivity activity) {
		this.activity = activity;
	}

	public void onClick(final View v) {
		switch (v.getId()) {
		case R.id.common_back:
			activity.finish();
			break;
		}

	}
}
