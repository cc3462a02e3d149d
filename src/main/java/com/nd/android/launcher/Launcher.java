package com.nd.android.launcher;

import android.app.Activity;
import android.app.Dialog;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProviderInfo;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.database.ContentObserver;
import android.net.Uri;
import android.provider.LiveFolders;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Parcelable;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.nd.android.launcher.maindock.MainDockController;
import com.nd.android.launcher.maindock.MainDockShortcut;
import com.nd.android.launcher.multitouch.PreviewEditController;
import com.nd.android.launcher.stylehandleview.ShortcutHandleHost;
import com.nd.android.pandahome2.PandaResources;
import com.nd.android.pandahome2.appdockbar.AppDockBarView;
import com.nd.android.pandahome2.manage.ShakeListener;
import com.nd.android.pandahome2.custom.widget.model.AppWidgetInfo;
import com.nd.android.pandahome2.custom.widget.preview.PandaWidgetPreviewImageView;
import com.nd.android.pandahome2.widget.protips.TipsView;
import com.nd.android.pandahome2.custom.widget.preview.WidgetPreviewInfo;
import com.nd.android.pandahome2.custom.widget.preview.WidgetCache;
import com.nd.android.pandahome2.custom.widget.activity.WidgetChoose;
import com.nd.android.pandahome2.custom.widget.util.PackageResources;
import com.nd.android.pandahome2.custom.widget.util.PandaWidgetViewContainer;
import com.nd.android.pandahome2.custom.widget.util.WidgetInvoker;
import com.nd.android.pandahome2.custom.widget.util.WidgetXmlReader;
import com.nd.android.pandahome2.dockbar.DockBarController;
import com.nd.android.pandahome2.pandabox.PandaBoxDrawer;
import com.nd.android.pandahome2.pandabox.view.folder.CategoryFolderInfo;
import com.nd.android.pandahome2.pandabox.view.folder.PandaBoxCategoryFolderIcon;
import com.nd.android.pandahome2.shortcut.BuiltInShortcutInfo;
import com.nd.android.pandahome2.PandaSettings;
import com.nd.android.pandahomepro.R;
import com.nd.android.util.AppUtil;
import com.nd.android.util.CommonUtil;
import com.nd.android.util.IconDecorator;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.FutureTask;

/**
 * The home screen: the workspace of screens with their shortcuts, folders and widgets, the
 * delete zone and the handles, all held by the drag layer. Items come from the favorites
 * provider through LauncherModel and are bound here in batches.
 */
public class Launcher extends Activity implements View.OnClickListener, View.OnLongClickListener {

	/** Request code of a shortcut made by a contact, bookmark or settings picker. */
	static final int REQUEST_CREATE_SHORTCUT = 1;
	/** Request code of the system's activity picker. */
	static final int REQUEST_PICK_SHORTCUT = 7;
	/** Request code of a picked app widget. */
	static final int REQUEST_PICK_APPWIDGET = 9;
	/** Request code of a panda widget's configuration. */
	static final int REQUEST_PANDA_WIDGET = 10;
	/** Request code of the screen cut. */
	static final int REQUEST_SCREEN_CUT = 11;

	/** Id of the app widget host; the widget ids of the favorites belong to it. */
	static final int APPWIDGET_HOST_ID = 1024;

	/** Items bound per message, so the UI thread stays responsive while a screen fills. */
	private static final int ITEMS_PER_BATCH = 6;

	public static int displayWidth = 480;
	public static int displayHeight = 800;
	public static int screenWidth = 480;
	public static int screenHeight = 800;

	/** True between onCreate and onDestroy. */
	public static boolean launcherActive = false;
	/** -1 until the launcher has been created, then 1 while it runs and 0 once destroyed. */
	public static int state = -1;
	public static int runState = -1;
	public static boolean skipTransitionEffect = false;
	public static boolean skipPageEffects = false;
	public static boolean pendingBoxReset = false;
	public static boolean boxClosed = true;
	public static int watermarkCount = 0;
	public static int secondWatermarkCount = 0;
	private static int currentScreenIndex = -1;
	/** The dock's layout for each dock style (PandaSettings main_dock_style): Google, Moto, HTC, Samsung, Classic, Simple. */
	private static final int[] DOCK_LAYOUTS = { R.layout.dock_nexue_one, R.layout.dock_launcher_pro, R.layout.dock_sense_ui,
			R.layout.dock_samsung, R.layout.dock_pandahome, R.layout.dock_pandahome };

	Workspace workspace;
	DragLayer dragLayer;
	DeleteZone deleteZone;
	LauncherModel model;
	final Handler handler = new Handler();
	Context appContext;
	Context launcherContext;
	CustomAppWidgetHost appWidgetHost;
	AppWidgetManager appWidgetManager;
	LauncherDatabaseHelper dbHelper;
	/** The dock style's part of the dock, under its page dots. */
	private View dockHandle;
	/** The app drawer of the layout. */
	public PandaBoxDrawer drawer;
	/** Runs the main dock items (type 1009). */
	MainDockController mainDock;
	/** The dock bars at the screen edges. */
	public DockBarController dockBar;
	private PreviewEditController screenManager;
	/** Sends shakes to a LauncherHandler while the launcher is in front. */
	private ShakeListener shakeListener;

	/** The menu dialog while it shows. */
	Dialog menuDialog;
	/** The panda widget list or store dialog while it shows. */
	Dialog widgetDialog;
	PopupWindow menuWindow;
	/** The folder being renamed. */
	FolderItemInfo editingFolder;
	/** The empty cell the next added item goes to. */
	CellInfo addCellInfo;
	CellInfo dockTarget;

	/** The desktop is reloaded on the next resume. */
	boolean needsReload;
	boolean needsRefresh;
	boolean isStyleApplied = true;
	boolean renaming;
	boolean addingApps;
	boolean addingToHome;
	boolean addWidgetMenuShowing;
	boolean animateAdd;
	public boolean closeBoxOnLeave = true;
	public boolean handleUserInteraction = true;
	public boolean refreshOnResume;
	public boolean desktopLocked = true;
	public boolean locked = true;
	public boolean editMode;
	public boolean previewPopupShowing;
	/** True while items are added to the drawer instead of the desktop. */
	boolean drawerMode;
	private boolean restarting;
	private boolean dragging;

	/** The launcher activities and their catalogs while the app list is built. */
	Map appCatalog;
	List<ResolveInfo> resolveInfoList;
	/** The running app list load; its cancel stops the load. */
	FutureTask cancelChecker;

	/** The desktop items being bound. */
	private ArrayList desktopItems;
	private AppBindingHandler binder;

	private final WorkspaceObserver workspaceObserver = new WorkspaceObserver(this);
	private LauncherActionReceiver actionReceiver;
	private HomeCommandReceiver homeCommandReceiver;
	private ScreenChangeReceiver screenChangeReceiver;
	private AddWidgetReceiver addWidgetReceiver;
	private FullScreenReceiver fullScreenReceiver;
	private ExternalAppsReceiver externalAppsReceiver;
	private DrawerPaperReceiver drawerPaperReceiver;

	private Bundle savedState;

	/**
	 * Remembers the screen the workspace shows, so a new Launcher starts on it.
	 */
	public static void setCurrentScreenIndex(int screen) {
		currentScreenIndex = screen;
	}

	/**
	 * The row of the app list for a launcher activity: its package, class, label and the time
	 * its package was installed or updated. The catalog maps a package to the id of the category
	 * the app is first filed under (0, uncategorized, when it names none).
	 */
	public static com.nd.android.pandahome2.model2.AppInfo buildAppInfo(ResolveInfo resolveInfo,
			PackageManager pm, Map catalog) {
		if (resolveInfo.activityInfo == null) {
			return null;
		}
		com.nd.android.pandahome2.model2.AppInfo info = new com.nd.android.pandahome2.model2.AppInfo();
		CharSequence label = resolveInfo.loadLabel(pm);
		if (label == null) {
			label = resolveInfo.activityInfo.name;
		}
		info.setPackageName(resolveInfo.activityInfo.applicationInfo.packageName);
		info.setClassName(resolveInfo.activityInfo.name);
		info.setLabel(label.toString());
		info.setUseCount(LauncherUtils.parseIntOrDefault(info.getPackageName(), catalog));
		info.setSystemApp((resolveInfo.activityInfo.applicationInfo.flags
				& android.content.pm.ApplicationInfo.FLAG_SYSTEM) != 0);
		long updateTime = 0;
		try {
			updateTime = new File(resolveInfo.activityInfo.applicationInfo.sourceDir).lastModified();
		} catch (Exception e) {
		}
		info.setUpdateTime(updateTime);
		return info;
	}

	/**
	 * Same as buildAppInfo, for the entries LauncherModel keeps by component.
	 */
	public static com.nd.android.pandahome2.model2.AppInfo createAppEntry(ResolveInfo resolveInfo,
			PackageManager pm, Map catalog) {
		return buildAppInfo(resolveInfo, pm, catalog);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		appContext = getApplicationContext();
		launcherContext = this;
		PandaResources.setContext(this);
		state = 1;
		runState = 1;
		launcherActive = true;
		updateScreenSize(false);

		LauncherApplication app = (LauncherApplication) getApplication();
		model = app.getLauncherManager();
		dbHelper = new LauncherDatabaseHelper(this);

		appWidgetManager = AppWidgetManager.getInstance(this);
		appWidgetHost = new CustomAppWidgetHost(this, APPWIDGET_HOST_ID);
		appWidgetHost.startListening();

		// the dock's dialer and messaging slots show these counts (BitmapUtils.addWatermark)
		watermarkCount = IconDecorator.missedCalls(this);
		secondWatermarkCount = IconDecorator.unreadMessages(this);
		if (getIntent().getBooleanExtra("restart", false)) {
			// restarted by a theme's apply: the dock takes the theme's style where it follows the theme
			MainDockController.applyCurrentTheme();
		}
		setContentView(R.layout.launcher);
		setupViews();
		registerReceivers();
		shakeListener = new ShakeListener(this, new LauncherHandler(this));

		savedState = savedInstanceState;
		if (currentScreenIndex >= 0) {
			workspace.setCurrentScreen(currentScreenIndex);
		}
		model.startLoader(this, false, true, savedInstanceState == null);
		handler.postDelayed(new LauncherTaskRunnable(this), 2000L);
	}

	/**
	 * Reads the display size; relayout lays the screens out again for it.
	 */
	void updateScreenSize(boolean relayout) {
		DisplayMetrics dm = getResources().getDisplayMetrics();
		displayWidth = dm.widthPixels;
		displayHeight = dm.heightPixels;
		screenWidth = Math.min(dm.widthPixels, dm.heightPixels);
		screenHeight = Math.max(dm.widthPixels, dm.heightPixels);
		if (relayout || workspace != null) {
			if (dragLayer != null) {
				dragLayer.requestLayout();
			}
		}
	}

	private void setupViews() {
		dragLayer = (DragLayer) findViewById(R.id.drag_layer);
		workspace = (Workspace) dragLayer.findViewById(R.id.workspace);
		workspace.setOnLongClickListener(this);
		workspace.setDragController(dragLayer);
		workspace.setLauncher(this);

		deleteZone = (DeleteZone) dragLayer.findViewById(R.id.delete_zone);
		deleteZone.setLauncher(this);
		deleteZone.setDragLayer(dragLayer);

		dragLayer.setDragListener(workspace);
		dragLayer.addDragEventListener(deleteZone);

		drawer = (PandaBoxDrawer) dragLayer.findViewById(R.id.panda_box_drawer);
		if (drawer != null) {
			drawer.setLauncher(this);
			drawer.setDragLayer(dragLayer);
			com.nd.android.pandahome2.theme.ThemeStyles.applyDrawerStyle(drawer);
		}
		refreshDockShortcuts();
		workspace.setScreenIndicators((LinearLayout) dragLayer.findViewById(R.id.screen_indicator_one),
				(LinearLayout) dragLayer.findViewById(R.id.screen_indicator_two),
				(LinearLayout) dragLayer.findViewById(R.id.screen_indicator_three),
				(LinearLayout) dragLayer.findViewById(R.id.screen_indicator_four));
		mainDock = new MainDockController(this);
		// a new launcher activity starts from a controller of its own, not the previous one's
		DockBarController.reset();
		dockBar = DockBarController.getInstance(this);
		dockBar.attachDragLayer(dragLayer);
	}

	private void registerReceivers() {
		actionReceiver = new LauncherActionReceiver(this);
		registerReceiver(actionReceiver, new IntentFilter("nd.panda.theme.apply"));
		homeCommandReceiver = new HomeCommandReceiver(this);
		registerReceiver(homeCommandReceiver, new IntentFilter("nd.panda.custom.widget"));
		screenChangeReceiver = new ScreenChangeReceiver(this);
		registerReceiver(screenChangeReceiver, new IntentFilter("nd.pandahome.slideshow"));
		addWidgetReceiver = new AddWidgetReceiver(this);
		registerReceiver(addWidgetReceiver, new IntentFilter("com.nd.android.pandahome.WIDGET_INSTALL"));
		fullScreenReceiver = new FullScreenReceiver(this);
		registerReceiver(fullScreenReceiver, new IntentFilter("com.nd.pandahome2.fullscreen"));
		drawerPaperReceiver = new DrawerPaperReceiver(this);
		registerReceiver(drawerPaperReceiver, new IntentFilter("nd.panda.drawerbackground.apply"));
		externalAppsReceiver = new ExternalAppsReceiver(this);
		IntentFilter filter = new IntentFilter(Intent.ACTION_EXTERNAL_APPLICATIONS_AVAILABLE);
		filter.addAction(Intent.ACTION_EXTERNAL_APPLICATIONS_UNAVAILABLE);
		registerReceiver(externalAppsReceiver, filter);
		getContentResolver().registerContentObserver(LauncherFavorites.FAVORITES_NOTIFY_URI, true,
				workspaceObserver);
		com.nd.android.pandahome2.SystemBroadcastContainer.getInstance().register(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		PandaResources.setContext(this);
		shakeListener.start();
		// the home's widgets (the memory cleaner) refresh again while it is in front
		com.nd.android.pandahome2.custom.widget.util.WidgetUtil.sendInteractiveBroadcast(this);
		if (PandaSettings.getInstance().consumeDockChanged()) {
			refreshDockShortcuts();
		}
		if (needsReload) {
			handler.post(new LauncherTask(this));
		} else if (needsRefresh) {
			needsRefresh = false;
			refreshWorkspace();
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		shakeListener.stop();
		com.nd.android.pandahome2.custom.widget.util.WidgetUtil.sendNonInteractiveBroadcast(this);
	}

	@Override
	protected void onDestroy() {
		launcherActive = false;
		state = 0;
		if (cancelChecker != null) {
			cancelChecker.cancel(true);
		}
		if (binder != null) {
			binder.paused = true;
		}
		try {
			appWidgetHost.stopListening();
		} catch (NullPointerException e) {
			Log.w("Launcher", "problem while stopping AppWidgetHost during Launcher destruction", e);
		}
		getContentResolver().unregisterContentObserver(workspaceObserver);
		unregisterReceiver(actionReceiver);
		unregisterReceiver(homeCommandReceiver);
		unregisterReceiver(screenChangeReceiver);
		unregisterReceiver(addWidgetReceiver);
		unregisterReceiver(fullScreenReceiver);
		unregisterReceiver(drawerPaperReceiver);
		unregisterReceiver(externalAppsReceiver);
		com.nd.android.pandahome2.SystemBroadcastContainer.getInstance().unregister(this);
		super.onDestroy();
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// The home key brings the default screen back.
		if (Intent.ACTION_MAIN.equals(intent.getAction())) {
			closeDrawer(false);
			closeOpenFolders();
			if (menuDialog != null && menuDialog.isShowing()) {
				menuDialog.dismiss();
			}
			if ((intent.getFlags() & Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT) != Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT) {
				workspace.restoreDefaultScreen();
			}
		}
		// Menu > Manage > Desktop > Screens brings the home back to open the screen preview.
		if ("preview".equals(intent.getStringExtra("command"))) {
			enterEditMode();
		}
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putInt("launcher.current_screen", workspace.getCurrentScreen());
	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
		int screen = savedInstanceState.getInt("launcher.current_screen", -1);
		if (screen > -1) {
			workspace.setCurrentScreen(screen);
		}
	}

	@Override
	public void onBackPressed() {
		// Back closes the screen preview, the drawer or an open folder; HOME stays on screen.
		if (PreviewEditController.previewShowing) {
			getScreenManager().hide();
		}
		closeDrawer(true);
		closeOpenFolders();
	}

	private void closeOpenFolders() {
		Folder folder = workspace.getOpenFolder();
		if (folder != null) {
			closeFolder(folder);
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_MENU) {
			if (isPanelOpen()) {
				drawer.showMenu();
			} else {
				showMenu();
			}
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Shows the launcher's menu at the bottom of the screen, or closes it when it shows.
	 */
	void showMenu() {
		if (menuWindow != null && menuWindow.isShowing()) {
			menuWindow.dismiss();
			return;
		}
		View menu = getLayoutInflater().inflate(R.layout.launcher_menu, null, false);
		menuWindow = new PopupWindow(menu, ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT, true);
		menuWindow.setBackgroundDrawable(new BitmapDrawable(getResources(), (Bitmap) null));
		menu.setOnKeyListener(new MenuKeyDismissListener(this));
		View add = menu.findViewById(R.id.layout_item_1);
		add.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				menuWindow.dismiss();
				showAddMenu(null);
			}
		});
		menu.findViewById(R.id.layout_item_2).setOnClickListener(new OpenAppsClickListener(this));
		menu.findViewById(R.id.layout_item_3).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				enterEditMode();
			}
		});
		menu.findViewById(R.id.menu_search).setOnClickListener(new SearchClickListener(this));
		menu.findViewById(R.id.menu_manage).setOnClickListener(new TabActivityClickListener(this));
		menu.findViewById(R.id.menu_blur).setOnClickListener(new OpenBlurClickListener(this));
		for (int id : new int[] { R.id.layout_item_2, R.id.layout_item_3 }) {
			menu.findViewById(id).setOnKeyListener(new MenuKeyFocusListener(this, menu));
		}
		menuWindow.showAtLocation(dragLayer, android.view.Gravity.BOTTOM, 0, 0);
	}

	/**
	 * Opens the add-to-home dialog for the empty cell (null: the first free cell of the current
	 * screen).
	 */
	void showAddMenu(CellInfo cellInfo) {
		addCellInfo = cellInfo;
		menuDialog = new LauncherMenuDialog(this).createDialog();
		menuDialog.show();
	}

	// ------------------------------------------------------------------ accessors

	public Workspace getWorkspace() {
		return workspace;
	}

	public LauncherModel getModel() {
		return model;
	}

	public DragLayer getDragLayer() {
		return dragLayer;
	}

	public CustomAppWidgetHost getAppWidgetHost() {
		return appWidgetHost;
	}

	public boolean isWorkspaceLocked() {
		return desktopLocked;
	}

	public boolean isDesktopLocked() {
		return desktopLocked;
	}

	public void setRestarting(boolean restarting) {
		this.restarting = restarting;
	}

	/**
	 * A drag started; one from the drawer goes to the desktop, so the drawer gives way.
	 */
	public void setDragging(boolean dragging) {
		this.dragging = dragging;
		if (dragging) {
			closeDrawer(false);
		}
	}

	public void setDragMode(boolean dragMode) {
		setDragging(dragMode);
	}

	/**
	 * Takes drags from the drawer: the workspace.
	 */
	public Workspace getDragHelper() {
		return workspace;
	}

	// ------------------------------------------------------------------ binding

	/**
	 * Binds the items the loader read: clears every screen, then hands the items to a binder
	 * that adds them in batches, the current screen's widgets first.
	 */
	void bindItems(ArrayList items, ArrayList appWidgets) {
		int count = workspace.getChildCount();
		for (int i = 0; i < count; i++) {
			((ViewGroup) workspace.getChildAt(i)).removeAllViewsInLayout();
		}
		desktopItems = items;
		if (binder != null) {
			binder.paused = true;
		}
		binder = new AppBindingHandler(this, items, appWidgets);
		binder.startLoading();
	}

	/**
	 * Adds items start to start + ITEMS_PER_BATCH of count; asks for the next batch, or for the
	 * widgets once the shortcuts are done.
	 */
	void bindItems(AppBindingHandler binder, ArrayList items, int start, int count) {
		int end = Math.min(start + ITEMS_PER_BATCH, count);
		int i = start;
		for (; i < end; i++) {
			bindItem((ItemInfo) items.get(i));
		}
		workspace.requestLayout();
		if (end >= count) {
			binder.scheduleIdle();
		} else {
			binder.obtainMessage(1, i, count).sendToTarget();
		}
	}

	private void bindItem(ItemInfo item) {
		ViewGroup parent = (ViewGroup) workspace.getChildAt(item.screen);
		if (item instanceof AppInfo) {
			// apps, shortcuts, built-in and main dock shortcuts
			View shortcut = createShortcut(R.layout.application, parent, (AppInfo) item);
			workspace.placeViewOnScreen(shortcut, item.screen, item.cellX, item.cellY, 1, 1, false);
		} else if (item instanceof CategoryFolderInfo) {
			PandaBoxCategoryFolderIcon.addToWorkspace(this, item);
		} else if (item instanceof FolderInfo) {
			FolderIcon folderIcon = FolderIcon.create(R.layout.folder_icon, this, parent, (FolderInfo) item);
			workspace.placeViewOnScreen(folderIcon, item.screen, item.cellX, item.cellY, 1, 1, false);
		} else if (item instanceof ShortcutInfo) {
			LiveFolderIcon liveFolderIcon = LiveFolderIcon.createLiveFolderIcon(R.layout.live_folder_icon, this,
					parent, (ShortcutInfo) item);
			workspace.placeViewOnScreen(liveFolderIcon, item.screen, item.cellX, item.cellY, 1, 1, false);
		} else if (item instanceof ShortcutIconInfo) {
			// the hot-apps folder; a tap opens it
			TextView hotSoft = (TextView) LayoutInflater.from(this).inflate(R.layout.application, parent, false);
			hotSoft.setCompoundDrawablesWithIntrinsicBounds(null, ((ShortcutIconInfo) item).icon, null, null);
			hotSoft.setText(((ShortcutIconInfo) item).title);
			hotSoft.setTag(item);
			hotSoft.setOnClickListener(this);
			workspace.placeViewOnScreen(hotSoft, item.screen, item.cellX, item.cellY, 1, 1, false);
		} else if (item instanceof AppWidgetInfo) {
			// a placed panda widget: its package's layout on its own cell, started with its own id
			AppWidgetInfo info = (AppWidgetInfo) item;
			try {
				PackageResources pr = new PackageResources(this, info.packageName);
				View widgetView = pr.inflate(CommonUtil.isEmpty(info.layoutName) ? info.layoutResId
						: pr.getIdentifier(info.layoutName, "layout"));
				View view = new PandaWidgetViewContainer(this, widgetView);
				view.setTag(info);
				workspace.addViewFromInfo(view, info, false);
				WidgetInvoker.initWidget(widgetView, info.appWidgetId, getPackageName());
			} catch (PackageManager.NameNotFoundException e) {
				Log.w("Launcher", "No panda widget package " + info.packageName, e);
			}
		} else if (item instanceof WidgetPreviewInfo) {
			// a panda widget of the profile not installed yet: its placeholder, named after it
			WidgetPreviewInfo profile = WidgetCache.getInstance(this).getPandaWidget(((WidgetPreviewInfo) item).getWidgetId());
			if (profile != null) {
				PandaWidgetPreviewImageView preview = new PandaWidgetPreviewImageView(this);
				preview.setLauncher(this);
				preview.setWidgetInfo(profile);
				preview.setTag(item);
				TextView name = new TextView(this);
				name.setText(profile.getCellCount());
				preview.addView(name);
				workspace.placeViewOnScreen(preview, item.screen, item.cellX, item.cellY, item.spanX, item.spanY, false);
			}
		} else if (item instanceof LauncherWidgetInfo) {
			LauncherWidgetInfo widgetInfo = (LauncherWidgetInfo) item;
			View view = LayoutInflater.from(this).inflate(widgetInfo.layoutId, parent, false);
			view.setTag(widgetInfo);
			if (view instanceof Search) {
				((Search) view).setLauncher(this);
			} else if (view instanceof AppDockBarView) {
				((AppDockBarView) view).initialize(this);
			} else if (view instanceof TipsView) {
				((TipsView) view).initViews();
			}
			workspace.addViewFromInfo(view, widgetInfo, false);
		}
	}

	/**
	 * Binds one app widget of the queue and asks for the next one while any are left.
	 */
	void bindQueuedItems(AppBindingHandler binder, LinkedList queue) {
		if (queue.isEmpty()) {
			return;
		}
		WidgetItem item = (WidgetItem) queue.removeFirst();
		AppWidgetProviderInfo appWidgetInfo = appWidgetManager.getAppWidgetInfo(item.appWidgetId);
		if (appWidgetInfo != null) {
			item.hostView = appWidgetHost.createView(this, item.appWidgetId, appWidgetInfo);
			item.hostView.setAppWidget(item.appWidgetId, appWidgetInfo);
			item.hostView.setTag(item);
			workspace.placeViewOnScreen(item.hostView, item.screen, item.cellX, item.cellY,
					item.spanX, item.spanY, false);
			workspace.requestLayout();
		}
		if (!queue.isEmpty()) {
			binder.postLoadFinished();
		}
	}

	/**
	 * The desktop is bound: restores the saved screen, starts the screens' slideshows and lets the
	 * workspace take input.
	 */
	void finishBindingItems() {
		if (savedState != null) {
			int screen = savedState.getInt("launcher.current_screen", -1);
			if (screen > -1) {
				workspace.setCurrentScreen(screen);
			}
			savedState = null;
		}
		workspace.getPageIndicatorHelper().initSlideshows();
		desktopLocked = false;
		workspace.unlockInput();
	}

	/**
	 * The view of an app shortcut: a BubbleTextView with the icon over the title.
	 */
	public View createShortcut(int layoutResId, ViewGroup parent, AppInfo info) {
		TextView favorite = (TextView) LayoutInflater.from(this).inflate(layoutResId, parent, false);
		if (info.icon == null) {
			info.icon = getPackageManager().getDefaultActivityIcon();
		}
		favorite.setCompoundDrawablesWithIntrinsicBounds(null, info.icon, null, null);
		favorite.setText(info.title);
		com.nd.android.pandahome2.theme.ThemeStyles.applyTextStyle(favorite);
		favorite.setTag(info);
		favorite.setOnClickListener(this);
		return favorite;
	}

	// ------------------------------------------------------------------ reloads

	/**
	 * Reads the desktop again from the favorites.
	 */
	public void reloadWorkspace() {
		refreshWorkspace();
	}

	/**
	 * Reads the screens again from the favorites, with the current theme's icons; the titles stay as they are.
	 */
	void refreshWorkspace() {
		model.startLoader(this, false, true, false);
	}

	void onScreenChanged(int screen) {
		setCurrentScreenIndex(screen);
	}

	/**
	 * The search was dismissed: the search widget slides back and the screens take input again.
	 */
	void restoreScreen() {
		Search search = workspace.getSearch();
		if (search != null) {
			search.stopSearch(true);
		}
		workspace.unlockInput();
		workspace.setVisibility(View.VISIBLE);
	}

	@Override
	public void startSearch(String initialQuery, boolean selectInitialQuery, Bundle appSearchData,
			boolean globalSearch) {
		closeDrawer(false);
		dismissPopups();
		android.app.SearchManager searchManager = (android.app.SearchManager) getSystemService(Context.SEARCH_SERVICE);
		if (searchManager != null) {
			searchManager.setOnCancelListener(new SearchCancelListener(this, searchManager));
		}
		super.startSearch(initialQuery, selectInitialQuery, appSearchData, globalSearch);
	}

	/**
	 * The view group of the whole home screen.
	 */
	public ViewGroup getRootLayout() {
		return dragLayer;
	}

	public void reloadDesktop() {
		reloadWorkspace();
	}

	/**
	 * Reads the desktop again; forceReload also reads the app list again first.
	 */
	public void reload(boolean forceReload) {
		if (forceReload) {
			((LauncherApplication) getApplication()).startLoadingAsync(true);
		}
		reloadWorkspace();
	}

	public void launchApp(Intent intent) {
		startActivitySafely(intent);
	}

	public void startApp(Intent intent) {
		startActivitySafely(intent);
	}

	public PandaBoxDrawer getPandaBoxDrawer() {
		return getDrawer();
	}

	/**
	 * Starts drags: the drag layer.
	 */
	public ItemActionListener getItemActionListener() {
		return dragLayer;
	}

	public DragController getDragController() {
		return dragLayer;
	}

	// ------------------------------------------------------------------ starting things

	public void startActivitySafely(Intent intent) {
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		try {
			com.nd.android.util.AppUtil.startActivitySafely(this, intent);
		} catch (ActivityNotFoundException e) {
			Toast.makeText(this, R.string.activity_not_found, Toast.LENGTH_SHORT).show();
		} catch (SecurityException e) {
			Toast.makeText(this, R.string.activity_not_found, Toast.LENGTH_SHORT).show();
			Log.e("Launcher", "Launcher does not have the permission to launch " + intent, e);
		}
	}

	public void startIntent(Intent intent) {
		startActivitySafely(intent);
	}

	public void launchIntent(Intent intent) {
		startActivitySafely(intent);
	}

	public void onClick(View v) {
		Object tag = v.getTag();
		if (tag instanceof MainDockShortcut) {
			mainDock.performAction(this, (MainDockShortcut) tag);
		} else if (tag instanceof BuiltInShortcutInfo && !AppUtil.isPackageInstalled(this, ((BuiltInShortcutInfo) tag).packageName)) {
			// a built-in shortcut whose app is not on the phone opens the app's store address (its row's uri)
			AppUtil.startMarketActivity(this, new Intent(Intent.ACTION_VIEW, Uri.parse(((BuiltInShortcutInfo) tag).title2)));
		} else if (tag instanceof AppInfo) {
			Intent intent = ((AppInfo) tag).intent;
			if (intent != null) {
				startActivitySafely(new Intent(intent));
			}
		} else if (tag instanceof FolderItemInfo) {
			openFolder((FolderItemInfo) tag);
		}
	}

	/**
	 * A long press on an empty cell opens the menu to add to it; one on an item starts its drag.
	 */
	public boolean onLongClick(View v) {
		if (!(v instanceof CellLayout)) {
			v = (View) v.getParent();
		}
		if (!(v instanceof CellLayout)) {
			return false;
		}
		CellInfo cellInfo = ((CellLayout) v).getTag();
		if (cellInfo == null) {
			return true;
		}
		if (!workspace.isScrolling()) {
			if (cellInfo.view == null) {
				if (cellInfo.occupied) {
					showAddMenu(cellInfo);
				}
			} else if (!(cellInfo.view instanceof Folder)) {
				workspace.startDrag(cellInfo);
			}
		}
		return true;
	}

	// ------------------------------------------------------------------ folders

	/**
	 * Opens the folder over the screens, in the drag layer's top layer.
	 */
	public void openFolder(FolderItemInfo folderInfo) {
		closeOpenFolders();
		Folder openFolder;
		if (folderInfo instanceof com.nd.android.pandahome2.pandabox.view.folder.CategoryFolderInfo) {
			openFolder = com.nd.android.pandahome2.pandabox.view.folder.PandaBoxCategoryFolder.create(this);
		} else if (folderInfo instanceof FolderInfo) {
			openFolder = UserFolder.applyLighterDrawables(this);
		} else if (folderInfo instanceof ShortcutInfo && com.nd.android.pandahome2.livefolder.CustomLiveFolderProvider
				.latestInstallAppUri.equals(((ShortcutInfo) folderInfo).uri)) {
			openFolder = com.nd.android.pandahome2.livefolder.LiveFolderLatestInstall.inflate2(this, folderInfo);
		} else if (folderInfo instanceof ShortcutInfo) {
			openFolder = LiveFolder.createLiveFolder(this, folderInfo);
		} else if (folderInfo instanceof ShortcutIconInfo) {
			openFolder = HotSoftFolder.inflate(this);
		} else {
			return;
		}
		openFolder.setDragController(dragLayer);
		openFolder.setLauncher(this);
		openFolder.setFolderInfo(folderInfo);
		folderInfo.expanded = true;
		ViewGroup topLayer = (ViewGroup) dragLayer.findViewById(R.id.ll_toplayer);
		topLayer.removeAllViews();
		topLayer.addView(openFolder);
		topLayer.setVisibility(View.VISIBLE);
		openFolder.requestFocus();
	}

	void closeFolder(Folder folder) {
		folder.getFolderInfo().expanded = false;
		ViewGroup parent = (ViewGroup) folder.getParent();
		if (parent != null) {
			parent.removeView(folder);
			if (parent.getId() == R.id.ll_toplayer) {
				parent.setVisibility(View.GONE);
			}
		}
	}

	/**
	 * Opens the rename dialog (dialog 2) for the folder.
	 */
	void renameFolder(FolderItemInfo info) {
		editingFolder = info;
		showDialog(2);
	}

	@Override
	protected Dialog onCreateDialog(int id) {
		switch (id) {
		case 2:
			return new FolderRenameDialog(this).createDialog();
		}
		return super.onCreateDialog(id);
	}

	/**
	 * The cell layout of the screen the workspace shows.
	 */
	public CellLayout getCurrentScreen() {
		return (CellLayout) workspace.getChildAt(workspace.getCurrentScreen());
	}

	// ------------------------------------------------------------------ results

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
		case 14430504:
		case 75910504:
		case 14410504:
		case 50950504:
			// the drawer's category screens; a cancel resets its headers too
			getDrawer().getCategoryView().onActivityResult(requestCode, resultCode, data);
			return;
		}
		if (resultCode != RESULT_OK || (data == null && requestCode != REQUEST_SCREEN_CUT)) {
			if (requestCode == REQUEST_PICK_APPWIDGET && data != null) {
				int appWidgetId = data.getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, -1);
				if (appWidgetId != -1) {
					appWidgetHost.deleteAppWidgetId(appWidgetId);
				}
			}
			return;
		}
		switch (requestCode) {
		case REQUEST_CREATE_SHORTCUT:
			completeAddShortcut(data, addCellInfo);
			break;
		case REQUEST_PICK_SHORTCUT:
			// The picker's own entries (theme shop, management, software manager) come back by name.
			String picked = data.getStringExtra(Intent.EXTRA_SHORTCUT_NAME);
			if (com.nd.android.launcher.dock.DockShortcutHelper.isThemeOrManageShortcut(this, picked)) {
				com.nd.android.launcher.dock.DockShortcutHelper.addShortcutToWorkspace(picked, this, addCellInfo != null ? addCellInfo : new CellInfo());
				break;
			}
			if (getString(R.string.main_dock_shortcut_name).equals(picked)) {
				// the main dock entry: its list of main dock shortcuts, for the chosen cell
				dockTarget = addCellInfo != null ? addCellInfo : new CellInfo();
				new android.app.AlertDialog.Builder(this).setTitle(picked).setItems(R.array.main_dock_shortcuts, new MainDockClickListener(this)).show();
				break;
			}
			startActivityForResult(data, REQUEST_CREATE_SHORTCUT);
			break;
		case REQUEST_PICK_APPWIDGET:
			completeAddAppWidget(data, addCellInfo);
			break;
		case REQUEST_PANDA_WIDGET:
			if (data.hasExtra("widget_layout_resource")) {
				// a built-in widget's descriptor answered: its layouts are picked in WidgetChoose
				startActivity(new Intent(data).setClass(this, WidgetChoose.class));
				break;
			}
			refreshWorkspace();
			break;
		case REQUEST_SCREEN_CUT:
			new com.nd.android.pandahome2.cutscreen.ScreenCutHelper().start2(this, workspace.getCurrentScreen(),
					workspace.getChildCount());
			break;
		}
	}

	/**
	 * Adds the shortcut a picker returned (EXTRA_SHORTCUT_INTENT, name and icon) to the chosen
	 * cell, or to the first free cell of the current screen.
	 */
	void completeAddShortcut(Intent data, CellInfo cellInfo) {
		Intent intent = data.getParcelableExtra(Intent.EXTRA_SHORTCUT_INTENT);
		if (intent == null) {
			return;
		}
		String name = data.getStringExtra(Intent.EXTRA_SHORTCUT_NAME);
		Parcelable bitmap = data.getParcelableExtra(Intent.EXTRA_SHORTCUT_ICON);
		AppInfo info = new AppInfo();
		info.itemType = 1;
		info.title = name != null ? name : "";
		info.intent = intent;
		if (bitmap instanceof Bitmap) {
			info.icon = new BitmapDrawable(getResources(), (Bitmap) bitmap);
			info.customIcon = true;
		} else {
			Parcelable extra = data.getParcelableExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE);
			if (extra instanceof Intent.ShortcutIconResource) {
				info.iconResource = (Intent.ShortcutIconResource) extra;
				try {
					android.content.res.Resources resources = getPackageManager()
							.getResourcesForApplication(info.iconResource.packageName);
					int id = resources.getIdentifier(info.iconResource.resourceName, null, null);
					info.icon = resources.getDrawable(id);
				} catch (Exception e) {
					Log.w("Launcher", "Could not load shortcut icon: " + extra);
				}
			}
		}
		if (info.icon == null) {
			info.icon = getPackageManager().getDefaultActivityIcon();
		}
		addItemToScreen(info, cellInfo);
	}

	/**
	 * Adds the app widget with EXTRA_APPWIDGET_ID, spanning the cells its minimum size needs.
	 */
	void completeAddAppWidget(Intent data, CellInfo cellInfo) {
		int appWidgetId = data.getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, -1);
		AppWidgetProviderInfo providerInfo = appWidgetManager.getAppWidgetInfo(appWidgetId);
		if (providerInfo == null) {
			return;
		}
		CellLayout layout = (CellLayout) workspace.getChildAt(workspace.getCurrentScreen());
		int spanX = Math.max(1, Math.min(layout.getCountX(), (providerInfo.minWidth + 2) / Math.max(1, layout.getCellWidth()) + 1));
		int spanY = Math.max(1, Math.min(layout.getCountY(), (providerInfo.minHeight + 2) / Math.max(1, layout.getCellHeight()) + 1));
		int[] cell = findFreeCell(spanX, spanY);
		if (cell == null) {
			appWidgetHost.deleteAppWidgetId(appWidgetId);
			Toast.makeText(this, R.string.out_of_space, Toast.LENGTH_SHORT).show();
			return;
		}
		WidgetItem item = new WidgetItem(appWidgetId);
		item.spanX = spanX;
		item.spanY = spanY;
		LauncherModel.addItem(this, item, -100L, workspace.getCurrentScreen(), cell[0], cell[1], false);
		model.addWidget(item);
		item.hostView = appWidgetHost.createView(this, appWidgetId, providerInfo);
		item.hostView.setAppWidget(appWidgetId, providerInfo);
		item.hostView.setTag(item);
		workspace.placeViewOnScreen(item.hostView, item.screen, item.cellX, item.cellY, spanX, spanY, false);
	}

	/**
	 * A free spanX x spanY area of the current screen, or null.
	 */
	private int[] findFreeCell(int spanX, int spanY) {
		CellLayout layout = (CellLayout) workspace.getChildAt(workspace.getCurrentScreen());
		CellInfo info = layout.findAllVacantCells(null, null);
		int[] cell = new int[2];
		if (!info.findCell(cell, spanX, spanY)) {
			return null;
		}
		return cell;
	}

	/**
	 * Adds a shortcut item to the given empty cell or to the first free cell of the current
	 * screen, and saves it.
	 */
	private void addItemToScreen(AppInfo info, CellInfo cellInfo) {
		int screen = workspace.getCurrentScreen();
		int cellX;
		int cellY;
		if (cellInfo != null && cellInfo.view == null && cellInfo.cellX >= 0) {
			screen = cellInfo.rank;
			cellX = cellInfo.cellX;
			cellY = cellInfo.cellY;
		} else {
			int[] cell = findFreeCell(1, 1);
			if (cell == null) {
				Toast.makeText(this, R.string.out_of_space, Toast.LENGTH_SHORT).show();
				return;
			}
			cellX = cell[0];
			cellY = cell[1];
		}
		LauncherModel.addItem(this, info, -100L, screen, cellX, cellY, false);
		model.addItemToList(info);
		View view = createShortcut(R.layout.application, (ViewGroup) workspace.getChildAt(screen), info);
		workspace.placeViewOnScreen(view, screen, cellX, cellY, 1, 1, false);
	}

	/**
	 * Adds the app the intent starts as a shortcut to the cell.
	 */
	void addIntentToScreen(Context context, Intent intent, CellInfo cellInfo, boolean insertAtFirst) {
		PackageManager pm = getPackageManager();
		ResolveInfo resolveInfo = pm.resolveActivity(intent, 0);
		if (resolveInfo == null) {
			return;
		}
		AppInfo info = new AppInfo(context, resolveInfo);
		info.intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		addItemToScreen(info, cellInfo);
	}

	// ------------------------------------------------------------------ drawer, dock

	public PandaBoxDrawer getDrawer() {
		if (drawer == null && dragLayer != null) {
			drawer = (PandaBoxDrawer) dragLayer.findViewById(R.id.panda_box_drawer);
		}
		return drawer;
	}

	/**
	 * Opens the drawer on its all-apps page.
	 */
	public void showAllApps() {
		if (drawer != null && !drawer.isDrawerOpen()) {
			drawer.open(true, 2);
		}
	}

	public void closeDrawer(boolean animate) {
		if (drawer != null && drawer.isDrawerOpen()) {
			drawer.close(animate, 2);
		}
	}

	public void closeAllApps() {
		closeDrawer(true);
	}

	public void closeAllApps(boolean animate) {
		closeDrawer(animate);
	}

	/**
	 * The drawer takes the current theme again.
	 */
	void refreshDrawer() {
		if (drawer != null) {
			drawer.applyTheme();
		}
	}

	/**
	 * The dock takes the handle view of the dock style now set, its shortcut slots the icons of the theme now in use.
	 */
	void refreshDockShortcuts() {
		ViewGroup dock = (ViewGroup) getDockView();
		dock.removeView(dockHandle);
		dock.setBackgroundDrawable(null);
		dockHandle = getLayoutInflater().inflate(DOCK_LAYOUTS[PandaSettings.getInstance().getMainDockStyle()], dock, false);
		dock.addView(dockHandle);
		((ShortcutHandleHost) dragLayer.findViewById(R.id.dock_handle)).attachToLauncher(this, dragLayer, deleteZone);
	}

	/**
	 * The drawer moved: the screens hide under a fully open drawer and show again once it
	 * closes.
	 */
	public void onBoxOffsetChanged(float offset) {
		boxClosed = offset <= 0.001f;
		workspace.setVisibility(offset >= 1.0f ? View.INVISIBLE : View.VISIBLE);
	}

	public DockBarController getDockBar() {
		return dockBar;
	}

	/**
	 * The dock takes the dock style now set; the main dock items are read again with the rest of the desktop.
	 */
	public void reloadMainDock() {
		refreshDockShortcuts();
		reloadWorkspace();
	}

	/**
	 * Fills cellInfo with a free cell of the current screen. False when the screen is full.
	 */
	public boolean findSingleSlot(CellInfo cellInfo) {
		return findEmptyCell(cellInfo, workspace.getCurrentScreen());
	}

	public boolean hasSpaceFor(CellInfo cellInfo) {
		return findSingleSlot(cellInfo);
	}

	/**
	 * Fills cellInfo (cell and screen) with a free cell of the screen, keeping the cell it names
	 * when that one is free. False when the screen is full.
	 */
	public boolean findEmptyCell(CellInfo cellInfo, int screen) {
		CellLayout layout = (CellLayout) workspace.getChildAt(screen);
		if (layout == null) {
			return false;
		}
		boolean[][] occupied = layout.findOccupiedCells(null);
		if (cellInfo.cellX >= 0 && cellInfo.cellY >= 0 && cellInfo.cellX < layout.getCountX()
				&& cellInfo.cellY < layout.getCountY() && !occupied[cellInfo.cellX][cellInfo.cellY]) {
			cellInfo.rank = screen;
			return true;
		}
		for (int y = 0; y < layout.getCountY(); y++) {
			for (int x = 0; x < layout.getCountX(); x++) {
				if (!occupied[x][y]) {
					cellInfo.cellX = x;
					cellInfo.cellY = y;
					cellInfo.rank = screen;
					return true;
				}
			}
		}
		return false;
	}

	/**
	 * The view of a dock or panda shortcut, for the current screen.
	 */
	public View createShortcut(AppInfo info) {
		return createShortcut(R.layout.application,
				(ViewGroup) workspace.getChildAt(workspace.getCurrentScreen()), info);
	}

	public View createShortcutView(AppInfo info) {
		return createShortcut(info);
	}

	/**
	 * Adds the app the intent starts to the found cell of screen pos.
	 */
	public void addItemToWorkspace(Context context, Intent intent, CellInfo cellInfo, int pos, boolean insertAtFirst) {
		cellInfo.rank = pos;
		addIntentToScreen(context, intent, cellInfo, insertAtFirst);
	}

	// ------------------------------------------------------------------ packages

	/**
	 * Drops the icons of a removed package from the screens and folders.
	 */
	public void removePackageItems(String packageName) {
		if (packageName == null) {
			return;
		}
		workspace.removeItemsForPackage(packageName);
	}

	/**
	 * Gives the icons of an updated package their new icon.
	 */
	public void updatePackageItems(String packageName) {
		if (packageName == null) {
			return;
		}
		workspace.updateShortcutsForPackage(packageName);
	}

	void onPackageRemoved(String packageName) {
		removePackageItems(packageName);
		model.reloadAppsFromDb();
	}

	// ------------------------------------------------------------------ screens

	public PreviewEditController getScreenManager() {
		if (screenManager == null) {
			screenManager = new PreviewEditController(this);
		}
		return screenManager;
	}

	/**
	 * Opens the screen preview, where screens are added, removed and ordered.
	 */
	void enterEditMode() {
		dismissPopups();
		editMode = true;
		getScreenManager().show();
	}

	/**
	 * Closes the menus and popups that float over the screens.
	 */
	void dismissPopups() {
		if (menuDialog != null && menuDialog.isShowing()) {
			menuDialog.dismiss();
		}
		if (menuWindow != null && menuWindow.isShowing()) {
			menuWindow.dismiss();
		}
	}

	public void hidePopups() {
		dismissPopups();
	}

	/**
	 * A live folder's item is being dragged out: the folder closes.
	 */
	void prepareBlur() {
		dismissPopups();
	}

	/**
	 * The alternate blur also closes the drawer, so the blur shows the screens.
	 */
	void prepareAltBlur() {
		dismissPopups();
		closeDrawer(false);
	}

	void onLiveFolderDrag(LiveFolder folder) {
		closeFolder(folder);
	}

	/**
	 * Redraws the screens after the app list changed.
	 */
	void refreshViews() {
		workspace.requestLayout();
		workspace.invalidate();
		refreshDrawer();
	}

	// ------------------------------------------------------------------ handle and panel

	public boolean isPanelOpen() {
		return drawer != null && drawer.isDrawerOpen();
	}

	public void openPanel() {
		showAllApps();
	}

	public void closePanel() {
		closeDrawer(true);
	}

	public void onPanelClosedGesture() {
		closeDrawer(true);
	}

	/**
	 * Opens the drawer when it is closed, closes it when it is open.
	 */
	public void toggle() {
		if (isPanelOpen()) {
			closeDrawer(true);
		} else {
			showAllApps();
		}
	}

	public void onHandleClick() {
		toggle();
	}

	public void prepareHandleAction() {
		dismissPopups();
	}

	public void performHandleAction() {
		toggle();
	}

	/**
	 * The bar the handle and quick shortcuts sit on.
	 */
	public View getDockView() {
		return dragLayer.findViewById(R.id.import_handle_1);
	}

	// ------------------------------------------------------------------ app list

	/**
	 * Builds the app list in the background (AppLoader); a running build is cancelled first.
	 */
	public void loadApps() {
		if (cancelChecker != null && !cancelChecker.isDone()) {
			cancelChecker.cancel(true);
		}
		cancelChecker = new FutureTask(new AppLoader(this, appContext), null);
		new Thread(cancelChecker, "AppLoader").start();
	}

	// ------------------------------------------------------------------ start-up

	/**
	 * The work done once the home screen shows: the guide on the first start, the app list, the
	 * update services and the prompt to move desktop items.
	 */
	void runStartupTask() {
		android.content.SharedPreferences prefs = getSharedPreferences("launcher", MODE_PRIVATE);
		if (!prefs.getBoolean("readme_shown", false)) {
			prefs.edit().putBoolean("readme_shown", true).commit();
			startActivity(new Intent(this, ReadmeActivity.class));
		}
		loadApps();
		handler.post(new StartUpdateServiceRunnable(this));
		handler.post(new StartUpgradeServiceRunnable(this));
		startService(new Intent(this, com.nd.android.pandahome2.UserDataUploadService.class));
		startService(new Intent(this, com.nd.android.pandahome2.datacollection.service.DataStatService.class));
		handler.post(new AdvancedOptionsRunnable(this));
	}

	/**
	 * A reload asked for while the launcher was away runs now.
	 */
	void performPendingUpdate() {
		if (needsReload) {
			needsReload = false;
			reloadWorkspace();
		}
		handler.post(new LauncherUpdateRunnable(this));
	}

	/**
	 * The shake setting changed: the shake listener follows it.
	 */
	void refresh() {
		refreshWorkspace();
	}

	// ------------------------------------------------------------------ folders on the desktop

	/**
	 * A new user folder named "Folder" at the add cell, or the first free cell of the screen.
	 */
	void addUserFolder(boolean insertAtFirst) {
		FolderInfo folderInfo = new FolderInfo();
		folderInfo.title = getText(R.string.folder_name);
		addFolder(insertAtFirst, folderInfo);
	}

	/**
	 * Saves the folder at the add cell (or the first free cell of the current screen) and shows
	 * its icon. Returns the folder with its row id, or null when the screen is full.
	 */
	public FolderItemInfo addFolder(boolean insertAtFirst, FolderInfo folderInfo) {
		CellInfo cellInfo = freeCellForAdd();
		if (cellInfo == null) {
			Toast.makeText(this, R.string.out_of_space, Toast.LENGTH_SHORT).show();
			return null;
		}
		LauncherModel.addItem(this, folderInfo, -100L, cellInfo.rank, cellInfo.cellX, cellInfo.cellY, false);
		model.addItemToList(folderInfo);
		model.putItem(folderInfo);
		FolderIcon newFolder = FolderIcon.create(R.layout.folder_icon, this,
				(ViewGroup) workspace.getChildAt(cellInfo.rank), folderInfo);
		workspace.placeViewOnScreen(newFolder, cellInfo.rank, cellInfo.cellX, cellInfo.cellY, 1, 1, insertAtFirst);
		return folderInfo;
	}

	/**
	 * Adds the live folder the intent describes (data uri, EXTRA_LIVE_FOLDER_NAME, ICON,
	 * DISPLAY_MODE and BASE_INTENT) at the cell, or the first free cell of the current screen.
	 */
	void addLiveFolder(Intent data, CellInfo cellInfo, boolean insertAtFirst) {
		addCellInfo = cellInfo;
		CellInfo target = freeCellForAdd();
		if (target == null) {
			Toast.makeText(this, R.string.out_of_space, Toast.LENGTH_SHORT).show();
			return;
		}
		ShortcutInfo info = new ShortcutInfo();
		info.title = data.getStringExtra(LiveFolders.EXTRA_LIVE_FOLDER_NAME);
		if (info.title == null) {
			info.title = "";
		}
		info.uri = data.getData();
		info.intent = data.getParcelableExtra(LiveFolders.EXTRA_LIVE_FOLDER_BASE_INTENT);
		info.displayMode = data.getIntExtra(LiveFolders.EXTRA_LIVE_FOLDER_DISPLAY_MODE,
				LiveFolders.DISPLAY_MODE_GRID);
		Parcelable extra = data.getParcelableExtra(LiveFolders.EXTRA_LIVE_FOLDER_ICON);
		if (extra instanceof Intent.ShortcutIconResource) {
			info.iconResource = (Intent.ShortcutIconResource) extra;
			try {
				android.content.res.Resources resources = getPackageManager()
						.getResourcesForApplication(info.iconResource.packageName);
				info.icon = resources.getDrawable(resources.getIdentifier(info.iconResource.resourceName, null, null));
			} catch (Exception e) {
				Log.w("Launcher", "Could not load live folder icon: " + extra);
			}
		}
		if (info.icon == null) {
			info.icon = getResources().getDrawable(R.drawable.ic_launcher_folder);
		}
		LauncherModel.addItem(this, info, -100L, target.rank, target.cellX, target.cellY, false);
		model.addItemToList(info);
		model.putItem(info);
		LiveFolderIcon icon = LiveFolderIcon.createLiveFolderIcon(R.layout.live_folder_icon, this,
				(ViewGroup) workspace.getChildAt(target.rank), info);
		workspace.placeViewOnScreen(icon, target.rank, target.cellX, target.cellY, 1, 1, insertAtFirst);
	}

	/**
	 * The empty cell to add to: the one long-pressed, else the first free one of the current
	 * screen; null when that screen is full.
	 */
	private CellInfo freeCellForAdd() {
		CellInfo cellInfo = addCellInfo;
		if (cellInfo != null && cellInfo.view == null && cellInfo.cellX >= 0) {
			return cellInfo;
		}
		cellInfo = new CellInfo();
		cellInfo.cellX = -1;
		cellInfo.cellY = -1;
		if (!findEmptyCell(cellInfo, workspace.getCurrentScreen())) {
			return null;
		}
		return cellInfo;
	}

	// ------------------------------------------------------------------ commands

	/**
	 * "nd.panda.custom.widget" type 1: the panda widget of the package whose config xml
	 * (pandaWidgetXmlRes) is given goes to the current screen.
	 */
	void handleIntent(Intent intent) {
		String packageName = intent.getStringExtra("packageName");
		int xmlRes = intent.getIntExtra("pandaWidgetXmlRes", 0);
		if (packageName == null || xmlRes == 0) {
			return;
		}
		try {
			PackageResources resources = new PackageResources(this, packageName);
			AppWidgetInfo info = WidgetXmlReader.getInstance().readWidgetInfo(resources,
					resources.getXml(xmlRes));
			info.itemType = 10000;
			if (!workspace.addPandaWidget(info)) {
				Toast.makeText(this, R.string.out_of_space, Toast.LENGTH_SHORT).show();
			}
		} catch (PackageManager.NameNotFoundException e) {
			Log.w("Launcher", "No panda widget package " + packageName, e);
		}
	}

	/**
	 * The theme's icon of an app changed: the icons of its package (all icons when the key is
	 * null) are read again.
	 */
	void updateIcons(String appKey) {
		if (appKey == null) {
			refreshWorkspace();
			return;
		}
		int split = appKey.indexOf('|');
		updatePackageItems(split > 0 ? appKey.substring(0, split) : appKey);
	}

	/**
	 * The launcher activities read by the last app list build.
	 */
	public List<ResolveInfo> getCachedActivityList() {
		return resolveInfoList;
	}

	/**
	 * The app catalog ("package|class" to category) read by the last app list build.
	 */
	public Map getCachedAppCatalog() {
		return appCatalog;
	}

	/**
	 * The panda widget a preview stood for is now installed: the preview leaves its screen and
	 * launcher.db, and the widget, read from its package's config xml, takes its place.
	 */
	public void addWidgetPreview(String packageName, String xmlName, int configId,
			PandaWidgetPreviewImageView preview) {
		try {
			PackageResources resources = new PackageResources(this, packageName);
			int xmlRes = resources.getXmlResource(xmlName);
			if (xmlRes == 0) {
				return;
			}
			AppWidgetInfo info = WidgetXmlReader.getInstance().readWidgetInfo(resources, resources.getXml(xmlRes));
			info.itemType = 10000;
			ItemInfo previewInfo = (ItemInfo) preview.getTag();
			ViewGroup parent = (ViewGroup) preview.getParent();
			if (parent != null) {
				parent.removeView(preview);
			}
			if (previewInfo != null) {
				model.removeItem(previewInfo);
				LauncherModel.deleteItem(this, previewInfo);
			}
			workspace.addPandaWidget(info);
		} catch (PackageManager.NameNotFoundException e) {
			Log.w("Launcher", "No panda widget package " + packageName, e);
		}
	}
}
