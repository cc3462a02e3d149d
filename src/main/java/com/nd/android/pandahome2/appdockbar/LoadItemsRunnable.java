/*
 * Fills one dock's adapter from the provider. It posts the loading tip, queries the rows whose
 * appdockbar_id equals the dock id, and builds one AppInfo per row. It then posts an adapter
 * refresh and finally the hide step. UI steps are posted to the manager's handler; the query and
 * icon loading run on whatever thread calls run.
 */
package com.nd.android.pandahome2.appdockbar;

import android.content.ComponentName;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.util.Log;

import com.nd.android.launcher.AppInfo;
import com.nd.android.pandahome2.PandaResources;

class LoadItemsRunnable implements Runnable {
	final AppDockBarManager owner;
	LoadItemsRunnable(AppDockBarManager owner, long id) {
		this.owner = owner;
		viewId = id;
	}
	private final long viewId;
	public void run() {
		Cursor c = null;
		try {
			owner.handler.post(new ShowLoadingRunnable(this, viewId));
			// With a null sort order, rows and therefore gallery positions follow the database's
			// own order; app_index is not applied here.
			c = owner.context.getContentResolver().query(AppDockBarContract.CONTENT_URI, AppDockBarContract.PROJECTION, "appdockbar_id=?", new String[]{String.valueOf(viewId)}, null);
			if (c == null) {
				return;
			}
			// An empty result posts no adapter refresh, but the finally block still posts the hide
			// step.
			if (c.moveToFirst()) {
				AppDockBarAdapter adapter = (AppDockBarAdapter)owner.dockBars.get(viewId).getView().getGallery().getAdapter();
				do {
					int id = c.getInt(c.getColumnIndex("_id"));
					String packageName = c.getString(c.getColumnIndex("package_name"));
					String activityName = c.getString(c.getColumnIndex("activity_name"));
					String label = c.getString(c.getColumnIndex("label"));
					
					com.nd.android.pandahome2.model2.AppInfo info2 = new com.nd.android.pandahome2.model2.AppInfo();
					info2.setPackageName(packageName);
					info2.setClassName(activityName);
					Intent intent = new Intent();
					intent.setComponent(new ComponentName(packageName, activityName));							
					AppInfo item = new AppInfo();
					// -3 is the container value that onDragEnter and SaveItemRunnable test to
					// recognise items already in a dock.
					item.container = -3L;
					item.intent = intent;
					Bitmap iconBitmap = info2.loadIconBitmap(owner.context);							
					// When no bitmap comes back for the stored package and class, the shared
					// default icon is used instead.
					if (info2 != null && info2.loadIconBitmap(owner.context) != null) {
						item.icon = new BitmapDrawable(iconBitmap);
					} else {
						item.icon = PandaResources.getDefaultIcon();
					}
					item.title = label;
					item.id = id;
					// Records the owning dock id so that later deletes can find this dock's view.
					item.serialNumber = viewId;
					item.itemType = 0;
					// Example: package "com.a" and activity "com.a.Main" give the key
					// "com.a|com.a.main".
					item.key = (packageName + "|" + activityName).toLowerCase();
					adapter.addItem(item);
				} while(c.moveToNext());
				owner.handler.post(new NotifyAdapterRunnable(this, adapter));
			}
		} catch (Exception e) {
			e.printStackTrace();
			Log.e("AppDockBarManager", "Exception: " + e.getMessage());
		} finally {			
			if (c != null) {
				c.close();
			}
			// Posted in finally, so the tip is hidden after success, an empty result, a null
			// cursor's early return, or an exception.
			owner.handler.post(new HideLoadingRunnable(this, viewId));
		}
	}
}
