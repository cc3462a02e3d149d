/*
 * Hosts the drawer's all-apps page: a sort bar of three checkable buttons, the AllAppsSlidingView
 * grid and the page lightbar, all looked up and styled in onFinishInflate. The arrange type stored
 * in PandaSettings picks which sort button is checked and whether it shows the up or down arrow,
 * both at inflation and again in applyTheme. App lists are built through the launcher's
 * LauncherModel and passed to runnables posted to this view's handler, while refreshApps starts
 * refreshTask on a new thread. A broadcast receiver for the drawer refresh action is registered
 * only while the view is attached.
 */
package com.nd.android.pandahome2.pandabox.view;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckedTextView;
import android.widget.RelativeLayout;

import com.nd.android.launcher.ItemActionListener;
import com.nd.android.launcher.Launcher;
import com.nd.android.launcher.LauncherModel;
import com.nd.android.launcher.LauncherUtils;
import com.nd.android.pandahome2.PandaLog;
import com.nd.android.pandahome2.PandaSettings;
import com.nd.android.pandahome2.model2.AppInfo;
import com.nd.android.pandahome2.datacollection.service.StatReporter;
import com.nd.android.pandahome2.pandabox.PandaBoxDrawer;
import com.nd.android.pandahome2.pandabox.skin.PandaBoxDrawables;
import com.nd.android.pandahome2.pandabox.skin.PandaBoxTextStyle;
import com.nd.android.util.StringUtils;
import com.nd.android.pandahomepro.R;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The container desktop view for all apps.
 */
public class AllAppsView extends RelativeLayout {

	/**
	 * The three sort buttons share sortClickListener; their checked state and arrow drawable
	 * mirror the stored arrange type.
	 */
	CheckedTextView titleSortView;
	CheckedTextView usedTimesSortView;
	CheckedTextView installTimeSortView;

	Context context;
	Launcher launcher;

	AllAppsSlidingView slidingView;
	private AppsLightbar lightbar;
	private ViewGroup sortBar;

	PandaBoxDrawables theme;
	private PandaBoxTextStyle colorScheme;
	PandaSettings sortSettings;

	/**
	 * Created while the view is constructed, so it posts to the looper of the constructing thread.
	 */
	private Handler handler = new Handler();

	boolean isLoading = false;

	public AllAppsView(Context context) {
		super(context);
		this.context = context;
	}

	public AllAppsView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
	}

	/**
	 * Finds the lightbar and gives it the theme's default and number badge drawables; must run
	 * before the lightbar is passed to slidingView.
	 */
	private void applyLightbarDrawables(Context context) {
		lightbar = (AppsLightbar) findViewById(R.id.all_apps_lighter);
		Drawable inactiveDrawable = PandaBoxDrawables.getInstance(context)
				.badgeDefaultIndexedDrawable();
		Drawable activeDrawable = PandaBoxDrawables.getInstance(context)
				.badgeNumberIndexedDrawable();
		lightbar.setInactiveDrawable(inactiveDrawable);
		lightbar.setActiveDrawable(activeDrawable);
	}

	/**
	 * Applies text colors and shadows, resets every button to its default arrow and unchecked,
	 * then checks the button the arrange type names: 1 and 5 select title, 2 and 6 install time, 3
	 * and 7 used times, the lower code of each pair showing the up arrow and the higher the down
	 * arrow. Any other type leaves all three unchecked.
	 */
	private void applySortBarStyle() {
		PandaSettings sortSettings = PandaSettings.getInstance();
		titleSortView.setTextColor(colorScheme.sortTextColorStates());
		// The shadow uses the not-pressed text color at alpha 200, falling back to white when the
		// state list has no match.
		titleSortView.setShadowLayer(1.0f, 1.0f, 1.0f, StringUtils.colorWithAlpha(200,
				colorScheme.sortTextColorStates().getColorForState(
						new int[] { -android.R.attr.state_pressed },
						Color.WHITE)));
		usedTimesSortView.setTextColor(colorScheme.sortTextColorStates());
		usedTimesSortView.setShadowLayer(1.0f, 1.0f, 1.0f, StringUtils.colorWithAlpha(200,
				colorScheme.sortTextColorStates().getColorForState(
						new int[] { -android.R.attr.state_pressed },
						Color.WHITE)));
		installTimeSortView.setTextColor(colorScheme.sortTextColorStates());
		installTimeSortView.setShadowLayer(1.0f, 1.0f, 1.0f, StringUtils.colorWithAlpha(200,
				colorScheme.sortTextColorStates().getColorForState(
						new int[] { -android.R.attr.state_pressed },
						Color.WHITE)));

		// set the drawables for all drawables
		titleSortView.setCompoundDrawablesWithIntrinsicBounds(
				theme.upButtonStates(), null, null, null);
		usedTimesSortView.setCompoundDrawablesWithIntrinsicBounds(
				theme.downButtonStates(), null, null, null);
		installTimeSortView.setCompoundDrawablesWithIntrinsicBounds(
				theme.downButtonStates(), null, null, null);

		titleSortView.setChecked(false);
		usedTimesSortView.setChecked(false);
		installTimeSortView.setChecked(false);

		switch (sortSettings.getAllAppArrangeType()) {
		case 1:
			titleSortView.setCompoundDrawablesWithIntrinsicBounds(
					theme.upButtonStates(), null, null, null);
			titleSortView.setChecked(true);
			break;
		case 5:
			titleSortView.setCompoundDrawablesWithIntrinsicBounds(
					theme.downButtonStates(), null, null, null);
			titleSortView.setChecked(true);
			break;
		case 2:
			installTimeSortView.setCompoundDrawablesWithIntrinsicBounds(
					theme.upButtonStates(), null, null, null);
			installTimeSortView.setChecked(true);
			break;
		case 6:
			installTimeSortView.setCompoundDrawablesWithIntrinsicBounds(
					theme.downButtonStates(), null, null, null);
			installTimeSortView.setChecked(true);
			break;
		case 3:
			usedTimesSortView.setCompoundDrawablesWithIntrinsicBounds(
					theme.upButtonStates(), null, null, null);
			usedTimesSortView.setChecked(true);
			break;
		case 7:
			usedTimesSortView.setCompoundDrawablesWithIntrinsicBounds(
					theme.downButtonStates(), null, null, null);
			usedTimesSortView.setChecked(true);
			break;
		default:
			break;
		}
	}

	/**
	 * 加载已安装到系统的应用
	 */
	final void loadInstalledApps() {
		// Reads the loader's visible apps on the calling thread and posts them in an
		// AllAppsLoadRunnable.
		LauncherModel loader = LauncherUtils.getAppLoader(context);
		final List<AppInfo> installedAppList = loader.getVisibleApps(context);
		handler.post(new AllAppsLoadRunnable(this, installedAppList));

	}

	/**
	 * 加载已安装到系统的应用
	 */
	final void loadAllApps() {
		// Registers with the loader every launchable activity missing from its map, then posts the
		// visible app list in an AllAppsLoadFlagRunnable and schedules an AllAppsThreadRunnable
		// 50000 ms later. Needs setLauncher first; any exception, including one from a missing
		// launcher, is logged and nothing is posted.
		try {
			List<ResolveInfo> appList = launcher.getCachedActivityList();
			// Without a cached list, the package manager is asked for all MAIN/LAUNCHER
			// activities.
			if (appList == null) {
				// Load the current app list if the cached list is empty
				Intent mainIntent = new Intent(Intent.ACTION_MAIN, null);
				mainIntent.addCategory(Intent.CATEGORY_LAUNCHER);
				appList = launcher.getPackageManager().queryIntentActivities(
						mainIntent, 0);
			}

			LauncherModel loader = LauncherUtils.getAppLoader(launcher);
			Map<ComponentName, AppInfo> map = loader.getAppInfoMap();
			Map<String, String> mmap = launcher.getCachedAppCatalog();
			if (mmap == null) {
				mmap = LauncherUtils.loadAppCatalog(launcher);
			}

			// With no map from the loader, every activity counts as new and gets registered.
			if (map == null)
				map = new HashMap<ComponentName, AppInfo>();
			for (ResolveInfo info : appList) {
				String className = info.activityInfo.name;
				String pkgName = info.activityInfo.applicationInfo.packageName;

				// Apps already in the loader's map are left as they are.
				AppInfo aInfo = map.get(new ComponentName(pkgName, className));
				if (aInfo == null) {
					aInfo = new AppInfo();
					aInfo.setLabel("");
					aInfo.setPackageName(pkgName);
					aInfo.setClassName(className);
					aInfo.setOrder(0);
					// Update time is the APK file's last-modified time; File.lastModified gives 0
					// for a missing file, and any exception also yields 0.
					long updateTime = 0;
					try {
						String sourceDir = info.activityInfo.applicationInfo.sourceDir;
						File file = new File(sourceDir);
						updateTime = file.lastModified();
					} catch (Exception ex) {
						updateTime = 0;
					}
					aInfo.setUpdateTime(updateTime);
					// Use count comes from the catalog by package name; a zero result becomes 1
					// for system apps and 2 for others, e.g. a user-installed app whose lookup
					// gives 0 starts at 2.
					int usedCount = LauncherUtils.parseIntOrDefault(pkgName, mmap);
					if ((info.activityInfo.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) != 0) {
						// 用户系统软件
						aInfo.setSystemApp(true);
						if (usedCount != 0)
							aInfo.setUseCount(usedCount);
						else
							aInfo.setUseCount(1);
					} else {
						// 非系统软件
						aInfo.setSystemApp(false);
						if (usedCount != 0)
							aInfo.setUseCount(usedCount);
						else
							aInfo.setUseCount(2);
					}
					loader.registerApp(aInfo);
				}
			}

			final List<AppInfo> installedAppList = loader
					.getVisibleApps(context);
			handler.post(new AllAppsLoadFlagRunnable(this, installedAppList));
			handler.postDelayed(new AllAppsThreadRunnable(this, loader), 50000);
		} catch (Exception ex) {
			ex.printStackTrace();
			PandaLog.error("AllAppsView", ex.getMessage());
		}		
	}

	/**
	 * Detaches the current sort bar, button and lightbar drawables from their callbacks; it acts
	 * on whatever is set now, so applyTheme calls it before installing new drawables. Only each
	 * button's left compound drawable is touched, the only one set here.
	 */
	private void clearDrawableCallbacks() {
		// clear drawables' callback to release the bitmaps to avoid memory
		// leaks.
		if (sortBar.getBackground() != null)
			sortBar.getBackground().setCallback(null);
		if (titleSortView.getCompoundDrawables()[0] != null)
			titleSortView.getCompoundDrawables()[0].setCallback(null);
		if (usedTimesSortView.getCompoundDrawables()[0] != null)
			usedTimesSortView.getCompoundDrawables()[0].setCallback(null);
		if (installTimeSortView.getCompoundDrawables()[0] != null)
			installTimeSortView.getCompoundDrawables()[0].setCallback(null);

		if (lightbar.getInactiveDrawable() != null)
			lightbar.getInactiveDrawable().setCallback(null);
		if (lightbar.getActiveDrawable() != null)
			lightbar.getActiveDrawable().setCallback(null);
	}

	private View.OnClickListener sortClickListener = new AllAppsFilterClickListener(
			this);
	Runnable refreshTask = new AllAppsRefreshRunnable(this);

	/**
	 * Syncs the grid's orientation with the setting: a mismatch or an empty grid turns on the
	 * all-apps flag, and the reload thread starts when that flag is on or the arrange type is 3 or
	 * 7 (the used-times sorts). Event 5002 is reported whether or not a reload starts. Needs
	 * onFinishInflate to have run.
	 */
	public void refreshApps() {

		boolean shouldSync = (slidingView.isVertical() != sortSettings
				.isDrawerVertical());

		if (shouldSync) {
			PandaBoxDrawer.setAllAppsEnabled(true);

			slidingView.setVertical(sortSettings.isDrawerVertical());
		}

		if (slidingView.getItems().size() == 0) {
			PandaBoxDrawer.setAllAppsEnabled(true);
		}

		if (PandaBoxDrawer.isAllAppsEnabled()
				|| sortSettings.getAllAppArrangeType() == 3
				|| sortSettings.getAllAppArrangeType() == 7) {
			new Thread(refreshTask).start();
		}

		StatReporter.getInstance(context).reportEvent(5002);
	}

	/**
	 * Also passes the launcher to the grid, which uses it for launching and drag starts.
	 */
	public void setLauncher(Launcher launcher) {
		this.launcher = launcher;
		slidingView.setLauncher(launcher);
	}

	public void setDragController(ItemActionListener controller) {
		slidingView.setDragController(controller);
	}

	/**
	 * Old drawable callbacks are cleared first, then the sort bar background, arrows, lightbar
	 * images and text colors are replaced. Arrows follow the arrange type (title down only for 5,
	 * used times up only for 3, install time up only for 2); checked states are not changed.
	 */
	public void applyTheme(PandaBoxDrawables drawables,
			PandaBoxTextStyle textStyle) {
		this.colorScheme = textStyle;
		this.theme = drawables;

		// clear drawables' callback to release the bitmaps to avoid memory
		// leaks.
		clearDrawableCallbacks();

		sortBar.setBackgroundDrawable(drawables.sortBarDrawable());
		if (sortSettings.getAllAppArrangeType() == 5) {
			titleSortView.setCompoundDrawablesWithIntrinsicBounds(
					drawables.downButtonStates(), null, null, null);
		} else {
			titleSortView.setCompoundDrawablesWithIntrinsicBounds(
					drawables.upButtonStates(), null, null, null);
		}

		if (sortSettings.getAllAppArrangeType() == 3) {
			usedTimesSortView.setCompoundDrawablesWithIntrinsicBounds(
					drawables.upButtonStates(), null, null, null);
		} else {
			usedTimesSortView.setCompoundDrawablesWithIntrinsicBounds(
					drawables.downButtonStates(), null, null, null);
		}

		if (sortSettings.getAllAppArrangeType() == 2) {
			installTimeSortView.setCompoundDrawablesWithIntrinsicBounds(
					drawables.upButtonStates(), null, null, null);
		} else {
			installTimeSortView.setCompoundDrawablesWithIntrinsicBounds(
					drawables.downButtonStates(), null, null, null);
		}

		lightbar.setInactiveDrawable(drawables.badgeDefaultIndexedDrawable());
		lightbar.setActiveDrawable(drawables.badgeNumberIndexedDrawable());
		lightbar.refreshImages();

		titleSortView.setTextColor(textStyle.sortTextColorStates());
		// colorScheme was set to textStyle at the top, so the shadow color comes from the new
		// style.
		titleSortView.setShadowLayer(1.0f, 1.0f, 1.0f, StringUtils.colorWithAlpha(200,
				colorScheme.sortTextColorStates().getColorForState(
						new int[] { -android.R.attr.state_pressed },
						Color.WHITE)));

		usedTimesSortView.setTextColor(textStyle.sortTextColorStates());
		usedTimesSortView.setShadowLayer(1.0f, 1.0f, 1.0f, StringUtils.colorWithAlpha(200,
				colorScheme.sortTextColorStates().getColorForState(
						new int[] { -android.R.attr.state_pressed },
						Color.WHITE)));

		installTimeSortView.setTextColor(textStyle.sortTextColorStates());
		installTimeSortView.setShadowLayer(1.0f, 1.0f, 1.0f, StringUtils.colorWithAlpha(200,
				colorScheme.sortTextColorStates().getColorForState(
						new int[] { -android.R.attr.state_pressed },
						Color.WHITE)));
	}

	public void setFilter(String className) {
		slidingView.hideItem(className);
	}

	/**
	 * clearItems only forgets the grid's panels; removing all child views here detaches them too.
	 */
	public void clearApps() {
		slidingView.clearItems();
		slidingView.removeAllViewsInLayout();
	}

	AppsChangeReceiver refreshReceiver = new AppsChangeReceiver(this);

	/**
	 * Registered on attach and unregistered on detach, so each unregister matches an earlier
	 * registration.
	 */
	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		context.registerReceiver(refreshReceiver, new IntentFilter(
				"nd.panda.refresh.drawer.list"));
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		context.unregisterReceiver(refreshReceiver);
	}

	/**
	 * Order matters: theme, text style and settings are read by applySortBarStyle, so they come
	 * first; the lightbar is looked up before the grid receives it; the grid starts horizontal
	 * with the workspace sort comparator.
	 */
	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();

		theme = PandaBoxDrawables.getInstance(context);
		colorScheme = PandaBoxTextStyle.getInstance(context);
		sortSettings = PandaSettings.getInstance();

		sortBar = (ViewGroup) findViewById(R.id.panda_box_all_apps_sort_bar);
		sortBar.setBackgroundDrawable(theme.sortBarDrawable());

		titleSortView = (CheckedTextView) findViewById(R.id.all_apps_sort_title);
		usedTimesSortView = (CheckedTextView) findViewById(R.id.all_apps_sort_used_times);
		installTimeSortView = (CheckedTextView) findViewById(R.id.all_apps_sort_install_time);
		applySortBarStyle();

		slidingView = (AllAppsSlidingView) findViewById(R.id.all_apps_view);

		applyLightbarDrawables(context);
		slidingView.setLightbar(lightbar);

		slidingView.setComparator(LauncherModel.getWorkspaceSortComparator());
		slidingView.setVertical(false);

		titleSortView.setOnClickListener(sortClickListener);
		usedTimesSortView.setOnClickListener(sortClickListener);
		installTimeSortView.setOnClickListener(sortClickListener);
	}

}
