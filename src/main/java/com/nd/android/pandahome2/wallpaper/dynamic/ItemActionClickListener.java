/*
 * Row button handler that acts on a wallpaper according to its state: it cancels and drops an
 * in-progress download, installs a downloaded one, uninstalls an installed one, or drops a failed
 * one. A not-downloaded item is ignored.
 */
package com.nd.android.pandahome2.wallpaper.dynamic;

import android.app.Activity;
import android.view.View;

import com.nd.android.util.AppUtil;

public class ItemActionClickListener implements View.OnClickListener {

	final DynamicWallpaperAdapter adapter;
	private WallpaperInfo2 item = null;
	private int position = 0;
	
	public ItemActionClickListener(DynamicWallpaperAdapter adapter, int position) {
		this.adapter = adapter;
		// The item is captured at construction, so a click acts on that object even if the list
		// shifts later.
		this.item = (WallpaperInfo2)adapter.items.get(position);
		this.position = position;
	}
	
	@Override
	public void onClick(View v) {
		switch (item.getState()) {
		case 0: // 下载中
			DynamicWallpaperDownloadService.cancelDownload(item);
			adapter.items.remove(item);
			adapter.notifyDataSetChanged();
			break;
			
		case 1: // 已下载
			try {
				DynamicWallpaperUtil.installWallpaper((Activity)adapter.context, 
						item, DynamicWallpaperDownloadedActivity.INSTALL_REQUEST_CODE);
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
			
		case 2: // 已安装
			AppUtil.uninstallApp(adapter.context, item.getKey());
			break;
			
		case 3: // 下载失败
			adapter.items.remove(item);
			adapter.notifyDataSetChanged();
			break;
		}
	}

}
