/*
 * Shows the desktop screen settings page and keeps it in step with the PandaSettings singleton.
 * onCreate points the preference manager at the "application" shared preferences and inflates the
 * XML. It then finds each preference by key, registers this activity as its click or change
 * listener, and copies the current settings into the widgets. User edits come back through
 * onPreferenceChange, which writes the matching setting. Clicks on the layout, speed and tension
 * items open the launcher preview or a seek-bar dialog built from the current value.
 */
package com.nd.android.pandahome2.manage;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.preference.CheckBoxPreference;
import android.preference.ListPreference;
import android.preference.Preference;
import android.preference.Preference.OnPreferenceChangeListener;
import android.preference.Preference.OnPreferenceClickListener;
import android.preference.PreferenceActivity;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import com.nd.android.launcher.Launcher;
import com.nd.android.pandahome2.PandaSettings;
import com.nd.android.pandahome2.datacollection.service.StatReporter;
import com.nd.android.pandahome2.theme.ThemeManager;
import com.nd.android.pandahomepro.R;

public class PandahomeDeskScreenActivity extends PreferenceActivity implements
        OnPreferenceChangeListener,OnPreferenceClickListener {

    private Context context;
    
    private PreferenceManager preferenceManager;
    /**
     * Reads and writes on this page go through this singleton; onCreate sets it before loadValues
     * needs it.
     */
    PandaSettings settings;
    // 桌面布局
    private Preference multiscreenPref;
    // 屏幕切换
    private CheckBoxPreference transitionWallpaperPref;
    private Preference transitionVelocityPref;
    private Preference transitionTensionPref;
    private ListPreference transitionEffectPref;
    //Dock栏设置
    private ListPreference dockStylePref;
    private CheckBoxPreference dockStyleByThemePref;
    //快捷菜单
    private CheckBoxPreference shortcutMenuPref;
    //快速操作
    private ListPreference screenTipsPref;//调节屏幕操作栏
    
    
    /**
     * 初始化所有选项
     */
    private void initPreferences() {
        // Each key must match a preference of the cast type in preference_desk_screen; otherwise
        // the cast throws or a null reaches bindListeners.
        multiscreenPref = findPreference("multiscreen_settings");
        transitionWallpaperPref = (CheckBoxPreference) findPreference("transition_wallpaper_setting");
        dockStyleByThemePref = (CheckBoxPreference) findPreference("dock_style_change_by_theme");
        shortcutMenuPref = (CheckBoxPreference) findPreference("shortcut_menu_settings");
        transitionVelocityPref = findPreference("transition_velocity_setting");
        transitionTensionPref = findPreference("transition_tension_setting");
        dockStylePref = (ListPreference)findPreference("dock_style_setting");
        transitionEffectPref = (ListPreference)findPreference("transition_effect_setting");
        screenTipsPref = (ListPreference) findPreference("screen_tips_setting");

    }
    
    /**
     * 设置监听
     */
    private void bindListeners() {
        multiscreenPref.setOnPreferenceClickListener(this);
        transitionTensionPref.setOnPreferenceClickListener(this);
        transitionVelocityPref.setOnPreferenceClickListener(this);
        transitionEffectPref.setOnPreferenceChangeListener(this);
        transitionWallpaperPref.setOnPreferenceChangeListener(this);
        dockStylePref.setOnPreferenceChangeListener(this);
        dockStyleByThemePref.setOnPreferenceChangeListener(this);
        shortcutMenuPref.setOnPreferenceChangeListener(this);
        screenTipsPref.setOnPreferenceChangeListener(this);
    }

    /**
     * Programmatic setChecked and setValue do not call the change listeners, so running this after
     * bindListeners does not write the values back.
     */
    private void loadValues(){

        transitionWallpaperPref.setChecked(settings.isMainDockWallpaper());
        // 切屏设置
        String eff = transitionEffectPref.getEntries()[settings.getMainDockTransition()].toString();
        // The stored transition is an index into the entry labels, and the label becomes both
        // value and summary: index 2 selects and shows the third label. An index outside the
        // entries array throws.
        transitionEffectPref.setValue(eff);
        transitionEffectPref.setSummary(eff);
        
        // 停靠栏
        String healt = dockStylePref.getEntries()[settings.getMainDockStyle()].toString();
        // Same index-to-label scheme for the dock style.
        dockStylePref.setValue(healt);
        dockStylePref.setSummary(healt);
        
        //DOCK栏随主题更换
        dockStyleByThemePref.setChecked(settings.isDockStyleByTheme());
        //快捷菜单使用
        shortcutMenuPref.setChecked(settings.isShortcutMenuOpen());
        
        // 快速操作
        int k = settings.getScreenPromptState() -1;
        // The stored prompt state is one-based while entries are zero-based: state 1 picks entry 0
        // and state 3 picks entry 2. A stored 0 gives k = -1 and throws.
        screenTipsPref.setValue(screenTipsPref.getEntries()[k].toString());
        screenTipsPref.setSummary(screenTipsPref.getEntries()[k].toString());
    }

    
    /**
     * Built anew on each click, so the seek bar and the result label both start at the current
     * transition speed. The result label is handed to the seek listener and the seek bar to the
     * confirm listener.
     */
    private Dialog createVelocityDialog(){
        
        View view = getLayoutInflater().inflate(R.layout.dialog_seekbar_setting, null);
        ((TextView)view.findViewById(R.id.tv_seekbar_dialog_hit)).setText(R.string.transition_velocity_setting_hint);
        TextView result = (TextView)view.findViewById(R.id.tv_seekbar_dialog_result);
        result.setText(settings.getTransitionSpeed() + "");
        
        SeekBar seekbar = (SeekBar)view.findViewById(R.id.seekbar_dialog_value);
        seekbar.setProgress(settings.getTransitionSpeed());
        seekbar.setOnSeekBarChangeListener(new BrightnessSeekListener(this, result));
        
        
        return new AlertDialog.Builder(this)
        .setTitle(R.string.transition_velocity_setting_name)
        .setPositiveButton(R.string.common_button_confirm, new SeekBarSaveListener(this, seekbar))
        .setNegativeButton(R.string.common_button_cancell, new DismissListener(this))
        .setView(view)
        .create();
    }


    /**
     * Same layout and flow as the speed dialog, but it starts from the transition tension and uses
     * its own listener classes for progress, confirm and cancel.
     */
    private Dialog createTensionDialog(){
        View view = getLayoutInflater().inflate(R.layout.dialog_seekbar_setting, null);
        ((TextView)view.findViewById(R.id.tv_seekbar_dialog_hit)).setText(R.string.transition_tension_setting_hint);
        TextView result = (TextView)view.findViewById(R.id.tv_seekbar_dialog_result);
        result.setText(settings.getTransitionTension() + "");
        
        SeekBar seekbar = (SeekBar)view.findViewById(R.id.seekbar_dialog_value);
        seekbar.setProgress(settings.getTransitionTension());
        seekbar.setOnSeekBarChangeListener(new ProgressLabelListener(this,result));
        
        return new AlertDialog.Builder(this)
                                .setTitle(R.string.transition_tension_setting_name)
                                .setPositiveButton(R.string.common_button_confirm, new SeekBarApplyListener(this, seekbar))
                                .setNegativeButton(R.string.common_button_cancell,   new DismissDialogListener(this))
                                .setView(view)
                                .create();
    }
    
    @Override
    protected void onCreate(Bundle icicle) {
        super.onCreate(icicle);
        context = this;
        settings = PandaSettings.getInstance();
        preferenceManager = getPreferenceManager();
        // Must come before addPreferencesFromResource so the inflated preferences read and persist
        // in the "application" file.
        preferenceManager.setSharedPreferencesName("application");
        addPreferencesFromResource(R.xml.preference_desk_screen);
        // The fields must be found before listeners are bound and values loaded, because both
        // steps use them without null checks.
        initPreferences();
        bindListeners();
        loadValues();
        
        getListView().setCacheColorHint(Color.parseColor("#00000000")); // 将列表的cacheColorHint设为透明
    }

    @Override
    public boolean onPreferenceChange(Preference preference, Object newValue) {
        // A preference without a key is refused; returning false leaves its shown value unchanged.
        String strKey = preference.getKey();
        if(strKey == null || strKey.equals(""))
            return false;
        
        if(preference == transitionEffectPref) { // 屏幕过渡效果
            // The position of the chosen value among the entry values becomes the stored
            // transition index, and the value text becomes the summary.
            int index = transitionEffectPref.findIndexOfValue(String.valueOf(newValue));
            settings.setMainDockTransition(index);
            transitionEffectPref.setSummary(String.valueOf(newValue));
        } else if(preference == transitionWallpaperPref) {
            settings.setMainDockWallpaper((Boolean) newValue);
        //--------------------------Dock栏设置-----------------------//
        } else if(preference == dockStylePref) {
            int index = dockStylePref.findIndexOfValue(String.valueOf(newValue));
            settings.setMainDockStyle(index);
            dockStylePref.setSummary(String.valueOf(newValue));
        } else if(preference == dockStyleByThemePref){
            settings.setDockStyleByTheme((Boolean)newValue);
        //---------------------------快捷菜单-----------------------//
        } else if(preference == shortcutMenuPref) {
            settings.setShortcutMenuOpen((Boolean)newValue);
            // Besides the stored setting, the theme manager is also told the new shortcut menu
            // state.
            ThemeManager.setShortcutMenuOpen(this, (Boolean)newValue);
        } else if(preference == screenTipsPref) {
            // Converts back to the one-based state that loadValues subtracts from, so the first
            // entry stores 1.
            int iNew = screenTipsPref.findIndexOfValue(String.valueOf(newValue)) + 1;
            screenTipsPref.setSummary(String.valueOf(newValue));
            settings.setScreenPromptState(iNew);
        }
        
        
        // Returning true lets the preference keep the new value, including for keys that matched
        // no branch.
        return true;
    }

    
    
    @Override
    public boolean onPreferenceClick(Preference preference) {
        if(preference == multiscreenPref) {
            Intent i = new Intent();
            // Opens the launcher with a "preview" command extra, then logs event 2004 with a fixed
            // label through StatReporter.
            i.putExtra("command", "preview");
            i.setClass(context, Launcher.class);
            startActivity(i);
            StatReporter.getInstance(context).reportEventWithLabel(2004, "by PandaHome Setting");
        } else if(preference== transitionVelocityPref) {
        	// A new dialog is built each time, so it reflects settings changed since it was last
        	// opened.
        	createVelocityDialog().show();
        } else if(preference== transitionTensionPref) {
        	createTensionDialog().show();
        } 
        // Every branch returns false, reporting the click as not consumed by this listener.
        return false;
    }
}
