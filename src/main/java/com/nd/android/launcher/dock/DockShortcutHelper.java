/*
 * Creates the launcher's built-in desktop shortcuts for the theme shop, the manage screen and the
 * software manager. collectShortcuts, reached through addShortcutNames, fills parallel name and
 * icon lists for a picker. A chosen name then goes to addShortcutToWorkspace, which checks for
 * space, builds the AppInfo in createShortcutInfo by matching the name against localized strings,
 * stores it through LauncherModel and places a view on the current screen. isThemeOrManageShortcut
 * reports whether a name is one the builder handles.
 */
package com.nd.android.launcher.dock;

import android.content.Context;
import android.content.Intent;
import android.content.Intent.ShortcutIconResource;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.widget.Toast;

import com.nd.android.launcher.AppInfo;
import com.nd.android.launcher.CellInfo;
import com.nd.android.launcher.IconUtilities;
import com.nd.android.launcher.Launcher;
import com.nd.android.launcher.LauncherModel;
import com.nd.android.launcher.Workspace;
import com.nd.android.pandahome2.manage.Tab3Activity;
import com.nd.android.pandahome2.manage.shop.ThemeShopMainActivity;
import com.nd.android.pandahome2.theme.ThemeManager;
import com.nd.android.pandahomepro.R;
import com.nd.android.softmgr.activity.SoftMgrMainActivity;

import java.util.ArrayList;

public final class DockShortcutHelper {


	/**
	 * Matches target against three localized names, ignoring case. Each branch uses a raw drawable
	 * from the current theme when the theme has one, normalizing it and setting iconSet, and
	 * otherwise masks the bundled drawable. The checks are separate ifs, so a target matching none
	 * returns an AppInfo with an empty intent and no title or icon.
	 */
	private static AppInfo createShortcutInfo(Launcher currentLauncher, String target) {
		Resources r = currentLauncher.getResources();
		AppInfo shortcutInfo = new AppInfo();
		shortcutInfo.iconSet = false;
		Intent.ShortcutIconResource iconRes = new Intent.ShortcutIconResource();
		Intent intent = new Intent();
		
		// In each matched branch the icon resource names a bundled drawable of this package, even
		// when the icon shown comes from the theme.
		iconRes.packageName = currentLauncher.getPackageName();
		shortcutInfo.intent = intent;
		shortcutInfo.customIcon = false;
		shortcutInfo.iconResource = iconRes;
		if (r.getString(R.string.main_dock_shortcut_change_theme).equalsIgnoreCase(target)) {
			Drawable drawable = ThemeManager.getCurrentTheme().getThemeResources().getRawDrawable("main_dock_theme_shop");
			if(drawable==null){
				shortcutInfo.icon = IconUtilities.applyIconMask(r.getDrawable(R.drawable.icon_mt), currentLauncher);
			}else{
				shortcutInfo.icon = IconUtilities.normalizeDrawable(drawable, currentLauncher);
				shortcutInfo.iconSet = true;
			}
			shortcutInfo.title = r.getString(R.string.main_dock_shortcut_change_theme);
			iconRes.resourceName = r.getResourceName(R.drawable.icon_mt);
			// Explicit component inside the launcher's own package, so the shortcut opens
			// ThemeShopMainActivity directly.
			intent.setClassName(currentLauncher, ThemeShopMainActivity.class.getName());
		}
		if (r.getString(R.string.panda_base_manage).equalsIgnoreCase(target)) {
			Drawable drawable = ThemeManager.getCurrentTheme().getThemeResources().getRawDrawable("main_dock_theme_panda_settiing");
			if(drawable==null){
				shortcutInfo.icon = IconUtilities.applyIconMask(r.getDrawable(R.drawable.theme_setting), currentLauncher);
			}else{
				shortcutInfo.icon = IconUtilities.normalizeDrawable(drawable, currentLauncher);
				shortcutInfo.iconSet = true;
			}
			shortcutInfo.title = r.getString(R.string.panda_base_manage);
			iconRes.resourceName = r.getResourceName(R.drawable.theme_setting);
			intent.setClassName(currentLauncher, Tab3Activity.class.getName());
		}
		if (r.getString(R.string.soft_mgr_app_name).equalsIgnoreCase(target)) {
			Drawable drawable = ThemeManager.getCurrentTheme().getThemeResources().getRawDrawable("main_dock_soft_manager");
			if(drawable==null){
				shortcutInfo.icon = IconUtilities.applyIconMask(r.getDrawable(R.drawable.launcher_soft_manager), currentLauncher);
			}else{
				shortcutInfo.icon = IconUtilities.normalizeDrawable(drawable, currentLauncher);
				shortcutInfo.iconSet = true;
			}
			shortcutInfo.title = r.getString(R.string.soft_mgr_app_name);
			iconRes.resourceName = r.getResourceName(R.drawable.launcher_soft_manager);
			intent.setClassName(currentLauncher, SoftMgrMainActivity.class.getName());
		}
		return shortcutInfo;
	}


	/**
	 * Returns null after a long out-of-space toast when cellInfo's cell cannot take the item;
	 * otherwise the returned AppInfo has been both written to the model and shown.
	 */
	public static AppInfo addShortcutToWorkspace(String target, Launcher currentLauncher, CellInfo cellInfo) {
		AppInfo winfo = null;
		if (!currentLauncher.hasSpaceFor(cellInfo)) {
			Toast.makeText(currentLauncher, R.string.out_of_space, Toast.LENGTH_LONG).show();
			return winfo;
		}
		
		Log.i("com.nd.android.pandahome2", "addStotcutToWorkspace PandaShort");
		Workspace workspace = currentLauncher.getWorkspace();


		// The model is written first, then the view is added: the item is stored at the current
		// screen and cellX/cellY, and the same cell coordinates place a view spanning 1 by 1
		// cells.
		winfo = createShortcutInfo(currentLauncher,target);
		// -100 is the desktop container
		LauncherModel.addItem(currentLauncher, winfo, -100L, workspace
					.getCurrentScreen(), cellInfo.cellX, cellInfo.cellY, false);

		workspace.addViewToCurrentScreenAt(currentLauncher.createShortcutView(winfo), cellInfo.cellX, cellInfo.cellY,
		
				 1, 1, !currentLauncher.isWorkspaceLocked());

		return winfo;
	}

	/**
	 * Appends to the caller's lists without clearing them; entry i of names pairs with entry i of
	 * iconResources.
	 */
	public static void addShortcutNames(final Context context, final ArrayList<String> names,
			final ArrayList<Intent.ShortcutIconResource> iconResources) {
		collectShortcuts(context, names, iconResources);
	}

	/**
	 * Uses an exact, case-sensitive comparison against the same three strings that
	 * createShortcutInfo matches; the all-apps name added by collectShortcuts yields false.
	 */
	public static boolean isThemeOrManageShortcut(Context context, String target) {
		if (context.getString(R.string.main_dock_shortcut_change_theme).equals(target)
				|| context.getString(R.string.panda_base_manage).equals(target)
				|| context.getString(R.string.soft_mgr_app_name).equals(target)) {
			return true;
		} else {
			return false;
		}

	}

	/**
	 * Adds three entries in a fixed order: all apps, change theme, then manage. Each icon resource
	 * holds this package name and the full resource name of a bundled drawable.
	 */
	private static void collectShortcuts(final Context context, final ArrayList<String> names,
			final ArrayList<Intent.ShortcutIconResource> iconResources) {
		names.add(context.getString(R.string.main_dock_shortcut_name));
		ShortcutIconResource iconResourceAllApp = new Intent.ShortcutIconResource();
		iconResourceAllApp.packageName = context.getPackageName();
		iconResourceAllApp.resourceName = context.getResources().getResourceName(R.drawable.main_dock_all_apps);
		iconResources.add(iconResourceAllApp);
		
		names.add(context.getString(R.string.main_dock_shortcut_change_theme));
		ShortcutIconResource iconResourceTheme = new Intent.ShortcutIconResource();
		iconResourceTheme.packageName = context.getPackageName();
		iconResourceTheme.resourceName = context.getResources().getResourceName(R.drawable.icon_mt);
		iconResources.add(iconResourceTheme);
		
		names.add(context.getString(R.string.panda_base_manage));
		ShortcutIconResource iconResourceManage = new Intent.ShortcutIconResource();
		iconResourceManage.packageName = context.getPackageName();
		iconResourceManage.resourceName = context.getResources().getResourceName(R.drawable.theme_setting);
		iconResources.add(iconResourceManage);
		
		// The software manager entry is appended only while channel_hide_software_manager in the
		// private config preferences is false or absent, so the lists grow by three or four
		// entries.
		if (!context.getSharedPreferences("config", Context.MODE_PRIVATE).getBoolean(
				"channel_hide_software_manager", false)) {
			names.add(context.getString(R.string.soft_mgr_app_name));
			ShortcutIconResource iconResourceSoftMgr = new Intent.ShortcutIconResource();
			iconResourceSoftMgr.packageName = context.getPackageName();
			iconResourceSoftMgr.resourceName = context.getResources().getResourceName(R.drawable.launcher_soft_manager);
			iconResources.add(iconResourceSoftMgr);
		}
	}
}
