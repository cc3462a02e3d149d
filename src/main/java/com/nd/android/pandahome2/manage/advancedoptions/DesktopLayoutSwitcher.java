/*
 * Shows a shake-driven desktop layout switcher over the launcher. showLayout attaches a purdah
 * view and listens for the bind-completed broadcast. Each shake, through showPurdah, either runs a
 * LayoutSwitchTask or animates the two purdah halves in. applyLayout rewrites the favorites table,
 * icon masks, handler icons and wallpaper from one of seven presets chosen by nameIndex. Before
 * the first preset is applied, backupCurrentLayout saves the theme, handler icons, icon masks,
 * wallpaper and a full backup, so restoreBackup can undo the switch. reset undoes the receiver,
 * views, bitmaps and cached files, and drops the singleton; package-visible flags and the handler
 * let helper classes such as LayoutChangeReceiver share this state.
 */
package com.nd.android.pandahome2.manage.advancedoptions;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.app.WallpaperInfo;
import android.app.WallpaperManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.os.Environment;
import android.os.Handler;
import android.os.Vibrator;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.util.Log;

import com.nd.android.launcher.Launcher;
import com.nd.android.launcher.LauncherDatabaseHelper;
import com.nd.android.pandahome2.PandaResources;
import com.nd.android.pandahome2.custom.widget.refresh.WidgetRefresher;
import com.nd.android.pandahome2.custom.widget.preview.WidgetCache;
import com.nd.android.pandahome2.database.DatabaseManager;
import com.nd.android.pandahome2.manage.icon.iconmask.IconMaskStore;
import com.nd.android.pandahome2.theme.ThemeManager;
import com.nd.android.pandahome2.weibo.account.ToastHelper;
import com.nd.android.pandahomepro.R;
import com.nd.android.util.BitmapUtils;
import com.nd.android.util.FileUtil;

import java.io.FileInputStream;
import java.io.IOException;

// 导航器目的是切换桌面Layout
public class DesktopLayoutSwitcher
{
	/**
	 * Shared instance. getInstance creates it lazily and reset sets it back to null, so the
	 * Launcher passed after a reset is the one used next.
	 */
	private static DesktopLayoutSwitcher instance;
	/**
	 * The preset tables are read in parallel by nameIndex: index i picks workspace XML, widget
	 * profile, wallpaper, icon mask and handler style i. All five arrays hold seven entries, so
	 * every index nextIndex returns is in range for each. Handler entries 0 and 2 are identical,
	 * so presets 0 and 2 share handler icons.
	 */
	private String[] workspaceNames = { "default_workspace",
			"default_workspace_2", "default_workspace_3",
			"default_workspace_4", "default_workspace_5",
			"default_workspace_6", "default_workspace_7" };
	// 默认Panda小插件
	private String[] widgetNames = { "panda_widget", "panda_widget_2",
			"panda_widget_3", "panda_widget_4", "panda_widget_5",
			"panda_widget_6", "panda_widget_7" };
	// 默认墙纸
	private String[] wallpaperNames = { "default_theme_wallpaper", "wallpaper_2", "wallpaper_3",
											"wallpaper_4",			"wallpaper_5", "wallpaper_6",
											"wallpaper_7"
											};
	// 默认应用图标样式
	private String[] iconMaskNames = {
			"default_icon_mask_10_frontground,default_icon_mask_10_background,default_icon_mask_10_mask",
			"default_icon_mask_12_frontground,default_icon_mask_12_background,default_icon_mask_12_mask",
			"default_icon_mask_13_frontground,default_icon_mask_13_background,default_icon_mask_13_mask",
			"default_icon_mask_2_frontground,default_icon_mask_2_background,default_icon_mask_2_mask",
			"default_icon_mask_11_frontground,default_icon_mask_11_background,default_icon_mask_11_mask",
			"default_icon_mask_14_frontground,default_icon_mask_14_background,default_icon_mask_14_mask",
			"default_icon_mask_3_frontground,default_icon_mask_3_background,default_icon_mask_3_mask" };
	// 默认启动器图标样式
	private String[] handleStyleNames = {
			"panda_handle_phone,panda_handle_messaging,pandahome_style_icon_tray_expand,panda_handle_browser,panda_shortcut_shop,pandahome_style_handler_bg",
			"panda_handle_phone_2,panda_handle_messaging_2,pandahome_style_icon_tray_expand,panda_handle_browser_2,panda_shortcut_shop_2,pandahome_style_handler_bg_2",
			"panda_handle_phone,panda_handle_messaging,pandahome_style_icon_tray_expand,panda_handle_browser,panda_shortcut_shop,pandahome_style_handler_bg",
			"panda_handle_phone_3,panda_handle_messaging_3,pandahome_style_icon_tray_expand_2,panda_handle_browser_3,panda_shortcut_shop_3,pandahome_style_handler_bg_3",
			"panda_handle_phone_4,panda_handle_messaging_4,pandahome_style_icon_tray_expand_3,panda_handle_browser_4,panda_shortcut_shop_4,pandahome_style_handler_bg_4",
			"panda_handle_phone_5,panda_handle_messaging_5,pandahome_style_icon_tray_expand_4,panda_handle_browser_5,panda_shortcut_shop_5,pandahome_style_handler_bg_5",
			"panda_handle_phone_6,panda_handle_messaging_6,pandahome_style_icon_tray_expand_5,panda_handle_browser_6,panda_shortcut_shop_6,pandahome_style_handler_bg_6" };
	
	/**
	 * Set true only at the end of backupCurrentLayout, so the backup runs once until reset and is
	 * retried by the next applyLayout if it threw partway.
	 */
	private boolean workspaceInitialized = false;
	/**
	 * Guards startRestore against a second run; only reset clears it.
	 */
	private boolean restoring = false;
	/**
	 * Current preset index, 0 to 6. It is private and changed only by nextIndex.
	 */
	private int nameIndex = 0;
	/**
	 * Registered for the bind-completed broadcast in showLayout and unregistered in reset.
	 */
	private BroadcastReceiver layoutReceiver = new LayoutChangeReceiver(this);
	/**
	 * Within this class switching is only ever set true (in onShake), and a shake is ignored while
	 * it stays true.
	 */
	boolean switching = false;
	/**
	 * Starts true, so the first shake runs the switch task directly instead of animating the
	 * halves in.
	 */
	boolean purdahShown = true;
	/**
	 * Tells LayoutChangeReceiver to forward the next bind-completed broadcast; onShake sets it and
	 * reset clears it.
	 */
	boolean pendingSwitch = false;
	/**
	 * Comma-separated front, background and mask drawable names that loadMaskBitmaps splits. It
	 * starts as preset 0 and keeps its last value when nameIndex is past iconMaskNames.
	 */
	private String iconMaskConfig = "default_icon_mask_10_frontground,default_icon_mask_10_background,default_icon_mask_10_mask";
	/**
	 * Theme id saved by backupCurrentLayout, or "0" when none is current. applyLayout switches to
	 * theme "0", and restoreBackup reapplies this id only when it differs from "0".
	 */
	private String themeId = "0";
	/**
	 * Name of the cached wallpaper file that backupCurrentLayout writes, restoreBackup reads and
	 * reset deletes.
	 */
	private final String wallpaperFileName = "wallpaper.jpg";
	/**
	 * Six comma-separated names in the order applyHandlerIcons expects: contacts, messaging,
	 * style, explorer, shop, background.
	 */
	private String handleConfig = "panda_handle_phone,panda_handle_messaging," +
			"pandahome_style_icon_tray_expand,panda_handle_browser," +
			"panda_shortcut_shop,pandahome_style_handler_bg";
	/**
	 * The user's handler icons as found by backupCurrentLayout, while handleConfig is overwritten
	 * by each preset; restoreBackup reapplies these.
	 */
	private String backupHandleConfig = "panda_handle_phone,panda_handle_messaging," +
			"pandahome_style_icon_tray_expand,panda_handle_browser," +
			"panda_shortcut_shop,pandahome_style_handler_bg";
	
	/**
	 * When true, requestCloseDialog asks confirm, recover or cancel instead of resetting at once.
	 */
	boolean confirmBeforeClose = false;
	/**
	 * 10000 equals the literal that LayoutChangeReceiver sends to handler.
	 */
	private final int MSG_LAYOUT_CHANGED = 10000;
	private final int MSG_SWITCH_DONE = 10001;
	private final int MSG_RESTORE_DONE = 10002;
	Handler handler = new AdvancedOptionsHandler(this);   
	
	/**
	 * Preset now on the desktop. showLayout loads it from preferences, applyLayout updates it,
	 * saveProfiles persists it, and applyLayout uses it to avoid re-applying the same preset.
	 */
	private String layoutProfile;
	private String widgetProfile;

	Launcher launcher;
	/**
	 * Static, so it outlives instances. createLayout inflates it only while it is null, and
	 * removeLayout nulls it, so the next show inflates it fresh.
	 */
	private static ViewGroup layoutContainer;
	/**
	 * These bitmaps are also stored in PandaResources by loadMaskBitmaps, and the next call
	 * recycles them through those statics.
	 */
	private Bitmap backPurdahBitmap;
	private Bitmap frontPurdahBitmap;
	private Bitmap maskPurdahBitmap;

	private View buttonBar;
	private Button applyButton;
	private Button recoverButton;
	private View shakeTipView;
	View purdahLayout;
	/**
	 * onShake checks this task's status, so it never calls showPurdah while the task is RUNNING.
	 */
	AsyncTask switchTask;
	View switchingView;
	ImageView switchingImage;
	/**
	 * Opened lazily by applyLayout, reused across switches and closed in reset.
	 */
	SQLiteDatabase database;

	private ImageView leftImage;
	private ImageView rightImage;
	/**
	 * Halves cut from the purdah background by splitBackground. They belong to this object and
	 * reset recycles them.
	 */
	private Bitmap leftHalf;
	private Bitmap rightHalf;
	/**
	 * Cached attach state; isLayoutAttached also checks the view tree before trusting it.
	 */
	private boolean layoutAttached;
	private Resources resources;
	private SharedPreferences preferences;

	private Animation pushLeftInAnim;
	private Animation pushLeftOutAnim;
	private Animation pushRightInAnim;
	private Animation pushRightOutAnim ;
	private ShowAnimationListener inAnimListener;
	private HideAnimationListener outAnimListener;
	private Vibrator vibrator;

	private DesktopLayoutSwitcher(Launcher launcher) {
		this.launcher=launcher;
		resources = launcher.getResources();
		preferences = this.launcher.getSharedPreferences("config", Context.MODE_PRIVATE);
		pushLeftInAnim = AnimationUtils.loadAnimation(this.launcher, R.anim.push_left_in);		
		pushLeftOutAnim = AnimationUtils.loadAnimation(this.launcher, R.anim.push_left_out);
		pushRightInAnim = AnimationUtils.loadAnimation(this.launcher, R.anim.push_right_in);	//从右侧在屏幕移入动画效果		
		pushRightOutAnim = AnimationUtils.loadAnimation(this.launcher, R.anim.push_right_out);
		// setDuration on the loaded animations sets every push animation to 1500 ms.
		pushLeftInAnim.setDuration(1500);
		pushLeftOutAnim.setDuration(1500);
		pushRightInAnim.setDuration(1500);
		pushRightOutAnim.setDuration(1500);
		inAnimListener = new ShowAnimationListener(this);
		outAnimListener = new HideAnimationListener(this);
		// Only these two animations carry listeners. The hide callback therefore comes from the
		// left half's out-animation in hidePurdah, and the show callback from the right half's
		// in-animation in showPurdah.
		pushLeftOutAnim.setAnimationListener(outAnimListener);
		pushLeftInAnim.setAnimationListener(inAnimListener);
		vibrator = (Vibrator)this.launcher.getSystemService(Context.VIBRATOR_SERVICE); 
	}

	/**
	 * Lazy singleton: the launcher argument is ignored while an instance exists.
	 */
	public static DesktopLayoutSwitcher getInstance(Launcher launcher) {
		if (instance == null) {
			instance = new DesktopLayoutSwitcher(launcher);
		}
		return instance;
	}
	
	public static void showSwitchTipIfNeeded() {
		// Does nothing unless the PandaResources context is a Launcher.
		if (!(PandaResources.getContext() instanceof Launcher)) {
			return;
		}
		final Launcher launcher = (Launcher)PandaResources.getContext();
		final SharedPreferences preferences = launcher.getSharedPreferences(
				"config", Context.MODE_PRIVATE);
		boolean show = preferences
				.getBoolean("switch_desktop_layout_show", false);
		// The tip opens only while switch_desktop_layout_show is false; showLayout sets it true,
		// so the tip stops once the switcher has been opened.
		if (!show) {
			launcher.startActivity(new Intent(launcher,
					DesktopLayoutSwitchTipActivity.class));
		}
	}

	private void loadMaskBitmaps(String config) {
		// The config order is front, background, mask, as in each iconMaskNames entry.
		String[] iconMaskName = config.split(",");
		String frontgroundName = iconMaskName[0];
		String backgroundName = iconMaskName[1];
		String maskName = iconMaskName[2];

		// Each name is looked up as a drawable of the launcher package.
		final int backgroundId = resources.getIdentifier(backgroundName,
				"drawable", launcher.getPackageName());
		final int frontgroundId = resources.getIdentifier(frontgroundName,
				"drawable", launcher.getPackageName());
		final int maskId = resources.getIdentifier(maskName, "drawable",
				launcher.getPackageName());
		
		frontPurdahBitmap = BitmapFactory.decodeResource(resources, frontgroundId);
		backPurdahBitmap = BitmapFactory.decodeResource(resources, backgroundId);
		maskPurdahBitmap = BitmapFactory.decodeResource(resources, maskId);
		
		byte[] frontgroundBytes = BitmapUtils
				.bitmapToPngBytes(frontPurdahBitmap);
		byte[] backgroundBytes = BitmapUtils
				.bitmapToPngBytes(backPurdahBitmap);
		byte[] maskBytes = BitmapUtils.bitmapToPngBytes(maskPurdahBitmap);
		// saveMasks receives the PNG bytes in mask, background, front order, not in config order.
		IconMaskStore.saveMasks(launcher, maskBytes, backgroundBytes,
				frontgroundBytes);

		// The previous static bitmaps are recycled before the new ones take their place:
		// background becomes placeholderBitmap, front becomes defaultBitmap and mask becomes
		// iconBitmap.
		if (PandaResources.placeholderBitmap != null) {
			PandaResources.placeholderBitmap.recycle();
		}
		if (PandaResources.defaultBitmap != null) {
			PandaResources.defaultBitmap.recycle();
		}
		if (PandaResources.iconBitmap != null) {
			PandaResources.iconBitmap.recycle();
		}
		PandaResources.placeholderBitmap = backPurdahBitmap;
		PandaResources.defaultBitmap = frontPurdahBitmap;
		PandaResources.iconBitmap = maskPurdahBitmap;
	}

	/**
	 * Stores the six names by position. For example, preset 1 stores panda_handle_phone_2 as the
	 * contacts icon and pandahome_style_handler_bg_2 as the background. commit writes before
	 * returning.
	 */
	private void applyHandlerIcons(String config) {
		String[] handlerIconNames = config.split(",");
		String iconTypePhone = handlerIconNames[0];
		String iconTypeMessaging = handlerIconNames[1];
		String iconTypeStyle = handlerIconNames[2];
		String iconTypeSD = handlerIconNames[3];
		String iconTypeShop = handlerIconNames[4];
		String backgroundName = handlerIconNames[5];
		
		SharedPreferences.Editor editor = preferences.edit();
		editor.putString("handler_action_contacts_icon", iconTypePhone);
		editor.putString("handler_action_mms_icon", iconTypeMessaging);
		editor.putString("handler_style_icon", iconTypeStyle);
		editor.putString("handler_action_explorer_icon", iconTypeSD);
		editor.putString("handler_action_theme_shop_icon", iconTypeShop);
		editor.putString("handler_background", backgroundName);
		editor.commit();
	}

	public static boolean isExternalStorageMounted() {
		return Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED);
	}

	/**
	 * Views are looked up again on every call, even when the container survived. splitBackground
	 * runs last because it needs leftImage and rightImage.
	 */
	private void createLayout() {
		if (layoutContainer == null) {
			layoutContainer = (ViewGroup) launcher.getLayoutInflater()
					.inflate(R.layout.switch_desktop_layout_purdah,
							null);
		}
		buttonBar = layoutContainer
				.findViewById(R.id.ll_btn_bar);

		purdahLayout = layoutContainer.findViewById(R.id.ll_purdah);

		applyButton = (Button) buttonBar.findViewById(R.id.btn_apply);
		recoverButton = (Button) buttonBar.findViewById(R.id.btn_recover);
		shakeTipView = layoutContainer.findViewById(R.id.ll_shake_tip);
		switchingView = layoutContainer.findViewById(R.id.ll_switching);
		leftImage = (ImageView)layoutContainer.findViewById(R.id.im_durpah_left);
		rightImage = (ImageView)layoutContainer.findViewById(R.id.im_durpah_right);
		switchingImage = (ImageView)layoutContainer.findViewById(R.id.im_switching);
		ButtonClickListener buttonOnclickListener = new ButtonClickListener(
				this);
		applyButton.setOnClickListener(buttonOnclickListener);
		recoverButton.setOnClickListener(buttonOnclickListener);
		splitBackground();
	}
	
	private void splitBackground(){
		BitmapFactory.Options opts = new BitmapFactory.Options();
		// The first pass decodes bounds only, to choose a sample size.
		opts.inJustDecodeBounds = true;
		BitmapFactory.decodeResource(resources,
				R.drawable.switch_desktop_layout_durpah_bg, opts);
		WindowManager manager = launcher
				.getWindowManager();
		int screenWidth = manager.getDefaultDisplay().getWidth();
		int screenHeight = manager.getDefaultDisplay().getHeight();
		// The sample size is the larger rounded-up ratio, applied only when a ratio exceeds 1. For
		// example, a 1440x2560 image on a 720x1280 screen gives ratios 2 and 2, so it decodes at
		// 720x1280.
		int heightRatio = (int) Math.ceil(opts.outHeight / (float) screenHeight);
		int widthRatio = (int) Math.ceil(opts.outWidth / (float) screenWidth);
		if (heightRatio > 1 || widthRatio > 1) {
			if (heightRatio > widthRatio) {
				opts.inSampleSize = heightRatio;
			} else {
				opts.inSampleSize = widthRatio;
			}
		}
		opts.inJustDecodeBounds = false;
		Bitmap original = BitmapFactory.decodeResource(resources, R.drawable.switch_desktop_layout_durpah_bg, opts);
		// For a 720 px wide decode, the left half is columns 0 to 359, and the right half starts
		// at 361 with width 359, ending at column 719.
		leftHalf = Bitmap.createBitmap(original, 0, 0, original.getWidth() / 2,
				original.getHeight());
		rightHalf = Bitmap.createBitmap(original, original.getWidth() / 2 + 1, 0,
				original.getWidth() / 2 - 1, original.getHeight());
		leftImage.setImageBitmap(leftHalf);
		rightImage.setImageBitmap(rightHalf);
		// Recycled only after both halves have been cut from it.
		original.recycle();
	}

	/**
	 * Cycles through 0 to 6: from 5 it returns 6, and from 6 it wraps to 0.
	 */
	final int nextIndex() {
		if (nameIndex < workspaceNames.length - 1) {
			nameIndex++;
		} else {
			nameIndex = 0;
		}
		return nameIndex;
	}

	private void showPurdah() {
		// Both branches hide the workspace and the import handle first.
		launcher.getWorkspace().setVisibility(View.GONE);
		launcher.getRootLayout().findViewById(
				R.id.import_handle_1).setVisibility(View.GONE);
		shakeTipView.setVisibility(View.GONE);
		// With purdahShown true, the switching indicator is shown and the task is executed.
		// Otherwise the flag is flipped, the button bar is hidden and the halves animate in.
		if(purdahShown){
			switchingView.setVisibility(View.VISIBLE);
			switchingImage.setVisibility(View.VISIBLE);
			if (switchTask == null) {
				switchTask = new LayoutSwitchTask(this).execute(new Boolean[0]);
			} else {
				switchTask.execute(new Boolean[0]);
			}
		}else{
			purdahShown = true;
			buttonBar.setVisibility(View.GONE);
			leftImage.startAnimation(pushRightInAnim);
			rightImage.startAnimation(pushLeftInAnim);
			purdahLayout.setVisibility(View.VISIBLE);
		}
	}
	
	/**
	 * Does nothing unless purdahShown is true, and it does not clear that flag itself. It restores
	 * what showPurdah hid and animates both halves out.
	 */
	final void hidePurdah() {
		if(purdahShown){
			switchingView.setVisibility(View.GONE);
			buttonBar.setVisibility(View.VISIBLE);
			switchingImage.setVisibility(View.GONE);
			launcher.getWorkspace().setVisibility(View.VISIBLE);
			launcher.getRootLayout().findViewById(
					R.id.import_handle_1).setVisibility(View.VISIBLE);
			leftImage.startAnimation(pushLeftOutAnim);
			rightImage.startAnimation(pushRightOutAnim);
		}
	}

	private SQLiteDatabase openDatabase() {
		LauncherDatabaseHelper helper = new LauncherDatabaseHelper(launcher);
		return helper.getWritableDatabase();
	}

	/**
	 * Applies preset nameIndex. The backup comes before any change. The current preset is skipped:
	 * for example, profile default_workspace with index 0 moves on to index 1,
	 * default_workspace_2. Favorites are then cleared and re-imported before the profile names are
	 * recorded.
	 */
	final void applyLayout() throws IOException {
			LauncherDatabaseHelper helper = new LauncherDatabaseHelper(launcher);
			if (database == null || !database.isOpen()) {
				database = openDatabase();
			}
			// 如果是第一次随机，则备份
			if (!workspaceInitialized) {
				backupCurrentLayout();
			}
			// 如果随机到了当前的布局，换下一个布局
			if (workspaceNames[nameIndex].equals(layoutProfile)) {
				nextIndex();
			}
			// 获得布局名称
			String workspaceName = workspaceNames[nameIndex];
			// An index past widgetNames falls back to panda_widget, while iconMaskConfig and
			// handleConfig instead keep their previous values.
			String widgetName = "panda_widget"; //默认小插件配置
			if (widgetNames != null && widgetNames.length > 0) {
				if (nameIndex < widgetNames.length) {//如果默认插件个数少于模式布局，防止数据越界，出现FATAL_EXCEPTION
					widgetName = widgetNames[nameIndex];
				}				
			}
			if (iconMaskNames != null && iconMaskNames.length > 0) {
				if (nameIndex < iconMaskNames.length) {//防止数据越界，出现FATAL_EXCEPTION
					iconMaskConfig = iconMaskNames[nameIndex];
				}				
			}
			if (handleStyleNames != null && handleStyleNames.length > 0) {
				if (nameIndex < handleStyleNames.length) {//防止数据越界，出现FATAL_EXCEPTION
					handleConfig = handleStyleNames[nameIndex];
				}				
			}
			
			//从Xml中获得布局id
			int workspaceId = resources.getIdentifier(workspaceName, "xml",
					launcher.getPackageName());
			// Both ids are XML resources of the launcher package.
			int widgetProfileId = resources.getIdentifier(widgetName, "xml",
					launcher.getPackageName());
			//清除所有图标信息
			database.delete("favorites", null, null);
			// The favorites delete above runs before the transaction begins. The transaction spans
			// the theme change, widget profile, favorites import, masks, handler icons and widget
			// refresh.
			database.beginTransaction();
			if (!themeId.equals("0")) {
				ThemeManager.getInstance().applyTheme("0");
			}
			WidgetCache.getInstance(launcher).loadProfile(widgetProfileId);
			helper.importFavoritesXml(database, workspaceId);
			loadMaskBitmaps(iconMaskConfig);
			applyHandlerIcons(handleConfig);
			WidgetRefresher.refresh(launcher);
			database.setTransactionSuccessful();
			database.endTransaction();
			// Recorded only after endTransaction, so an exception earlier leaves the previous
			// profile names.
			layoutProfile = workspaceName;
			widgetProfile = widgetName;
			//当前不是动态壁纸时才设置默认壁纸
			WallpaperManager wallpaperManager = WallpaperManager.getInstance(launcher);
			
			WallpaperInfo info = wallpaperManager.getWallpaperInfo();
			if (wallpaperNames != null && wallpaperNames.length > 0 && info == null) {
				int index = -1;
				// Index 6 selects wallpaper_7, and an index past the array leaves the wallpaper
				// unchanged.
				if (nameIndex > wallpaperNames.length - 1) {
					index = -1;
				} else {
					index = nameIndex;
				}
				if (index != -1) {
					String wallpaperName = wallpaperNames[index];
					int keyThemeWallpaperId = resources.getIdentifier(wallpaperName, "drawable", launcher.getPackageName());
					WallpaperManager.getInstance(launcher).setResource(keyThemeWallpaperId);
				}
			}
	}

	/**
	 * The tip's "show": puts the switcher over the desktop, where each shake applies the next
	 * preset (onShake) until the user keeps or restores a layout.
	 */
	public void switchLayout() {
		showLayout();
	}

	/**
	 * Has the launcher load the switched desktop; its bind-completed broadcast then reaches
	 * layoutReceiver.
	 */
	final void refreshLauncher() {
		launcher.reloadDesktop();
	}

	/**
	 * Snapshots what applyLayout overwrites: theme id, handler icon names, icon mask rows,
	 * wallpaper bitmap, and a full backup into backupTempDir.
	 */
	private void backupCurrentLayout() {
		themeId = ThemeManager.getCurrentThemeId() == null ? "0"
				: ThemeManager.getCurrentThemeId();
		String contactIcon = preferences.getString(
				"handler_action_contacts_icon", null);
		String smsIcon = preferences.getString(
				"handler_action_mms_icon", null);
		String styleIcon = preferences.getString("handler_style_icon",
				null);
		String sdIcon = preferences.getString(
				"handler_action_explorer_icon", null);
		String shopIcon = preferences.getString(
				"handler_action_theme_shop_icon", null);
		String backgroundIcon = preferences.getString(
				"handler_background", null);
		// The user's config is kept only when all six handler preferences exist, joined in
		// applyHandlerIcons order; otherwise both fields fall back to the preset-0 names.
		if (contactIcon != null && smsIcon != null && styleIcon != null
				&& sdIcon != null && shopIcon != null && backgroundIcon != null) {
			handleConfig = contactIcon + "," + smsIcon + "," + styleIcon + ","
					+ sdIcon + "," + shopIcon + "," + backgroundIcon;
			backupHandleConfig = handleConfig;
		} else {
			handleConfig = "panda_handle_phone,panda_handle_messaging,"
					+ "pandahome_style_icon_tray_expand,"
					+ "panda_handle_browser,panda_shortcut_shop,"
					+ "pandahome_style_handler_bg";
			backupHandleConfig = "panda_handle_phone,panda_handle_messaging,"
				+ "pandahome_style_icon_tray_expand,"
				+ "panda_handle_browser,panda_shortcut_shop,"
				+ "pandahome_style_handler_bg";
		}

		DatabaseManager manager = new DatabaseManager(launcher);
		// ICON_MASK rows are copied wholesale into the emptied ICON_MASK_COPY, so the copy must
		// keep ICON_MASK's column layout.
		manager
				.execSql("CREATE TABLE IF NOT EXISTS ICON_MASK_COPY ('ID' INTEGER PRIMARY KEY NOT NULL, 'IconMask' BLOB, 'BackGround' BLOB, 'FrontGround' BLOB)");
		manager.execSql("delete from ICON_MASK_COPY");
		manager
				.execSql("insert into ICON_MASK_COPY select * from ICON_MASK");

		// The current wallpaper drawable is cast to BitmapDrawable and its bitmap saved to the
		// cache file that restoreBackup reads.
		FileUtil.saveBitmap("/sdcard/PandaHome2/caches/", wallpaperFileName,
				((BitmapDrawable) WallpaperManager.getInstance(launcher)
						.getDrawable()).getBitmap());
		PandahomeBackupAndRecoveryActivity
				.backupTo(PandahomeBackupAndRecoveryActivity.backupTempDir);
		// Set last, so an exception above leaves the backup to be retried.
		workspaceInitialized = true;
	}

	final void requestClose() {
		launcher.reload(true);
	}

	/**
	 * Persists the applied presets so the next showLayout reads desktop_layout_profile back as
	 * layoutProfile.
	 */
	private void saveProfiles() {
		SharedPreferences.Editor editor = preferences.edit();
		editor.putString("desktop_layout_profile", layoutProfile);
		editor.putString("desktop_panda_widget_proflie", widgetProfile);
		editor.commit();
	}

	/**
	 * Saves the profiles and resets before showing the wait dialog, then posts LauncherRestartTask
	 * one second later on this thread's looper.
	 */
	final void showImportDone() {
		saveProfiles();
		reset();
		ProgressDialog waitDialog = new ProgressDialog(launcher);
		waitDialog.setMessage(resources
				.getString(R.string.home_item_move_importing_end));
		waitDialog.show();
		new Handler().postDelayed(
				new LauncherRestartTask(this), 1000L);
	}

	/**
	 * Reverses backupCurrentLayout: the theme when it is not "0", the wallpaper from the cache
	 * only while no live wallpaper is set, the full backup, then the saved handler icons. Any
	 * exception is printed and ends the restore, so a missing wallpaper file also skips
	 * restoreFrom and the handler icons.
	 */
	final void restoreBackup() {
		try {
			if (!themeId.equals("0")) {
				ThemeManager.getInstance().applyTheme(themeId);
			}
			if (WallpaperManager.getInstance(launcher).getWallpaperInfo() == null) {
				FileInputStream wallpaperStream = new FileInputStream(
						"/sdcard/PandaHome2/caches/"
								+ wallpaperFileName);
				try {
					WallpaperManager.getInstance(launcher).setStream(
							wallpaperStream);
				} finally {
					wallpaperStream.close();
				}
			}
			PandahomeBackupAndRecoveryActivity
					.restoreFrom(PandahomeBackupAndRecoveryActivity.backupTempDir);
			applyHandlerIcons(backupHandleConfig);
		} catch (Exception exception) {
			exception.printStackTrace();
		}
	}

	/**
	 * Until reset, only the first call shows the wait dialog and starts BackgroundTaskRunnable.
	 */
	final void startRestore() {
		if (restoring) {
			return;
		}
		restoring = true;
		ProgressDialog waitDialog = new ProgressDialog(launcher);
		waitDialog
				.setMessage(launcher
						.getText(R.string.backup_restore_restore_waiting));
		waitDialog.show();
		// Created on the calling thread, so anything posted to it from the worker thread runs back
		// on this thread.
		Handler handler = new Handler();
		new Thread(new BackgroundTaskRunnable(this, handler, waitDialog))
				.start();
	}

	private void removeLayout() {
		// indexOfChild returns -1 when the container is not in the root layout, so removeView is
		// skipped; the static container is nulled either way.
		if (launcher.getRootLayout().indexOfChild(layoutContainer) != -1) {
			launcher.getRootLayout().removeView(
					layoutContainer);
		}
		layoutContainer = null;

	}

	/**
	 * Deletes the cached wallpaper and the backup temp folder. restoreBackup depends on both, so
	 * it has to run before reset.
	 */
	private void deleteWallpaperCache() {
		FileUtil.deleteFile("/sdcard/PandaHome2/caches/"
				+ wallpaperFileName);
		FileUtil
				.deleteFolder(PandahomeBackupAndRecoveryActivity.backupTempDir);
	}

	public void showLayout() {
		if (launcher == null) {
			return;
		}
		// The tip flag is written before any guard, so even a refused open stops
		// showSwitchTipIfNeeded.
		preferences.edit().putBoolean("switch_desktop_layout_show", true)
				.commit();
		if (workspaceNames == null || workspaceNames.length == 0) {
			return;
		}
		// External storage is required because the backup and the wallpaper cache are written
		// there.
		if (!isExternalStorageMounted()) {
			ToastHelper.show(launcher, R.string.setting_backup_sdcard_unavailable);
			return;
		}
		if (isLayoutAttached()) {
			return;
		}
		createLayout();
		final ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT);
		launcher.getRootLayout().addView(
				layoutContainer, params);
		purdahLayout.setTag(new Boolean(true));
		// default_workspace is used when no profile has been saved yet.
		layoutProfile = preferences.getString("desktop_layout_profile", "default_workspace");
		IntentFilter filter = new IntentFilter();
		filter.addAction("com.nd.android.pandahome2.BIND_ITEMS_COMPLETED");
		launcher.registerReceiver(layoutReceiver, filter);
		layoutAttached = true;
	}

	public void onShake() {
		// Ignored unless the layout is attached and no switch is in progress.
		if (!isLayoutAttached()) {
			return;
		}
		if (switching) {
			return;
		}
		switching = true;
		pendingSwitch = true;
		vibrator.vibrate(100L);
		// Sets both flags and vibrates for 100 ms, but calls showPurdah only when no switch task
		// is RUNNING.
		if(	switchTask==null || switchTask.getStatus() != AsyncTask.Status.RUNNING){
			showPurdah();
		}
	}

	public boolean isLayoutAttached() {
		// indexOfChild returns -1 when layoutContainer is absent or null, which clears the flag.
		// The result is true only when the flag is set and the container is still a child of the
		// root layout.
		if (launcher.getRootLayout().indexOfChild(
				layoutContainer) == -1) {
			layoutAttached = false;
		}
		return layoutAttached;

	}

	public void requestCloseDialog() {
		if (!isLayoutAttached()) {
			return;
		}
		// Refuses with a toast while switching.
		if (switching) {
			ToastHelper.show(launcher, R.string.switch_desktop_layout_is_switching);
			return;
		}
		if (confirmBeforeClose) {
			new AlertDialog.Builder(launcher)
				.setTitle(R.string.common_tip)
				.setMessage(R.string.switch_desktop_layout_ask)
				.setPositiveButton(R.string.common_button_confirm,
						new ConfirmClickListener(this))
				.setNeutralButton(R.string.recover_button,
						new CancelClickListener(this))
				.setNegativeButton(R.string.common_button_cancell,
						new CloseOwnerDialogListener(this)).create()
				.show();
		} else {
			// Without confirmation, reset drops the backup files without restoring them.
			reset();
		}
	}

	public void reset() {
		// Unregistering a receiver that is not registered throws IllegalArgumentException, so the
		// exception is swallowed when reset runs twice or before showLayout.
		try{
		if(layoutReceiver!=null){
			launcher.unregisterReceiver(layoutReceiver);
		}
		}catch(Exception ex){
		}
		if (database != null && database.isOpen()) {
			database.close();
		}
		// removeLayout runs before the halves are recycled, so their ImageViews are already out of
		// the window.
		removeLayout();
		restoring = false;
		workspaceInitialized = false;
		layoutAttached = false;
		purdahShown = false;
		pendingSwitch = false;
		deleteWallpaperCache();
		if (leftHalf != null && leftHalf.isRecycled() == false) {
			leftHalf.recycle();
		}
		if (rightHalf != null && rightHalf.isRecycled() == false) {
			rightHalf.recycle();
		}
		// Nulling the singleton makes the next getInstance build a new switcher with nameIndex 0
		// and purdahShown true.
		instance = null;
	}
}
