package com.nd.android.launcher;

import android.content.Intent;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * Row views and cursor columns of one live folder item, kept in the row's tag by FolderAdapter.
 * A column index of -1 means the cursor has no such column.
 */
public class ItemViewHolder {
	public ImageView iconView;
	public TextView nameView;
	public TextView descriptionView;
	public Intent intent;
	public boolean noIntent;
	public long itemId;

	public int idColumn;
	public int nameColumn;
	public int descriptionColumn = -1;
	public int intentColumn = -1;
	public int iconBitmapColumn = -1;
	public int iconResourceColumn = -1;
	public int iconPackageColumn = -1;
}
