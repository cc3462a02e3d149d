/*
 * Builds, stores and removes dockbar items through the dockbar content provider, and keeps the
 * dockbar's display preferences. A single shared instance loads text color, background color,
 * transparency and the show-text flag from a private "dockbar" preferences file; each setter
 * writes the value back and updates its cached field. createItem turns a stored DockBarItem row
 * into a launcher item: an app resolved through PackageManager, a shortcut with a resource or
 * bitmap icon, a folder, or a live folder. Child rows are linked to folders through itemCache.
 * saveItem and deleteItem recurse into folder contents, insertDefaultShortcuts seeds the default
 * rows, and loadAppsAsync runs an AppLoader on its own thread.
 */
package com.nd.android.pandahome2.dockbar;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.net.Uri;

import com.nd.android.launcher.AppInfo;
import com.nd.android.launcher.BitmapHolderDrawable;
import com.nd.android.launcher.FolderInfo;
import com.nd.android.launcher.FolderItemInfo;
import com.nd.android.launcher.IconUtilities;
import com.nd.android.launcher.ItemInfo;
import com.nd.android.launcher.ShortcutInfo;
import com.nd.android.pandahome2.livefolder.CustomLiveFolderProvider;
import com.nd.android.pandahome2.theme.ThemeDrawables;
import com.nd.android.pandahome2.theme.ThemeManager;
import com.nd.android.pandahomepro.R;

import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.HashMap;

public class DockbarManager 
{
	/**
	 * Shared instance, created lazily by getInstance and dropped by clearInstance; the context of
	 * the first caller is kept until it is cleared.
	 */
	private static DockbarManager instance = null;
	private boolean showText;
	
	/**
	 * Cached copies of the "dockbar" preferences. loadPreferences fills them at construction, and
	 * each setter updates both the file and the field, so the getters never read the file.
	 */
	private int textColor;
	private int backColor;
	private int transparency;
	/**
	 * Opened lazily; each setter reopens it if it is still null.
	 */
	private SharedPreferences prefs = null;
	private Context context;
	/**
	 * Folder objects keyed by item id, boxed as a Long. A folder row and the child rows whose
	 * container equals that id therefore share one FolderInfo, whichever row createItem reads
	 * first.
	 */
	HashMap        itemCache;
	
	/**
	 * Preferences are read here, so the getters return stored values as soon as the object exists.
	 */
	public DockbarManager(Context context) 
	{
		this.context = context;
		loadPreferences();
	}

	/**
	 * Make a ShortcutInfo object from a dockbar item, copying its container,
	 * item type, flags and title.
	 */
	private ShortcutInfo toAppInfo(DockBarItem item) {
		ShortcutInfo info = new ShortcutInfo();

		info.container = item.getContainer();
		info.itemType = item.getItemType();
		// The slider id travels in flags; saveItem likewise puts the dockbar id into each child's
		// flags.
		info.flags = item.getSliderId();
		info.title = item.getTitle();

		return info;
	}

	/**
	 * Return an existing FolderInfo object if we have encountered this ID
	 * previously, or return a brand new FolderInfo object otherwise.
	 */
	private FolderInfo getOrCreateFolder(long id) {
		// A child row read before its folder row creates the folder here early; case 2 of
		// createItem later fills in the title, id, container and flags on that same object.
		FolderItemInfo info = (FolderItemInfo) itemCache.get(id);
		if (info == null || !(info instanceof FolderInfo)) {
			info = new FolderInfo();
			itemCache.put(id, info);
		}
		return (FolderInfo) info;
	}
	
	/**
	 * Not synchronized; once an instance exists, any context passed by later callers is ignored.
	 */
	public static DockbarManager getInstance(Context context)
	{
		if (instance == null)
		{
			instance = new DockbarManager(context);
		}

		return instance;
	}

	/**
	 * The next getInstance call builds a new manager, which rereads the preferences.
	 */
	public static void clearInstance(){
		instance = null;
	}
	
	/**
	 * Inserts a shortcut row (itemType 1, container -2) that opens the Wi-Fi settings screen.
	 * createShortcutItem matches this exact intent string to swap in a themed icon, so the two
	 * strings must stay identical apart from letter case.
	 */
	private void insertWifiShortcut(Activity activity) {
		if (activity != null) {
			ContentResolver cr = activity.getContentResolver();
			ContentValues values = new ContentValues();
			values.put("ref_id", 1);
			values.put("app_index", 0);
			values.put("itemType", "1");
			values.put("container", "-2");
			values.put("screen", "0");
			values.put("cellX", "1");
			values.put("cellY", "2");
			values.put("spanX", "1");
			values.put("spanY", "1");
			values.put("title", activity.getString(R.string.wifi_shortcut_name));
			values.put("intent",
					"#Intent;action=android.intent.action.MAIN;category=com.android.settings.SHORTCUT;launchFlags=0x200000;component=com.android.settings/.wifi.WifiSettings;end");
			values.put("iconType", Integer.valueOf(0));
			values.put("iconPackage", "com.android.settings");
			// The full resource name is stored, because createShortcutItem resolves it with
			// getIdentifier(name, null, null).
			values.put("iconResource", activity.getResources().getResourceName(
					R.drawable.panda_shortcut_wifi_setting));
			cr.insert(DockbarContract.appsUri, values);
		}
	}

	/**
	 * Same row layout as the Wi-Fi shortcut but for the manage-applications screen; its intent
	 * string must match the second check in createShortcutItem.
	 */
	private void insertManageAppShortcut(Activity activity) {
		if (activity != null) {
			ContentResolver cr = activity.getContentResolver();
			ContentValues values = new ContentValues();
			values.put("ref_id", 1);
			values.put("app_index", 0);
			values.put("itemType", "1");
			values.put("container", "-2");
			values.put("screen", "4");
			values.put("cellX", "2");
			values.put("cellY", "2");
			values.put("spanX", "1");
			values.put("spanY", "1");
			values.put("title", activity.getString(R.string.appmanager_shortcut_name));
			values.put("intent",
					"#Intent;action=android.intent.action.MAIN;category=com.android.settings.SHORTCUT;launchFlags=0x10200000;component=com.android.settings/.ManageApplications;end");
			values.put("iconType", Integer.valueOf(0));
			values.put("iconPackage", "com.android.settings");
			values.put("iconResource", activity.getResources().getResourceName(
					R.drawable.panda_shortcut_manage_app));
			cr.insert(DockbarContract.appsUri, values);
		}
	}
	
	/**
	 * Inserts a live folder row (itemType 3) whose uri is the latest-installed query of
	 * CustomLiveFolderProvider. createItem case 3 parses that uri, and loadShortcutIcon resolves
	 * the icon.
	 */
	private void insertLatestInstallFolder(Activity activity) {
		if (activity != null) {
			ContentResolver cr = activity.getContentResolver();
			ContentValues values = new ContentValues();
			values.put("ref_id", 2);
			values.put("app_index", 0);
			values.put("itemType", Integer.valueOf(3));
			values.put("container", "-2");
			values.put("screen", "0");
			values.put("cellX", "1");
			values.put("cellY", "2");
			values.put("spanX", "1");
			values.put("spanY", "1");
			values.put("title", activity.getString(R.string.latest_install_folder_name));
			values.put("iconType", Integer.valueOf(0));
			// The icon lives in this app's own package, which getResourcesForApplication needs in
			// order to find it.
			values.put("iconPackage", activity.getPackageName());
			values.put("iconResource", activity.getResources().getResourceName(
					R.drawable.ic_latest_install_app));
			values.put("uri", CustomLiveFolderProvider.latestInstallAppUri.toString());
			values.put("displayMode", Integer.valueOf(1));
			cr.insert(DockbarContract.appsUri, values);
		}
	}

	/**
	 * 这里策略为，在Dockbar中所有的子项的flag都为REF_ID
	 * container指向parent项的id，
	 * parent项的container为CONTAINER_DOCKBAR -2
	 * @param activity
	 */
	private void insertOftenUsedFolder(Activity activity) {
		// Same as the latest-install folder except for its cellX and the often-used uri.
		if (activity != null) {
			ContentResolver cr = activity.getContentResolver();
			ContentValues values = new ContentValues();
			values.put("ref_id", 2);
			values.put("app_index", 0);
			values.put("itemType", Integer.valueOf(3));
			values.put("container", "-2");
			values.put("screen", "0");
			values.put("cellX", "2");
			values.put("cellY", "2");
			values.put("spanX", "1");
			values.put("spanY", "1");
			values.put("title", activity.getString(R.string.often_used_folder_name));
			values.put("iconType", Integer.valueOf(0));
			values.put("iconPackage", activity.getPackageName());
			values.put("iconResource", activity.getResources().getResourceName(
					R.drawable.ic_often_used_app));
			values.put("uri", CustomLiveFolderProvider.oftenUsedAppUri.toString());
			values.put("displayMode", Integer.valueOf(1));
			cr.insert(DockbarContract.appsUri, values);
		}
	}

	/**
	 * Unlike the other defaults, the icon resource name is a fixed string rather than looked up
	 * from R. The intent is one of the three settings intents that createShortcutItem checks.
	 */
	private void insertPandaSettingShortcut(Activity activity) {
		if (activity != null) {
			ContentResolver cr = activity.getContentResolver();
			ContentValues values = new ContentValues();
			values.put("ref_id", 1);
			values.put("app_index", 0);
			values.put("itemType", "1");
			values.put("container", "-2");
			values.put("screen", "0");
			values.put("cellX", "4");
			values.put("cellY", "2");
			values.put("spanX", "1");
			values.put("spanY", "1");
			values.put("title", activity.getString(R.string.panda_setting_title));
			values.put(
					"intent",
					"#Intent;component=com.nd.android.pandahomepro/com.nd.android.pandahome2.manage.Tab3Activity;end");
			values.put("iconType", Integer.valueOf(0));
			values.put("iconPackage", "com.nd.android.pandahomepro");
			values.put("iconResource",
					"com.nd.android.pandahomepro:drawable/panda_shortcut_panda_setting");
			cr.insert(DockbarContract.appsUri, values);
		}
	}

	/**
	 * Builds an AppInfo for a shortcut row, taking the icon source from the row's iconType. For
	 * resource icons, three known intent strings are overridden with a themed drawable from
	 * DockBarIcons, or with the bundled drawable when that returns null.
	 */
	private AppInfo createShortcutItem(DockBarItem item, Activity activity) {
		AppInfo newAppInfo = new AppInfo();
		newAppInfo.itemType = 1;
		int iconType = item.getIconType();
		switch (iconType) {
		case 0: { // icon from a package resource
			String packageName = item.getIconPackage();
			String resourceName = item.getIconResource();
			final PackageManager packageManager = activity.getPackageManager();
			try {
				Resources resources = packageManager.getResourcesForApplication(packageName);
				// With null type and package, the name must be fully qualified, as in
				// "pkg:drawable/name". An unknown name gives id 0, getDrawable then throws, and
				// the catch falls back to the default icon.
				int id = resources.getIdentifier(resourceName, null, null);
				newAppInfo.icon = resources.getDrawable(id);

			} catch (Exception e) {
				// Icon not found in the package, fall back to the default icon
				newAppInfo.icon = packageManager.getDefaultActivityIcon();
			}

			// The resource reference is kept even when the icon fell back to the default.
			newAppInfo.iconResource = new android.content.Intent.ShortcutIconResource();
			newAppInfo.iconResource.packageName = packageName;
			newAppInfo.iconResource.resourceName = resourceName;
			newAppInfo.customIcon = false;

			// A row with no intent keeps the icon loaded from its package resource.
			String item_intent = item.getIntentUri();
			if (item_intent != null) {
				if (item_intent
						.equalsIgnoreCase("#Intent;action=android.intent.action.MAIN;category=com.android.settings.SHORTCUT;launchFlags=0x200000;component=com.android.settings/.wifi.WifiSettings;end")) {
					Drawable dra = DockBarIcons.getWifiSettingDrawable();
					if (dra != null) {
						newAppInfo.icon = dra;
					} else {
						newAppInfo.icon = activity.getResources().getDrawable(
								R.drawable.panda_shortcut_wifi_setting);
					}
				} else if (item_intent
						.equalsIgnoreCase("#Intent;action=android.intent.action.MAIN;category=com.android.settings.SHORTCUT;launchFlags=0x10200000;component=com.android.settings/.ManageApplications;end")) {
					Drawable dra = DockBarIcons.getAppManagerDrawable();
					if (dra != null) {
						newAppInfo.icon = dra;
					} else {
						newAppInfo.icon = activity.getResources().getDrawable(
								R.drawable.panda_shortcut_manage_app);
					}
				} else if (item_intent
						.equalsIgnoreCase("#Intent;action=android.intent.action.VIEW;component=com.nd.android.pandahome2/.manage.Tab3Activity;end")
						|| item_intent
								.equalsIgnoreCase("#Intent;component=com.nd.android.pandahomepro/com.nd.android.pandahome2.manage.Tab3Activity;end")
						|| item_intent
								.equalsIgnoreCase("#Intent;component=com.nd.android.pandahome2/.manage.PandaHomeSettingMainActivity;end")) {
					Drawable dra = DockBarIcons.getPandahomeSettingDrawable();
					if (dra != null) {
						newAppInfo.icon = dra;
					} else {
						newAppInfo.icon = activity.getResources().getDrawable(
								R.drawable.panda_shortcut_panda_setting);
					}
				}
			}

			break;
		}
		case 1: { // icon stored as bitmap data
			// The stored bytes are decoded and reshaped by toIconBitmap; iconSet and customIcon
			// mark an icon that came from stored data rather than a resource.
			byte[] data = item.getIconData();
			final Bitmap bitmap = BitmapFactory.decodeByteArray(data, 0, data.length);
			newAppInfo.icon = new BitmapHolderDrawable(IconUtilities.toIconBitmap(bitmap, activity));
			newAppInfo.iconSet = true;
			newAppInfo.customIcon = true;
			break;
		}
		// Any other iconType gets the system default activity icon.
		default:
			newAppInfo.icon = activity.getPackageManager().getDefaultActivityIcon();
			newAppInfo.customIcon = false;
			break;
		}
		return newAppInfo;

	}
	/**
	 * Defaults apply when a key is missing: text color 0xffffffff, background 0, transparency 100,
	 * and text shown.
	 */
	private void loadPreferences() {
		if (prefs == null) {
			prefs = context.getSharedPreferences("dockbar", Context.MODE_PRIVATE);
		}

		textColor = prefs.getInt("text_color",0xffffffff);
		backColor = prefs.getInt("back_color",0);
		transparency = prefs.getInt("transparency",100);
		showText = prefs.getBoolean("show_text",true);
	}

	/**
	 * Resolves the intent to its best-matching activity and returns null when none matches;
	 * createItem turns that null into a placeholder. The icon comes from ThemeDrawables. The title
	 * falls back to the activity label and then to "", so the returned item never has a null
	 * title.
	 */
	public static AppInfo resolveIntentItem(Context context,PackageManager packageManager,Intent intent)
	{
		ResolveInfo resolveInfo = packageManager.resolveActivity(intent, 0);

		if (resolveInfo == null) 
		{
			return null;
		}

		AppInfo  appInfo = new AppInfo(context,resolveInfo);

		final ActivityInfo info = resolveInfo.activityInfo;

		appInfo.icon = ThemeDrawables.getAppIcon(packageManager, info);
		if (appInfo.title == null || appInfo.title.length() == 0) {
			appInfo.title = info.loadLabel(packageManager);
		}
		if (appInfo.title == null) 
		{
			appInfo.title = "";
		}
		// Type 0 marks an application, matching case 0 in createItem.
		appInfo.itemType = 0;

		return appInfo;
	}



	/**
	 * Icon loading for live folders. It works like case 0 of createShortcutItem, but a failed
	 * lookup or any other iconType gets the bundled folder icon instead of the default activity
	 * icon, and there is no bitmap case.
	 */
	private static void loadShortcutIcon(Activity activity,DockBarItem item, final ShortcutInfo info) {

		int iconType = item.getIconType();
		switch (iconType) {
		case 0: { // icon from a package resource
			String packageName = item.getIconPackage();
			String resourceName = item.getIconResource();
			final PackageManager packageManager = activity.getPackageManager();
			try {
				Resources resources = packageManager.getResourcesForApplication(packageName);
				int id = resources.getIdentifier(resourceName, null, null);
				Drawable bitmap = resources.getDrawable(id);
				info.icon = bitmap;

			} catch (Exception e) {
				// Icon not found in the package, use the folder icon instead
				Drawable bitmap = activity.getResources().getDrawable(R.drawable.ic_launcher_folder);
				info.icon = bitmap;
			}

			info.iconResource = new android.content.Intent.ShortcutIconResource();
			info.iconResource.packageName = packageName;
			info.iconResource.resourceName = resourceName;

			break;
		}
		default:
			Drawable bitmap = activity.getResources().getDrawable(R.drawable.ic_launcher_folder);
			info.icon = bitmap;
			break;
		}
	}

	/**
	 * Converts one stored row into a launcher item, chosen by itemType, and returns null for any
	 * unknown type. Folder linkage goes through itemCache, so every row of one folder must pass
	 * through the same manager.
	 */
	public ItemInfo createItem(Activity activity, DockBarItem item) {
		PackageManager packageManager = activity.getPackageManager();
		int itemType = item.getItemType();
		ItemInfo data = null;

		switch (itemType) {
		case 0: // application
		case 1:{ // shortcut
			Intent intent = null;
			try {
				String uri = item.getIntentUri();
				// A malformed URI is only logged; intent stays null and is still stored on the
				// item further down.
				intent = Intent.getIntent(uri);
			} catch (URISyntaxException e) {
				e.printStackTrace();
			}

			AppInfo itemInfo;
			if(itemType == 0)
			{
				itemInfo = resolveIntentItem(activity,packageManager,intent);
			}
			else
			{
				itemInfo = createShortcutItem(item, activity);
			}

			// When nothing resolves, a blank AppInfo with the default activity icon stands in, so
			// the row still gets its id, container and title below.
			if (itemInfo == null) 
			{
				itemInfo = new AppInfo();
				itemInfo.icon = packageManager.getDefaultActivityIcon();
				data = itemInfo;
			} 
			else 
			{
				data = itemInfo;
			}

			// This block and the next two replace three built-in icons, matched by full resource
			// name, with the current theme's dock icon. Under theme id "0", or when the theme has
			// no such icon, the bundled drawable masked with the manager's context is used
			// instead.
			if (itemInfo.iconResource != null && itemInfo.iconResource.resourceName != null
					&& itemInfo.iconResource.resourceName.equalsIgnoreCase("com.nd.android.pandahomepro:drawable/icon_mt")) {
				Drawable d = ThemeManager.getCurrentTheme().getThemeResources().getIconDrawable("main_dock_theme_shop");
				if ("0".equals(ThemeManager.getCurrentThemeId()) || d == null) {
					d = activity.getResources().getDrawable(R.drawable.icon_mt);
					d = IconUtilities.applyIconMask(d, context);
				}
				itemInfo.icon = d;
			}

			if (itemInfo.iconResource != null && itemInfo.iconResource.resourceName != null && itemInfo.iconResource.resourceName.equalsIgnoreCase("com.nd.android.pandahomepro:drawable/theme_setting")) {
				Drawable d = ThemeManager.getCurrentTheme().getThemeResources().getIconDrawable("main_dock_theme_panda_settiing");
				if ("0".equals(ThemeManager.getCurrentThemeId()) || d == null) {
					d = activity.getResources().getDrawable(R.drawable.theme_setting);
					d = IconUtilities.applyIconMask(d, context);
				}
				itemInfo.icon = d;
			}
			
			if (itemInfo.iconResource != null && itemInfo.iconResource.resourceName != null && itemInfo.iconResource.resourceName.equalsIgnoreCase("com.nd.android.pandahomepro:drawable/launcher_soft_manager")) {
				Drawable d = ThemeManager.getCurrentTheme().getThemeResources().getIconDrawable("main_dock_soft_manager");
				if ("0".equals(ThemeManager.getCurrentThemeId()) || d == null) {
					d = activity.getResources().getDrawable(R.drawable.launcher_soft_manager);
					d = IconUtilities.applyIconMask(d, context);
				}
				itemInfo.icon = d;
			}
			if (data != null) {
				// A shortcut from createShortcutItem has no title, so it always takes the row's
				// title; a resolved app keeps its label unless that is empty.
				if (itemInfo.title == null || "".equalsIgnoreCase(itemInfo.title.toString())) {
					itemInfo.title = item.getTitle();
				}
				itemInfo.intent = intent;
				// Container ids are narrowed from long to int here and in cases 2 and 3.
				int container = (int) item.getContainer();
				itemInfo.container = container;
				itemInfo.flags = item.getSliderId();
				itemInfo.id=item.getId();
				// -2 means the item sits directly in the dockbar, otherwise it belongs to a folder
				if(container!=-2){
					// The child is appended to its parent's contents; the folder may be created
					// here before its own row is read.
					FolderInfo folder = getOrCreateFolder(container);
					folder.addItem(itemInfo);
				}
			}
			break;
		}
		case 2: { // folder

			// Reuses any FolderInfo that earlier child rows created, so those children stay
			// attached to it.
			FolderInfo folder = getOrCreateFolder(item.getId());
			data = folder;
			folder.title = item.getTitle();
			folder.id = item.getId();
			folder.container = (int) item.getContainer();
			folder.flags = item.getSliderId();

			break;
		}
		case 3: { // live folder

			// toAppInfo copies container, type, flags and title; the lines below set title,
			// container and flags again from the same row.
			ShortcutInfo info = toAppInfo(item);
			Intent intent = null;
			String intent_uri = item.getIntentUri();
			if (intent_uri != null) {
				try {
					intent = Intent.getIntent(intent_uri);
				} catch (URISyntaxException e) {
					// leave the intent unset
				}
			}

			info.title = item.getTitle();
			int container = (int) item.getContainer();
			info.container = container;
			info.uri = Uri.parse(item.getUri());
			info.intent = intent;
			info.displayMode = item.getDisplayMode();

			info.flags = item.getSliderId();
			info.id=item.getId();

			// Runs after uri and intent are set; a missing or failed resource icon becomes the
			// folder icon.
			loadShortcutIcon(activity,item, info);

			data = info;
			break;
		}
		default:
			break;
		}

		return data;
	}

	/**
	 * Writes synchronously with commit and then updates the cached field; setShowText,
	 * setBackColor and setTransparency follow the same pattern.
	 */
	public void setTextColor(int color) 
	{
		if (prefs == null) 
		{
			prefs = context.getSharedPreferences("dockbar", Context.MODE_PRIVATE);
		}
		SharedPreferences.Editor editor = prefs.edit();
		editor.putInt("text_color", color);
		editor.commit();

		textColor = color;
	}

	/**
	 * Seeds five rows in a fixed order: Wi-Fi, app manager, the two live folders, then settings.
	 * Calling it again inserts another copy of each row.
	 */
	public void insertDefaultShortcuts(Activity activity) 
	{
		insertWifiShortcut(activity);
		insertManageAppShortcut(activity);
		insertLatestInstallFolder(activity);
		insertOftenUsedFolder(activity);
		insertPandaSettingShortcut(activity);
	}

	/**
	 * Returns at once; each call starts a new thread named "Slider Apps Loader" that runs an
	 * AppLoader with this manager, the activity, the dockbar id and the adapter.
	 */
	public void loadAppsAsync(Activity activity,
					  int dockbar_id,
					  DockBarAdapter adapter)
	{
		AppLoader loader = new AppLoader(this,activity,dockbar_id,adapter);
		Thread applistThread = new Thread(loader, "Slider Apps Loader");
		applistThread.start();
	}

	public void setShowText(boolean showText) 
	{
		if (prefs == null) 
		{
			prefs = context.getSharedPreferences("dockbar", Context.MODE_PRIVATE);
		}
		SharedPreferences.Editor editor = prefs.edit();
		editor.putBoolean("show_text", showText);
		editor.commit();

		this.showText = showText;
	}

	/**
	 * Inserts the item as a new row and replaces item.id with the new row id. Each folder child is
	 * then saved with flags set to the dockbar id and container set to that new id; for example, a
	 * folder inserted as row 57 gives every child container 57. Returns false only when activity
	 * is null.
	 */
	public boolean saveItem(int dockbarId, ItemInfo item, Activity activity) {
		if (activity != null) {
			ContentResolver cr = activity.getContentResolver();
			ContentValues values = new ContentValues();
			values.put("ref_id", dockbarId);
			values.put("app_index", 0);
			long oldId = item.id;
			item.writeToValues(values);

			Uri result = cr.insert(DockbarContract.appsUri, values);
			// parseId reads the last path segment of the returned URI; for example, ".../apps/57"
			// gives 57.
			item.id = ContentUris.parseId(result);
			if(item instanceof FolderInfo){
				ArrayList<AppInfo> subItemList=((FolderInfo)item).contents;
				for(int i=0;i<subItemList.size();i++){
					AppInfo subItem=subItemList.get(i);
					// The add-apps tile an opened folder ends with (no intent) is no app.
					if(subItem.intent==null){
						continue;
					}
					subItem.flags=dockbarId;
					subItem.container=item.id;
					saveItem(dockbarId,subItem,activity);
				}
			}
			
			if (item instanceof ShortcutInfo && oldId != item.id) {
			}

			return true;
		}
		return false;
	}

	/**
	 * Only positions 1 to 6 are accepted. The row whose id equals the position gets enable stored
	 * as the text "true" or "false", width set to length and height set to offset, which is how
	 * querySliderSizes reads them back. Returns true when at least one row changed.
	 */
	public boolean updateSliderSize(int position, boolean enable, int length, int offset) {
		if (position < 1 || position > 6) {
			return false;
		}
		ContentResolver cr = context.getContentResolver();
		ContentValues values = new ContentValues();
		values.put("enable", (enable ? "true" : "false"));
		values.put("width", length);
		values.put("height", offset);
		String[] selArgs = { String.valueOf(position) };
		int num = cr.update(DockbarContract.dockbarUri, values, "id=?", selArgs);
		return (num > 0);
	}

	/**
	 * Deletes the row with this _id through the dockbar_id URI, then recurses into every folder
	 * child. It returns true whenever context is non-null, whatever the delete count.
	 */
	public boolean deleteItem(ItemInfo item, Context context) {
		if (context != null) {
			ContentResolver cr = context.getContentResolver();
			String[] selArgs = { String.valueOf(item.id) };
			cr.delete(DockbarContract.appsDockbarIdUri, "_id=?", selArgs);
			if(item instanceof FolderInfo){
				ArrayList<AppInfo> subItemList=((FolderInfo)item).contents;
				for(int i=0;i<subItemList.size();i++){
					deleteItem(subItemList.get(i),context);
				}
			}
			return true;
		}
		return false;
	}
	
	public int getTextColor() 
	{
		return textColor;
	}

	/**
	 * Reads every dockbar row into a DockBarState keyed by position, with height read as offset
	 * and width as length. Returns an empty map when the cursor is null, and null when a column is
	 * missing or the loop throws. The cursor is closed in finally.
	 */
	public HashMap querySliderSizes(Context context) 
	{
		ContentResolver cr = context.getContentResolver();
		Cursor cursor = cr.query(DockbarContract.dockbarUri, DockBarColumns.columns, null, null,
				null);
		HashMap stateList = new HashMap();
		try 
		{
			if (cursor != null) 
			{
				int idIndex = cursor.getColumnIndexOrThrow("id");
				int heightIndex = cursor.getColumnIndexOrThrow("height");
				int widthIndex = cursor.getColumnIndexOrThrow("width");
				int enableIndex = cursor.getColumnIndexOrThrow("enable");
				int descIndex = cursor.getColumnIndexOrThrow("desc");

				while (cursor.moveToNext()) 
				{
					DockBarState state = new DockBarState();
					try 
					{
						state.setPosition(cursor.getInt(idIndex));
						state.setOffset(cursor.getInt(heightIndex));
						state.setLength(cursor.getInt(widthIndex));
						String enableStr = cursor.getString(enableIndex);
						// parseBoolean gives true only for "true" in any letter case; any other
						// text, or null, gives false.
						state.setChecked(Boolean.parseBoolean(enableStr));
						String desc = cursor.getString(descIndex);
						state.setLabel(desc);
					} 
					catch (Exception e) 
					{
						// A row whose values fail to read is only logged; it is still stored below
						// with whatever fields were already set.
						e.printStackTrace();
					}
					// Keys are the boxed position, so two rows with the same id leave only the
					// later one.
					stateList.put(state.getPosition(),state);
				}
			}
		} 
		catch (Exception e) 
		{
			e.printStackTrace();
			return null;
		} 
		finally 
		{
			if (cursor != null) 
			{
				cursor.close();
			}
		}
		return stateList;
	}

	public void setBackColor(int color) 
	{
		if (prefs == null) 
		{
			prefs = context.getSharedPreferences("dockbar", Context.MODE_PRIVATE);
		}
		SharedPreferences.Editor editor = prefs.edit();
		editor.putInt("back_color", color);
		editor.commit();

		backColor = color;
	}

	public int getBackColor() 
	{
		return backColor;
	}

	/**
	 * Stored exactly as given, with no range check; the default read by loadPreferences is 100.
	 */
	public void setTransparency(int transparency) 
	{
		if (prefs == null) 
		{
			prefs = context.getSharedPreferences("dockbar", Context.MODE_PRIVATE);
		}
		SharedPreferences.Editor editor = prefs.edit();
		editor.putInt("transparency", transparency);
		editor.commit();

		this.transparency = transparency;
	}

	public int getTransparency()
	{
		return transparency;
	}

	public boolean isShowText() 
	{
		return showText;
	}

	

}
