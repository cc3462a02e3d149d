/*
 * Background thread that installs a downloaded theme package and reports completion. A path
 * containing .apk is installed as an application, and any other path is applied as a theme. Both
 * routes broadcast nd.panda.theme.list, show a completion notification built from the task entry
 * in DownloadService.downloadingTasks, log the download and flag the theme list as changed. The
 * task entry is removed only after all of this succeeds.
 */
package com.nd.android.pandahome2.manage;

import android.app.PendingIntent;
import android.content.Intent;
import android.util.Log;

import com.nd.android.pandahome2.ThemeCommand;
import com.nd.android.pandahome2.manage.shop.NotificationUtil;
import com.nd.android.pandahome2.manage.shop.ThemeDownloadBroadcaster;
import com.nd.android.pandahomepro.R;
import com.nd.android.util.AppUtil;

/**
 * 安装主题的线程
 */
class ThemeInstallThread extends Thread{
	
	final DownloadService service;
	
	private String path;
	private String themeId;
	private String key;
	/**
	 * 构造方法
	 * @param path 安装包路径
	 * @param themeId 主题ID
	 * @param key 下载任务列表中的主键
	 */
	public ThemeInstallThread(DownloadService service, String path, String themeId, String key) {
		this.service = service;
		this.path = path;
		this.themeId = themeId;
		this.key = key;
	}

	@Override
	public void run() {
		try{
			if (path != null){
				// Element 0 of the entry must be an Integer and element 2 a String; both are
				// passed to the notification.
				Object[] downloadTask = (Object[]) DownloadService.downloadingTasks.get(key);
				Log.i("DownloadService", "install theme path: " + path);
				if (path.contains(".apk")){
					ThemeCommand.installApk(path);
					Intent intent = new Intent("nd.panda.theme.list");
					service.sendBroadcast(intent);
					PendingIntent contentIntent = service.getLocalThemeIntent();
					NotificationUtil.showDownloadCompleteNotification(service.context, ((Integer)downloadTask[0]).intValue(),
							(String)downloadTask[2], AppUtil.getAppString(R.string.theme_download_apk_finish_tip), contentIntent);
					// The literal 99 is logged for apk installs where the theme route logs
					// applyTheme's result.
					service.logDownload(themeId, "99");
					AppUtil.getComponentHelper().themeListChanged = true;
				}else{
					// applyTheme returns a String in slot 0, used for the apply intent, the log
					// and the completion broadcast, and a Boolean in slot 1 that triggers a
					// launcher restart.
					Object[] result = ThemeCommand.applyTheme(path);
					Intent intent = new Intent("nd.panda.theme.list");
					service.sendBroadcast(intent);
					PendingIntent contentIntent = service.getApplyThemeIntent((String)result[0]);
					NotificationUtil.showDownloadCompleteNotification(service.context, ((Integer)downloadTask[0]).intValue(),
							(String)downloadTask[2], AppUtil.getAppString(R.string.theme_download_apt_finish_tip), contentIntent);
					service.logDownload(themeId, (String)result[0]);
					AppUtil.getComponentHelper().themeListChanged = true;
					ThemeDownloadBroadcaster.sendDownloadComplete(service.context, themeId, (String)result[0]);
					if ((Boolean)result[1]){
						ThemeCommand.restartLauncher();
					}
				}
				DownloadService.downloadingTasks.remove(key);
			}
		}catch (Exception e) {
			// Any failure is logged, and the task entry stays in downloadingTasks.
			Log.e("DownloadService", "install theme error path: " + path);
			e.printStackTrace();
		}
	}
}
