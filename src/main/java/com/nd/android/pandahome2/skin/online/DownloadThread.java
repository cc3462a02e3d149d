/*
 * Worker thread that drains the service's static queue of pending URLs, saving each skin package
 * to a fixed SD-card folder and handing each saved file to an InstallThemeThread. The progress
 * counters are static fields on DownloadService, and they are formatted into the service's
 * notification message before and after each download. The running flag is cleared inside next()
 * under the queue lock, and the service uses it to decide whether a new thread is needed. When the
 * service's foreground flag is set, every remaining URL is counted as failed and dropped from both
 * the queue and the task map, and the loop ends.
 */
package com.nd.android.pandahome2.skin.online;

import com.nd.android.pandahomepro.R;

class DownloadThread extends Thread{
	final DownloadService service;
	private volatile boolean running = false;
	
	DownloadThread(DownloadService service){
		super();
		this.service = service;
	}
	
	public boolean isRunning(){
		return running;
	}
	
	/**
	 * The next queued URL, or null after clearing the flag; both under the lock DownloadService
	 * checks the flag under, so a URL queued meanwhile is either polled here or starts a new thread.
	 */
	private String next(){
		synchronized (DownloadService.pendingUrls){
			String url = (String)DownloadService.pendingUrls.poll();
			if (url == null){
				running = false;
			}
			return url;
		}
	}
	
	@Override
	public void run() {
		// Stops this instance from running the loop twice; the flag set here is what isRunning()
		// reports.
		if (!running){
			running = true;
			
			String url = null;
			while ((url = next()) != null){
				if (service.foreground){//取消
					// The polled URL and every URL still queued are all added to the failure count
					// before the queue is cleared. For example, with 2 left queued, failedCount
					// rises by 3.
					DownloadService.failedCount = DownloadService.failedCount + DownloadService.pendingUrls.size() + 1;
					DownloadService.taskMap.remove(url);
					for (Object pending : DownloadService.pendingUrls) {
						DownloadService.taskMap.remove(pending);
					}
					DownloadService.pendingUrls.clear();
					running = false;
					service.notificationIcon = R.drawable.down_fail;
					service.notificationTicker = service.getString(R.string.down_msg);
					service.notificationTitle = service.getString(R.string.down_msg);
					service.notificationManager.cancel(1749);
					service.updateNotification();
					return;//中断下载流程
				} else {
					String fileName = service.getFileName(url);
					if (fileName != null){
						String dest = new StringBuilder(64)
								.append("/sdcard/PandaHome2/skins/Packages/")//文件存放路径
						  		.append(fileName)
						  		.toString();
					  	service.notificationIcon = R.drawable.down_ing;
					  	service.notificationText = String.format(service.notificationMessage, 
								DownloadService.taskMap.size(), 
								DownloadService.skippedCount, 
								DownloadService.completedCount, 
								DownloadService.failedCount);
				        service.updateNotification();
				        //下载并安装
						dest = service.downloadFile(url, dest);
						// downloadFile gives back the saved path, or null when the download fails;
						// a null counts as a failure and keeps the fail icon.
						if (dest != null){//下载
							// A successful download raises skippedCount and activeCount, not
							// completedCount.
							DownloadService.skippedCount += 1;
							DownloadService.activeCount += 1;
							//安装
							Thread installThemeThread = new InstallThemeThread(service,
									dest, 
									(DownloadTask)DownloadService.taskMap.get(url), 
									url);
							// The install runs on its own thread, so this loop moves on to the
							// next URL at once. Its task was read from taskMap above, before the
							// removal below, so the install thread still receives it.
							installThemeThread.start();
						} else {
							DownloadService.failedCount += 1;
							service.notificationIcon = R.drawable.down_fail;
						}
						//移除任务
						if (DownloadService.taskMap.containsKey(url)) {
							DownloadService.taskMap.remove(url);
						}
						//更新通知栏
					  	service.notificationTicker = "";
					  	service.notificationText = String.format(service.notificationMessage, 
								DownloadService.taskMap.size(), 
								DownloadService.skippedCount, 
								DownloadService.completedCount, 
								DownloadService.failedCount);
					    service.updateNotification();
					}
				}
			}
		}
		
		// Reached when the queue empties, where next() has already cleared the flag, or when run()
		// is entered again on a running instance.
		running = false;
	}
}
