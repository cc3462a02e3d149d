/*
 * A title-less panel of eight clickable items, each paired with an icon that shows the current
 * on/off state of a launcher setting. Clicking an item flips its setting through ThemeManager or
 * the PandaSettings singleton, shows a toast, and for four items redraws the icon at once. Three
 * other icons are redrawn from onSharedPreferenceChanged when a matching key changes in the
 * private "config" preferences; the listener is registered in onCreate and removed in onDestroy.
 * The theme item moves to the next listed theme id, broadcasts it and closes the panel.
 */
package com.nd.android.launcher.stylehandleview.quickshortcut;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.Toast;

import com.nd.android.launcher.ClickEffectDialog;
import com.nd.android.launcher.transition.WorkspaceTransitions;
import com.nd.android.pandahome2.PandaSettings;
import com.nd.android.pandahome2.dockbar.DockBarController;
import com.nd.android.pandahome2.model.DisplayConfig;
import com.nd.android.pandahome2.theme.ThemeManager;
import com.nd.android.pandahome2.theme.media.SoundPoolManager;
import com.nd.android.pandahome2.theme.media.SoundSettings;
import com.nd.android.pandahomepro.R;

import java.util.ArrayList;

public class PandaToggleActivity extends Activity implements View.OnClickListener, SharedPreferences.OnSharedPreferenceChangeListener  {

	private SharedPreferences preferences;
	private Context context;
	
	/**
	 * Click targets. iconIds lists the matching icon views in the same order, though the two
	 * arrays are walked separately.
	 */
	private final int[] itemIds = {
			R.id.pt_item_clickeffect,
			R.id.pt_item_changetheme,
			R.id.pt_item_shakeswitch,
			R.id.pt_item_shortcutmenu,
			R.id.pt_item_transition_effect,	
			R.id.pt_item_wallpaper_move,
			R.id.pt_item_notification,
		    R.id.pt_item_dock_bar_switch
	};
	
	private final int[] iconIds = {
			R.id.pt_item_clickeffect_icon,
			R.id.pt_item_changetheme_icon,
			R.id.pt_item_shakeswitch_icon,
			R.id.pt_item_shortcutmenu_icon,
			R.id.pt_item_transition_effect_icon,
			R.id.pt_item_wallpaper_move_icon,
			R.id.pt_item_notification_icon,
		    R.id.pt_item_dock_bar_switch_icon
	};
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.panda_toggle_activity);
		
		context = this;
		
		// Registered here so icons follow changes to watched keys while the activity lives;
		// onDestroy unregisters it.
		preferences = context.getSharedPreferences("config", MODE_PRIVATE);
		preferences.registerOnSharedPreferenceChangeListener(this);
		
		for (int i = 0; i < itemIds.length; i ++) {
			findViewById(itemIds[i]).setOnClickListener(this);
		}
		
		// Each icon is drawn once from the current settings before any click.
		for (int i = 0; i < iconIds.length; i ++) {
			refreshItemIcon(iconIds[i]);
		}
	}

	/**
	 * Looks up the icon view and picks its drawable from the live setting for that id; an id the
	 * switch does not match sets a null drawable. The old drawable's callback is cleared first so
	 * it stops referring to this view.
	 */
	private void refreshItemIcon(int id) {
		ImageView imageView = (ImageView)findViewById(id);
		Drawable old = imageView.getDrawable();
		if (old != null) {
			old.setCallback(null);
		}
		Drawable newDrawable = null;
		switch (id) {
		case R.id.pt_item_clickeffect_icon:
			newDrawable = ThemeManager.getClickEffect(context) == 0 ?
					context.getResources().getDrawable(R.drawable.click_off) :
						context.getResources().getDrawable(R.drawable.click_on);
			break;
		case R.id.pt_item_changetheme_icon:
			newDrawable = context.getResources().getDrawable(R.drawable.next_theme);
			break;
		case R.id.pt_item_shakeswitch_icon:
			// The shake icon counts as on only when the sensor config color equals 20000, the same
			// value the click handler writes to switch shaking on.
			newDrawable = ThemeManager.getSensorConfig(context).color != 20000 ?
					context.getResources().getDrawable(R.drawable.shake_off) :
						context.getResources().getDrawable(R.drawable.shake_on);
			break;
		case R.id.pt_item_shortcutmenu_icon:
			newDrawable = ThemeManager.isShortcutMenuOpen(context) ?
					context.getResources().getDrawable(R.drawable.shortcut_manager_on) :
						context.getResources().getDrawable(R.drawable.shortcut_manager_off);
		
			break;
		case R.id.pt_item_transition_effect_icon:
			newDrawable = PandaSettings.getInstance().getMainDockTransition() == 0 ? 
					context.getResources().getDrawable(R.drawable.panda_toggle_transition_effect_off) :
						context.getResources().getDrawable(R.drawable.panda_toggle_transition_effect_on);
			
			break;
		case R.id.pt_item_wallpaper_move_icon:
			newDrawable = PandaSettings.getInstance().isMainDockWallpaper() ? 
					context.getResources().getDrawable(R.drawable.panda_toggle_wallpaper_on) :
						context.getResources().getDrawable(R.drawable.panda_toggle_wallpaper_off);
			break;
		case R.id.pt_item_notification_icon:
			newDrawable = PandaSettings.getInstance().getScreenFlagF() ? 
					context.getResources().getDrawable(R.drawable.panda_toggle_notification_on) :
						context.getResources().getDrawable(R.drawable.panda_toggle_notification_off);
			break;
		case R.id.pt_item_dock_bar_switch_icon:
			newDrawable = PandaSettings.getInstance().isMainDockDockBar() ? 
					context.getResources().getDrawable(R.drawable.panda_toggle_dockbar_on) :
						context.getResources().getDrawable(R.drawable.panda_toggle_dockbar_off);
			break;
		}
		imageView.setImageDrawable(newDrawable);
	}
	
    private void toggleTransitionEffect(Context context) {
        PandaSettings pandaSettings = PandaSettings.getInstance();
        // cycle through the 12 transition effects
        int effect = (pandaSettings.getMainDockTransition() + 1) % 12;
        pandaSettings.setMainDockTransition(effect);
        CharSequence message = WorkspaceTransitions.getEffectName(context, effect);
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }
    
    private void toggleNotification(Context context, PandaSettings pandaSettings) {
    	// Both branches write the flag before building the toast, so the message shows the new
    	// state. For example, turning it off yields the closed word followed by the notification
    	// name.
    	boolean ellipseOn = pandaSettings.getScreenFlagF();
    	if (ellipseOn) {
    		pandaSettings.setScreenFlagF(false);

            Toast.makeText(context, buildNotificationMessage(context.getResources()), Toast.LENGTH_SHORT).show();
    	} else {
    		pandaSettings.setScreenFlagF(true);

            Toast.makeText(context, buildNotificationMessage(context.getResources()), Toast.LENGTH_SHORT).show();
    	}
    }
    
    /**
     * Reads the flag from PandaSettings instead of taking it as a parameter, so it must run after
     * the flag is written.
     */
    private static CharSequence buildNotificationMessage(Resources res) {
        CharSequence message = res.getString(R.string.common_button_enabled);
        if (!PandaSettings.getInstance().getScreenFlagF()) {
            message = res.getString(R.string.common_button_closed);
        }
        message = message + res.getString(R.string.main_dock_notification_name);
        return message;
    }
    
    private static CharSequence buildDockBarMessage(Resources res) {
        CharSequence message = res.getString(R.string.common_button_enabled);
        if (!PandaSettings.getInstance().isMainDockDockBar()) {
            message = res.getString(R.string.common_button_closed);
        }
       
        // The enabled or closed word is passed as the format argument of the success string;
        // buildWallpaperMoveMessage works the same way.
        return res.getString(R.string.main_dock_bar_change_success, message);
    }
    
    private static CharSequence buildWallpaperMoveMessage(Resources res) {
        CharSequence message = res.getString(R.string.common_button_enabled);
        if (!PandaSettings.getInstance().isMainDockWallpaper()) {
            message = res.getString(R.string.common_button_closed);
        }
       
        return res.getString(R.string.main_dock_wallpaper_move_success, message);
    }
	
    private void toggleWallpaperMove(Context context) {
        boolean allowWpScroll = PandaSettings.getInstance().isMainDockWallpaper();
        allowWpScroll = !allowWpScroll;
        PandaSettings.getInstance().setMainDockWallpaper(allowWpScroll);
        Toast.makeText(context,buildWallpaperMoveMessage(context.getResources()), Toast.LENGTH_SHORT).show();
    }
	private void toggleDockBar(Context context, PandaSettings pandaSettings) {
    	boolean dockBarOn = pandaSettings.isMainDockDockBar();
    	// The new value is saved first, then applied to the live bars through DockBarController,
    	// and the toast reads the saved value.
    	pandaSettings.setMainDockDockBar(!dockBarOn);
    	boolean visible = !dockBarOn;
    	DockBarController.getInstance(this).setBarsVisible(visible);
        Toast.makeText(context, buildDockBarMessage(context.getResources()), Toast.LENGTH_SHORT).show();
    }
	
	@Override
	public void onClick(View view) {
		// Branches that return early never reach the refresh at the end of this method.
		int iconId = 0;
		
		switch (view.getId()) {
		case R.id.pt_item_clickeffect:
			// When the effect is off, this opens a dialog to choose one instead of switching it on
			// directly. When it is on, it sets 0, broadcasts a theme-apply intent with type 1 and
			// shows a toast.
			if (ThemeManager.getClickEffect(context) == 0) {
				Intent intent = new Intent(context, ClickEffectDialog.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				context.startActivity(intent);
			} else {
				ThemeManager.setClickEffect(context, 0);
				
				Intent intent = new Intent("nd.panda.theme.apply");
				intent.putExtra("type", 1);
				context.sendBroadcast(intent);
				
				Toast.makeText(context, R.string.click_effect_close, Toast.LENGTH_SHORT).show();
			}

			// No direct icon refresh here; the click-effect icon is redrawn only when the
			// "ClickEffect" preference key changes.
			return;
		case R.id.pt_item_changetheme:
			int themeIndex = 0;
			String themeId = null;
			ArrayList idList = ThemeManager.getThemeIds(context);
			String currentThemeId = ThemeManager.getCurrentTheme().getThemeId();
			
			// indexOf returns -1 when the current id is missing, so the next index becomes 0.
			// Example: with three ids and the current one at index 2, (2 + 1) % 3 = 0 picks the
			// first.
			int index = idList.indexOf(currentThemeId);
			themeIndex = (index + 1) % idList.size();
			themeId = (String)idList.get(themeIndex);
			
			// Landing on the same id, for example when only one theme is listed, shows a toast
			// instead of switching.
			if (currentThemeId.equals(themeId)) {
				Toast.makeText(context, context.getString(R.string.main_dock_toggle_downloadtheme), Toast.LENGTH_SHORT).show();
				return ;
			}
			
			//play a sound
			SoundPoolManager soundPoolManager = SoundPoolManager.getInstance();
			int sound = ThemeManager.getCurrentTheme().getThemeResources()
			.getThemeSoundId("sound_pandatheme_change");
			soundPoolManager.playSound(context,sound,SoundSettings.getInstance().isPandathemeChange());
			
			// The change sound comes from the theme that is current before the switch. After
			// switching, the broadcast carries the new id with type 4 and the panel finishes.
			ThemeManager.getInstance().switchTheme(themeId, true);
			
			Intent themeIntent = new Intent("nd.panda.theme.apply");
			themeIntent.putExtra("themeId", themeId);
			themeIntent.putExtra("type", 4);
			context.sendBroadcast(themeIntent);
			
			this.finish();
			
			return;
		case R.id.pt_item_shakeswitch:
			DisplayConfig sensorConfig = ThemeManager.getSensorConfig(context);
			// Flips the color between 20000 and -1, then saves the whole sensor config and marks
			// the settings as needing a refresh.
			if(sensorConfig.color == 20000){
				sensorConfig.color = -1;
				Toast.makeText(context, R.string.shake_close, Toast.LENGTH_SHORT).show();
			} else {
				sensorConfig.color = 20000;
				Toast.makeText(context, R.string.shake_open, Toast.LENGTH_SHORT).show();
			}
			ThemeManager.saveSensorConfig(context);
			PandaSettings.getInstance().markNeedsRefresh();
			
			return;
		case R.id.pt_item_shortcutmenu:
			// The current state is read through ThemeManager but the new one is written through
			// PandaSettings; the icon waits for the "shortcut_menu_open" key to change.
			if (ThemeManager.isShortcutMenuOpen(context)) {
				PandaSettings.getInstance().setShortcutMenuOpen(false);
				Toast.makeText(context, R.string.shortcut_menu_close, Toast.LENGTH_SHORT).show();
			} else {
				PandaSettings.getInstance().setShortcutMenuOpen(true);
				Toast.makeText(context, R.string.shortcut_menu_open, Toast.LENGTH_SHORT).show();
			}
			
			return;
		// These four items redraw their own icon right after toggling.
		case R.id.pt_item_transition_effect:
			this.toggleTransitionEffect(context);
			iconId = R.id.pt_item_transition_effect_icon;
			break;
		case R.id.pt_item_wallpaper_move:
			this.toggleWallpaperMove(context);
			iconId = R.id.pt_item_wallpaper_move_icon;
			break;
		case R.id.pt_item_notification:
			this.toggleNotification(context, PandaSettings.getInstance());
			iconId = R.id.pt_item_notification_icon;
			break;
		case R.id.pt_item_dock_bar_switch:
			this.toggleDockBar(context, PandaSettings.getInstance());
			iconId = R.id.pt_item_dock_bar_switch_icon;
			break;
		}
		
		refreshItemIcon(iconId);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		preferences.unregisterOnSharedPreferenceChangeListener(this);	
	}

	@Override
	public void onSharedPreferenceChanged(SharedPreferences sharedPreferences,
			String key) {
		// Only three preference keys map to icons; any other key returns without redrawing.
		int iconId = 0;
		if ("ClickEffect".equals(key)) {
			iconId = R.id.pt_item_clickeffect_icon;
		} else if ("sensor_target_module".equals(key)) {
			iconId = R.id.pt_item_shakeswitch_icon;
		} else if ("shortcut_menu_open".equals(key)) {
			iconId = R.id.pt_item_shortcutmenu_icon;
		} else {
			return;
		}
		refreshItemIcon(iconId);
	}
}
