/*
 * Keeps one shared TextStyle with colours, sizes, line spacing and fonts for normal and selected
 * text, stored under the "local_config" preferences. The singleton loads it when the class
 * initialises. When custom fonts are on, stored values override it; otherwise applyTheme fills it
 * from a theme. saveConfig and savePreference only write preferences, so the shared style changes
 * only after reloadConfig, while readConfigCopy reads them into a fresh TextStyle.
 */
package com.nd.android.pandahome2.theme;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;

import com.nd.android.pandahome2.PandaAppUtils;
import com.nd.android.pandahome2.PandaSettings;
import com.nd.android.pandahome2.resource.FontLoader;
import com.nd.android.pandahome2.model.TextStyle;

public class ThemeConfigManager {
	// Must be initialised before the singleton, whose constructor reads preferences through it.
	private static final Context context = PandaAppUtils.getAppContext();
	private static ThemeConfigManager instance = new ThemeConfigManager();

	/**
	 * getConfig hands out this same object, so every caller sees, and can change, one shared
	 * style.
	 */
	private final TextStyle config = new TextStyle();

	private ThemeConfigManager() {
		loadConfig();
	}

	public static ThemeConfigManager getInstance() {
		return instance;
	}

	private void loadConfig() {
	    // Each getInt below falls back to the field's value after reset, so a missing key keeps
	    // that value.
	    config.reset();
		if(PandaSettings.getInstance().isCustomFont()) {
            final SharedPreferences prefs = context.getSharedPreferences("local_config", Context.MODE_PRIVATE);
            config.textColor = prefs.getInt("textColor", config.textColor);
            config.backgroundColor = prefs.getInt("backColor", config.backgroundColor);
            config.textSize = prefs.getInt("textSize", config.textSize);
            config.lineSpacing = prefs.getInt("textDisplay", config.lineSpacing);
            String fontName = prefs.getString("textFont", null);
            // Assigned even when null, so a missing key clears the name; the typeface is loaded
            // only when a name exists.
            config.fontName = fontName;
            if (fontName != null) {
                config.fontName = fontName;
                config.typeface = FontLoader.loadTypeface(context, fontName);
            }
            config.selectedTextColor = prefs.getInt("pTextColor", config.selectedTextColor);
            config.selectedTextSize = prefs.getInt("pTextSize", config.selectedTextSize);
            config.selectedLineSpacing = prefs.getInt("pTextDisplay", config.selectedLineSpacing);
            fontName = prefs.getString("pTextFont", null);
            config.selectedFontName = fontName;
            if (fontName != null) {
                config.selectedFontName = fontName;
                config.selectedTypeface = FontLoader.loadTypeface(context, fontName);
            }
		}
	}

	/**
	 * The parameter shadows the field and is written as is. A null font name removes that key, so
	 * the next load reads null. commit writes synchronously.
	 */
	public void saveConfig(final TextStyle config) {
        final SharedPreferences.Editor editor = context.getSharedPreferences("local_config", Context.MODE_PRIVATE).edit();
        editor.putInt("textColor", config.textColor);
        editor.putInt("backColor", config.backgroundColor);
        editor.putInt("textSize", config.textSize);
        editor.putInt("textDisplay", config.lineSpacing);
        editor.putString("textFont", config.fontName);
        editor.putInt("pTextColor", config.selectedTextColor);
        editor.putInt("pTextSize", config.selectedTextSize);
        editor.putInt("pTextDisplay", config.selectedLineSpacing);
		editor.putString("pTextFont", config.selectedFontName);
        editor.commit();
	}

	/**
	 * Runs only when custom fonts are off, so stored user settings are never overwritten by a
	 * theme. A colour string that parseColor rejects, such as a null or malformed value, leaves
	 * the previous colour, while "#FF0000" gives 0xFFFF0000. A size of -1 keeps the current size,
	 * but line spacing is always copied. Fonts are not taken from the theme.
	 */
	public void applyTheme(ThemeConfig theme) {
		if(!PandaSettings.getInstance().isCustomFont()) {
			try {
				config.textColor = Color.parseColor(theme.getTextColor());
			} catch(Exception error) {}
			try {
				config.backgroundColor = Color.parseColor(theme.getTextBackColor());
			} catch (Exception e) {}
			if(theme.getTextSize() != -1) {
				config.textSize = theme.getTextSize();
			}
			config.lineSpacing = theme.getTextDisplay();
			
			try {
				config.selectedTextColor = Color.parseColor(theme.getPTextColor());
			} catch (Exception e) {}
			if(theme.getPTextSize() != -1) {
				config.selectedTextSize = theme.getPTextSize();
			}
			config.selectedLineSpacing = theme.getPTextDisplay();
		}
	}
	
	/**
	 * Only Integer and String values are written. Any other type, including null, still commits
	 * with nothing changed.
	 */
	public void savePreference(String key, Object value) {
        final SharedPreferences.Editor editor = context.getSharedPreferences("local_config", Context.MODE_PRIVATE).edit();
        if (value instanceof Integer) {
        	editor.putInt(key, (Integer) value);
        } else if (value instanceof String) {
        	editor.putString(key, String.valueOf(value));
        }
        editor.commit();
	}

	public TextStyle getConfig() {
		return config;
	}

	/**
	 * Refills the same TextStyle object, so references already obtained from getConfig see the new
	 * values.
	 */
	public void reloadConfig() {
		loadConfig();
	}

	/**
	 * Defaults come from the live shared style rather than from reset, so a missing key copies its
	 * current value. Font fields keep the new TextStyle's initial values when their key is
	 * missing.
	 */
	public TextStyle readConfigCopy() {
	    final TextStyle copy = new TextStyle();
	    final SharedPreferences prefs = context.getSharedPreferences("local_config", Context.MODE_PRIVATE);
	    if(prefs != null) {
            copy.textColor = prefs.getInt("textColor", config.textColor);
            copy.backgroundColor = prefs.getInt("backColor", config.backgroundColor);
            copy.textSize = prefs.getInt("textSize", config.textSize);
            copy.lineSpacing = prefs.getInt("textDisplay", config.lineSpacing);
            String fontName = prefs.getString("textFont", null);
            if (fontName != null) {
                copy.fontName = fontName;
                copy.typeface = FontLoader.loadTypeface(context, fontName);
            }
            copy.selectedTextColor = prefs.getInt("pTextColor", config.selectedTextColor);
            copy.selectedTextSize = prefs.getInt("pTextSize", config.selectedTextSize);
            copy.selectedLineSpacing = prefs.getInt("pTextDisplay", config.selectedLineSpacing);
            fontName = prefs.getString("pTextFont", null);
            if (fontName != null) {
                copy.selectedFontName = fontName;
                copy.selectedTypeface = FontLoader.loadTypeface(context, fontName);
            }
        }
		return copy;
	}

}
