/*
 * Drives the personalization settings page: theme shortcuts, custom font style, dynamic theme and
 * click effects, icon and lock screen entries, and sound toggles. onCreate reads the sensor config
 * and inflates the XML into the "application" preferences. It then finds and binds the preferences
 * and loads the font, effect and sound groups. Font edits go into currentTextStyle for either the
 * normal or the selected style, chosen by the font type list, and each is saved through
 * ThemeConfigManager at once. On destroy, a style that no longer equals the one read at start
 * triggers a process restart. Effect and sound edits go straight to ThemeManager and
 * SoundSettings.
 */
package com.nd.android.pandahome2.manage;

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
import android.preference.PreferenceScreen;
import android.widget.Toast;

import com.nd.android.pandahome2.PandaSettings;
import com.nd.android.pandahome2.ThemeCommand;
import com.nd.android.pandahome2.lockscreen.ScreenLockActivity;
import com.nd.android.pandahome2.manage.icon.iconmask.IconMaskManageActivity;
import com.nd.android.pandahome2.manage.shop.ThemeShopLocalThemeActivity;
import com.nd.android.pandahome2.manage.shop.ThemeShopMainActivity;
import com.nd.android.pandahome2.model.DisplayConfig;
import com.nd.android.pandahome2.model.LabelPair;
import com.nd.android.pandahome2.model.TextStyle;
import com.nd.android.pandahome2.theme.ThemeConfigManager;
import com.nd.android.pandahome2.theme.ThemeManager;
import com.nd.android.pandahome2.theme.media.SoundSettingKeys;
import com.nd.android.pandahome2.theme.media.SoundSettings;
import com.nd.android.pandahomepro.R;

import java.util.ArrayList;

public class PandahomePersonalizedSettingsActivity extends PreferenceActivity implements
        OnPreferenceChangeListener,
        OnPreferenceClickListener {
    
    private Context context;
    private PreferenceManager preferenceManager;
    //--------------------------主题管理------------------------//
    private Preference localThemePref;
    private Preference onlineThemePref;
    
    //--------------------------背景设置------------------------//
    private Preference wallpaperPref;
    private PreferenceScreen fontScreenPref;
    private CheckBoxPreference fontEnablePref;
    private ListPreference fontTypePref; 
    private CheckBoxPreference fontVisiblePref;
    private ListPreference fontSizePref;
    private Preference fontStylePref;
    private ColorPickerPreference fontColorPref;
    private ColorPickerPreference fontBackColorPref;
    
    private CheckBoxPreference dynamicChangeThemePref;
    private ListPreference changeStylePref;
    private ListPreference clickEffectsPref;
    
    private Preference iconPref;
    private Preference screenLockPref;
    
    //---------------------------声音设置-----------------------//
    private CheckBoxPreference soundDockbarPref;//停靠栏点击事件
    private CheckBoxPreference soundDrawerPref;//抽屉打开/关闭音效
    private CheckBoxPreference soundLauncherMenuPref;//菜单音效
    private CheckBoxPreference soundShortcutMenuPref;//快捷菜单音效
    private CheckBoxPreference soundApplicationPref;//启动应用程序音效
    private CheckBoxPreference soundThemeChangePref;//panda主题更换音效
    private CheckBoxPreference soundDesktopItemAddPref;//panda桌面添加项目音效
    private CheckBoxPreference soundDesktopItemRemovePref;//panda桌面删除项目音效
    private CheckBoxPreference soundScreenSlidePref;//panda桌面屏幕切换音效
    
    /**
     * Fetched once in onCreate; effect changes edit this object and then call
     * ThemeManager.saveSensorConfig.
     */
    private DisplayConfig themeConfig;
    
    /**
     * Starts as the normal style's font name and is sent to the font picker as its "font" extra; a
     * path returned by the picker replaces it.
     */
    private String fontPath;//记录当前选中字体文件路径
    /**
     * Both styles are read separately when the activity is constructed. Only currentTextStyle is
     * edited, and onDestroy compares the two with equals to decide on a restart.
     */
    private TextStyle originalTextStyle = ThemeConfigManager.getInstance().readConfigCopy();
    private TextStyle currentTextStyle = ThemeConfigManager.getInstance().readConfigCopy();
    /**
     * Labels of the click effect list, kept so a chosen value can be turned back into its summary
     * label.
     */
    private String[] clickEffectEntries;
    
    SoundSettings soundSettings = SoundSettings.getInstance();
    
    /**
     * 初始化所有选项
     */
    private void initPreferences() {
        // Each key must name a preference of the cast type in preference_personalized;
        // bindListeners and the loaders use these fields without null checks.
        localThemePref = findPreference("local_theme_setting");
        onlineThemePref = findPreference("online_theme_setting");
        
        //-----------------------背景设置--------------------------//
        wallpaperPref = findPreference("wallpaper_setting");
        
        fontScreenPref = (PreferenceScreen)findPreference("font_setting");
        fontEnablePref = (CheckBoxPreference) findPreference("font_setting_enable");
        fontTypePref = (ListPreference) findPreference("setting_font_select_font_type_set");
        fontVisiblePref = (CheckBoxPreference) findPreference("font_set_text_visible");
        fontSizePref = (ListPreference) findPreference("font_set_input_size");
        fontStylePref = findPreference("font_style_set");
        fontColorPref = (ColorPickerPreference) findPreference("font_set_select_color");
        fontBackColorPref = (ColorPickerPreference) findPreference("font_set_select_backcolor");
      
        dynamicChangeThemePref = (CheckBoxPreference) findPreference("dynamic_change_theme");
        changeStylePref = (ListPreference) findPreference("change_style_select");
        clickEffectsPref = (ListPreference) findPreference("click_effects_setting");
        
        iconPref = findPreference("icon_setting");
        screenLockPref = findPreference("screen_lock_setting");
        
        // -------------------音效设置---------------------//
        soundDockbarPref = (CheckBoxPreference) findPreference("sound_dockbar_toggle");
        soundDrawerPref = (CheckBoxPreference) findPreference("sound_drawer_toggle");
        soundLauncherMenuPref = (CheckBoxPreference) findPreference("sound_launcher_menu_open");
        soundShortcutMenuPref = (CheckBoxPreference) findPreference("sound_shortcut_menu_open");
        soundApplicationPref = (CheckBoxPreference) findPreference("sound_application_open");
        soundThemeChangePref = (CheckBoxPreference) findPreference("sound_pandatheme_change");
        soundDesktopItemAddPref = (CheckBoxPreference) findPreference("sound_desktop_item_add");
        soundDesktopItemRemovePref = (CheckBoxPreference) findPreference("sound_desktop_item_remove");
        soundScreenSlidePref = (CheckBoxPreference) findPreference("sound_screen_slide");
    }

    /**
     * Copies each sound toggle from SoundSettings; programmatic setChecked does not fire the
     * change listener, so nothing is written back.
     */
    private void loadSoundSettings() {
        soundDockbarPref.setChecked(soundSettings.isDockbarToggle());
        soundDrawerPref.setChecked(soundSettings.isDrawerToggle());
        soundLauncherMenuPref.setChecked(soundSettings.isLauncherMenuOpen());
        soundShortcutMenuPref.setChecked(soundSettings.isShortcutMenuOpen());
        soundApplicationPref.setChecked(soundSettings.isApplicationOpen());
        soundThemeChangePref.setChecked(soundSettings.isPandathemeChange());
        soundDesktopItemAddPref.setChecked(soundSettings.isDesktopItemAdd());
        soundDesktopItemRemovePref.setChecked(soundSettings.isDesktopItemRemove());
        soundScreenSlidePref.setChecked(soundSettings.isScreenSlide());
    }

    /**
     * 设置监听
     */
    private void bindListeners() {
        wallpaperPref.setOnPreferenceClickListener(this);
        fontScreenPref.setOnPreferenceClickListener(this);
        localThemePref.setOnPreferenceClickListener(this);
        onlineThemePref.setOnPreferenceClickListener(this);
		
        // Clicks on the font enable box flip the custom font flag in PandaSettings through
        // onPreferenceClick.
        fontEnablePref.setOnPreferenceClickListener(this);
        fontTypePref.setOnPreferenceClickListener(this);
        fontVisiblePref.setOnPreferenceClickListener(this);
        fontSizePref.setOnPreferenceClickListener(this);
        fontStylePref.setOnPreferenceClickListener(this);
		
        fontEnablePref.setOnPreferenceChangeListener(this);
        fontTypePref.setOnPreferenceChangeListener(this);
        fontStylePref.setOnPreferenceChangeListener(this);
        fontVisiblePref.setOnPreferenceChangeListener(this);
        fontSizePref.setOnPreferenceChangeListener(this);
        fontColorPref.setOnPreferenceChangeListener(this);
        fontBackColorPref.setOnPreferenceChangeListener(this);
        
        dynamicChangeThemePref.setOnPreferenceChangeListener(this);
        changeStylePref.setOnPreferenceChangeListener(this);
        clickEffectsPref.setOnPreferenceChangeListener(this);
        
        iconPref.setOnPreferenceClickListener(this);
        screenLockPref.setOnPreferenceClickListener(this);
        
        // 初始化声音设置复选框的change事件
        for (int i = 0; i < SoundSettingKeys.KEYS.length; i++) {
            // Every key in SoundSettingKeys.KEYS must exist in the XML as a CheckBoxPreference;
            // otherwise the cast or the listener call fails.
            CheckBoxPreference pref =(CheckBoxPreference) findPreference(SoundSettingKeys.KEYS[i]);
            pref.setOnPreferenceChangeListener(this);
        }
    }

    
    // 加载特效风格设置
    private void loadEffectSettings() {
        
        // The dynamic theme box is checked only when the sensor config's color equals 20000, the
        // same value onPreferenceChange writes when the box is turned on.
        if(ThemeManager.getSensorConfig(this).color == 20000) {
            dynamicChangeThemePref.setChecked(true);
        } else {
            dynamicChangeThemePref.setChecked(false);
        }
        
        
        // animationType serves both as the list value and as the index of its label, so it must
        // lie within the entries array.
        changeStylePref.setValue(String.valueOf(themeConfig.animationType));
        changeStylePref.setSummary(changeStylePref.getEntries()[themeConfig.animationType]);
        
        
        ArrayList<LabelPair> options = ThemeManager.getClickEffectOptions(this, "CLICK");
        // Slot 0 is a fixed "无" entry with value "0", and each option follows one place later.
        // With two options the labels are [无, a, b] and the values ["0","1","2"], so each value is
        // also its label's index.
        clickEffectEntries = new String[options.size() + 1];
        String[] clickEffectEntryValues = new String[options.size() + 1];
        clickEffectEntries[0] = "无";
        clickEffectEntryValues[0] = "0";
        for (int i = 0; i < options.size(); i++) {
            LabelPair lp = options.get(i);
            clickEffectEntries[i + 1] = lp.value;
            clickEffectEntryValues[i + 1] = String.valueOf(i + 1);
        }
        clickEffectsPref.setEntries(clickEffectEntries);
        clickEffectsPref.setEntryValues(clickEffectEntryValues);
        // The stored click effect is used directly as a label index, so it must lie between 0 and
        // the option count.
        clickEffectsPref.setValue(String.valueOf(ThemeManager.getClickEffect(this)));
        clickEffectsPref.setSummary(clickEffectEntries[ThemeManager.getClickEffect(this)]);
    }
    
    // 加载字体设置
    private void loadFontSettings() {
        fontEnablePref.setChecked(PandaSettings.getInstance().isCustomFont());
        // Font type "0" selects the normal style fields and any other value selects the
        // selected-style fields. getValue must already hold a value, or the equals call throws.
        if (fontTypePref.getValue().equals("0")) {
            fontSizePref.setValue(String.valueOf(currentTextStyle.textSize));
            fontTypePref.setSummary(getResources().getStringArray(R.array.setting_font_select_font_type_set)[0]);
            fontColorPref.setColor(currentTextStyle.textColor);
            fontBackColorPref.setColor(currentTextStyle.backgroundColor);
            // lineSpacing doubles as the visibility flag: only 1 checks the box.
            fontVisiblePref.setChecked(currentTextStyle.lineSpacing == 1);
        } else {
            fontSizePref.setValue(String.valueOf(currentTextStyle.selectedTextSize));
            fontTypePref.setSummary(getResources().getStringArray(R.array.setting_font_select_font_type_set)[1]);
            fontColorPref.setColor(currentTextStyle.selectedTextColor);
            fontVisiblePref.setChecked(currentTextStyle.selectedLineSpacing == 1);
            // The background color applies only to the normal style, so it is disabled for the
            // selected one.
            fontBackColorPref.setEnabled(false);
        }
        fontSizePref.setSummary(fontSizePref.getValue());
    }
    
    @Override // 当字体选择activity 返回后获得返回值。
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request code 300 is the one the font style click uses for FontSelectActivity. When data
        // carries a non-null "font" path, it is saved under textFont or pTextFont depending on the
        // current font type.
        if(requestCode == 300 && data != null) {
            fontPath = data.getStringExtra("font");
            if(fontPath != null){
                if(fontTypePref.getValue().equals("0")){
                    currentTextStyle.fontName = fontPath;
                    ThemeConfigManager.getInstance().savePreference("textFont", fontPath);
                }else{
                    currentTextStyle.selectedFontName = fontPath;
                    ThemeConfigManager.getInstance().savePreference("pTextFont", fontPath);
                }
            }
        }
    }

    @Override
    protected void onCreate(Bundle icicle) {
        super.onCreate(icicle);
        context = this;
        // themeConfig and fontPath are set before the loaders run, because loadEffectSettings
        // reads themeConfig.animationType.
        themeConfig = ThemeManager.getSensorConfig(context);
        fontPath = currentTextStyle.fontName;
        preferenceManager = getPreferenceManager();
        // Set before inflating so the preferences persist in the "application" file.
        preferenceManager.setSharedPreferencesName("application");
        addPreferencesFromResource(R.xml.preference_personalized);
        initPreferences();
        bindListeners();
        loadFontSettings();
        loadEffectSettings();
        loadSoundSettings();
        
        getListView().setCacheColorHint(Color.parseColor("#00000000")); // 将列表的cacheColorHint设为透明
        getListView().setBackgroundColor(Color.BLACK);
    }
    
    @Override
    protected void onDestroy() {
        // TextStyle.equals decides whether any font edit happened; a difference restarts the
        // process through ThemeCommand, before the base onDestroy runs.
        if (!currentTextStyle.equals(originalTextStyle)) {
            ThemeCommand.restartProcess(false);
        }
        super.onDestroy();
    }

    @Override
    public boolean onPreferenceChange(Preference preference, Object newValue) {
        String strKey = preference.getKey();
        // Keyless preferences are rejected; returning false keeps their old value.
        if(strKey == null || "".equals(strKey))
            return false;
        
        //----------------------------字体设置-----------------------//
        if (preference == fontTypePref) {
            // Switching the font type repaints the size summary, color, label and visibility
            // widgets from the other style's stored fields, and nothing is saved here. The
            // background color is enabled only for the normal style.
            boolean isNormal = newValue.equals("0");
            
            fontBackColorPref.setEnabled(isNormal);
            if (isNormal) {
                fontSizePref.setSummary(String.valueOf(currentTextStyle.textSize));
                fontColorPref.setColor(currentTextStyle.textColor);
                fontTypePref.setSummary(getResources()
                        .getStringArray(R.array.setting_font_select_font_type_set)[0]);
                fontVisiblePref.setChecked(currentTextStyle.lineSpacing == 1);
            } else {
                fontSizePref.setSummary(String.valueOf(currentTextStyle.selectedTextSize));
                fontColorPref.setColor(currentTextStyle.selectedTextColor);
                fontTypePref.setSummary(getResources()
                        .getStringArray(R.array.setting_font_select_font_type_set)[1]);
                fontVisiblePref.setChecked(currentTextStyle.selectedLineSpacing == 1);
            }
        } else if (preference == fontVisiblePref) {
            // newValue is a Boolean: true is stored as 1 and false as 0, in the style chosen by
            // the font type.
            int temp = newValue.equals(true) ? 1 : 0;
            if (fontTypePref.getValue().equals("0")) {
                currentTextStyle.lineSpacing = temp;
                ThemeConfigManager.getInstance().savePreference("textDisplay", currentTextStyle.lineSpacing);
            } else {
                currentTextStyle.selectedLineSpacing = temp;
                ThemeConfigManager.getInstance().savePreference("pTextDisplay", currentTextStyle.selectedLineSpacing);
            }
        } else if (preference == fontSizePref) {
            String value = String.valueOf(newValue);
            fontSizePref.setSummary(value);
            if (fontTypePref.getValue().equals("0")) {
                // The size value must be a decimal integer string, or parseInt throws.
                currentTextStyle.textSize = Integer.parseInt(value);
                ThemeConfigManager.getInstance().savePreference("textSize", currentTextStyle.textSize);
            } else {
                currentTextStyle.selectedTextSize = Integer.parseInt(value);
                ThemeConfigManager.getInstance().savePreference("pTextSize", currentTextStyle.selectedTextSize);
            }
        } else if (preference == fontColorPref) {
            if (fontTypePref.getValue().equals("0")) {
                // The color is taken from fontColorPref.getColor(), not from newValue.
                currentTextStyle.textColor = fontColorPref.getColor();
                ThemeConfigManager.getInstance().savePreference("textColor", currentTextStyle.textColor);
            } else {
                currentTextStyle.selectedTextColor = fontColorPref.getColor();
                ThemeConfigManager.getInstance().savePreference("pTextColor", currentTextStyle.selectedTextColor);
            }
        } else if (preference == fontBackColorPref) {
            // The background color exists only for the normal style and is saved under backColor.
            currentTextStyle.backgroundColor = fontBackColorPref.getColor();
            ThemeConfigManager.getInstance().savePreference("backColor", currentTextStyle.backgroundColor);
        }
        
        //----------------------------声音设置-----------------------//
        else if ("sound_dockbar_toggle".equalsIgnoreCase(strKey)) {   //停靠栏点击事件
            // Sound checkboxes are matched by key, ignoring case, after the font branches have
            // been tested by identity. Each one writes its Boolean straight to SoundSettings.
            soundSettings.setDockbarToggle((Boolean) newValue);
        }else if("sound_drawer_toggle".equalsIgnoreCase(strKey)){//抽屉打开/关闭声音
            soundSettings.setDrawerToggle((Boolean)newValue);
        }else if("sound_launcher_menu_open".equalsIgnoreCase(strKey)){//菜单音效设置
            soundSettings.setLauncherMenuOpen((Boolean)newValue);
        }else if("sound_shortcut_menu_open".equalsIgnoreCase(strKey)){//快捷菜单音效开关
            soundSettings.setShortcutMenuOpen((Boolean)newValue);
        }else if("sound_application_open".equalsIgnoreCase(strKey)){//应用程序启动音效开关
            soundSettings.setApplicationOpen((Boolean)newValue);
        }else if("sound_pandatheme_change".equalsIgnoreCase(strKey)){//panda主题更换音效开关
            soundSettings.setPandathemeChange((Boolean)newValue);
        }else if("sound_desktop_item_add".equalsIgnoreCase(strKey)){//panda桌面添加项目音效开关
            soundSettings.setDesktopItemAdd((Boolean)newValue);
        }else if("sound_desktop_item_remove".equalsIgnoreCase(strKey)){//panda桌面删除项目音效开关
            soundSettings.setDesktopItemRemove((Boolean)newValue);
        }else if("sound_screen_slide".equalsIgnoreCase(strKey)){//panda桌面屏幕切换音效开关
            soundSettings.setScreenSlide((Boolean)newValue);
        }
        
        //--------------------------特效风格设置-----------------------//
        else if(preference == dynamicChangeThemePref) {
            // Marks PandaSettings for refresh, then writes 20000 or -1 into the sensor config
            // color before saving it; loadEffectSettings reads these back as checked or unchecked.
            PandaSettings.getInstance().markNeedsRefresh();
            if((Boolean) newValue) {
                themeConfig.color = 20000;
            } else {
                themeConfig.color = -1;
            }
            ThemeManager.saveSensorConfig(this);
        } else if(preference == changeStylePref) {
            // The list value is parsed as the animation type and reused as the label index, so
            // entry values are expected to equal their positions.
            int index = Integer.parseInt(String.valueOf(newValue));
            themeConfig.animationType = index;
            ThemeManager.saveSensorConfig(this);
            changeStylePref.setSummary(changeStylePref.getEntries()[themeConfig.animationType]);
        } else if(preference == clickEffectsPref) {
            // Values built in loadEffectSettings equal label positions, so the parsed index picks
            // the summary directly. After saving, a "nd.panda.theme.apply" broadcast with type 1
            // is sent.
            int index = Integer.parseInt(String.valueOf(newValue));
            clickEffectsPref.setSummary(clickEffectEntries[index]);
            ThemeManager.setClickEffect(this, index);
            Intent intent = new Intent("nd.panda.theme.apply");
            intent.putExtra("type", 1);
            this.sendBroadcast(intent);
        }
        // Returning true accepts the new value for every key, matched or not.
        return true;
    }

    @Override
    public boolean onPreferenceClick(Preference preference) {
        if(preference == localThemePref) {
            Intent intent=new Intent(this,ThemeShopLocalThemeActivity.class);
            // Started with FLAG_ACTIVITY_NEW_TASK, unlike the online shop, which is started
            // without flags.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
        }else if(preference == onlineThemePref) {
            startActivity(new Intent(this, ThemeShopMainActivity.class));
        }else if(preference == wallpaperPref) {
            Intent wallpaperIntent = new Intent(Intent.ACTION_SET_WALLPAPER);
            // A chooser titled with chooser_wallpaper lists the apps that handle
            // ACTION_SET_WALLPAPER.
            startActivity(Intent.createChooser(wallpaperIntent, getText(R.string.chooser_wallpaper)));
        }
        
       
        //-------------------扩展字体设置------------------//
        else if (preference == fontEnablePref){
            // Each click flips the custom font flag in PandaSettings; loadFontSettings shows the
            // same flag as the box's checked state.
            PandaSettings.getInstance().setCustomFont(!PandaSettings.getInstance().isCustomFont());
        } else if (preference == fontStylePref) {
            Intent intent = new Intent(context, FontSelectActivity.class);
            intent.putExtra("font",fontPath);
            // Request code 300 is the one onActivityResult checks for; a toast is shown while the
            // picker opens.
            startActivityForResult(intent, 300);
            Toast tot = Toast.makeText(context, "Loading...", 3000);
            tot.show();
        } else if(preference == fontScreenPref) {
            // Returning true reports the click on the font sub-screen as handled by this listener.
            return true;
        } else if (preference == iconPref) {
            Intent i = new Intent();
			i.setClass(context, IconMaskManageActivity.class);
			startActivity(i);
        } else if (preference == screenLockPref) {
            Intent intent=new Intent(context, ScreenLockActivity.class);
            startActivity(intent);
        }
        // All other branches return false, reporting the click as not consumed.
        return false;
    }
}
