/*
 * Copies launcher state between stored data and model objects. Dock bar slots and shortcuts use
 * the DockbarContract URIs, desktop items use LauncherFavorites.FAVORITES_NO_NOTIFY_URI, and dock
 * bar display settings and screen config use shared preferences. Each list save deletes every row
 * at its URI and then inserts the items one by one, so a save replaces the whole table. Each load
 * reads back the column-to-setter pairing its save writes. Model setters are paired with columns
 * as the code does, often under unrelated names, such as the ItemInfo timestamp in _id.
 */
package com.nd.android.pandahome2;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;

import com.nd.android.launcher.LauncherFavorites;
import com.nd.android.launcher.LauncherProvider;
import com.nd.android.pandahome2.dockbar.DockBarColumns;
import com.nd.android.pandahome2.dockbar.DockBarState;
import com.nd.android.pandahome2.dockbar.DockbarContract;
import com.nd.android.pandahome2.dockbar.ItemColumns;
import com.nd.android.pandahome2.dockbar.ItemInfo;
import com.nd.android.pandahome2.model.QuickLookupConfig;
import com.nd.android.pandahome2.model.TextStyle;
import com.nd.android.pandahome2.model.ThemeDetail;
import com.nd.android.pandahome2.model.ViewState;
import com.nd.android.pandahome2.theme.ThemeConfigManager;
import com.nd.android.util.StringUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class LauncherDataManager {

	/**
	 * Used for every resolver and preferences lookup except applyConfig's offset update, which
	 * goes through PandaResources.getContext().
	 */
	private Context context;
	public LauncherDataManager(Context context) {
		this.context = context;
	}
	
	/**
	 * Builds one DockBarState per row, in cursor order. A null cursor gives an empty list. An
	 * exception is printed and the list built so far is returned. The finally block closes any
	 * cursor.
	 */
	public List loadDockbarItems() {
		List list = new ArrayList();
		ContentResolver contentResolver = this.context.getContentResolver();
		Cursor cursor = contentResolver.query(DockbarContract.dockbarUri, DockBarColumns.columns, null, null, null);
		try {
			if (cursor != null) {
				// getColumnIndexOrThrow throws when a column is absent; the catch below then
				// returns an empty list.
				int idIndex = cursor.getColumnIndexOrThrow("id");
				int enableIndex = cursor.getColumnIndexOrThrow("enable");
				int offsetIndex = cursor.getColumnIndexOrThrow("height");
				int lengthIndex = cursor.getColumnIndexOrThrow("width");
				int labelIndex = cursor.getColumnIndexOrThrow("desc");
				while (cursor.moveToNext()) {
					DockBarState state = new DockBarState();
					state.setPosition(cursor.getInt(idIndex));
					// enable is stored as text: parseBoolean gives true for "true" in any case,
					// and false for anything else, including null.
					state.setChecked(Boolean.parseBoolean(cursor.getString(enableIndex)));
					state.setOffset(cursor.getInt(offsetIndex));
					state.setLength(cursor.getInt(lengthIndex));
					state.setLabel(cursor.getString(labelIndex));
					list.add(state);
				}
			}
		}catch(Exception e) {
			e.printStackTrace();
		}finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return list;
	}
	
	/**
	 * Missing keys fall back to 0xFFFFFFFF for text_color, 0 for back_color, 100 for transparency
	 * and true for show_text.
	 */
	public ViewState loadDockbarSettings() {
		ViewState viewState = new ViewState();
		SharedPreferences preferences = this.context.getSharedPreferences("dockbar", Context.MODE_PRIVATE);
		viewState.setSortOrder(preferences.getInt("text_color", 0xFFFFFFFF));
		viewState.setPageIndex(preferences.getInt("back_color", 0));
		viewState.setPageSize(preferences.getInt("transparency", 100));
		viewState.setSelected(preferences.getBoolean("show_text", true));
		return viewState;
	}
	/**
	 * Clears every row at appsUri, then inserts one row per ItemInfo, so an empty list leaves no
	 * shortcuts. The delete and inserts are separate calls, so an exception partway leaves only
	 * the items before it stored.
	 */
	public void saveDockbarShortcuts(List list) {
		ContentResolver contentResolver = this.context.getContentResolver();
		contentResolver.delete(DockbarContract.appsUri, null, null);
		Iterator iterator = list.iterator();
		while (iterator.hasNext()) {
			// Every element must be an ItemInfo, or the cast throws after the delete has already
			// run.
			ItemInfo item = (ItemInfo)iterator.next();
			ContentValues values = new ContentValues();
			// _id is supplied from the item rather than left to the provider, and
			// loadDockbarShortcuts reads it back into the timestamp.
			values.put("_id", item.getTimestamp());
			values.put("ref_id", item.getType());
			values.put("title", item.getTitle());
			values.put("intent", item.getPackageName());
			values.put("appWidgetId", item.getCellX());
			values.put("container", item.getLastModified());
			values.put("displayMode", item.getFlags());
			values.put("iconPackage", item.getIconPath());
			values.put("iconResource", item.getClassName());
			values.put("iconType", item.getScreen());
			values.put("isShortcut", item.getCellY());
			values.put("itemType", item.getSortOrder());
			values.put("uri", item.getLabel());
			contentResolver.insert(DockbarContract.appsUri, values);
		}
	}
	
	/**
	 * Rebuilds ItemInfo objects using the same column-to-setter pairs that saveDockbarShortcuts
	 * writes. Exceptions are printed and the partial list is returned; the finally block closes
	 * the cursor.
	 */
	public List loadDockbarShortcuts() {
		List list = new ArrayList();
		ContentResolver contentResover = this.context.getContentResolver();
		Cursor cursor = contentResover.query(DockbarContract.appsUri, ItemColumns.columns, null, null, null);
		try {
			if (cursor != null) {
				int idIndex = cursor.getColumnIndexOrThrow("_id");
				int refIdIndex = cursor.getColumnIndexOrThrow("ref_id");
				int titleIndex = cursor.getColumnIndexOrThrow("title");
				int intentIndex = cursor.getColumnIndexOrThrow("intent");
				int appWidgetIdIndex = cursor.getColumnIndexOrThrow("appWidgetId");
				int containerIndex = cursor.getColumnIndexOrThrow("container");
				int displayModeIndex = cursor.getColumnIndexOrThrow("displayMode");
				// The icon column is only checked for presence; its index is not kept and no icon
				// data is copied.
				cursor.getColumnIndexOrThrow("icon");
				int iconPackageIndex = cursor.getColumnIndexOrThrow("iconPackage");
				int iconResourceIndex = cursor.getColumnIndexOrThrow("iconResource");
				int iconTypeIndex = cursor.getColumnIndexOrThrow("iconType");
				int isShortcutIndex = cursor.getColumnIndexOrThrow("isShortcut");
				int itemTypeIndex = cursor.getColumnIndexOrThrow("itemType");
				int uriIndex = cursor.getColumnIndexOrThrow("uri");
				while (cursor.moveToNext()) {
					ItemInfo item = new ItemInfo();
					item.setTimestamp(cursor.getInt(idIndex));
					item.setType(cursor.getInt(refIdIndex));
					item.setTitle(cursor.getString(titleIndex));
					item.setPackageName(cursor.getString(intentIndex));
					item.setCellX(cursor.getInt(appWidgetIdIndex));
					item.setLastModified(cursor.getInt(containerIndex));
					item.setFlags(cursor.getInt(displayModeIndex));
					item.setIconPath(cursor.getString(iconPackageIndex));
					item.setClassName(cursor.getString(iconResourceIndex));
					item.setScreen(cursor.getInt(iconTypeIndex));
					item.setCellY(cursor.getInt(isShortcutIndex));
					item.setSortOrder(cursor.getInt(itemTypeIndex));
					item.setLabel(cursor.getString(uriIndex));
					list.add(item);
				}
			}
		}catch(Exception e) {
			e.printStackTrace();
		}finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return list;
	}
	
	/**
	 * Clears every row at FAVORITES_NO_NOTIFY_URI, then inserts one row per ThemeDetail with the
	 * values its getters return.
	 */
	public void saveLauncherItems(List list) {
		ContentResolver contentResolver = this.context.getContentResolver();
		contentResolver.delete(LauncherFavorites.FAVORITES_NO_NOTIFY_URI, null, null);
		Iterator iterator = list.iterator();
		while (iterator.hasNext()) {
			// Each element must be a ThemeDetail; a wrong type throws after the favorites have
			// already been deleted.
			ThemeDetail item = (ThemeDetail)iterator.next();
			ContentValues values = new ContentValues();
			values.put("_id", item.getThemeId());
			values.put("intent", item.getIntent());
			values.put("title", item.getTitle());
			values.put("iconType", item.getIconType());
			values.put("iconPackage", item.getIconPackage());
			values.put("iconResource", item.getIconResource());
			values.put("container", item.getContainer());
			values.put("itemType", item.getItemType());
			values.put("appWidgetId", item.getAppWidgetId());
			values.put("screen", item.getScreen());
			values.put("cellX", item.getCellX());
			values.put("cellY", item.getCellY());
			values.put("spanX", item.getSpanX());
			values.put("spanY", item.getSpanY());
			values.put("uri", item.getUri());
			values.put("displayMode", item.getDisplayMode());
			values.put("isShortcut", item.getIsShortcut());
			contentResolver.insert(LauncherFavorites.FAVORITES_NO_NOTIFY_URI, values);
		}
	}
	/**
	 * Requests all columns and copies each field into a ThemeDetail. There is no catch here, so a
	 * missing column's IllegalArgumentException reaches the caller.
	 */
	public List loadLauncherItems() {
		List list = new ArrayList();
		ContentResolver contentResolver = this.context.getContentResolver();
		Cursor cursor = contentResolver.query(LauncherFavorites.FAVORITES_NO_NOTIFY_URI, null, null, null, null);
		if (cursor != null) {
			int idIndex = cursor.getColumnIndexOrThrow("_id");
			int intentIndex = cursor.getColumnIndexOrThrow("intent");
			int titleIndex = cursor.getColumnIndexOrThrow("title");
			int iconTypeIndex = cursor.getColumnIndexOrThrow("iconType");
			cursor.getColumnIndexOrThrow("icon");
			int iconPackageIndex = cursor.getColumnIndexOrThrow("iconPackage");
			int iconResourceIndex = cursor.getColumnIndexOrThrow("iconResource");
			int containerIndex = cursor.getColumnIndexOrThrow("container");
			int itemTypeIndex = cursor.getColumnIndexOrThrow("itemType");
			int appWidgetIdIndex = cursor.getColumnIndexOrThrow("appWidgetId");
			int screenIndex = cursor.getColumnIndexOrThrow("screen");
			int cellXIndex = cursor.getColumnIndexOrThrow("cellX");
			int cellYIndex = cursor.getColumnIndexOrThrow("cellY");
			int spanXIndex = cursor.getColumnIndexOrThrow("spanX");
			int spanYIndex = cursor.getColumnIndexOrThrow("spanY");
			int uriIndex = cursor.getColumnIndexOrThrow("uri");
			int displayModeIndex = cursor.getColumnIndexOrThrow("displayMode");
			int isShortcutIndex = cursor.getColumnIndexOrThrow("isShortcut");
			while (cursor.moveToNext()) {
				ThemeDetail detail = new ThemeDetail();
				// Numeric columns such as screen and cellX are read with getString, so they arrive
				// as text (3 becomes "3"), and a null column stays null.
				detail.setThemeId(cursor.getString(idIndex));
				detail.setTitle(cursor.getString(titleIndex));
				detail.setIntent(cursor.getString(intentIndex));
				detail.setContainer(cursor.getString(containerIndex));
				detail.setScreen(cursor.getString(screenIndex));
				detail.setCellX(cursor.getString(cellXIndex));
				detail.setCellY(cursor.getString(cellYIndex));
				detail.setSpanX(cursor.getString(spanXIndex));
				detail.setSpanY(cursor.getString(spanYIndex));
				detail.setItemType(cursor.getString(itemTypeIndex));
				detail.setAppWidgetId(cursor.getString(appWidgetIdIndex));
				detail.setIsShortcut(cursor.getString(isShortcutIndex));
				detail.setIconType(cursor.getString(iconTypeIndex));
				detail.setIconPackage(cursor.getString(iconPackageIndex));
				detail.setIconResource(cursor.getString(iconResourceIndex));
				detail.setUri(cursor.getString(uriIndex));
				detail.setDisplayMode(cursor.getString(displayModeIndex));
				list.add(detail);
			}
			if (cursor != null) {
				cursor.close();
			}
		}
		return list;
	}
	/**
	 * Delegates to the ThemeConfigManager singleton; this class stores nothing for the theme.
	 */
	public void applyTheme(TextStyle textStyle) {
		ThemeConfigManager.getInstance().saveConfig(textStyle);
	}
	/**
	 * All map values are cast to String, so a non-String entry throws ClassCastException. The
	 * screen settings are applied first, then the quick search state.
	 */
	public void applyConfig(Map configMap) {
		String screenCount = (String)configMap.get("screenCount");
		// The fallback -1 means there is no usable screen count, so the count is derived from the
		// stored desktop items instead.
		if (StringUtils.parseInt(screenCount, -1) == -1) {
			// Without a screen count the desktop keeps the screens its items use: the first and the
			// last screen holding one, or 4 to 6 (three screens) when it holds none.
			int screenNumber[] = new int[] { 4, 6 };
			// container=-100 limits min and max to rows with that container. An aggregate query
			// returns one row whose columns are null when nothing matches, so isNull(0) keeps the
			// 4..6 default.
			Cursor range = this.context.getContentResolver().query(LauncherFavorites.FAVORITES_NO_NOTIFY_URI,
					new String[] { "min(screen)", "max(screen)" }, "container=-100", null, null);
			if (range != null) {
				if (range.moveToFirst() && !range.isNull(0)) {
					screenNumber[0] = range.getInt(0);
					screenNumber[1] = range.getInt(1);
				}
				range.close();
			}
			PandaSettings screenSettings = PandaSettings.getInstance();
			// For example, items on screens 2 to 7 give 7 - 2 + 1 = 6 screens and default screen 5
			// - 2 = 3. The 4..6 default gives 3 screens and default screen 1.
			screenSettings.setScreenNumber(screenNumber[1] - screenNumber[0] + 1);
			screenSettings.setDefaultScreen(5 - screenNumber[0]);
			ContentResolver contentResolver = PandaResources.getContext().getContentResolver();
			ContentValues values = new ContentValues();
			// The provider's "screenSetting" update moves every item by "offset" screens.
			values.put("offset", -screenNumber[0]);
			// With screens 2 to 7 the offset is -2, so items on screen 2 land on screen 0. Default
			// screen 3 then holds what was on screen 5.
			contentResolver.update(LauncherProvider.favoritesUri, values, "screenSetting", null);
		} else {
			// defaultScreen and screenPromptState must also be numeric strings. Integer.parseInt
			// throws on null or bad text before commit, so nothing from this branch is saved and
			// the quick search step is skipped.
			String defaultScreen = (String)configMap.get("defaultScreen");
			String screenPromptState = (String)configMap.get("screenPromptState");
			SharedPreferences.Editor editor = this.context.getSharedPreferences("config", Context.MODE_PRIVATE).edit();
			editor.putInt("screen_number", Integer.parseInt(screenCount));
			editor.putInt("default_screen", Integer.parseInt(defaultScreen));
			editor.putInt("screen_prompt_state", Integer.parseInt(screenPromptState));
			editor.commit();
		}
		// Runs after either branch, and only when the value parses to something other than -1.
		String quickSearchState = (String)configMap.get("quickSearchState");
		if (StringUtils.parseInt(quickSearchState, -1) != -1) {
			QuickLookupConfig.getInstance(this.context).setQuickLookup(Integer.parseInt(quickSearchState));
		}
	}
	/**
	 * Writes the four keys loadDockbarSettings reads, with the same field pairing. commit writes
	 * them synchronously.
	 */
	public void saveDockbarSettings(ViewState viewState) {
		SharedPreferences pref = this.context.getSharedPreferences("dockbar", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = pref.edit();
		
		editor.putInt("text_color", viewState.getSortOrder());
		editor.putInt("back_color", viewState.getPageIndex());
		editor.putInt("transparency", viewState.getPageSize());
		editor.putBoolean("show_text", viewState.isSelected());
		editor.commit();

	}
	/**
	 * Clears every row at dockbarUri, then inserts one row per DockBarState. A non-DockBarState
	 * element throws after the delete.
	 */
	public void saveDockbarItems(List list) {
		ContentResolver contentResolver = this.context.getContentResolver();
		contentResolver.delete(DockbarContract.dockbarUri, null, null);
		Iterator iterator = list.iterator();
		while (iterator.hasNext()) {
			DockBarState dockBarState = (DockBarState)iterator.next();
			ContentValues values = new ContentValues();
			values.put("id", dockBarState.getPosition());
			// Stored as the text "true" or "false", which loadDockbarItems turns back into a
			// boolean with parseBoolean.
			values.put("enable", dockBarState.isChecked()+"");
			values.put("desc", dockBarState.getLabel());
			values.put("height", dockBarState.getOffset());
			values.put("width", dockBarState.getLength());
			contentResolver.insert(DockbarContract.dockbarUri, values);
		}
	}
}
