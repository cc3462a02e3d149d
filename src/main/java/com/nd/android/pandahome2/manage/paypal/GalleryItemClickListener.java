package com.nd.android.pandahome2.manage.paypal;

import android.view.View;
import android.widget.AdapterView;

/**
 * A tap on the theme's preview starts its payment.
 */
class GalleryItemClickListener implements AdapterView.OnItemClickListener {
	final ThemePaypalActivity activity;

	GalleryItemClickListener(ThemePaypalActivity activity) {
		this.activity = activity;
	}

	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		activity.startPayment();
	}
}
