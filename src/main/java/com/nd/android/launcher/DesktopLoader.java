/*
 * Loads the saved desktop layout from the favorites provider and hands it to the launcher's UI
 * thread. run() may first refresh shortcut titles, then replaces the model's workspace list,
 * widget list and id map and walks every favorites row. Each row's itemType column picks the
 * object to build and where it goes: the workspace list, the widget list, or a folder looked up by
 * id. stop() from another thread ends the row loop early and prevents binding. When the scan ends
 * with no stop, shallow copies of both lists go to the UI thread through BindItemsTask and the
 * model is marked fully loaded.
 */
package com.nd.android.launcher;

import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Process;
import android.util.Log;

import com.nd.android.launcher.maindock.MainDockController;
import com.nd.android.launcher.maindock.MainDockKeys;
import com.nd.android.launcher.maindock.MainDockShortcut;
import com.nd.android.pandahome2.custom.widget.model.AppWidgetInfo;
import com.nd.android.pandahome2.custom.widget.preview.WidgetPreviewInfo;
import com.nd.android.pandahome2.custom.widget.store.AppWidgetStore;
import com.nd.android.pandahome2.pandabox.view.folder.CategoryFolderInfo;
import com.nd.android.pandahome2.theme.ThemeConfig;
import com.nd.android.pandahome2.theme.ThemeManager;
import com.nd.android.util.StringUtils;

import java.lang.ref.WeakReference;
import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * Runnable whose run() posts its result with runOnUiThread, so it is meant to run off the UI
 * thread; other threads watch it through isRunning() and cancel it through stop().
 */
class DesktopLoader implements Runnable
{
    /**
     * Takes the current value of the shared LauncherModel.screenIdGenerator counter and advances
     * it; run() does not read it.
     */
    private final int loaderId;
    /**
     * Held weakly so a queued or running load does not keep the Launcher reachable on its own;
     * run() resolves it once into a strong local.
     */
    private final WeakReference launcherRef;
    /**
     * Shared model whose workspaceItems, appWidgets and itemsById fields run() replaces and fills,
     * and whose monitor guards the final hand-off to the UI.
     */
    final LauncherModel model;
    /**
     * When true, run() calls LauncherModel.syncShortcutTitles before the model is reset and before
     * the favorites are queried.
     */
    private final boolean loadPackagesFirst;
    /**
     * Volatile so isRunning() on another thread sees the value run() sets on entry and clears when
     * it returns normally.
     */
    private volatile boolean running;
    /**
     * Written by stop() from any thread; polled before each cursor row and twice before binding,
     * so once set no items are posted to the UI.
     */
    private volatile boolean stopRequested;

    /**
     * Only captures state; no loading happens until run() is called.
     */
    DesktopLoader(LauncherModel model, Launcher launcher, boolean loadPackagesFirst)
    {
        this.model = model;
        this.loadPackagesFirst = loadPackagesFirst;
        this.launcherRef = new WeakReference(launcher);
        this.loaderId = LauncherModel.screenIdGenerator.getAndIncrement();
    }

    /**
     * Cooperative cancel that does not interrupt the thread: the row being read finishes, then the
     * loop exits, the cursor is closed and binding is skipped.
     */
    void stop()
    {
        this.stopRequested = true;
    }

    /**
     * True from the first statement of run() until it returns; false before run() starts.
     */
    boolean isRunning()
    {
        return this.running;
    }

    @Override
    public void run()
    {
        this.running = true;
        // Priority 0 is the platform's default thread priority, so the loader runs at normal
        // priority rather than whatever the calling thread had.
        Process.setThreadPriority(0);
        // Resolved once; this strong local keeps the Launcher reachable for the whole pass, so the
        // later launcherRef.get() calls return this same object.
        Launcher launcher = (Launcher)this.launcherRef.get();
        // The Launcher can already be collected if the load starts late; nothing is queried and
        // running is reset before returning.
        if (launcher == null)
        {
            this.running = false;
            return;
        }
        ContentResolver contentResolver = launcher.getContentResolver();
        PackageManager packageManager = launcher.getPackageManager();
        if (this.loadPackagesFirst)
            LauncherModel.syncShortcutTitles(contentResolver, packageManager);
        // Fresh containers replace the previous pass's, so items from an earlier load never mix
        // with this one; the locals below alias these same objects, so filling them fills the
        // model.
        this.model.workspaceItems = new ArrayList();
        this.model.appWidgets = new ArrayList();
        this.model.itemsById = new HashMap();
        ArrayList workspaceItems = this.model.workspaceItems;
        ArrayList appWidgets = this.model.appWidgets;
        // No projection, selection or sort order is given, so every favorites row arrives in the
        // provider's order; a folder's children can come before or after the folder's own row.
        Cursor cursor = contentResolver.query(LauncherFavorites.FAVORITES_NOTIFY_URI, null, null, null, null);
        // A null cursor leaves the model holding the empty containers just created, and nothing is
        // bound.
        if (cursor == null)
        {
            this.running = false;
            return;
        }
        try
        {
            // getColumnIndexOrThrow throws IllegalArgumentException for a missing column; that is
            // outside the per-row catch, so it ends run() after the finally closes the cursor.
            int idIndex = cursor.getColumnIndexOrThrow("_id");
            int intentIndex = cursor.getColumnIndexOrThrow("intent");
            int titleIndex = cursor.getColumnIndexOrThrow("title");
            int iconTypeIndex = cursor.getColumnIndexOrThrow("iconType");
            int iconIndex = cursor.getColumnIndexOrThrow("icon");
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
            // One map is used for folder, user-folder and category-folder lookups, so rows naming
            // the same id resolve to one object during this pass.
            HashMap itemsById = this.model.itemsById;
            AppInfo previousItem = null;
            // stopRequested is checked before advancing, so a stop takes effect between rows, not
            // in the middle of one.
            while ((!this.stopRequested) && (cursor.moveToNext()))
            {
                // Per-row guard: an exception while decoding one row is logged and the loop goes
                // on to the next, so one bad row does not abort the load.
                try
                {
                    // The stored code is matched as is; the chosen case decides both the object
                    // built and the list that receives it.
                    int itemType = cursor.getInt(itemTypeIndex);
                    switch (itemType)
                    {
                    // Types 0, 1 and 1013 share intent parsing, title handling, the grid filter
                    // and container routing; only the way the AppInfo is built differs.
                    case 0:
                    case 1:
                    case 1013:
                    {
                        String intentDescription = cursor.getString(intentIndex);
                        // Rows whose intent string StringUtils.isEmpty rejects are dropped;
                        // continue here resumes the while loop at the next row.
                        if (StringUtils.isEmpty(intentDescription))
                            continue;
                        Intent intent;
                        try
                        {
                            // A malformed URI skips the row rather than creating an item with no
                            // intent.
                            intent = Intent.parseUri(intentDescription, 0);
                        }
                        catch (URISyntaxException ex)
                        {
                            continue;
                        }
                        AppInfo info;
                        if (itemType == 0)
                        {
                            // createAppItem resolves the intent against the PackageManager; a null
                            // result skips the row at once, so type 0 never gets the default-icon
                            // placeholder below.
                            info = LauncherModel.createAppItem(packageManager, intent, launcher);
                            previousItem = info;
                            if (info == null)
                                continue;
                            if (intent.getComponent() != null)
                            {
                                String componentName = StringUtils.componentToString(intent.getComponent());
                                // The theme icon is looked up under the alias key
                                // LauncherApplication maps to this component string when there is
                                // one, otherwise under the component string itself.
                                String alias = LauncherApplication.findKeyByValue(componentName);
                                ThemeConfig theme = ThemeManager.getCurrentTheme();
                                Drawable themeIcon;
                                if (alias == null)
                                    themeIcon = theme.getThemeResources().getIconDrawable(componentName);
                                else
                                    themeIcon = theme.getThemeResources().getIconDrawable(alias);
                                // The theme icon is used only when it exists and the current theme
                                // id is not "0"; otherwise the icon already on the AppInfo is
                                // kept, and iconSet is set true either way.
                                if ((themeIcon != null) && (!"0".equals(ThemeManager.getCurrentThemeId())))
                                {
                                    info.icon = IconUtilities.normalizeDrawable(themeIcon, (Context)this.launcherRef.get());
                                    info.iconSet = true;
                                }
                                else
                                {
                                    info.iconSet = true;
                                }
                            }
                        }
                        else if (itemType == 1)
                        {
                            // Both readers take their icon columns from the current cursor row;
                            // unlike type 0, a null result here is not skipped but gets the
                            // placeholder below.
                            info = this.model.readShortcutItem(cursor, launcher, iconTypeIndex, iconPackageIndex, iconResourceIndex, iconIndex);
                            previousItem = info;
                        }
                        else if (itemType == 1013)
                        {
                            info = this.model.readApplicationItem(cursor, launcher, iconTypeIndex, iconPackageIndex, iconResourceIndex, uriIndex);
                            previousItem = info;
                        }
                        else
                        {
                            info = previousItem;
                        }
                        // Fall back to the system default icon when nothing could be resolved
                        if (info == null)
                        {
                            // Placeholder for type 1 and 1013 rows: the platform's default
                            // activity icon, passed through the launcher's icon mask.
                            info = new AppInfo();
                            previousItem = info;
                            info.icon = packageManager.getDefaultActivityIcon();
                            info.icon = IconUtilities.applyIconMask(info.icon, (Context)this.launcherRef.get());
                        }
                        if (info != null)
                        {
                            if (itemType == 0)
                            {
                                // Title order for type 0: the theme's text for the component
                                // first, then the stored title when the theme gives null or an
                                // empty string.
                                info.title = ThemeManager.getCurrentTheme().getText(StringUtils.componentToString(intent.getComponent()));
                                if ((info.title == null) || ("".equals(info.title)))
                                    info.title = cursor.getString(titleIndex);
                            }
                            else if (itemType == 1)
                            {
                                info.title = cursor.getString(titleIndex);
                            }
                            else if (itemType == 1013)
                            {
                                info.title = cursor.getString(titleIndex);
                            }
                            // The parsed intent is stored on every kind, replacing any intent the
                            // builders above had put on the AppInfo.
                            info.intent = intent;
                            info.id = cursor.getLong(idIndex);
                            int container = cursor.getInt(containerIndex);
                            info.container = container;
                            info.screen = cursor.getInt(screenIndex);
                            info.cellX = cursor.getInt(cellXIndex);
                            info.cellY = cursor.getInt(cellYIndex);
                            // Items outside the 4x4 grid are skipped
                            if ((info.cellX >= 0) && (info.cellX <= 3) && (info.cellY >= 0))
                            {
                                // Example: cellX 2, cellY 4 passes the outer test and is skipped
                                // here; cellX 4 fails the outer test and drops to the break;
                                // neither item is added to any list.
                                if (info.cellY > 3)
                                    continue;
                                // The log messages below name -100 CONTAINER_DESKTOP; any other
                                // value is taken as a folder id, and getOrCreateFolder makes that
                                // folder on demand, so a child read before its folder row still
                                // lands in the same FolderInfo.
                                switch (container)
                                {
                                case -100:
                                    workspaceItems.add(info);
                                    break;
                                default:
                                    this.model.getOrCreateFolder(itemsById, container).addItem(info);
                                    break;
                                }
                            }
                        }
                        break;
                    }
                    // A folder row fetches its object through the same getOrCreateFolder, so an
                    // object already made for earlier children is reused and only has its own
                    // fields filled here. Folders skip the grid filter, and one whose container is
                    // not -100 is not added to workspaceItems.
                    case 2:
                    {
                        long id = cursor.getLong(idIndex);
                        FolderInfo folder = this.model.getOrCreateFolder(itemsById, id);
                        folder.title = cursor.getString(titleIndex);
                        folder.id = id;
                        int container = cursor.getInt(containerIndex);
                        folder.container = container;
                        folder.screen = cursor.getInt(screenIndex);
                        folder.cellX = cursor.getInt(cellXIndex);
                        folder.cellY = cursor.getInt(cellYIndex);
                        switch (container)
                        {
                        case -100:
                            workspaceItems.add(folder);
                            break;
                        }
                        break;
                    }
                    // Same pattern via getOrCreateUserFolder; a null or malformed intent string
                    // leaves the intent null instead of skipping the row.
                    case 3:
                    {
                        long id = cursor.getLong(idIndex);
                        ShortcutInfo shortcutInfo = this.model.getOrCreateUserFolder(itemsById, id);
                        String intentDescription = cursor.getString(intentIndex);
                        Intent intent;
                        if (intentDescription != null)
                        {
                            try
                            {
                                intent = Intent.parseUri(intentDescription, 0);
                            }
                            catch (URISyntaxException ex)
                            {
                                intent = null;
                            }
                        }
                        else
                        {
                            intent = null;
                        }
                        shortcutInfo.title = cursor.getString(titleIndex);
                        shortcutInfo.id = id;
                        int container = cursor.getInt(containerIndex);
                        shortcutInfo.container = container;
                        shortcutInfo.screen = cursor.getInt(screenIndex);
                        shortcutInfo.cellX = cursor.getInt(cellXIndex);
                        shortcutInfo.cellY = cursor.getInt(cellYIndex);
                        shortcutInfo.uri = Uri.parse(cursor.getString(uriIndex));
                        shortcutInfo.intent = intent;
                        shortcutInfo.displayMode = cursor.getInt(displayModeIndex);
                        // bindFolderIcon reads the icon columns of the current row, so it runs
                        // before the cursor moves on.
                        LauncherModel.bindFolderIcon(launcher, cursor, iconTypeIndex, iconPackageIndex, iconResourceIndex, shortcutInfo);
                        switch (container)
                        {
                        case -100:
                            workspaceItems.add(shortcutInfo);
                            break;
                        }
                        break;
                    }
                    // Generic widgets go to the separate appWidgets list, not workspaceItems, and
                    // only with container -100; the fields read above are discarded when that
                    // check fails.
                    case 4:
                    {
                        int appWidgetId = cursor.getInt(appWidgetIdIndex);
                        WidgetItem widgetItem = new WidgetItem(appWidgetId);
                        widgetItem.id = cursor.getLong(idIndex);
                        widgetItem.screen = cursor.getInt(screenIndex);
                        widgetItem.cellX = cursor.getInt(cellXIndex);
                        widgetItem.cellY = cursor.getInt(cellYIndex);
                        widgetItem.spanX = cursor.getInt(spanXIndex);
                        widgetItem.spanY = cursor.getInt(spanYIndex);
                        if (cursor.getInt(containerIndex) != -100)
                        {
                            Log.e("Launcher", "Widget found where container != CONTAINER_DESKTOP -- ignoring!");
                            continue;
                        }
                        widgetItem.container = cursor.getInt(containerIndex);
                        appWidgets.add(widgetItem);
                        break;
                    }
                    // This and the other LauncherWidgetInfo cases below share one pattern: build
                    // from a factory, accept only container -100 and otherwise log and skip, then
                    // copy id, screen, cells and spans from the row. None is grid-filtered.
                    case 1000:
                    {
                        LauncherWidgetInfo widgetInfo = LauncherWidgetInfo.createClockWidget();
                        int container = cursor.getInt(containerIndex);
                        if (container != -100)
                        {
                            Log.e("Launcher", "Widget found where container != CONTAINER_DESKTOP  ignoring!");
                            continue;
                        }
                        widgetInfo.id = cursor.getLong(idIndex);
                        widgetInfo.screen = cursor.getInt(screenIndex);
                        widgetInfo.container = container;
                        widgetInfo.cellX = cursor.getInt(cellXIndex);
                        widgetInfo.cellY = cursor.getInt(cellYIndex);
                        widgetInfo.spanX = cursor.getInt(spanXIndex);
                        widgetInfo.spanY = cursor.getInt(spanYIndex);
                        workspaceItems.add(widgetInfo);
                        break;
                    }
                    case 1001:
                    {
                        LauncherWidgetInfo widgetInfo = LauncherWidgetInfo.createSearchWidget();
                        int container = cursor.getInt(containerIndex);
                        if (container != -100)
                        {
                            Log.e("Launcher", "Widget found where container != CONTAINER_DESKTOP  ignoring!");
                            continue;
                        }
                        widgetInfo.id = cursor.getLong(idIndex);
                        widgetInfo.screen = cursor.getInt(screenIndex);
                        widgetInfo.container = container;
                        widgetInfo.cellX = cursor.getInt(cellXIndex);
                        widgetInfo.cellY = cursor.getInt(cellYIndex);
                        widgetInfo.spanX = cursor.getInt(spanXIndex);
                        widgetInfo.spanY = cursor.getInt(spanYIndex);
                        workspaceItems.add(widgetInfo);
                        break;
                    }
                    case 1003:
                    {
                        LauncherWidgetInfo widgetInfo = LauncherWidgetInfo.createToggleWidget();
                        int container = cursor.getInt(containerIndex);
                        if (container != -100)
                        {
                            Log.e("Launcher", "Widget found where container != CONTAINER_DESKTOP  ignoring!");
                            continue;
                        }
                        widgetInfo.id = cursor.getLong(idIndex);
                        widgetInfo.screen = cursor.getInt(screenIndex);
                        widgetInfo.container = container;
                        widgetInfo.cellX = cursor.getInt(cellXIndex);
                        widgetInfo.cellY = cursor.getInt(cellYIndex);
                        widgetInfo.spanX = cursor.getInt(spanXIndex);
                        widgetInfo.spanY = cursor.getInt(spanYIndex);
                        workspaceItems.add(widgetInfo);
                        break;
                    }
                    case 1005:
                    {
                        LauncherWidgetInfo widgetInfo = LauncherWidgetInfo.createNotificationBarWidget();
                        int container = cursor.getInt(containerIndex);
                        if (container != -100)
                        {
                            Log.e("Launcher", "Widget found where container != CONTAINER_DESKTOP  ignoring!");
                            continue;
                        }
                        widgetInfo.id = cursor.getLong(idIndex);
                        widgetInfo.screen = cursor.getInt(screenIndex);
                        widgetInfo.container = container;
                        widgetInfo.cellX = cursor.getInt(cellXIndex);
                        widgetInfo.cellY = cursor.getInt(cellYIndex);
                        widgetInfo.spanX = cursor.getInt(spanXIndex);
                        widgetInfo.spanY = cursor.getInt(spanYIndex);
                        workspaceItems.add(widgetInfo);
                        break;
                    }
                    case 1006:
                    {
                        LauncherWidgetInfo widgetInfo = LauncherWidgetInfo.createAppDockWidget();
                        int container = cursor.getInt(containerIndex);
                        if (container != -100)
                        {
                            Log.e("Launcher", "Widget found where container != CONTAINER_DESKTOP  ignoring!");
                            continue;
                        }
                        widgetInfo.id = cursor.getLong(idIndex);
                        widgetInfo.screen = cursor.getInt(screenIndex);
                        widgetInfo.container = container;
                        widgetInfo.cellX = cursor.getInt(cellXIndex);
                        widgetInfo.cellY = cursor.getInt(cellYIndex);
                        widgetInfo.spanX = cursor.getInt(spanXIndex);
                        widgetInfo.spanY = cursor.getInt(spanYIndex);
                        workspaceItems.add(widgetInfo);
                        break;
                    }
                    case 1007:
                    {
                        LauncherWidgetInfo widgetInfo = LauncherWidgetInfo.createSysSwitchX1Widget();
                        int container = cursor.getInt(containerIndex);
                        if (container != -100)
                        {
                            Log.e("Launcher", "Widget found where container != CONTAINER_DESKTOP  ignoring!");
                            continue;
                        }
                        widgetInfo.id = cursor.getLong(idIndex);
                        widgetInfo.screen = cursor.getInt(screenIndex);
                        widgetInfo.container = container;
                        widgetInfo.cellX = cursor.getInt(cellXIndex);
                        widgetInfo.cellY = cursor.getInt(cellYIndex);
                        widgetInfo.spanX = cursor.getInt(spanXIndex);
                        widgetInfo.spanY = cursor.getInt(spanYIndex);
                        workspaceItems.add(widgetInfo);
                        break;
                    }
                    case 1008:
                    {
                        LauncherWidgetInfo widgetInfo = LauncherWidgetInfo.createSysSwitchX2Widget();
                        int container = cursor.getInt(containerIndex);
                        if (container != -100)
                        {
                            Log.e("Launcher", "Widget found where container != CONTAINER_DESKTOP  ignoring!");
                            continue;
                        }
                        widgetInfo.id = cursor.getLong(idIndex);
                        widgetInfo.screen = cursor.getInt(screenIndex);
                        widgetInfo.container = container;
                        widgetInfo.cellX = cursor.getInt(cellXIndex);
                        widgetInfo.cellY = cursor.getInt(cellYIndex);
                        widgetInfo.spanX = cursor.getInt(spanXIndex);
                        widgetInfo.spanY = cursor.getInt(spanYIndex);
                        workspaceItems.add(widgetInfo);
                        break;
                    }
                    // Dock shortcuts take their action code from the intent column through
                    // parseDockType; -1 means the text was not recognised and the row is skipped.
                    // The container column is not checked, so the item is added to workspaceItems
                    // whatever it holds.
                    case 1009:
                    {
                        AppInfo shortcutItem = this.model.readShortcutItem(cursor, launcher, iconTypeIndex, iconPackageIndex, iconResourceIndex, iconIndex);
                        previousItem = shortcutItem;
                        MainDockShortcut mainDockShortcut = new MainDockShortcut(shortcutItem);
                        mainDockShortcut.action = MainDockController.parseDockType(cursor.getString(intentIndex));
                        if (mainDockShortcut.action == -1)
                        {
                            Log.e("com.nd.android.pandahome2", "ERROR!! Get a invalid main dock type.");
                            continue;
                        }
                        // action indexes MainDockKeys.keys; an out-of-range value throws here and
                        // the per-row catch drops the row.
                        Drawable themeIcon = ThemeManager.getCurrentTheme().getThemeResources().getDrawableByKey(MainDockKeys.keys[mainDockShortcut.action]);
                        Drawable icon;
                        // A theme icon is normalized and marks iconSet; otherwise the built-in
                        // resource for the action is masked and iconSet stays as constructed.
                        if ((!"0".equals(ThemeManager.getCurrentThemeId())) && (themeIcon != null))
                        {
                            icon = IconUtilities.normalizeDrawable(themeIcon, launcher);
                            mainDockShortcut.iconSet = true;
                        }
                        else
                        {
                            icon = IconUtilities.applyIconMask(launcher.getResources().getDrawable(MainDockController.getIconRes(mainDockShortcut.action)), launcher);
                        }
                        mainDockShortcut.icon = icon;
                        mainDockShortcut.id = cursor.getLong(idIndex);
                        // The stored title is used directly; no theme text is looked up for dock
                        // shortcuts.
                        mainDockShortcut.title = cursor.getString(titleIndex);
                        mainDockShortcut.container = cursor.getInt(containerIndex);
                        mainDockShortcut.screen = cursor.getInt(screenIndex);
                        mainDockShortcut.cellX = cursor.getInt(cellXIndex);
                        mainDockShortcut.cellY = cursor.getInt(cellYIndex);
                        workspaceItems.add(mainDockShortcut);
                        break;
                    }
                    case 1010:
                    {
                        LauncherWidgetInfo widgetInfo = LauncherWidgetInfo.createTipsWidget();
                        int container = cursor.getInt(containerIndex);
                        if (container != -100)
                        {
                            Log.e("Launcher", "Widget found where container != CONTAINER_DESKTOP  ignoring!");
                            continue;
                        }
                        widgetInfo.id = cursor.getLong(idIndex);
                        widgetInfo.screen = cursor.getInt(screenIndex);
                        widgetInfo.container = container;
                        widgetInfo.cellX = cursor.getInt(cellXIndex);
                        widgetInfo.cellY = cursor.getInt(cellYIndex);
                        widgetInfo.spanX = cursor.getInt(spanXIndex);
                        widgetInfo.spanY = cursor.getInt(spanYIndex);
                        workspaceItems.add(widgetInfo);
                        break;
                    }
                    case 1011:
                    {
                        LauncherWidgetInfo widgetInfo = LauncherWidgetInfo.createFeedbackWidget();
                        int container = cursor.getInt(containerIndex);
                        if (container != -100)
                        {
                            Log.e("Launcher", "Widget found where container != CONTAINER_DESKTOP  ignoring!");
                            continue;
                        }
                        widgetInfo.id = cursor.getLong(idIndex);
                        widgetInfo.screen = cursor.getInt(screenIndex);
                        widgetInfo.container = container;
                        widgetInfo.cellX = cursor.getInt(cellXIndex);
                        widgetInfo.cellY = cursor.getInt(cellYIndex);
                        widgetInfo.spanX = cursor.getInt(spanXIndex);
                        widgetInfo.spanY = cursor.getInt(spanYIndex);
                        workspaceItems.add(widgetInfo);
                        break;
                    }
                    // Preview and type 10000 rows get container -100 whatever the column holds,
                    // and neither is grid-filtered.
                    case 1012:
                    {
                        WidgetPreviewInfo widgetPreviewInfo = new WidgetPreviewInfo();
                        widgetPreviewInfo.id = cursor.getLong(idIndex);
                        widgetPreviewInfo.setWidgetId(cursor.getInt(appWidgetIdIndex));
                        widgetPreviewInfo.cellX = cursor.getInt(cellXIndex);
                        widgetPreviewInfo.cellY = cursor.getInt(cellYIndex);
                        widgetPreviewInfo.spanX = cursor.getInt(spanXIndex);
                        widgetPreviewInfo.spanY = cursor.getInt(spanYIndex);
                        widgetPreviewInfo.itemType = 1012;
                        widgetPreviewInfo.screen = cursor.getInt(screenIndex);
                        widgetPreviewInfo.container = -100L;
                        workspaceItems.add(widgetPreviewInfo);
                        break;
                    }
                    // getIdentifier gets no default type or package, so iconResource must be a
                    // full "package:type/entry" name; an unknown name gives id 0, getDrawable then
                    // throws Resources.NotFoundException and the per-row catch drops the row.
                    case 1014:
                    {
                        long id = cursor.getLong(idIndex);
                        ShortcutIconInfo shortcutIconInfo = new ShortcutIconInfo();
                        shortcutIconInfo.title = cursor.getString(titleIndex);
                        shortcutIconInfo.id = id;
                        int container = cursor.getInt(containerIndex);
                        shortcutIconInfo.container = container;
                        shortcutIconInfo.screen = cursor.getInt(screenIndex);
                        shortcutIconInfo.cellX = cursor.getInt(cellXIndex);
                        shortcutIconInfo.cellY = cursor.getInt(cellYIndex);
                        String iconResource = cursor.getString(iconResourceIndex);
                        Resources resources = launcher.getResources();
                        shortcutIconInfo.icon = resources.getDrawable(resources.getIdentifier(iconResource, null, null));
                        // The theme drawable under key main_dock_hot_soft_folder replaces the
                        // resource icon when it exists and the theme id is not "0"; otherwise the
                        // resource icon is masked. Either result is then normalized.
                        Drawable themeIcon = ThemeManager.getCurrentTheme().getThemeResources().getDrawableByKey("main_dock_hot_soft_folder");
                        if ((!"0".equals(ThemeManager.getCurrentThemeId())) && (themeIcon != null))
                            shortcutIconInfo.icon = themeIcon;
                        else
                            shortcutIconInfo.icon = IconUtilities.applyIconMask(shortcutIconInfo.icon, launcher);
                        shortcutIconInfo.icon = IconUtilities.normalizeDrawable(shortcutIconInfo.icon, launcher);
                        switch (container)
                        {
                        case -100:
                            workspaceItems.add(shortcutIconInfo);
                            break;
                        }
                        break;
                    }
                    case 1015:
                    {
                        LauncherWidgetInfo widgetInfo = LauncherWidgetInfo.createTodayHotWidget();
                        int container = cursor.getInt(containerIndex);
                        if (container != -100)
                        {
                            Log.e("Launcher", "Widget found where container != CONTAINER_DESKTOP  ignoring!");
                            continue;
                        }
                        widgetInfo.id = cursor.getLong(idIndex);
                        widgetInfo.screen = cursor.getInt(screenIndex);
                        widgetInfo.container = container;
                        widgetInfo.cellX = cursor.getInt(cellXIndex);
                        widgetInfo.cellY = cursor.getInt(cellYIndex);
                        widgetInfo.spanX = cursor.getInt(spanXIndex);
                        widgetInfo.spanY = cursor.getInt(spanYIndex);
                        workspaceItems.add(widgetInfo);
                        break;
                    }
                    case 1016:
                    {
                        LauncherWidgetInfo widgetInfo = LauncherWidgetInfo.createMemoryCleanWidget();
                        int container = cursor.getInt(containerIndex);
                        if (container != -100)
                        {
                            Log.e("Launcher", "Widget found where container != CONTAINER_DESKTOP  ignoring!");
                            continue;
                        }
                        widgetInfo.id = cursor.getLong(idIndex);
                        widgetInfo.screen = cursor.getInt(screenIndex);
                        widgetInfo.container = container;
                        widgetInfo.cellX = cursor.getInt(cellXIndex);
                        widgetInfo.cellY = cursor.getInt(cellYIndex);
                        widgetInfo.spanX = cursor.getInt(spanXIndex);
                        widgetInfo.spanY = cursor.getInt(spanYIndex);
                        workspaceItems.add(widgetInfo);
                        break;
                    }
                    case 1017:
                    {
                        // Unlike the other built-in widget cases, spanX and spanY are not read, so
                        // the widget keeps whatever spans its factory gave it.
                        LauncherWidgetInfo widgetInfo = LauncherWidgetInfo.createBaiduWidget();
                        int container = cursor.getInt(containerIndex);
                        if (container != -100)
                        {
                            Log.e("Launcher", "Widget found where container != CONTAINER_DESKTOP  ignoring!");
                            continue;
                        }
                        widgetInfo.id = cursor.getLong(idIndex);
                        widgetInfo.screen = cursor.getInt(screenIndex);
                        widgetInfo.container = container;
                        widgetInfo.cellX = cursor.getInt(cellXIndex);
                        widgetInfo.cellY = cursor.getInt(cellYIndex);
                        workspaceItems.add(widgetInfo);
                        break;
                    }
                    case 10000:
                    {
                        int appWidgetId = cursor.getInt(appWidgetIdIndex);
                        AppWidgetInfo appWidgetInfo = new AppWidgetInfo();
                        appWidgetInfo.id = cursor.getLong(idIndex);
                        appWidgetInfo.screen = cursor.getInt(screenIndex);
                        appWidgetInfo.cellX = cursor.getInt(cellXIndex);
                        appWidgetInfo.cellY = cursor.getInt(cellYIndex);
                        appWidgetInfo.spanX = cursor.getInt(spanXIndex);
                        appWidgetInfo.spanY = cursor.getInt(spanYIndex);
                        appWidgetInfo.appWidgetId = appWidgetId;
                        // Called after id, screen, cells, spans and appWidgetId are set; container
                        // and itemType are assigned after it, so those two values hold whatever
                        // this call sets.
                        AppWidgetStore.loadAppWidget(launcher, appWidgetInfo);
                        appWidgetInfo.container = -100L;
                        appWidgetInfo.itemType = 10000;
                        workspaceItems.add(appWidgetInfo);
                        break;
                    }
                    // Reuses a CategoryFolderInfo already stored under this id, or reads one with
                    // readItem and stores it; a different type under the same id makes the cast
                    // throw, which the per-row catch logs. Placement uses the object's own
                    // container, not the column.
                    case 12000:
                    {
                        long id = cursor.getLong(idIndex);
                        CategoryFolderInfo categoryFolderInfo = (CategoryFolderInfo)itemsById.get(id);
                        if (categoryFolderInfo == null)
                        {
                            categoryFolderInfo = this.model.readItem(cursor);
                            itemsById.put(id, categoryFolderInfo);
                        }
                        switch ((int)categoryFolderInfo.container)
                        {
                        case -100:
                            workspaceItems.add(categoryFolderInfo);
                            break;
                        }
                        break;
                    }
                    // Unknown item types are ignored without logging.
                    default:
                        break;
                    }
                }
                catch (Exception e)
                {
                    // Whatever the message says, the loop goes on to the next row; only this row
                    // is lost.
                    Log.w("Launcher", "Desktop items loading interrupted:", e);
                }
            }
        }
        finally
        {
            // Closed on every way out of the loop: normal end, stop request, or an exception
            // outside the per-row catch.
            cursor.close();
        }
        // The model's monitor serializes this hand-off with other code that locks the same model.
        synchronized (this.model)
        {
            if (!this.stopRequested)
            {
                // Shallow copies: the UI thread gets its own lists, so a later reset of the
                // model's lists does not change what is bound, but the item objects themselves are
                // shared.
                ArrayList itemsCopy = new ArrayList(workspaceItems);
                ArrayList appWidgetsCopy = new ArrayList(appWidgets);
                // Checked again after copying because stop() takes no lock and can be called while
                // the copies are made.
                if (!this.stopRequested)
                {
                    Log.d("HomeLoaders", "  ----> items cloned, ready to refresh UI");
                    // BindItemsTask runs later on the UI thread, so allItemsLoaded below is set
                    // before binding actually happens.
                    launcher.runOnUiThread(new BindItemsTask(this, launcher, itemsCopy, appWidgetsCopy));
                    // Set only when no stop was seen at either check, so a stopped load never marks
                    // the model as fully loaded.
                    this.model.allItemsLoaded = true;
                }
            }
        }
        // Reached after both a stopped and a completed pass.
        this.running = false;
    }
}
