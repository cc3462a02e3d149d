/*
 * Builds and runs the launcher's main-dock action shortcuts, where an action number from 0 to 8
 * selects everything about a shortcut. buildAction turns a number into a MainDockShortcut, taking
 * its theme icon from MainDockKeys.keys, its fallback icon from getIconRes and its title from
 * getStyleNameRes; addShortcut places that shortcut in a free cell of the current screen and
 * stores it through LauncherModel. performAction later reads the shortcut's action and runs the
 * matching handler, which mostly flips a PandaSettings value and shows a toast built from the new
 * value, then reports event 2020 plus the action number. The constructor wraps the launcher's
 * delete zone so disableAllAppsEntry can register it for drag events.
 */
package com.nd.android.launcher.maindock;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.nd.android.launcher.CellInfo;
import com.nd.android.launcher.DeleteZone;
import com.nd.android.launcher.DragLayer;
import com.nd.android.launcher.IconUtilities;
import com.nd.android.launcher.Launcher;
import com.nd.android.launcher.LauncherModel;
import com.nd.android.launcher.Workspace;
import com.nd.android.launcher.transition.WorkspaceTransitions;
import com.nd.android.pandahome2.PandaResources;
import com.nd.android.pandahome2.PandaSettings;
import com.nd.android.pandahome2.ThemeCommand;
import com.nd.android.pandahome2.datacollection.service.StatReporter;
import com.nd.android.pandahome2.dockbar.DockBarController;
import com.nd.android.pandahome2.lockscreen.LockIntentHelper;
import com.nd.android.pandahome2.lockscreen.ScreenLockActivity;
import com.nd.android.pandahome2.theme.ThemeManager;
import com.nd.android.pandahomepro.R;
import com.nd.android.util.StringUtils;

public class MainDockController {
    /**
     * Indexed by the main dock style value; cycleDockStyle wraps with modulo 6 so the style always
     * stays inside these six entries.
     */
    private static final int[] styleNameIds = new int[] { 
        R.string.main_dock_style_GOOGLE,
        R.string.main_dock_style_MOTO,
        R.string.main_dock_style_HTC,
        R.string.main_dock_style_SAMSUNG,
        R.string.main_dock_style_PANDAHOME,
        R.string.main_dock_style_PANDA
    };

    /**
     * Forwards drag events to the launcher's DeleteZone; it is registered with the drag layer only
     * once disableAllAppsEntry runs.
     */
    private MainDockDeleteZone deleteZone;
    private Context context;

	public MainDockController(Launcher launcher) {
		context = launcher;
		// The delete zone view must already exist in the drag layer when the controller is built,
		// since the wrapper keeps this reference.
		deleteZone = new MainDockDeleteZone(launcher, (DeleteZone)launcher.getDragLayer().findViewById(R.id.delete_zone));
	}
	/**
	 * Maps an action number to its built-in drawable; any value outside 0 to 8 gives 0, which is
	 * not a usable resource.
	 */
	public static int getIconRes(int type) {
		int iconRes = 0;
		if (type == 0) {
			iconRes = R.drawable.main_dock_style_change;
		} else if (type == 1) {
			iconRes = R.drawable.main_dock_dockbar;
		} else if (type == 2) {
			iconRes = R.drawable.main_dock_all_apps;
		} else if (type == 3) {
			iconRes = R.drawable.main_dock_dock_switch;
		} else if (type == 4) {
			iconRes = R.drawable.main_dock_notification;
		} else if (type == 5) {
			iconRes = R.drawable.main_dock_wallpaper;
		} else if (type == 6) {
			iconRes = R.drawable.main_dock_transition_effect;
		} else if (type == 7) {
			iconRes = R.drawable.main_dock_icon_mask;
		} else if (type == 8) {
			iconRes = R.drawable.main_dock_lock;
		}
		return iconRes;
	}
	/**
	 * Reads the integer between the first '=' and the last ';'; for example "dock=3;" gives beginI
	 * 5, endI 6, substring "3" and result 3.
	 */
	public static int parseDockType(String packageName) {
 		Log.i("com.nd.android.pandahome2", "getDockTypeFromIntent " + packageName);
       int dockType = -1;
       if (!StringUtils.isEmpty((CharSequence) packageName)  && packageName.contains("=") && packageName.contains(";"))
       {
		int beginI = packageName.indexOf("=") + 1;
		int endI = packageName.lastIndexOf(";");
		// When nothing lies between the two characters, as in "x=;", beginI equals endI and -1 is
		// returned; non-digit text there makes Integer.parseInt throw NumberFormatException.
		if (beginI < endI)
		{
			String sdockType = packageName.substring(beginI, endI);
			dockType = Integer.parseInt(sdockType);			
		}
       }
       return dockType;
	}	
	 /**
	  * The action number indexes MainDockKeys.keys directly, so a value outside 0 to 8 throws
	  * before any fallback applies.
	  */
	 private static MainDockShortcut buildAction(Context context, int action) {
        Resources r = context.getResources();

        MainDockShortcut shortcutInfo = new MainDockShortcut();
        Drawable icon = ThemeManager.getCurrentTheme().getThemeResources().getDrawableByKey(MainDockKeys.keys[action]);
 
        // No theme icon for this key: use the built-in drawable and record iconSet false so
        // callers know the icon did not come from the theme.
        if (icon == null)
        {
            icon = r.getDrawable(getIconRes(action));
            shortcutInfo.iconSet = false;
        }
        else
        {
            icon = IconUtilities.normalizeDrawable(icon, context);
            shortcutInfo.iconSet = true;
        }
        shortcutInfo.icon = icon;
        shortcutInfo.title = r.getString(getStyleNameRes(action));
        
        shortcutInfo.customIcon = false;
        // iconResource always points at the built-in drawable, even when the displayed icon came
        // from the theme.
        shortcutInfo.iconResource = 
            Intent.ShortcutIconResource.fromContext(context, getIconRes(action));
        shortcutInfo.action = action;
        
        shortcutInfo.itemType = 1009;
        // The intent action is the decimal action number, for example action 7 gives action string
        // "7".
        shortcutInfo.intent = new Intent("" + action);
        
        return shortcutInfo;
    }
	/**
	 * Returns null after a toast when no single free cell exists; otherwise td's cellX and cellY
	 * pick the target cell for both the stored item and its view.
	 */
	public static MainDockShortcut addShortcut(Launcher launcher, CellInfo td, int type) {
        MainDockShortcut info = null;
        if (!launcher.findSingleSlot(td)) {
            Toast.makeText(launcher, R.string.out_of_space, Toast.LENGTH_LONG).show();
            return info;
        }
        
        Log.i("com.nd.android.pandahome2", "addStotcutToWorkspace type is " + type);
        
        Workspace workspace = launcher.getWorkspace();
        info = buildAction(launcher, type);

        LauncherModel.addItem(launcher, info, -100L,
                workspace.getCurrentScreen(), td.cellX, td.cellY, false);
        // The view spans one cell, and the final argument is true only while the workspace is not
        // locked.
        workspace.addViewToCurrentScreenAt(launcher.createShortcut(info), td.cellX, td.cellY, 1, 1,
                !launcher.isWorkspaceLocked());

        return info;
    }
	
	/**
	 * Reads the setting after toggleNotification has written it, so the message names the new
	 * state.
	 */
	private static CharSequence getWallpaperMoveMessage(Resources r) {
		String mainDockWallpaper = r
				.getString(PandaSettings.getInstance().isMainDockWallpaper() ? R.string.common_button_enabled
						: R.string.common_button_closed);
		return r.getString(R.string.main_dock_wallpaper_move_success,
				mainDockWallpaper);
	}
	/**
	 * Only when the dock style follows the theme does the theme's handle style overwrite the
	 * stored style.
	 */
	public static void applyCurrentTheme() {
		if(PandaSettings.getInstance().isDockStyleByTheme()){
			PandaSettings.getInstance().applyMainDockStyle(
					ThemeManager.getCurrentTheme().getThemeResources()
							.getHandleStyle());
		}
	}
	/**
	 * If the lock package is installed, a reset broadcast goes out first when another lock is
	 * configured, then the wallpaper pack broadcast and saved config select that package; without
	 * it, ScreenLockActivity opens instead.
	 */
	private void toggleLockScreen(Launcher launcher) {
		boolean isLockExisted = isPackageInstalled(launcher,
				"com.nd.android.pandalock");
		if (isLockExisted) {
			String lockClassName = LockIntentHelper.getLockConfig(launcher);
			if (!"com.nd.android.pandalock".equals(lockClassName)) {
				launcher.sendBroadcast(LockIntentHelper
						.createResetIntent());
			}
		}
		if (isLockExisted) {
			launcher.sendBroadcast(LockIntentHelper
					.createPackWallpaperIntent("com.nd.android.pandalock"));
			LockIntentHelper.saveLockConfig(launcher,
					"com.nd.android.pandalock");
		} else {
			Intent intent = new Intent();
			intent.setClass(launcher, ScreenLockActivity.class);
			launcher.startActivity(intent);
		}
	}
	/**
	 * Advances the style and wraps, for example 5 becomes (5 + 1) % 6 = 0; the toast is built
	 * after applying so it names the new style, and the dock reloads last.
	 */
	private void cycleDockStyle(Launcher launcher, Resources r) {
		int newStyle = (PandaSettings.getInstance().getMainDockStyle() + 1) % 6;
		PandaSettings.getInstance().applyMainDockStyle(newStyle);
		Toast.makeText(launcher, getStyleChangeMessage(r),
				Toast.LENGTH_SHORT).show();
		launcher.reloadMainDock();
	}
	/**
	 * After each call the stored flag is the opposite of whether FLAG_FULLSCREEN is set: a true
	 * flag is turned false while fullscreen is switched on.
	 */
	private void toggleFullscreen(Launcher launcher,
			PandaSettings pandaSettings) {
		final Window window = launcher.getWindow();
		if (pandaSettings.getScreenFlagF()) {
			pandaSettings.setScreenFlagF(false);
			window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
					WindowManager.LayoutParams.FLAG_FULLSCREEN);
		} else {
			pandaSettings.setScreenFlagF(true);
			window.clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
		}
	}
	/**
	 * Any exception from the lookup, including a missing package, yields false; an installed lock
	 * package with versionCode below 3 still yields true after a toast.
	 */
	private boolean isPackageInstalled(Context context, String prefix) {
		PackageManager packageManager = context.getPackageManager();
		try {
			PackageInfo packageInfo = packageManager.getPackageInfo(prefix,
					PackageManager.GET_ACTIVITIES);
			// older lock versions need an update
			if ("com.nd.android.pandalock".equals(prefix)
					&& packageInfo.versionCode < 3) {
				Toast.makeText(context, R.string.update_lock_vertion,
						Toast.LENGTH_SHORT).show();
			}
			return true;
		} catch (Exception e) {
			return false;
		}
	}
	/**
	 * Action numbers outside 0 to 8 give 0.
	 */
	private static int getStyleNameRes(int action) {
        return action == 0? R.string.main_dock_style_change_name :
            action == 1? R.string.main_dock_bar_switch_name :
            action == 2? R.string.main_dock_all_apps_name :
            action == 3? R.string.main_dock_dock_switch_name :
            action == 4? R.string.main_dock_notification_name :
            action == 5? R.string.main_dock_wallpaper_move_name :
            action == 6? R.string.main_dock_transition_effect :
            action == 7? R.string.main_dock_mask_switch_name :
            action == 8? R.string.main_dock_lock_switch_name :0;
    }
	 
    /**
     * Reads the setting after toggleDockBar has written it, so the message names the new state.
     */
    private static CharSequence getBarChangeMessage(Resources r) {
		String mainDockBar = r
				.getString(PandaSettings.getInstance().isMainDockDockBar() ? R.string.common_button_enabled
						: R.string.common_button_closed);
		return r.getString(R.string.main_dock_bar_change_success,
				mainDockBar);
	}
	/**
	 * The setting is flipped and a reload broadcast before any check, so enabling succeeds even
	 * when the mask bitmaps are missing.
	 */
	private void toggleMaskSwitch(final Launcher launcher) {
		final PandaSettings ps = PandaSettings.getInstance();

		final boolean enabled = !ps.isIconMaskEnabled();
		ps.setIconMaskEnabled(enabled);
		ThemeCommand.broadcastReload(true);

		if (enabled) {
			// If any of the three mask bitmaps is missing, a dialog offers to open the mask
			// manager instead of confirming with a toast.
			if (PandaResources.placeholderBitmap == null
					|| PandaResources.defaultBitmap == null
					|| PandaResources.iconBitmap == null) {

				final AlertDialog.Builder builder = new AlertDialog.Builder(
						launcher);

				builder.setIcon(android.R.drawable.ic_dialog_alert)
						.setTitle(R.string.main_dock_current_mask_empty_title)
						.setMessage(
								R.string.main_dock_current_mask_empty_msg)
						.setPositiveButton(
								R.string.common_button_change_now,
								new MaskSetupClickListener(this,launcher))
						.setNegativeButton(android.R.string.cancel, null)
						.create().show();

			} else {
				Toast.makeText(launcher, R.string.main_dock_mask_switch_opened,
						Toast.LENGTH_SHORT).show();
			}

		} else {
			Toast.makeText(launcher, R.string.main_dock_mask_switch_closed,
					Toast.LENGTH_SHORT).show();
		}
	}
	/**
	 * A false default-screen flag is set true and the dock reloads; a true flag goes through
	 * disableAllAppsEntry, which sets it false.
	 */
	private void toggleAllApps(Launcher launcher, Resources r, PandaSettings pandaSettings) {
        if (!pandaSettings.getDefaultScreenFlag()) {
        	pandaSettings.setDefaultScreenFlag(true);
        	launcher.reloadMainDock();
        } else {
            disableAllAppsEntry(launcher, r, pandaSettings);
        }
	}
	/**
	 * The stored style must lie in 0 to 5, since it indexes styleNameIds directly.
	 */
	private static String getStyleChangeMessage(Resources r) {
		int styleId = PandaSettings.getInstance().getMainDockStyle();
		String styleName = r.getString(styleNameIds[styleId]);
		return r.getString(R.string.main_dock_style_change_success, styleName);
	}
	private void cycleIconStyle(Launcher launcher) {
		PandaSettings pandaSettings = PandaSettings.getInstance();
		// cycle through the 12 transition effects
		int value = (pandaSettings.getMainDockTransition() + 1) % 12;
		pandaSettings.setMainDockTransition(value);
		Toast.makeText(launcher, WorkspaceTransitions.getEffectName(launcher, value),
				Toast.LENGTH_SHORT).show();
	}
	/**
	 * Closes all apps, empties the import_handle_1 layout and registers the delete zone wrapper so
	 * drags can reach it, then stores the flag as false.
	 */
	private void disableAllAppsEntry(Launcher launcher, Resources r, PandaSettings pandaSettings)
	{
		launcher.closeAllApps();
    	DragLayer dragLayer = launcher.getDragLayer();
    	LinearLayout importHandle = (LinearLayout)dragLayer.findViewById(R.id.import_handle_1);
    	importHandle.removeAllViews();
    	
    	dragLayer.addDragEventListener(deleteZone);
    	
    	pandaSettings.setDefaultScreenFlag(false);
    	Toast.makeText(launcher, r.getString(R.string.main_dock_hit_all_apps), Toast.LENGTH_SHORT).show();
	}
	/**
	 * Flips the main dock wallpaper setting; the toast text is read back from that setting after
	 * the write.
	 */
	private void toggleNotification(Launcher launcher) {
		PandaSettings pandaSettings = PandaSettings.getInstance();
		boolean movedToIcon = !pandaSettings.isMainDockWallpaper();
		pandaSettings.setMainDockWallpaper(movedToIcon);
		Resources r = launcher.getResources();
		Toast.makeText(launcher, getWallpaperMoveMessage(r),
				Toast.LENGTH_SHORT).show();
	}
	
	private void openDockBarMenu(Launcher launcher) {
		launcher.showAllApps();
	}
	/**
	 * The new visibility is the inverse of the value read first, so the setting and the bar
	 * visibility change together.
	 */
	public void toggleDockBar(Launcher launcher, Resources r, PandaSettings pandaSettings) {
        final boolean dockBarVisible = pandaSettings.isMainDockDockBar();

        pandaSettings.setMainDockDockBar(!dockBarVisible);
        DockBarController.getInstance(launcher).setBarsVisible(!dockBarVisible);
        Toast.makeText(launcher, getBarChangeMessage(r), Toast.LENGTH_SHORT).show();
	}

	/**
	 * Action numbers outside 0 to 8 only log; each handled action reports event 2020 plus its
	 * number after the handler has run.
	 */
	public void performAction(Launcher launcher, MainDockShortcut actionInfo) {
	    
       Log.i("com.nd.android.pandahome2", "MainDockAction: " + actionInfo.action);
	   Resources r = launcher.getResources();
	   PandaSettings pandaSettings = PandaSettings.getInstance();

       if (actionInfo.action == 0) {
         cycleDockStyle(launcher, r);
         StatReporter.getInstance(context).reportEvent(2020);
       } else if (actionInfo.action == 1) {
			toggleDockBar(launcher, r, pandaSettings);
        	StatReporter.getInstance(context).reportEvent(2021);
       } else if (actionInfo.action == 2) {
			openDockBarMenu(launcher);
        	StatReporter.getInstance(context).reportEvent(2022);
        } else if (actionInfo.action == 3) {
			toggleAllApps(launcher, r, pandaSettings);
        	StatReporter.getInstance(context).reportEvent(2023);
        } else if (actionInfo.action == 4) {
			toggleFullscreen(launcher, pandaSettings);
        	StatReporter.getInstance(context).reportEvent(2024);
        } else if (actionInfo.action == 5) {
			toggleNotification(launcher);
        	StatReporter.getInstance(context).reportEvent(2025);
        } else if (actionInfo.action == 6) {
			cycleIconStyle(launcher);
        	StatReporter.getInstance(context).reportEvent(2026);
        } else if (actionInfo.action == 7) {
			toggleMaskSwitch(launcher);
        	StatReporter.getInstance(context).reportEvent(2027);
        } else if (actionInfo.action == 8) {
			toggleLockScreen(launcher);
        	StatReporter.getInstance(context).reportEvent(2028);
		}
	}
}
