/*
 * Holds the folder operations behind UserFolder: reading a folder's shortcuts from the launcher
 * favorites provider, placing newly chosen shortcuts into it, and building the dialogs that choose
 * apps or edit the folder. Both app dialogs build a list of launcher AppInfo from the app loader,
 * sorted by LauncherModel.defaultComparator. They share one HashMap, keyed by extractComponent of
 * each intent URI, between AppListAdapter and a click listener, so checked rows and map entries
 * stay in step. The positive button listener receives that map, and addItemsToFolder turns it into
 * placed items.
 */
package com.nd.android.pandahome2.folder;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.nd.android.launcher.BubbleTextView;
import com.nd.android.launcher.FolderInfo;
import com.nd.android.launcher.FolderItemInfo;
import com.nd.android.launcher.Launcher;
import com.nd.android.launcher.LauncherFavorites;
import com.nd.android.launcher.LauncherModel;
import com.nd.android.launcher.LauncherUtils;
import com.nd.android.launcher.UserFolder;
import com.nd.android.pandahome2.PandaAppUtils;
import com.nd.android.pandahome2.PandaResources;
import com.nd.android.pandahome2.model2.AppInfo;
import com.nd.android.pandahomepro.R;
import com.nd.android.util.AppUtil;
import com.nd.android.util.StringUtils;

import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

/**
 * helper class for UserFolder: loads, adds and removes folder items and
 * shows the folder dialogs
 * 
 */
public class UserFolderHelper {
	/**
	 * The add-app dialog, kept after showAddAppDialog creates it.
	 */
	Dialog dialog;
	protected Launcher launcher;
	private FolderInfo folderInfo;
	UserFolder folder;
	private BubbleTextView titleView;

	/**
	 * The context must be the Launcher and folder.folderInfo a FolderInfo, or the casts fail; the
	 * title view is the folder's icon.
	 */
	public UserFolderHelper(Context context, UserFolder folder) {
		launcher = (Launcher) context;
		folderInfo = (FolderInfo) folder.folderInfo;
		this.folder = folder;
		this.titleView = folderInfo.folderIcon;
	}

	public static String getFolderKey(FolderItemInfo itemInfo) {
		String key = itemInfo.getClass().getName() + "@" + itemInfo.id;
		return key;
	}

	/**
	 * Turns every favorites row whose container equals this item's id into a launcher AppInfo. Returns
	 * an empty list for a null or empty cursor, and the cursor is always closed.
	 */
	public static List loadFolderItems(FolderItemInfo itemInfo, Context context) {
		// Queries go through the application context; the context argument is only used to look up
		// icons.
		Context appCtx = PandaAppUtils.getAppContext();
		ContentResolver cres = appCtx.getContentResolver();
		String proj[] = { "_id",
				"container",
				"screen",
				"cellX",
				"cellY",
				"spanX",
				"spanY",
				"title",
				"intent",
				"itemType" };
		Cursor cursor = cres.query(
				LauncherFavorites.FAVORITES_NOTIFY_URI, proj,
				"container=?",
				new String[] { String.valueOf(itemInfo.id) }, null);
		List list = new ArrayList();
		if (cursor == null || cursor.getCount() <= 0) {
			if (cursor != null) {
				cursor.close();
			}
			return list;
		}
		int titleIndex = cursor
				.getColumnIndex("title");
		int intentIndex = cursor
				.getColumnIndex("intent");
		int idIndex = cursor.getColumnIndex("_id");
		int containerIndex = cursor
				.getColumnIndex("container");
		int screenIndex = cursor
				.getColumnIndex("screen");
		int cellXIndex = cursor
				.getColumnIndex("cellX");
		int cellYIndex = cursor
				.getColumnIndex("cellY");
		int spanXIndex = cursor
				.getColumnIndex("spanX");
		int spanYIndex = cursor
				.getColumnIndex("spanY");
		int itemTypeIndex = cursor
				.getColumnIndex("itemType");
		Drawable defaultIcon = PandaResources.getDefaultIcon();
		while (cursor.moveToNext()) {
			// Rows with an empty intent are skipped entirely.
			if (StringUtils.isEmpty(cursor.getString(intentIndex))) {
				continue;
			}
			com.nd.android.launcher.AppInfo info = new com.nd.android.launcher.AppInfo();
			info.title = cursor.getString(titleIndex);
			Drawable icon = null;
			Intent intent = null;
			try {
				// A malformed URI leaves the intent null and no icon, so the entry is still added
				// with the default icon.
				intent = Intent.parseUri(cursor.getString(intentIndex), 0);
				info.intent = intent;
				// lastModified is only filled for intents with a component, and it drives
				// DefaultSortComparator's newest-first order.
				if (intent.getComponent() != null) {
					info.lastModified = AppUtil
							.getPackageModifiedTime(intent.getComponent()
									.getPackageName(), appCtx);
				}
				icon = LauncherUtils.getDataManager(context).getIconForIntent(intent);
			} catch (URISyntaxException e) {
				e.printStackTrace();
			}
			if (icon == null) {
				icon = defaultIcon;
			}
			info.icon = icon;
			info.id = cursor.getLong(idIndex);
			info.container = cursor.getLong(containerIndex);
			info.screen = cursor.getInt(screenIndex);
			info.cellX = cursor.getInt(cellXIndex);
			info.cellY = cursor.getInt(cellYIndex);
			info.spanX = cursor.getInt(spanXIndex);
			info.spanY = cursor.getInt(spanYIndex);
			info.itemType = cursor.getInt(itemTypeIndex);
			list.add(info);
		}
		cursor.close();
		return list;

	}

	/*
	 * The HashMap is key,value that used to add items to folder
	 */
	public static void addItemsToFolder(Context context, HashMap map,
			FolderItemInfo itemInfo) {
		// Each selected shortcut gets container -1 before LauncherModel.placeItem is called with
		// the folder's id and zero screen and cell values; the loop's update clause runs that call
		// after each body, so each map entry is placed once and an empty map places nothing.
		Set keys = map.keySet();
		Iterator iterator = keys.iterator();
		com.nd.android.launcher.AppInfo shortcut;
		for (; iterator.hasNext(); LauncherModel.placeItem(context, shortcut,
				itemInfo.id, 0, 0, 0)) {
			String key = (String) iterator.next();
			shortcut = (com.nd.android.launcher.AppInfo) map.get(key);
			shortcut.container = -1;
		}

	}

	/**
	 * Shows the create-folder dialog prefilled with titleStr, listing the loader's apps unchecked;
	 * the finish button hands the text field, the newFolder flag and the checked map to
	 * RenameFolderListener.
	 */
	public static void showCreateDialog(boolean newFolder, String titleStr,
			final Launcher launcher) {
		View view = launcher.getLayoutInflater().inflate(
				R.layout.user_folder_create_dialog, null);
		EditText editText = (EditText) view.findViewById(R.id.et_folder_name);
		ListView listView = (ListView) view.findViewById(R.id.list_apps);
		editText.setText(titleStr);
		List appList = new ArrayList();
		List apps = LauncherUtils.getAppLoader(launcher)
				.getAllApps(launcher);
		Collections.sort(apps, LauncherModel.defaultComparator);
		if (apps != null && apps.size() > 0) {
			List list2 = new ArrayList();
			int i = 0;
			for (int n = apps.size(); i < n; i++) {
				// Each loader entry is converted into the launcher's AppInfo type, which the
				// adapter and listeners expect.
				com.nd.android.launcher.AppInfo info = LauncherUtils.createAppInfo(launcher,
						(AppInfo) apps.get(i));
				list2.add(info);
			}

			appList.addAll(list2);
		}

		// Starts empty and is filled by AppCheckListener as rows are tapped.
		HashMap hashmap = new HashMap();
		AppListAdapter listAdapter = new AppListAdapter(launcher, appList,
				hashmap);
		AppCheckListener checkListener = new AppCheckListener(appList, hashmap);
		listView.setOnItemClickListener(checkListener);
		listView.setAdapter(listAdapter);
		String title = launcher.getResources().getString(
				R.string.group_folder);
		AlertDialog.Builder builder = (new android.app.AlertDialog.Builder(launcher))
				.setTitle(title).setView(view);
		android.app.AlertDialog.Builder renameBuilder = builder
				.setPositiveButton(
						R.string.common_button_finish,
						new RenameFolderListener(editText, launcher, newFolder,
								hashmap));
		renameBuilder.setNegativeButton(R.string.common_button_cancell,
				new CancelListener()).create().show();
	}

	/**
	 * Returns the substring from component= up to, but not including, the next semicolon, or to
	 * the end when none follows, and null when absent; e.g. #Intent;component=com.a/.B;end gives
	 * component=com.a/.B, so apps with the same component share a key.
	 */
	static String extractComponent(String uri) {
		int start = uri.indexOf("component=");
		String result = null;
		if (start < 0) {
			result = null;
		} else {
			result = uri.substring(start);
			int end = result.indexOf(";");
			if (end >= 0) {
				result = result.substring(0, end);
			}
		}
		return result;
	}

	/**
	 * init runs before show because show reads the launcher and folder set there; the editor
	 * appears inside the folder's parent.
	 */
	public UserFolderEditView createEditView() {
		UserFolderEditView folderEditView = (UserFolderEditView) LayoutInflater
				.from(launcher).inflate(R.layout.panda_folder_editor, null);
		folderEditView.init(launcher, folder, titleView, folderInfo);
		folderEditView.show();
		return folderEditView;
	}

	/**
	 * Shows a checklist of the loader's apps with items taken from folderInfo.contents
	 * pre-checked; confirming passes the map of checked apps to ApplyFolderListener.
	 */
	public void showAddAppDialog() {
		PackageManager mPackageManager = launcher.getPackageManager();
		HashMap appMap = new HashMap();
		int itemCount = folderInfo.contents.size();
		int i = 0;

		// Seeds appMap with folder items keyed by component, which AppListAdapter reads to show
		// those rows checked.
		for (int n = itemCount - 1; i < n; i++) {
			com.nd.android.launcher.AppInfo info = (com.nd.android.launcher.AppInfo) folderInfo.contents.get(i);
			String component = extractComponent(info.intent.toURI());
			appMap.put(component, info);
		}

		ArrayList appList = new ArrayList();
		List allapps = LauncherUtils.getAppLoader(launcher)
				.getAllApps(launcher);
		Collections.sort(allapps, LauncherModel.defaultComparator);
		if (allapps != null && allapps.size() > 0) {
			List list2 = new ArrayList();
			AppInfo appinfo;
			for (Iterator iterator = allapps.iterator(); iterator.hasNext(); list2
					.add(LauncherUtils.createAppInfo(launcher, appinfo)))
				appinfo = (AppInfo) iterator.next();

			appList.addAll(list2);
		}

		// The list is shown before icons are ready; IconLoadTask fills missing icons in the
		// background and then refreshes this adapter.
		AppListAdapter listAdapter = new AppListAdapter(launcher, appList,
				appMap);
		(new IconLoadTask(this, mPackageManager, listAdapter)).execute(new ArrayList[] { appList });
		launcher.getLayoutInflater();
		View view = LayoutInflater.from(launcher).inflate(
				R.layout.panda_folder_app_dialog, null);
		ListView listView = (ListView) view.findViewById(R.id.list_apps);
		listView.setAdapter(listAdapter);
		// ItemCheckListener updates the same appMap that the adapter and ApplyFolderListener read.
		listView.setOnItemClickListener(new ItemCheckListener(this, appMap));
		String title = launcher.getResources().getString(
				R.string.add_to_folder);
		AlertDialog.Builder builder = (new android.app.AlertDialog.Builder(
				launcher)).setTitle(title);
		builder.setView(view);
		builder.setPositiveButton(
				R.string.sConfirm,
				new ApplyFolderListener(this, appMap))
				.setNegativeButton(R.string.sCancel,
						new DismissListener(this));
		dialog = builder.create();
		dialog.show();
	}

	/**
	 * Deletes entries of the folder's contents through LauncherModel.deleteItem; the contents list
	 * itself is not modified here.
	 */
	public void removeItems() {
		int itemcount = folderInfo.contents.size();
		int i = 0;
		for (int n = itemcount - 1; i < n; i++) {
			com.nd.android.launcher.AppInfo info = (com.nd.android.launcher.AppInfo) folderInfo.contents.get(i);
			LauncherModel.deleteItem(launcher, info);
		}

	}
}
