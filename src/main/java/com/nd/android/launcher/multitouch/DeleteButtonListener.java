/*
 * Handles the delete button on a preview tile. It refuses with a toast when only one screen
 * remains. Otherwise it finds the tile's screen index and either removes an empty screen at once
 * or asks for confirmation first, leaving that removal to ConfirmDeleteListener.
 */
package com.nd.android.launcher.multitouch;

import android.app.AlertDialog;
import android.view.View;
import android.widget.Toast;

import com.nd.android.launcher.CellLayout;
import com.nd.android.launcher.ItemInfo;
import com.nd.android.pandahomepro.R;

class DeleteButtonListener implements View.OnClickListener
{
	final PreviewEditController owner;

	DeleteButtonListener(PreviewEditController owner)
	{
		this.owner = owner;
	}

	/**
	 * The last remaining screen can never be deleted.
	 */
	public void onClick(View view)
	{
		if (PreviewEditController.screenCount == 1)
		{
			Toast.makeText(this.owner.launcher,
					R.string.message_cannot_delete_desktop_screen, Toast.LENGTH_SHORT).show();

			return;
		}

		// The button's parent is the tile view, whose tag is the tile's ItemInfo; its position in
		// screenInfos doubles as the workspace screen index, so the check and the removal both use
		// it.
		View parent = (View) view.getParent();
		ItemInfo cellinfo = (ItemInfo) parent.getTag();
		int delScreenIndex = this.owner.screenInfos.indexOf(cellinfo);
		if (((CellLayout) this.owner.workspace.getChildAt(delScreenIndex))
				.getChildCount() > 0)
		{
			AlertDialog.Builder builder = new AlertDialog.Builder(
					this.owner.launcher);
			builder.setTitle(R.string.common_tip)
					.setMessage(R.string.preview_screen_confirm_delete)
					.setPositiveButton(
							R.string.common_button_confirm,
							new ConfirmDeleteListener(this, cellinfo,
									delScreenIndex))
					.setNegativeButton(R.string.common_button_cancell,
							new CancelDeleteListener(this)).create().show();
		} else
		{
			this.owner.removeScreen(cellinfo, delScreenIndex);
		}
	}
}
