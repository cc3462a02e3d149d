/*
 * Reloads a category folder's contents. In the background it looks up the category by the folder
 * info's uri and converts its apps into a private list. On the main thread, onPostExecute copies
 * that list into the shared contents and sends message 10001 to the folder.
 */
package com.nd.android.pandahome2.pandabox.view.folder;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Message;

import com.nd.android.launcher.FolderItemInfo;
import com.nd.android.launcher.LauncherModel;
import com.nd.android.launcher.LauncherUtils;
import com.nd.android.pandahome2.model2.AppInfo;

import java.util.ArrayList;
import java.util.List;

public class LoadItemsTask extends AsyncTask<FolderItemInfo, Void, Void> {
	protected CategoryFolderInfo params;
	
	private List loadedItems;
	
	final PandaBoxCategoryFolder folder;
	
	public LoadItemsTask(PandaBoxCategoryFolder folder) {
		this.folder = folder;
	}
	
	protected Void loadItems(FolderItemInfo... params) {
		// Only the first argument is used, and it must be a CategoryFolderInfo or the cast fails.
		this.params = (CategoryFolderInfo)params[0];
		List items = this.params.contents;
		// The shared list is left alone here and replaced on the main thread once loading ends.
		
		Context ctx = folder.getContext();
		LauncherModel loader = LauncherUtils.getAppLoader(ctx);
		
		List categoryItems = new ArrayList();
		List apps = loader.getAppsOfCategory(ctx, loader.getCategory(ctx, this.params.uri));
		for (int i = 0; i < apps.size(); i++) {
			categoryItems.add(LauncherUtils.createAppInfo(ctx, (AppInfo)apps.get(i)));
		}
		this.loadedItems = categoryItems;
		return null;
	}
	
    protected void deliverResult(Void result) {
		Message message = new Message();
	    message.what = 10001;
	    folder.sendMessage(message);
    }
    
	@Override
	protected Void doInBackground(FolderItemInfo... params) {
		return loadItems(params);
	}
    
	@Override
	protected void onPostExecute(Void result) {  
		// Clearing and refilling in place keeps the same list object that every other holder of
		// contents sees.
		this.params.contents.clear();
		this.params.contents.addAll(loadedItems);
		loadedItems = null;
		deliverResult(result);
	}
}
