/*
 * Fills in missing modification times for a folder's apps, then sorts the folder and sends message
 * 10001 to its handler.
 */
package com.nd.android.launcher;

import com.nd.android.util.AppUtil;

import java.util.List;

/**
 * 更新为最后的修改时间
 * 排序
 */
class FolderLoadRunnable implements Runnable
{
	final UserFolder folder;
	
	FolderLoadRunnable(UserFolder owner, List list)
	{
		this.folder = owner;
		items = list;
	}

	@Override
	public void run()
	{
		if (items != null)
		{
			for (AppInfo i : (List<AppInfo>) items)
			{
				// Only entries with lastModified <= 0 and a component are looked up; a null list
				// skips straight to sorting.
				if (i.lastModified <= 0 && i.intent != null && i.intent.getComponent() != null)
				{
					i.lastModified = AppUtil.getPackageModifiedTime(
							i.intent.getComponent().getPackageName(), folder.context);
				}
			}
		}
		folder.sortContents();
		folder.handler.sendEmptyMessage(10001);
	}

	private final List items;
}
