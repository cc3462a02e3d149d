/*
 * Click listener that starts the theme shop screen through the owning activity's context field,
 * using an explicit intent.
 */
package com.nd.android.pandahome2.customskin;

import android.content.Intent;
import android.view.View;

import com.nd.android.pandahome2.manage.shop.ThemeShopMainActivity;

class ThemeShopClickListener implements View.OnClickListener {
	final CustomSkinMainActivity activity;

	ThemeShopClickListener(CustomSkinMainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent(activity.context,
				ThemeShopMainActivity.class);
		activity.context.startActivity(intent);
	}
}
