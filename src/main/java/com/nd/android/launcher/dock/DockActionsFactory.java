/*
 * Builds the adapter for the main dock action menu. It has nine rows, each a map holding a
 * localized title string under "title" and a drawable resource id under "icon", and SimpleAdapter
 * binds them into the panda_folder_list row layout.
 */
package com.nd.android.launcher.dock;

import android.content.Context;
import android.content.res.Resources;
import android.util.Log;
import android.widget.SimpleAdapter;

import com.nd.android.pandahomepro.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class DockActionsFactory {

	/**
	 * Every title is read from the context's resources, so the labels follow the current locale;
	 * the same context is what SimpleAdapter uses to inflate rows.
	 */
	public static SimpleAdapter createMainDockActionsAdapter(final Context context) {
		Resources res = context.getResources();
		// Capacity 2 matches the two keys each row map holds.
		Map<String, Object> dockStyleChange = new HashMap<String, Object>(2);
		dockStyleChange.put("title", res.getString(R.string.main_dock_style_change_name));
		dockStyleChange.put("icon", R.drawable.main_dock_style_change);

		Map<String, Object> changeDocBar = new HashMap<String, Object>(2);
		changeDocBar.put("title", res.getString(R.string.main_dock_bar_switch_name));
		changeDocBar.put("icon", R.drawable.main_dock_dockbar);

		Map<String, Object> showAllApps = new HashMap<String,Object>(2);
		showAllApps.put("title", res.getString(R.string.main_dock_all_apps_name));
		showAllApps.put("icon", R.drawable.main_dock_all_apps);

		Map<String, Object> dockSwitch = new HashMap<String,Object>(2);
		dockSwitch.put("title", res.getString(R.string.main_dock_dock_switch_name));
		dockSwitch.put("icon",R.drawable.main_dock_dock_switch);

		Map<String, Object> notificationSwitch = new HashMap<String,Object>(2);
		notificationSwitch.put("title", res.getString(R.string.main_dock_notification_name));
		notificationSwitch.put("icon", R.drawable.main_dock_notification);
		
		Map<String, Object> wallMove = new HashMap<String,Object>(2);
		wallMove.put("title", res.getString(R.string.main_dock_wallpaper_move_name));
		wallMove.put("icon", R.drawable.main_dock_wallpaper);
		
		Map<String, Object> transChange = new HashMap<String,Object>(2);
		transChange.put("title", res.getString(R.string.main_dock_transition_effect));
		transChange.put("icon", R.drawable.main_dock_transition_effect);

		Map<String, Object> maskDock = new HashMap<String, Object>(2);
		maskDock.put("title", res.getString(R.string.main_dock_mask_switch_name));
		maskDock.put("icon", R.drawable.main_dock_icon_mask);
		
		Map<String, Object> lockWindow = new HashMap<String,Object>(2);
		lockWindow.put("title",res.getString(R.string.main_dock_lock_switch_name));
		lockWindow.put("icon", R.drawable.main_dock_lock);

		// Adapter positions follow this add order, 0 for the dock style entry up to 8 for the lock
		// entry, so reordering these adds changes which action a given row position shows.
		List<Map<String,Object>> list = new ArrayList<Map<String,Object>>(9);
		list.add(dockStyleChange);
		list.add(changeDocBar);
		list.add(showAllApps);
		list.add(dockSwitch);
		list.add(notificationSwitch);
		list.add(wallMove);
		list.add(transChange);
		list.add(maskDock);
		list.add(lockWindow);

		// The from and to arrays pair by index: "title" fills the text view tv_folderName, and
		// "icon", an int resource id, is set on the image view im_folder.
		SimpleAdapter adapter = new SimpleAdapter(context,list,R.layout.panda_folder_list,new String[] {"title","icon"}, new int[] {R.id.tv_folderName,R.id.im_folder});
	    // Logs the row count, which is 9 with the list above.
	    Log.i("com.nd.android.pandahome2", "createMainDockActionsSelectorAdapter for size " + adapter.getCount());
		return adapter;
	}
	
	
	
	
}
