/*
 * Loads a folder's items off the main thread and merges them in on the main thread. doInBackground
 * reads the items into a private list. onPostExecute then swaps them into the folder info's
 * contents, re-sorts the folder and posts message 10001 to it.
 */
package com.nd.android.launcher;

import android.os.AsyncTask;
import android.os.Message;

import com.nd.android.pandahome2.folder.UserFolderHelper;

import java.util.ArrayList;
import java.util.List;

public class FolderLoadTask extends AsyncTask<FolderItemInfo, Void, Void> {
	final UserFolder folder;
	protected FolderInfo info;
	private List<FolderItemInfo> loaded;

	public FolderLoadTask(UserFolder folder) {
		this.folder = folder;
	}

	protected Void loadFolderItems(FolderItemInfo... params) {
		// The first argument must be a FolderInfo; an empty argument list or another type throws.
		info = (FolderInfo) params[0];
		loaded = UserFolderHelper.loadFolderItems(info, folder.context);
		return null;
	}
	
	protected void applyFolderItems() {
		List<FolderItemInfo> list = loaded;
		if (list != null && list.size() > 0) {				
			// loaded items go first, the previous ones are dropped
			ArrayList previous = new ArrayList();
			previous.addAll(0, info.contents.subList(0, info.contents.size()));
			info.contents.addAll(0, list);
			info.contents.removeAll(previous);
			folder.sortContents();
		}
	}
	
	protected void sendRefreshMessage(Void result) {
		Message msg = new Message();
		msg.what = 10001;
		folder.sendMessage(msg);
	}
	
	@Override
	protected Void doInBackground(FolderItemInfo... params) {
		return loadFolderItems(params);
	}
	
	@Override
	protected void onPostExecute(Void result) {
		// The shown contents change on the main thread only, just before the refresh.
		applyFolderItems();
		sendRefreshMessage(result);
	}

}
