/*
 * An AppInfo with a second title and summary, item type 1013.
 */
package com.nd.android.pandahome2.h;

import com.nd.android.launcher.AppInfo;

public class ItemInfo extends AppInfo{
	
	public String title2;
	public String summary;
	
	public ItemInfo()
	{
		this.itemType = 1013;
	}
}
