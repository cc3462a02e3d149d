/*
 * Hosts the all-apps grid together with a three-button sort bar and a page lightbar, all themed
 * from PandaBoxConfig and PandaBoxStyle. onFinishInflate wires the child views, marks the active
 * sort from LauncherSettings and starts the grid horizontal. refresh() decides whether to reload,
 * and the reload goes through RefreshThread. The static loaders do the work off the view:
 * loadAppsAsync adds newly installed launcher activities to the AppModel, and sortListByCount only
 * re-reads the model. Both send their results back through the view's handler as runnables.
 * setLauncher must be called before a load, because loadAppsAsync reads the launcher.
 */
package com.nd.android.pandahomepro.pandabox.view;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.ResolveInfo;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckedTextView;
import android.widget.RelativeLayout;

import com.nd.android.launcher.AppModel;
import com.nd.android.launcher.AppModelProvider;
import com.nd.android.launcher.DragController;
import com.nd.android.launcher.Launcher;
import com.nd.android.pandahomepro.LauncherSettings;
import com.nd.android.pandahomepro.LogUtil;
import com.nd.android.pandahomepro.R;
import com.nd.android.pandahomepro.data.model.AppInfo;
import com.nd.android.pandahomepro.pandabox.PandaBoxDrawer;
import com.nd.android.pandahomepro.pandabox.theme.PandaBoxConfig;
import com.nd.android.pandahomepro.pandabox.theme.PandaBoxStyle;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AllAppsView extends RelativeLayout {

	PandaBoxConfig themeManager;
	private PandaBoxStyle
	 themeColors;
	AppsSlidingView appsSlidingView;
	
	/**
	 * Set by setLauncher. loadAppsAsync reads this launcher's activity list, its package manager
	 * and its package-category map, so it must be set before a load runs.
	 */
	Launcher launcher;
	
	CheckedTextView sortTitle;
	CheckedTextView sortUsedTimes;
	CheckedTextView sortInstallTime;
	private ViewGroup sortBar;
	LauncherSettings settings;
	/**
	 * The handler is created while the view is being constructed, so it posts to that thread's
	 * looper. The static loaders use it to hand their results back.
	 */
	Handler handler = new Handler();
	Context context ;
	public AllAppsView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		
	}
	
	/**
	 * 刷新视图, 必要时重新加载数据
	 */
	public final void refresh() { 
		// appsSlidingView starts horizontal (see onFinishInflate). When the vertical setting
		// differs, the orientation is switched and an animated reload is forced.
		if (appsSlidingView.isVertical() != settings.isAllAppsVertical()) {
			PandaBoxDrawer.setAnimationEnabled(true);
			appsSlidingView.setVertical(settings.isAllAppsVertical());
		} 
		
		// An empty grid also forces a reload, for example on the first refresh after inflation.
		if (appsSlidingView.getItems().size() == 0) {
			PandaBoxDrawer.setAnimationEnabled(true);
		}
		
		// Sort types 3 and 7 are the two used-times orders (see the switch in onFinishInflate), so
		// they reload on every refresh. For any other sort, refresh does nothing unless one of the
		// checks above enabled animation.
		if (PandaBoxDrawer.isAnimationEnabled() || (settings.getSortType() == 3) || settings.getSortType() == 7){
			new RefreshThread(this).start();
		} 
	}
	
	boolean refreshPending = false;

	/**
	 * 扫描已安装的应用, 把尚未记录的应用加入数据模型
	 */
	static void loadAppsAsync(AllAppsView view) {
		// Any exception is logged and swallowed, and in that case neither runnable is posted.
		try {
			List<ResolveInfo> activities = view.launcher.getLauncherActivities();
			// When the launcher has no cached list, this falls back to asking the package manager
			// for all MAIN/LAUNCHER activities.
			if (activities == null) {
				Intent intent = new Intent(Intent.ACTION_MAIN, null);
				intent.addCategory(Intent.CATEGORY_LAUNCHER);
				activities = view.launcher.getPackageManager().queryIntentActivities(intent, 0);
			}
			AppModel model = AppModelProvider.getModel(view.launcher);
			HashMap appMap = model.getAppMap();
			Map packageCategories = view.launcher.getPackageCategories();
			if (packageCategories == null) {
				packageCategories = AppModelProvider.loadPackageCategories(view.launcher);
			}
			// A null map is replaced by an empty one, so every activity is then treated as new.
			HashMap knownApps = appMap == null ? new HashMap() : appMap;
			for (ResolveInfo info : activities) {
				String className = info.activityInfo.name;
				String packageName = info.activityInfo.applicationInfo.packageName;
				// Apps are keyed by ComponentName(package, class). Components already in the map
				// are skipped, and only missing ones get a new AppInfo with an empty title and
				// zero launches.
				if (knownApps.get(new ComponentName(packageName, className)) == null) {
					AppInfo app = new AppInfo();
					app.setTitle("");
					app.setPackageName(packageName);
					app.setClassName(className);
					app.setLaunchCount(0);
					// The install time is the APK file's last-modified time. It stays 0 if reading
					// sourceDir throws.
					long installTime = 0L;
					try {
						String sourceDir = info.activityInfo.applicationInfo.sourceDir;
						installTime = new File(sourceDir).lastModified();
					} catch (Exception e) {
						// 读取失败时安装时间记为 0
					}
					app.setInstallTime(installTime);
					// findCategoryId returns 0 when there is no mapping; system apps then fall
					// back to category 1 and others to 2. For example, a non-system package with
					// no entry gets category 2, while a package mapped to 5 keeps 5 whatever its
					// flags.
					int categoryId = AppModelProvider.findCategoryId(packageName, packageCategories);
					if ((info.activityInfo.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) != 0) {
						app.setSystemApp(true);
						if (categoryId != 0) {
							app.setCategoryId(categoryId);
						} else {
							app.setCategoryId(1);
						}
					} else {
						app.setSystemApp(false);
						if (categoryId != 0) {
							app.setCategoryId(categoryId);
						} else {
							app.setCategoryId(2);
						}
					}
					model.addApp(app);
				}
			}
			// The full list is read after all additions. The model runnable is posted first and
			// the app list second, so they run in that order on the handler's thread.
			List apps = AppModelProvider.getModel(view.context).getAllApps(view.context);
			view.handler.post(new ModelLoadedRunnable(view, model));
			view.handler.post(new AppsLoadedRunnable(view, apps));
		} catch (Exception e) {
			e.printStackTrace();
			LogUtil.e("AllAppsView", e.getMessage());
		}
	}

	/**
	 * Re-reads the full app list from the model and posts it for re-sorting, without scanning
	 * installed packages.
	 */
	static void sortListByCount(AllAppsView view) {
		List apps = AppModelProvider.getModel(view.context).getAllApps(view.context);
		view.handler.post(new SortedAppsRunnable(view, apps));
	}

	/**
	 * Call this only after inflation, since appsSlidingView is assigned in onFinishInflate.
	 */
	public final void setLauncher(Launcher launcher) {
		this.launcher = launcher;
		appsSlidingView.setLauncher(launcher);
	}

	public final void setSlidingListener(DragController controller) {
		appsSlidingView.setDragController(controller);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		
		themeManager = PandaBoxConfig.getInstance(context);
		themeColors = PandaBoxStyle.getInstance(context);
		settings = LauncherSettings.getInstance();
		
		sortBar = (ViewGroup)findViewById(R.id.panda_box_all_apps_sort_bar);
		sortBar.setBackgroundDrawable(themeManager.getSortBarBackground());
		
		sortTitle = (CheckedTextView)findViewById(R.id.all_apps_sort_title);
		sortUsedTimes = (CheckedTextView)findViewById(R.id.all_apps_sort_used_times);
		sortInstallTime = (CheckedTextView)findViewById(R.id.all_apps_sort_install_time);
		
		LauncherSettings settings = LauncherSettings.getInstance();

		sortTitle.setTextColor(PandaBoxStyle.getSortTextColor());
		sortUsedTimes.setTextColor(PandaBoxStyle.getSortTextColor());
		sortInstallTime.setTextColor(PandaBoxStyle.getSortTextColor());
		
		sortTitle.setBackgroundDrawable(themeManager.getSortButtonBackground());
		sortUsedTimes.setBackgroundDrawable(themeManager.getSortButtonBackground());
		sortInstallTime.setBackgroundDrawable(themeManager.getSortButtonBackground());
		
		// By default the title button shows the ascending arrow, the other two show the descending
		// one, and none is checked. The switch below then marks the active sort.
		sortTitle.setCompoundDrawablesWithIntrinsicBounds(themeManager.getSortAscendingIcon(), null, null, null);
		sortUsedTimes.setCompoundDrawablesWithIntrinsicBounds(themeManager.getSortDescendingIcon(), null, null, null);
		sortInstallTime.setCompoundDrawablesWithIntrinsicBounds(themeManager.getSortDescendingIcon(), null, null, null);
		
		sortTitle.setChecked(false);
		sortUsedTimes.setChecked(false);
		sortInstallTime.setChecked(false);
		
		// Sort types come in ascending/descending pairs: 1/5 for title, 2/6 for install time and
		// 3/7 for used times. Any other value leaves all three buttons unchecked with their
		// default icons.
		switch (settings.getSortType()) {
			case 1: {
				sortTitle.setCompoundDrawablesWithIntrinsicBounds(themeManager.getSortAscendingIcon(), null, null, null);
				sortTitle.setChecked(true);
				break;
			}
			
			case 5: {
				sortTitle.setCompoundDrawablesWithIntrinsicBounds(themeManager.getSortDescendingIcon(), null, null, null);
				sortTitle.setChecked(true);
				break;
			}
			
			case 2: {
				sortInstallTime.setCompoundDrawablesWithIntrinsicBounds(themeManager.getSortAscendingIcon(), null, null, null);
				sortInstallTime.setChecked(true);
				break;
			}
			
			case 6: {
				sortInstallTime.setCompoundDrawablesWithIntrinsicBounds(themeManager.getSortDescendingIcon(), null, null, null);
				sortInstallTime.setChecked(true);
				break;
			}
			
			case 3: {
				sortUsedTimes.setCompoundDrawablesWithIntrinsicBounds(themeManager.getSortAscendingIcon(), null, null, null);
				sortUsedTimes.setChecked(true);
				break;
			}
			
			case 7: {
				sortUsedTimes.setCompoundDrawablesWithIntrinsicBounds(themeManager.getSortDescendingIcon(), null, null, null);
				sortUsedTimes.setChecked(true);
				break;
			}
			default:
				break;
		}
		
		appsSlidingView = (AppsSlidingView)findViewById(R.id.all_apps_view);

		Context context = this.context; 
		AppsLightbar lightbar = null;
		lightbar = (AppsLightbar)findViewById(R.id.all_apps_lighter);
		// Both lightbar drawables from the theme must be BitmapDrawables, otherwise the cast
		// throws.
		lightbar.setNormalBitmap(((BitmapDrawable)PandaBoxConfig.getInstance(context).getLightbarNormalDrawable()).getBitmap());
		lightbar.setSelectedBitmap(((BitmapDrawable)PandaBoxConfig.getInstance(context).getLightbarSelectedDrawable()).getBitmap());

    	this.lightbar = lightbar;
		appsSlidingView.setLightbar(lightbar);
		appsSlidingView.setComparator(AppModel.getAppComparator());
		// The grid always starts horizontal; refresh() compares this with the vertical setting and
		// switches when they differ.
		appsSlidingView.setVertical(false);
		
		sortTitle.setOnClickListener(sortClickListener);
		sortUsedTimes.setOnClickListener(sortClickListener);
		sortInstallTime.setOnClickListener(sortClickListener);
	}
	
	/**
	 * Field initializers run during construction, so this listener already exists when
	 * onFinishInflate attaches it to the three sort buttons.
	 */
	private View.OnClickListener sortClickListener = 
			new SortClickListener(this);

	private AppsLightbar lightbar;
}
