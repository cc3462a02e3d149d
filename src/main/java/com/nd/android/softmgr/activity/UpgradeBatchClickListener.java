/*
 * Starts downloads for every checked item of the upgrade list in one click and reports how many
 * began.
 */
package com.nd.android.softmgr.activity;

import android.view.View;

import com.nd.android.pandahomepro.R;
import com.nd.android.softmgr.downloadmgr.DownloadService;

import java.util.Iterator;

class UpgradeBatchClickListener implements View.OnClickListener {
	final SoftMgrUpgradeActivity activity;
	
	UpgradeBatchClickListener(SoftMgrUpgradeActivity activity) {
		this.activity = activity;
	}

	@Override
    public void onClick(View v) {
    	if(activity.softList != null){
    		int count = 0;
    		Iterator it = activity.softList.iterator();
    		while(it.hasNext()){
    			SoftItem item = (SoftItem) it.next();
    			// Items already at 40001, the downloaded code, are passed over without a message.
    			if(item.isChecked() && item.getProgress() != 40001){
    				// Items that are already downloading only get a repeated-download toast and
    				// are not counted.
    				if(!DownloadService.isDownloading(item)){
    					activity.startDownload(item);
        				count ++;
    				}
    				else{
    					activity.showToast(item.getName() + ":" 
    							+ activity.getString(R.string.common_download_repeated));
    				}
    			}
    		}
    		if(count > 0){
    			// For example, three started items show "3" followed by the batch-upgrade text.
    			activity.showToast(count + activity.getString(R.string.soft_mgr_batch_upgrade));
    		}
    	}
    }
}
