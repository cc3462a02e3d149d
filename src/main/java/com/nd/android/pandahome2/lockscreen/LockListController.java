/*
 * Builds the lock-screen list on each refresh. Row 0 is the default entry, then there is one row
 * per package with a receiver for the lock action, then a placeholder when the hard-coded lock
 * package is absent. The list, the selected row and the found flag are shared state, read and
 * written by the adapter and by the click and dialog listeners. refresh needs the activity's
 * content view set first, since it looks up the list view.
 */
package com.nd.android.pandahome2.lockscreen;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Resources;
import android.widget.ListView;

import com.nd.android.pandahomepro.R;

import java.util.ArrayList;
import java.util.List;

public class LockListController {

	/**
	 * Shared with LockItemAdapter and the listeners; refresh refills it in place and never
	 * reassigns it.
	 */
	List items = new ArrayList();
	
	protected Context context;
	
	protected Resources resources;
	
	protected Activity activity;

	public LockListController(Activity activity) {
		this.activity = activity;
		context = activity.getBaseContext();
		resources = context.getResources();
	}
	
	/**
	 * The row whose marker is shown. It is 0, the default row, unless refresh matches the saved
	 * package or a listener changes it.
	 */
	int selectedIndex = 0;
	
	/**
	 * True when the lock package has a receiver, in which case no placeholder row is added.
	 */
	boolean pandaLockFound = false;
	
	public void refresh() {
		items.clear();
		selectedIndex = 0;
		pandaLockFound = false;
		
		// Re-sends the saved choice so receivers match the stored config each time the list is
		// shown.
		String packName = LockIntentHelper.getLockConfig(context);
		if(packName != null) {
			context.sendBroadcast(LockIntentHelper.createPackIntent(packName));
		} else {
			context.sendBroadcast(LockIntentHelper.createResetIntent());
		}
		
		ListView lockListView = (ListView) activity.findViewById(R.id.screen_lock_list);
		
		PackageManager pm = activity.getPackageManager();
		
		// Each receiver for the lock action becomes one row, in the order the package manager
		// returns them.
		List appList = pm.queryBroadcastReceivers(new Intent("com.nd.android.pandahome.lock"), 0);
		
		items.add( createDefaultItem());
		
		// list positions are shifted by one for the default entry
		int position = 1;
		
		int size = appList.size();
		
		String dataPack = LockIntentHelper.getLockConfig(activity);
		for(int i = 0; i < size; i++, position++) {
			ResolveInfo resolve = (ResolveInfo) appList.get(i);
			LockAppItem info = new LockAppItem(this);
			info.label = resolve.loadLabel(activity.getPackageManager()).toString();
			info.packageName = resolve.activityInfo.packageName;
			
			// Case-insensitive match against the saved package. Example: with receivers A and B
			// and B saved, B sits at position 2, so selectedIndex is 2; no match leaves it at 0.
			if(info.packageName.equalsIgnoreCase(dataPack)) {
				selectedIndex = position;
			}
			
			items.add(info);
			
			if(info.packageName.equals("com.nd.android.pandalock")) {
				pandaLockFound = true;
			}
		}
		
		if(!pandaLockFound) {
			LockAppItem pandaLock = createPandaLockItem();
			items.add(pandaLock);
		}
		
		// Each refresh binds a new adapter and click listener to the rebuilt list.
		LockItemAdapter adapter = new LockItemAdapter(this);

		lockListView.setAdapter(adapter);
		lockListView.setOnItemClickListener(new LockItemClickListener(this, adapter));
		
	}
	
	/**
	 * Sets the label only; its packageName stays null.
	 */
	public LockAppItem createPandaLockItem() {
		LockAppItem info = new LockAppItem(this);
		info.label = activity.getString(R.string.screen_lock_panda_lock);
		return info;
	}

	/**
	 * Sets the label only; packageName stays null here as well.
	 */
	public LockAppItem createDefaultItem() {
		LockAppItem defaultItem = new LockAppItem( this);
		defaultItem.label = activity.getString(R.string.screen_lock_default);
		return defaultItem;
	}
}
