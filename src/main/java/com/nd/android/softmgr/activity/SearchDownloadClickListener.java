/*
 * Acts on a search result's download button according to that item's operation code.
 */
package com.nd.android.softmgr.activity;

import android.view.View;
import android.view.WindowManager;

import com.nd.android.pandahomepro.R;
import com.nd.android.softmgr.downloadmgr.DownloadService;
import com.nd.android.softmgr.util.ApkInstaller;

class SearchDownloadClickListener implements View.OnClickListener{
    final SoftMgrSearchActivity activity;
    private SoftItem app;
    
    public SearchDownloadClickListener(SoftMgrSearchActivity activity,SoftItem app) {
        this.activity = activity;
        this.app = app;
    }
		
		@Override
		public void onClick(View v) {
			// On the first click while hasNextPage is set, the soft keyboard is hidden and the
			// flag is cleared, so later clicks skip this step.
			if(activity.hasNextPage){
				//关闭输入法
				activity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
				activity.hasNextPage = false;
			}
			// Codes -1, 40002 and 40004 start a fresh download, and 40001 installs the APK. 40000
			// pauses and 40005 resumes, each with a toast naming the app; any other code is
			// ignored.
			switch(app.getOperationCode()){
			case -1://从新开始下载
				activity.startDownload(app);
				break;
			case 40002://重新下载
				activity.startDownload(app);
				break;
			case 40001://安装应用				
				ApkInstaller.installApk(activity.appContext, app);
				break;
			case 40000://停止下载
				DownloadService.pauseDownload(app, activity.appContext);
				activity.showToast(app.getTitle() + ":" + activity.getString(R.string.common_pause_download));
				break;
			case 40005://开始下载
				DownloadService.resumeDownload(app, activity.appContext);
				activity.showToast(app.getTitle() + ":" + activity.getString(R.string.common_begin_download));
				break;
			case 40004://重新下载
				activity.startDownload(app);
				break;
			default:
				break;
			}
		}
	}
