/*
 * Handles the detail screen's buttons. The left button acts on the shown item according to its
 * download status, and any other button closes the screen. Statuses -1, 40002 and 40004 start a
 * download on a new thread and close; 40000 broadcasts a cancel; 40001 installs; 40003 uninstalls;
 * 40005 resumes through DownloadService.
 */
package com.nd.android.softmgr.activity;

import android.content.Intent;
import android.view.View;

import com.nd.android.pandahomepro.R;
import com.nd.android.softmgr.downloadmgr.DownloadService;
import com.nd.android.softmgr.util.ApkInstaller;

class DetailButtonListener implements View.OnClickListener {
	final SoftMgrDetailActivity activity;
	
	DetailButtonListener(SoftMgrDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		
		if (v.getId() == R.id.btn_left) {
			// A status not listed here does nothing and leaves the screen open.
			switch (activity.item.getStatus()) {
			case -1:
				startDownload();
				activity.finish();
				break;
			case 40000:
				// The cancel goes out as a broadcast that carries the item under
				// "extra_downloaditem", so whatever listens for "receiver_cancel_download" does
				// the cancelling.
				Intent intent=new Intent("receiver_cancel_download");
				intent.putExtra("extra_downloaditem", activity.item);
				activity.context.sendBroadcast(intent);
				activity.showToast(activity.item.getTitle()+":"+activity
						.getString(R.string.common_cancel_download));
				activity.finish();
				break;
			case 40001:
				ApkInstaller.installApk(activity.context, activity.item);
				break;
			case 40002:
				startDownload();
				activity.finish();
				break;
			case 40003:
				ApkInstaller.uninstallApp(activity.context, activity.item);
				break;
			case 40004:
				startDownload();
				activity.finish();
				break;
			case 40005:
				DownloadService.resumeDownload(activity.item,activity.context);
				activity.showToast(activity.item.getTitle()+":"+activity
						.getString(R.string.common_begin_download));
				activity.finish();
				break;
			}
		} else {
			activity.finish();
		}
	}

	private void startDownload() {
		// With no item, no download starts and no toast shows, but the callers still finish the
		// activity.
		if (activity.item == null) {
			return ;
		}
		new Thread(new DetailDownloadStartRunnable(this)).start();
		activity.showToast(activity.item.getTitle()+":"+activity
				.getString(R.string.common_begin_download));
	}
}
