package com.nd.android.pandahome2.pandabox.view.folder;

import android.content.ContentValues;

import com.nd.android.launcher.FolderInfo;

/**
 * Represents a category folder.
 *
 */
public class CategoryFolderInfo extends FolderInfo 
{
	/**
	 * Which category uri this folder is
	 */
	public int uri;

    public CategoryFolderInfo()
    {
        // 12000 is the item type that marks a category folder.
        itemType = 12000;
    }

	@Override
	public void writeToValues(ContentValues values)
	{
		super.writeToValues(values);
		
		// The category is stored in the "uri" column, after the base folder values.
		values.put("uri", uri);
	}
}
