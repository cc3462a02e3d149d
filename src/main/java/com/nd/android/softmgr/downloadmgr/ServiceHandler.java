/*
 * Handles service messages on the handler's thread. 201 toasts a task's failure, 202 starts the
 * next queued download or cancels notification 1980 and stops the service, and 203 toasts the
 * message's text.
 */
package com.nd.android.softmgr.downloadmgr;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.nd.android.pandahomepro.R;

/**
 * 服务状态变化监听者
 *
 */
class ServiceHandler extends Handler {

	final DownloadService service;
	
    /**
     * 构造方法
     */
    ServiceHandler(DownloadService service){
    	this.service = service;
    }

    /**
     * 接收消息
     */
    public void handleMessage(Message msg) {

        switch (msg.what){
        case 201:
        	DownloadTask failedItem = (DownloadTask)msg.obj;
        	if(failedItem != null){
        		Toast.makeText(service.getApplicationContext(),
        				failedItem.getName() + ":" + service.getString(R.string.common_download_failed), Toast.LENGTH_SHORT).show();
        	}
            break;

        // 下载完成后消息
        case 202:
        	if(DownloadService.downloadItems != null 
        			&& DownloadService.downloadItems.size() != 0){
            	// 继续下载
            	DownloadService.startDownload(service, false);
        	} else {
        		//取消状态条
            	service.notificationManager.cancel(1980);
            	service.stopSelf();
        	}
        	// The result notification for the finished task is shown in both branches, after the
        	// next download starts or the service stops.
        	service.showResultNotification((DownloadTask)msg.obj);
            break;
        case 203:
        	// msg.obj must not be null here, because its toString() becomes the toast text.
        	String errorMsg = msg.obj.toString();
    		Toast.makeText(service.getApplicationContext(), errorMsg, Toast.LENGTH_SHORT).show();
            break;
        default:
            break;
        }
    }
}
