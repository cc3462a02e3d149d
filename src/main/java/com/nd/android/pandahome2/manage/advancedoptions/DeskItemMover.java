/*
 * Imports desktop items from another home launcher's favorites content provider into this app's
 * favorites database. A scan runs collectHomeApps on a plain thread to fill homes, and
 * ImportHomeTask runs importFavorites and writes through database. Both report back through
 * handler, which runs on the thread that built the mover. The scanning and importing flags stop a
 * second scan or import from starting while one is active, and progressDialog is shared by both
 * phases.
 */
package com.nd.android.pandahome2.manage.advancedoptions;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ListView;

import com.nd.android.launcher.Launcher;
import com.nd.android.pandahome2.PandaResources;
import com.nd.android.pandahome2.PandaSettings;
import com.nd.android.pandahomepro.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Copies desktop items from another installed home's favorites provider into the favorites
 * table. The flow runs promptMove, startHomeScan, showHomeList, showImportConfirm, startImport,
 * and then ImportResultHandler restarts the launcher.
 */
public class DeskItemMover {

	private ListView homeListView;

	/**
	 * Created in showHomeList and read on the background thread by ImportHomeTask to decide
	 * whether to back up first, so it is null until the list dialog has been shown.
	 */
	CheckBox backupCheckBox;

	private boolean scanning = false;

	boolean importing = false;

	/**
	 * Opened writable in importFavorites and closed by ImportResultHandler on both success and
	 * failure; findItemIdAt and copyItemsFromContainer need it open.
	 */
	SQLiteDatabase database;

	ProgressDialog progressDialog;

	Dialog homeListDialog;

	/**
	 * These three values match the codes ImportResultHandler switches on (10000 scan finished,
	 * 10001 import done, -10000 import failed); the senders pass the same numbers as literals.
	 */
	private final int homesFoundWhat = 10000;

	private final int importDoneWhat = 10001;

	private final int importFailedWhat = -10000;

	/**
	 * Raw list of AppItem entries, written by collectHomeApps on the scan thread and read on the
	 * main thread after message 10000; list dialog positions are indexes into it.
	 */
	List homes = new ArrayList();

	Context context;

	FavoritesDbHelper dbHelper;

	AsyncTask importTask;

	/**
	 * Called by ImportResultHandler only when homes is non-empty; the inflated layout also holds
	 * the backup checkbox read later by ImportHomeTask.
	 */
	public void showHomeList() {

		AppListAdapter listAdapter = new AppListAdapter(this, homes, context);

		LayoutInflater inflater = (LayoutInflater) context.getSystemService("layout_inflater");

		View view = inflater.inflate(R.layout.move_desk_item_home_list, null);

		homeListView = (ListView) view.findViewById(R.id.lv_home_list);
		
		backupCheckBox = (CheckBox) view.findViewById(R.id.cb_is_backup);

		homeListView.setAdapter(listAdapter);

		homeListView.setOnItemClickListener(new HomeItemClickListener(this));

		homeListDialog = new AlertDialog.Builder(context)
				.setTitle(R.string.home_item_move_homes_dialog_title).setView(view).create();

		homeListDialog.show();
	}

	public DeskItemMover(Context context) {

        this.context = context;
        dbHelper = new FavoritesDbHelper(context);
	}

	/**
	 * Built with no Looper argument, so messages are handled on the thread that constructs the
	 * mover, which must have a Looper.
	 */
	Handler handler = new ImportResultHandler(this);

	/**
	 * Returns the _id of the desktop item (container -100) on the given screen whose span covers
	 * (cellx, celly), or -1 when none does or the query fails. Cells at column or row 4 and beyond
	 * are skipped. Example: a row at cellX 1, cellY 2 with spanX 2, spanY 1 covers (1,2) and
	 * (2,2), so a lookup at (2,2) returns its id.
	 */
	private int findItemIdAt(int cellx, int celly, int screen) {

		Cursor existingItems = null;
		int result = -1;
		try {
			String targetRowStr = "screen=" + screen + " AND " + "container" + "=" + -100;
			existingItems = database.query("favorites", null, targetRowStr, null, null, null,
					null);

			if (existingItems != null && existingItems.getCount() > 0) {
				int _ID = existingItems.getColumnIndexOrThrow("_id");
				int CELLX = existingItems.getColumnIndexOrThrow("cellX");
				int CELLY = existingItems.getColumnIndexOrThrow("cellY");
				int SPANX = existingItems.getColumnIndexOrThrow("spanX");
				int SPANY = existingItems.getColumnIndexOrThrow("spanY");
				while (existingItems.moveToNext()) {
					int id = existingItems.getInt(_ID);
					int gridx = existingItems.getInt(CELLX);
					int gridy = existingItems.getInt(CELLY);
					int gridw = existingItems.getInt(SPANX);
					int gridh = existingItems.getInt(SPANY);

					for (int x = 0; x < gridw; x++) {
						for (int y = 0; y < gridh; y++) {
							int cx = x + gridx;
							int cy = y + gridy;
							if (cx < 4 && cy < 4) {
								if (cx == cellx && cy == celly) {
									return id;
								}
							}
						}
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (existingItems != null) {
				existingItems.close();
			}
		}
		return result;
	}

	/**
	 * 弹出确认迁移的开关
	 */
	final void showImportConfirm(int homeIndex) {

		new AlertDialog.Builder(context).setTitle(R.string.common_tip).setMessage(
				context.getString(R.string.home_item_move_importing_tip)).setPositiveButton(
				R.string.common_button_confirm, new ImportHomeClickListener(this, homeIndex))
				.setNegativeButton(R.string.common_button_cancell, new DialogCloseListener(this))
				.create().show();
	}

	/**
	 * Copies a source folder's children, rewriting their container to containerId, the new local
	 * folder id. A child is skipped when a row with the same intent already sits in that
	 * container. Errors are printed and not rethrown, so a failed child copy does not fail the
	 * import.
	 */
	private void copyItemsFromContainer(long oldContainerId, Uri sourceUri, long containerId) {

		Cursor cursor = null;

		try {
			String selection = "container" + "=" + oldContainerId;
			ContentResolver resolver = context.getContentResolver();
			cursor = resolver.query(sourceUri, null, selection, null, null);
			if (cursor != null && cursor.getCount() > 0) {
				ContentValues cv = new ContentValues();

				while (cursor.moveToNext()) {

					fillValues(cursor, cv);
					String intent = cv.getAsString("intent");
					cv.put("container", containerId);

					Cursor checkExistedCursor = database.query("favorites", null,
							"intent=? AND container=?", new String[] {
								intent, "" + containerId
							}, null, null, null);

					if (checkExistedCursor == null || checkExistedCursor.getCount() < 1) {
						database.insert("favorites", null, cv);
					}

					if (checkExistedCursor != null) {
						checkExistedCursor.close();
					}
					cv.clear();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
	}

	/**
	 * Copies the current row into values and sets appWidgetId to -1. Every column is looked up by
	 * name first, so a source provider missing any of them throws IllegalArgumentException before
	 * anything is read.
	 */
	private void fillValues(Cursor cursor, ContentValues values) {

		final int INTENT = cursor.getColumnIndexOrThrow("intent");
		final int TITLE = cursor.getColumnIndexOrThrow("title");
		final int ICON_TYPE = cursor.getColumnIndexOrThrow("iconType");
		final int ICON = cursor.getColumnIndexOrThrow("icon");
		final int ICON_PACKAGE = cursor.getColumnIndexOrThrow("iconPackage");
		final int ICON_RESOURCE = cursor.getColumnIndexOrThrow("iconResource");
		final int CONTAINER = cursor.getColumnIndexOrThrow("container");
		final int ITEM_TYPE = cursor.getColumnIndexOrThrow("itemType");
		final int SCREEN = cursor.getColumnIndexOrThrow("screen");
		final int CELLX = cursor.getColumnIndexOrThrow("cellX");
		final int CELLY = cursor.getColumnIndexOrThrow("cellY");
		final int SPANX = cursor.getColumnIndexOrThrow("spanX");
		final int SPANY = cursor.getColumnIndexOrThrow("spanY");
		final int URI = cursor.getColumnIndexOrThrow("uri");
		final int DISPLAYMODE = cursor.getColumnIndexOrThrow("displayMode");

		if (cursor != null && cursor.getCount() > 0) {
			String intent = cursor.getString(INTENT);
			String title = cursor.getString(TITLE);
			int container = cursor.getInt(CONTAINER);
			int screen = cursor.getInt(SCREEN);
			int cellX = cursor.getInt(CELLX);
			int cellY = cursor.getInt(CELLY);
			int spanX = cursor.getInt(SPANX);
			int spanY = cursor.getInt(SPANY);
			int itemType = cursor.getInt(ITEM_TYPE);
			int iconType = cursor.getInt(ICON_TYPE);
			String iconPackage = cursor.getString(ICON_PACKAGE);
			String iconResource = cursor.getString(ICON_RESOURCE);
			byte[] icon = cursor.getBlob(ICON);
			String uri = cursor.getString(URI);
			int displayMode = cursor.getInt(DISPLAYMODE);

			values.put("intent", intent);
			values.put("title", title);
			values.put("container", container);
			values.put("screen", screen);
			values.put("cellX", cellX);
			values.put("cellY", cellY);
			values.put("spanX", spanX);
			values.put("spanY", spanY);
			values.put("itemType", itemType);
			values.put("iconType", iconType);
			values.put("iconPackage", iconPackage);
			values.put("iconResource", iconResource);
			values.put("icon", icon);

			values.put("uri", uri);
			values.put("displayMode", displayMode);
			values.put("appWidgetId", -1);
		}
	}

	/**
	 * 开启迁移流程
	 */
	final void startImport(int homeIndex) {

		// The importing flag blocks a second task while one runs; ImportHomeTask checks it again
		// after importFavorites to decide whether to mark the transaction successful.
		if (!importing) {
			progressDialog = new ProgressDialog(context);
			progressDialog.setMessage(context.getString(R.string.home_item_move_importing));
			progressDialog.show();
			progressDialog.setOnDismissListener(new DialogDismissListener(this));

			importing = true;
			importTask = new ImportHomeTask(this, homeIndex).execute();
		}
	}

	/**
	 * 迁移所选择的桌面项
	 */
	final void importFavorites(int homeIndex) {

		database = dbHelper.getWritableDatabase();
		AppItem ai = (AppItem) homes.get(homeIndex);
		Uri sourceUri = ai.uri;
		ContentResolver resolver = context.getContentResolver();
		Cursor cursor = null;
		try {
			cursor = resolver.query(sourceUri, null, "container" + "="
					+ -100 + " AND itemType IN (0,1,2,3)", null, null);
			if (cursor != null && cursor.getCount() > 0) {
				ContentValues cv = new ContentValues();
				final int _ID = cursor.getColumnIndexOrThrow("_id");
				while (cursor.moveToNext()) {

					// Kept because folder children in the source point at this id through their
					// container column.
					int oldContainerId = cursor.getInt(_ID);
					fillValues(cursor, cv);
					int screen = cv.getAsInteger("screen");
					int cellX = cv.getAsInteger("cellX");
					int cellY = cv.getAsInteger("cellY");
					int itemType = cv.getAsInteger("itemType");

					// Shifts each item at or after the default screen one screen right. Example:
					// with default screen 2, an item on screen 2 lands on screen 3, while one on
					// screen 1 stays there.
					if (screen >= PandaSettings.getInstance().getDefaultScreen()) {
						screen++;
						cv.put("screen", screen);
					}

					// The refresh runs on the handler's thread rather than this background thread,
					// and one runnable is posted per item that lands on such a screen.
					if (screen > PandaSettings.getInstance().getScreenNumber() - 1 && screen < 9) { // 是否需要动态增加屏
						handler.post(new WorkspaceRefreshRunnable(this, screen));
					}

					if (screen < 9) { // 位置没有超过系统最大值

						// Only an existing item covering the incoming item's top-left cell is
						// removed; cells under the rest of its span are not checked.
						long itemId = findItemIdAt(cellX, cellY, screen);
						if (itemId != -1) {
							database.delete("favorites", "_id" + "=" + itemId, null);
						}

						long containerId = database.insertOrThrow("favorites", null, cv);

						// 文件夹需要连同其中的项一起复制
						if (containerId > 0 && itemType == 2) {
							copyItemsFromContainer(oldContainerId, sourceUri, containerId);
						}
					}

					cv.clear();
				}
			}
		} catch (Exception e) {
			// Errors are passed on so that they reach ImportHomeTask's failure path.
			e.printStackTrace();
			throw new RuntimeException(e);
		} finally {
			if (cursor != null) {

				cursor.close();
			}
		}
	}

	/**
	 * 收集可用的版本信息
	 * 
	 */
	final void collectHomeApps() {

		Intent intent = new Intent();
		intent.setAction(Intent.ACTION_MAIN);
		intent.addCategory(Intent.CATEGORY_HOME);

		PackageManager packageManager = context.getPackageManager();
		ContentResolver resolver = context.getContentResolver();
		List<ResolveInfo> appList = packageManager.queryIntentActivities(intent, 0);

		if (appList != null) {
			for (ResolveInfo resolveInfo : appList) {
				String pkgName = resolveInfo.activityInfo.packageName;
				if (pkgName == null || pkgName.trim().length() == 0) {
					continue;
				}
				if (pkgName.trim().equals("com.nd.android.pandahomepro")) { // 忽略当前版本
					continue;
				}
				PackageInfo packageInfo;
				try {
					packageInfo = packageManager.getPackageInfo(pkgName, PackageManager.GET_PROVIDERS);
					ProviderInfo[] providers = packageInfo.providers;
					if (providers == null || providers.length == 0) {
						continue;
					}
					for (ProviderInfo provider : providers) {

						Cursor cursor = null;
						try {
							// The first provider whose favorites query returns a cursor becomes
							// the home's source, so each package adds at most one entry; a
							// provider that throws is skipped and the next is tried.
							Uri maybeHomeUri = Uri.parse("content://" + provider.authority.trim()
									+ "/favorites");
							cursor = resolver.query(maybeHomeUri, null, null, null, null);

							String homeName;
							Drawable drawable;
							if (cursor != null) {
								homeName = resolveInfo.activityInfo.loadLabel(packageManager)
										.toString();
								drawable = resolveInfo.activityInfo.loadIcon(packageManager);
								AppItem item = new AppItem(this);
								item.label = homeName;
								item.icon = drawable;
								item.uri = maybeHomeUri;
								homes.add(item);
								break;
							}
						} catch (Exception e) {
							e.printStackTrace();
						} finally {
							if (cursor != null) {
								cursor.close();
							}
						}
					}
				} catch (PackageManager.NameNotFoundException e) {
				}
			}
		}
	}

	/**
	 * 显示确认对话框
	 * 
	 */
	private void showMoveConfirm() {

		// Both buttons close the dialog, so the dismiss listener set below runs whether the user
		// confirms the scan or cancels.
		AlertDialog dialog = new AlertDialog.Builder(context).
		setTitle(R.string.setting_move_desk_item).
		setMessage(R.string.home_item_move_importing_ask).
		setPositiveButton(R.string.common_button_confirm,new ScanHomesClickListener(this)).
		setNegativeButton(R.string.common_button_cancell,new DismissClickListener(this))
		.create();
		dialog.setOnDismissListener(new ResetScanFlagOnDismissListener(this));
		
        dialog.show();
	}

	/**
	 * 开关，弹出确认窗口
	 * 
	 */
	public void promptMove() {
    
        showMoveConfirm();
    }

	/**
	 * 开启可用版本信息扫描
	 * 
	 */
	public void startHomeScan() {

		// Returns early during a scan or when PandaResources' context is not a Launcher, since
		// ImportResultHandler casts that context to Launcher to restart it.
		if (scanning
				|| PandaResources.getContext() == null
				|| !(PandaResources.getContext() instanceof Launcher) ) {
			return;
		}
		
		scanning = true;
		progressDialog = new ProgressDialog(context);
		progressDialog.setMessage(context.getResources().getString(
				R.string.home_item_move_available_home));
		progressDialog.show();

		if (homes == null) {
			homes = new ArrayList();
		}
		homes.clear();

		Thread homeScannerThread = new Thread(new ScanHomesRunnable(this));
		homeScannerThread.start();
	}
}
