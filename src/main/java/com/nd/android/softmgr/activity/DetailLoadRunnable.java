/*
 * Fetches the detail item's data on a worker thread and tells the UI handler how it went.
 */
package com.nd.android.softmgr.activity;

import java.io.IOException;
import java.net.MalformedURLException;

class DetailLoadRunnable implements Runnable {
    final SoftMgrDetailActivity activity;
    
    DetailLoadRunnable(SoftMgrDetailActivity activity) {
        this.activity = activity;
    }

		@Override
		public void run() {
			try {
				SoftMgrUtil.loadSoftDetail(activity.context, activity.item);
			} catch (Exception e) {
				// A network or URL failure posts 10002 and stops here. Any other exception is only
				// printed and still falls through to the 10001 success message and the preview
				// loading.
				if(e instanceof MalformedURLException || e instanceof IOException){
					activity.postMessage(activity.uiHandler, 10002);
					return;
				}else{
					e.printStackTrace();
				}
			}
			activity.postMessage(activity.uiHandler, 10001);
			activity.showPreImageLoading();
		}
	}
