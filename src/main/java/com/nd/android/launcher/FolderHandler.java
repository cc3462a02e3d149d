/*
 * Handles message 10001, which FolderLoadRunnable sends once the contents are sorted, by
 * refreshing the UserFolder's title, loading bar, contents and adapter.
 */
package com.nd.android.launcher;

import android.os.Handler;
import android.os.Message;

import java.util.List;

/**
 * Folder的handler
 * 加载完成后更新界面
 */
class FolderHandler extends Handler
{
	final UserFolder folder;
	
	FolderHandler(UserFolder owner) 
	{
		this.folder = owner;
	}

	@Override
	public void handleMessage(Message msg)
	{
		switch (msg.what)
		{
			//更新UI界面
			case 10001:
				folder.titleView.setText(folder.folderInfo.title);
				folder.loadingBar.setVisibility(android.view.View.GONE);
				List<AppInfo> contents = ((FolderInfo) folder.folderInfo).contents;
				// Appends only when the list is empty or its last entry has an intent; a list
				// ending in an intent-less entry is left unchanged.
				if (contents.size() > 0 && contents.get(contents.size() - 1).intent != null
						|| contents.size() == 0)
				{
					contents.add(folder.folderInfo2);
				}
				folder.slidingView.getAdapter().notifyDataSetChanged();
				break;
			default:
				break;
		}
	}
}
