/*
 * Keeps the launcher's in-memory model and writes its changes to the favorites content provider.
 * The live state is the workspace item and widget lists, the folder cache `itemsById`, and
 * `appInfoMap`, the app catalogue keyed by `ComponentName`. `startLoader` fills the lists on a
 * background `DesktopLoader` thread, and `isLoaded` and `stopLoader` track that work. Static
 * helpers insert, update, move and delete favorites rows from item objects, and some also update
 * the dock bars. Category features go through `AppCatalogDao` and `AppInfoDao`, and an app's
 * category id is kept in its use-count field. The static sort getters map arrange-type settings to
 * shared comparators.
 */
package com.nd.android.launcher;

import android.content.ComponentName;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.util.Log;

import com.nd.android.pandahome2.PandaResources;
import com.nd.android.pandahome2.PandaSettings;
import com.nd.android.pandahome2.appdockbar.AppDockBarManager;
import com.nd.android.pandahome2.custom.widget.model.AppWidgetInfo;
import com.nd.android.pandahome2.dao.AppCatalogDao;
import com.nd.android.pandahome2.dao.AppInfoDao;
import com.nd.android.pandahome2.model2.AppOrder;
import com.nd.android.pandahome2.dockbar.DockBarController;
import com.nd.android.pandahome2.model.IconHideManager;
import com.nd.android.pandahome2.pandabox.PandaBoxDrawer;
import com.nd.android.pandahome2.pandabox.view.folder.CategoryFolderInfo;
import com.nd.android.pandahome2.shortcut.BuiltInShortcutInfo;
import com.nd.android.pandahome2.theme.ThemeDrawables;
import com.nd.android.pandahome2.theme.ThemeManager;
import com.nd.android.pandahome2.theme.media.SoundPoolManager;
import com.nd.android.pandahome2.theme.media.SoundSettings;
import com.nd.android.pandahomepro.R;
import com.nd.android.util.StringUtils;

import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

public class LauncherModel {
    /**
     * Folder cache keyed by boxed `Long` id; `getOrCreateFolder`, `getOrCreateUserFolder`,
     * `putItem`, `findFolderById` and `removeFolderById` all key it with `Long.valueOf`, so
     * lookups and removals match the stored keys.
     */
    HashMap itemsById;
    /**
     * Holds the `IconCache` passed to the constructor; `launchShortcut` uses its `hasEntry` and
     * `refresh` methods.
     */
    private IconCache callbacks;
    private LauncherApplication app;
    private static final AtomicInteger idGenerator = new AtomicInteger(1);
    static final AtomicInteger screenIdGenerator = new AtomicInteger(1);
    /**
     * The task and its thread are replaced together in `startLoader`; `stopLoader` only signals
     * the task and does not wait for the thread.
     */
    private DesktopLoader loaderTask;
    private Thread loaderThread;
    /**
     * App catalogue keyed by package plus class name. Because it is a `ConcurrentHashMap`,
     * iterating its values in the category methods does not throw
     * `ConcurrentModificationException` when entries are added or cleared at the same time.
     */
    private final ConcurrentHashMap appInfoMap = new ConcurrentHashMap(100);
    /**
     * `isLoaded` reports true only when this list and `appWidgets` are non-null and
     * `allItemsLoaded` is set.
     */
    ArrayList workspaceItems;
    ArrayList appWidgets;
    /**
     * Set back to false whenever a load is started or stopped, so `isLoaded` fails until the
     * loader marks completion.
     */
    boolean allItemsLoaded;

    /**
     * Shared comparator instances that the `get*SortComparator` methods return; callers use these
     * same objects rather than new ones.
     */
    public static final Comparator nameComparator = new ItemPositionComparator();
    public static final Comparator usageComparator = new ApplicationNameComparator();
    public static final Comparator installTimeComparator = new AppInfoComparator();
    public static final Comparator sizeComparator = new ItemPositionDescComparator();
    public static final Comparator defaultComparator = new TitleComparator();
    public static final Comparator letterComparator = new AppNameComparator();
    public static final Comparator recentComparator = new ItemComparator();
    public static final Comparator sortOrderComparator = new AppSortComparator();

    private void release() {
    }

    public LauncherModel(LauncherApplication app, IconCache iconCache) {
        this.app = app;
        this.callbacks = iconCache;
    }

    /**
     * Returns the `FolderInfo` cached under `id`, or stores a new one there when the slot is empty
     * or holds another kind of folder item, such as a `ShortcutInfo` put in by
     * `getOrCreateUserFolder`. The new object's `id` is not set here; `loadFolderById` sets it
     * after this call. A map value that is not a `FolderItemInfo` makes the cast throw
     * `ClassCastException`.
     */
    FolderInfo getOrCreateFolder(HashMap folders, long id) {
        FolderInfo folderInfo;
        FolderItemInfo item = (FolderItemInfo) folders.get(Long.valueOf(id));
        if (item == null || !(item instanceof FolderInfo)) {
            FolderInfo created = new FolderInfo();
            folders.put(Long.valueOf(id), created);
            folderInfo = created;
        } else {
            folderInfo = (FolderInfo) item;
        }
        return folderInfo;
    }

    /**
     * Resolves the intent to its best activity and builds an application item (type 0) with the
     * theme's icon and the activity label. It returns null when no activity matches. The title
     * falls back to an empty string so later code never sees a null title.
     */
    static AppInfo createAppItem(PackageManager packageManager, Intent intent, Context context) {
        ResolveInfo resolveActivity = packageManager.resolveActivity(intent, 0);
        AppInfo appInfo = null;
        if (resolveActivity != null) {
            appInfo = new AppInfo();
            ActivityInfo activityInfo = resolveActivity.activityInfo;
            appInfo.icon = ThemeDrawables.getAppIcon(packageManager, activityInfo);
            if (appInfo.title == null || appInfo.title.length() == 0) {
                appInfo.title = activityInfo.loadLabel(packageManager);
            }
            if (appInfo.title == null) {
                appInfo.title = "";
            }
            appInfo.itemType = 0;
        }
        return appInfo;
    }

    /**
     * Builds a built-in shortcut of item type 1013 from a favorites row, storing the title in
     * `title2`. For icon type 0, the resource name is looked up in this app's own resources, not
     * in the named package. `getIdentifier` returns 0 for an unknown name, and `getDrawable(0)`
     * then throws, which the catch turns into the default activity icon. Every other icon type
     * gets the default icon straight away.
     */
    public AppInfo readApplicationItem(Cursor c, Context context, int iconTypeIndex, int iconPackageIndex, int iconResourceIndex, int titleIndex) {
        BuiltInShortcutInfo info = new BuiltInShortcutInfo();
        info.itemType = 1013;
        String title = c.getString(titleIndex);
        int iconType = c.getInt(iconTypeIndex);
        String iconPackage = null;
        String iconResource = null;
        info.title2 = title;
        switch(iconType) {
            case 0:
                iconPackage = c.getString(iconPackageIndex);
                iconResource = c.getString(iconResourceIndex);
                PackageManager packageManager = context.getPackageManager();
                try {
                    Resources resources = context.getResources();
                    int id = resources.getIdentifier(iconResource, null, null);
                    info.icon = resources.getDrawable(id);
                } catch (Exception e) {
                    info.icon = packageManager.getDefaultActivityIcon();
                }
                info.packageName = iconPackage;
                info.customIcon = false;
                break;
            default:
                info.icon = context.getPackageManager().getDefaultActivityIcon();
                info.customIcon = false;
                break;
        }

        return info;
    }

    /**
     * Builds a shortcut item (type 1) from a favorites row. Icon type 0 loads a named resource
     * from another package, type 1 decodes a stored bitmap, and any other type gets the default
     * activity icon.
     */
    AppInfo readShortcutItem(Cursor c, Context context, int iconTypeIndex, int iconPackageIndex, int iconResourceIndex, int iconIndex) {
        AppInfo info = new AppInfo();
        info.itemType = 1;
        String packageName = null;
        String resourceName = null;
        switch(c.getInt(iconTypeIndex)) {
            case 0:
                packageName = c.getString(iconPackageIndex);
                resourceName = c.getString(iconResourceIndex);
                PackageManager packageManager = context.getPackageManager();
                try {
                    // Throws `NameNotFoundException` when the icon's package is not installed;
                    // that and a missing resource id both end in the catch below.
                    Resources resources = packageManager.getResourcesForApplication(packageName);
                    int id = resources.getIdentifier(resourceName, null, null);
                    info.icon = resources.getDrawable(id);
                    // Built-in dock shortcuts take the current theme's icon when one is provided
                    if(resourceName != null && resourceName.equalsIgnoreCase(("com.nd.android.pandahomepro:drawable/icon_mt"))){
                    	Drawable dInDiy = ThemeManager.getCurrentTheme().getThemeResources().getDrawableByKey("main_dock_theme_shop");
                    	// The same rule holds for all three built-in resources checked here: the
                    	// theme drawable is used only when the current theme id is not "0" and the
                    	// theme supplies that key. Otherwise the packaged drawable is loaded again
                    	// and the icon mask is applied to it.
                    	if(!"0".equals(ThemeManager.getCurrentThemeId()) && dInDiy != null){
                            info.icon = IconUtilities.normalizeDrawable(dInDiy,context);
                            info.iconSet = true;
                    	}else{
                        	info.icon = resources.getDrawable(id);
                            info.icon = IconUtilities.applyIconMask(info.icon,context);
                    	}
                    }
                    if(resourceName != null && resourceName.equalsIgnoreCase(("com.nd.android.pandahomepro:drawable/theme_setting"))){
                    	Drawable dInDiy = ThemeManager.getCurrentTheme().getThemeResources().getDrawableByKey("main_dock_theme_panda_settiing");
                    	if(!"0".equals(ThemeManager.getCurrentThemeId()) && dInDiy != null){
                            info.icon = IconUtilities.normalizeDrawable(dInDiy,context);
                            info.iconSet = true;
                    	}else{
                        	info.icon = resources.getDrawable(id);
                            info.icon = IconUtilities.applyIconMask(info.icon,context);
                    	}
                    }
                    if(resourceName != null && resourceName.equalsIgnoreCase(("com.nd.android.pandahomepro:drawable/launcher_soft_manager"))){
                    	Drawable dInDiy = ThemeManager.getCurrentTheme().getThemeResources().getDrawableByKey("main_dock_soft_manager");
                    	if(!"0".equals(ThemeManager.getCurrentThemeId()) && dInDiy != null){
                            info.icon = IconUtilities.normalizeDrawable(dInDiy,context);
                            info.iconSet = true;
                    	}else{
                        	info.icon = resources.getDrawable(id);
                            info.icon = IconUtilities.applyIconMask(info.icon,context);
                    	}
                    }
                } catch (Exception e) {
                    info.icon = packageManager.getDefaultActivityIcon();
                }
                info.iconResource = new Intent.ShortcutIconResource();
                info.iconResource.packageName = packageName;
                info.iconResource.resourceName = resourceName;
                info.customIcon = false;
                break;
            case 1:
                // A null blob makes `data.length` throw, and the catch then uses the default
                // activity icon.
                byte[] data = c.getBlob(iconIndex);
                try {
                    Bitmap b = BitmapFactory.decodeByteArray(data, 0, data.length);
                    info.icon = new BitmapHolderDrawable(IconUtilities.toIconBitmap(b, context));
                } catch (Exception e2) {
                    PackageManager packageManager2 = context.getPackageManager();
                    info.icon = packageManager2.getDefaultActivityIcon();
                }
                // These flags are set after the try, so they hold whether or not the decode
                // succeeded.
                info.iconSet = true;
                info.customIcon = true;
                break;
            default:
                info.icon = context.getPackageManager().getDefaultActivityIcon();
                info.customIcon = false;
                break;
        }
        return info;
    }

    /**
     * Reads one category-folder row. Each column index is looked up by name on every call, and
     * `getColumnIndexOrThrow` throws if a column is missing from the cursor's projection.
     */
    CategoryFolderInfo readItem(Cursor c) {
        int idIndex = c.getColumnIndexOrThrow("_id");
        int containerIndex = c.getColumnIndexOrThrow("container");
        int itemTypeIndex = c.getColumnIndexOrThrow("itemType");
        int screenIndex = c.getColumnIndexOrThrow("screen");
        int cellXIndex = c.getColumnIndexOrThrow("cellX");
        int cellYIndex = c.getColumnIndexOrThrow("cellY");
        int urlIndex = c.getColumnIndexOrThrow("uri");
        long id = c.getLong(idIndex);
        int container = c.getInt(containerIndex);
        CategoryFolderInfo categoryFolderInfo = new CategoryFolderInfo();
        categoryFolderInfo.id = id;
        categoryFolderInfo.container = container;
        categoryFolderInfo.itemType = c.getInt(itemTypeIndex);
        categoryFolderInfo.screen = c.getInt(screenIndex);
        categoryFolderInfo.cellX = c.getInt(cellXIndex);
        categoryFolderInfo.cellY = c.getInt(cellYIndex);
        // The "uri" column holds the category id of the folder
        categoryFolderInfo.uri = StringUtils.isEmpty(c.getString(urlIndex)) ? -1 : Integer.parseInt(c.getString(urlIndex));
        // The folder title is taken from the category's label in the catalog table, not from the
        // favorites row.
        AppOrder category = getCategory(PandaResources.getContext(), categoryFolderInfo.uri);
        categoryFolderInfo.title = category.getLabel();
        return categoryFolderInfo;
    }

    /**
     * Drops each widget's reference to its host view. `unbindAll` calls this so the model stops
     * pointing at views that are being torn down.
     */
    private void clearWidgetBindings(ArrayList appWidgets) {
        if (appWidgets != null) {
            int N = appWidgets.size();
            for (int i = 0; i < N; i++) {
                WidgetItem widgetInfo = (WidgetItem) appWidgets.get(i);
                widgetInfo.hostView = null;
            }
        }
    }

    /**
     * Item types 0 and 1 are treated as `AppInfo`. Clearing each icon drawable's callback detaches
     * it from the view it was last drawn in.
     */
    private void clearIconCallbacks(ArrayList workspaceItems) {
        if (workspaceItems != null) {
            int N = workspaceItems.size();
            for (int i = 0; i < N; i++) {
                ItemInfo itemInfo = (ItemInfo) workspaceItems.get(i);
                switch(itemInfo.itemType) {
                    case 0:
                    case 1:
                        AppInfo applicationInfo = (AppInfo) itemInfo;
                        applicationInfo.icon.setCallback(null);
                        break;
                }
            }
        }
    }

    /**
     * Brings stored titles of application rows (type 0) up to date with the current activity
     * labels. Only rows whose intent has the MAIN action and an explicit component are checked. A
     * bad intent URI or an uninstalled activity only skips that row; the remaining rows are still
     * processed.
     */
    static void syncShortcutTitles(ContentResolver cr, PackageManager packageManager) {
        Cursor c = cr.query(LauncherFavorites.FAVORITES_NOTIFY_URI, new String[]{"_id", "title", "intent", "itemType"}, null, null, null);
        int idIndex = c.getColumnIndexOrThrow("_id");
        int intentIndex = c.getColumnIndexOrThrow("intent");
        int itemTypeIndex = c.getColumnIndexOrThrow("itemType");
        int titleIndex = c.getColumnIndexOrThrow("title");
        try {
            while (c.moveToNext()) {
                try {
                    if (c.getInt(itemTypeIndex) == 0) {
                        String intentString = c.getString(intentIndex);
                        if (intentString != null) {
                            Intent intent = Intent.parseUri(intentString, 0);
                            if ("android.intent.action.MAIN".equals(intent.getAction())) {
                                ComponentName cn = intent.getComponent();
                                if (cn != null) {
                                    ActivityInfo info = packageManager.getActivityInfo(cn, 0);
                                    String title = c.getString(titleIndex);
                                    String infoTitle = getAppLabel(packageManager, info);
                                    // When the stored title already matches, the row is skipped
                                    // without a write. A null stored title is always rewritten.
                                    if (title != null && title.equals(infoTitle)) {
                                        continue;
                                    }
                                    ContentValues values = new ContentValues();
                                    values.put("title", infoTitle);
                                    // Writes through `FAVORITES_NO_NOTIFY_URI` rather than the
                                    // notify URI used for the query, matching each row by its
                                    // `_id`.
                                    cr.update(LauncherFavorites.FAVORITES_NO_NOTIFY_URI, values, "_id=?", new String[]{String.valueOf(c.getLong(idIndex))});
                                }
                            }
                        }
                    }
                } catch (URISyntaxException | PackageManager.NameNotFoundException e) {
                }
            }
        } finally {
            c.close();
        }
    }

    /**
     * Prefers the activity's label, then the application label, then the activity class name.
     */
    private static String getAppLabel(PackageManager packageManager, ActivityInfo info) {
        String result = info.loadLabel(packageManager).toString();
        if (result == null) {
            result = packageManager.getApplicationLabel(info.applicationInfo).toString();
            if (result == null) {
                result = info.name;
            }
        }
        return result;
    }

    /**
     * Sets a folder shortcut's icon. Icon type 0 loads the named resource from the named package,
     * falling back to the built-in folder icon if that fails; every other type gets the folder
     * icon directly.
     */
    static void bindFolderIcon(Launcher context, Cursor c, int iconTypeIndex, int iconPackageIndex, int iconResourceIndex, ShortcutInfo shortcutInfo) {
        String packageName = null;
        String resourceName = null;
        switch(c.getInt(iconTypeIndex)) {
            case 0:
                packageName = c.getString(iconPackageIndex);
                resourceName = c.getString(iconResourceIndex);
                PackageManager packageManager = context.getPackageManager();
                try {
                    Resources resources = packageManager.getResourcesForApplication(packageName);
                    int id = resources.getIdentifier(resourceName, null, null);
                    shortcutInfo.icon = resources.getDrawable(id);
                } catch (Exception e) {
                    shortcutInfo.icon = context.getResources().getDrawable(R.drawable.ic_launcher_folder);
                }
                shortcutInfo.iconResource = new Intent.ShortcutIconResource();
                shortcutInfo.iconResource.packageName = packageName;
                shortcutInfo.iconResource.resourceName = resourceName;
                break;
            default:
                shortcutInfo.icon = context.getResources().getDrawable(R.drawable.ic_launcher_folder);
                break;
        }
    }

    /**
     * Stores the position on the item, serialises it with `writeToValues`, and inserts a new
     * favorites row. The new id is read from the second path segment of the returned URI: for
     * `.../favorites/42` the segments are "favorites" and "42", so the id becomes 42. If the
     * insert returns null, the id is left unchanged. An id beyond int range would make `parseInt`
     * throw.
     */
    public static void addItem(Context context, ItemInfo item, long container, int screen, int cellX, int cellY, boolean notify) {
        item.container = container;
        item.screen = screen;
        item.cellX = cellX;
        item.cellY = cellY;
        ContentValues values = new ContentValues();
        ContentResolver cr = context.getContentResolver();
        item.writeToValues(values);
        Uri result = cr.insert(notify ? LauncherFavorites.FAVORITES_NOTIFY_URI : LauncherFavorites.FAVORITES_NO_NOTIFY_URI, values);
        if (result != null) {
            item.id = Integer.parseInt(result.getPathSegments().get(1));
        }
        // Plays the theme's desktop-add sound; the third argument passes the user's sound setting
        // for this event.
        SoundPoolManager.getInstance().playSound(context, ThemeManager.getCurrentTheme().getThemeResources().getThemeSoundId("sound_desktop_item_add"), SoundSettings.getInstance().isDesktopItemAdd());
    }

    /**
     * Deletes the folder's own row first, then every row whose container is the folder id, which
     * removes its contents in a single statement.
     */
    static void removeFolderFromDb(Context context, FolderInfo folderInfo) {
        ContentResolver cr = context.getContentResolver();
        Uri uri = LauncherFavorites.getFavoriteUri(folderInfo.id, false);
        cr.delete(uri, null, null);
        Uri uri2 = LauncherFavorites.FAVORITES_NO_NOTIFY_URI;
        cr.delete(uri2, "container=" + folderInfo.id, null);
    }

    /**
     * Deletes only the item's own row; rows contained in it are left alone, unlike in
     * `removeFolderFromDb`.
     */
    public static void deleteItem(Context context, ItemInfo item) {
        context.getContentResolver().delete(LauncherFavorites.getFavoriteUri(item.id, false), null, null);
    }

    /**
     * Rewrites every column that `writeToValues` produces, not just the position.
     */
    public static void updateItem(Context context, ItemInfo item) {
        ContentValues values = new ContentValues();
        ContentResolver cr = context.getContentResolver();
        item.writeToValues(values);
        cr.update(LauncherFavorites.getFavoriteUri(item.id, false), values, null, null);
    }

    /**
     * Chooses between insert and update based on where the dragged item currently lives. Container
     * -1 means it has no row yet, so it is inserted. Container -2, or any non-zero flags, means it
     * is first removed from the dock bar and then inserted as a new row. Container -3 adds it to
     * the app dock bar and then inserts it. Any other container already has a row, which is
     * updated in place.
     */
    public static void placeItem(Context context, ItemInfo mDragInfo, long container, int screen, int cellX, int cellY) {
        if (mDragInfo.container == -1) {
            addItem(context, mDragInfo, container, screen, cellX, cellY, false);
        } else if (mDragInfo.container == -2 || mDragInfo.flags != 0) {
            if (context instanceof Launcher) {
                DockBarController dockBarController = DockBarController.getInstance((Launcher) context);
                dockBarController.removeItem(mDragInfo);
            }
            mDragInfo.flags = 0;
            // This insert must run before the loop below, because it sets `mDragInfo.id` to the
            // new row id that the children use as their container. For example, a folder with two
            // children produces three inserts.
            addItem(context, mDragInfo, container, screen, cellX, cellY, false);
            if (mDragInfo instanceof FolderInfo) {
                ArrayList list = ((FolderInfo) mDragInfo).contents;
                for (int i = 0; i < list.size(); i++) {
                    ItemInfo itemInfo = (ItemInfo) list.get(i);
                    itemInfo.flags = 0;
                    // Each child gets its flags cleared and is stored at screen 0, cell 0,0 inside
                    // the folder's new row.
                    addItem(context, itemInfo, mDragInfo.id, 0, 0, 0, false);
                }
            }
        } else if (mDragInfo.container == -3) {
            if (context instanceof Launcher) {
                AppDockBarManager.getInstance((Launcher) context).addItem(mDragInfo);
            }
            addItem(context, mDragInfo, container, screen, cellX, cellY, false);
        } else {
            relocateItem(context, mDragInfo, container, screen, cellX, cellY);
        }
    }

    /**
     * Updates the four location columns of an existing row only; spans and all other columns keep
     * their stored values. A null item is ignored.
     */
    public static void relocateItem(Context context, ItemInfo item, long container, int screen, int cellX, int cellY) {
        if (item != null) {
            item.container = container;
            item.screen = screen;
            item.cellX = cellX;
            item.cellY = cellY;
            ContentValues values = new ContentValues();
            ContentResolver cr = context.getContentResolver();
            values.put("container", Long.valueOf(item.container));
            values.put("cellX", Integer.valueOf(item.cellX));
            values.put("cellY", Integer.valueOf(item.cellY));
            values.put("screen", Integer.valueOf(item.screen));
            cr.update(LauncherFavorites.getFavoriteUri(item.id, false), values, null, null);
        }
    }

    /**
     * Like `relocateItem`, but also stores the new span, which resizing a widget needs.
     */
    static void updateItemLocation(Context context, ItemInfo item, long container, int screen, int cellX, int cellY, int spanX, int spanY) {
        item.container = container;
        item.screen = screen;
        item.cellX = cellX;
        item.cellY = cellY;
        item.spanX = spanX;
        item.spanY = spanY;
        ContentValues values = new ContentValues();
        ContentResolver cr = context.getContentResolver();
        values.put("container", Long.valueOf(item.container));
        values.put("cellX", Integer.valueOf(item.cellX));
        values.put("cellY", Integer.valueOf(item.cellY));
        values.put("spanX", Integer.valueOf(item.spanX));
        values.put("spanY", Integer.valueOf(item.spanY));
        values.put("screen", Integer.valueOf(item.screen));
        cr.update(LauncherFavorites.getFavoriteUri(item.id, false), values, null, null);
    }

    /**
     * Returns null when no folder is cached under the id.
     */
    FolderItemInfo findFolderById(long id) {
        return (FolderItemInfo) itemsById.get(Long.valueOf(id));
    }

    /**
     * Reads one folder row and copies its fields onto the cached instance from `itemsById`,
     * creating that instance if needed, so existing references see the new values. Returns null
     * when no row matches the id and folder types.
     */
    FolderItemInfo loadFolderById(Context context, long id) {
        // Item types 2 and 3 are the two kinds of folders
        Cursor c = context.getContentResolver().query(LauncherFavorites.FAVORITES_NOTIFY_URI, null,
                "_id=? and (itemType=? or itemType=?)",
                new String[]{String.valueOf(id), String.valueOf(2), String.valueOf(3)}, null);
        FolderItemInfo folderInfo;
        try {
            if (!c.moveToFirst()) {
                return null;
            }
            int itemTypeIndex = c.getColumnIndexOrThrow("itemType");
            int titleIndex = c.getColumnIndexOrThrow("title");
            int containerIndex = c.getColumnIndexOrThrow("container");
            int screenIndex = c.getColumnIndexOrThrow("screen");
            int cellXIndex = c.getColumnIndexOrThrow("cellX");
            int cellYIndex = c.getColumnIndexOrThrow("cellY");
            // Type 2 yields a `FolderInfo` and type 3 a `ShortcutInfo` user folder; each reuses
            // the cached object only if it has the matching class.
            switch (c.getInt(itemTypeIndex)) {
                case 2:
                    folderInfo = getOrCreateFolder(itemsById, id);
                    break;
                case 3:
                    folderInfo = getOrCreateUserFolder(itemsById, id);
                    break;
                default:
                    folderInfo = null;
                    break;
            }
            folderInfo.title = c.getString(titleIndex);
            folderInfo.id = id;
            folderInfo.container = c.getInt(containerIndex);
            folderInfo.screen = c.getInt(screenIndex);
            folderInfo.cellX = c.getInt(cellXIndex);
            folderInfo.cellY = c.getInt(cellYIndex);
        } finally {
            // The cursor is closed here on every path, including the early return of null.
            c.close();
        }
        return folderInfo;
    }

    /**
     * Counterpart of `getOrCreateFolder` for user folders: it replaces any cached entry under the
     * id that is not a `ShortcutInfo`, and leaves setting the id to the caller.
     */
    ShortcutInfo getOrCreateUserFolder(HashMap folders, long id) {
        ShortcutInfo shortcutInfo;
        FolderItemInfo item = (FolderItemInfo) folders.get(Long.valueOf(id));
        if (item == null || !(item instanceof ShortcutInfo)) {
            ShortcutInfo created = new ShortcutInfo();
            folders.put(Long.valueOf(id), created);
            shortcutInfo = created;
        } else {
            shortcutInfo = (ShortcutInfo) item;
        }
        return shortcutInfo;
    }

    /**
     * Marks the item's cell span on the given screen. For example, cellX 1 with spanX 2 marks
     * columns 1 and 2, and a span of 0 marks nothing. The array must cover `cellX + spanX` by
     * `cellY + spanY`, or the loop throws `ArrayIndexOutOfBoundsException`.
     */
    private void markCells(boolean[][] cellOccupied, int screen, ItemInfo item) {
        if (item.screen == screen) {
            for (int x = item.cellX; x < item.cellX + item.spanX; x++) {
                for (int y = item.cellY; y < item.cellY + item.spanY; y++) {
                    cellOccupied[x][y] = true;
                }
            }
        }
    }

    /**
     * Collects items of type 10000 on the screen from `workspaceItems` only; the separate
     * `appWidgets` list is not scanned. Returns an empty list before the workspace list exists.
     */
    ArrayList getWidgetsOnScreen(int screen) {
        ArrayList widgets = new ArrayList();
        if (this.workspaceItems != null) {
            for (ItemInfo item : (ArrayList<ItemInfo>) this.workspaceItems) {
                if (10000 == item.itemType && screen == item.screen) {
                    AppWidgetInfo info = (AppWidgetInfo) item;
                    widgets.add(info);
                }
            }
        }
        return widgets;
    }

    /**
     * A match requires both the exact title and the exact string that `intent.toUri(0)` produces;
     * any difference in URI form counts as no match.
     */
    static boolean shortcutExists(Context context, String title, Intent intent) {
        ContentResolver cr = context.getContentResolver();
        Cursor c = cr.query(LauncherFavorites.FAVORITES_NOTIFY_URI, new String[]{"title", "intent"}, "title=? and intent=?", new String[]{title, intent.toUri(0)}, null);
        try {
            return c.moveToFirst();
        } finally {
            c.close();
        }
    }

    /**
     * Exchanges the two sort orders and saves both, but only when the first order is positive. For
     * example, orders 3 and 5 become 5 and 3; a first order of 0 leaves both untouched.
     */
    public void swapCategories(Context context, AppOrder appOrder1, AppOrder appOrder2) {
        int orderNo1 = appOrder1.getSortOrder();
        int orderNo2 = appOrder2.getSortOrder();
        if (orderNo1 > 0) {
            appOrder1.setSortOrder(orderNo2);
            appOrder2.setSortOrder(orderNo1);
            List<AppOrder> categories = new ArrayList<AppOrder>();
            categories.add(appOrder1);
            categories.add(appOrder2);
            AppCatalogDao.updateOrderNo(context, categories);
        }
    }

    /**
     * Swaps and saves unless the first category's order equals the catalog count. With 4 catalogs,
     * a first order of 4 skips the swap.
     */
    public void swapCategoriesIfChanged(Context context, AppOrder appOrder1, AppOrder appOrder2) {
        int sortOrder1 = appOrder1.getSortOrder();
        int sortOrder2 = appOrder2.getSortOrder();
        if (sortOrder1 != AppCatalogDao.countCatalogs(context)) {
            appOrder1.setSortOrder(sortOrder2);
            appOrder2.setSortOrder(sortOrder1);
            List<AppOrder> categories = new ArrayList<AppOrder>();
            categories.add(appOrder1);
            categories.add(appOrder2);
            AppCatalogDao.updateOrderNo(context, categories);
        }
    }

    public int getCategoryItemCount(Context context, AppOrder category) {
        // Entries keep their category id in the use count (see setAppCategory).
        int count = 0;
        // Counts in-memory entries only, so apps not yet loaded into the map are not included.
        for (com.nd.android.pandahome2.model2.AppInfo appInfo : (Collection<com.nd.android.pandahome2.model2.AppInfo>) this.appInfoMap.values()) {
            if (appInfo.getUseCount() == category.getAppId()) {
                count++;
            }
        }
        return count;
    }

    /**
     * Deletes only the catalog entry; apps keep the category id in their use count, unlike in
     * `clearCategory`.
     */
    public void deleteCategory(Context context, AppOrder category) {
        AppCatalogDao.deleteCatalog(context, category.getAppId());
    }

    public AppOrder getCategory(Context context, int id) {
        return AppCatalogDao.getCatalog(context, id);
    }

    /**
     * Derived from the highest sort order in the catalog table: a maximum of 7 gives 8.
     */
    public int getNextCategoryId(Context context) {
        return AppCatalogDao.getMaxOrderNo(context) + 1;
    }

    /**
     * Updates the in-memory use count and the database together. The `AppOrder` built here carries
     * only the category id for the DAO call.
     */
    public void setAppCategory(Context context, com.nd.android.pandahome2.model2.AppInfo appInfo, int categoryId) {
        appInfo.setUseCount(categoryId);
        AppOrder category = new AppOrder();
        category.setAppId(categoryId);
        AppInfoDao.updateCategory(context, appInfo, category);
    }

    public boolean isAppInCategory(Context context, com.nd.android.pandahome2.model2.AppInfo appInfo, int categoryId) {
        return AppInfoDao.existsInCategory(context, appInfo, categoryId);
    }

    /**
     * Resets the category's apps in the database, then the matching in-memory entries back to 0,
     * and only then deletes the catalog item, so no app is left pointing at a deleted category.
     */
    public void clearCategory(Context context, AppOrder category) {
        AppInfoDao.resetCategory(context, category.getAppId());
        for (com.nd.android.pandahome2.model2.AppInfo appInfo : (Collection<com.nd.android.pandahome2.model2.AppInfo>) this.appInfoMap.values()) {
            if (appInfo.getUseCount() == category.getAppId()) {
                appInfo.setUseCount(0);
            }
        }

        AppCatalogDao.deleteCatalogItem(context, category);
    }

    /**
     * Returns null when the item's intent has no explicit component, since the map is keyed by
     * component.
     */
    public com.nd.android.pandahome2.model2.AppInfo getAppInfoForItem(AppInfo appItem) {
        ComponentName className = appItem.intent.getComponent();
        if (className == null) {
            return null;
        }
        return (com.nd.android.pandahome2.model2.AppInfo) this.appInfoMap.get(className);
    }

    /**
     * Removes the first element that `AppOrder.equals` reports equal to `category` from the
     * freshly loaded list.
     */
    public List getCategoriesExcept(Context context, AppOrder category) {
        List categories = AppCatalogDao.getAllCatalogs(context);
        categories.remove(category);
        return categories;
    }

    public List getCategories(Context context) {
        return AppCatalogDao.getAllCatalogs(context);
    }

    /**
     * Returns a copy, so callers can change the result without touching the model's map.
     */
    public HashMap getAppInfoMap() {
        return new HashMap(this.appInfoMap);
    }

    public boolean hasApps() {
        return !this.appInfoMap.isEmpty();
    }

    /**
     * Reloads from the database when the map holds fewer than 10 entries; for example, 7 entries
     * trigger a reload and 10 do not. Hidden apps, matched by their app key, are removed from the
     * returned copy only, never from the map.
     */
    public List getVisibleApps(Context context) {
        if (this.appInfoMap.isEmpty() || this.appInfoMap.size() < 10) {
            ApplicationsChangeReceiver.sAppsChanged = false;
            reloadAppsFromDb();
        }
        Set hiddenIds = IconHideManager.getInstance(context).getHiddenIds();
        List apps = new ArrayList(this.appInfoMap.values());
        if (!hiddenIds.isEmpty()) {
            removeHiddenApps(apps, hiddenIds);
        }
        return apps;
    }

    /**
     * Same reload rule as `getVisibleApps` but without hiding any apps; it clears the changed flag
     * on every call.
     */
    public List getAllApps(Context context) {
        if (this.appInfoMap.isEmpty() || this.appInfoMap.size() < 10) {
            ApplicationsChangeReceiver.sAppsChanged = false;
            reloadAppsFromDb();
        }
        ApplicationsChangeReceiver.sAppsChanged = false;
        List apps = new ArrayList(appInfoMap.values());
        return apps;
    }

    /**
     * Rebuilds the catalogue when the number of stored apps differs from the number of launchable
     * activities. Both readiness flags are lowered for the duration, and persistence is marked off
     * while a rebuild runs. Failures are logged and not rethrown.
     */
    public void reloadAllApps(Context context) {
        try {
            int count = AppInfoDao.countAll(context);
            Intent mainIntent = new Intent("android.intent.action.MAIN", null);
            mainIntent.addCategory("android.intent.category.LAUNCHER");
            PackageManager pm = context.getPackageManager();
            List<ResolveInfo> apps = pm.queryIntentActivities(mainIntent, 0);
            LauncherApplication.adaptationReady = false;
            LauncherApplication.dataFlag = false;
            // Only the counts are compared. For example, 120 stored rows and 120 activities skip
            // the rebuild entirely.
            if (apps.size() != count) {
                PandaSettings.getInstance().setAllAppPersist(false);
                Map appCatalog = LauncherUtils.loadAppCatalog(context);
                List<com.nd.android.pandahome2.model2.AppInfo> appList = null;
                int appCount = apps.size();
                reloadAppsFromDb();
                appList = new ArrayList<com.nd.android.pandahome2.model2.AppInfo>();
                for (int i = 0; i < appCount; ++i) {
                    ResolveInfo app = apps.get(i);
                    if(app != null){
                        String appName = app.activityInfo.name;
                        String appPackage = app.activityInfo.applicationInfo.packageName;
                        ComponentName componentName = new ComponentName(appPackage, appName);
                        // An app already loaded from the database is reused as is; only activities
                        // missing from the map get a new entry with its label loaded. Entries for
                        // apps that are no longer resolved stay in the map.
                        com.nd.android.pandahome2.model2.AppInfo appInfoExist = (com.nd.android.pandahome2.model2.AppInfo) appInfoMap.get(componentName);
                        if(appInfoExist != null)
                            appList.add(appInfoExist);
                        else{
                            com.nd.android.pandahome2.model2.AppInfo appInfo = Launcher.createAppEntry(app, pm, appCatalog);
                            appInfo.loadLabel(context);
                            appInfoMap.put(new ComponentName(appPackage, appName), appInfo);
                            appList.add(appInfo);
                        }
                    }
                }
                // The assembled list is saved on a separate thread, so this method returns without
                // waiting for the write.
                new Thread(new AppListSaveRunnable(this, context, appList)).start();
                PandaBoxDrawer.setAllAppsEnabled(true);
                appCatalog.clear();
            }
            LauncherApplication.adaptationReady = true;
            LauncherApplication.dataFlag = true;
            PandaSettings.getInstance().setAllAppPersist(true);
        } catch (Exception e) {
            e.printStackTrace();
            Log.e("LauncherModel", "reloadAllApps exception:" + e.getMessage());
        }
    }

    /**
     * Keeps every app whose use count differs from the category id, then removes hidden apps.
     */
    public List getAppsExcludingCategory(Context context, AppOrder excludedCategory) {
        List apps = new ArrayList(50);
        for (com.nd.android.pandahome2.model2.AppInfo app : (Collection<com.nd.android.pandahome2.model2.AppInfo>) this.appInfoMap.values()) {
            if (app.getUseCount() != excludedCategory.getAppId()) {
                apps.add(app);
            }
        }
        Set hiddenIds = IconHideManager.getInstance(context).getHiddenIds();
        if (!hiddenIds.isEmpty()) {
            removeHiddenApps(apps, hiddenIds);
        }
        return apps;
    }

    /**
     * Keeps apps whose use count equals the category id, then removes hidden apps.
     */
    public List getAppsOfCategory(Context context, AppOrder category) {
        List apps = new ArrayList(50);
        for (com.nd.android.pandahome2.model2.AppInfo app : (Collection<com.nd.android.pandahome2.model2.AppInfo>) appInfoMap.values()) {
            if (app.getUseCount() == category.getAppId()) {
                apps.add(app);
            }
        }
        Set hiddenIds = IconHideManager.getInstance(context).getHiddenIds();
        if (!hiddenIds.isEmpty()) {
            removeHiddenApps(apps, hiddenIds);
        }
        return apps;
    }

    /**
     * Collects matches first and removes them afterwards, because removing from the list inside
     * the for-each loop would throw `ConcurrentModificationException`.
     */
    private void removeHiddenApps(List apps, Set hiddenIds) {
        List toRemove = new ArrayList();
        for(Object o :apps) {
            com.nd.android.pandahome2.model2.AppInfo app = (com.nd.android.pandahome2.model2.AppInfo) o;

            if(hiddenIds.contains(StringUtils.getAppKey(app)))
                toRemove.add(app);
        }
        apps.removeAll(toRemove);
    }

    /**
     * Filters all launcher activities down to those in the given package. Returns an empty list
     * when there are none or when the query returns null.
     */
    public static List getAppsInPackage(PackageManager pm, String packageName) {
        Intent mainIntent = new Intent("android.intent.action.MAIN", null);
        mainIntent.addCategory("android.intent.category.LAUNCHER");
        List<ResolveInfo> matchedApps = pm.queryIntentActivities(mainIntent, 0);
        List result = new ArrayList();
        if(matchedApps != null) {
            int len = matchedApps.size();
            for(int i = 0; i < len; i++) {
                ResolveInfo info = matchedApps.get(i);
                if(packageName.equals(info.activityInfo.packageName)) {
                    result.add(info);
                }
            }
            return result;
        } else {
            return result;
        }
    }

    /**
     * Synchronized; it signals a running task to stop and marks the model not loaded, but does not
     * join the loader thread.
     */
    synchronized void stopLoader() {
        if(this.loaderTask != null && this.loaderTask.isRunning()) {
            this.loaderTask.stop();
            this.allItemsLoaded = false;
        }
    }

    /**
     * Starts a fresh load when any flag is set or the model is not loaded. Otherwise it binds the
     * cached lists straight to the launcher on the calling thread.
     */
    void startLoader(Launcher context, boolean synchronizeBindPage, boolean relayoutDrawer, boolean launchHome) {
        if(launchHome || synchronizeBindPage || !this.isLoaded() || relayoutDrawer) {
            if(this.loaderTask != null && this.loaderTask.isRunning()) {
                this.loaderTask.stop();

                try {
                    // Waits up to 5 seconds for the old thread to finish before a new loader
                    // replaces it. An interrupt during the wait is swallowed and startup
                    // continues.
                    this.loaderThread.join(5000L);
                } catch (InterruptedException e) {
                }
            }

            this.allItemsLoaded = false;
            this.loaderTask = new DesktopLoader(this, context, synchronizeBindPage);
            this.loaderThread = new Thread(this.loaderTask, "Desktop Items Loader");
            this.loaderThread.start();

        } else {
            context.bindItems(this.workspaceItems, this.appWidgets);
        }
    }

    boolean isLoaded() {
        return this.workspaceItems != null && this.appWidgets != null && this.allItemsLoaded;
    }

    /**
     * Detaches icon drawable callbacks and widget host views, including the shared default icon,
     * so the model no longer holds onto the old launcher's views.
     */
    void unbindAll() {
        this.clearIconCallbacks(this.workspaceItems);
        this.clearWidgetBindings(this.appWidgets);
        this.release();
        PandaResources.getDefaultIcon().setCallback(null);
    }

    /**
     * Returns the live list, not a copy; changes made through it affect the model directly.
     */
    public List getWorkspaceItems() {
        return this.workspaceItems;
    }

    /**
     * A null item is ignored.
     */
    public void addItemToList(ItemInfo item) {
        if(item != null) {
            this.workspaceItems.add(item);
        }

    }

    void addWidget(WidgetItem widget) {
        this.appWidgets.add(widget);
    }

    void removeWidget(WidgetItem widget) {
        this.appWidgets.remove(widget);
    }

    public void putItem(FolderItemInfo item) {
        itemsById.put(Long.valueOf(item.id), item);
    }

    public void removeFolderById(FolderInfo folder) {
        itemsById.remove(Long.valueOf(folder.id));
    }

    public void removeItem(ItemInfo item) {
        this.workspaceItems.remove(item);
    }

    public void removeFolderItem(FolderInfo folder, ItemInfo item) {
        folder.contents.remove(item);
    }

    /**
     * Removes only the first item with the id. The `break` is required, because continuing the
     * for-each after a removal would throw `ConcurrentModificationException`.
     */
    public void removeItemById(long itemId) {
        for(Object o : workspaceItems) {
            ItemInfo item = (ItemInfo) o;
            if(item.id == itemId) {
                workspaceItems.remove(item);
                break;
            }
        }
    }

    /**
     * Keys the entry by package and class name, the same key that `reloadAppsFromDb` and
     * `reloadAllApps` use.
     */
    public void registerApp(com.nd.android.pandahome2.model2.AppInfo app) {
        this.appInfoMap.put(new ComponentName(app.getPackageName(), app.getClassName()), app);
    }

    public com.nd.android.pandahome2.model2.AppInfo getAppInfo(Context context, Intent intent) {
        ComponentName component = intent.getComponent();
        return component == null ? null : (com.nd.android.pandahome2.model2.AppInfo) this.appInfoMap.get(component);
    }

    /**
     * Refreshes the stored labels of every launchable activity already in the map. The label falls
     * back to the activity class name when none is found. The in-memory entry's label is updated,
     * and a new entry holding only label, package and class is queued for
     * `AppInfoDao.updateLabels`. Activities missing from the map are skipped. The data flag is
     * lowered during the work and restored in `finally`, even after an error.
     */
    public void persistAppList(Context context) {
        try {
            Intent mainIntent = new Intent("android.intent.action.MAIN", null);
            mainIntent.addCategory("android.intent.category.LAUNCHER");
            LauncherApplication.setDataFlag(false);
            PandaBoxDrawer.setAllAppsEnabled(true);
            PackageManager manager = context.getPackageManager();
            List<ResolveInfo> apps = manager.queryIntentActivities(mainIntent, 0);
            int count= apps.size();
            List completionList = new ArrayList();
            for(int i = 0; i < count; ++i) {
                ResolveInfo app = apps.get(i);
                CharSequence label = app.loadLabel(manager);
                if(label == null) {
                    label = app.activityInfo.name;
                }
                String appName = app.activityInfo.name;
                String appPackage = app.activityInfo.applicationInfo.packageName;
                com.nd.android.pandahome2.model2.AppInfo appInfo = new com.nd.android.pandahome2.model2.AppInfo();
                appInfo.setLabel(label.toString());
                appInfo.setPackageName(appPackage);
                appInfo.setClassName(appName);
                ComponentName compName = new ComponentName(appPackage, appName);
                com.nd.android.pandahome2.model2.AppInfo appInfoExist = (com.nd.android.pandahome2.model2.AppInfo) appInfoMap.get(compName);
                if(appInfoExist != null) {
                    appInfoExist.setLabel(label.toString());
                    completionList.add(appInfo);
                }
            }
            AppInfoDao.updateLabels(context, completionList);
        } catch (Exception e) {
            e.printStackTrace();
            Log.e("LauncherModel", "persisLocalAllApplicationInfos exception:" + e.getMessage());
        } finally {
            LauncherApplication.setDataFlag(true);
        }
    }

    /**
     * Empties the map and refills it from the database using the application as context. Between
     * the clear and the refill, readers of the map can see it empty or partly filled, and an
     * exception can leave it that way.
     */
    public void reloadAppsFromDb() {
        try {
            appInfoMap.clear();
            List apps = AppInfoDao.queryAll(app);

            for(Object item : apps) {
                com.nd.android.pandahome2.model2.AppInfo appInfo = (com.nd.android.pandahome2.model2.AppInfo) item;
                appInfoMap.put(new ComponentName(appInfo.getPackageName(), appInfo.getClassName()), appInfo);
            }
        } catch (Exception e) {
            e.printStackTrace();
            Log.e("LauncherModel", "persisLocalAllApplicationInfos exception:" + e.getMessage());
        }
    }

    // The argument has the form "packageName|className"
    public void launchShortcut(String shortcutStr) {
        // The pipe is escaped because `split` takes a regular expression. An argument such as
        // `pkg|pkg.Main` gives two parts; input without a pipe yields one part, and the next line
        // then throws `ArrayIndexOutOfBoundsException`.
        String[] shortcutSplit = shortcutStr.split("\\|");
        ComponentName cn = new ComponentName(shortcutSplit[0], shortcutSplit[1]);
        IconCache callbacks = this.callbacks;
        // Only components the icon cache already holds are refreshed; others are ignored.
        if(callbacks.hasEntry(cn)) {
            Intent i = new Intent();
            i.setComponent(cn);
            callbacks.refresh(i);
        }
    }

    /**
     * Builds the component from the two arguments as package and class. If an entry exists, it
     * raises its in-memory order by one and increments the use count in the database by app id.
     * Unknown components are ignored.
     */
    public void incrementLaunchCount(Context context, String folder, String shortcutTitle) {
        ComponentName compName = new ComponentName(folder, shortcutTitle);
        com.nd.android.pandahome2.model2.AppInfo info = (com.nd.android.pandahome2.model2.AppInfo) appInfoMap.get(compName);

        if(info != null) {
            info.setOrder(info.getOrder() + 1);
            AppInfoDao.incrementUseCount(context, info.getAppId());
        }
    }

    /**
     * Returns true as soon as any workspace item or widget on the screen overlaps the area. Widget
     * items whose id equals `id` are skipped, so a widget being moved does not collide with
     * itself; other item types are always checked. Edges that only touch do not count: area
     * (0,0,2,2) against an item at cellX 2 does not intersect. On a true result, `Rect.intersect`
     * has already shrunk `area` to the overlap.
     */
    boolean isAreaOccupied(int screen, int id, Rect area) {
        ArrayList items = this.workspaceItems;
        int itemCount = items.size();
        Rect r1 = new Rect();

        for(int i = 0; i < itemCount; ++i) {
            if(((ItemInfo)items.get(i)).screen == screen) {
                ItemInfo item = (ItemInfo)items.get(i);
                if(item instanceof AppWidgetInfo) {
                    if(id != ((AppWidgetInfo)item).id) {
                        r1.set(item.cellX, item.cellY, item.cellX + item.spanX, item.cellY + item.spanY);
                        if(area.intersect(r1)) {
                            return true;
                        }
                    }
                } else if(item instanceof LauncherWidgetInfo) {
                    if(id != ((LauncherWidgetInfo)item).id) {
                        r1.set(item.cellX, item.cellY, item.cellX + item.spanX, item.cellY + item.spanY);
                        if(area.intersect(r1)) {
                            return true;
                        }
                    }
                } else {
                    r1.set(item.cellX, item.cellY, item.cellX + item.spanX, item.cellY + item.spanY);
                    if(area.intersect(r1)) {
                        return true;
                    }
                }
            }
        }

        ArrayList widgets = this.appWidgets;
        int widgetsCount = widgets.size();

        for(int i = 0; i < widgetsCount; ++i) {
            if(((WidgetItem)widgets.get(i)).screen == screen) {
                WidgetItem widgetItem = (WidgetItem)widgets.get(i);
                if(id != widgetItem.id){
                    r1.set(widgetItem.cellX, widgetItem.cellY, widgetItem.cellX + widgetItem.spanX, widgetItem.cellY + widgetItem.spanY);
                    if(area.intersect(r1)) {
                        return true;
                    }
                }
            }
        }

        return false;
    }

    /**
     * Marks the cells of both the workspace items and the widgets on the given screen in the
     * caller's array; cells already marked stay marked.
     */
    void markAllOccupied(boolean[][] cellOccupied, int countX, int countY, int screen) {
        int N;
        int i;
        if(this.workspaceItems != null) {
            N = this.workspaceItems.size();

            for(i = 0; i < N; ++i) {
                this.markCells(cellOccupied,screen, (ItemInfo)this.workspaceItems.get(i));
            }
        }
        if(this.appWidgets != null) {
            N = this.appWidgets.size();

            for(i = 0; i < N; ++i) {
                this.markCells(cellOccupied,screen, (ItemInfo)this.appWidgets.get(i));
            }
        }

    }

    /**
     * Maps the running arrange type to a shared comparator: 1 to default, 4 to `nameComparator`, 5
     * to `letterComparator`, 8 to `usageComparator`. Any other value falls back to default.
     */
    public static Comparator getFolderSortComparator() {
        Comparator result;
        switch(PandaSettings.getInstance().getRunningArrangeType()) {
            case 1:
                result = defaultComparator;
                break;
            case 4:
                result = nameComparator;
                break;
            case 5:
                result = letterComparator;
                break;
            case 8:
                result = usageComparator;
                break;
            default:
                result = defaultComparator;
        }
        return result;
    }

    /**
     * Maps the category arrange type: 3 to `installTimeComparator`, 5 to `letterComparator`, 7 to
     * `sizeComparator`; 1 and unknown values use the default.
     */
    public static Comparator getHotseatSortComparator() {
        Comparator result;
        switch(PandaSettings.getInstance().getCategoryArrangeType()) {
            case 1:
                result = defaultComparator;
                break;
            case 3:
                result = installTimeComparator;
                break;
            case 5:
                result = letterComparator;
                break;
            case 7:
                result = sizeComparator;
                break;
            default:
                result = defaultComparator;
        }
        return result;
    }

    /**
     * Maps the all-apps arrange type across six values (2 recent, 3 install time, 5 letter, 6 sort
     * order, 7 size); 1 and unknown values use the default.
     */
    public static Comparator getWorkspaceSortComparator() {
        Comparator result;
        switch(PandaSettings.getInstance().getAllAppArrangeType()) {
            case 1:
                result = defaultComparator;
                break;
            case 2:
                result = recentComparator;
                break;
            case 3:
                result = installTimeComparator;
                break;
            case 5:
                result = letterComparator;
                break;
            case 6:
                result = sortOrderComparator;
                break;
            case 7:
                result = sizeComparator;
                break;
            default:
                result = defaultComparator;
        }
        return result;
    }

    /**
     * Unlike the getters above, returns a new comparator on each call: 1 for title, 2 for modified
     * time, and the weight comparator for any other value.
     */
    static Comparator getAppSortComparator() {
        Comparator result;
        switch(PandaSettings.getInstance().getAppArrangeType()) {
            case 1:
                result = new AppTitleComparator();
                break;
            case 2:
                result = new AppModifiedTimeComparator();
                break;
            default:
                result = new AppWeightComparator();
        }
        return result;
    }
}
