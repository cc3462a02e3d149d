/*
 * Caches the image and title views looked up once in a theme row's container, together with a
 * reference to the owning activity.
 */
package com.nd.android.pandahome2.customskin;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.nd.android.pandahomepro.R;

class ThemeViewHolder {
	final CustomSkinAssembleMainActivity activity;

	ImageView image;
	TextView title;

	ThemeViewHolder(CustomSkinAssembleMainActivity activity, View container) {
		this.activity = activity;
		image = (ImageView) container.findViewById(R.id.imgTheme);
		title = (TextView) container.findViewById(R.id.theme_title);
	}
}
