/*
 * Marks the tapped tile's screen as home: the button's parent tile carries the entry whose index
 * in screenInfos is the screen index, and the preview scrolls there only when that index changes.
 */
package com.nd.android.launcher.multitouch;

import android.view.View;

import com.nd.android.launcher.ItemInfo;

class HomeButtonListener implements View.OnClickListener
{
	final PreviewEditController owner;

	HomeButtonListener(PreviewEditController owner)
	{
		this.owner = owner;
	}

	public void onClick(View view)
	{
		View v = (View) view.getParent();
		ItemInfo cellinfo = (ItemInfo) v.getTag();
		int currentScreenIndex = owner.screenInfos.indexOf(cellinfo);
		if (currentScreenIndex != owner.homeScreenIndex)
		{
			owner.homeScreenIndex = currentScreenIndex;
			owner.previewWorkspace.scrollToScreen(owner.homeScreenIndex);
		}
	}
}
