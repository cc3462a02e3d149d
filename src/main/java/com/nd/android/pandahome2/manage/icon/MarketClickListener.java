/*
 * Starts an activity for a fixed market search URI for icon packs, through the context of the
 * icon-pack activity.
 */
package com.nd.android.pandahome2.manage.icon;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.View.OnClickListener;

class MarketClickListener implements OnClickListener {
	final IconChooseThirdActivity activity;

	MarketClickListener(IconChooseThirdActivity activity) {
		this.activity = activity;
	}

	public void onClick(View v) {
		Uri uri = Uri
				.parse("http://market.android.com/search?q=icon pack SAMPLE STUDIO");
		Intent intent = new Intent();
		intent.setData(uri);
		// context is set in onCreate of IconChooseThirdActivity, before this listener is attached.
		activity.context.startActivity(intent);

	}
}
