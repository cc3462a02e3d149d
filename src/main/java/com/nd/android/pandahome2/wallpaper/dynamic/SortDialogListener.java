/*
 * Sorts the main activity's wallpaper list when a dialog item is chosen, passing the clicked index
 * to the comparator as its sort mode.
 */
package com.nd.android.pandahome2.wallpaper.dynamic;

import android.content.DialogInterface;

import java.util.Collections;

/**
 * 排序对话框监听器
 */
class SortDialogListener implements DialogInterface.OnClickListener
{
	SortDialogListener(DynamicWallpaperMainActivity activity) {
		this.activity = activity;
	}

	final DynamicWallpaperMainActivity activity;

	@Override
	public void onClick(DialogInterface dialog, int which) {
		WallpaperComparator comparator = new WallpaperComparator(activity, which);
		// A null or empty list is left alone. Otherwise it is sorted in place, the adapter is
		// redrawn and the view returns to the top.
		if(activity.wallpaperList != null && activity.wallpaperList.size() > 0){
			Collections.sort(activity.wallpaperList, comparator);
			activity.adapter.notifyDataSetChanged();
			activity.listView.setSelection(0);
		}
	}
}
