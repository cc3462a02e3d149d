/*
 * Applies DownloadThread's messages to a WaitForDownloadDialog on the thread the handler was
 * created on. Message 1003 sets the size label, and 1002 moves the progress bar and label. Message
 * 1001 unregisters the thread from DownloadManager and opens the package installer for the
 * finished file. Message 1000 shows a failure toast and unregisters it; both of these final cases
 * close the dialog.
 */
package com.nd.android.pandahome2.versionupdate;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.nd.android.pandahome2.manage.pandawidget.download.DownloadManager;
import com.nd.android.pandahomepro.R;
import com.nd.android.util.StringUtils;

class DownloadProgressHandler extends Handler {
	final WaitForDownloadDialog dialog;
	
	DownloadProgressHandler(WaitForDownloadDialog dialog){
		this.dialog = dialog;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
			case 1003:{ // file size known
				Bundle data = msg.getData();
				long fileSize = data.getLong("fileSize", 0);
				dialog.progressText.setText("0 / "+ StringUtils.formatSize(fileSize,2));
				break;
			}
			case 1002:{ // progress update
				Bundle data = msg.getData();
				long downloadedSize = data.getLong("downloadedSize", 0);
				long fileSize = data.getLong("fileSize", 0);
				if(fileSize == 0){
					dialog.progressBar.setProgress(0);
				}else{
					// downloadedSize*100 is computed as a long before dividing, so large files do
					// not overflow the multiplication; for example 512000 of 2048000 bytes gives
					// 25.
					dialog.progressBar.setProgress((int)(downloadedSize*100 / fileSize));
				}
				dialog.progressText.setText(StringUtils.formatSize(downloadedSize,2)+" / "+StringUtils.formatSize(fileSize,2));
				break;
			}
			case 1001: { // download finished
				DownloadManager.getInstance().removeThread(dialog.url);
				// This path must match the one DownloadThread renames the finished temp file to,
				// built from the same fileName.
				Uri uri = Uri.parse("file:///sdcard/PandaHome2/"+ dialog.fileName + ".apk");
				Intent intent = new Intent(Intent.ACTION_VIEW);
				intent.setDataAndType(uri, "application/vnd.android.package-archive");
				dialog.startActivity(intent);
				dialog.finish();
				break;
			}
			case 1000: { // download failed
				Toast.makeText(dialog, R.string.text_unsuccessfully_downloaded, Toast.LENGTH_SHORT).show();
				DownloadManager.getInstance().removeThread(dialog.url);
				dialog.finish();
				break;
			}
			default:
				break;
		}
	}
}
