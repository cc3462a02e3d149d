/*
 * Holds one list row's name, check and icon views together with the owning activity.
 */
package com.nd.android.pandahome2.appencrypt.activity;

import android.widget.ImageView;
import android.widget.TextView;

final class AppViewHolder {

	TextView nameView;
	ImageView checkView;
	ImageView icon;

	final AppEncryptAppListActivity activity;

	AppViewHolder(AppEncryptAppListActivity activity) {
		this.activity = activity;
	}
};
