/*
 * Background job that fills the in-progress list from the download service, then posts 20001 and
 * calls finishLoading.
 */
package com.nd.android.softmgr.downloadmgr;

import java.util.List;

class LoadDownloadingTask implements Runnable {
	final DownloadingActivity activity;
	
	LoadDownloadingTask(DownloadingActivity activity){
		this.activity = activity;
	}
	
	@Override
	/**
	 * 初期加载正在下载列表
	 */
	public void run() {
		try {
			List downloadingItems = null;
            long currTime = System.currentTimeMillis();
            long timeOut = 1000;
            
            // Polls for up to 1000 ms and stops as soon as the service returns a non-empty list.
            // If none arrives in time, the list is left as it was.
            do {
            	if(activity.downloadService != null){
            		downloadingItems = activity.downloadService.getDownloadList();
            	}
        		if (downloadingItems != null && downloadingItems.size() > 0) {
        			// The clear and the addAll run together under the list's lock.
        			synchronized (activity.items) {
    					activity.items.clear();
    					activity.items.addAll(downloadingItems);
    				}
        			break;
        		}
            } while (System.currentTimeMillis() - currTime <= timeOut);
            activity.postMessage(20001);
            activity.finishLoading();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
