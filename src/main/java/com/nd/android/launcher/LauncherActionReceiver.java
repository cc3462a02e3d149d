/*
 * Handles launcher broadcasts by the int "type" extra: theme, icon and click-effect changes,
 * workspace and dock refreshes, a wallpaper wait toast, and screen-size or theme-switch work
 * started on new threads. A missing extra reads as -1 and, like any type not listed, goes to
 * default and does nothing.
 */
package com.nd.android.launcher;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import com.nd.android.launcher.maindock.MainDockController;
import com.nd.android.pandahome2.PandaSettings;
import com.nd.android.pandahome2.appdockbar.AppDockBarManager;
import com.nd.android.pandahome2.pandabox.PandaBoxDrawer;
import com.nd.android.pandahome2.pandabox.skin.PandaBoxDrawables;
import com.nd.android.pandahome2.theme.ThemeConfigManager;
import com.nd.android.pandahome2.theme.ThemeManager;
import com.nd.android.pandahomepro.R;

class LauncherActionReceiver extends BroadcastReceiver
{
	LauncherActionReceiver(Launcher launcher)
	{
		super();
		this.launcher = launcher;
	}

	public void onReceive(Context context, Intent intent)
	{
		int type = intent.getIntExtra("type", -1);
		switch (type)
		{
		// The drawer takes the new theme only when "reload" is set, but it is always closed and
		// then cleared (getDrawer finds it again in the layout). The app reload runs before the
		// workspace, drawer and dock refreshes.
		case 4:
		{
			PandaBoxDrawer.setAllAppsEnabled(true);
			PandaBoxDrawables.reset();
			boolean reload = intent.getBooleanExtra("reload", false);
			if (reload)
				launcher.getDrawer().applyTheme();
			launcher.closeDrawer(true);
			launcher.drawer = null;
			LauncherUtils.getApp(launcher).startLoadingAsync(reload);
			MainDockController.applyCurrentTheme();
			launcher.refreshWorkspace();
			launcher.refreshDrawer();
			launcher.refreshDockShortcuts();
			AppDockBarManager.getInstance(launcher).refreshAllBackgrounds();
			System.gc();
			break;
		}

		case 2:
		{
			// Reloads the current theme, then updates icons for the appkey extra, which is null if
			// the extra is absent. needsReload and isStyleApplied are only set as flags here, for
			// the launcher to act on.
			ThemeManager.getCurrentTheme().reload();
			String appkey = intent.getStringExtra("appkey");
			launcher.updateIcons(appkey);
			launcher.needsReload = true;
			launcher.isStyleApplied = false;
			break;
		}

		case 1:
		{
			// Reads the click effect once and sets it on each CellLayout screen in the workspace.
			// Other child views are skipped.
			int ce = ThemeManager.getClickEffect(context);
			Workspace ws = (Workspace) launcher.findViewById(R.id.workspace);
			for (int i = 0; i < ws.getChildCount(); i++)
			{
				View v = ws.getChildAt(i);
				if (!(v instanceof CellLayout))
					continue;
				CellLayout screen = (CellLayout) v;
				screen.setClickEffect(ce);
			}
			break;
		}

		case 3:
			// The theme is reloaded before ThemeConfigManager applies it, so the config is applied
			// to the reloaded theme.
			ThemeManager.getCurrentTheme().reload();
			ThemeConfigManager.getInstance().applyTheme(ThemeManager.getCurrentTheme());
			launcher.needsReload = true;
			break;

		case 7:
			launcher.needsReload = true;
			launcher.isStyleApplied = false;
			break;

		case 8:
			// Shows the long toast with the launcher's appContext, not the broadcast's context.
			Toast.makeText(launcher.appContext, R.string.set_wallpaper_waiting, Toast.LENGTH_LONG).show();
			break;
			
        case 11:
        	launcher.refreshWorkspace();
        	launcher.refreshDockShortcuts();
			break;
			
        case 12:
        	// ScreenSizeUpdater gets this receiver as its owner. DelayedRefreshTask later reaches
        	// launcher.updateScreenSize(false) through that chain.
        	new Thread(new ScreenSizeUpdater(this)).start();
        	break;
        case 13:
        	String theme = intent.getStringExtra("themeid");
			// Acts only on a themeid that ThemeManager can find. Both settings flags are set on
			// this thread before DeferredPost starts on its own thread with the id.
			if((theme != null) && (ThemeManager.getInstance().getThemeById(theme) != null)){
				PandaSettings.getInstance().setNoRestoreFlag(true);
				PandaSettings.getInstance().setDockStyleByTheme(true);
				new Thread(new DeferredPost(this,theme)).start();
			}
			break;
		default:
			return;
		}
	}

	final Launcher launcher;
}
