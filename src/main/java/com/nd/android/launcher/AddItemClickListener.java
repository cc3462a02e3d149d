/*
 * Handles a tap on the add-folder menu list by reading the FolderMenuItem at the tapped position
 * and acting on its type: types 0 and 1 build a live-folder intent and add it at the launcher's
 * addCellInfo, type 2 adds a user folder, and type 3 shows the app-select dialog. Each branch
 * passes !drawerMode as its flag. The dialog is dismissed after every tap, including one with any
 * other type, which does nothing else.
 */
package com.nd.android.launcher;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.nd.android.pandahome2.livefolder.LatestInstallHelper;
import com.nd.android.pandahome2.livefolder.OftenUsedHelper;
import com.nd.android.pandahome2.pandabox.view.folder.AppSelectDialogBuilder;

class AddItemClickListener implements AdapterView.OnItemClickListener
{
	final AddFolderDialog owner;
	
	AddItemClickListener(AddFolderDialog owner, Context c, Dialog dlg)
	{
		this.owner = owner;
		context = c;
		dialog = dlg;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id)
	{
		FolderMenuItem item = ((FolderMenuItem) parent.getAdapter().getItem(position));
		if (item.type == 0)//最新安装
		{
			Intent intent = LatestInstallHelper.createLiveFolderIntent(context);
			owner.launcher.addLiveFolder(intent, owner.launcher.addCellInfo, !owner.launcher.drawerMode);
		}
		else if (item.type == 1)//常用应用
		{
			Intent intent = OftenUsedHelper.createOftenUsedIntent(context);
			owner.launcher.addLiveFolder(intent, owner.launcher.addCellInfo, !owner.launcher.drawerMode);
		}
		else if (item.type == 2)//用户自定义文件夹
		{
			owner.launcher.addUserFolder(!owner.launcher.drawerMode);
		}
		else if (item.type == 3)//应用选择
		{
			new AppSelectDialogBuilder().createDialog(owner.launcher, !owner.launcher.drawerMode).show();
		}
		dialog.dismiss();
	}

	private final Context context;
	private final Dialog dialog;
}
