/*
 * Starts upgrades for every item in the upgrade list at once.
 */
package com.nd.android.softmgr.activity;

import android.view.View;

import com.nd.android.pandahomepro.R;
import com.nd.android.softmgr.downloadmgr.DownloadService;
import com.nd.android.softmgr.util.ApkInstaller;

import java.util.Iterator;

class UpgradeAllClickListener implements View.OnClickListener{
    final SoftMgrUpgradeActivity activity;
    
    UpgradeAllClickListener(SoftMgrUpgradeActivity activity) {
        this.activity = activity;
    }
		
		@Override
		public void onClick(View v) {
			if(activity.softList != null){
				SoftItem item = null;
				int count = 0;
				Iterator<SoftItem> iter = activity.softList.iterator();
				while(iter.hasNext()){
					item = iter.next();
					// Items with code 40001 are installed rather than downloaded. The others start
					// downloading unless a download is already running, in which case a repeat
					// toast is shown.
					if(item.getOperationCode() != 40001){
						if(!DownloadService.isDownloading(item)){
					    	activity.startDownload(item);
					    	count++;
						}else{
							activity.showToast(item.getTitle() + ":" + activity.getString(R.string.common_download_repeated));
						}
					}else{
						ApkInstaller.installApk(activity.context, item);
					}
				}
				
				// The summary toast counts only newly started downloads. For example, three
				// downloadable items with one already running give 2; if none start, no toast
				// appears.
				if(count > 0){
					activity.showToast(count + activity.getString(R.string.soft_mgr_batch_upgrade));
				}
			}
		}
	}
