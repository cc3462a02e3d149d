package com.nd.android.launcher;

import android.content.Intent;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * The tag of a live folder row: its views, the row's item id and intent, and the cursor columns
 * the row is read from. An item without an intent column is opened through the folder's base
 * intent and its id.
 */
class ItemTag {
	TextView nameView;
	TextView descriptionView;
	ImageView iconView;
	Intent intent;
	long itemId;
	boolean noIntent;

	int idColumn;
	int nameColumn;
	int descriptionColumn = -1;
	int intentColumn = -1;
	int iconBitmapColumn = -1;
	int iconResourceColumn = -1;
	int iconPackageColumn = -1;
}
