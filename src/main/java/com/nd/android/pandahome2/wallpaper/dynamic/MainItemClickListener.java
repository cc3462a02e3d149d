/*
 * Click handler for the online wallpaper list: not-downloaded, downloaded and installed items go
 * to the activity's handleItemClick, and an item still downloading opens the downloaded-wallpapers
 * screen instead. Any other state, such as 3, does nothing.
 */
package com.nd.android.pandahome2.wallpaper.dynamic;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

/**
 * AdapterView的item点击时间的处理
 */
class MainItemClickListener implements AdapterView.OnItemClickListener {
	final DynamicWallpaperMainActivity activity;

	MainItemClickListener(DynamicWallpaperMainActivity activity) {
		this.activity = activity;
	}

	/**
	 * 当点击AdapterView中的一项时
	 * 
	 * @param parent
	 *            AdapterView
	 * @param v
	 *            AdapterView中点击的view
	 * @param position
	 *            点击的位置
	 * @param id
	 *            id
	 */
	@Override
	public void onItemClick(AdapterView parent, View v, int position,
			long id) {
		// The position indexes wallpaperList directly, so that list must match what the adapter
		// shows.
		WallpaperInfo2 item = (WallpaperInfo2) activity.wallpaperList.get(position);
		switch (item.getState()) {
		case -1: // 未下载
			activity.handleItemClick(item);
			break;

		case 1: // 已下载
			activity.handleItemClick(item);
			break;

		case 2: // 已安装
			activity.handleItemClick(item);
			break;

		case 0: // 下载中
			Intent intent = new Intent(activity.context,
					DynamicWallpaperDownloadedActivity.class);
			activity.startActivity(intent);
			break;
		}
	}

}
