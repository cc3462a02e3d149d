/*
 * Updates the downloaded-wallpapers screen on the UI thread in response to messages from the
 * loader and sort tasks; every message first hides the loading view.
 */
package com.nd.android.pandahome2.wallpaper.dynamic;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Toast;

import com.nd.android.pandahomepro.R;

/**
 * 下载列表的UI更新handler
 */
class DownloadedHandler extends Handler {
	final DynamicWallpaperDownloadedActivity activity;

	DownloadedHandler(
			DynamicWallpaperDownloadedActivity dynamicwallpaperdownloadedactivity) {
		activity = dynamicwallpaperdownloadedactivity;
	}

	/**
	 * handleMessage
	 * 
	 * @param msg
	 *            Message
	 */
	@Override
	public void handleMessage(Message msg) {

		activity.loadingView.setVisibility(View.GONE);

		switch (msg.what) {

		// The title shows the in-progress count while any download is listed, otherwise the total
		// list size, e.g. the downloading label followed by "(3)".
		case 1:
			
			if(activity.downloadingList.size()>0){
				activity.titleView.setText(new StringBuilder(String.valueOf(activity
						.getString(R.string.dynamic_wallpaper_downloading)))
						.append("(").append(activity.downloadingList.size()).append(")")
						.toString());
			}else{
				activity.titleView.setText(new StringBuilder(String.valueOf(activity
						.getString(R.string.dynamic_wallpaper_has_downloaded)))
						.append("(").append(activity.wallpaperList.size()).append(")")
						.toString());
			}
			
			activity.adapter.notifyDataSetChanged();

			break;
			
		// Sent after a status re-sort; only the rows need redrawing, and the title is left as it
		// is.
		case 10000:

			activity.adapter.notifyDataSetChanged();

			break;

		// Empty list: hides the content view and shows a short toast (duration 0 is
		// Toast.LENGTH_SHORT).
		case 2:// 没有记录

			activity.contentView.setVisibility(View.GONE);
			// 显示提示相关：没有记录
			Toast.makeText(activity.context,
					activity.getString(R.string.dynamic_wallpaper_no_record),
					0).show();

			break;

		}
	}
}
