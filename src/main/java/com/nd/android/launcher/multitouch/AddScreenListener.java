/*
 * Turns a tap on the add tile into a new workspace screen and a preview tile for it.
 */
package com.nd.android.launcher.multitouch;

import android.view.View;

import com.nd.android.launcher.ItemInfo;

class AddScreenListener implements View.OnClickListener
{
	final PreviewEditController owner;

	AddScreenListener(PreviewEditController owner)
	{
		this.owner = owner;
	}

	public void onClick(View view)
	{
		this.owner.workspace.addScreen(PreviewEditController.screenCount);

		ItemInfo cellInfo = (ItemInfo) view.getTag();
		this.owner.helper.removeItem(cellInfo, false);
		this.owner.screenInfos.remove(cellInfo);

		this.owner.addScreenView();
		// Incremented only after addScreenView, which uses the old count to place the new tile in
		// the add tile's cell; below nine screens a fresh add tile takes the next cell.
		PreviewEditController.screenCount += 1;
		if (PreviewEditController.screenCount < 9)
			this.owner.addAddScreenButton();
	}
}
