/*
 * Holds one row's child views so a recycled row skips findViewById.
 */
package com.nd.android.pandahome2.model;

import android.widget.ImageView;
import android.widget.TextView;

class ThemeViewHolder {
	TextView nameView;
	TextView dateView;
	ImageView imageView;
	ThemeData theme;
}
