/*
 * Folder item whose icon is named by package and resource. Its type is 1014, set in the
 * constructor and written again on save.
 */
package com.nd.android.launcher;

import android.content.ContentValues;
import android.graphics.drawable.Drawable;

public class ShortcutIconInfo extends FolderItemInfo {
    
	public Drawable icon;
    
    public String iconPackage;
    
    public String iconResource;

    public ShortcutIconInfo() {
        itemType = 1014;
    }

    @Override
    public void writeToValues(ContentValues values) {
        // Parent fields go in first; then title, a fixed iconType of 0, the icon package and
        // resource, and itemType 1014 are added.
        super.writeToValues(values);
        // A null title throws here.
        values.put("title", title.toString());
        values.put("iconType", Integer.valueOf(0));
        values.put("iconPackage", iconPackage);
        values.put("itemType", Integer.valueOf(1014));
        values.put("iconResource", iconResource);
    }
}
