/*
 * Holds the launcher's settings in a single, eagerly created instance backed by the "config"
 * SharedPreferences file. The constructor first sets in-memory defaults and then overwrites most
 * of them from stored keys, so a stored value wins over the assignment above it. Each persisting
 * setter updates its field and commits the same key at once. A few flags live only in memory and
 * reset when the process restarts: defaultScreenFlag, screenFlagF, dockChanged, pendingDockChange
 * and needsRefresh. Transition effects are resolved on demand: the update methods turn the stored
 * setting into a concrete effect, and the matching getters return the last resolved value.
 */
package com.nd.android.pandahome2;

import android.content.Context;
import android.content.SharedPreferences;

import com.nd.android.pandahomepro.R;
import com.nd.android.util.StringUtils;

public class PandaSettings
{

	private PandaSettings()
	{
		// Most of these are replaced below by stored values. defaultScreenFlag, screenFlagF,
		// pendingDockChange, needsRefresh and dockChanged keep these values until they are set at
		// run time.
		missCallCountEnabled = false;
		unreadMsgCountEnabled = false;
		iconMaskEnabled = false;
		ignoreCategoryTip = false;
		drawerVertical = false;
		dockStyleByTheme = false;
		themeApp = false;
		notifiedTimes = 0L;
		themeState = "1";
		mainDockDockBar = true;
		defaultScreenFlag = true;
		screenFlagF = true;
		pendingDockChange = false;
		needsRefresh = true;
		upgradeFlag = false;
		dockChanged = false;
		// Runs during static initialization of this class, so the app context must already be
		// available when PandaSettings is first touched.
		Context context = PandaAppUtils.getAppContext();
		// Mode 0 is Context.MODE_PRIVATE.
		prefs = context.getSharedPreferences( "config", 0 );
		currentTheme = prefs.getString( "current_theme", "0" );
		screenNumber = prefs.getInt( "screen_number", 6 );
		// Falls back to the middle screen, zero-based, computed from the screen count: 6 screens
		// give (6+1)/2-1 = 2, 5 screens give 2 and 4 screens give 1.
		defaultScreen = prefs.getInt( "default_screen", (screenNumber + 1) / 2 - 1 );
		screenPromptState = prefs.getInt( "screen_prompt_state", 2 );
		shortcutMenuOpen = prefs.getBoolean( "shortcut_menu_open", true );
		customFont = prefs.getBoolean( "use_custom_font", false );
		noRestoreFlag = prefs.getBoolean( "no_restore_flag", false );
		autoRotate = prefs.getBoolean( "auto_rotate", true );
		appArrangeType = prefs.getInt( "app_arrange_type", 1 );
		allAppArrangeType = prefs.getInt( "all_app_arrange_type", 0 );
		categoryArrangeType = prefs.getInt( "category_app_arrange_type", 1 );
		runningArrangeType = prefs.getInt( "running_app_arrange_type", 1 );
		mainDockStyle = prefs.getInt( "main_dock_style", 5 );
		mainDockWallpaper = prefs.getBoolean( "main_dock_wallpaper", true );
		mainDockDockBar = prefs.getBoolean( "main_dock_dock_bar", true );
		mainDockTransition = prefs.getInt( "MAIN_DOCK_TRANSITION_EFFECT", 0 );
		boxTransition = prefs.getInt( "PANDA_BOX_TRANSITION_EFFECT", 0 );
		transitionTension = prefs.getInt( "TransitionTension", 30 );
		transitionSpeed = prefs.getInt( "TransitionSpeed", 30 );
		missCallCountEnabled = prefs.getBoolean( "key_enable_misscall_count", true );
		unreadMsgCountEnabled = prefs.getBoolean( "key_enable_unread_msg_count", true );
		iconMaskEnabled = prefs.getBoolean( "key_enable_icon_mask", true );
		allAppPersist = prefs.getBoolean( "key_all_app_persis", false );
		ignoreCategoryTip = prefs.getBoolean( "key_ingore_category_tip", false );
		drawerVertical = prefs.getBoolean( "key_drawer_orientation_vertical", false );
		dockStyleByTheme = prefs.getBoolean( "key_dock_style_change_by_theme", false );
		themeApp = prefs.getBoolean( "key_theme_app", false );
		notifiedTimes = prefs.getLong( "key_notified_times", 0L );
		// Must follow the mainDockStyle read above. updateThemeState sets themeState to "2",
		// replacing the "1" default.
		updateThemeState( mainDockStyle );
		// Reads the flag stored under a key built from the current version string, defaulting to
		// true, so the first launch of a version sees it set.
		loadUpgradeFlag( context );
	}

	public static PandaSettings getInstance()
	{
		// The instance is created during class initialization, so every call returns the same
		// object.
		return instance;
	}

	private void loadUpgradeFlag( Context context )
	{
		String key = ( new StringBuilder( "upgrade_" ) ).append(
				context.getString( R.string.soft_update_curversion ) ).toString();
		upgradeFlag = prefs.getBoolean( key, true );
	}

	private void updateThemeState( int style )
	{
		themeState = "2";
	}

	// effect 11 is replaced by a value computed from 11
	private static int resolveMainTransition( int effect )
	{
		return effect != 11 ? effect : StringUtils.randomInt( 11 );
	}

	private static int resolveBoxTransition( int effect )
	{
		// Applies the same rule as resolveMainTransition to the box setting.
		return effect != 11 ? effect : StringUtils.randomInt( 11 );
	}

	public int getMainTransitionEffect()
	{
		// Returns the value from the last updateMainTransitionEffect call, or 0 before the first
		// call.
		return mainTransitionEffect;
	}

	public void updateBoxTransitionEffect()
	{
		// Call this before getBoxTransitionEffect; until then that getter returns 0.
		boxTransitionEffect = resolveBoxTransition( boxTransition );
	}

	public int getBoxTransitionEffect()
	{
		return boxTransitionEffect;
	}

	public boolean isMissCallCountEnabled()
	{
		return missCallCountEnabled;
	}

	public boolean isUnreadMsgCountEnabled()
	{
		return unreadMsgCountEnabled;
	}

	public boolean isIconMaskEnabled()
	{
		return iconMaskEnabled;
	}

	public boolean isAllAppPersist()
	{
		return allAppPersist;
	}

	public boolean isIgnoreCategoryTip()
	{
		return ignoreCategoryTip;
	}

	public boolean isDrawerVertical()
	{
		return drawerVertical;
	}

	public boolean isDockStyleByTheme()
	{
		return dockStyleByTheme;
	}

	/**
	 * Returns false on the first call and stores the flag, so every later call returns true,
	 * across restarts as well.
	 */
	public boolean checkDophiShownOnce()
	{
		boolean shownBefore = false;
		if ( !prefs.getBoolean( "isShowedDophi", false ) )
		{
			android.content.SharedPreferences.Editor editor = prefs.edit();
			editor.putBoolean( "isShowedDophi", true );
			editor.commit();
		}
		else
			shownBefore = true;
		return shownBefore;
	}

	public boolean isShowDophi()
	{
		// Defaults to true until hideDophi stores false. clearDophiFlag removes the key so the
		// default applies again.
		return prefs.getBoolean( "isShowDophi", true );
	}

	public void hideDophi()
	{
		android.content.SharedPreferences.Editor editor = prefs.edit();
		editor.putBoolean( "isShowDophi", false );
		editor.commit();
	}

	public void clearDophiFlag()
	{
		android.content.SharedPreferences.Editor editor = prefs.edit();
		editor.remove( "isShowDophi" );
		editor.commit();
	}

	public boolean isMoveDeskItemTipShown()
	{
		// Defaults to true until setMoveDeskItemTip stores a value.
		return prefs.getBoolean( "key_move_desk_item_tip", true );
	}

	public boolean isThemeApp()
	{
		return themeApp;
	}

	public void setAllAppArrangeType( int arrangeType )
	{
		// The field is updated before the commit, so getters see the new value at once. commit
		// writes synchronously.
		allAppArrangeType = arrangeType;
		android.content.SharedPreferences.Editor editor = prefs.edit();
		editor.putInt( "all_app_arrange_type", arrangeType ).commit();
	}

	public void setShortcutMenuOpen( boolean open )
	{
		shortcutMenuOpen = open;
		android.content.SharedPreferences.Editor editor = prefs.edit();
		editor.putBoolean( "shortcut_menu_open", open ).commit();
	}

	public int getAppArrangeType()
	{
		return appArrangeType;
	}

	public void setCategoryArrangeType( int arrangeType )
	{
		categoryArrangeType = arrangeType;
		android.content.SharedPreferences.Editor editor = prefs.edit();
		editor.putInt( "category_app_arrange_type", arrangeType ).commit();
	}

	public void setCustomFont( boolean useCustomFont )
	{
		customFont = useCustomFont;
		android.content.SharedPreferences.Editor editor = prefs.edit();
		editor.putBoolean( "use_custom_font", useCustomFont ).commit();
	}

	public int getAllAppArrangeType()
	{
		return allAppArrangeType;
	}

	public void setRunningArrangeType( int arrangeType )
	{
		runningArrangeType = arrangeType;
		android.content.SharedPreferences.Editor editor = prefs.edit();
		editor.putInt( "running_app_arrange_type", arrangeType ).commit();
	}

	public void setNoRestoreFlag( boolean noRestore )
	{
		noRestoreFlag = noRestore;
		android.content.SharedPreferences.Editor editor = prefs.edit();
		editor.putBoolean( "no_restore_flag", noRestore ).commit();
	}

	public int getCategoryArrangeType()
	{
		return categoryArrangeType;
	}

	public void setScreenNumber( int count )
	{
		screenNumber = count;
		android.content.SharedPreferences.Editor editor = prefs.edit();
		editor.putInt( "screen_number", screenNumber ).commit();
	}

	public void setMainDockDockBar( boolean dockBar )
	{
		mainDockDockBar = dockBar;
		android.content.SharedPreferences.Editor editor = prefs.edit();
		editor.putBoolean( "main_dock_dock_bar", mainDockDockBar ).commit();
	}

	public int getRunningArrangeType()
	{
		return runningArrangeType;
	}

	public void setDefaultScreen( int screen )
	{
		defaultScreen = screen;
		android.content.SharedPreferences.Editor editor = prefs.edit();
		editor.putInt( "default_screen", defaultScreen ).commit();
	}

	/**
	 * Kept only in memory and never persisted.
	 */
	public void setDefaultScreenFlag( boolean value )
	{
		defaultScreenFlag = value;
	}

	public int getScreenNumber()
	{
		return screenNumber;
	}

	public void setScreenPromptState( int state )
	{
		screenPromptState = state;
		android.content.SharedPreferences.Editor editor = prefs.edit();
		editor.putInt( "screen_prompt_state", screenPromptState ).commit();
	}

	public void setScreenFlagF( boolean value )
	{
		screenFlagF = value;
	}

	public int getDefaultScreen()
	{
		return defaultScreen;
	}

	public void setMainDockStyle( int style )
	{
		// Only a different style raises pendingDockChange. It stays raised until
		// consumeDockChanged reads and clears it.
		if ( style != mainDockStyle )
			pendingDockChange = true;
		applyMainDockStyle( style );
	}

	public void setMainDockWallpaper( boolean useWallpaper )
	{
		mainDockWallpaper = useWallpaper;
		android.content.SharedPreferences.Editor editor = prefs.edit();
		editor.putBoolean( "main_dock_wallpaper", mainDockWallpaper ).commit();
	}

	/**
	 * Sets and persists the style without touching pendingDockChange, unlike setMainDockStyle.
	 */
	public void applyMainDockStyle( int style )
	{
		mainDockStyle = style;
		updateThemeState( style );
		android.content.SharedPreferences.Editor editor = prefs.edit();
		editor.putInt( "main_dock_style", mainDockStyle ).commit();
	}

	public void setDockChanged( boolean changed )
	{
		dockChanged = changed;
	}

	public boolean isShortcutMenuOpen()
	{
		return shortcutMenuOpen;
	}

	public void setMainDockTransition( int effect )
	{
		mainDockTransition = effect;
		android.content.SharedPreferences.Editor editor = prefs.edit();
		editor.putInt( "MAIN_DOCK_TRANSITION_EFFECT", mainDockTransition ).commit();
	}

	public void setMissCallCountEnabled( boolean enabled )
	{
		missCallCountEnabled = enabled;
		android.content.SharedPreferences.Editor editor = prefs.edit();
		editor.putBoolean( "key_enable_misscall_count", missCallCountEnabled ).commit();
	}

	public boolean isCustomFont()
	{
		return customFont;
	}

	public void setBoxTransition( int effect )
	{
		boxTransition = effect;
		android.content.SharedPreferences.Editor editor = prefs.edit();
		editor.putInt( "PANDA_BOX_TRANSITION_EFFECT", boxTransition ).commit();
	}

	public void setUnreadMsgCountEnabled( boolean enabled )
	{
		unreadMsgCountEnabled = enabled;
		android.content.SharedPreferences.Editor editor = prefs.edit();
		editor.putBoolean( "key_enable_unread_msg_count", unreadMsgCountEnabled ).commit();
	}

	public boolean isNoRestoreFlag()
	{
		return noRestoreFlag;
	}

	public int getScreenPromptState()
	{
		return screenPromptState;
	}

	public void setIconMaskEnabled( boolean enabled )
	{
		iconMaskEnabled = enabled;
		android.content.SharedPreferences.Editor editor = prefs.edit();
		editor.putBoolean( "key_enable_icon_mask", iconMaskEnabled ).commit();
	}

	public void setTransitionTension( int tension )
	{
		transitionTension = tension;
		android.content.SharedPreferences.Editor editor = prefs.edit();
		editor.putInt( "TransitionTension", transitionTension ).commit();
	}

	public void setTransitionSpeed( int speed )
	{
		transitionSpeed = speed;
		android.content.SharedPreferences.Editor editor = prefs.edit();
		editor.putInt( "TransitionSpeed", transitionSpeed ).commit();
	}

	public void setAllAppPersist( boolean persist )
	{
		allAppPersist = persist;
		android.content.SharedPreferences.Editor editor = prefs.edit();
		editor.putBoolean( "key_all_app_persis", persist ).commit();
	}

	public boolean consumeDockChanged()
	{
		// Read-and-clear: returns true once after a style change through setMainDockStyle, then
		// false until the next change.
		boolean changed = pendingDockChange;
		pendingDockChange = false;
		return changed;
	}

	public void markNeedsRefresh()
	{
		needsRefresh = true;
	}

	public void setIgnoreCategoryTip( boolean ignore )
	{
		ignoreCategoryTip = ignore;
		android.content.SharedPreferences.Editor editor = prefs.edit();
		editor.putBoolean( "key_ingore_category_tip", ignoreCategoryTip ).commit();
	}

	public int getMainDockStyle()
	{
		return mainDockStyle;
	}

	public void setDrawerVertical( boolean vertical )
	{
		drawerVertical = vertical;
		android.content.SharedPreferences.Editor editor = prefs.edit();
		editor.putBoolean( "key_drawer_orientation_vertical", drawerVertical ).commit();
	}

	public boolean isMainDockDockBar()
	{
		return mainDockDockBar;
	}

	public void setDockStyleByTheme( boolean byTheme )
	{
		dockStyleByTheme = byTheme;
		android.content.SharedPreferences.Editor editor = prefs.edit();
		editor.putBoolean( "key_dock_style_change_by_theme", dockStyleByTheme ).commit();
	}

	public boolean getDefaultScreenFlag()
	{
		return defaultScreenFlag;
	}

	public void setMoveDeskItemTip( boolean value )
	{
		android.content.SharedPreferences.Editor editor = prefs.edit();
		// Unlike most setters this keeps no field; isMoveDeskItemTipShown reads the preference
		// each time.
		editor.putBoolean( "key_move_desk_item_tip", value );
		editor.commit();
	}

	public String getThemeState()
	{
		return themeState;
	}

	public void setThemeApp( boolean value )
	{
		themeApp = value;
		prefs.edit().putBoolean( "key_theme_app", value ).commit();
	}

	public boolean getScreenFlagF()
	{
		return screenFlagF;
	}

	public boolean isMainDockWallpaper()
	{
		return mainDockWallpaper;
	}

	/**
	 * Returns the flag loaded at startup, then clears it in memory and under the same version key.
	 * Later calls, and later launches of this version, return false.
	 */
	public boolean consumeUpgradeFlag()
	{
		boolean upgraded;
		Context context;
		upgraded = upgradeFlag;
		upgradeFlag = false;
		context = PandaAppUtils.getAppContext();
		String key = ( new StringBuilder( "upgrade_" ) ).append(
				context.getString( R.string.soft_update_curversion ) ).toString();
		SharedPreferences.Editor editor = prefs.edit();
		boolean cleared = false;
		editor.putBoolean( key, cleared ).commit();
		return upgraded;
	}

	public boolean isDockChanged()
	{
		return dockChanged;
	}

	public int getMainDockTransition()
	{
		return mainDockTransition;
	}

	/**
	 * Returns the stored setting, which may be 11, whereas getBoxTransitionEffect returns the
	 * resolved value.
	 */
	public int getBoxTransitionSetting()
	{
		return boxTransition;
	}

	public int getTransitionTension()
	{
		return transitionTension;
	}

	public int getTransitionSpeed()
	{
		return transitionSpeed;
	}

	public void updateMainTransitionEffect()
	{
		// Call after setMainDockTransition for the new setting to reach getMainTransitionEffect.
		mainTransitionEffect = resolveMainTransition( mainDockTransition );
	}

	private boolean autoRotate;
	private int appArrangeType;
	private String currentTheme;
	private int screenNumber;
	private int defaultScreen;
	private int screenPromptState;
	private boolean shortcutMenuOpen;
	private boolean customFont;
	private boolean noRestoreFlag;
	private int allAppArrangeType;
	private int categoryArrangeType;
	private int runningArrangeType;
	private int mainDockStyle;
	private boolean mainDockWallpaper;
	private int transitionTension;
	private int transitionSpeed;
	private int mainTransitionEffect;
	private int boxTransitionEffect;
	/**
	 * Raw stored box setting; 11 is resolved only when updateBoxTransitionEffect runs.
	 */
	private int boxTransition;
	private int mainDockTransition;
	private boolean missCallCountEnabled;
	private boolean unreadMsgCountEnabled;
	private boolean iconMaskEnabled;
	private boolean allAppPersist;
	private boolean ignoreCategoryTip;
	private boolean drawerVertical;
	private boolean dockStyleByTheme;
	private boolean themeApp;
	private long notifiedTimes;
	/**
	 * "1" only until the constructor calls updateThemeState, then "2".
	 */
	private String themeState;
	private boolean mainDockDockBar;
	private boolean defaultScreenFlag;
	private boolean screenFlagF;
	private SharedPreferences prefs;
	/**
	 * Raised by setMainDockStyle and cleared by consumeDockChanged.
	 */
	private boolean pendingDockChange;
	private boolean needsRefresh;
	private boolean upgradeFlag;
	private boolean dockChanged;
	private static final PandaSettings instance = new PandaSettings();

}
