package com.nd.android.pandahome2.wallpaper.dynamic;

import java.io.InputStream;

/**
 * 加载壁纸列表任务
 */
class ListLoadTask implements Runnable
{
	ListLoadTask(DynamicWallpaperMainActivity activity, int resultCode) {
		this.activity = activity;
		this.resultCode = resultCode;
	}

	final DynamicWallpaperMainActivity activity;
	private final int resultCode;

	@Override
	public void run() {
		InputStream inputStream = activity.getWallpaperListStream();
		// No stream means the connection failed, so 10003 is posted and nothing is parsed.
		if(inputStream == null){
			//连接失败
			activity.sendMessage(10003);
		}else{
			try {
				activity.loadedList = DynamicWallpaperUtil.parseWallpaperList(inputStream, activity.context);
				
			} catch (Exception e) {
				activity.handleException(e);
				activity.sendMessage(10003);
				return;
			}
			// Posted only after a successful parse, so loadedList holds the new page. Icons
			// are fetched only after this message is posted.
			activity.sendMessage(this.resultCode);
			activity.loadIcons(activity.loadedList);
		}
	}
}
