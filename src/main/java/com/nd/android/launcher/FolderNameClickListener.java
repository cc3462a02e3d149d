/*
 * On click, opens the user-folder creation dialog with the folder_name string as its default name
 * and !drawerMode as its flag, then dismisses the add-folder dialog.
 */
package com.nd.android.launcher;

import android.app.Dialog;
import android.view.View;

import com.nd.android.pandahome2.folder.UserFolderHelper;
import com.nd.android.pandahomepro.R;

/**
 * 创建用户自定义的文件夹
 */
class FolderNameClickListener implements View.OnClickListener
{
	final AddFolderDialog owner;
	
	FolderNameClickListener(AddFolderDialog owner, Dialog d)
	{
		this.owner = owner;
		dialog = d;
	}

	@Override
	public void onClick(View arg0)
	{
		UserFolderHelper.showCreateDialog(!owner.launcher.drawerMode, 
				owner.launcher.getString(R.string.folder_name), owner.launcher);
		dialog.dismiss();
	}

	private final Dialog dialog;
}
