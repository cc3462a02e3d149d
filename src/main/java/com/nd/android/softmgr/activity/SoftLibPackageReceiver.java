/*
 * When a package broadcast arrives, finds the library app with that package, stores the status
 * DownloadService reports as its progress and sends 10000 to redraw.
 */
package com.nd.android.softmgr.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.nd.android.softmgr.downloadmgr.DownloadService;
import com.nd.android.softmgr.downloadmgr.DownloadTask;

import java.util.Iterator;

/**
 * 安装完成广播接收者，如果下载的应用是正常安装会接收到该广播，并刷新状态
 */
class SoftLibPackageReceiver extends BroadcastReceiver {
    final SoftMgrSoftLibActivity activity;
    
    SoftLibPackageReceiver(SoftMgrSoftLibActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public void onReceive(Context context, Intent intent) {
    	String data = intent.getDataString();
		if(data != null){
			DownloadTask item = null;
			Iterator<DownloadTask> iter = activity.apps.iterator();
			while(iter.hasNext()){
				item = iter.next();
				// A miss resets item to null, so after the loop it holds either the match or
				// nothing. For example, the data package:com.example.app matches an item with that
				// package name in any letter case.
				if(("package:" + item.getPackageName()).equalsIgnoreCase(data)){
	    			break;
	    		}
				item  = null;
			}
			if(item != null){
				int status = DownloadService.getItemStatus(activity.appContext, item);
				item.setProgress(status);
				activity.sendMessage(10000);
			}
           
	    }
	}
}
