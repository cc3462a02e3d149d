/*
 * Holds one theme's settings in memory and reads and writes them in the Theme, KeyConfig and
 * Theme_Sound tables. Theme "0" is read from the bundled panda_theme XML resource; other ids are
 * read from their Theme row and, for type 0 themes, from XML files in the theme's folder under
 * /sdcard/PandaHome2/Themes. The constructors decide how much is loaded. load() resets all state
 * first, so switchTheme and reload replace everything. Plain setters change memory only, while the
 * save methods build SQL strings with quotes doubled by escapeSql and close the database manager
 * afterwards.
 */
package com.nd.android.pandahome2.theme;

import android.content.Context;
import android.content.res.XmlResourceParser;
import android.database.Cursor;
import android.util.Log;

import com.nd.android.pandahome2.database.DatabaseManager;
import com.nd.android.pandahome2.model.TextStyle;
import com.nd.android.pandahome2.theme.media.SoundPoolManager;
import com.nd.android.pandahome2.theme.media.SoundSettingKeys;
import com.nd.android.pandahomepro.R;
import com.nd.android.util.StringUtils;

import java.io.File;
import java.util.HashMap;
import java.util.Iterator;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xmlpull.v1.XmlPullParser;

public class ThemeConfig {
	private final TextStyle stateHolder = new TextStyle();
	/**
	 * Id of the theme. "0" is the built-in theme read from the bundled XML; any other value is
	 * looked up as Theme.ID, and for folder themes only the part before the first '/' names the
	 * folder.
	 */
	private String themeId = "0";
	/**
	 * Stored in the ID_FLAG column; ThemeChangeThread sets it to the apk's package name for apk
	 * themes.
	 */
	private String idFlag = "";
	private String name = "";
	private String enName = "";
	private String desc = "";
	private String version = "";
	/**
	 * Desktop label text size: -1 after reset, or 14 passed as the fallback to
	 * StringUtils.parseInt when read from the built-in XML.
	 */
	private int textSize = -1;
	private String textColor = "";
	private String textFont = "";
	private String textBackColor = "";
	private int textDisplay = 1;
	/**
	 * The p-prefixed fields are the drawer counterparts of the desktop text and wallpaper fields;
	 * loadDefaultXml fills them from the drawer section, and they have their own P columns in
	 * Theme.
	 */
	private int pTextSize = -1;
	private String pTextColor = "";
	private String pTextFont = "";
	private String pTextBackColor = "";
	private int pTextDisplay = 1;
	private String wallpaper = "";
	private String pWallpaper = "";
	/**
	 * Lowercase sound key to sound file path, from Theme_Sound; saveNew writes one Theme_Sound row
	 * per entry.
	 */
	private HashMap soundMap = new HashMap();
	/**
	 * Lowercase app id to icon reference. saveNew writes KeyConfig rows by walking this map only,
	 * so every id that has a label needs an entry here (see putText).
	 */
	private HashMap iconMap = new HashMap();
	/**
	 * Lowercase app id to label, from KeyConfig.Text or the text tags of the built-in XML.
	 */
	private HashMap textMap = new HashMap();
	/**
	 * Shared manager. The load and save methods close it when they finish, and saveNew opens it
	 * explicitly before use.
	 */
	private DatabaseManager database;
	Context context;
	/**
	 * Replaced by the shared instance and released on every load(), in both branches.
	 */
	public SoundPoolManager soundPoolManager = SoundPoolManager.getInstance();
	/**
	 * Set by the constructors and rebuilt at the end of every load().
	 */
	private ThemeResourceWrapper themeResources;
	private int pandaFlag = -1;
	private int versionCode = -1;
	/**
	 * 0 for folder themes, which are the only ones whose extra XML files are read;
	 * ThemeChangeThread stores 2, 3 and 4 for apk themes.
	 */
	private int type = 0;
	private float baseDensity = 1.0f;
	/**
	 * Taken from the first screen_state_style element of a folder theme; stays "1" otherwise.
	 */
	private String screenState = "1";
	/**
	 * Defaults to 5. The built-in XML's handle_style tag or a folder theme's handle style file
	 * overrides it, and a folder theme without that file gets 0.
	 */
	private int handleStyle = 5;
	private int senseUiSpecial = 1;
	/**
	 * This map and the XML-backed maps below hold, for folder themes, each child element name of a
	 * data element mapped to that element's text joined to the theme folder path.
	 */
	private HashMap screenStateMap = new HashMap();
	private HashMap customLiveFolderMap = new HashMap();
	private HashMap handleStyleMap = new HashMap();
	private HashMap slideshowMap = new HashMap();
	private HashMap barMap = new HashMap();
	private HashMap dockBar91Map = new HashMap();
	private HashMap dockBarMap = new HashMap();
	private HashMap otherResMap = new HashMap();
	
	/**
	 * Sound key to sound pool id, filled by resolveSounds and emptied by reset().
	 */
	public HashMap soundIds = new HashMap();

	/**
	 * Builds an empty config that reads nothing. Callers set its fields and then call saveNew, as
	 * ThemeChangeThread does for apk themes.
	 */
	public ThemeConfig(Context c) {
		context = c;
		database = new DatabaseManager(context);
		themeResources = new ThemeResourceWrapper(c, this);
	}

	/**
	 * Loads every part of the theme at once: the row, key config, sounds and, for folder themes,
	 * the XML files.
	 */
	public ThemeConfig(Context c, String id) {
		context = c;
		themeId = id;
		database = new DatabaseManager(context);
		load();
	}
	
	/**
	 * With loadBasicOnly, only the Theme row, key config (skipped for theme "0") and the
	 * other-resources file are read. No sounds are loaded and no background runnable starts.
	 */
	public ThemeConfig(Context c, String id, boolean loadBasicOnly) {
		context = c;
		themeId = id;
		database = new DatabaseManager(context);
		if (loadBasicOnly) {
			loadBasic();
			// Must come after loadBasic, because loadOtherRes checks type, which loadBasic has
			// just read from the row.
			loadOtherRes();
			
			themeResources = new ThemeResourceWrapper(c, this, true);
		} else {
			load();
		}
	}

	/**
	 * Returns every field to its declared default except themeId, context, database,
	 * soundPoolManager and themeResources, so nothing from a previously loaded theme is carried
	 * into the next one.
	 */
	private void reset() {
		name = "";
		enName = "";
		desc = "";
		version = "";
		idFlag = "";

		textSize = -1;
		textColor = "";
		textFont = "";
		textBackColor = "";
		textDisplay = 1;

		pTextSize = -1;
		pTextColor = "";
		pTextFont = "";
		pTextBackColor = "";
		pTextDisplay = 1;

		wallpaper = "";
		pWallpaper = "";

		soundMap.clear();
		iconMap.clear();
		textMap.clear();
		pandaFlag = -1;
		versionCode = -1;
		type = 0;
		baseDensity = 1.0f;
		stateHolder.reset();
		screenState = "1";
		handleStyle = 5;
		senseUiSpecial = 1;
		screenStateMap.clear();
		customLiveFolderMap.clear();
		handleStyleMap.clear();
		slideshowMap.clear();
		barMap.clear();
		dockBar91Map.clear();
		dockBarMap.clear();
		otherResMap.clear();
		soundIds.clear();
	}

	/**
	 * Resets first, then takes the theme "0" path or the database path. In the database path,
	 * RefreshRunnable is started before the folder XML files are read and before themeResources is
	 * replaced.
	 */
	private void load() {
		reset();
		if (isDefaultTheme()) {
			loadDefaultXml();
			loadKeyConfig(); // the icons and names picked for apps under the standard theme
			database.close();
			themeResources = new ThemeResourceWrapper(context, this);

			soundPoolManager = SoundPoolManager.getInstance();
			soundPoolManager.release();

			new Thread(new ThemeMapLoader(this)).start();
		} else {
			// Quotes in the id are doubled so it stays one SQL string literal; for example, it's
			// becomes it''s.
			String sql = "select * from Theme where id='" + escapeSql(themeId) + "'";
			Cursor cursor = database.query(sql);
			if (cursor != null) {
				// If no row matches, every field keeps its reset value, including type 0, so the
				// folder loaders below still look for files under this id.
				if (cursor.moveToFirst()) {
					name = StringUtils.getString(cursor, "NAME");
					enName = StringUtils.getString(cursor, "EN_NAME");
					desc = StringUtils.getString(cursor, "DESC");
					version = StringUtils.getString(cursor, "Version");
					idFlag = StringUtils.getString(cursor, "ID_FLAG");

					textSize = cursor.getInt(cursor.getColumnIndex("TextSize"));
					textColor = StringUtils.getString(cursor, "TextColor");
					// Empty or null colours fall back to fixed strings. The drawer text colour's
					// fallback has six hex digits; the others have eight.
					if (textColor == null || "".equals(textColor)) {
						textColor = "#FFFFFFFF";
					}
					textFont = cursor.getString(cursor.getColumnIndex("TextFont"));
					textBackColor = cursor.getString(cursor.getColumnIndex("TextBackColor"));
					if (textBackColor == null || "".equals(textBackColor)) {
						textBackColor = "#B2191919";
					}
					textDisplay = cursor.getInt(cursor.getColumnIndex("TextDisplay"));

					pTextSize = cursor.getInt(cursor.getColumnIndex("PTextSize"));
					pTextColor = cursor.getString(cursor.getColumnIndex("PTextColor"));
					if (pTextColor == null || "".equals(pTextColor)) {
						pTextColor = "#FFFFFF";
					}
					pTextFont = cursor.getString(cursor.getColumnIndex("PTextFont"));
					pTextBackColor = cursor.getString(cursor.getColumnIndex("PTextBackColor"));
					if (pTextBackColor == null || "".equals(pTextBackColor)) {
						pTextBackColor = "#B2191919";
					}
					pTextDisplay = cursor.getInt(cursor.getColumnIndex("PTextDisplay"));

					wallpaper = cursor.getString(cursor.getColumnIndex("Wallpaper"));
					pWallpaper = cursor.getString(cursor.getColumnIndex("PWallpaper"));
					type = cursor.getInt(cursor.getColumnIndex("type"));
					pandaFlag = cursor.getInt(cursor.getColumnIndex("pandaflag"));
					versionCode = cursor.getInt(cursor.getColumnIndex("versioncode"));
					baseDensity = cursor.getFloat(cursor.getColumnIndex("base_density"));
				}
				cursor.deactivate();
				cursor.close();
			}
			loadKeyConfig();
			sql = "select * from Theme_Sound where ThemeID='" + escapeSql(themeId) + "'";
			cursor = database.query(sql);
			if (cursor != null) {
				boolean next = cursor.moveToFirst();
				while (next) {
					// Keys are lowercased when stored, matching the lowercase lookups elsewhere;
					// rows with a null Sound are skipped.
					String key = StringUtils.getString(cursor, "SoundKey").toLowerCase();
					String sound = StringUtils.getString(cursor, "Sound");
					if (sound != null) {
						soundMap.put(key, sound);
					}
					next = cursor.moveToNext();
				}
				cursor.deactivate();
				cursor.close();
			}
			database.close();

			soundPoolManager = SoundPoolManager.getInstance();
			soundPoolManager.release();
			
			new Thread(new RefreshRunnable(this)).start();

			// These run after the row is read, because each one checks type, and only type 0
			// themes other than "0" read folder files.
			loadScreenState();
			loadCustomLiveFolder();
			loadSlideshow();
			loadBar();
			load91DockBar();
			loadDockBar();
			loadHandleStyle();
			loadOtherRes();
			
			// Rebuilt last, after every map above is filled.
			themeResources = new ThemeResourceWrapper(context, this);
		}
	}

	/**
	 * Fills iconMap and textMap from KeyConfig rows, keyed by the lowercased AppID. A null ICON or
	 * Text leaves that map untouched for the id. The caller closes the database afterwards.
	 */
	private void loadKeyConfig() {
		String sql = "select * from KeyConfig where ThemeID='" + escapeSql(themeId) + "'";
		Cursor cursor = database.query(sql);
		if (cursor != null) {
			boolean next = cursor.moveToFirst();
			while (next) {
				String appID = StringUtils.getString(cursor, "AppID").toLowerCase();
				String icon = StringUtils.getString(cursor, "ICON");
				String text = StringUtils.getString(cursor, "Text");
				if (icon != null)
					iconMap.put(appID, icon);
				if (text != null)
					textMap.put(appID, text);
				
				next = cursor.moveToNext();
			}
			cursor.deactivate();
			cursor.close();
		}
	}

	/**
	 * Reads the same Theme row as load(), plus key config, but no sounds, sound pool, runnable or
	 * folder XML. The finally closes the database even for theme "0", which returns after
	 * loadDefaultXml without reading KeyConfig.
	 */
	private void loadBasic() {
		try {
			reset();
			if (isDefaultTheme()) {
				loadDefaultXml();
				return;
			}
			String sql = "select * from Theme where id='" + escapeSql(themeId) + "'";
			Cursor cursor = database.query(sql);
			if (cursor != null) {
				if (cursor.moveToFirst()) {
					name = StringUtils.getString(cursor, "NAME");
					enName = StringUtils.getString(cursor, "EN_NAME");
					desc = StringUtils.getString(cursor, "DESC");
					version = StringUtils.getString(cursor, "Version");
					idFlag = StringUtils.getString(cursor, "ID_FLAG");

					textSize = cursor.getInt(cursor.getColumnIndex("TextSize"));
					textColor = StringUtils.getString(cursor, "TextColor");
					if (textColor == null || "".equals(textColor)) {
						textColor = "#FFFFFFFF";
					}
					textFont = cursor.getString(cursor.getColumnIndex("TextFont"));
					textBackColor = cursor.getString(cursor.getColumnIndex("TextBackColor"));
					if (textBackColor == null || "".equals(textBackColor)) {
						textBackColor = "#B2191919";
					}
					textDisplay = cursor.getInt(cursor.getColumnIndex("TextDisplay"));

					pTextSize = cursor.getInt(cursor.getColumnIndex("PTextSize"));
					pTextColor = cursor.getString(cursor.getColumnIndex("PTextColor"));
					if (pTextColor == null || "".equals(pTextColor)) {
						pTextColor = "#FFFFFF";
					}
					pTextFont = cursor.getString(cursor.getColumnIndex("PTextFont"));
					pTextBackColor = cursor.getString(cursor.getColumnIndex("PTextBackColor"));
					if (pTextBackColor == null || "".equals(pTextBackColor)) {
						pTextBackColor = "#B2191919";
					}
					pTextDisplay = cursor.getInt(cursor.getColumnIndex("PTextDisplay"));

					wallpaper = cursor.getString(cursor.getColumnIndex("Wallpaper"));
					pWallpaper = cursor.getString(cursor.getColumnIndex("PWallpaper"));
					
					type = cursor.getInt(cursor.getColumnIndex("type"));
					pandaFlag = cursor.getInt(cursor.getColumnIndex("pandaflag"));
					versionCode = cursor.getInt(cursor.getColumnIndex("versioncode"));
					baseDensity = cursor.getFloat(cursor.getColumnIndex("base_density"));
				}
				cursor.deactivate();
				cursor.close();
			}
			loadKeyConfig();
		} finally {
			if (database != null) {
				database.close();
			}
		}
	}

	private boolean isDefaultTheme() {
		return themeId.equals("0");
	}

	/**
	 * For folder themes only. Reads panda_theme_screen_state.xml from the theme folder; for
	 * example, themeId "abc/2" uses /sdcard/PandaHome2/Themes/abc/.
	 */
	private void loadScreenState() {
		if (type == 0 && !"0".equals(themeId)) {
			try {
    			String realThemeId = themeId;
    			if (-1 != themeId.indexOf("/")) {
    				realThemeId = themeId.substring(0, themeId.indexOf("/"));
    			}
    			String themePath = "/sdcard/PandaHome2/Themes/" + realThemeId + "/";
				File file = new File(themePath + "panda_theme_screen_state.xml");
				if (file.exists()) {
					DocumentBuilder builder = DocumentBuilderFactory.newInstance().newDocumentBuilder();
					Document document =  builder.parse(file);
					NodeList nodes = document.getElementsByTagName("screen_state_style");
					Node node = nodes.item(0);
					if (node != null && node.getNodeType() == Node.ELEMENT_NODE) {
						Element element = (Element) node;
						// getFirstChild() is null for an empty element, so an empty tag throws
						// into the catch and ends the parse; entries already put stay in the map.
						String texts = element.getFirstChild().getNodeValue();
						setScreenState(texts);
					}
					nodes = document.getElementsByTagName("data");
					for ( int i = 0; i < nodes.getLength(); i++) {
						node = nodes.item(i);
						if (node.getNodeType() == Node.ELEMENT_NODE) {
							NodeList childNodes = node.getChildNodes();
							for ( int j = 0; j < childNodes.getLength(); j++) {
								Node childNode = childNodes.item(j);
								if (childNode.getNodeType() == Node.ELEMENT_NODE) {
									Element element = (Element) childNode;
									// A later element with the same name overwrites an earlier
									// one. The value is the folder path joined to the element text
									// and passed through StringUtils.resolvePath.
									screenStateMap.put(element.getNodeName(), StringUtils.resolvePath(themePath + element.getFirstChild().getNodeValue()));
								}
							}
						}
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
				Log.e("PandaTheme", "parse exception: " + e.getMessage());
			}
		}
	}

	/**
	 * Same folder lookup and data-element walk as loadScreenState, reading panda_slideshow.xml
	 * into slideshowMap.
	 */
	private void loadSlideshow() {
		if (type == 0 && !"0".equals(themeId)) {
			try {
    			String realThemeId = themeId;
    			if (-1 != themeId.indexOf("/")) {
    				realThemeId = themeId.substring(0, themeId.indexOf("/"));
    			}
    			String themePath = "/sdcard/PandaHome2/Themes/" + realThemeId + "/";
				File file = new File(themePath + "panda_slideshow.xml");
				if (file.exists()) {
					DocumentBuilder builder = DocumentBuilderFactory.newInstance().newDocumentBuilder();
					Document document =  builder.parse(file);
					NodeList nodes = document.getElementsByTagName("data");
					for ( int i = 0; i < nodes.getLength(); i++) {
						Node node = nodes.item(i);
						if (node.getNodeType() == Node.ELEMENT_NODE) {
							NodeList childNodes = node.getChildNodes();
							for ( int j = 0; j < childNodes.getLength(); j++) {
								Node childNode = childNodes.item(j);
								if (childNode.getNodeType() == Node.ELEMENT_NODE) {
									Element element = (Element) childNode;
									slideshowMap.put(element.getNodeName(), StringUtils.resolvePath(themePath + element.getFirstChild().getNodeValue()));
								}
							}
						}
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
				Log.e("PandaTheme", "parse exception: " + e.getMessage());
			}
		}
	}

	/**
	 * Same walk, reading panda_bar.xml into barMap.
	 */
	private void loadBar() {
		if (type == 0 && !"0".equals(themeId)) {
			try {
    			String realThemeId = themeId;
    			if (-1 != themeId.indexOf("/")) {
    				realThemeId = themeId.substring(0, themeId.indexOf("/"));
    			}
    			String themePath = "/sdcard/PandaHome2/Themes/" + realThemeId + "/";
				File file = new File(themePath + "panda_bar.xml");
				if (file.exists()) {
					DocumentBuilder builder = DocumentBuilderFactory.newInstance().newDocumentBuilder();
					Document document =  builder.parse(file);
					NodeList nodes = document.getElementsByTagName("data");
					for ( int i = 0; i < nodes.getLength(); i++) {
						Node node = nodes.item(i);
						if (node.getNodeType() == Node.ELEMENT_NODE) {
							NodeList childNodes = node.getChildNodes();
							for ( int j = 0; j < childNodes.getLength(); j++) {
								Node childNode = childNodes.item(j);
								if (childNode.getNodeType() == Node.ELEMENT_NODE) {
									Element element = (Element) childNode;
									barMap.put(element.getNodeName(), StringUtils.resolvePath(themePath + element.getFirstChild().getNodeValue()));
								}
							}
						}
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
				Log.e("PandaTheme", "parse exception: " + e.getMessage());
			}
		}
	}

	/**
	 * Same walk, reading 91appdockbar.xml into dockBar91Map.
	 */
	private void load91DockBar() {
		if (type == 0 && !"0".equals(themeId)) {
			try {
    			String realThemeId = themeId;
    			if (-1 != themeId.indexOf("/")) {
    				realThemeId = themeId.substring(0, themeId.indexOf("/"));
    			}
    			String themePath = "/sdcard/PandaHome2/Themes/" + realThemeId + "/";
				File file = new File(themePath + "91appdockbar.xml");
				if (file.exists()) {
					DocumentBuilder builder = DocumentBuilderFactory.newInstance().newDocumentBuilder();
					Document document =  builder.parse(file);
					NodeList nodes = document.getElementsByTagName("data");
					for ( int i = 0; i < nodes.getLength(); i++) {
						Node node = nodes.item(i);
						if (node.getNodeType() == Node.ELEMENT_NODE) {
							NodeList childNodes = node.getChildNodes();
							for ( int j = 0; j < childNodes.getLength(); j++) {
								Node childNode = childNodes.item(j);
								if (childNode.getNodeType() == Node.ELEMENT_NODE) {
									Element element = (Element) childNode;
									dockBar91Map.put(element.getNodeName(), StringUtils.resolvePath(themePath + element.getFirstChild().getNodeValue()));
								}
							}
						}
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
				Log.e("PandaTheme", "parse exception: " + e.getMessage());
			}
		}
	}

	/**
	 * Same walk, reading panda_dock_bar.xml into dockBarMap.
	 */
	private void loadDockBar() {
		if (type == 0 && !"0".equals(themeId)) {
			try {
    			String realThemeId = themeId;
    			if (-1 != themeId.indexOf("/")) {
    				realThemeId = themeId.substring(0, themeId.indexOf("/"));
    			}
    			String themePath = "/sdcard/PandaHome2/Themes/" + realThemeId + "/";
				File file = new File(themePath + "panda_dock_bar.xml");
				if (file.exists()) {
					DocumentBuilder builder = DocumentBuilderFactory.newInstance().newDocumentBuilder();
					Document document =  builder.parse(file);
					NodeList nodes = document.getElementsByTagName("data");
					for ( int i = 0; i < nodes.getLength(); i++) {
						Node node = nodes.item(i);
						if (node.getNodeType() == Node.ELEMENT_NODE) {
							NodeList childNodes = node.getChildNodes();
							for ( int j = 0; j < childNodes.getLength(); j++) {
								Node childNode = childNodes.item(j);
								if (childNode.getNodeType() == Node.ELEMENT_NODE) {
									Element element = (Element) childNode;
									dockBarMap.put(element.getNodeName(), StringUtils.resolvePath(themePath + element.getFirstChild().getNodeValue()));
								}
							}
						}
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
				Log.e("PandaTheme", "parse exception: " + e.getMessage());
			}
		}
	}

	/**
	 * Same walk, reading panda_theme_custom_live_folder.xml into customLiveFolderMap.
	 */
	private void loadCustomLiveFolder() {
		if (type == 0 && !"0".equals(themeId)) {
			try {
    			String realThemeId = themeId;
    			if (-1 != themeId.indexOf("/")) {
    				realThemeId = themeId.substring(0, themeId.indexOf("/"));
    			}
    			String themePath = "/sdcard/PandaHome2/Themes/" + realThemeId + "/";
				File file = new File(themePath + "panda_theme_custom_live_folder.xml");
				if (file.exists()) {
					DocumentBuilder builder = DocumentBuilderFactory.newInstance().newDocumentBuilder();
					Document document =  builder.parse(file);
					NodeList nodes = document.getElementsByTagName("data");
					for ( int i = 0; i < nodes.getLength(); i++) {
						Node node = nodes.item(i);
						if (node.getNodeType() == Node.ELEMENT_NODE) {
							NodeList childNodes = node.getChildNodes();
							for ( int j = 0; j < childNodes.getLength(); j++) {
								Node childNode = childNodes.item(j);
								if (childNode.getNodeType() == Node.ELEMENT_NODE) {
									Element element = (Element) childNode;
									customLiveFolderMap.put(element.getNodeName(), StringUtils.resolvePath(themePath + element.getFirstChild().getNodeValue()));
								}
							}
						}
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
				Log.e("PandaTheme", "parse exception: " + e.getMessage());
			}
		}
	}

	/**
	 * Reads panda_theme_handle_style.xml. The first handle_style_parameter and
	 * sense_ui_special_app elements set handleStyle and senseUiSpecial as integers, then the data
	 * elements fill handleStyleMap.
	 */
	private void loadHandleStyle() {
		if (type == 0 && !"0".equals(themeId)) {
			try {
    			String realThemeId = themeId;
    			if (-1 != themeId.indexOf("/")) {
    				realThemeId = themeId.substring(0, themeId.indexOf("/"));
    			}
    			String themePath = "/sdcard/PandaHome2/Themes/" + realThemeId + "/";
				File file = new File(themePath + "panda_theme_handle_style.xml");
				if (file.exists()) {
					DocumentBuilder builder = DocumentBuilderFactory.newInstance().newDocumentBuilder();
					Document document =  builder.parse(file);
					NodeList nodes = document.getElementsByTagName("handle_style_parameter");
					if (nodes != null && nodes.getLength() > 0) {
						Node node = nodes.item(0);
						if (node.getNodeType() == Node.ELEMENT_NODE) {
							Element element = (Element) node;
							String texts = element.getFirstChild().getNodeValue();
							// Non-numeric text throws NumberFormatException into the catch, so the
							// later elements of this file are not read.
							setHandleStyle(Integer.parseInt(texts));
						}
					}
					nodes = document.getElementsByTagName("sense_ui_special_app");
					if (nodes != null && nodes.getLength() > 0) {
						Node node = nodes.item(0);
						if (node.getNodeType() == Node.ELEMENT_NODE) {
							Element element = (Element) node;
							String texts = element.getFirstChild().getNodeValue();
							setSenseUiSpecial(Integer.parseInt(texts));
						}
					}
					nodes = document.getElementsByTagName("data");
					for ( int i = 0; i < nodes.getLength(); i++) {
						Node node = nodes.item(i);
						if (node.getNodeType() == Node.ELEMENT_NODE) {
							NodeList childNodes = node.getChildNodes();
							for ( int j = 0; j < childNodes.getLength(); j++) {
								Node childNode = childNodes.item(j);
								if (childNode.getNodeType() == Node.ELEMENT_NODE) {
									Element element = (Element) childNode;
									handleStyleMap.put(element.getNodeName(), StringUtils.resolvePath(themePath + element.getFirstChild().getNodeValue()));
								}
							}
						}
					}
				} else {
					// A folder theme without this file gets style 0, not the default 5 that other
					// theme types keep.
					setHandleStyle(0);
				}
			} catch (Exception e) {
				e.printStackTrace();
				Log.e("PandaTheme", "parse exception: " + e.getMessage());
			}
		}
	}

	/**
	 * Also run by the basic-only constructor, so otherResMap is filled even when the other folder
	 * files are skipped.
	 */
	private void loadOtherRes() {
		if (type == 0 && !"0".equals(themeId)) {
			try {
    			String realThemeId = themeId;
    			if (-1 != themeId.indexOf("/")) {
    				realThemeId = themeId.substring(0, themeId.indexOf("/"));
    			}
    			String themePath = "/sdcard/PandaHome2/Themes/" + realThemeId + "/";
				File file = new File(themePath + "panda_other_theme_res.xml");
				if (file.exists()) {
					DocumentBuilder builder = DocumentBuilderFactory.newInstance().newDocumentBuilder();
					Document document =  builder.parse(file);
					NodeList nodes = document.getElementsByTagName("data");
					for ( int i = 0; i < nodes.getLength(); i++) {
						Node node = nodes.item(i);
						if (node.getNodeType() == Node.ELEMENT_NODE) {
							NodeList childNodes = node.getChildNodes();
							for ( int j = 0; j < childNodes.getLength(); j++) {
								Node childNode = childNodes.item(j);
								if (childNode.getNodeType() == Node.ELEMENT_NODE) {
									Element element = (Element) childNode;
									// file entries are resolved against the theme folder, other values are kept as written
									otherResMap.put(element.getNodeName(), StringUtils.isFilePath(element.getFirstChild().getNodeValue()) ? StringUtils.resolvePath(themePath + element.getFirstChild().getNodeValue()) : element.getFirstChild().getNodeValue());
								}
							}
						}
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
				Log.e("PandaTheme", "parse exception: " + e.getMessage());
			}
		}
	}
	
	// Loads every sound key, falling back to the built-in sound when the theme's one can't be loaded.
	final void resolveSounds() {
		// KEYS and SOUND_RES_IDS are read as parallel arrays by index. soundMap keys were
		// lowercased when stored, so a key here finds the theme's sound only if it is lowercase
		// too.
		for (int i = 0; i < SoundSettingKeys.KEYS.length; i++) {
			int id = 0;
			if (null != soundMap.get(SoundSettingKeys.KEYS[i])) {
				id = soundPoolManager.loadSoundFile((String)soundMap.get(SoundSettingKeys.KEYS[i]));
				// A returned id of 0 counts as a failed load, and the built-in resource at the
				// same index is loaded instead.
				if (0 == id) {
					id = soundPoolManager.loadSoundResource(context, SoundSettingKeys.SOUND_RES_IDS[i]);
				}
				soundIds.put(SoundSettingKeys.KEYS[i], id);
			} else {
				id = soundPoolManager.loadSoundResource(context, SoundSettingKeys.SOUND_RES_IDS[i]);
				soundIds.put(SoundSettingKeys.KEYS[i], id);
			}
		}
	}

	/**
	 * Reads the bundled panda_theme XML with a pull parser. The workspace and drawer flags track
	 * which section is open: textcolor, textsize, textbackcolor and background go to the desktop
	 * fields inside workspace, to the p-prefixed fields inside drawer, and are dropped outside
	 * both.
	 */
	private void loadDefaultXml() {
		reset();
		XmlResourceParser parser = null;
		try {
			parser = context.getResources().getXml(R.xml.panda_theme);
			int current = parser.getEventType();
			// Holds the last intent text read. Each following text or icon tag is stored under its
			// lowercased value, so an intent tag must come before its text and icon tags.
			String intent = "";
			boolean workspace = false;
			boolean drawer = false;
			while (current != XmlPullParser.END_DOCUMENT) {
				// Tag name of the current event. It shadows the name field, and no tag here sets
				// the theme name, so the name stays empty for theme "0".
				String name = parser.getName();
				switch (current) {
					case XmlPullParser.START_TAG:
						if (name.equals("handle_style")) {
							// Integer.valueOf throws on non-numeric text, which ends the whole
							// parse in the catch below.
							handleStyle = Integer.valueOf(parser.nextText());
						} else if (name.equals("workspace")) {
							workspace = true;
						} else if (name.equals("drawer")) {
							drawer = true;
						} else if (name.equals("textcolor")) {
							String color = parser.nextText();
							if (workspace) {
								this.textColor = color;
							} else if (drawer) {
								this.pTextColor = color;
							}
						} else if (name.equals("textsize")) {
							String size = parser.nextText();
							if (workspace) {
								// 14 and 13 are the fallbacks passed to StringUtils.parseInt for
								// the desktop and drawer sizes.
								this.textSize = StringUtils.parseInt(size, 14);
							} else if (drawer) {
								this.pTextSize = StringUtils.parseInt(size, 13);
							}
						} else if (name.equals("textbackcolor")) {
							String color = parser.nextText();
							if (workspace) {
								this.textBackColor = color;
							} else if (drawer) {
								this.pTextBackColor = color;
							}
						} else if (name.equals("background")) {
							String bg = parser.nextText();
							if (workspace) {
								this.wallpaper = bg;
							} else if (drawer) {
								this.pWallpaper = bg;
							}
						} else if (name.equals("intent")) {
							intent = parser.nextText();
						} else if (name.equals("text")) {
							String text = parser.nextText();
							this.textMap.put(intent.toLowerCase(), text);
						} else if (name.equals("icon")) {
							String icon = parser.nextText();
							this.iconMap.put(intent.toLowerCase(), icon);
						}
						break;
					case XmlPullParser.END_TAG:
						if (name.equals("workspace")) {
							workspace = false;
						} else if (name.equals("drawer")) {
							drawer = false;
						}
						break;
					default:
						break;
				}
				current = parser.next();
			}

			// These fallbacks sit inside the try, so an exception during the parse skips them and
			// leaves the colours as read so far, or empty.
			if (this.textColor == null || "".equals(this.textColor)) {
				this.textColor = "#FFFFFFFF";
			}
			if (this.textBackColor == null || "".equals(this.textBackColor)) {
				this.textBackColor = "#B2191919";
			}
			if (this.pTextColor == null || "".equals(this.pTextColor)) {
				this.pTextColor = "#FFFFFF";
			}
			if (this.pTextBackColor == null || "".equals(this.pTextBackColor)) {
				this.pTextBackColor = "#B2191919";
			}
		} catch (Exception e) {
			Log.e("PandaTheme", e.getMessage());
		} finally {
			// Closed on every path, including a failed parse.
			if (parser != null) {
				parser.close();
			}
		}
	}
	
	/**
	 * Same as the two-argument constructor: returns a fully loaded config.
	 */
	public static ThemeConfig create(Context context, String themeId) {
		return new ThemeConfig(context, themeId);
	}
	
	/**
	 * Turns null into "" so String.format writes an empty value instead of the word null.
	 */
	private String nonNull(String s) {
		if (s == null)
			return "";
		return s;
	}

	/**
	 * Doubles single quotes for use inside a quoted SQL literal; for example, it's becomes it''s.
	 * Null stays null.
	 */
	private static String escapeSql(String s) {
		return s == null ? null : s.replace("'", "''");
	}

	public int getSenseUiSpecial() {
		return senseUiSpecial;
	}

	/**
	 * This and the other map getters return the live maps, so a caller's changes appear in this
	 * config.
	 */
	public HashMap getScreenStateMap() {
		return screenStateMap;
	}

	public HashMap getCustomLiveFolderMap() {
		return customLiveFolderMap;
	}

	public HashMap getSlideshowMap() {
		return slideshowMap;
	}

	public HashMap getBarMap() {
		return barMap;
	}

	public HashMap getDockBar91Map() {
		return dockBar91Map;
	}
	
	public HashMap getDockBarMap() {
		return dockBarMap;
	}
	
	public HashMap getHandleStyleMap() {
		return handleStyleMap;
	}

	public HashMap getOtherResMap() {
		return otherResMap;
	}

	public HashMap getSoundIds() {
		return soundIds;
	}

	/**
	 * Rereads the current id from the database and files. Unsaved in-memory changes are lost,
	 * because load() resets first.
	 */
	public void reload() {
		load();
	}

	public void setVersionCode(int versionCode) {
		this.versionCode = versionCode;
	}


	/**
	 * Replaces every field with the new theme's data through load(); nothing of the previous theme
	 * is written back.
	 */
	public void switchTheme(String themeId) {
		this.themeId = themeId;
		load();
	}

	/**
	 * Memory only, under the lowercased id that getIcon uses; saveNew writes it to KeyConfig.
	 */
	public void putIcon(String id, String iconPath) {
		iconMap.put(id.toLowerCase(), iconPath);
	}

	/**
	 * Always updates both maps under the lowercased id; with save, it also writes KeyConfig. The
	 * KeyConfig row is matched and written with id as given, not lowercased.
	 */
	public void saveKeyConfig(String id, String iconPath, String name, boolean save) {
		iconMap.put(id.toLowerCase(), iconPath);
		textMap.put(id.toLowerCase(), name);
		Cursor cursor = null;
		try {
			if (save) {
				String sql = "select * from Theme where ID='" + escapeSql(themeId) + "'";
				cursor = database.query(sql);
				// Theme "0" may have no Theme row, but its key config is still saved. Any other id
				// without a row returns here, after the maps were already changed.
				if ((cursor == null || cursor.getCount() == 0) && !isDefaultTheme()) {
					Log.d("PandaTheme", "The theme is not exist.");
					return;
				}
				if (cursor != null)
					cursor.close();

				sql = "select * from KeyConfig where ThemeID='" + escapeSql(themeId) + "' and appID='" + escapeSql(id) + "'";
				cursor = database.query(sql);
				// An existing row is updated; otherwise a row is inserted with an empty fifth
				// column.
				if (cursor != null && cursor.getCount() != 0) {
					sql = "update KeyConfig set Text='" + escapeSql(nonNull(name)) + "', ICON='"
							+ escapeSql(nonNull(iconPath)) + "' where ThemeID='" + escapeSql(themeId) + "' and appID='"
							+ escapeSql(id) + "'";
					database.execSql(sql);
				} else {
					sql = String.format("INSERT INTO 'KeyConfig' VALUES('%s','%s','%s','%s','')",
							escapeSql(themeId), escapeSql(id), escapeSql(iconPath), escapeSql(name));
					database.execSql(sql);
				}
			}
		} finally {
			// The early return above also passes through here, so the database is closed on every
			// path.
			if (cursor != null && !cursor.isClosed()) {
				cursor.close();
			}
			database.close();
		}
	}
	
	/**
	 * Like saveKeyConfig but for the icon only. Here even theme "0" needs a Theme row or nothing
	 * is written. New rows get a null Text.
	 */
	public void saveIcon(String id, String iconPath, boolean save) {
		Cursor cursor = null;
		iconMap.put(id.toLowerCase(), iconPath);
		if (save) {
			try {
				String sql = "select * from Theme where ID='" + escapeSql(themeId) + "'";
				cursor = database.query(sql);
				if (cursor == null || cursor.getCount() == 0) {
					return;
				}
				cursor.close();
				
				sql = "select * from KeyConfig where ThemeID='" + escapeSql(themeId) + "' and AppID='"
						+ escapeSql(id) + "'";
				cursor = database.query(sql);
				if (cursor != null && cursor.getCount() != 0) {
					sql = "update KeyConfig set ICON='" + escapeSql(iconPath) + "' where ThemeID='" + escapeSql(themeId)
							+ "' and AppID='" + escapeSql(id) + "'";
					database.execSql(sql);
				} else {
					sql = String.format("INSERT INTO 'KeyConfig' VALUES('%s','%s','%s',null,'')",
							escapeSql(themeId), escapeSql(id), escapeSql(iconPath));
					database.execSql(sql);
				}
				cursor.close();
			} finally {
				if (cursor != null && !cursor.isClosed()) {
					cursor.close();
				}
				database.close();
			}
			
		}
	}

	/**
	 * Sets the drawer font; with save, it updates only the PTextFont column of this theme's row.
	 */
	public void setPTextFontAndSave(String font, boolean save) {
		pTextFont = font;
		if (save) {
			String sql = "UPDATE 'Theme' SET PTextFont='" + escapeSql(font) + "' WHERE ID='" + escapeSql(themeId) + "'";
			database.execSql(sql);
			database.close();
		}
	}

	/**
	 * Looks up by lowercased id, matching how every write into iconMap lowercases its key.
	 */
	public String getIcon(String id) {
		return (String) iconMap.get(id.toLowerCase());
	}

	public HashMap getIconMap() {
		return iconMap;
	}

	public void setPandaFlag(int pandaFlag) {
		this.pandaFlag = pandaFlag;
	}

	/**
	 * Memory only; saveNew writes it as a Theme_Sound row.
	 */
	public void putSound(String key, String path) {
		this.soundMap.put(key.toLowerCase(), path);
	}
	
	/**
	 * Sets the desktop font; with save, it updates only the TextFont column of this theme's row.
	 */
	public void setTextFontAndSave(String font, boolean save) {
		textFont = font;
		if (save) {
			String sql = "UPDATE 'Theme' SET TextFont='" + escapeSql(font) + "' WHERE ID='" + escapeSql(themeId) + "'";
			database.execSql(sql);
			database.close();
		}
	}

	/**
	 * Looks up by lowercased id, like getIcon.
	 */
	public String getText(String id) {
		return (String) textMap.get(id.toLowerCase());
	}

	public HashMap getSoundMap() {
		return soundMap;
	}

	public void setTextSize(int textSize) {
		this.textSize = textSize;
	}
	
	/**
	 * Adds an empty icon when the id has none, because saveNew writes labels only for ids in
	 * iconMap. For example, putText("App", "Mail") leaves iconMap {app: ""} and textMap {app:
	 * "Mail"}.
	 */
	public void putText(String id, String title) {
		id = id.toLowerCase();
		if (iconMap.get(id) == null) {
			iconMap.put(id, "");
		}
		textMap.put(id, title);
	}

	/**
	 * With save, updates only the Wallpaper column; otherwise the change is memory only.
	 */
	public void setWallpaperAndSave(String wallpaper, boolean save) {
		this.wallpaper = wallpaper;
		if (save) {
			String sql = "UPDATE 'Theme' SET Wallpaper='" + escapeSql(wallpaper) + "' WHERE ID='" + escapeSql(themeId)
					+ "'";
			database.execSql(sql);
			database.close();
		}
	}

	public String getThemeId() {
		return themeId;
	}

	public void setPTextSize(int pTextSize) {
		this.pTextSize = pTextSize;
	}

	public void setThemeId(String themeId) {
		this.themeId = themeId;
	}

	/**
	 * With save, updates only the PWallpaper column; otherwise the change is memory only.
	 */
	public void setPWallpaperAndSave(String wallpaper, boolean save) {
		this.pWallpaper = wallpaper;
		if (save) {
			String sql = "UPDATE 'Theme' SET PWallpaper='" + escapeSql(wallpaper) + "' WHERE ID='" + escapeSql(themeId) + "'";
			database.execSql(sql);
			database.close();
		}
	}

	public String getIdFlag() {
		return idFlag;
	}

	public void setTextDisplay(int textDisplay) {
		this.textDisplay = textDisplay;
	}

	public void setIdFlag(String idFlag) {
		this.idFlag = idFlag;
	}

	public String getName() {
		return name;
	}

	public void setPTextDisplay(int pTextDisplay) {
		this.pTextDisplay = pTextDisplay;
	}

	public void setName(String name) {
		this.name = name;
	}

	public int getTextSize() {
		return textSize;
	}

	public void setDesc(String desc) {
		this.desc = desc;
	}

	public void setType(int type) {
		this.type = type;
	}

	public String getTextColor() {
		return textColor;
	}

	public void setTextColor(String textColor) {
		this.textColor = textColor;
	}
	
	public void setHandleStyle(int handleStyle) {
		this.handleStyle = handleStyle;
	}

	public String getTextFont() {
		return textFont;
	}

	public void setTextFont(String textFont) {
		this.textFont = textFont;
	}

	public void setSenseUiSpecial(int senseUiSpecial) {
		this.senseUiSpecial = senseUiSpecial;
	}

	public String getTextBackColor() {
		return textBackColor;
	}

	public void setTextBackColor(String textBackColor) {
		this.textBackColor = textBackColor;
	}

	public int getPTextSize() {
		return pTextSize;
	}

	public void setPTextColor(String textColor) {
		this.pTextColor = textColor;
	}

	public String getPTextColor() {
		return pTextColor;
	}

	public void setPTextFont(String textFont) {
		this.pTextFont = textFont;
	}

	public String getPTextFont() {
		return pTextFont;
	}

	public void setPTextBackColor(String textBackColor) {
		this.pTextBackColor = textBackColor;
	}

	public String getPTextBackColor() {
		return pTextBackColor;
	}

	public void setWallpaper(String wallpaper) {
		this.wallpaper = wallpaper;
	}

	public String getWallpaper() {
		return wallpaper;
	}

	public void setPWallpaper(String wallpaper) {
		this.pWallpaper = wallpaper;
	}

	public String getPWallpaper() {
		return pWallpaper;
	}

	public void setVersion(String version) {
		this.version = version;
	}

	public String getVersion() {
		return version;
	}

	public void setEnName(String name) {
		this.enName = name;
	}

	public int getTextDisplay() {
		return textDisplay;
	}

	/**
	 * Kept as the raw string read from the screen_state_style element.
	 */
	public void setScreenState(String screenState) {
		this.screenState = screenState;
	}

	public int getPTextDisplay() {
		return pTextDisplay;
	}

	public String getEnName() {
		return enName;
	}

	/**
	 * Returns -2 when a Theme row with this id already exists, 0 when the batch fails, and 1 after
	 * inserting the Theme row, one KeyConfig row per iconMap key and one Theme_Sound row per
	 * soundMap key.
	 */
	public int saveNew() {
		try {
			// Opened first; the duplicate path and the finally both close it again.
			database.open();
			String sql = "select * from Theme where ID='" + escapeSql(themeId) + "'";
			Cursor cursor = database.query(sql);
			if (cursor != null && cursor.getCount() != 0) {
				cursor.deactivate();
				cursor.close();
				database.close();
				return -2;
			}
			if (cursor != null) {
				cursor.deactivate();
				cursor.close();
			}
			// Sized as one Theme insert plus one statement per icon and per sound; for example, 3
			// icons and 2 sounds make 6 statements.
			String[] sqls = new String[1 + iconMap.size() + soundMap.size()];
			int i = 0;
			// VALUES has no column list, so the 22 values must follow the Theme table's column
			// order. The four size and display integers are written unquoted.
			sqls[i] = String.format("INSERT INTO 'Theme' VALUES('%s', '%s','%s', '%s', '%s', %s,'%s','%s','%s',%s,%s,'%s','%s','%s',%s,'%s','%s','%s','%s','%s', '%s', '%s')",
					escapeSql(nonNull(themeId)), escapeSql(nonNull(name)),
					escapeSql(nonNull(enName)), escapeSql(nonNull(desc)), escapeSql(nonNull(version)), textSize, escapeSql(nonNull(textColor)), escapeSql(nonNull(textFont)),
					escapeSql(nonNull(textBackColor)), textDisplay, pTextSize, escapeSql(nonNull(pTextColor)), escapeSql(nonNull(pTextFont)),
					escapeSql(nonNull(pTextBackColor)), pTextDisplay, escapeSql(nonNull(wallpaper)), escapeSql(nonNull(pWallpaper)), type, pandaFlag, versionCode, baseDensity, escapeSql(nonNull(idFlag)));
			i++;
			Iterator it = iconMap.keySet().iterator();
			while (it.hasNext()) {
				String key = (String) it.next();
				// Each label comes from textMap under the same key; a missing label is written as
				// an empty string.
				sqls[i] = String.format("INSERT INTO 'KeyConfig' VALUES('%s','%s','%s','%s',NULL)", escapeSql(nonNull(themeId)),
						escapeSql(nonNull(key)), escapeSql(nonNull((String) iconMap.get(key))), escapeSql(nonNull((String) textMap.get(key))));
				i++;
			}

			it = soundMap.keySet().iterator();
			while (it.hasNext()) {
				String key = (String) it.next();
				sqls[i] = String.format("INSERT INTO 'Theme_Sound' VALUES('%s','%s','%s')", escapeSql(nonNull(themeId)),
						escapeSql(nonNull(key)), escapeSql(nonNull((String) soundMap.get(key))));
				i++;
			}

			if (!database.execBatch(sqls, true)) {
				return 0;
			}
		} finally {
			database.close();
		}
		return 1;
	}

	/**
	 * Updates only the name, description, version, text and wallpaper columns. Type, flags,
	 * density, ID_FLAG, key config and sounds stay as stored. Returns 1 on success and 0
	 * otherwise.
	 */
	public int saveChanges() {
		// The id is joined into the format string itself, so % is doubled to pass through
		// String.format: id a%b becomes a%%b, which format prints back as a%b.
		String sql = String.format(
				"UPDATE 'Theme' SET 'NAME'='%s', 'EN_NAME'='%s','DESC'='%s', Version='%s',TextSize=%s, TextColor='%s', TextFont='%s', TextBackColor='%s', TextDisplay=%s,PTextSize=%s, PTextColor='%s', PTextFont='%s', PTextBackColor='%s', PTextDisplay=%s,Wallpaper='%s', PWallpaper='%s' WHERE ID='"
						+ escapeSql(themeId).replace("%", "%%") + "'", escapeSql(nonNull(name)), escapeSql(nonNull(enName)), escapeSql(nonNull(desc)),
				escapeSql(nonNull(version)), textSize, escapeSql(nonNull(textColor)), escapeSql(nonNull(textFont)), escapeSql(nonNull(textBackColor)), textDisplay,
				pTextSize, escapeSql(nonNull(pTextColor)), escapeSql(nonNull(pTextFont)), escapeSql(nonNull(pTextBackColor)), pTextDisplay,
				escapeSql(nonNull(wallpaper)), escapeSql(nonNull(pWallpaper)));
		boolean ret = database.execSql(sql);
		database.close();
		if (!ret) {
			return 0;
		}
		return 1;
	}

	public ThemeResourceWrapper getThemeResources() {
		return themeResources;
	}

	public int getType() {
		return type;
	}

	public float getBaseDensity() {
		return baseDensity;
	}

	public int getHandleStyle() {
		return handleStyle;
	}
}
