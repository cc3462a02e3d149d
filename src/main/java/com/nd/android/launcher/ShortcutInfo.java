/*
 * Launcher item with an icon, uri, intent, optional icon resource and display mode, stored as item
 * type 3. writeToValues adds these columns after the ones the superclass writes.
 */
package com.nd.android.launcher;

import android.content.ContentValues;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;

public class ShortcutInfo extends FolderItemInfo
{
	public Drawable icon;
	public Uri uri;
	public Intent intent;
	public Intent.ShortcutIconResource iconResource;
	public int displayMode;
	
	/**
	 * 是否有图标
	 */
	boolean hasIcon;
	
	public ShortcutInfo()
    {
		itemType = 3;
	}
	
	@Override
	public void writeToValues(ContentValues values)
    {
		super.writeToValues(values);
		values.put("title", title.toString());
		// title and uri must be non-null. intent and iconResource are optional, and their columns
		// are left out when null.
		values.put("uri", this.uri.toString());
		if (intent != null)
		{
			values.put("intent", intent.toUri(0));
		}
		// iconType is written as 0 even when an icon resource is present.
		values.put("iconType", 0);
		values.put("displayMode", displayMode);
		if (iconResource != null)
		{
			values.put("iconPackage", iconResource.packageName);
			values.put("iconResource", iconResource.resourceName);
		}
	}
}
