/*
 * Handles the two options of the downloaded-item dialog: option 0 installs a downloaded wallpaper
 * or uninstalls an installed one, and option 1 deletes its file and history entry and removes it
 * from the list.
 */
package com.nd.android.pandahome2.wallpaper.dynamic;

import android.content.DialogInterface;
import android.os.Message;

import com.nd.android.util.AppUtil;

import java.io.File;

class ItemDialogClickListener implements DialogInterface.OnClickListener {
	final DynamicWallpaperDownloadedActivity activity;
	private final WallpaperInfo2 item;

	ItemDialogClickListener(
			DynamicWallpaperDownloadedActivity dynamicwallpaperdownloadedactivity,
			WallpaperInfo2 downloadinfo) {
		activity = dynamicwallpaperdownloadedactivity;
		item = downloadinfo;
	}

	/**
	 * 当用户点击对话框中的项目时，触发事件。
	 * 
	 * @param dialog
	 *            dialog
	 * @param which
	 *            将会返回一个int型的argument，也就是点击的哪一项，就返回其所处的索引
	 */
	@Override
	public void onClick(DialogInterface dialog, int which) {
		switch (which) {
		case 0:
			try {
				// Other states, such as 0 or -1, do nothing for option 0.
				if (item.getState() == 1) {
					AppUtil.installApk(activity.context,  new File(item.getSource()));
				} else if(item.getState() == 2) {
					AppUtil.uninstallApp(activity.context, item.getKey());
				}
				
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
			
		case 1:
            
			try {
				DynamicWallpaperUtil.deleteWallpaperFile(item);
			} catch (Exception e) {
				
			}
            
			// 从下载列表中删除本项
            activity.wallpaperList.remove(item);
			// The item leaves the list even if deleting failed; message 1 then redraws the rows
			// and updates the count in the title.
			Message msg = new Message();
			msg.what = 1; // 用msg.what＝1是通知UIHandler显示列表，否则不显示数据
			activity.handler.sendMessage(msg);

			break;
		}
	}
}
