/*
 * Resolves drawables and string metadata inside an installed theme package through a package
 * context created in the constructor. The constructor then reads the "pandahome" string and, for
 * format version 4, checks whether the "newformat" and "newformat2" bool resources exist; these
 * flags choose which fallbacks getDrawableId tries, and "newformat2" also loads a name map from
 * the package's content provider. Every lookup returns an id inside the theme package, or 0 when
 * nothing matches, to be used with getContext().
 */
package com.nd.android.pandahome2.theme;

import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.database.Cursor;
import android.net.Uri;

import com.nd.android.pandahome2.PandaAppUtils;
import com.nd.android.util.StringUtils;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

/**
 * A wrapper for custom theme resources.
 * <br> 
 * v4 theme format:<ul>
 * <li>old format</li>
 * <li>new format, the theme has new icon mapping.</li>
 * <li>extended format, has icon mapping config in provider.</li>
 * </ul>
 */
public class ThemeResources {
	private static HashMap<String, String> resourceAliases = new HashMap<String, String>();
	
	// "resource name to find" -> "alias resource name in theme"
	static {
		resourceAliases.put("folder", "icon_folder_close");
		resourceAliases.put("folder_open", "icon_folder_open");
		resourceAliases.put("ic_launcher_folder", "icon_folder_close");
		resourceAliases.put("ic_launcher_folder_open", "icon_folder_open");

		resourceAliases.put("ic_menu_add", "menu_add");
		resourceAliases.put("ic_menu_notifications", "menu_notification");
		resourceAliases.put("ic_menu_preferences", "menu_setting");
		resourceAliases.put("ic_menu_gallery", "menu_wallpaper");
		resourceAliases.put("ic_menu_search", "menu_search");
		resourceAliases.put("ic_menu_panda_theme", "menu_panda_theme");
		resourceAliases.put("ic_btn_search", "search_btn_search");
		resourceAliases.put("ic_btn_speak_now", "search_btn_speak");
		resourceAliases.put("focused_application_background", "workspace_app_focused");
		resourceAliases.put("pressed_application_background", "box_app_focused");
		// Same key as the previous line, so this value replaces it and the key ends up mapped to
		// "box_app_pressed".
		resourceAliases.put("pressed_application_background", "box_app_pressed");
		resourceAliases.put("ic_delete", "delete_recycle");
	}

		
	/**
	 * Only the value 4 enables the provider, icon-style and package-prefixed lookups.
	 */
	private int formatVersion = -1;
	private Context themeContext;
	private String packageName;
	private String themeTitle = null;
	private boolean newFormat = false;
	private boolean extendedFormat = false;
	
	/**
	 * Filled by loadProviderMap from column 0 to column 1 of the provider's rows; empty unless the
	 * extended format was detected.
	 */
	private HashMap providerMap = new HashMap();
	
	/**
	 * Resources.getIdentifier returns 0 when the name does not exist in the theme package.
	 */
	private int getResourceId(String resName, String type) {
		Resources resources = themeContext.getResources();
		return resources.getIdentifier(resName, type, packageName);
	}

	/**
	 * Gets alias name list for specified resource name.
	 * If no alias or not found, returns resource name only list.
	 * @param resName the resource name to look up
	 * @return resource name list
	 */
	public static List resolveAliases(String resName) {
		List list = StringUtils.findMappedNames(resourceAliases,resName);
		// Appending the name itself guarantees callers always get at least one candidate to try.
		if (list.size() == 0) {
			list.add(resName);
		}
		return list;
	}
	
	/**
	 * Creates a wrapper.
	 * @param packageName The apk package name.
	 * @param formatVersion The theme format version.
	 * @throws PackageManager.NameNotFoundException if the package context can't be created.
	 */
	public ThemeResources(String packageName, int formatVersion) throws PackageManager.NameNotFoundException {
		Context appc = PandaAppUtils.getAppContext();
		themeContext = appc.createPackageContext(packageName, 
				Context.CONTEXT_INCLUDE_CODE | Context.CONTEXT_IGNORE_SECURITY);
		this.packageName = packageName;
		this.formatVersion = formatVersion;
		
		// Must run after packageName and formatVersion are assigned, because its lookups use both.
		this.loadThemeInfo();
	}

	private void loadThemeInfo() {
		// A missing "pandahome" string leaves themeTitle null, which makes getThemeInfo return
		// null.
		int identifier = getResourceId("pandahome", "string");
		if (identifier != 0) {
			themeTitle = themeContext.getString(identifier);
		} else {
			themeTitle = null;
		}
		
		newFormat = false;
		// For any other version both flags stay false, so only the direct and alias lookups apply.
		if (formatVersion == 4) {
			int newformat = getResourceId("newformat", "bool");
			// Only the resource's existence is tested, not its boolean value.
			if (newformat != 0) {
				newFormat = true;
			} else {
				newFormat = false;
			}
			
			int newformat2 = getResourceId("newformat2", "bool");
			if (newformat2 != 0) {
				extendedFormat = true;
				this.loadProviderMap();
			} else {
				extendedFormat = false;
			}
		}
	}
	
	private void loadProviderMap() {
		providerMap.clear();
		try {
			// The content provider authority is taken to be the package name itself.
			Uri uri = Uri.parse("content://" + packageName);
			Cursor cursor = themeContext.getContentResolver().query(uri, null, null, null, null);
			try {
				for (boolean hasData = cursor.moveToFirst(); hasData; hasData = cursor.moveToNext()) {
					// Rows with fewer than two columns are skipped; for duplicate keys the last
					// row wins.
					if (cursor.getColumnCount() >= 2) {
						providerMap.put(cursor.getString(0), cursor.getString(1));
					}
				}
			} finally {
				if (cursor != null) {
					cursor.close();
				}
			}
		} catch (Exception e) {
			// A failed query leaves the map empty or partly filled, and construction still
			// succeeds.
			e.printStackTrace();
		}
	}
	
	/**
	 * Gets theme drawable resource id.
	 * @param name the default drawable name
	 * @return resource id or 0 if not found
	 */
	public int getDrawableId(String name) {
		// replace '.', '|' with '_', and lowercase.
		String resName = name.replace('.', '_').replace('|', '_').toLowerCase();
		// For example, "com.Foo|Main" is first looked up as "com_foo_main".
		int id = getResourceId(resName, "drawable");
		if (id == 0) {
			// try alias
			if (formatVersion == 4) {
				// v4
				if (extendedFormat) {
					// 'provider style'
					// check if there's a provider config
					String resName2 = (String) providerMap.get(resName);
					// The provider map is keyed by the normalized name, not the raw one.
					if (resName2 != null) {
						id = getResourceId(resName2, "drawable");
						if (id != 0) {
							return id;
						}
					}
				}
				if (newFormat) {
					// 'icon style', name parts separated by '|'
					String[] parts = name.split("\\|");
					// Only names with exactly one '|' qualify; the parts are passed in reversed
					// order, taken from the raw name, so their case is kept.
					if (parts.length == 2) {
						id = getResourceId(StringUtils.buildIconResourceName(parts[1], parts[0], packageName), "drawable");
						if (id != 0) {
							return id;
						}
					}
				}
				
				// old style, use by default
				id = getResourceId(StringUtils.buildPackageResourceName(packageName, resName), "drawable");
				// Reached for every version 4 theme whenever the earlier attempts found nothing.
				if (id != 0) {
					return id;
				}
			}
			// Aliases are resolved from the raw name; if none exists, id keeps the 0 from the last
			// failed attempt.
			List names = resolveAliases(name);
			if (names != null && names.size() > 0) {
				for (Iterator i = names.iterator(); i.hasNext();) {
					String aliasName = (String) i.next();
					id = getResourceId(aliasName, "drawable");
					if (id != 0) {
						break;
					}
				}
			}
		}
		return id;
	}

	/**
	 * 获取主题信息
	 * 
	 */
	public HashMap getThemeInfo(){
		// Themes without the "pandahome" string report null rather than an empty map.
		if (themeTitle == null) {
			return null;
		} else {
			HashMap themeinfo = new HashMap();
			// Each key is added only when the theme defines that string, so absent keys mean
			// undefined values.
			int identifier = getResourceId("theme_desc", "string");
			if (identifier != 0) {
				String themeDesc = themeContext.getString(identifier);
				themeinfo.put("theme_desc", themeDesc);
			}
			identifier = getResourceId("text_color", "string");
			if (identifier != 0) {
				String textColor = themeContext.getString(identifier);
				themeinfo.put("text_color", textColor);
			}
			identifier = getResourceId("text_back_color", "string");
			if (identifier != 0) {
				String textBackColor = themeContext.getString(identifier);
				themeinfo.put("text_back_color", textBackColor);
			}			
			identifier = getResourceId("theme_name", "string");
			if (identifier != 0) {
				String themeName = themeContext.getString(identifier);
				themeinfo.put("theme_name", themeName);
			}
			
			identifier = getResourceId("drawer_text_color", "string");
			if (identifier != 0) {
				String drawerTextColor = themeContext.getString(identifier);
				themeinfo.put("drawer_text_color", drawerTextColor);
			}
			
			identifier = getResourceId("drawer_transparency", "string");
			if (identifier != 0) {
				String drawerTransparency = themeContext.getString(identifier);
				themeinfo.put("drawer_transparency", drawerTransparency);
			}
			
			identifier = getResourceId("theme_version", "string");
			if (identifier != 0) {
				String themeVersion = themeContext.getString(identifier);
				themeinfo.put("theme_version", themeVersion);
			}
			
			return themeinfo;
		}
	}
	
	/**
	 * Gets the default wallpaper
	 * @return id or 0 if not exist.
	 */
	public int getWallpaperId() {
		// Tries "newwallpaper", then "wallpaper", then, for extended themes only, the provider's
		// "wallpaper" entry.
		int identifier = getResourceId("newwallpaper", "drawable");
		if (identifier == 0) {
			identifier = getResourceId("wallpaper", "drawable");
			if (identifier == 0) {
				if (extendedFormat) {
					String wallpaperName = (String) providerMap.get("wallpaper");
					if (wallpaperName == null) {
						return 0;
					}
					int pos = getResourceId(wallpaperName, "drawable");
					return pos;
				}
			}
		}
		return identifier;
	}
	/**
	 * 获取横屏桌面资源id
	 * @param name the drawable name, may end with "_land"
	 */
	public int getLandDrawableId(String name) {
		String resName = name;
		// replace strips every "_land" occurrence, not just the suffix: "a_land_b_land" becomes
		// "a_b".
		if (name.endsWith("_land")) {
			resName = name.replace("_land", "");
		}
		// Unlike getDrawableId, the name is not normalized and no version 4 fallbacks are tried.
		int id = getResourceId(resName, "drawable");
		if (id == 0) {
			List names = resolveAliases(resName);
			if (names != null && names.size() > 0) {
				for (Iterator i = names.iterator(); i.hasNext();) {
					String aliasName = (String) i.next();
					id = getResourceId(aliasName, "drawable");
					if (id != 0) {
						break;
					}
				}
			}
		}
		return id;
	}
	
	/**
	 * Ids returned by this class belong to this context's resources.
	 */
	public Context getContext() {
		return themeContext;
	}
	
	public String getPackageName() {
		return packageName;
	}
}
