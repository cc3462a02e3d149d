/*
 * Lists installed themes in a grid, with a built-in default entry first, and lets the user apply,
 * delete or import themes from files on the SD card. onCreate picks the dialog context, registers
 * a receiver for "nd.panda.theme.list" and starts two background threads. refreshThemeList
 * rebuilds themeEntries under lock, loads upgrade hints, and posts a new adapter to the UI thread
 * through mainHandler. Helper listeners, handlers and threads each get this activity and call back
 * into its package-visible methods. onResume rechecks the last selected theme, and onDestroy nulls
 * themeEntries under the same lock so that later refreshes do nothing.
 */
package com.nd.android.pandahome2.manage.shop;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nd.android.pandahome2.PandaAppUtils;
import com.nd.android.pandahome2.ThemeCommand;
import com.nd.android.pandahome2.datacollection.service.StatReporter;
import com.nd.android.pandahome2.database.DatabaseManager;
import com.nd.android.pandahome2.fileselector.FileListDialog;
import com.nd.android.pandahome2.fileselector.OnFileClickListener;
import com.nd.android.pandahome2.model.ThemeBase;
import com.nd.android.pandahome2.model.ThemeInfo;
import com.nd.android.pandahome2.theme.MyThemeActivity;
import com.nd.android.pandahome2.theme.ThemeConfig;
import com.nd.android.pandahome2.theme.ThemeManager;
import com.nd.android.pandahome2.upgradehint.UpgradeHintDao;
import com.nd.android.pandahome2.upgradehint.UpgradeHintHandler;
import com.nd.android.pandahome2.upgradehint.UpgradeItem;
import com.nd.android.pandahomepro.R;
import com.nd.android.util.AppUtil;
import com.nd.android.util.ClickProgressDialog;

import java.io.File;
import java.io.FileFilter;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

public class ThemeShopDownloadActivity extends Activity implements OnFileClickListener {

    LinearLayout topLayout;
    LinearLayout bottomLayout;

    GridView assetGrid;
    Handler mainHandler = new Handler();
    List<File> themes;
    List<String> themeItems;
    Context context;
    Drawable defaultIcon;
    /**
     * Guarded by lock; it becomes null in onDestroy, and refreshThemeList checks for that.
     */
    List themeEntries = null;
    /**
     * Values are Drawables whose callbacks are detached in onDestroy before the map is cleared.
     */
    HashMap drawableCache = new HashMap();
    Object lock = new Object();
    ProgressDialog progressDialog;
    ClickProgressDialog unzipTask;
    LinearLayout waitLayout;
    static boolean notifyShown = false;
    private HashMap upgradeHints;

    /**
     * Copies the holder's fields into ThemeBase slots in this order: previewUrl as id, author as
     * name, themeId as tag, version as source URL and price as path. The result is then passed to
     * UpgradeHintHandler.handleClick.
     */
    void showUpgradeHint(ThemeShopViewHolder holder) {
        UpgradeHintHandler handler = new UpgradeHintHandler();
        ThemeBase item = new ThemeBase();
        item.setId(holder.previewUrl);
        item.setName(holder.author);
        item.setTag(holder.themeId);
        item.setSourceUrl(holder.version);
        item.setPath(holder.price);
        handler.handleClick(context, item);
    }

    /**
     * Takes the text between the last "/" and the last "." of id and reports whether any Theme
     * row's id contains it. For "/sdcard/themes/blue.apt" the search term is "blue". An id with no
     * "." after its last "/" makes substring throw StringIndexOutOfBoundsException.
     */
    boolean hasThemeRecord(String id) {
        boolean hasTheme = false;
        int lastIndexOf = id.lastIndexOf("/");
        String substring = id.substring(lastIndexOf + 1, id.lastIndexOf("."));

        // quotes are doubled so the file name cannot break out of the literal
        String where = "select * from " + "Theme" + " where id like '%" + substring.replace("'", "''") + "%'";
        DatabaseManager databaseManager = new DatabaseManager(context);
        Cursor cursor = databaseManager.query(where);
        // Both branches close the cursor, if there is one, and the database, so no path leaves
        // them open.
        if (cursor != null && cursor.getCount() > 0) {
            // already installed in db
            hasTheme = true;
            cursor.close();
            databaseManager.close();
        } else {
            if (cursor != null) {
                cursor.close();
            }
            databaseManager.close();
        }

        return hasTheme;

    }

    Handler listHandler = new ImportExistDialogHandler(this);
    Handler downloadHandler = new ImportCompletedHandler(this);

    /**
     * The indeterminate progress dialog is kept in progressDialog. The apply work itself goes
     * through the ThemeRestartClickListener given to ClickProgressDialog.
     */
    void applyTheme(ThemeInfo theme) {
        progressDialog = ProgressDialog.show(context, null, AppUtil.getAppString(R.string.tab1_apply_theme), true);
        new ClickProgressDialog(context, AppUtil.getAppString(R.string.tab1_apply_theme), new ThemeRestartClickListener(this, theme),
                true);
    }

    /**
     * A theme counts as having a thumbnail only if its resources contain one named "thumbnail".
     */
    boolean hasThemeThumbnail(String id) {
        ThemeConfig config = new ThemeConfig(this, id, true);
        return config.getThemeResources().hasResource("thumbnail");
    }

    final void showDeleteConfirm(final ThemeInfo simpleTheme) {
        Dialog dialog = this.createDeleteDialog(simpleTheme);
        dialog.show();
    }

    /**
     * Set at construction, so it exists before onCreate attaches it to the grid.
     */
    public AdapterView.OnItemClickListener itemClickListener = new DownloadItemClickListener(this);
    ThemeInfo selectedTheme = null;
    /**
     * Registered in onCreate and unregistered in onDestroy.
     */
    private BroadcastReceiver themeListReceiver = new DownloadReceiver(this);

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.d("com.nd.android.pandahome2", "ThemeShopDownloadActivity onCreate..");
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        setContentView(R.layout.theme_shop_download_tab);
        PandaAppUtils.ensureDirectories();
        Intent intent = getIntent();
        // A "source" of 1 means the activity runs embedded. Context then becomes the parent, so
        // dialogs built from context attach to the parent's window.
        int type = intent.getIntExtra("source", 0);
        if (type == 1) {
            context = getParent();
        } else {
            context = this;
        }

        themeEntries = new ArrayList();
        defaultIcon = context.getResources().getDrawable(R.drawable.theme_default_icon);
        AppUtil.setAppContext(context);

        assetGrid = (GridView) findViewById(R.id.asset_list);
        assetGrid.setOnItemClickListener(itemClickListener);

        topLayout = (LinearLayout) findViewById(R.id.theme_shop_download_top);
        bottomLayout = (LinearLayout) findViewById(R.id.theme_shop_download_bottom);
        // The top and bottom bars are hidden when the activity is embedded.
        if (type == 1) {
            topLayout.setVisibility(View.GONE);
            bottomLayout.setVisibility(View.GONE);
        }

        waitLayout = (LinearLayout) findViewById(R.id.wait_layout);
        waitLayout.setVisibility(View.VISIBLE);

        registerReceiver(themeListReceiver, new IntentFilter("nd.panda.theme.list"));
        new RefreshThread(this).start();

        final TextView textView = (TextView) findViewById(R.id.theme_shop_more_theme);
        textView.setOnClickListener(new OpenMainClickListener(this));

        loadThemesInBackground();
        ThemeCommand.startHomeService();
        StatReporter.getInstance(this).reportEvent(2001);
    }

    private void loadThemesInBackground() {
        new ExistingThemeCheckThread(this).start();
    }

    /**
     * Returns true for any theme when the current theme id is null or empty. Otherwise it compares
     * the ids exactly, so current id "com.a" matches only themeId "com.a".
     */
    final boolean isCurrentTheme(ThemeInfo simpleTheme) {
        ThemeManager.getInstance();
        String themeID = ThemeManager.getCurrentThemeId();
        AppUtil.logDebug("getCurrentThemeId=" + themeID);
        AppUtil.logDebug("simpleTheme id=" + simpleTheme.themeId);

        if (themeID == null) {
            themeID = "";
        }
        if (themeID.equals("")) {
            // when themeID is empty, current theme is also selected
            return true;
        } else {
            return themeID.equals(simpleTheme.themeId);
        }
    }

    /**
     * When the "is_notify_apply_theme" preference is set, a non-cancelable dialog asks first. Both
     * of its buttons get the "don't notify" checkbox and the theme. Otherwise the theme is applied
     * at once.
     */
    final void applyThemeWithHint(ThemeInfo theme) {
        if (shouldNotifyApplyTheme()) {
            LayoutInflater inflater = getLayoutInflater();
            View view = inflater.inflate(R.layout.app_encrypt_show_first_run, null);

            TextView tv = (TextView) view.findViewById(R.id.tv_content);
            tv.setText(R.string.apply_theme_hint);
            CheckBox checkBox = (CheckBox) view.findViewById(R.id.cb_not_notify);

            Dialog dialog = new AlertDialog.Builder(context).setTitle(R.string.app_encrypt_app_notify_title).setView(view)
                    .setCancelable(false).setPositiveButton(R.string.common_switch, new ThemeApplyNotifyClickListener(this, checkBox, theme))
                    .setNegativeButton(R.string.common_not_switch, new ThemeNotifyApplyClickListener(this, checkBox, theme)).create();

            dialog.show();
        } else {
            applyTheme(theme);
        }
    }

    /**
     * The default is true, so the hint shows until something stores false under this key in the
     * "config" preferences.
     */
    private boolean shouldNotifyApplyTheme() {
        SharedPreferences preferences = getSharedPreferences("config", Context.MODE_PRIVATE);
        return preferences.getBoolean("is_notify_apply_theme", true);
    }

    Handler unzipHandler = new InstallFailHandler(this);
    Handler deleteHandler = new RefreshHandler(this);
    /**
     * Used as the file filter for the import dialog built in onCreateDialog.
     */
    private FileFilter fileFilter = new DownloadStatusReceiver(this);

    /**
     * Looks hints up by the theme's id flag, the identifier the hints are stored under.
     * upgradeHints is only assigned in refreshThemeList.
     */
    final UpgradeItem getUpgradeHint(ThemeInfo simpleTheme) {
        // Returns null when no hint is stored under that flag, and throws NullPointerException if
        // refreshThemeList has not run yet.
        return (UpgradeItem) upgradeHints.get(simpleTheme.idFlag);
    }

    /**
     * Holds lock for the whole rebuild, so it cannot interleave with onDestroy clearing the list.
     * Entries become the default theme followed by the loaded themes in reverse order: [A, B, C]
     * gives [default, C, B, A].
     */
    final void refreshThemeList() {
        synchronized (lock) {
            // After onDestroy the list is null and the refresh is skipped.
            if (themeEntries != null) {
                themeEntries.clear();
                themeEntries.add(createDefaultTheme());
                ThemeManager manager = ThemeManager.getInstance();
                List kickbacks = manager.loadAllThemes();
                // Collections.reverse reorders the returned list in place.
                Collections.reverse(kickbacks);

                // Replaces the hint map that getUpgradeHint reads, keyed by each theme's idFlag.
                upgradeHints = UpgradeHintDao.loadHints(Integer.valueOf(2), null, context);
                if (themeEntries != null) {
                    themeEntries.addAll(kickbacks);
                    if (assetGrid != null) {
                        assetGrid.setOnItemClickListener(itemClickListener);
                        // Each refresh builds a new adapter around the same shared themeEntries
                        // list.
                        LocalThemeAdapter adapter = new LocalThemeAdapter(this, context, themeEntries);

                        // The grid may only be touched on the UI thread, so the adapter is applied
                        // through a Runnable posted to mainHandler.
                        Runnable run = new ThemeDownloadUiRunnable(this, adapter);
                        mainHandler.post(run);
                    }
                }
            }
        }
    }

    /**
     * Chooses the menu items. The default theme "0" gets type2, a holder with a non-empty themeId
     * gets type3, and any other theme gets the base list. The chosen items and both objects go to
     * ThemeActionClickListener.
     */
    public Dialog createOperateDialog(View view, ThemeInfo simpleTheme) {

        final ThemeShopViewHolder viewHolder = (ThemeShopViewHolder) view.getTag();

        int item = R.array.themeshop_select_dialog_operate_type;
        if (simpleTheme.themeId.equals("0")) {
            item = R.array.themeshop_select_dialog_operate_type2;
        } else {
            if (viewHolder.themeId == null || viewHolder.themeId.length() <= 0) {
                item = R.array.themeshop_select_dialog_operate_type;
            } else {
                item = R.array.themeshop_select_dialog_operate_type3;
            }
        }
        Dialog dialog = new AlertDialog.Builder(context).setItems(item, new ThemeActionClickListener(this, simpleTheme, viewHolder)).create();

        return dialog;
    }

    public Dialog createDeleteDialog(ThemeInfo simpleTheme) {
        return new AlertDialog.Builder(context).setIcon(android.R.drawable.ic_dialog_alert).setTitle(R.string.alert_dialog_confim_del)
                .setPositiveButton(R.string.alert_dialog_ok, new ThemeUninstallClickListener(this, simpleTheme))
                .setNegativeButton(R.string.common_button_cancell, new EmptyClickListener(this)).create();
    }

    /**
     * Wraps the picked file and the click time in ThemeDownloadClickListener and shows a progress
     * dialog that drives it. It always returns null.
     */
    @Override
    public Object onFileClick(View progressView, Object file) {
        String title = getText(R.string.unzip_theme).toString();
        String msg = getText(R.string.unzip_theme_waitting).toString();
        long l = System.currentTimeMillis();
        unzipTask = new ClickProgressDialog(progressView.getContext(), title, msg, new ThemeDownloadClickListener(this, file, l));
        return null;
    }

    /**
     * Treats selectedTheme.themeId as a package name. If that package is gone,
     * createPackageContext throws, and the theme record is removed and the list rebuilt.
     * selectedTheme is then cleared in every case, so each selection is checked only once.
     */
    public void checkCurrentThemeInstalled() {
        if (selectedTheme != null) {
            try {
                context.createPackageContext(selectedTheme.themeId, 0);
            } catch (PackageManager.NameNotFoundException e) {
                ThemeManager manager = ThemeManager.getInstance();
                manager.removeTheme(selectedTheme.themeId);
                // Fall back to the default theme if the removed one was current
                if (isCurrentTheme(selectedTheme)) {
                    AppUtil.logDebug("setCurrentTheme 0");
                    ThemeCommand.setThemeName("0");
                    ThemeCommand.sendLoaderBroadcast();
                }
                refreshThemeList();
            }
            selectedTheme = null;
        }

    }

    /**
     * The id "0" is what createOperateDialog and the uninstall fallback recognize as the built-in
     * theme.
     */
    public ThemeInfo createDefaultTheme() {
        ThemeInfo theme = new ThemeInfo();

        theme.themeId = "0";
        theme.name = AppUtil.getAppString(R.string.default_theme);
        theme.englishName = AppUtil.getAppString(R.string.default_theme);
        return theme;
    }

    @Override
    protected void onResume() {

        super.onResume();
        checkCurrentThemeInstalled();
    }

    /**
     * Unregisters the receiver, then empties and nulls the list under lock so a running refresh
     * stops. It also detaches drawable callbacks so they no longer point at views, and clears the
     * adapter's items.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        unregisterReceiver(themeListReceiver);
        synchronized (lock) {
            themeEntries.clear();
            themeEntries = null;
        }
        defaultIcon.setCallback(null);
        defaultIcon = null;
        for (Iterator iter = drawableCache.values().iterator(); iter.hasNext();) {
            Drawable d = (Drawable) iter.next();
            if (d != null) {
                d.setCallback(null);
            }
        }
        drawableCache.clear();
        LocalThemeAdapter adapter = (LocalThemeAdapter) assetGrid.getAdapter();
        if (adapter != null) {
            adapter.clearItems();
        }
        assetGrid.removeAllViewsInLayout();

    }

    private static final int ADDFROM_APT = 0x01;
    private static final int MENU_MY_THEME = 0x02;

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);
        menu.add(0, ADDFROM_APT, 0, AppUtil.getAppString(R.string.tab1_add_apt_theme));
        menu.add(0, MENU_MY_THEME, 1, AppUtil.getAppString(R.string.menu_my_theme));
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
        case ADDFROM_APT:
            // Dialog id 0 is built in onCreateDialog as the SD-card file picker.
            this.showDialog(0);
            return true;
        case MENU_MY_THEME:
            Intent myThemeIntent = new Intent(getApplicationContext(), MyThemeActivity.class);
            startActivity(myThemeIntent);
            return true;
        default:
            return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public Dialog onCreateDialog(int id) {
        Dialog dialog = null;
        String dialogTitle = getResources().getString(R.string.tab1_select_theme);
        switch (id) {
        case 0:
            Activity parent = getParent();
            // When embedded, the picker is built on the parent activity and given this activity as
            // its OnFileClickListener.
            if (parent != null) {
                dialog = new FileListDialog(parent, this, dialogTitle, "/sdcard", fileFilter);
            } else {
                dialog = new FileListDialog(this, dialogTitle, "/sdcard", fileFilter);
            }
            break;
        default:
            dialog = super.onCreateDialog(id);
        }
        return dialog;
    }

}
