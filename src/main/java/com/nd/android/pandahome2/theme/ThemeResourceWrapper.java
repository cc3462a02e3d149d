/*
 * Resolves theme assets (drawables, wallpapers, sounds, strings, raw streams and icon references)
 * for one ThemeConfig. Each lookup reads the config's maps or keys. When the theme type is 2 or
 * above and its package opens, the lookup also searches that package's resources by name through
 * findResourceId or the ThemeResources id getters. References travel between methods as
 * "themeId@resId" strings, and config values beginning with '@' get the theme id prefixed, so
 * "@12" under theme "abc" becomes "abc@12". Theme id "0" routes several lookups to this app's own
 * drawables by name, and loadSounds fills the sound-id map that getThemeSoundId reads.
 */
package com.nd.android.pandahome2.theme;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.util.TypedValue;

import com.nd.android.launcher.IconUtilities;
import com.nd.android.pandahome2.dockbar.DockBarDrawableLoader;
import com.nd.android.pandahome2.resource.DrawableLoader;
import com.nd.android.pandahome2.theme.media.SoundSettingKeys;
import com.nd.android.pandahomepro.R;
import com.nd.android.util.BitmapUtils;
import com.nd.android.util.StringUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.List;

public class ThemeResourceWrapper {
	/**
	 * Theme type from the config; a value below 2 leaves themeResources null, so only config maps
	 * are consulted.
	 */
	private int styleIndex;
	private Context context;
	private ThemeConfig themeConfig;
	/**
	 * Opened theme package; null for types below 2 or when the package name is not found, and
	 * package lookups below guard on it.
	 */
	private ThemeResources themeResources = null;	
	private Resources resources;
	/**
	 * Scale passed to DrawableLoader.loadDrawableScaled; starts as the config's base density and
	 * can be replaced through setIconScale.
	 */
	private float iconScale;
	private final String logTag = "ThemeResourceWrapper";
	
	/**
	 * Created only in initAsync; getCustomDrawable consults it before the theme package and config
	 * map.
	 */
	private DockBarDrawableLoader dockbarLoader;
	
	/**
	 * True for theme id "0"; getDrawableByName, getDrawableByKey and getPathDrawable then resolve
	 * names against this app's drawables.
	 */
	private boolean isDefaultTheme = false;
	
	public ThemeResourceWrapper(Context context,ThemeConfig themeConfig) {
		this(context,themeConfig, false);
	}
	
	public ThemeResourceWrapper(Context context,ThemeConfig themeConfig, boolean bSync) {
		this.context = context;
		this.themeConfig = themeConfig;
		this.resources = context.getResources();
		if(themeConfig.getThemeId().equals("0")){
			isDefaultTheme = true;
		}
		// bSync true opens the package on the caller's thread without the refresh thread; the
		// two-argument constructor passes false.
		if (bSync) {
			initSync();
		} else {
			initAsync();
		}
	}
	
	/**
	 * Returns the id of a named resource of the given type inside the theme package, or 0 when
	 * absent; themeResources must be non-null.
	 */
	private int findResourceId(String resourceName, String type) {
		return themeResources.getContext().getResources()
				.getIdentifier(resourceName, type, themeResources.getPackageName());
	}

	/**
	 * Creates the dock bar loader, reads type and density, and for type 2 or more opens the
	 * package and starts ThemeRefreshRunnable on a new thread.
	 */
	private void initAsync() {
		dockbarLoader = new DockBarDrawableLoader(context,themeConfig);
		styleIndex = themeConfig.getType();
		iconScale = themeConfig.getBaseDensity();
		themeResources = null;
		if(styleIndex<2) {			
			return;
		}
		try {
			themeResources = new ThemeResources(themeConfig.getThemeId(),styleIndex);			
			// The refresh thread is started only after themeResources is assigned, so the runnable
			// receives a wrapper whose package is already open.
			ThemeRefreshRunnable runnable = new ThemeRefreshRunnable(this);
			Thread runThread = new Thread(runnable);
			runThread.start();
		} catch (PackageManager.NameNotFoundException e) {
			// On failure themeResources stays null and every later lookup falls back to the config
			// values.
			Log.w("TAG", "Error ThemeId=" + themeConfig.getThemeId());
			e.printStackTrace();
		}
	}
	
	/**
	 * Same as initAsync but starts no thread and creates no dockbarLoader.
	 */
	private void initSync() {
		styleIndex = themeConfig.getType();
		iconScale = themeConfig.getBaseDensity();
		themeResources = null;
		if(styleIndex<2) {			
			return;
		}
		try {
			themeResources = new ThemeResources(themeConfig.getThemeId(),styleIndex);			
		} catch (PackageManager.NameNotFoundException e) {
			Log.w("TAG", "Error ThemeId=" + themeConfig.getThemeId());
			e.printStackTrace();
		}
	}
	
	/**
	 * KEYS and SOUND_RES_IDS are parallel arrays: for each index the theme's raw resource of that
	 * name is loaded if present, otherwise the app's bundled sound, and the resulting id is stored
	 * in the config's sound map under the key name.
	 */
	final void loadSounds() {
		for (int i = 0; i < SoundSettingKeys.KEYS.length; ++i) {
			int id = findResourceId(SoundSettingKeys.KEYS[i], "raw");
			if (id != 0) {//theme = 1
				int soundId = themeConfig.soundPoolManager.loadSoundResource(themeResources.getContext(), id);
				// A load result of 0 from the theme package falls back to the app's bundled sound
				// at the same index.
				if(soundId == 0) {					
					soundId = themeConfig.soundPoolManager.loadSoundResource(context, SoundSettingKeys.SOUND_RES_IDS[i]);
				}
				themeConfig.getSoundIds().put(SoundSettingKeys.KEYS[i], soundId);
			} else {
				themeConfig.getSoundIds().put(SoundSettingKeys.KEYS[i], themeConfig.soundPoolManager
						.loadSoundResource(context, SoundSettingKeys.SOUND_RES_IDS[i]));
			}
		}
	}

	/**
	 * Starts from the file named in the config's screen-state map, then replaces it with the theme
	 * package drawable of the same name when one exists, so the package wins.
	 */
	public Drawable getThemeDrawable(String key) {
		Drawable d = ThemeBitmaps.loadDrawable(context, (String)themeConfig.getScreenStateMap().get(key));
		if (themeResources != null) {
			int id = findResourceId(key,"drawable");
			if (id != 0) {
				d = themeResources.getContext().getResources().getDrawable(id);
			}
		}
		return d;
	}
	
	/**
	 * Looks up a drawable of this app by resource name; returns null when the name is unknown.
	 */
	private Drawable getLocalDrawable(String key) {
		int resId = resources.getIdentifier(key, "drawable",
				context.getPackageName());
		if(resId == 0) return null;
		
		return resources.getDrawable(resId);
	}	
	
	/**
	 * Decodes the resolved wallpaper scaled to width×height; any Throwable is logged and null is
	 * returned.
	 */
	public Bitmap getWallpaperBitmap(int width, int height) {
		Bitmap bp = null;
		String aPath = "";
		try {
			aPath = getWallpaperPath();
			if(!StringUtils.isEmpty(aPath)) {
				bp = ThemeBitmaps.decodeScaledBitmap(aPath, width, height);
				// When direct decoding yields nothing, the reference is loaded as a Drawable and
				// its bitmap scaled; a non-bitmap drawable hands null to scaleBitmap.
				if(bp == null){
					Drawable d = ThemeBitmaps.loadDrawable(context, aPath);
					Bitmap aBp = null;
					if(d instanceof BitmapDrawable){
						aBp = ((BitmapDrawable)d).getBitmap();
					}
					bp = ThemeBitmaps.scaleBitmap(aBp, width, height);					
				}
			}
			if(bp == null){
				Log.e("TAG", "getWallpaperBitmap bp:" + aPath);
			}
		} catch (Throwable e) {
			Log.w(logTag, "getWallpaperBitmap fail.", e);
		}
		return bp;
	}
	
	/**
	 * State 0 gives the normal indicator, any other state the selected one, each falling back to
	 * an app drawable when the theme has none.
	 */
	public Drawable getStyle1Drawable(int state) {
		Drawable d = null;
		if (state==0) {
			d = getThemeDrawable("style1_normal");
			if(d == null) {
				d = context.getResources().getDrawable(R.drawable.gdot);
			}
		} else {
			d = getThemeDrawable("style1_selected");
			if(d == null) {
				d = context.getResources().getDrawable(R.drawable.wdot);
			}			
		}
		return d;
	}	
	/**
	 * A config wallpaper starting with '@' is prefixed with the theme id; an empty one is replaced
	 * by the package wallpaper id as "themeId@resId"; otherwise the config value is returned as it
	 * is, possibly empty or null.
	 */
	public String getWallpaperPath() {
		String wallpaperPath = themeConfig.getWallpaper();
		if (!StringUtils.isEmpty(wallpaperPath)) {
			int pos = wallpaperPath.indexOf('@');
			if (pos == 0) {
				wallpaperPath = themeConfig.getThemeId() + wallpaperPath;
			}			
		} else if (themeResources != null) {
			int resId = themeResources.getWallpaperId();
			if (resId != 0) {
				wallpaperPath = themeConfig.getThemeId() + "@" + resId;
			}
		}
		return wallpaperPath;
	}	
	/**
	 * Resolves an icon reference: the config value for the whole key, else for the part after '|',
	 * else the package drawable id; '@' values get the theme id prefixed.
	 */
	public String getThemeValue(String aKey) {
		String value = themeConfig.getIcon(aKey);
		if (!StringUtils.isEmpty(value)) {
			if (value.indexOf('@') == 0) {
				value = themeConfig.getThemeId() + value;
			}
		} else {
			// For "com.android.mms|com.android.mms.ui.conversationlist" the split gives two parts,
			// so the activity name alone is tried and returned directly if found.
			String parts[]=aKey.split("\\|");
			if (parts.length==2){
			    value= themeConfig.getIcon(parts[1]);
			    if (!StringUtils.isEmpty(value)) {
					if (value.indexOf('@') == 0) {
						value = themeConfig.getThemeId() + value;
					}
					return value;
				}
			}

			// Only a null value reaches the package lookup; an empty string from the config is
			// returned as it is.
			if (value == null && themeResources != null) {
				int resId = themeResources.getDrawableId(aKey);
				if (resId != 0) {
					value = themeConfig.getThemeId() + "@" + resId;
				}
			}
		}
		return value;
	}	
	public void setIconScale(float iconScale) {
		this.iconScale = iconScale;
	}	
	/**
	 * State 0 gives the normal image, any other state "style2_selected_1", each with an app
	 * drawable fallback.
	 */
	public Drawable getStyle2Drawable(int state) {
		Drawable d = null;
		switch(state) {
			case 0:d = getThemeDrawable("style2_normal");
			if (d == null) 
			{
				d=context.getResources().getDrawable(R.drawable.style2_default);
			}
			break ;
			default:d = getThemeDrawable("style2_selected_1");
			if(d == null) {
				d = context.getResources().getDrawable(R.drawable.style2_num);
			}
		}
		return d;
	}	
	/**
	 * Opens the resolved wallpaper reference as a stream; null when the path is empty or opening
	 * throws, and the caller owns closing it.
	 */
	public  InputStream getWallpaperStream() {
		String wallpaperPath = "";
		InputStream inputstream=null;
		try{
			wallpaperPath = getWallpaperPath();
			if (!StringUtils.isEmpty(wallpaperPath)){
				if(inputstream==null) inputstream= ThemeBitmaps.openStream(context,wallpaperPath);
			}
		}catch(Throwable e){
			Log.w(logTag, "getWallpaperBitmap fail.", e);
		}
		return inputstream;
	}
	
	/**
	 * 获取资源描述串. 包括主题配置表里的资源描述串. 和主题资源库xml里的资源描述串.
	 * @param aKey 配置表里的key值.
	 * @return 资源串.
	 */
	public String getResourceRef(String aKey) {
		String ref = themeConfig.getIcon(aKey);
		// A package id replaces an empty or '@'-prefixed config value; without a package match an
		// '@' value is returned without the theme id.
		if (StringUtils.isEmpty(ref) || ref.indexOf('@') == 0) {
			if (themeResources != null) {
				int resId = themeResources.getLandDrawableId(aKey);
				if (resId != 0) {
					ref = themeConfig.getThemeId() + "@" + resId;
				}
			}
		}
		return ref;
	}
	
	
	/**
	 * "&default&" as key or resolved value yields null; for the built-in theme a normalized app
	 * drawable named by the value is tried first.
	 */
	public Drawable getDrawableByName(String aKey) {		
		if(aKey == null)	return null;
		if("&default&".equals(aKey))	return null;
		Drawable d = null;
		String aValue = getThemeValue(aKey);
		if(isDefaultTheme) {
			d = getScaledDrawable(aValue);
			if(d != null)	return d;
		}
		if(!StringUtils.isEmpty(aValue)) {
			if(aValue.equals("&default&"))	return null;
			d = DrawableLoader.loadDrawable(context, aValue);
		}		
		return d;
	}

	/**
	 * Same rule as getWallpaperPath, using the config's PWallpaper value and the package drawable
	 * "drawer".
	 */
	public String getDrawerValue() {
		String value = themeConfig.getPWallpaper();
		if (!StringUtils.isEmpty(value)) {
			int pos = value.indexOf('@');
			if (pos == 0) {
				value = themeConfig.getThemeId() + value;
			}			
		} else if (themeResources != null) {
			int resId = themeResources.getLandDrawableId("drawer");
			if (resId != 0) {
				value = themeConfig.getThemeId() + "@" + resId;
			}
		}
		return value;
	}

	public int getStyleIndex() {
		return styleIndex;
	}
	/**
	 * Only with an open package: the number after '@' in the reference is opened as a raw resource
	 * of the theme package, e.g. "abc@12" opens id 12.
	 */
	public InputStream openRawStream(String aKey) {
		InputStream ris = null;
		String ref = getResourceRef(aKey);
		if (themeResources != null && !StringUtils.isEmpty(ref)) {
			String[] items = ref.split("@");
			int id = Integer.parseInt(items[1]);
			TypedValue value = new TypedValue();
			ris = themeResources.getContext().getResources().openRawResource(id, value);
		}
		return ris;
	}

	/**
	 * Loads the drawer background and applies the "_boxed_alpha" setting that
	 * WallpaperSetApplyListener saves.
	 */
	public synchronized Drawable getDrawerDrawable() {
		Drawable d = null;
		String aValue = getDrawerValue();
		if(!StringUtils.isEmpty(aValue)) {
			d = DrawableLoader.loadDrawableScaled(context, aValue, -1);
		}
		if(d != null) {
			// A parsed value of -1 selects the default alpha 235 out of 255.
			int alpha = StringUtils.toInt(themeConfig.getText("_boxed_alpha"));
			d.setAlpha(alpha == -1 ? 235 : alpha);
		}
		return d;
	}

	public Drawable getDrawableByKey(String aKey) {
		if(aKey == null)	return null;
		if("&default&".equals(aKey))	return null;
		Drawable d = null;
		String aValue = getResourceRef(aKey);								
		if(!StringUtils.isEmpty(aValue)) {
			// The built-in theme reads the reference as an app drawable name without scaling;
			// other themes load it scaled by iconScale.
			if(isDefaultTheme) {
				d = getLocalDrawable(aValue);
			} else {
				d = DrawableLoader.loadDrawableScaled(context, aValue, iconScale);
			}	
		}		
		return d;
	}	
	
	public Drawable getStyle3Drawable() {
		Drawable d = getThemeDrawable("style3_normal");
		if(d == null) {
			d = context.getResources().getDrawable(R.drawable.wdot);
		}
		return d;
	}

	/**
	 * True when getResourceRef yields a non-empty reference; the "&default&" marker counts as
	 * absent.
	 */
	public boolean hasResource(String aKey) {
		if("&default&".equals(aKey))	return false;
		String aValue = getResourceRef(aKey);
		return !StringUtils.isEmpty(aValue);
	}	

	/**
	 * Loads the icon scaled by iconScale, then redraws it to a fixed dp size so icons line up.
	 */
	public Drawable getIconDrawable(String aKey) {
		Drawable d = null;
		if("&default&".equals(aKey))	return null;
		String aValue = getResourceRef(aKey);
		if(!StringUtils.isEmpty(aValue)) {
			try{
				d = DrawableLoader.loadDrawableScaled(context, aValue, iconScale);
				if(d!=null){//修正图片，使桌面上下左右对齐
					Bitmap bp = BitmapUtils.drawableToBitmap(d);
					Bitmap tempBitmap=null;
					// Keys compare case-insensitively: "delete_recycle" becomes 32×38 dp,
					// "delete_recycle_land" 38×32 dp, any other key 32×32 dp.
					if(aKey.equalsIgnoreCase("delete_recycle")){
						tempBitmap= Bitmap.createScaledBitmap(bp,
								com.nd.android.util.DisplayUtil.dipToPx(context, 32),
								com.nd.android.util.DisplayUtil.dipToPx(context, 38),true);		
					}else if(aKey.equalsIgnoreCase("delete_recycle_land")){
						tempBitmap= Bitmap.createScaledBitmap(bp,
								com.nd.android.util.DisplayUtil.dipToPx(context, 38),
								com.nd.android.util.DisplayUtil.dipToPx(context, 32),true);		
					}else{
						tempBitmap=Bitmap.createScaledBitmap(bp,
								com.nd.android.util.DisplayUtil.dipToPx(context, 32),
								com.nd.android.util.DisplayUtil.dipToPx(context, 32),true);		
					}
			        d= new BitmapDrawable(tempBitmap);
				}
			}catch(Throwable e){
				// A failure after loading leaves d as the unresized drawable; one before leaves it
				// null.
				Log.v(logTag, "getIconDrawable fail:" + aValue, e);
			}
		}			
		return d;
	}
	/**
	 * Maps a fixed list of "package|activity" keys to their resolved theme values; keys with no
	 * value are stored with a null or empty value.
	 */
	public HashMap getDefaultAppMap() {
		HashMap result=new HashMap();
		   String keys[]={
			"com.google.android.apps.maps|com.google.android.maps.mapsactivity",
			"com.android.email|com.android.email.activity.welcome",
			"com.android.mms|com.android.mms.ui.conversationlist",
			"com.android.calculator2|com.android.calculator2.calculator",
			"com.android.contacts|com.android.contacts.dialtactsactivity",
			"com.android.contacts|com.android.contacts.dialtactscontactsentryactivity",
			"com.android.alarmclock|com.android.alarmclock.alarmclock",
			"com.android.settings|com.android.settings.settings",
			"com.android.browser|com.android.browser.browseractivity",
			"com.android.music|com.android.music.musicbrowseractivity",
			"com.android.camera|com.android.camera.gallerypicker",
			"com.android.camera|com.android.camera.camera",
			"com.android.camera|com.android.camera.videocamera",
			"com.android.voicedialer|com.android.voicedialer.voicedialeractivity",
			"com.google.android.voicesearch|com.google.android.voicesearch.recognitionactivity",
            "com.android.vending|com.android.vending.assetbrowseractivity",
			"com.android.weather|com.android.weather.weatheractivity",
			"com.android.calendar|com.android.calendar.calendaractivity",	

			};
		   for (int j = 0; j < keys.length; j++) {
			   String aValue=this.getThemeValue(keys[j]);
				if(!StringUtils.isEmpty(aValue)) {//以@开头的资源串补上主题ID前缀
					int pos = aValue.indexOf('@');
					if (pos == 0) {
						aValue = themeConfig.getThemeId() + aValue;
						
					}			
				} 
				result.put(keys[j], aValue);

		}
		return result;
	}
	/**
	 * Uses the custom live-folder map file, overridden by a package drawable of the same name, and
	 * normalizes the result with IconUtilities.
	 */
	public Drawable getCachedDrawable(String word) {
		Drawable d = ThemeBitmaps.loadDrawable(context, (String)themeConfig.getCustomLiveFolderMap()
				.get(word));
		if (themeResources != null) {
			int id = findResourceId(word, "drawable");
			if (id != 0) {
				d = themeResources.getContext().getResources().getDrawable(id);
			}
		}
		if(d != null) {
			d = IconUtilities.normalizeDrawable(d, context);
		}
		return d;
	}
	/**
	 * Queries every launcher activity, builds each key with StringUtils.getActivityKey and maps it
	 * to its resolved theme value; returns an empty map when the query gives null.
	 */
	public HashMap getLauncherAppMap() {
		 HashMap result=new HashMap();
		 final PackageManager packageManager = context.getPackageManager();
		    Intent intent = new Intent(Intent.ACTION_MAIN, null);
		    intent.addCategory(Intent.CATEGORY_LAUNCHER);
		    final List<ResolveInfo> apps =packageManager.queryIntentActivities(intent, 0);
		    if (apps != null) {
		    int count = apps.size();
		    for (int i = 0; i < count; i++) {
		    	String t= StringUtils.getActivityKey(apps.get(i));
		        String aValue=this.getThemeValue(t);
				if(!StringUtils.isEmpty(aValue)) {//以@开头的资源串补上主题ID前缀
					int pos = aValue.indexOf('@');
					if (pos == 0) {
						aValue = themeConfig.getThemeId() + aValue;
						
					}			
				} 
				result.put(t, aValue);
		    }
		    return result;
		    }
		return result;
	}	
	/**
	 * With an open package the string "handle_style_parameter" decides the style, even over the
	 * config value.
	 */
	public int getHandleStyle() {
		int handlestyle=themeConfig.getHandleStyle();
		if (themeResources != null) {
			String handlestylestr=null;
			String words="handle_style_parameter";
			int id = findResourceId(words, "string");
			if (id != 0) {
				handlestylestr = themeResources.getContext().getString(id);
			}
			if(handlestylestr != null) {
				// A missing or empty string gives 5; "3" gives 3, and non-numeric text throws
				// NumberFormatException.
				handlestyle = ("".equals(handlestylestr))?5:Integer.parseInt(handlestylestr);
			} else {
				handlestyle = 5;
			}
		}
		return handlestyle;
	}	
	/**
	 * Order: for the built-in theme an app drawable named by the resolved value, then a package
	 * drawable of the key's name, then the file path in the handle-style map.
	 */
	public Drawable getPathDrawable(String aKey) {
		if(isDefaultTheme) {
			String aValue = getThemeValue(aKey);
			if(!StringUtils.isEmpty(aValue)) {
				return getLocalDrawable(aValue);
			}
		}
		if (themeResources != null) {
			int resId = findResourceId(aKey, "drawable");
			if (resId != 0) {
				return themeResources.getContext().getResources()
						.getDrawable(resId);
			}
		}
		return Drawable.createFromPath((String)themeConfig.getHandleStyleMap().get(aKey));
	}

	/**
	 * Same scheme as getHandleStyle with the string "sense_ui_special_app", where a missing or
	 * empty string gives 1.
	 */
	public int getSenseUiSpecialApp() {
		int senseUiSpecial=themeConfig.getSenseUiSpecial();
		if (themeResources != null) {
			String special=null;
			String words="sense_ui_special_app";
			int id = findResourceId(words, "string");
			if (id != 0) {
				special = themeResources.getContext().getString(id);
			}
			if(special != null) {
				senseUiSpecial = ("".equals(special))?1:Integer.parseInt(special);
			} else {
				senseUiSpecial = 1;
			}
			
		}
		return senseUiSpecial;
	}
	/**
	 * Slideshow-map file, overridden by a package drawable of the same name.
	 */
	public Drawable getNamedDrawable(String aName) {
		Drawable d = ThemeBitmaps.loadDrawable(context, (String)themeConfig.getSlideshowMap()
				.get(aName));
		if (themeResources != null) {
			int id = findResourceId(aName,"drawable");
			if (id != 0) {
				d = themeResources.getContext().getResources().getDrawable(id);
			}
		}
		return d;
	}
	public float getIconScale() {
		return iconScale;
	}
	/**
	 * Bar-map file, overridden by a package drawable of the same name.
	 */
	public Drawable getDockDrawable(String aKey) {
		Drawable d = ThemeBitmaps.loadDrawable(context, (String)themeConfig.getBarMap()
				.get(aKey));
		if (themeResources != null) {
			int id = findResourceId(aKey, "drawable");
			if (id != 0) {
				d = themeResources.getContext().getResources().getDrawable(id);
			}
		}
		return d;
	}
	/**
	 * DockBar91-map file, overridden by a package drawable of the same name.
	 */
	public Drawable getFolderDrawable(String aKey) {
		Drawable d = ThemeBitmaps.loadDrawable(context, (String)themeConfig.getDockBar91Map()
				.get(aKey));
		if (themeResources != null) {
			int id = findResourceId(aKey,"drawable");
			if (id != 0) {
				d = themeResources.getContext().getResources().getDrawable(id);
			}
		}
		return d;
	}
	/**
	 * Order: rotated drawable from dockbarLoader, then the package drawable, then the dock-bar map
	 * file.
	 */
	public Drawable getCustomDrawable(String aKey) {
		Drawable d = null;
	    d=dockbarLoader.getRotatedDrawable(aKey);
	    if (d == null) {
	    	if (themeResources != null) {
		    		int id = findResourceId(aKey, "drawable");
					if (id != 0) {
						d = themeResources.getContext().getResources().getDrawable(id);
					return d;
		        }
	    	}
		    	d = ThemeBitmaps.loadDrawable(context, (String)themeConfig.getDockBarMap()
		     	       .get(aKey));
	    }
	       return d;
	}
	/**
	 * With an open package only the package is searched, so a missing name gives null; without one
	 * the other-resources map path is loaded.
	 */
	public Drawable getRawDrawable(String aKey) {
		Drawable d = null;
		if (themeResources != null) {
			int id = findResourceId(aKey,"drawable");
			if (id != 0) {
				d = themeResources.getContext().getResources().getDrawable(id);
			}
			
		} else {
				d = ThemeBitmaps.loadDrawable(context, (String)themeConfig.getOtherResMap()
				.get(aKey));
		}
		return d;
	}
	/**
	 * Package string resource when a package is open, otherwise the raw value from the
	 * other-resources map.
	 */
	public String getStringValue(String aKey) {
		String value = null;
		if (themeResources != null) {
			int id = findResourceId(aKey,"string");
			if (id != 0) {
				value = themeResources.getContext().getResources().getString(id);
			}
		} else {
			value = (String)themeConfig.getOtherResMap()
				.get(aKey);

		}
		return value;
	}

	/**
	 * 获取带指定图标尺寸的图标.
	 * @param aKey 本地drawable资源名.
	 * @return Drawable
	 */
	public Drawable getScaledDrawable(String aKey) {
		// Returns null for an empty name or an unknown drawable; otherwise the app drawable
		// normalized to icon size.
		if(!StringUtils.isEmpty(aKey)) {
			Drawable d = getLocalDrawable(aKey);
			if(d != null) {
				return IconUtilities.normalizeDrawable(d, context);
			}
		}
		return null;
	}

	/**
	 * Reads the id stored by loadSounds; a missing key is logged and gives 0.
	 */
	public int getThemeSoundId(String aKey) {
		if (null != themeConfig.getSoundIds().get(aKey)) {
			return  (Integer) themeConfig.getSoundIds().get(aKey);
		} else {
			Log.e("getThemeSoundId", aKey+"=null");
			return 0;
		}

	}

	/**
	 * 根据key获取raw资源文件Stream
	 * 
	 * @param aKey - 配置文件里的key值
	 * @return 资源文件Stream
	 */
	public InputStream getRawStream(String aKey) {
		InputStream resStream = null;
		// With an open package the raw resource of the key's name is opened; otherwise the
		// sound-map path is opened as a file, and a missing file gives null. The caller closes the
		// stream.
		if (themeResources != null) {
			int resId = findResourceId(aKey, "raw");
			if (resId != 0) {
				resStream = themeResources.getContext().getResources()
						.openRawResource(resId);
			}
		} else {
			String path = (String) themeConfig.getSoundMap().get(aKey);
			if (path != null) {
				File file = new File(path);
				try {
					resStream = new FileInputStream(file);
				} catch (FileNotFoundException e) {
					e.printStackTrace();
				}
			}
		}
		return resStream;
	}

}
