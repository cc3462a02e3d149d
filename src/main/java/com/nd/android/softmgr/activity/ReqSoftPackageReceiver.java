/*
 * Refreshes one row of the required-software list when a package broadcast arrives. It finds the
 * item whose package matches the intent data, stores the status DownloadService reports as its
 * progress and posts 10000.
 */
package com.nd.android.softmgr.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.nd.android.softmgr.downloadmgr.DownloadService;
import com.nd.android.softmgr.downloadmgr.DownloadTask;

import java.util.Iterator;

class ReqSoftPackageReceiver extends BroadcastReceiver{
    final SoftMgrReqSoftActivity activity;
    
    ReqSoftPackageReceiver(SoftMgrReqSoftActivity activity) {
        this.activity = activity;
    }
		
		@Override
		public void onReceive(Context context, Intent intent) {
			String data = intent.getDataString();
			if(data != null){
				DownloadTask item = null;
				Iterator<DownloadTask> iter = activity.items.iterator();
				while(iter.hasNext()){
					item = iter.next();
					// The data has the form package:name and is compared ignoring case. item is
					// reset to null after each miss, so it is non-null after the loop only on a
					// match.
					if(("package:" + item.getPackageName()).equalsIgnoreCase(data)){
		    			break;
		    		}
					item = null;
				}
				if(item != null){
					item.setProgress(DownloadService.getItemStatus(activity.context, item));
					activity.postMessage(10000);
				}
	           
		    }
		}
}
