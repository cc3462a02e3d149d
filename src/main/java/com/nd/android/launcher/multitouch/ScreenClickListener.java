/*
 * Opens the tapped tile's screen: the index is read before hide(), which clears screenInfos, and
 * then the real workspace scrolls to it.
 */
package com.nd.android.launcher.multitouch;

import android.view.View;

import com.nd.android.launcher.ItemInfo;

class ScreenClickListener implements View.OnClickListener
{
	final PreviewEditController owner;

	ScreenClickListener(PreviewEditController owner)
	{
		this.owner = owner;
	}

	public void onClick(View view)
	{
		ItemInfo cellInfo = (ItemInfo) view.getTag();
		int screenIndex = this.owner.screenInfos.indexOf(cellInfo);
		this.owner.hide();
		this.owner.workspace.scrollToScreen(screenIndex);
		this.owner.workspace.setDragging(true);
	}
}
