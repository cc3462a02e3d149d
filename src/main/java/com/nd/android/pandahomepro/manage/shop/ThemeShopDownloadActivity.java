/*
 * Lists the locally installed themes in a grid, with a built-in default theme first, and lets the
 * user apply, delete or import themes. onCreate builds the views, registers a receiver for
 * "nd.panda.theme.list" and starts two worker threads. reloadThemes rebuilds the shared themes
 * list under lock and posts a new adapter to mainHandler. onDestroy clears and nulls that list
 * under the same lock, so any later reload does nothing. The static package-level helpers take the
 * activity as an explicit argument instead of using this.
 */
package com.nd.android.pandahomepro.manage.shop;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nd.android.pandahomepro.AppBootstrap;
import com.nd.android.pandahomepro.PreferenceHelper;
import com.nd.android.pandahomepro.R;
import com.nd.android.pandahomepro.db.ThemeDatabase;
import com.nd.android.pandahomepro.model.ThemeItem;
import com.nd.android.pandahomepro.fileselector.FileSelectorCallback;
import com.nd.android.pandahomepro.fileselector.FileSelectorDialog;
import com.nd.android.pandahomepro.theme.MyThemeActivity;
import com.nd.android.pandahomepro.theme.ThemeLoader;
import com.nd.android.pandahomepro.theme.ThemeManager;
import com.nd.android.util.ActivityHelper;
import com.nd.android.util.BackgroundTask;

import java.io.FileFilter;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ThemeShopDownloadActivity extends Activity implements FileSelectorCallback {

	/* package */static boolean sInitialized = false;
	/**
	 * Guards themes: reloadThemes and onDestroy each hold it while changing or replacing the list.
	 */
	Object lock;
	ProgressDialog progressDialog;
	LinearLayout waitLayout;
	/**
	 * Null until onCreate and again after onDestroy; reloadThemes returns early whenever it is
	 * null.
	 */
	List themes;
	BackgroundTask unzipTask;
	/**
	 * Created in the constructor, so runnables posted to it run on the thread that built the
	 * activity; reloadThemes hands the new adapter over through it.
	 */
	Handler mainHandler = new Handler();
	GridView assetList;
	List themeList;
	List themeCache;
	Handler listHandler;
	Handler themeHandler;
	private AdapterView.OnItemClickListener itemClickListener;
	Context context;
	/**
	 * Theme to check on the next onResume: if its package can no longer be found, it is removed
	 * and the list reloaded. It is cleared after each check.
	 */
	ThemeItem pendingTheme;
	Handler deleteHandler;
	private Drawable defaultIcon;
	Handler applyHandler;
	private BroadcastReceiver themeListReceiver;
	private LinearLayout topLayout;
	private LinearLayout bottomLayout;
	private FileFilter themeFileFilter;

	/**
	 * All handlers, listeners and the file filter are created here, before onCreate, and each is
	 * given this activity.
	 */
	public ThemeShopDownloadActivity() {
		this.lock = new Object();

		this.themes = null;
		this.listHandler = new ThemeDownloadHandler(this);
		this.themeHandler = new ThemeMessageHandler(this);
		this.itemClickListener = new ThemeItemClickListener(this);
		this.pendingTheme = null;
		this.themeListReceiver = new ThemeListReceiver(this);
		this.deleteHandler = new ThemeDeleteHandler(this);
		this.applyHandler = new ThemeApplyHandler(this);
		this.themeFileFilter = new ThemeFileFilter(this);
	}

	@Override
	public void onCreate(final Bundle savedInstanceState) {
		Window parentWindow;
		super.onCreate(savedInstanceState);
		// Window.FEATURE_NO_TITLE has to be requested before setContentView or the platform
		// throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.theme_shop_download_tab);
		AppBootstrap.initialize();

		// Defaults to 0 when the extra is absent; only the value 1 hides the top and bottom bars
		// below.
		int source = getIntent().getIntExtra("source", 0);

		this.themes = new ArrayList();
		// When the window has a container, its context is used; otherwise the activity itself is
		// used. The default icon and all dialogs built here use this context.
		parentWindow = getWindow().getContainer();

		if (parentWindow == null) {
			this.context = this;
		} else {
			this.context = parentWindow.getContext();
		}
		this.defaultIcon = this.context.getResources().getDrawable(
				R.drawable.theme_default_icon);

		ActivityHelper.initialize(this.context);

		this.assetList = ((GridView) findViewById(R.id.asset_list));
		this.assetList.setOnItemClickListener(this.itemClickListener);
		

		topLayout = (LinearLayout) findViewById(R.id.theme_shop_download_top);
		bottomLayout = (LinearLayout) findViewById(R.id.theme_shop_download_bottom);
		
		if (source == 1){
			topLayout.setVisibility(View.GONE);
			bottomLayout.setVisibility(View.GONE);
		}

		this.waitLayout = ((LinearLayout) findViewById(R.id.wait_layout));
		this.waitLayout.setVisibility(View.VISIBLE);

		final IntentFilter themeListFilter = new IntentFilter();
		themeListFilter.addAction("nd.panda.theme.list");
		// Paired with unregisterReceiver in onDestroy; it is registered before either worker
		// thread starts.
		registerReceiver(this.themeListReceiver, themeListFilter);

		new ThemeScanThread(this).start();

		TextView moreTheme = (TextView) this
				.findViewById(R.id.theme_shop_more_theme);
		moreTheme.setOnClickListener(new ThemeMoreClickListener(this));

		new ThemeLoadThread(this).start();

		/* 加载Preferences */
		PreferenceHelper.loadPreferences();
	}

	@Override
	public Dialog onCreateDialog(int id) {
		Dialog result = null;
		String title = getResources()
				.getString(R.string.tab1_select_theme);

		switch (id) {
		// Dialog 0 is the file selector opened by menu item 1. It is rooted at /sdcard, filtered
		// by themeFileFilter, and reports back through this activity as FileSelectorCallback; the
		// parent-taking constructor is used when a parent activity exists.
		case 0:
			Activity parentActivity = getParent();
			if(parentActivity == null)
				result = new FileSelectorDialog(this, title, "/sdcard", this.themeFileFilter);
			else
				result = new FileSelectorDialog(parentActivity, this, title, "/sdcard", this.themeFileFilter);
			break;
		default:
			result = super.onCreateDialog(id);
		}

		return result;
	}

	@Override
	public boolean onCreateOptionsMenu(final Menu menu) {
		super.onCreateOptionsMenu(menu);
		// Ids 1 and 2 are the ones onOptionsItemSelected switches on: 1 opens the file selector, 2
		// opens MyThemeActivity.
		menu.add(0, 1, 0, ActivityHelper.getString(R.string.tab1_add_apt_theme));
		menu.add(0, 2, 1, ActivityHelper.getString(R.string.menu_my_theme));
		return true;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		unregisterReceiver(this.themeListReceiver);
		// Clearing and nulling under the lock makes any later or waiting reloadThemes stop at its
		// null check instead of refilling the old list.
		synchronized (this.lock) {
			this.themes.clear();
			this.themes = null;
		}
		// Detaching the callback drops the drawable's reference to whatever last drew it.
		this.defaultIcon.setCallback(null);
		this.defaultIcon = null;
	}

	@Override
	public boolean onOptionsItemSelected(final MenuItem item) {
		boolean bRet = true;

		switch (item.getItemId()) {
		case 1:
			showDialog(0);
			break;
		case 2:
			final Intent myThemeIntent = new Intent(getApplicationContext(),
					MyThemeActivity.class);
			startActivity(myThemeIntent);
			break;
		default:
			bRet = super.onOptionsItemSelected(item);
		}

		return bRet;
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (this.pendingTheme != null) {
			try {
				// createPackageContext throws NameNotFoundException when no package with the theme
				// id is installed; its return value is not kept.
				this.context.createPackageContext(
						this.pendingTheme.themeId, 0);
			} catch (PackageManager.NameNotFoundException e) {
				ThemeManager.removeTheme(this.pendingTheme.themeId);
				// If the missing theme was current, the current id falls back to "0", the id
				// reloadThemes gives the built-in default theme.
				if (isCurrentTheme(this.pendingTheme)) {
					ActivityHelper.logDebug("setCurrentTheme 0");
					PreferenceHelper.setCurrentThemeId("0");
					PreferenceHelper.savePreferences();
				}
				reloadThemes();
			}
			// Cleared whether or not the package was found, so each pending theme is checked only
			// once.
			this.pendingTheme = null;
		}
	}

	/* package */static boolean hasThumbnail(ThemeShopDownloadActivity activity, String themePath) {
		// True when the theme loaded from themePath has a resource named thumbnail.
		return new ThemeLoader(activity, themePath).getThemeResources().hasResource("thumbnail");
	}

	/**
	 * Rebuilds themes in place: the default theme with id "0" first, then ThemeManager's themes
	 * reversed, so [A, B, C] becomes [default, C, B, A]. The adapter wraps this same list object
	 * and is posted to mainHandler so the grid is updated there.
	 */
	final void reloadThemes() {
		synchronized (this.lock) {
			if (this.themes == null) {
				return;
			}

			this.themes.clear();

			final List newThemes = this.themes;

			final ThemeItem defaultTheme = new ThemeItem();
			defaultTheme.themeId = "0";
			defaultTheme.name = ActivityHelper
					.getString(R.string.default_theme);
			defaultTheme.displayName = ActivityHelper
					.getString(R.string.default_theme);
			newThemes.add(defaultTheme);

			List tempThemes = ThemeManager.getAllThemes();
			Collections.reverse(tempThemes);

			if (this.themes == null) {
				return;
			}

			this.themes.addAll(tempThemes);

			if (this.assetList == null) {
				return;
			}

			this.assetList.setOnItemClickListener(this.itemClickListener);
			final ThemeListAdapter adapter = new ThemeListAdapter(
					ThemeShopDownloadActivity.this, this.context, this.themes);
			this.mainHandler.post(new ThemeListUpdater(this, adapter));		

		}
	}

	/* package */static void applyTheme(ThemeShopDownloadActivity activity, ThemeItem theme) {
		// The last argument true makes the progress dialog indeterminate; the BackgroundTask then
		// runs ThemeApplyCallback for the chosen theme.
		activity.progressDialog = ProgressDialog.show(activity.context, null,
				ActivityHelper.getString(R.string.tab1_apply_theme), true);
		new BackgroundTask(activity.context, ActivityHelper.getString(R.string.tab1_apply_theme),
				new ThemeApplyCallback(activity, theme), '\0');
	}

	/* package */static boolean isThemeInDatabase(ThemeShopDownloadActivity activity, String themePath) {
		// The theme id is matched against the file name without folder and extension
		String themeName = themePath.substring(themePath.lastIndexOf("/") + 1, themePath.lastIndexOf("."));
		// The path needs a dot after its last slash or substring throws. Single quotes are doubled
		// so the name stays inside the string literal. The two % signs match any id containing the
		// name, so /sdcard/x/blue.apt gives blue and matches both blue and darkblue.
		String sql = "select * from Theme where id like '%" + themeName.replace("'", "''") + "%'";
		ThemeDatabase database = new ThemeDatabase(activity.context);
		Cursor cursor = database.query(sql);
		boolean found;
		// The cursor and database are closed on both branches; a null cursor counts as not found.
		if (cursor != null && cursor.getCount() > 0) {
			cursor.close();
			database.close();
			found = true;
		} else {
			if (cursor != null) {
				cursor.close();
			}
			database.close();
			found = false;
		}
		return found;
	}

	/* package */static void showDeleteDialog(ThemeShopDownloadActivity activity, ThemeItem theme) {
		// OK runs ThemeDeleteConfirmListener for the theme; Cancel gets only the activity.
		new AlertDialog.Builder(activity.context).setIcon(android.R.drawable.ic_dialog_alert)
				.setTitle(R.string.alert_dialog_confim_del)
				.setPositiveButton(R.string.alert_dialog_ok, new ThemeDeleteConfirmListener(activity, theme))
				.setNegativeButton(R.string.common_button_cancell, new ThemeDeleteCancelListener(activity))
				.create().show();
	}

	public final Dialog createOperateDialog(ThemeItem simpleTheme) {
		int resArr = R.array.themeshop_select_dialog_operate_type;
		// The default theme (id "0") gets the second option array and every other theme the first;
		// the chosen index goes to ThemeOperateListener.
		if ( simpleTheme.themeId.equals("0") ) {
			resArr = R.array.themeshop_select_dialog_operate_type2;
		}
		
		return new AlertDialog.Builder(this.context).setItems(resArr,
				new ThemeOperateListener(this, simpleTheme)).create();
	}

	/* package */static boolean isCurrentTheme(final ThemeItem simpleTheme) {
		final String currentThemeId = ThemeManager.getCurrentThemeId();
		ActivityHelper.logDebug("getCurrentThemeId=" + currentThemeId);
		ActivityHelper.logDebug("simpleTheme id=" + simpleTheme.themeId);
		boolean flag = false;

		// A null or empty current id makes every theme count as current, so onResume then resets
		// the current id to "0" for any theme it removes.
		if (currentThemeId == null) {
			flag = true;
			return flag;
		}

		if (currentThemeId.equals("")) {
			flag = true;
			return flag;
		}

		flag = currentThemeId.equals(simpleTheme.themeId);
		return flag;
	}

	@Override
	public Object onUnzipRequested(View view, Object asset) {

		String unzipTitle = getText(R.string.unzip_theme).toString();
		String unzipMessage = getText(R.string.unzip_theme_waitting).toString();
		final long startTime = System.currentTimeMillis();
		this.unzipTask = new BackgroundTask(view.getContext(), unzipTitle,
				unzipMessage, new ThemeUnzipCallback(this, asset, startTime));

		return null;
	}
}
