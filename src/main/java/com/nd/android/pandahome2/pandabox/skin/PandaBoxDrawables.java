/*
 * Supplies the drawables for the panda box screens, each looked up first in the current theme and
 * otherwise taken from the app's packaged resources. getInstance makes a single instance and
 * stores the context that every getter loads with. The theme resources are read once, when that
 * instance is built. Private getters load each image on first use and keep it in a field. The
 * public state methods wrap those cached images in new StateListDrawable objects keyed on the
 * pressed and checked states. Every loaded drawable is also added to a static list, so that reset
 * can detach and drop them all before a new instance is made.
 */
package com.nd.android.pandahome2.pandabox.skin;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;

import com.nd.android.launcher.IconUtilities;
import com.nd.android.pandahome2.theme.ThemeDrawables;
import com.nd.android.pandahome2.theme.ThemeManager;
import com.nd.android.pandahome2.theme.ThemeResourceWrapper;
import com.nd.android.pandahomepro.R;
import com.nd.android.util.DisplayUtil;
import com.nd.android.util.StringUtils;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class PandaBoxDrawables 
{
	/**
	 * Clears the callback of each tracked drawable so it no longer points back at a view, then
	 * empties the shared list. With a null or empty list, only the collection request runs. reset
	 * calls this right before dropping the instance, so the cached fields that still point at
	 * these drawables go away along with it.
	 */
	private static void releaseDrawables() 
	{
		if (drawableCache != null && drawableCache.size() > 0) 
		{
			for (Object drawable : drawableCache) 
			{
				// Entries arrive only through trackDrawable, which already skips null, so this
				// check only guards the cast.
				if (drawable != null) 
					((Drawable) drawable).setCallback(null);
			}
			
			drawableCache.clear();
		}
		
		// This is a request only; the runtime decides whether and when to collect.
		System.gc();
	}


	/**
	 * Loads the all-apps tab icon on the first call, from the theme key or else the packaged
	 * image, and passes it through the sizing step at 32 dp on each side. Later calls return the
	 * same object until reset replaces the instance. The other tab icon getters below repeat this
	 * pattern with their own key and resource.
	 */
	private Drawable getAllAppsTabIcon()
	{
		if (null == allAppsTabIcon )
		{
			allAppsTabIcon  = this.loadDrawableKeyedScaled(appContext, "panda_box_tab_all_apps_icon", R.drawable.panda_box_tab_all_apps_icon, DisplayUtil.dipToPx(appContext, 32), DisplayUtil.dipToPx(appContext, 32));
		}
		
		return allAppsTabIcon;
	}
	
	/**
	 * Null until first requested; a new instance made after reset starts with every such field
	 * null again.
	 */
	private Drawable allAppsTabIcon = null;
	
	private Drawable getAllAppsTabSelectedIcon()
	{
		if (null == allAppsTabSelectedIcon )
		{
			allAppsTabSelectedIcon  = this.loadDrawableKeyedScaled(appContext, "panda_box_tab_all_apps_selected_icon", R.drawable.panda_box_tab_all_apps_selected_icon, DisplayUtil.dipToPx(appContext, 32), DisplayUtil.dipToPx(appContext, 32));
		}
		
		return allAppsTabSelectedIcon;
	}
	
	private Drawable allAppsTabSelectedIcon = null;	
	
	private Drawable getCategoryTabIcon()
	{
		if (null == categoryTabIcon )
		{
			categoryTabIcon  = this.loadDrawableKeyedScaled(appContext, "panda_box_tab_category_icon", R.drawable.panda_box_tab_category_icon, DisplayUtil.dipToPx(appContext, 32), DisplayUtil.dipToPx(appContext, 32));
		}
		
		return categoryTabIcon;
	}
	private Drawable categoryTabIcon = null;
	
	private Drawable getCategoryTabSelectedIcon()
	{
		if (null == categoryTabSelectedIcon )
		{
			categoryTabSelectedIcon  = this.loadDrawableKeyedScaled(appContext, "panda_box_tab_category_selected_icon", R.drawable.panda_box_tab_category_selected_icon, DisplayUtil.dipToPx(appContext, 32), DisplayUtil.dipToPx(appContext, 32));
		}
		
		return categoryTabSelectedIcon;
	}
	
	private Drawable categoryTabSelectedIcon = null;
	
	private Drawable getRecentOpenTabIcon()
	{
		if (null == recentOpenTabIcon )
		{
			recentOpenTabIcon  = this.loadDrawableKeyedScaled(appContext, "panda_box_tab_recent_open_icon", R.drawable.panda_box_tab_recent_open_icon, DisplayUtil.dipToPx(appContext, 32), DisplayUtil.dipToPx(appContext, 32));
		}
		
		return recentOpenTabIcon;
	}
	
	private Drawable recentOpenTabIcon = null;
	
	private Drawable getRecentOpenTabSelectedIcon()
	{
		if (null == recentOpenTabSelectedIcon )
		{
			recentOpenTabSelectedIcon  = this.loadDrawableKeyedScaled(appContext, "panda_box_tab_recent_open_selected_icon", R.drawable.panda_box_tab_recent_open_selected_icon, DisplayUtil.dipToPx(appContext, 32), DisplayUtil.dipToPx(appContext, 32));
		}
		
		return recentOpenTabSelectedIcon;
	}
	
	private Drawable recentOpenTabSelectedIcon = null;
	
	private Drawable getRunningTabIcon()
	{
		if (null == runningTabIcon )
		{
			runningTabIcon  = this.loadDrawableKeyedScaled(appContext, "panda_box_tab_running_icon", R.drawable.panda_box_tab_running_icon, DisplayUtil.dipToPx(appContext, 32), DisplayUtil.dipToPx(appContext, 32));
		}
		
		return runningTabIcon;
	}
	private Drawable runningTabIcon = null;
	
	private Drawable getRunningTabSelectedIcon()
	{
		if (null == runningTabSelectedIcon )
		{
			runningTabSelectedIcon  = this.loadDrawableKeyedScaled(appContext, "panda_box_tab_running_selected_icon", R.drawable.panda_box_tab_running_selected_icon, DisplayUtil.dipToPx(appContext, 32), DisplayUtil.dipToPx(appContext, 32));
		}
		
		return runningTabSelectedIcon;
	}
	private Drawable runningTabSelectedIcon = null;
	
	/**
	 * A color value of 0 has an alpha of 0, so this drawable paints nothing. It fills the
	 * non-pressed slots in tabPressedStates, and all three slots share this one object.
	 */
	private Drawable getTransparentDrawable()
	{
		if ( null == transparentDrawable )
		{
			transparentDrawable = new ColorDrawable(0);
		}
		
		return transparentDrawable;
	}
	
	private Drawable transparentDrawable = null;
	
	/**
	 * Loaded through the theme key with no sizing step, so it keeps whatever size the themed or
	 * packaged image has.
	 */
	private Drawable getTabPressedBackground()
	{
		if (null == tabPressedBackground  )
			tabPressedBackground  = loadDrawableKeyed(appContext, "panda_box_tab_pressed_background", R.drawable.panda_box_tab_pressed_background);
		
		return tabPressedBackground;
	}
	

	private Drawable tabPressedBackground = null;
	
	/**
	 * The home, quick search and software manager getters share this pattern: a theme key with
	 * packaged fallback, no sizing, and a cached result used by their state methods.
	 */
	private Drawable getHomeIcon()
	{
		if (null == homeIcon)
			homeIcon = loadDrawableKeyed(appContext, "panda_box_home_icon", R.drawable.panda_box_home_icon);
		return homeIcon;
	}
	
	private Drawable homeIcon = null;
	
	private Drawable getHomePressedIcon()
	{
		if (null == homePressedIcon)
			homePressedIcon = loadDrawableKeyed(appContext, "panda_box_home_pressed_icon", R.drawable.panda_box_home_pressed_icon);
		
		return homePressedIcon;
	}
	
	private Drawable homePressedIcon = null;
	private Drawable quickSearchIcon = null;
	private Drawable quickSearchPressedIcon = null;
	private Drawable softwareManagerIcon = null;
	private Drawable softwareManagerPressedIcon = null;
	
	private Drawable getQuickSearchIcon()
	{
		if(null == quickSearchIcon)
			quickSearchIcon = loadDrawableKeyed(appContext, "panda_box_quick_search_icon", R.drawable.panda_box_quick_search_icon);
		
		return quickSearchIcon;
	}
	
	private Drawable getQuickSearchPressedIcon()
	{
		if(null == quickSearchPressedIcon)
			quickSearchPressedIcon = loadDrawableKeyed(appContext, "panda_box_quick_search_pressed_icon", R.drawable.panda_box_quick_search_pressed_icon);
		
		return quickSearchPressedIcon;
	}
	
	private Drawable getSoftwareManagerIcon()
	{
		if(null == softwareManagerIcon)
			softwareManagerIcon = loadDrawableKeyed(appContext, "panda_box_software_manager_icon", R.drawable.panda_box_software_manager_icon);
		
		return softwareManagerIcon;
	}
	
	private Drawable getSoftwareManagerPressedIcon()
	{
		if(null == softwareManagerPressedIcon)
			softwareManagerPressedIcon = loadDrawableKeyed(appContext, "panda_box_software_manager_pressed_icon", R.drawable.panda_box_software_manager_pressed_icon);
		
		return softwareManagerPressedIcon;
	}
	
	/**
	 * Loaded only from the packaged resource, with no theme lookup, so themes cannot replace the
	 * category header backgrounds.
	 */
	private Drawable getCategoryHeaderBackground()
	{
		if (null == categoryHeaderBackground )
		{
			categoryHeaderBackground  = this.loadDrawableRes(appContext, R.drawable.panda_box_category_item_header_background);
		}
		
		return categoryHeaderBackground;
	}
	private Drawable categoryHeaderBackground = null;
	
	private Drawable getCategoryHeaderSelectedBackground()
	{
		if (null == categoryHeaderSelectedBackground )
		{
			categoryHeaderSelectedBackground  = this.loadDrawableRes(appContext, R.drawable.panda_box_category_item_header_selected_background);
		}
		
		return categoryHeaderSelectedBackground;
	}
	
	private Drawable categoryHeaderSelectedBackground = null;
	
	/**
	 * Loads a packaged drawable with no theme lookup and no sizing, records it in the shared list
	 * for later release, and returns it. The local variable d keeps the object strongly reachable,
	 * so both get() calls on the weak reference return that same drawable.
	 */
	private Drawable loadDrawableRes(Context ctx, int resId)
	{
		Drawable d = ctx.getResources().getDrawable(resId);
		
		WeakReference<Drawable> drawableRef = new WeakReference<Drawable>(d);
		
		trackDrawable(drawableRef.get());
		
		return drawableRef.get();
	}
	
	private static PandaBoxDrawables instance = null;
	/**
	 * Set only on the call that creates an instance, and used by every getter. A context passed to
	 * a later getInstance call is ignored until reset lets a new instance be made.
	 */
	private static Context appContext = null;

	/**
	 * Static and shared across instances. It gains one entry for each non-null drawable loaded
	 * through this class and is emptied only by releaseDrawables.
	 */
	private static List drawableCache = new ArrayList();
	
	/**
	 * Synchronized, so concurrent first calls build only one instance. The context from the
	 * creating call becomes appContext for all later loading.
	 */
	public static synchronized PandaBoxDrawables getInstance(Context context) 
	{
		if (instance == null) 
		{
			appContext = context;
			instance   = new PandaBoxDrawables(context);
		}
		
		return instance;
	}

	/**
	 * Detaches and forgets all tracked drawables and drops the singleton. The next getInstance
	 * then builds a new instance that rereads the current theme and reloads each image on demand.
	 */
	public static void reset() 
	{
		releaseDrawables();
		instance = null;
	}
	
	
	/**
	 * instanceof is false for null, so a load that yields null leaves the list unchanged.
	 */
	private void trackDrawable(Object object) 
	{
		if (object instanceof Drawable)
			drawableCache.add((Drawable) object);
	}
	
	/**
	 * When this is null, every theme lookup is skipped and only packaged images are used.
	 */
	private ThemeResourceWrapper themeConfig = null;

	/**
	 * Captures the current theme's resources once. A theme switch reaches this class only through
	 * reset followed by a new getInstance call.
	 */
	private PandaBoxDrawables(Context context) 
	{
		themeConfig = ThemeManager.getCurrentTheme().getThemeResources();
	}

	private   Drawable addCategoryNormalBg 			 	= null;
	private   Drawable addCategoryPressedBg  			= null;
	private   Drawable addCategoryNormalBgZh  			= null;
	private   Drawable addCategoryPressedBgZh  			= null;
	private   Drawable categoryHeaderAcceptDragBackground = null;
	private   Drawable categoryHeaderDragOverBackground 	= null;

	/**
	 * Both drag backgrounds come from packaged resources only and are used by
	 * categoryHeaderDragStates.
	 */
	private Drawable getCategoryHeaderAcceptDragBackground()
	{
		if (null == categoryHeaderAcceptDragBackground)
			categoryHeaderAcceptDragBackground = loadDrawableRes(appContext, R.drawable.panda_box_category_item_header_accept_drag_background);
		
		return categoryHeaderAcceptDragBackground;
	}

	private Drawable getCategoryHeaderDragOverBackground()
	{
		if (null == categoryHeaderDragOverBackground)
			categoryHeaderDragOverBackground = loadDrawableRes(appContext, R.drawable.panda_box_category_item_header_drag_over_background);
		
		return categoryHeaderDragOverBackground;
	}

	private   Drawable closeAllNormalBackground 	 	= null;
	private   Drawable closeAllPressedBackground  	= null;

	private Drawable getCloseAllNormalBackground() 
	{
		if (null == closeAllNormalBackground)
			closeAllNormalBackground  = loadDrawableKeyed(appContext, "panda_box_close_all_btn_normal_background", R.drawable.panda_box_close_all_btn_normal_background);
		
		return closeAllNormalBackground;
	}
	
	private Drawable getCloseAllPressedBackground() 
	{
		if (null == closeAllPressedBackground)
			closeAllPressedBackground  = loadDrawableKeyed(appContext, "panda_box_close_all_btn_pressed_background", R.drawable.panda_box_close_all_btn_pressed_background);
		
		return closeAllPressedBackground;
	}

	private   Drawable upNormalIcon 	 	= null;
	private   Drawable upPressedIcon  	= null;

	/**
	 * The up and down arrow icons are themed by key and go through the sizing step at 16 dp
	 * square. They feed upButtonStates and downButtonStates.
	 */
	private Drawable getUpNormalIcon() 
	{
		if (null == upNormalIcon)
			upNormalIcon  = loadDrawableKeyedScaled(appContext, "panda_box_up_normal", R.drawable.soft_mgr_up_normal, DisplayUtil.dipToPx(appContext, 16), DisplayUtil.dipToPx(appContext, 16));
		
		return upNormalIcon;
	}
	
	private Drawable getUpPressedIcon() 
	{
		if (null == upPressedIcon)
			upPressedIcon  = loadDrawableKeyedScaled(appContext, "panda_box_up_press", R.drawable.soft_mgr_up_press, DisplayUtil.dipToPx(appContext, 16), DisplayUtil.dipToPx(appContext, 16));
		
		return upPressedIcon;
	}

	private   Drawable downNormalIcon 	 	= null;
	private   Drawable downPressedIcon  	= null;

	private Drawable getDownNormalIcon() 
	{
		if (null == downNormalIcon)
			downNormalIcon  = loadDrawableKeyedScaled(appContext, "panda_box_down_normal", R.drawable.soft_mgr_down_normal, DisplayUtil.dipToPx(appContext, 16), DisplayUtil.dipToPx(appContext, 16));
		
		return downNormalIcon;
	}

	private Drawable getDownPressedIcon() 
	{
		if (null == downPressedIcon)
			downPressedIcon  = loadDrawableKeyedScaled(appContext, "panda_box_down_press", R.drawable.soft_mgr_down_press, DisplayUtil.dipToPx(appContext, 16), DisplayUtil.dipToPx(appContext, 16));
		
		return downPressedIcon;
	}

	/**
	 * The add-category backgrounds use 124 by 36 dp. The Zh variants below use a narrower 86 by 36
	 * dp.
	 */
	private Drawable getAddCategoryNormalBg() 
	{
		if (null == addCategoryNormalBg)
			addCategoryNormalBg  = loadDrawableKeyedScaled(appContext, "panda_box_add_category_normal_bg", R.drawable.panda_box_add_category_normal_bg, DisplayUtil.dipToPx(appContext, 124), DisplayUtil.dipToPx(appContext, 36));
		
		return addCategoryNormalBg;
	}

	private Drawable getAddCategoryPressedBg() 
	{
		if (null == addCategoryPressedBg)
			addCategoryPressedBg  = loadDrawableKeyedScaled(appContext, "panda_box_add_category_pressed_bg", R.drawable.panda_box_add_category_pressed_bg, DisplayUtil.dipToPx(appContext, 124), DisplayUtil.dipToPx(appContext, 36));
		
		return addCategoryPressedBg;
	}
	
	private Drawable getAddCategoryNormalBgZh(){
		if (null == addCategoryNormalBgZh)
			addCategoryNormalBgZh  = loadDrawableKeyedScaled(appContext, "panda_box_add_category_normal_bg_zh", R.drawable.panda_box_add_category_normal_bg_zh, DisplayUtil.dipToPx(appContext, 86), DisplayUtil.dipToPx(appContext, 36));
		
		return addCategoryNormalBgZh;
	}

	private Drawable getAddCategoryPressedBgZh(){
		if (null == addCategoryPressedBgZh)
			addCategoryPressedBgZh  = loadDrawableKeyedScaled(appContext, "panda_box_add_category_pressed_bg_zh", R.drawable.panda_box_add_category_pressed_bg_zh, DisplayUtil.dipToPx(appContext, 86), DisplayUtil.dipToPx(appContext, 36));
		
		return addCategoryPressedBgZh;
	}

	/**
	 * Returns a new StateListDrawable on each call, but its two entries are the cached drawables,
	 * so every returned list shares them. A pressed view shows the pressed background; any other
	 * state falls to the not-pressed entry.
	 */
	public Drawable addCategoryBackgroundStates() 
	{
		StateListDrawable drawable = new StateListDrawable();
		
		drawable.addState(new int[] { android.R.attr.state_pressed }, getAddCategoryPressedBg());
		drawable.addState(new int[] { -android.R.attr.state_pressed }, getAddCategoryNormalBg());
		
		return drawable;
	}
	
	public Drawable addCategoryBackgroundZhStates(){
		StateListDrawable drawable = new StateListDrawable();
		
		drawable.addState(new int[] { android.R.attr.state_pressed }, getAddCategoryPressedBgZh());
		drawable.addState(new int[] { -android.R.attr.state_pressed }, getAddCategoryNormalBgZh());
		
		return drawable;
	}
	
	private Drawable otherActivityBackground = null;

	private Drawable otherActivityTitleBackground = null;

	private Drawable categoryContentBackground = null;

	private Drawable spinnerBackground = null;
	
	/**
	 * These four backgrounds come from packaged resources only, are loaded once and are tracked
	 * for release.
	 */
	public Drawable otherActivityBackgroundDrawable() 
	{
		if (otherActivityBackground == null)
			otherActivityBackground = loadDrawableRes(appContext, R.drawable.panda_box_other_activity_background);
		
		return otherActivityBackground;
	}

	public Drawable otherActivityTitleDrawable() 
	{
		if (otherActivityTitleBackground == null)
			otherActivityTitleBackground = loadDrawableRes(appContext, R.drawable.panda_box_other_activity_title_background);
		
		return otherActivityTitleBackground;
	}

	public Drawable categoryContentDrawable() 
	{
		if (categoryContentBackground == null)
			categoryContentBackground = loadDrawableRes(appContext, R.drawable.panda_box_category_item_content_background);
		
		return categoryContentBackground;
	}
	
	public Drawable spinnerDrawable() 
	{
		if (spinnerBackground == null)
			spinnerBackground = loadDrawableRes(appContext, R.drawable.panda_box_spinner_background);
		
		return spinnerBackground;
	}
	
	private Drawable defaultBackground = null;
	/**
	 * Takes the drawer background from ThemeDrawables rather than from this class's theme config,
	 * tracks it for release, and caches it. If getDrawerBox returns null, nothing is tracked and
	 * the next call asks again.
	 */
	public Drawable defaultBackgroundDrawable() 
	{
		if (defaultBackground == null)
		{
			Drawable drawer = ThemeDrawables.getDrawerBox();
			trackDrawable(drawer);
			defaultBackground = drawer;
		}
		
		return defaultBackground;
	}
	
	/**
	 * 按索引加载主题中的drawable，如果主题中不存在，则载入默认值，并缩放到指定大小
	 * @param key 主题中的索引
	 * @param id 默认值
	 */
	public Drawable loadThemedDrawableRes(Context ctx, int key, int id, int width, int height) 
	{
		// Looks the image up by integer index through getStyle2Drawable. When there is no theme
		// config, or the theme returns null for that index, the packaged id is loaded instead.
		Drawable d = null;
		
		if (themeConfig != null)
			d = themeConfig.getStyle2Drawable(key);
		
		if (d == null)
			d = ctx.getResources().getDrawable(id);
		
		// The object returned by sizeDrawable, rather than the one loaded above, is the one
		// tracked and returned.
		d = IconUtilities.sizeDrawable(d,ctx, width, height);
		
		WeakReference<Drawable> drawableRef = new WeakReference<Drawable>(d);
		
		trackDrawable(drawableRef.get());
		
		return drawableRef.get();
	}
	
	/**
	 * Resolves a drawable by resource name within this app's package. An empty name returns null.
	 * An unknown name also returns null, because getIdentifier yields 0 for a name it cannot find.
	 */
	public Drawable loadDrawableByName(Context ctx, String resName) 
	{
		if (StringUtils.isEmpty(resName))
			return null;
		
		Resources r     = ctx.getResources();
		int 	  id    = r.getIdentifier(resName, "drawable", ctx.getPackageName());
		
		if (id == 0)
			return null;
		
		Drawable d = r.getDrawable(id);
		
		WeakReference<Drawable> drawableRef = new WeakReference<Drawable>(d);
		
		trackDrawable(drawableRef.get());
		
		return drawableRef.get();
	}
	
	/**
	 * 加载主题中的drawable，如果主题中不存在，则载入系统默认值
	 * @param key 主题xml文件key值
	 * @param id 系统默认值
	 */
	public Drawable loadDrawableKeyed(Context ctx, String key, int id) 
	{
		// A null or empty key, or a missing theme config, skips the theme. If the theme has no
		// drawable for the key, the packaged id is loaded. The result is tracked and returned
		// without sizing.
		Drawable d = null;
		
		if (key != null && !"".equals(key) && themeConfig != null)
			d = themeConfig.getRawDrawable(key);
		
		if (d == null)
			d = ctx.getResources().getDrawable(id);
		
		WeakReference<Drawable> drawableRef = new WeakReference<Drawable>(d);
		
		trackDrawable(drawableRef.get());
		
		return drawableRef.get();
	}

	/**
	 * 加载主题中的drawable，如果主题中不存在，则载入系统默认值
	 * @param key 主题xml文件key值
	 * @param id 系统默认值
	 */
	public Drawable loadDrawableKeyedScaled(Context ctx, String key, int id, int width, int height) 
	{
		// Uses the same theme-or-packaged lookup as loadDrawableKeyed. The badge getters pass a
		// null key here, so they always get the packaged image.
		Drawable d = null;
		
		if (key != null && !"".equals(key) && themeConfig != null)
			d = themeConfig.getRawDrawable(key);
		
		if (d == null)
			d = ctx.getResources().getDrawable(id);
		
		// Themed and packaged images both go through sizeDrawable with the requested width and
		// height, so callers get the same treatment whichever source supplied the image.
		d = IconUtilities.sizeDrawable(d,ctx, width, height);
		
		WeakReference<Drawable> drawableRef = new WeakReference<Drawable>(d);
		
		trackDrawable(drawableRef.get());
		
		return drawableRef.get();
	}

	private Drawable tabBarBackground = null;
	
	public Drawable tabBarDrawable() 
	{
		if (tabBarBackground == null)
			tabBarBackground = loadDrawableKeyed(appContext, "panda_box_tab_bar_background", R.drawable.panda_box_tab_bar_background);
		
		return tabBarBackground;
	}

	/**
	 * StateListDrawable uses the first entry whose states all match, so the order matters. A
	 * pressed tab matches the first entry and shows the selected icon. A tab that is checked but
	 * not pressed fails the first entry and matches the second, also the selected icon. A tab that
	 * is neither pressed nor checked matches the third, the normal icon.
	 */
	public Drawable allAppsTabStates() 
	{
		StateListDrawable drawable = new StateListDrawable();
		
		drawable.addState(new int[] { android.R.attr.state_pressed }, getAllAppsTabSelectedIcon());
		drawable.addState(new int[] { android.R.attr.state_checked }, getAllAppsTabSelectedIcon());
		drawable.addState(new int[] { -android.R.attr.state_pressed }, getAllAppsTabIcon());
		drawable.addState(new int[] { -android.R.attr.state_checked }, getAllAppsTabIcon());
		
		return drawable;
	}

	/**
	 * Uses the same pressed, checked, not-pressed, not-checked order as allAppsTabStates, with the
	 * category icons.
	 */
	public Drawable categoryTabStates() 
	{
		StateListDrawable drawable = new StateListDrawable();
		
		drawable.addState(new int[] { android.R.attr.state_pressed }, getCategoryTabSelectedIcon());
		drawable.addState(new int[] { android.R.attr.state_checked }, getCategoryTabSelectedIcon());
		drawable.addState(new int[] { -android.R.attr.state_pressed }, getCategoryTabIcon());
		drawable.addState(new int[] { -android.R.attr.state_checked }, getCategoryTabIcon());
		
		return drawable;
	}

	/**
	 * Uses the same four-entry order as allAppsTabStates, with the recent-open icons.
	 */
	public Drawable recentOpenTabStates() 
	{
		StateListDrawable drawable = new StateListDrawable();
		
		drawable.addState(new int[] { android.R.attr.state_pressed }, getRecentOpenTabSelectedIcon());
		drawable.addState(new int[] { android.R.attr.state_checked }, getRecentOpenTabSelectedIcon());
		drawable.addState(new int[] { -android.R.attr.state_pressed }, getRecentOpenTabIcon());
		drawable.addState(new int[] { -android.R.attr.state_checked }, getRecentOpenTabIcon());
		
		return drawable;
	}

	/**
	 * Uses the same four-entry order as allAppsTabStates, with the running icons.
	 */
	public Drawable runningTabStates() 
	{
		StateListDrawable drawable = new StateListDrawable();
		
		drawable.addState(new int[] { android.R.attr.state_pressed }, getRunningTabSelectedIcon());
		drawable.addState(new int[] { android.R.attr.state_checked }, getRunningTabSelectedIcon());
		drawable.addState(new int[] { -android.R.attr.state_pressed }, getRunningTabIcon());
		drawable.addState(new int[] { -android.R.attr.state_checked }, getRunningTabIcon());
		
		return drawable;
	}

	private Drawable widgetTabIcon = null;
	private Drawable widgetTabSelectedIcon = null;

	/**
	 * The widget tab's icon states, built like the other tab icons.
	 */
	public Drawable getWidgetTabIcon() 
	{
		// Unlike the other tabs, loading and caching for both icons happen inside this public
		// method. It fills each missing icon, then builds a new state list in the same order as
		// allAppsTabStates.
		if (null == widgetTabIcon)
			widgetTabIcon = this.loadDrawableKeyedScaled(appContext, "panda_box_tab_widget_icon", R.drawable.panda_box_tab_widget_icon, DisplayUtil.dipToPx(appContext, 32), DisplayUtil.dipToPx(appContext, 32));
		if (null == widgetTabSelectedIcon)
			widgetTabSelectedIcon = this.loadDrawableKeyedScaled(appContext, "panda_box_tab_widget_selected_icon", R.drawable.panda_box_tab_widget_selected_icon, DisplayUtil.dipToPx(appContext, 32), DisplayUtil.dipToPx(appContext, 32));
		
		StateListDrawable drawable = new StateListDrawable();
		
		drawable.addState(new int[] { android.R.attr.state_pressed }, widgetTabSelectedIcon);
		drawable.addState(new int[] { android.R.attr.state_checked }, widgetTabSelectedIcon);
		drawable.addState(new int[] { -android.R.attr.state_pressed }, widgetTabIcon);
		drawable.addState(new int[] { -android.R.attr.state_checked }, widgetTabIcon);
		
		return drawable;
	}

	/**
	 * Only a pressed tab shows the pressed background. A tab that is checked but not pressed, and
	 * every other state, gets the shared transparent drawable, so a selected tab has no background
	 * unless it is being pressed.
	 */
	public Drawable tabPressedStates() 
	{
		StateListDrawable drawable = new StateListDrawable();

		drawable.addState(new int[] { android.R.attr.state_pressed }, getTabPressedBackground());
		drawable.addState(new int[] { android.R.attr.state_checked }, getTransparentDrawable());
		drawable.addState(new int[] { -android.R.attr.state_pressed }, getTransparentDrawable());
		drawable.addState(new int[] { -android.R.attr.state_checked }, getTransparentDrawable());
		
		return drawable;
	}

	public Drawable toolsBarDrawable() 
	{
		if (toolsBarBackground == null)
			toolsBarBackground = loadDrawableKeyed(appContext, "panda_box_tools_bar_background", R.drawable.panda_box_tools_bar_background);
		
		return toolsBarBackground;
	}
	
	private  Drawable toolsBarBackground = null;

	/**
	 * Uses a two-entry list: the pressed state picks the pressed icon, and anything else falls to
	 * the normal icon. quickSearchStates and softwareManagerStates follow the same layout.
	 */
	public Drawable homeStates() 
	{
		StateListDrawable drawable = new StateListDrawable();
		
		drawable.addState(new int[] { android.R.attr.state_pressed }, getHomePressedIcon());
		drawable.addState(new int[] { -android.R.attr.state_pressed }, getHomeIcon());
		
		return drawable;
	}

	public Drawable quickSearchStates() 
	{
		StateListDrawable drawable = new StateListDrawable();
		
		drawable.addState(new int[] { android.R.attr.state_pressed }, getQuickSearchPressedIcon());
		drawable.addState(new int[] { -android.R.attr.state_pressed }, getQuickSearchIcon());
		
		return drawable;
	}

	public Drawable softwareManagerStates() 
	{
		StateListDrawable drawable = new StateListDrawable();
		
		drawable.addState(new int[] { android.R.attr.state_pressed }, getSoftwareManagerPressedIcon());
		drawable.addState(new int[] { -android.R.attr.state_pressed }, getSoftwareManagerIcon());
		
		return drawable;
	}

	/**
	 * Both header backgrounds are packaged-only, so this list looks the same under every theme.
	 */
	public Drawable categoryHeaderStates() 
	{
		StateListDrawable drawable = new StateListDrawable();
		
		drawable.addState(new int[] { android.R.attr.state_pressed }, getCategoryHeaderSelectedBackground());
		drawable.addState(new int[] { -android.R.attr.state_pressed }, getCategoryHeaderBackground());
		
		return drawable;
	}

	/**
	 * The pressed state selects the drag-over background; every other state shows the accept-drag
	 * background.
	 */
	public Drawable categoryHeaderDragStates() 
	{
		StateListDrawable drawable = new StateListDrawable();

		drawable.addState(new int[] { android.R.attr.state_pressed }, getCategoryHeaderDragOverBackground());
		drawable.addState(new int[] { -android.R.attr.state_pressed }, getCategoryHeaderAcceptDragBackground());

		return drawable;
	}

	private Drawable categoryShrinkIcon 	 	= null;
	private   Drawable categoryExpandIcon 	 	= null;

	/**
	 * The shrink, expand, add-apps, selected and locked icons below all load from packaged
	 * resources, once, with no sizing.
	 */
	public Drawable categoryShrinkDrawable() 
	{
		if (null == categoryShrinkIcon)
			categoryShrinkIcon  = loadDrawableRes(appContext, R.drawable.panda_box_category_item_shrink_icon);
		
		return categoryShrinkIcon;
	}
	
	public Drawable categoryExpandDrawable() 
	{
		if (null == categoryExpandIcon)
			categoryExpandIcon  = loadDrawableRes(appContext, R.drawable.panda_box_category_item_expand_icon);
		
		return categoryExpandIcon;
	}

	private   Drawable addAppsIcon 	 	= null;

	public Drawable addAppsDrawable() 
	{
		if (null == addAppsIcon)
			addAppsIcon  = loadDrawableRes(appContext, R.drawable.panda_box_add_apps_icon);
		
		return addAppsIcon;
	}
	
	private   Drawable badgeDefault 	 	= null;

	private   Drawable badgeNumber 	 	= null;
	
	private Drawable badgeDefaultIndexed = null;
	private Drawable badgeNumberIndexed = null;
	
	/**
	 * The null key makes loadDrawableKeyedScaled skip the theme, so this is always the packaged
	 * image, put through the sizing step at 14 dp square.
	 */
	public Drawable badgeDefaultDrawable() 
	{
		if (null == badgeDefault)
			badgeDefault  = loadDrawableKeyedScaled(appContext, null, R.drawable.style2_default, DisplayUtil.dipToPx(appContext, 14), DisplayUtil.dipToPx(appContext, 14));
		
		return badgeDefault;
	}
	
	public Drawable badgeNumberDrawable() 
	{
		if (null == badgeNumber)
			badgeNumber  = loadDrawableKeyedScaled(appContext, null, R.drawable.style2_num, DisplayUtil.dipToPx(appContext, 14), DisplayUtil.dipToPx(appContext, 14));
		
		return badgeNumber;
	}
	
	/**
	 * Asks the theme for index 0 through getStyle2Drawable and falls back to the same packaged
	 * image as badgeDefaultDrawable, sized to 14 dp.
	 */
	public Drawable badgeDefaultIndexedDrawable() 
	{
		if (null == badgeDefaultIndexed)
			badgeDefaultIndexed  = loadThemedDrawableRes(appContext, 0, R.drawable.style2_default, DisplayUtil.dipToPx(appContext, 14), DisplayUtil.dipToPx(appContext, 14));
		
		return badgeDefaultIndexed;
	}
	
	/**
	 * Asks the theme for index 1, with the packaged number badge as the fallback, sized to 14 dp.
	 */
	public Drawable badgeNumberIndexedDrawable() 
	{
		if (null == badgeNumberIndexed)
			badgeNumberIndexed  = loadThemedDrawableRes(appContext, 1, R.drawable.style2_num, DisplayUtil.dipToPx(appContext, 14), DisplayUtil.dipToPx(appContext, 14));
		
		return badgeNumberIndexed;
	}

	private   Drawable appSelectedIcon 	 	= null;
	private   Drawable appLockedIcon 	 	= null; 

	public Drawable appSelectedDrawable() 
	{
		if (null == appSelectedIcon)
			appSelectedIcon  = loadDrawableRes(appContext, R.drawable.panda_box_app_selected_icon);
		
		return appSelectedIcon;
	}
	
	public Drawable appLockedDrawable() 
	{
		if (null == appLockedIcon)
			appLockedIcon  = loadDrawableRes(appContext, R.drawable.panda_box_app_locked_icon);
		
		return appLockedIcon;
	}
	
	public Drawable closeAllButtonStates()
	{
		StateListDrawable sld = new StateListDrawable();
		
		sld.addState(new int[] {android.R.attr.state_pressed }, getCloseAllPressedBackground());
		sld.addState(new int[] { -android.R.attr.state_pressed }, getCloseAllNormalBackground());
		
		return sld;
	}
	
	/**
	 * Uses the same first-match order as the tab icons: pressed or checked shows the pressed
	 * arrow, and anything else shows the normal one. downButtonStates mirrors this.
	 */
	public Drawable upButtonStates() 
	{
		StateListDrawable drawable = new StateListDrawable();
		
		drawable.addState(new int[] { android.R.attr.state_pressed },  	 getUpPressedIcon());
		drawable.addState(new int[] { android.R.attr.state_checked },    getUpPressedIcon());
		drawable.addState(new int[] { -android.R.attr.state_pressed },   getUpNormalIcon());
		drawable.addState(new int[] { -android.R.attr.state_checked },   getUpNormalIcon());
		
		return drawable;
	}

	public Drawable downButtonStates() 
	{
		StateListDrawable drawable = new StateListDrawable();
		
		drawable.addState(new int[] { android.R.attr.state_pressed },  	 getDownPressedIcon());
		drawable.addState(new int[] { android.R.attr.state_checked },    getDownPressedIcon());
		drawable.addState(new int[] { -android.R.attr.state_pressed },   getDownNormalIcon());
		drawable.addState(new int[] { -android.R.attr.state_checked },   getDownNormalIcon());
		
		return drawable;
	}

	private Drawable sortBarBackground = null;
	
	/**
	 * Themed by key with a packaged fallback and no sizing, like the tab and tools bar
	 * backgrounds.
	 */
	public Drawable sortBarDrawable() 
	{
		if (sortBarBackground == null)
			sortBarBackground = loadDrawableKeyed(appContext, "panda_box_sort_bar_background", R.drawable.panda_box_sort_bar_background);
		
		return sortBarBackground;
	}
}
