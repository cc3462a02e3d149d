/*
 * Keeps the launcher's theme state and the settings around it. User options such as click effect,
 * shortcut menu, auto rotate, sensor settings and the active themeId are read and written in the
 * private "config" SharedPreferences, and theme rows in the Theme table and related tables are
 * queried and deleted through DatabaseManager. A single static ThemeConfig, currentTheme, is built
 * when the class is first used and is later switched in place by applyThemeId or switchTheme,
 * which also set the wallpaper and rebuild the three icon mask bitmaps held in PandaResources and
 * IconMaskStore. Theme id "0" is the built-in standard theme and gets bundled defaults. A theme id
 * may contain "/", and only the part before it names the unpacked theme directory on external
 * storage.
 */
package com.nd.android.pandahome2.theme;

import android.app.WallpaperManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;

import com.nd.android.launcher.IconUtilities;
import com.nd.android.pandahome2.PandaAppUtils;
import com.nd.android.pandahome2.PandaLog;
import com.nd.android.pandahome2.PandaResources;
import com.nd.android.pandahome2.PandaSettings;
import com.nd.android.pandahome2.DisplayInfo;
import com.nd.android.pandahome2.database.DatabaseManager;
import com.nd.android.pandahome2.manage.icon.iconmask.IconMaskStore;
import com.nd.android.pandahome2.model.DisplayConfig;
import com.nd.android.pandahome2.model.LabelPair;
import com.nd.android.pandahome2.model.ThemeInfo;
import com.nd.android.pandahome2.theme.media.SoundPoolManager;
import com.nd.android.pandahome2.theme.media.SoundSettings;
import com.nd.android.pandahomepro.R;
import com.nd.android.util.BitmapUtils;
import com.nd.android.util.StringUtils;
import com.nd.android.util.AppUtil;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * 主题管理器单例类
 * 
 */
public class ThemeManager {
	/**
	 * Application context captured at class load; the instance methods and getCurrentThemeId use
	 * it instead of any caller's context.
	 */
	private static final Context appContext = PandaAppUtils.getAppContext();

	/**
	 * Eager singleton: its construction at class initialization reads the stored themeId and
	 * applies that theme's configuration, so the first touch of ThemeManager has those side
	 * effects.
	 */
	private static ThemeManager instance = new ThemeManager();

	/**
	 * Shared by every caller; set once by the constructor and afterwards mutated through
	 * currentTheme.switchTheme rather than replaced.
	 */
	private static ThemeConfig currentTheme;

	/**
	 * With no stored themeId the standard theme "0" is used, and ThemeConfigManager is then given
	 * the chosen theme.
	 */
	private ThemeManager() {
		if (currentTheme == null) {
			String themeId = getCurrentThemeId();
			if (themeId != null) {
				currentTheme = new ThemeConfig(appContext, themeId);
			} else {
				currentTheme = new ThemeConfig(appContext, "0");
			}
			ThemeConfigManager.getInstance().applyTheme(currentTheme);
		}
	}

	// 转义SQL字符串中的单引号
	private static String escapeSql(String value) {
		// Doubles single quotes so a value can sit inside a single-quoted SQL literal, e.g. a'b
		// becomes a''b; null is returned as is and reads as the text null once concatenated.
		return value == null ? null : value.replace("'", "''");
	}

	/**
	 * A missing key (default -1) and any exception both give effect 0.
	 */
	public static int getClickEffect(Context context) {
		try {
			SharedPreferences settings = context.getSharedPreferences("config", Context.MODE_PRIVATE);
			int effect = settings.getInt("ClickEffect", -1);
			if (effect == -1) {
				effect = 0;
			}
			return effect;
		}
		catch (Exception e) {
			return 0;
		}
	}

	public static ThemeManager getInstance() {
		return instance;
	}

	public static void setClickEffect(Context context, int effect) {
		try {
			SharedPreferences settings = context.getSharedPreferences("config", Context.MODE_PRIVATE);
			SharedPreferences.Editor editor = settings.edit();
			editor.putInt("ClickEffect", effect);
			editor.commit();
		}
		catch (Exception e) {
		}
	}

	/**
	 * Does nothing unless both streams are non-null; the wallpaper is applied on a new thread, so
	 * this returns before it is set.
	 */
	public static void applyWallpaperStreams(Context context, InputStream is_port, InputStream is_land) {
		if (is_port != null && is_land != null) {
			Thread thread = new Thread(new WallpaperApplier(is_port, context, is_land));
			thread.start();
		}
	}

	/**
	 * A null or empty path is ignored; otherwise work runs on a new background thread.
	 */
	public static void startThemeTask(Context context, String path) {
		if (path != null && !path.equals("")) {
			Thread thread = new Thread(new WallpaperImageRunnable(path, context));
			thread.start();
		}
	}

	public static void setShortcutMenuOpen(Context context, boolean isOpen) {
		try {
			SharedPreferences settings = context.getSharedPreferences("config", Context.MODE_PRIVATE);
			SharedPreferences.Editor editor = settings.edit();
			editor.putBoolean("shortcut_menu_open", isOpen);
			editor.commit();
		}
		catch (Exception e) {
		}
	}

	/**
	 * The wallpaper stream is opened twice: the first copy is read only for the image size and
	 * closed, then a fresh stream is opened for the actual decode. IOException and
	 * OutOfMemoryError are printed and swallowed, so a failure leaves the wallpaper unchanged.
	 */
	public static void applyWallpaper(ThemeConfig theme) {
		try {
			if (theme == null) {
				return;
			}
			InputStream is = theme.getThemeResources().getWallpaperStream();
			if (is == null) {
				return;
			}
			int[] wallpagerSize = ThemeBitmaps.getImageSize(is);
			try {
				is.close();
			} catch (Exception e) {
				e.printStackTrace();
			}
			BitmapFactory.Options options = new BitmapFactory.Options();
			int[] displaySize = DisplayInfo.getInstance().getMaxSize();
			// Integer division gives the subsample factor: a 1440x2560 image on a 720x1280 display
			// gives ratios 2 and 2, so inSampleSize is 2; an image smaller than the display gives
			// 0, clamped to 1 below.
			int ratioX = wallpagerSize[0] / displaySize[0];
			int ratioY = wallpagerSize[1] / displaySize[1];
			int scaleSize = Math.min(ratioX, ratioY);
			if (scaleSize < 1) {
				scaleSize = 1;
			}
			options.inSampleSize = scaleSize;
			InputStream is2 = theme.getThemeResources().getWallpaperStream();
			try {
			// On wide screens the raw stream goes straight to WallpaperManager and the sample
			// options are not used.
			if (AppUtil.isWideScreen()) {
				WallpaperManager.getInstance(appContext).setStream(is2);
			} else {
				// Broadcast with type 8 is sent before decoding starts; the subsampled bitmap is
				// then resized to the display size and re-encoded as PNG in memory for setStream.
				Intent intent = new Intent("nd.panda.theme.apply");
				intent.putExtra("type", 8);
				appContext.sendBroadcast(intent);
				Bitmap bmp = BitmapFactory.decodeStream(is2, null, options);
				if (bmp != null) {
					Bitmap scaledBitmap = ThemeBitmaps.resizeBitmap(bmp, displaySize[0], displaySize[1]);
					ByteArrayOutputStream bos = new ByteArrayOutputStream();
					scaledBitmap.compress(Bitmap.CompressFormat.PNG, 100, bos);
					ByteArrayInputStream bis = new ByteArrayInputStream(bos.toByteArray());
					WallpaperManager.getInstance(appContext).setStream(bis);
					// Recycled only after setStream has taken the PNG bytes.
					com.nd.android.util.BitmapUtils.recycleBitmap(scaledBitmap);
				}
			}
			} finally {
				// Closes the second stream whichever branch ran or failed.
				if (is2 != null) {
					try {
						is2.close();
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
		} catch (IOException e) {
			e.printStackTrace();
		} catch (OutOfMemoryError e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * One mutable object shared by getSensorConfig and saveSensorConfig: callers edit the returned
	 * instance and then call saveSensorConfig to persist it.
	 */
	private static DisplayConfig sensorConfig = new DisplayConfig();

	/**
	 * Defaults are -1 for the target module, 0 for the type and 2100 for the interval; on an
	 * exception the same object is returned with whatever fields were already loaded.
	 */
	public static DisplayConfig getSensorConfig(Context context) {
		try {
			SharedPreferences settings = context.getSharedPreferences("config", Context.MODE_PRIVATE);
			sensorConfig.color = settings.getInt("sensor_target_module", -1);
			sensorConfig.animationType = settings.getInt("sensor_type", 0);
			sensorConfig.durationMillis = settings.getLong("sensor_interval", 2100);
			sensorConfig.color = settings.getInt("sensor_target_module", -1);
		}
		catch (Exception e) {
			e.printStackTrace();
		}
		return  sensorConfig;
	}

	public static ThemeConfig getCurrentTheme() {
		return currentTheme;
	}

	/**
	 * LIKE with a trailing % makes this a prefix match, so id abc also finds abc/x; a null cursor
	 * yields false.
	 */
	public static boolean hasTheme(Context context, String themeId) {
		boolean result = false;
		DatabaseManager dbManager = new DatabaseManager(context);
		Cursor cur = dbManager.query("select ID from Theme where ID like '" + escapeSql(themeId) + "%'");
		if (cur != null) {
			result = cur.moveToFirst();
			cur.close();
		}
		dbManager.close();
		return result;
	}

	/**
	 * Returns null when no theme was ever stored.
	 */
	public static String getCurrentThemeId() {
		SharedPreferences settings = appContext.getSharedPreferences("config", Context.MODE_PRIVATE);
		String themeId = settings.getString("themeId", null);
		return themeId;
	}
	
	// 获取点击反馈的可选配置列表
	public static ArrayList getClickEffectOptions(Context context,String defClickEffect){
		ArrayList list = new ArrayList();
		String[] effect = context.getResources().getStringArray(R.array.click_effect);
		for(int i=1;effect!=null && i<=effect.length;i++){
			LabelPair option = new LabelPair();
			option.key = i+"";
			option.value = effect[i-1];
			list.add(option);
		}
		return list;
	}
	
	public static void saveSensorConfig(Context context) {
		try {
			SharedPreferences settings = context.getSharedPreferences("config", Context.MODE_PRIVATE);
			SharedPreferences.Editor editor = settings.edit();
			editor.putInt("sensor_type", sensorConfig.animationType);
			editor.putLong("sensor_interval", sensorConfig.durationMillis);
			editor.putInt("sensor_target_module", sensorConfig.color);
			editor.commit();
		}
		catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * "0" is added first because the standard theme has no row in Theme; stored ids follow in
	 * cursor order.
	 */
	public static ArrayList getThemeIds(Context context) {
		ArrayList list = new ArrayList();
		String themeId = "0";
		list.add(themeId);
		DatabaseManager dbManager = new DatabaseManager(context);
		Cursor cur = dbManager.query("select ID from Theme");
		if (cur != null) {
			for (boolean flag = cur.moveToFirst(); flag; flag = cur.moveToNext()) {
				themeId = cur.getString(cur.getColumnIndex("ID"));
				list.add(themeId);
			}
			cur.close();
		}
		dbManager.close();
		return list;
	}
	
	// 获取主题的数量
	public static int getThemeCount(){
		// Returns 0 when the query yields no cursor or no row; the cursor and database are closed
		// in finally on every path.
		DatabaseManager dbManager = null;
		Cursor cur = null;
		try{
			dbManager = new DatabaseManager(appContext);
			cur = dbManager.query("select count(*) as a from Theme");
			if(cur == null){
				return 0;
			}
			if(!cur.moveToFirst()){
				return 0;
			}
			int count = cur.getInt(cur.getColumnIndex("a"));
			return count;
		}finally{
			if(cur!=null){
				cur.close();
			}
			if(dbManager!=null){
				dbManager.close();
			}
		}
	}

	/**
	 * A missing key gives false, but an exception gives true.
	 */
	public static boolean isAutoRotate(Context context) {
		try {
			SharedPreferences settings = context.getSharedPreferences("config",
					Context.MODE_PRIVATE);
			boolean rotate = settings.getBoolean("auto_rotate", false);
			return rotate;
		} catch (Exception e) {
			return true;
		}
	}

	/**
	 * Types above 1 only have their rows removed and two background threads started. Other themes
	 * are reparsed from panda_theme.xml in the directory named by the id's part before "/", given
	 * the full id, and saved again after the old rows are deleted. Failures are only logged.
	 * removeTheme may switch away first if this is the active theme.
	 */
	public static void loadTheme(String themeId) {
		ThemeConfig theme = new ThemeConfig(appContext, themeId);
		if(theme.getType() > 1){
			ThemeManager.getInstance().removeTheme(themeId);
			
			ApkThemeChecker checker = new ApkThemeChecker();
			checker.start();
			
			ThemeChangeThread thread = new ThemeChangeThread();
			thread.start();
		}else{
			int index = themeId.indexOf("/");
			String tmpThemeId = themeId;
			if(index != -1){
				tmpThemeId = themeId.substring(0, index);
			}
			try{
				ThemeConfig theme2 = ThemeLoader.getInstance().loadTheme(
						"/sdcard/PandaHome2/Themes//" +
						tmpThemeId + 
						"/panda_theme.xml");
				theme2.setThemeId(themeId);
				ThemeManager.getInstance().removeTheme(themeId);
				theme2.saveNew();
			}catch(Exception e){
				PandaLog.error("ThemeManager", e.getMessage());
			}
		}
	}
	
	/**
	 * Defaults to open, and also reports open on any exception.
	 */
	public static boolean isShortcutMenuOpen(Context context) {
		try{
			SharedPreferences settings = context.getSharedPreferences(
					"config", Context.MODE_PRIVATE);
			boolean isOpen =  settings.getBoolean("shortcut_menu_open", true);
			return isOpen;
		}catch(Exception e){
			return true;
		}	
	}
	
	/**
	 * Only the part of the id before "/" is used, so every variant sharing that root is cleared:
	 * the unpacked directory's contents and the Pictures files selected by PrefixFileFilter.
	 */
	public void cleanIconCache(ThemeInfo ti) {
		String rid = ti.themeId;
		int index = ti.themeId.indexOf("/");
		if(-1 != index)
		{
			rid = ti.themeId.substring(0, index);
		}
		//先清除主题包解压目录
		AppUtil.deleteDirectoryContents(new File("/sdcard/PandaHome2/Themes//" +rid)); 
		File f = new File("/sdcard/PandaHome2/Pictures"); //外存里
		if (f !=null && f.exists()) {
			File[] list = f.listFiles(new PrefixFileFilter(this, rid)); 	
			if (list != null){
				for (File k : list) {
					k.delete();	
				}
			}
		}
	}
	
	/**
	 * The change sound is looked up in the theme active before the switch, so it comes from the
	 * old theme.
	 */
	public void applyTheme(String id){
		SoundSettings soundSettings = SoundSettings.getInstance();
		SoundPoolManager poolMgr = SoundPoolManager.getInstance();
		ThemeConfig curTheme = ThemeManager.getCurrentTheme();
		int soundId = curTheme.getThemeResources().getThemeSoundId("sound_pandatheme_change");
		poolMgr.playSound(appContext,soundId,soundSettings.isPandathemeChange());
		applyThemeId(id, true);
	}
	
	/**
	 * 实际应用各个主题的方法调用，这里由applyTheme调用
	 * @param id
	 * @param apply
	 */
	public void applyThemeId(String id, boolean apply){
		// For the standard theme the bundled mask bitmaps are placed in PandaResources and
		// persisted through IconMaskStore, and dock style 5 is set.
		if("0".equals(id)){
			// 切换到标准主题时使用缺省的dock样式
			PandaSettings pandaSettings = PandaSettings.getInstance();
			pandaSettings.setMainDockStyle(5);
			
			Bitmap mask = BitmapFactory.decodeResource(appContext.getResources(),
					R.drawable.default_icon_mask_10_background);
			Bitmap frontgound = BitmapFactory.decodeResource(appContext.getResources(),
					R.drawable.default_icon_mask_10_frontground);
			Bitmap background = BitmapFactory.decodeResource(appContext.getResources(),
					R.drawable.default_icon_mask_10_mask);
			PandaResources.placeholderBitmap = mask;
			PandaResources.defaultBitmap = frontgound;
			PandaResources.iconBitmap = background;
			
			byte[] back = BitmapUtils.bitmapToPngBytes(background);
			byte[] front = BitmapUtils.bitmapToPngBytes(frontgound);
			byte[] msk = BitmapUtils.bitmapToPngBytes(mask);
			IconMaskStore.saveMasks(appContext, back, msk, front);
			
		}
		
		// Stored before the apply step, so getCurrentThemeId returns the new id even when apply is
		// false.
		SharedPreferences settings = appContext.getSharedPreferences("config",Context.MODE_PRIVATE);
		settings.edit().putString("themeId", id).commit();

		if (apply) {
			// SoftCache is emptied before currentTheme switches.
			SoftCache.getInstance().clear();
			currentTheme.switchTheme(id);
			try {
				// Non-standard themes use their own wallpaper through applyWallpaper; "0" gets the
				// bundled default wallpaper. Failures are printed only.
				if(!currentTheme.getThemeId().equals("0")){
					applyWallpaper(currentTheme);
				}else{
					WallpaperManager wm = WallpaperManager.getInstance(appContext);
					wm.setResource(R.drawable.default_theme_wallpaper);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			ThemeConfigManager cfgMgr = ThemeConfigManager.getInstance();
			cfgMgr.applyTheme(currentTheme);
						
			Drawable mask = currentTheme.getThemeResources().getDrawableByKey(
					"panda_icon_cut_mask");
			Drawable background = currentTheme.getThemeResources().getDrawableByKey(
					"panda_icon_background_mask");
			Drawable frontgound = currentTheme.getThemeResources().getDrawableByKey(
					"panda_icon_foreground_mask");
			// If the theme lacks any of the three mask drawables, the method stops and the masks
			// already in PandaResources and IconMaskStore stay in place, which for "0" are the
			// defaults set above.
			if (mask == null || background == null || frontgound == null) {
				return;
			}
			
			//更新缓存图标
			mask = IconUtilities.normalizeDrawable(mask, appContext);
			background = IconUtilities.normalizeDrawable(background, appContext);
			frontgound = IconUtilities.normalizeDrawable(frontgound, appContext);
			Bitmap bmask = BitmapUtils.drawableToBitmap(mask);
			Bitmap bbackground = BitmapUtils.drawableToBitmap(background);
			Bitmap bfrontgound = BitmapUtils.drawableToBitmap(frontgound);
			
			byte[] back = BitmapUtils.bitmapToPngBytes(bmask);
			byte[] front = BitmapUtils.bitmapToPngBytes(bbackground);
			byte[] msk = BitmapUtils.bitmapToPngBytes(bfrontgound);
			IconMaskStore.saveMasks(appContext, back, front, msk );
			
			PandaResources.placeholderBitmap  = bbackground; //背景
			PandaResources.defaultBitmap  = bfrontgound;       //前景
			PandaResources.iconBitmap  = bmask; //蒙版
		}
	}
	
	/*
	 * 删除主题
	 */
	public void removeTheme(String themeId) {
		// A null id is ignored.
		if (themeId == null) {
			return;
		}

		// Rows go from four tables in one batch: Theme, KeyConfig, Theme_Sound and DOWN_LOG; the
		// outcome is only logged.
		String[] sql = new String[4];
		sql[0] = "delete from Theme where id='" + escapeSql(themeId) + "'";
		sql[1] = "delete from KeyConfig where ThemeID='" + escapeSql(themeId) + "'";
		sql[2] = "delete from Theme_Sound where ThemeID='" + escapeSql(themeId) + "'";
		sql[3] = "delete from DOWN_LOG where ThemeID='" + escapeSql(themeId) + "'";
		// When the active theme is removed, applyTheme("") runs first, which stores "" as themeId
		// and switches currentTheme to it.
		if (themeId.equals(getCurrentThemeId())) {
			applyTheme("");
		}
		DatabaseManager dbManager = new DatabaseManager(appContext);
		boolean result = dbManager.execBatch(sql, true);
		if (result) {
			PandaLog.info("ThemeManager", "remove success:" + themeId);
		}
		else {
			PandaLog.info("ThemeManager", "remove fail:" + themeId);
		}
		dbManager.close();
	}
	
	/**
	 * 切换主题，切回标准主题时重新加载配置
	 */
	public void switchTheme(String id, boolean apply) {
		if ("0".equals(id)) {
			// 切换到标准主题时使用缺省的dock样式
			PandaSettings pandaSettings = PandaSettings.getInstance();
			pandaSettings.setMainDockStyle(5);

			Bitmap mask = BitmapFactory.decodeResource(appContext.getResources(),
					R.drawable.default_icon_mask_10_background);
			Bitmap frontgound = BitmapFactory.decodeResource(appContext.getResources(),
					R.drawable.default_icon_mask_10_frontground);
			Bitmap background = BitmapFactory.decodeResource(appContext.getResources(),
					R.drawable.default_icon_mask_10_mask);
			PandaResources.placeholderBitmap = mask;
			PandaResources.defaultBitmap = frontgound;
			PandaResources.iconBitmap = background;

			byte[] back = BitmapUtils.bitmapToPngBytes(background);
			byte[] front = BitmapUtils.bitmapToPngBytes(frontgound);
			byte[] msk = BitmapUtils.bitmapToPngBytes(mask);
			IconMaskStore.saveMasks(appContext, back, msk, front);
		}

		SharedPreferences settings = appContext.getSharedPreferences("config", Context.MODE_PRIVATE);
		settings.edit().putString("themeId", id).commit();

		if (apply) {
			SoftCache.getInstance().clear();
			currentTheme.switchTheme(id);
			try {
				if (!currentTheme.getThemeId().equals("0")) {
					applyWallpaper(currentTheme);
				}
				else {
					WallpaperManager wm = WallpaperManager.getInstance(appContext);
					wm.setResource(R.drawable.default_theme_wallpaper);
				}
			}
			catch (Exception e) {
				e.printStackTrace();
			}
			ThemeConfigManager cfgMgr = ThemeConfigManager.getInstance();
			// 切回标准主题时重新加载配置，否则应用当前主题的配置
			if ("0".equalsIgnoreCase(id)) {
				cfgMgr.reloadConfig();
			}
			else {
				cfgMgr.applyTheme(currentTheme);
			}

			Drawable mask = currentTheme.getThemeResources().getDrawableByKey("panda_icon_cut_mask");
			Drawable background = currentTheme.getThemeResources().getDrawableByKey("panda_icon_background_mask");
			Drawable frontgound = currentTheme.getThemeResources().getDrawableByKey("panda_icon_foreground_mask");
			if (mask == null || background == null || frontgound == null) {
				return;
			}

			// 更新缓存图标
			mask = IconUtilities.normalizeDrawable(mask, appContext);
			background = IconUtilities.normalizeDrawable(background, appContext);
			frontgound = IconUtilities.normalizeDrawable(frontgound, appContext);
			Bitmap bmask = BitmapUtils.drawableToBitmap(mask);
			Bitmap bbackground = BitmapUtils.drawableToBitmap(background);
			Bitmap bfrontgound = BitmapUtils.drawableToBitmap(frontgound);
			byte[] back = BitmapUtils.bitmapToPngBytes(bmask);
			byte[] front = BitmapUtils.bitmapToPngBytes(bbackground);
			byte[] msk = BitmapUtils.bitmapToPngBytes(bfrontgound);
			IconMaskStore.saveMasks(appContext, back, front, msk);
			PandaResources.placeholderBitmap = bbackground; // 背景
			PandaResources.defaultBitmap = bfrontgound; // 前景
			PandaResources.iconBitmap = bmask; // 蒙版
		}
	}

	public boolean deleteThemeData(String themeId) {
		// Returns true without deleting anything for a null id or the active theme.
		if (themeId == null) {
			return true;
		}
		if (themeId.equals(getCurrentThemeId())) {
			return true;
		}
		// Only Theme and KeyConfig rows are deleted here, unlike removeTheme; the batch result is
		// returned and an exception gives false.
		String[] sql = new String[2];
		sql[0] = "delete from Theme where id='" + escapeSql(themeId) + "'";
		sql[1] = "delete from KeyConfig where ThemeID='" + escapeSql(themeId) + "'";
		DatabaseManager dbManager = null;
		try {
			dbManager = new DatabaseManager(PandaResources.getContext());
			return dbManager.execBatch(sql, true);
		} catch (Exception ex) {
			ex.printStackTrace();
		} finally {
			dbManager.close();
		}
		return false;
	}

	/**
	 * 加载所有主题信息
	 * @return List<ThemeInfo>
	 */
	public List loadAllThemes() {
		ArrayList list = new ArrayList();
		DatabaseManager dbManager = new DatabaseManager(appContext);
		Cursor cur = dbManager.query("select * from Theme");
		
		if(cur != null ){
			for (boolean flag = cur.moveToFirst(); flag; flag = cur.moveToNext()) {
				String themeId = cur.getString(cur.getColumnIndex("ID"));
				String themeName = cur.getString(cur.getColumnIndex("NAME"));
				String englishThemeName = cur.getString(cur.getColumnIndex("EN_NAME"));
				String version = cur.getString(cur.getColumnIndex("Version"));
				// 获取主题版本号
				String versionCode = cur.getString(cur.getColumnIndex("versioncode"));
				//获取主题类型
				String type = cur.getString(cur.getColumnIndex("type"));
				String idFlag = cur.getString(cur.getColumnIndex("ID_FLAG"));

				ThemeInfo themeInfo = new ThemeInfo();
				themeInfo.themeId = themeId;
				themeInfo.name = themeName;
				themeInfo.englishName = englishThemeName;
				themeInfo.version = version;
				themeInfo.versionCode = StringUtils.parseIntSafe(versionCode,-1);
				themeInfo.type = StringUtils.parseIntSafe(type,-1);
				themeInfo.idFlag = idFlag;
				list.add(themeInfo);
			}
			cur.deactivate();
			cur.close();
		}
		dbManager.close();
		return list;
	}

	/**
	 * 清除指定主题的解压目录和图标缓存
	 */
	public void selectThemeById(String themeId) {
		// Builds a ThemeInfo holding only the id and clears that theme's unpacked files and cached
		// pictures; nothing is selected or applied.
		ThemeInfo themeInfo = new ThemeInfo();
		themeInfo.themeId = themeId;
		cleanIconCache(themeInfo);
	}
	
	/**
	 * 根据theme的id_Flag获取主题信息
	 * @return 主题id和主题版本号
	 */
	public String[] getThemeFlagInfo(Context context, String idFlag) {
		// Returns {ID, Version} of the first row whose ID_FLAG matches; both stay "" when nothing
		// matches or the query fails.
		String[] ss = new String[]{"",""};
		DatabaseManager dbm = null;
		Cursor cur = null;
		try {
			dbm = new DatabaseManager(context);
			dbm.open();
			cur = dbm.query("select ID,Version from theme where ID_FLAG = '" + escapeSql(idFlag)+"'");
			if(cur!=null){
				if(cur.getCount()>0 && cur.moveToFirst()){
					ss[0] = cur.getString(0);
					ss[1] = cur.getString(1);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		finally{
			if(cur!=null){
				cur.close();
			}
			if(dbm!=null){
				dbm.close();
			}
		}
		return ss;
	}
	
	/**
	 * 根据id加载主题的信息
	 * @return ThemeInfo
	 */
	public ThemeInfo getThemeById(String id) {
		// Returns null when no row matches; unlike loadAllThemes, idFlag is left unset.
		String sql = "select * from Theme where ID='" + escapeSql(id) + "'";
		DatabaseManager dbManager = new DatabaseManager(appContext);
		Cursor cur = dbManager.query(sql);
		ThemeInfo themeInfo = null;
		if (cur != null) {
			if (cur.moveToFirst()) {
				String themeId = cur.getString(cur.getColumnIndex("ID"));
				String themeName = cur.getString(cur.getColumnIndex("NAME"));
				String englishThemeName = cur.getString(cur.getColumnIndex("EN_NAME"));
				String version = cur.getString(cur.getColumnIndex("Version"));
				// 获取主题版本号
				String versionCode = cur.getString(cur.getColumnIndex("versioncode"));
				//获取主题类型
				String type = cur.getString(cur.getColumnIndex("type"));
				
				themeInfo = new ThemeInfo();
				themeInfo.themeId = themeId;
				themeInfo.name = themeName;
				themeInfo.englishName = englishThemeName;
				themeInfo.version = version;
				themeInfo.versionCode = StringUtils.parseIntSafe(versionCode,-1);
				themeInfo.type = StringUtils.parseIntSafe(type,-1);
			}
			cur.deactivate();
			cur.close();
		}
		dbManager.close();
		return themeInfo;
	}
}
