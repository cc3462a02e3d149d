/*
 * Loads a dockbar's items from the dockbar content provider and feeds them to that bar's adapter.
 * The constructor captures the owning DockbarManager, the activity (held weakly), the bar's
 * container id and the adapter. run then picks the URI and selection from the container id and
 * copies each cursor row into an ItemInfo. It asks the owner to build a launcher item from that
 * ItemInfo and hands items whose container is -2 to a BatchUpdater posted to the UI thread.
 */
package com.nd.android.pandahome2.dockbar;

import android.app.Activity;
import android.content.ContentResolver;
import android.database.Cursor;
import android.net.Uri;

import java.lang.ref.WeakReference;
import java.util.HashMap;

class AppLoader implements Runnable{

	private boolean cancelled;
	private DockBarAdapter adapter;
	private Uri uri;
	final private DockbarManager owner;
	private int containerId;
	private String selection;
	private String[] selectionArgs;
	/**
	 * Held weakly so a pending or running load does not keep a finished activity alive; run
	 * returns early once it has been collected.
	 */
	private final WeakReference activityRef;

	public AppLoader(DockbarManager owner,Activity activity,int containerId,DockBarAdapter adapter){
		this.owner = owner;
		this.activityRef = new WeakReference(activity);
		this.adapter = adapter;
		this.containerId = containerId;
	}
	
	@Override
	public void run(){
		
		BatchUpdater updater;

		// Cancellation is checked only once, before the query starts. One bar's loader reads at a
		// time: each renews the owner's item cache, which must stay one map from a folder's row to
		// its apps' rows.
		if(!cancelled) synchronized(owner){
			updater = new BatchUpdater(adapter, true);
			final Activity activity = (Activity)activityRef.get();
			if(activity == null){
				return;
			}
			final ContentResolver contentResolver = activity.getContentResolver();
			// Container id 0 reads every row of the apps URI unfiltered; any other id keeps only
			// rows whose ref_id matches, e.g. containerId 3 gives selection "ref_id=?" with
			// argument "3".
			if(containerId == 0){
				uri = DockbarContract.appsUri;
				this.selection = null;
				selectionArgs = null;
			}else{
				uri = DockbarContract.appsDockbarIdUri;
				this.selection = "ref_id=?";
				selectionArgs = new String[]{String.valueOf(containerId)};
			}
			
			// The cache is replaced before the query, so entries from an earlier load are dropped
			// even when the query yields no cursor.
			owner.itemCache = new HashMap();
			final Cursor cursor = contentResolver.query(uri, ItemColumns.PROJECTION, selection, selectionArgs, null);
					
			if(cursor != null){ 
				try{
					// getColumnIndexOrThrow throws IllegalArgumentException when a column is
					// absent. The catch below logs it and the finally still closes the cursor, so
					// the bar then receives no items from this load.
					final int columnIdIndex = cursor.getColumnIndexOrThrow("_id");
					final int columnRefIdIndex = cursor.getColumnIndexOrThrow("ref_id");
					final int columnTitleIndex = cursor.getColumnIndexOrThrow("title");
					final int columnActionIndex = cursor.getColumnIndexOrThrow("intent");
					final int columnCellXIndex = cursor.getColumnIndexOrThrow("appWidgetId");
					final int columnContainerIndex = cursor.getColumnIndexOrThrow("container");
					final int columnDisplayModeIndex = cursor.getColumnIndexOrThrow("displayMode");
					final int columnIconIndex = cursor.getColumnIndexOrThrow("icon");
					final int columnIconPkgIndex = cursor.getColumnIndexOrThrow("iconPackage");
					final int columnIconResIndex = cursor.getColumnIndexOrThrow("iconResource");
					final int columnIconTypeIndex = cursor.getColumnIndexOrThrow("iconType");
					final int columnIsShortcutIndex = cursor.getColumnIndexOrThrow("isShortcut");
					final int columnItemTypeIndex = cursor.getColumnIndexOrThrow("itemType");
					final int columnUriIndex = cursor.getColumnIndexOrThrow("uri");
					while (cursor.moveToNext()) {
						ItemInfo itemInfo = new ItemInfo();
						itemInfo.setTimestamp(cursor.getLong(columnIdIndex));
						itemInfo.setType(cursor.getInt(columnRefIdIndex));
						itemInfo.setTitle(cursor.getString(columnTitleIndex));
						itemInfo.setPackageName(cursor.getString(columnActionIndex));
						itemInfo.setCellX(cursor.getInt(columnCellXIndex));
						itemInfo.setLastModified(cursor.getLong(columnContainerIndex));
						itemInfo.setFlags(cursor.getInt(columnDisplayModeIndex));
						itemInfo.setIcon(cursor.getBlob(columnIconIndex));
						itemInfo.setIconPath(cursor.getString(columnIconPkgIndex));
						itemInfo.setClassName(cursor.getString(columnIconResIndex));
						itemInfo.setScreen(cursor.getInt(columnIconTypeIndex));
						itemInfo.setCellY(cursor.getInt(columnIsShortcutIndex));
						itemInfo.setSortOrder(cursor.getInt(columnItemTypeIndex));
						itemInfo.setLabel(cursor.getString(columnUriIndex));
						
						// The owner converts the row into a launcher item; only items whose
						// container is -2 go on to the bar's updater, and all others are skipped.
						com.nd.android.launcher.ItemInfo info = owner.createItem(activity, itemInfo);

						if(info.container == -2L){
							// runOnUiThread runs the updater immediately when called on the UI
							// thread and otherwise queues it; this loader usually runs off that
							// thread, so adapter changes happen later on the UI thread.
							if (updater.addItem(info)) {
								activity.runOnUiThread(updater);
							}
							activity.runOnUiThread(updater);
						}
					}
					
				}catch(Exception e){
					e.printStackTrace();
				}finally {
					if(cursor!= null){
						cursor.close();
					}
				}
			}
		}
	}

}
