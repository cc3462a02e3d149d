/*
 * Builds and migrates the launcher's SQLite database. Its favorites table holds one row per
 * workspace item, and its gestures table is created empty. On first creation, onCreate makes both
 * tables and resets the app widget host. It then copies rows from the settings provider's old
 * favorites table, or, if that copies nothing, fills the table from the default workspace XML
 * through importFavoritesXml, which hands each XML start tag to an add method that inserts one
 * row. onUpgrade applies its steps in version order, and widget rows get fresh ids from the shared
 * AppWidgetHost in upgradeWidgets.
 */
package com.nd.android.launcher;

import android.appwidget.AppWidgetHost;
import android.content.ComponentName;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.content.res.XmlResourceParser;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.Uri;
import android.os.Bundle;
import android.util.AttributeSet;
import android.util.Log;
import android.util.Xml;

import com.nd.android.pandahome2.PandaSettings;
import com.nd.android.pandahome2.custom.widget.preview.WidgetCache;
import com.nd.android.pandahome2.custom.widget.preview.WidgetPreviewInfo;
import com.nd.android.pandahome2.database.DatabaseManager;
import com.nd.android.pandahome2.livefolder.CustomLiveFolderProvider;
import com.nd.android.pandahomepro.R;
import com.nd.android.styleable.StyleableAttrs;
import com.nd.android.util.DockbarConfig;
import com.nd.android.util.StringUtils;
import com.nd.android.util.xml.XmlParserUtils;

import java.io.IOException;
import java.net.URISyntaxException;
import java.util.ArrayList;

import org.xmlpull.v1.XmlPullParserException;

public class LauncherDatabaseHelper extends SQLiteOpenHelper {
	private final Context context;
	/**
	 * Shared by onCreate, which deletes the host's bindings, and upgradeWidgets, which allocates
	 * new ids from it; created once per helper with host id 1024.
	 */
	private final AppWidgetHost appWidgetHost;

	public LauncherDatabaseHelper(Context context) {
		// SQLiteOpenHelper compares version 6 with the stored version to decide between onCreate
		// and onUpgrade; a new version gets its changes through a matching oldVersion check in
		// onUpgrade.
		super(context, "launcher.db", null, 6);
		this.context = context;
		this.appWidgetHost = new AppWidgetHost(context, 1024);
	}

	// Copies every row of the cursor into "favorites"; returns 0 as soon as an insert fails.
	private int copyFromCursor(SQLiteDatabase sqlitedatabase, Cursor cursor) {
		// getColumnIndexOrThrow makes the copy fail with IllegalArgumentException, before anything
		// is inserted, if the source lacks any of these fourteen columns.
		int idIndex = cursor.getColumnIndexOrThrow("_id");
		int intentIndex = cursor.getColumnIndexOrThrow("intent");
		int titleIndex = cursor.getColumnIndexOrThrow("title");
		int iconTypeIndex = cursor.getColumnIndexOrThrow("iconType");
		int iconIndex = cursor.getColumnIndexOrThrow("icon");
		int iconPackageIndex = cursor.getColumnIndexOrThrow("iconPackage");
		int iconResourceIndex = cursor.getColumnIndexOrThrow("iconResource");
		int containerIndex = cursor.getColumnIndexOrThrow("container");
		int itemTypeIndex = cursor.getColumnIndexOrThrow("itemType");
		int screenIndex = cursor.getColumnIndexOrThrow("screen");
		int cellXIndex = cursor.getColumnIndexOrThrow("cellX");
		int cellYIndex = cursor.getColumnIndexOrThrow("cellY");
		int uriIndex = cursor.getColumnIndexOrThrow("uri");
		int displayModeIndex = cursor.getColumnIndexOrThrow("displayMode");
		int inserted = 0;
		// Sized from getCount so every row fits; all rows are read into memory first, so the
		// cursor is fully consumed before the transaction starts.
		ContentValues allValues[] = new ContentValues[cursor.getCount()];
		ContentValues rows[] = allValues;
		int row = 0;
		while (cursor.moveToNext()) {
			ContentValues contentvalues = new ContentValues(cursor
					.getColumnCount());
			// The source _id is kept, so converted rows keep their old ids and a duplicate id
			// makes its insert fail.
			contentvalues.put("_id", Long.valueOf(cursor.getLong(idIndex)));
			contentvalues.put("intent", cursor.getString(intentIndex));
			contentvalues.put("title", cursor.getString(titleIndex));
			contentvalues.put("iconType", Integer.valueOf(cursor.getInt(iconTypeIndex)));
			contentvalues.put("icon", cursor.getBlob(iconIndex));
			contentvalues.put("iconPackage", cursor.getString(iconPackageIndex));
			contentvalues.put("iconResource", cursor.getString(iconResourceIndex));
			contentvalues.put("container", Integer.valueOf(cursor.getInt(containerIndex)));
			contentvalues.put("itemType", Integer.valueOf(cursor.getInt(itemTypeIndex)));
			// The source has no widget id column; -1 matches the column's declared default. spanX
			// and spanY are not copied and stay null. upgradeWidgets, run after a successful
			// conversion, replaces -1 for itemType 1000 and 1002 rows.
			contentvalues.put("appWidgetId", Integer.valueOf(-1));
			contentvalues.put("screen", Integer.valueOf(cursor.getInt(screenIndex)));
			contentvalues.put("cellX", Integer.valueOf(cursor.getInt(cellXIndex)));
			contentvalues.put("cellY", Integer.valueOf(cursor.getInt(cellYIndex)));
			contentvalues.put("uri", cursor.getString(uriIndex));
			contentvalues.put("displayMode",
					Integer.valueOf(cursor.getInt(displayModeIndex)));
			rows[row] = contentvalues;
			row++;
		}

		sqlitedatabase.beginTransaction();
		try {
			ContentValues toInsert[] = rows;
			int count = toInsert.length;
			for (int index = 0; index < count; index++) {
				ContentValues rowValues = toInsert[index];
				// insert returns -1 on failure. Returning inside the try skips
				// setTransactionSuccessful, so endTransaction rolls back the rows already inserted
				// and the caller sees 0 rather than a partial count.
				if (sqlitedatabase.insert("favorites", null, rowValues) < 0L)
					return 0;
				inserted++;
			}
			sqlitedatabase.setTransactionSuccessful();
		} finally {
			sqlitedatabase.endTransaction();
		}
		// Equals the cursor's row count when all inserts succeed; an empty cursor gives 0.
		return inserted;
	}

	private void notifyAppWidgetReset() {
		ContentResolver contentresolver = context.getContentResolver();
		// Sent right after deleteHost in onCreate, so observers of appWidgetResetUri are told the
		// old widget bindings are gone.
		contentresolver.notifyChange(LauncherProvider.appWidgetResetUri, null);
	}

	private void launchAppWidgetBinder(int bindSources[], ArrayList bindTargets) {
		Intent intent = new Intent();
		intent.setComponent(new ComponentName("com.android.settings",
				"com.android.settings.LauncherAppWidgetBinder"));
		// Needed because context is not necessarily an Activity, and starting an activity from a
		// non-Activity context without FLAG_ACTIVITY_NEW_TASK throws.
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		Bundle bundle = new Bundle();
		// Both extras are passed together: the item types and the provider components, in the
		// order upgradeWidgets builds them.
		bundle.putIntArray("com.nd.android.launcher.settings.bindsources", bindSources);
		bundle.putParcelableArrayList(
				"com.nd.android.launcher.settings.bindtargets", bindTargets);
		intent.putExtras(bundle);
		context.startActivity(intent);
	}

	private boolean convertDatabase(SQLiteDatabase sqlitedatabase) {
		Log.d("LauncherProvider",
				"converting database from an older format, but not onUpgrade");
		// The same URI, including its notify=true parameter, is used for the query and for the
		// later delete.
		Uri uri = Uri.parse("content://settings/old_favorites?notify=true");
		ContentResolver contentresolver = context.getContentResolver();
		Cursor cursor = null;
		boolean converted = false;
		try {
			// Any exception, such as a missing provider or refused access, leaves cursor null, so
			// the method returns false and onCreate falls back to the default XML.
			cursor = contentresolver.query(uri, null, null, null, null);
		} catch (Exception exception) {
		}
		if (cursor != null && cursor.getCount() > 0) {
			int copied;
			try {
				copied = copyFromCursor(sqlitedatabase, cursor);
			} finally {
				cursor.close();
			}
			// Counts as converted only if at least one row was copied; an empty cursor and a
			// rolled-back copy both give false.
			converted = false;
			if (copied > 0)
				converted = true;
		} else if (cursor != null) {
			cursor.close();
		}
		// Source rows are deleted only after a successful copy, so a failed or empty copy leaves
		// them untouched.
		if (converted)
			contentresolver.delete(uri, null, null);
		if (converted) {
			Log.d("LauncherProvider",
					"converted and now triggering widget upgrade");
			// Every copied row carries appWidgetId -1, so this allocates ids for the copied rows
			// of the widget item types.
			upgradeWidgets(sqlitedatabase);
		}
		return converted;
	}

	private boolean addSysSwitch(SQLiteDatabase sqlitedatabase,
			ContentValues contentvalues) {
		// Full-width single-row item, 4 by 1 cells. importFavoritesXml already put its screen and
		// cell position in contentvalues. Returns true whatever insert returns, so the caller
		// counts the element either way.
		contentvalues.put("itemType", Integer.valueOf(1007));
		contentvalues.put("spanX", Integer.valueOf(4));
		contentvalues.put("spanY", Integer.valueOf(1));
		sqlitedatabase.insert("favorites", null, contentvalues);
		return true;
	}

	private boolean addPandaWidget(SQLiteDatabase sqlitedatabase,
			ContentValues contentvalues, TypedArray typedarray) {
		boolean added = false;
		// Index 7 holds the widget id as text. A missing attribute skips the element; non-numeric
		// text makes parseInt throw NumberFormatException, which importFavoritesXml does not
		// catch.
		String widgetId = typedarray.getString(7);
		if (widgetId != null) {
			WidgetPreviewInfo widgetpreviewinfo = WidgetCache.getInstance(context)
					.getPandaWidget(Integer.parseInt(widgetId));
			// Only widgets known to WidgetCache are placed. Their position and size come from the
			// cache entry, not the XML, since importFavoritesXml skips its usual position fields
			// for this tag.
			if (widgetpreviewinfo != null) {
				contentvalues.put("container", Integer.valueOf(-100));
				contentvalues
						.put("screen", Integer.valueOf(widgetpreviewinfo.screen));
				contentvalues.put("cellX",
						Integer.valueOf(widgetpreviewinfo.cellX));
				contentvalues.put("cellY",
						Integer.valueOf(widgetpreviewinfo.cellY));
				contentvalues.put("itemType", Integer.valueOf(1012));
				contentvalues.put("spanX",
						Integer.valueOf(widgetpreviewinfo.spanX));
				contentvalues.put("spanY",
						Integer.valueOf(widgetpreviewinfo.spanY));
				// Stored as the original text id; the INTEGER affinity of appWidgetId turns
				// numeric text into an integer.
				contentvalues.put("appWidgetId", widgetId);
				sqlitedatabase.insert("favorites", null, contentvalues);

				added = true;
			}
		}
		return added;
	}

	private boolean addDockItem(SQLiteDatabase sqlitedatabase,
			ContentValues contentvalues, TypedArray typedarray, Intent intent) {
		Resources resources = context.getResources();
		// Icon (index 5) and title (index 6) default to resource id 0. getString or
		// getResourceName then throws Resources.NotFoundException, so a dock element must define
		// both.
		int iconId = typedarray.getResourceId(5, 0);
		int titleId = typedarray.getResourceId(6, 0);
		String action = typedarray.getString(7);
		// The dock intent carries only the action string read from index 7, with no component or
		// flags.
		Intent dockIntent = new Intent(action);
		contentvalues.put("intent", dockIntent.toURI());
		contentvalues.put("title", resources.getString(titleId));
		contentvalues.put("itemType", Integer.valueOf(1009));
		contentvalues.put("spanX", Integer.valueOf(1));
		contentvalues.put("spanY", Integer.valueOf(1));
		contentvalues.put("iconType", Integer.valueOf(0));
		contentvalues.put("iconPackage", context.getPackageName());
		contentvalues.put("iconResource", resources.getResourceName(iconId));
		sqlitedatabase.insert("favorites", null, contentvalues);
		return true;
	}

	private boolean addFavorite(SQLiteDatabase sqlitedatabase,
			ContentValues contentvalues, TypedArray typedarray,
			PackageManager packagemanager, Intent intent) {
		// Index 1 is the package and index 0 the class. A missing package attribute makes
		// equalsIgnoreCase throw NullPointerException.
		String packageName = typedarray.getString(1);
		String className = typedarray.getString(0);
		// Stock apps may live under another component on this device
		if (packageName.equalsIgnoreCase("com.android.contacts")
				|| packageName.equalsIgnoreCase("com.android.mms")
				|| packageName.equalsIgnoreCase("com.google.android.apps.maps")
				|| packageName.equalsIgnoreCase("com.android.camera")
				|| packageName.equalsIgnoreCase("com.android.gallery")
				|| packageName.equalsIgnoreCase("com.android.music")
				|| packageName.equalsIgnoreCase("com.android.settings")
				|| packageName.equalsIgnoreCase("com.android.calendar")
				|| packageName.equalsIgnoreCase("com.android.calculator2")
				|| packageName.equalsIgnoreCase("com.android.vending")) {
			// The class attribute is used as a search keyword. A match returns package then class
			// and replaces both names; null keeps the names from the XML.
			String component[] = LauncherApplication.findComponentByKeyword(className);
			if (component != null) {
				packageName = component[0];
				className = component[1];
			}
			try {
				ComponentName componentname = new ComponentName(packageName, className);
				// getActivityInfo throws NameNotFoundException when the component is not
				// installed; that decides whether a row is written.
				ActivityInfo activityinfo = packagemanager
						.getActivityInfo(componentname, 0);
				// This intent object is shared by every favorite in one import. setComponent and
				// setFlags overwrite the previous element's values before toUri serializes it, so
				// they must come first.
				intent.setComponent(componentname);
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
				// The intent column holds the toUri(0) string, and the title is the activity's
				// label read at import time.
				contentvalues.put("intent", intent.toUri(0));
				contentvalues.put("title", activityinfo
						.loadLabel(packagemanager).toString());
				contentvalues.put("itemType", Integer.valueOf(0));
				contentvalues.put("spanX", Integer.valueOf(1));
				contentvalues.put("spanY", Integer.valueOf(1));
				sqlitedatabase.insert("favorites", null, contentvalues);
				return true;
			} catch (android.content.pm.PackageManager.NameNotFoundException namenotfoundexception1) {
				// After the warning, control falls to the second attempt below, which retries the
				// same, possibly replaced, names.
				Log.w("LauncherProvider", (new StringBuilder())
						.append("Unable to add favorite: ").append(packageName)
						.append("/").append(className).toString(),
						namenotfoundexception1);
			}
		}
		// Handles every unlisted package and retries listed ones. A missing component returns
		// false, so importFavoritesXml does not count the element.
		try {
			ComponentName componentname1 = new ComponentName(packageName, className);
			ActivityInfo activityinfo1 = packagemanager.getActivityInfo(
					componentname1, 0);
			intent.setComponent(componentname1);
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
			contentvalues.put("intent", intent.toUri(0));
			contentvalues.put("title", activityinfo1.loadLabel(packagemanager)
					.toString());
			contentvalues.put("itemType", Integer.valueOf(0));
			contentvalues.put("spanX", Integer.valueOf(1));
			contentvalues.put("spanY", Integer.valueOf(1));
			sqlitedatabase.insert("favorites", null, contentvalues);
			return true;
		} catch (android.content.pm.PackageManager.NameNotFoundException namenotfoundexception) {
		}
		return false;
	}

	// Places up to three recommended apps in a row on screen 2, cell row 3
	private boolean addRecommendedApps(SQLiteDatabase sqlitedatabase,
			PackageManager packagemanager) {
		// Four rows, of which at most three are filled. Unfilled rows keep a null package and are
		// skipped when inserting; the row arrays themselves are never null.
		String components[][] = new String[4][2];
		// Inserted first, at cell (3,3), so it sits to the right of the up to three apps placed at
		// cellX 0 to 2 on the same row.
		addLockerShortcut(sqlitedatabase);
		String keywords[] = LauncherProvider.defaultComponents;
		int found = 0;
		for (String keyword : keywords) {
			String component[] = LauncherApplication.findComponentByKeyword(keyword);
			// A null result is ignored. A match is kept unless its package is non-null and its
			// class is blank. A kept match with a null package still uses one of the three slots,
			// but it is skipped when inserting.
			if (component != null
					&& (component[0] == null || !component[1].trim().equals(""))) {
				components[found][0] = component[0];
				components[found][1] = component[1];
				found++;
				if (found >= 3)
					break;
			}
		}
		// cellX advances only after a successful insert, so a missing app leaves no gap. For
		// example, with apps A, missing B and C, the rows land at cellX 0 and 1.
		int cellX = 0;
		for (String entry[] : components) {
			if (entry == null)
				continue;
			try {
				if (entry[0] != null) {
					ComponentName componentname = new ComponentName(entry[0],
							entry[1]);
					ActivityInfo activityinfo = packagemanager.getActivityInfo(
							componentname, 0);
					Intent intent = new Intent("android.intent.action.MAIN");
					intent.setComponent(componentname);
					intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
					intent.addCategory("android.intent.category.LAUNCHER");
					ContentValues contentvalues = new ContentValues();
					contentvalues.put("container", Integer.valueOf(-100));
					contentvalues.put("screen", Integer.valueOf(2));
					contentvalues.put("cellX", Integer.valueOf(cellX));
					contentvalues.put("cellY", Integer.valueOf(3));
					contentvalues.put("intent", intent.toUri(0));
					contentvalues.put("title", activityinfo
							.loadLabel(packagemanager).toString());
					contentvalues.put("itemType", Integer.valueOf(0));
					contentvalues.put("spanX", Integer.valueOf(1));
					contentvalues.put("spanY", Integer.valueOf(1));
					sqlitedatabase.insert("favorites", null, contentvalues);
					cellX++;
				}
			} catch (android.content.pm.PackageManager.NameNotFoundException namenotfoundexception) {
			}
		}

		// Returns true on every path; importFavoritesXml ignores the result.
		return true;
	}

	private void upgradeWidgets(SQLiteDatabase sqlitedatabase) {
		// Rows of item types 1000 and 1002 get new ids. 1000 is the type addClockWidget writes.
		int bindSources[] = { 1000, 1002 };
		ArrayList bindTargets = new ArrayList();
		bindTargets.add(new ComponentName("com.android.alarmclock",
				"com.android.alarmclock.AnalogAppWidgetProvider"));
		bindTargets.add(new ComponentName("com.android.camera",
				"com.android.camera.PhotoAppWidgetProvider"));
		// LauncherProvider.buildIdClause builds the selection on itemType from the two types.
		String selection = LauncherProvider.buildIdClause("itemType", bindSources);
		boolean allocated = false;
		// One transaction covers all row updates. It is committed unless an SQLException escapes,
		// in which case none of the updates are kept.
		sqlitedatabase.beginTransaction();
		Cursor cursor = null;
		try {
			cursor = sqlitedatabase.query("favorites", new String[] { "_id" },
					selection, null, null, null, null);
			Log.d("LauncherProvider", (new StringBuilder())
					.append("found upgrade cursor count=")
					.append(cursor.getCount()).toString());
			ContentValues contentvalues = new ContentValues();
			while (cursor != null && cursor.moveToNext()) {
				long favoriteId = cursor.getLong(0);
				try {
					// A RuntimeException from the host is logged and the loop moves on, so that
					// row keeps its previous appWidgetId.
					int appWidgetId = appWidgetHost.allocateAppWidgetId();
					Log.d("LauncherProvider", (new StringBuilder())
							.append("allocated appWidgetId=").append(appWidgetId)
							.append(" for favoriteId=").append(favoriteId).toString());
					// One ContentValues object is reused; clear() keeps the previous row's fields
					// out of this update.
					contentvalues.clear();
					contentvalues.put("appWidgetId", Integer.valueOf(appWidgetId));
					// Every upgraded widget row is set to 2 by 2 cells, whatever span it had.
					contentvalues.put("spanX", Integer.valueOf(2));
					contentvalues.put("spanY", Integer.valueOf(2));
					sqlitedatabase.update("favorites", contentvalues, (new StringBuilder())
							.append("_id=").append(favoriteId).toString(), null);
					allocated = true;
				} catch (RuntimeException runtimeexception) {
					Log.e("LauncherProvider",
							"Problem allocating appWidgetId", runtimeexception);
				}
			}

			sqlitedatabase.setTransactionSuccessful();
		} catch (SQLException sqlexception) {
			Log.w(
					"LauncherProvider",
					"Problem while allocating appWidgetIds for existing widgets",
					sqlexception);
		} finally {
			sqlitedatabase.endTransaction();
			if (cursor != null)
				cursor.close();
		}
		// The binder activity starts only when at least one id was allocated, and only after the
		// transaction has ended and the cursor is closed.
		if (allocated)
			launchAppWidgetBinder(bindSources, bindTargets);
	}

	private boolean addTipsWidget(SQLiteDatabase sqlitedatabase,
			ContentValues contentvalues) {
		// Like the other fixed widgets, only itemType and span are set here; importFavoritesXml
		// put container, screen, cellX and cellY into contentvalues before the call.
		contentvalues.put("itemType", Integer.valueOf(1010));
		contentvalues.put("spanX", Integer.valueOf(4));
		contentvalues.put("spanY", Integer.valueOf(1));
		sqlitedatabase.insert("favorites", null, contentvalues);
		return true;
	}

	private boolean addShortcut(SQLiteDatabase sqlitedatabase,
			ContentValues contentvalues, TypedArray typedarray) {
		Resources resources = context.getResources();
		int iconId = typedarray.getResourceId(5, 0);
		int titleId = typedarray.getResourceId(6, 0);
		String uri = null;
		Intent intent;
		try {
			uri = typedarray.getString(7);
			intent = Intent.parseUri(uri, 0);
		} catch (URISyntaxException urisyntaxexception) {
			Log.w("HomeLoaders", (new StringBuilder())
					.append("Shortcut has malformed uri: ").append(uri)
					.toString());
			return false;
		}
		boolean added = false;
		// Both resource ids must be non-zero. A shortcut missing either is logged and not
		// inserted, and the method returns false.
		if (iconId != 0 && titleId != 0) {
			added = true;
			// setFlags replaces any flags parsed from the URI with FLAG_ACTIVITY_NEW_TASK alone.
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			contentvalues.put("intent", intent.toUri(0));
			contentvalues.put("title", resources.getString(titleId));
			contentvalues.put("itemType", Integer.valueOf(1));
			contentvalues.put("spanX", Integer.valueOf(1));
			contentvalues.put("spanY", Integer.valueOf(1));
			contentvalues.put("iconType", Integer.valueOf(0));
			contentvalues.put("iconPackage", context.getPackageName());
			// getResourceName stores the full package:type/entry name rather than the numeric id.
			contentvalues.put("iconResource", context.getResources().getResourceName(
					iconId));
			sqlitedatabase.insert("favorites", null, contentvalues);
		} else {
			Log.w("HomeLoaders", "Shortcut is missing title or icon resource ID");
		}
		return added;
	}

	private boolean addThirdApplication(SQLiteDatabase sqlitedatabase,
			ContentValues contentvalues, TypedArray typedarray, Intent intent) {
		Resources resources = context.getResources();
		String packageName = typedarray.getString(1);
		String className = typedarray.getString(0);
		int iconId = typedarray.getResourceId(5, 0);
		int titleId = typedarray.getResourceId(6, 0);
		// Index 7 here is a URI string, stored in the uri column next to the component intent.
		// itemType 1013 is also what addLockerShortcut writes.
		String uri = typedarray.getString(7);
		intent.setComponent(new ComponentName(packageName, className));
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		contentvalues.put("intent", intent.toUri(0));
		contentvalues.put("title", resources.getString(titleId));
		contentvalues.put("itemType", Integer.valueOf(1013));
		contentvalues.put("spanX", Integer.valueOf(1));
		contentvalues.put("spanY", Integer.valueOf(1));
		contentvalues.put("iconType", Integer.valueOf(0));
		// iconPackage is the target app's package, but the icon name is resolved from this app's
		// own resources.
		contentvalues.put("iconPackage", packageName);
		contentvalues.put("iconResource", context.getResources().getResourceName(iconId));
		contentvalues.put("uri", uri);
		sqlitedatabase.insert("favorites", null, contentvalues);
		return true;
	}

	private boolean addLockerShortcut(SQLiteDatabase sqlitedatabase) {
		String downloadUrl = DockbarConfig.getDownloadUrl(context);
		// An empty download URL means no row and a false result; otherwise the row stores that URL
		// in its uri column.
		if (StringUtils.isEmpty(downloadUrl)) {
			return false;
		} else {
			ContentValues contentvalues = new ContentValues();
			Intent intent = new Intent();
			intent.setComponent(new ComponentName("com.hive.android.locker",
					"com.honeycomb.android.lock.setting.LockSettingActivity"));
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			contentvalues.put("container", Integer.valueOf(-100));
			contentvalues.put("screen", Integer.valueOf(2));
			contentvalues.put("cellX", Integer.valueOf(3));
			contentvalues.put("cellY", Integer.valueOf(3));
			contentvalues.put("intent", intent.toUri(0));
			// A fixed string rather than a string resource, so this title is not localized.
			contentvalues.put("title", "Hive locker");
			contentvalues.put("itemType", Integer.valueOf(1013));
			contentvalues.put("spanX", Integer.valueOf(1));
			contentvalues.put("spanY", Integer.valueOf(1));
			contentvalues.put("iconType", Integer.valueOf(0));
			contentvalues.put("iconPackage", "com.hive.android.locker");
			contentvalues.put("iconResource", context.getResources()
					.getResourceName(R.drawable.baidu_explorer_logo));
			contentvalues.put("uri", downloadUrl);
			sqlitedatabase.insert("favorites", null, contentvalues);
			return true;
		}
	}

	private boolean addFeedbackWidget(SQLiteDatabase sqlitedatabase,
			ContentValues contentvalues) {
		contentvalues.put("itemType", Integer.valueOf(1011));
		contentvalues.put("spanX", Integer.valueOf(4));
		contentvalues.put("spanY", Integer.valueOf(1));
		sqlitedatabase.insert("favorites", null, contentvalues);
		return true;
	}

	private boolean addLatestInstallFolder(SQLiteDatabase sqlitedatabase,
			ContentValues contentvalues, TypedArray typedarray) {
		// Live folder rows use itemType 3 with displayMode 1. The uri column holds the
		// CustomLiveFolderProvider URI that supplies the folder's contents.
		contentvalues.put("title", context.getResources().getString(R.string.latest_install_folder_name));
		contentvalues.put("itemType", Integer.valueOf(3));
		contentvalues.put("spanX", Integer.valueOf(1));
		contentvalues.put("spanY", Integer.valueOf(1));
		contentvalues.put("iconType", Integer.valueOf(0));
		contentvalues.put("iconPackage", context.getPackageName());
		contentvalues.put("iconResource", context.getResources().getResourceName(
				R.drawable.ic_latest_install_app));
		contentvalues.put("uri", CustomLiveFolderProvider.latestInstallAppUri.toString());
		contentvalues.put("displayMode", Integer.valueOf(1));
		sqlitedatabase.insert("favorites", null, contentvalues);
		return true;
	}

	private boolean addTodayHotWidget(SQLiteDatabase sqlitedatabase,
			ContentValues contentvalues) {
		contentvalues.put("itemType", Integer.valueOf(1015));
		contentvalues.put("spanX", Integer.valueOf(4));
		contentvalues.put("spanY", Integer.valueOf(3));
		sqlitedatabase.insert("favorites", null, contentvalues);
		return true;
	}

	private boolean addOftenUsedFolder(SQLiteDatabase sqlitedatabase,
			ContentValues contentvalues, TypedArray typedarray) {
		contentvalues.put("title", context.getResources().getString(R.string.often_used_folder_name));
		contentvalues.put("itemType", Integer.valueOf(3));
		contentvalues.put("spanX", Integer.valueOf(1));
		contentvalues.put("spanY", Integer.valueOf(1));
		contentvalues.put("iconType", Integer.valueOf(0));
		contentvalues.put("iconPackage", context.getPackageName());
		contentvalues.put("iconResource", context.getResources().getResourceName(
				R.drawable.ic_often_used_app));
		contentvalues.put("uri", CustomLiveFolderProvider.oftenUsedAppUri.toString());
		contentvalues.put("displayMode", Integer.valueOf(1));
		sqlitedatabase.insert("favorites", null, contentvalues);
		return true;
	}

	private boolean addMemoryCleanWidget(SQLiteDatabase sqlitedatabase,
			ContentValues contentvalues) {
		contentvalues.put("itemType", Integer.valueOf(1016));
		contentvalues.put("spanX", Integer.valueOf(1));
		contentvalues.put("spanY", Integer.valueOf(1));
		sqlitedatabase.insert("favorites", null, contentvalues);
		return true;
	}

	private boolean addHotSoftFolder(SQLiteDatabase sqlitedatabase,
			ContentValues contentvalues, TypedArray typedarray) {
		// Title (index 6) and icon (index 5) must both name existing resources. A missing
		// attribute yields id 0, and getString or getResourceName then throws.
		contentvalues.put("title", context.getResources().getString(
				typedarray.getResourceId(6, 0)));
		contentvalues.put("itemType", Integer.valueOf(1014));
		contentvalues.put("spanX", Integer.valueOf(1));
		contentvalues.put("spanY", Integer.valueOf(1));
		contentvalues.put("iconType", Integer.valueOf(0));
		contentvalues.put("iconPackage", context.getPackageName());
		int iconId = typedarray.getResourceId(5, 0);
		contentvalues.put("iconResource", context.getResources().getResourceName(iconId));
		sqlitedatabase.insert("favorites", null, contentvalues);
		return true;
	}

	private boolean addBaiduSearchWidget(SQLiteDatabase sqlitedatabase,
			ContentValues contentvalues) {
		contentvalues.put("itemType", Integer.valueOf(1017));
		contentvalues.put("spanX", Integer.valueOf(4));
		contentvalues.put("spanY", Integer.valueOf(1));
		sqlitedatabase.insert("favorites", null, contentvalues);
		return true;
	}

	private boolean addSearchWidget(SQLiteDatabase sqlitedatabase,
			ContentValues contentvalues) {
		contentvalues.put("itemType", Integer.valueOf(1001));
		contentvalues.put("spanX", Integer.valueOf(4));
		contentvalues.put("spanY", Integer.valueOf(1));
		sqlitedatabase.insert("favorites", null, contentvalues);
		return true;
	}

	private boolean addClockWidget(SQLiteDatabase sqlitedatabase,
			ContentValues contentvalues) {
		contentvalues.put("itemType", Integer.valueOf(1000));
		contentvalues.put("spanX", Integer.valueOf(2));
		contentvalues.put("spanY", Integer.valueOf(2));
		sqlitedatabase.insert("favorites", null, contentvalues);
		return true;
	}

	private boolean addToggleWidget(SQLiteDatabase sqlitedatabase,
			ContentValues contentvalues) {
		contentvalues.put("itemType", Integer.valueOf(1003));
		contentvalues.put("spanX", Integer.valueOf(4));
		contentvalues.put("spanY", Integer.valueOf(1));
		sqlitedatabase.insert("favorites", null, contentvalues);
		return true;
	}

	public int importFavoritesXml(SQLiteDatabase sqlitedatabase, int resourceId) {
		int added = 0;
		// One MAIN/LAUNCHER intent is shared across elements. The favorite and thirdapplication
		// handlers set its component and flags before serializing it.
		Intent intent = new Intent("android.intent.action.MAIN", null);
		intent.addCategory("android.intent.category.LAUNCHER");
		// Reused for every element and cleared before each one, so no column carries over from one
		// row to the next.
		ContentValues contentvalues = new ContentValues();
		PackageManager packagemanager = context.getPackageManager();
		// Both flags are read only at the end of the document. They change only if default_screen
		// or add_recomend_app elements appear.
		boolean defaultScreenSet = false;
		boolean addRecommended = true;
		XmlResourceParser xmlresourceparser = null;
		try {
			xmlresourceparser = context.getResources().getXml(resourceId);
			AttributeSet attributeset = Xml.asAttributeSet(xmlresourceparser);
			// beginDocument places the parser on the favorites root element. depth records that
			// level so the loop can tell when the root closes.
			XmlParserUtils.beginDocument(xmlresourceparser, "favorites");
			int depth = xmlresourceparser.getDepth();
			do {
				int type = xmlresourceparser.next();
				// In XmlPullParser constants, 3 is END_TAG, 1 is END_DOCUMENT and 2 is START_TAG.
				// The loop runs until the root's end tag or the document's end, and acts only on
				// start tags.
				if ((type != 3 || xmlresourceparser.getDepth() > depth) && type != 1) {
					if (type != 2)
						continue;
					boolean inserted = false;
					String name = xmlresourceparser.getName();
					// Attribute indexes as the add methods read them: 0 class, 1 package, 2
					// screen, 3 cellX, 4 cellY, 5 icon, 6 title, 7 uri, action or id, 8 the
					// recommend flag.
					TypedArray typedarray = context.obtainStyledAttributes(
							attributeset, StyleableAttrs.pagerAttrs);
					contentvalues.clear();
					// Dispatch uses two chains. This one handles pandawidget, default_screen and
					// add_recomend_app itself, and gives every other tag its position; the second
					// chain picks the add method. Tags matched by no add method insert nothing and
					// are not counted.
					if ("pandawidget".equals(name)) {
						inserted = addPandaWidget(sqlitedatabase, contentvalues, typedarray);
					} else if ("default_screen".equals(name)) {
						String screen = typedarray.getString(2);
						PandaSettings pandasettings = PandaSettings.getInstance();
						// A missing or non-numeric screen makes parseInt throw
						// NumberFormatException, which is not caught here and ends the import.
						int defaultScreen = Integer.parseInt(screen);
						pandasettings.setDefaultScreen(defaultScreen);
						defaultScreenSet = true;
					} else if ("add_recomend_app".equals(name)) {
						String value = typedarray.getString(8);
						addRecommended = value.equals("false") ? false : true;
					} else {
						contentvalues.put("container", Integer.valueOf(-100));
						// Screen and cells are stored as attribute text; INTEGER column affinity
						// converts numeric text.
						contentvalues.put("screen",
								typedarray.getString(2));
						contentvalues.put("cellX",
								typedarray.getString(3));
						contentvalues.put("cellY",
								typedarray.getString(4));
					}
					if ("favorite".equals(name))
						inserted = addFavorite(sqlitedatabase, contentvalues, typedarray,
								packagemanager, intent);
					else if ("search".equals(name))
						inserted = addSearchWidget(sqlitedatabase, contentvalues);
					else if ("clock".equals(name))
						inserted = addClockWidget(sqlitedatabase, contentvalues);
					else if ("toggle".equals(name))
						inserted = addToggleWidget(sqlitedatabase, contentvalues);
					else if ("shortcut".equals(name))
						inserted = addShortcut(sqlitedatabase, contentvalues, typedarray);
					else if ("latest_install_livefolder".equals(name))
						inserted = addLatestInstallFolder(sqlitedatabase, contentvalues, typedarray);
					else if ("often_used_livefolder".equals(name))
						inserted = addOftenUsedFolder(sqlitedatabase, contentvalues, typedarray);
					else if ("tips".equals(name))
						inserted = addTipsWidget(sqlitedatabase, contentvalues);
					else if ("maindock".equals(name))
						inserted = addDockItem(sqlitedatabase, contentvalues, typedarray,
								intent);
					else if ("SysSwitchX1".equals(name))
						inserted = addSysSwitch(sqlitedatabase, contentvalues);
					else if ("thirdapplication".equals(name))
						inserted = addThirdApplication(sqlitedatabase, contentvalues, typedarray,
								intent);
					else if ("hot_soft_folder".equals(name)) {
						// Placed only when StringUtils.shouldAddHotSoftFolder allows it; otherwise
						// inserted stays false.
						if (StringUtils.shouldAddHotSoftFolder())
							inserted = addHotSoftFolder(sqlitedatabase, contentvalues, typedarray);
					} else if ("panda_feedback".equals(name))
						inserted = addFeedbackWidget(sqlitedatabase, contentvalues);
					else if ("panda_today_hot".equals(name))
						inserted = addTodayHotWidget(sqlitedatabase, contentvalues);
					else if ("memory_clean_1x1".equals(name))
						inserted = addMemoryCleanWidget(sqlitedatabase, contentvalues);
					else if ("bai_du_search".equals(name))
						inserted = addBaiduSearchWidget(sqlitedatabase, contentvalues);
					if (inserted)
						added++;
					// Recycled after each start tag, including tags that matched no add method.
					typedarray.recycle();
				} else {
					// Without an explicit default screen, use the middle one
					if (!defaultScreenSet) {
						// Picks the middle screen, counting from zero. With integer division, 5
						// screens give (5+1)/2-1 = 2 and 4 screens give (4+1)/2-1 = 1.
						int screenCount = PandaSettings.getInstance().getScreenNumber();
						PandaSettings.getInstance().setDefaultScreen(
								(screenCount + 1) / 2 - 1);
					}
					// Recommended apps and the locker shortcut are added after all XML elements
					// and are not included in the returned count.
					if (addRecommended)
						addRecommendedApps(sqlitedatabase, packagemanager);
					return added;
				}
			} while (true);
		} catch (XmlPullParserException xmlpullparserexception) {
			// On a parse or IO error, the rows inserted so far remain. The default-screen and
			// recommended-app steps are skipped, and the count so far is returned.
			Log.w("LauncherProvider", "Got exception parsing favorites.",
					xmlpullparserexception);
		} catch (IOException ioexception) {
			Log.w("LauncherProvider", "Got exception parsing favorites.",
					ioexception);
		} finally {
			if (xmlresourceparser != null)
				xmlresourceparser.close();
		}
		return added;
	}

	@Override
	public void onCreate(SQLiteDatabase sqlitedatabase) {
		Log.d("LauncherProvider", "creating new launcher database");
		// favorites uses IF NOT EXISTS but gestures does not. appWidgetId is -1 for any row that
		// never sets it.
		sqlitedatabase
				.execSQL("CREATE TABLE IF NOT EXISTS favorites (_id INTEGER PRIMARY KEY,title TEXT,intent TEXT,container INTEGER,screen INTEGER,cellX INTEGER,cellY INTEGER,spanX INTEGER,spanY INTEGER,itemType INTEGER,appWidgetId INTEGER NOT NULL DEFAULT -1,isShortcut INTEGER,iconType INTEGER,iconPackage TEXT,iconResource TEXT,icon BLOB,uri TEXT,displayMode INTEGER);");
		sqlitedatabase
				.execSQL("CREATE TABLE gestures (_id INTEGER PRIMARY KEY,title TEXT,intent TEXT,itemType INTEGER,iconType INTEGER,iconPackage TEXT,iconResource TEXT,icon BLOB);");
		// deleteHost drops the widget ids this host held; observers are then told through
		// appWidgetResetUri.
		if (appWidgetHost != null) {
			appWidgetHost.deleteHost();
			notifyAppWidgetReset();
		}
		// Defaults are imported only when nothing could be converted from the old favorites
		// provider.
		if (!convertDatabase(sqlitedatabase))
			importFavoritesXml(sqlitedatabase, R.xml.default_workspace);
	}

	@Override
	public void onUpgrade(SQLiteDatabase sqlitedatabase, int oldVersion, int newVersion) {
		Log.d("LauncherProvider", "onUpgrade triggered");
		// Each step raises oldVersion only on success. A failed ALTER leaves oldVersion below 3
		// and skips upgradeWidgets, but the later steps still run because their checks also hold.
		if (oldVersion < 3) {
			boolean altered = false;
			sqlitedatabase.beginTransaction();
			try {
				sqlitedatabase
						.execSQL("ALTER TABLE favorites ADD COLUMN appWidgetId INTEGER NOT NULL DEFAULT -1;");
				sqlitedatabase.setTransactionSuccessful();
				altered = true;
			} catch (SQLException sqlexception1) {
				Log.e("LauncherProvider", sqlexception1.getMessage(),
						sqlexception1);
			} finally {
				sqlitedatabase.endTransaction();
			}
			if (altered) {
				oldVersion = 3;
				// Existing widget rows now have appWidgetId -1 and get ids allocated here.
				upgradeWidgets(sqlitedatabase);
			}
		}
		if (oldVersion < 4) {
			boolean created = false;
			sqlitedatabase.beginTransaction();
			try {
				// Same gestures schema as onCreate.
				sqlitedatabase
						.execSQL("CREATE TABLE gestures (_id INTEGER PRIMARY KEY,title TEXT,intent TEXT,itemType INTEGER,iconType INTEGER,iconPackage TEXT,iconResource TEXT,icon BLOB);");
				sqlitedatabase.setTransactionSuccessful();
				created = true;
			} catch (SQLException sqlexception) {
				Log.e("LauncherProvider", sqlexception.getMessage(),
						sqlexception);
			} finally {
				sqlitedatabase.endTransaction();
			}
			if (created)
				oldVersion = 4;
		}
		if (oldVersion < 5) {
			// Reads this package's widget ids from the PANDAHOME_WIDGET table through
			// DatabaseManager.
			String query = (new StringBuilder())
					.append("select widgetid from PANDAHOME_WIDGET where package='")
					.append(context.getPackageName()).append("'").toString();
			Cursor cursor = (new DatabaseManager(context)).query(query);
			if (cursor != null) {
				StringBuffer stringbuffer = new StringBuffer();
				if (cursor.getCount() > 0) {
					int widgetIdIndex = cursor.getColumnIndex("widgetid");
					while (cursor.moveToNext()) {
						int widgetId = cursor.getInt(widgetIdIndex);
						stringbuffer.append(widgetId);
						stringbuffer.append(",");
					}
					// Drops the trailing comma: ids 7 and 9 build "7,9," and become "7,9". This
					// runs only after at least one id was appended, so a comma is always found.
					int lastComma = stringbuffer.lastIndexOf(",");
					stringbuffer.replace(lastComma, stringbuffer.length(), "");
				}
				cursor.close();
				// Among rows with those widget ids, only 4 by 4 rows are changed, to 4 by 3. With
				// no ids read, the update is skipped.
				if (stringbuffer.length() > 0)
					sqlitedatabase
							.execSQL("update favorites set spanY=3 where appWidgetId in ("
									+ stringbuffer.toString()
									+ ") and spanX=4 and spanY=4");
			}
			SharedPreferences sharedpreferences = context.getSharedPreferences(
					"config", 0);
			// If the sensor_on_off preference is on, sensor_target_module is set to 20000; commit
			// writes it synchronously.
			if (sharedpreferences.getBoolean("sensor_on_off", false))
				sharedpreferences
						.edit()
						.putInt("sensor_target_module", 20000)
						.commit();
			// Set without a success check, unlike the earlier steps.
			oldVersion = 5;
		}
		if (oldVersion < 6) {
			// The last step; newVersion is not read anywhere in onUpgrade.
			PandaSettings.getInstance().clearDophiFlag();
		}
	}
}
