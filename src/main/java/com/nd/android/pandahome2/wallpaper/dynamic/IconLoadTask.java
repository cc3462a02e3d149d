/*
 * Loads an icon for each wallpaper in the list through the activity on a worker thread, posting
 * message 10000 as batches finish. Any exception stops the loop and goes to the activity's
 * handleException.
 */
package com.nd.android.pandahome2.wallpaper.dynamic;

import java.util.List;

/**
 * 加载壁纸图标任务
 */
class IconLoadTask implements Runnable
{
	IconLoadTask(DynamicWallpaperMainActivity activity, List wallpapers) {
		this.activity = activity;
		this.items = wallpapers;
	}

	final DynamicWallpaperMainActivity activity;
	private final List items;

	@Override
	public void run() {
		activity.log("loading icon..");
		if(items == null){
			return;
		}
		try {
			int length = items.size();
			for(int i=0;i<length;i++){
				WallpaperInfo2 wp = (WallpaperInfo2) items.get(i);
				activity.loadIcon(wp);
				// Posts after every second icon and after the last one; for 5 items that is after
				// indices 1, 3 and 4.
				if((i+1)%2 == 0 || i == (length - 1)){
					//通知更新图标
					activity.sendMessage(10000);
				}
			}
		} catch (Exception e) {
			activity.handleException(e);
		}
		activity.log("end loading icon..");
	}
}
