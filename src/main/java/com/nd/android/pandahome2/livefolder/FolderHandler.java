/*
 * Applies three messages to the folder. 10000 clears the loading flag so startLoading can run
 * again and refreshes the list, 10001 hides the loading bar, and 10002 reloads the data only while
 * the folder is expanded.
 */
package com.nd.android.pandahome2.livefolder;

import android.os.Handler;
import android.os.Message;
import android.view.View;

class FolderHandler extends Handler {

	final LiveFolderLatestInstall folder;
	
	FolderHandler(LiveFolderLatestInstall _folder)
	{
		this.folder = _folder;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 10000:
		{
			folder.loading = false;
			if(folder.getListAdapter() != null)
				folder.getListAdapter().notifyDataSetChanged();
			break;
		}
		case 10001:
		{
			folder.loadingBar.setVisibility(View.GONE);
			break;
		}
		case 10002:
		{
		    if(folder.folderInfo.expanded)
		    	folder.reloadData();

			break;
		}					
		default:
			break;
		}
	}
}
