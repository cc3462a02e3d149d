/*
 * Click listener that opens the local theme screen. It builds an explicit intent from the owning
 * activity's context field and starts it through that activity.
 */
package com.nd.android.pandahome2.customskin;

import android.content.Intent;
import android.view.View;

import com.nd.android.pandahome2.manage.shop.ThemeShopLocalThemeActivity;

class LocalThemeClickListener implements View.OnClickListener {
	final CustomSkinMainActivity activity;

	LocalThemeClickListener(CustomSkinMainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		Intent localThemeIntent = new Intent();
		localThemeIntent.setClass(activity.context,
				ThemeShopLocalThemeActivity.class);
		activity.startActivity(localThemeIntent);
	}
}
