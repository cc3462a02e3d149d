/*
 * Previews one widget under the current launcher theme and under a theme picked from a list.
 * onCreate reads the widget's label and package name from the intent and builds a Context for that
 * package; initViews then builds the screen, the theme list and the two previews. createWidgetView
 * inflates the widget's layout from the widget package and swaps in images from one of two places:
 * drawables of an installed theme package, or files named in an XML config in a theme folder on
 * the sd card. The widgetData map ties loadWidgetData to setImageFromFile, so the config must be
 * loaded before those images are set.
 */
package com.nd.android.pandahomepro.manage.pandawidget;

import android.app.Activity;
import android.app.WallpaperManager;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SlidingDrawer;
import android.widget.TextView;

import com.nd.android.pandahomepro.R;
import com.nd.android.pandahomepro.model.ThemeItem;
import com.nd.android.pandahomepro.dockbar.DockBarIcons;
import com.nd.android.pandahomepro.theme.Theme;
import com.nd.android.pandahomepro.theme.ThemeManager;
import com.nd.android.util.DeviceUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class WidgetSkinsAssembleActivity extends Activity {
	private TextView currentTextView;
	TextView selectedTextView;
	String widgetPackageName;
	private String widgetLabel;
	private ListView themeListView;
	
	private Theme currentTheme;
	private Context packageContext;
	
	// third-party theme icon
	Drawable thirdThemeDrawable = null;
	// apt theme icon
	Drawable themeAptDrawable = null;
	
	/**
	 * Position of the current theme in themeItems. Entry 0 is the default theme, so theme i of
	 * ThemeManager's list sits at i + 1. It stays 0 when no theme is marked current.
	 */
	private int selectedIndex = 0;
	
	/**
	 * Raw list holding ThemeItem objects: the default entry first, then every theme from
	 * ThemeManager in its order.
	 */
	ArrayList themeItems = new ArrayList();
	private ThemeItem defaultItem = new ThemeItem();
	/**
	 * Maps element names from a theme folder's XML config to image file names. Each loadWidgetData
	 * call clears and refills it, and setImageFromFile reads it.
	 */
	private HashMap widgetData = new HashMap();
	/**
	 * Id of the list entry at selectedIndex when initViews runs; "0" when the default entry is
	 * chosen.
	 */
	String selectedId = null;
	
	/**
	 * Inflates the widget's own unthemed layout through packageContext for the four known widget
	 * packages, matched case-insensitively; any other package name yields null. The cast needs
	 * each layout's root to be a LinearLayout, or it throws ClassCastException.
	 */
	private View inflateBuiltinWidget(String packageName) {
		View result = null;
		if (packageName.equalsIgnoreCase("com.nd.android.widget.scratchpad")) {
			int layoutId = packageContext.getResources().getIdentifier("scratchpad_widget", "layout", packageName);
			result = (LinearLayout)View.inflate(packageContext, layoutId, null);
		} else if (packageName.equalsIgnoreCase("com.nd.android.widget.information")) {
			int layoutId = packageContext.getResources().getIdentifier("information_widget", "layout", packageName);
			result = (LinearLayout)View.inflate(packageContext, layoutId, null);
		} else if (packageName.equalsIgnoreCase("com.nd.android.widget.theme")) {
			int layoutId = packageContext.getResources().getIdentifier("theme_widget", "layout", packageName);
			result = (LinearLayout)View.inflate(packageContext, layoutId, null);
		} else if (packageName.equalsIgnoreCase("com.nd.android.widget.alarmclock")) {
			int layoutId = packageContext.getResources().getIdentifier("analog_appwidget", "layout", packageName);
			result = (LinearLayout)View.inflate(packageContext, layoutId, null);
		}
		return result;
	}
	
	/**
	 * theme is a theme id and type picks where its images come from: 2 is an installed theme
	 * package, 3 and 4 never use theme images, and any other value is a folder on the sd card.
	 * Returns null for a widget package outside the four known ones.
	 */
	final View createWidgetView(String theme, int type, String widgetPackageName) {
		View result = null;
		LinearLayout layout = null;
		
		// The id "0" is the default entry added in initViews, so it always gets the plain widget
		// layout, whatever the type.
		if ("0".equalsIgnoreCase(theme)) {
			// 默认主题
			result = inflateBuiltinWidget(widgetPackageName);
		} else {
			Context fromContext = null;
			switch (type) {
				case 2:
					// theme installed as a package
					fromContext = loadPackageContext(theme);
					// A theme package that cannot be opened falls back to the plain layout rather
					// than returning null.
					if (fromContext == null)
						result = inflateBuiltinWidget(widgetPackageName);
					else {
						if (widgetPackageName.equalsIgnoreCase("com.nd.android.widget.scratchpad")) {
							int layoutId = packageContext.getResources().getIdentifier("scratchpad_widget", "layout", widgetPackageName);
							layout =  (LinearLayout)View.inflate(packageContext, layoutId, null);
							result = layout;
							// The background drawable serves as the test of whether the theme
							// package skins this widget. If it is absent, the layout already
							// inflated is discarded and a fresh plain one is returned instead.
							if (0 != fromContext.getResources().getIdentifier("scratchpad_background", "drawable", theme)) {
								setImageFromPackage(layout, "bg_imageview", "scratchpad_background", theme);
								setImageFromPackage(layout, "list", "list_btn", theme);
								setImageFromPackage(layout, "insert", "new_btn", theme);
								setImageFromPackage(layout, "pre", "pre_btn", theme);
								setImageFromPackage(layout, "next", "next_btn", theme);
								setImageFromPackage(layout, "pageinfo_outer_bg", "pageinfo_outer_background", theme);
								setImageFromPackage(layout, "pageinfo_inner_bg", "pageinfo_inner_background", theme);
							} else {
								result = inflateBuiltinWidget(widgetPackageName);
							}
						} else if (widgetPackageName.equalsIgnoreCase("com.nd.android.widget.information")) {
							int layoutId = packageContext.getResources().getIdentifier("information_widget", "layout", widgetPackageName);
							layout =  (LinearLayout)View.inflate(packageContext, layoutId, null);
							result = layout;
							if (0 != fromContext.getResources().getIdentifier("widgit_information_background", "drawable", theme)) {
								setImageFromPackage(layout, "Widget_ImageViewInfo", "widgit_information_header_icon", theme);
								setImageFromPackage(layout, "Widget_Imageview_Bg", "widgit_information_background", theme);
								setImageFromPackage(layout, "Widget_ImageButtonUp", "widgit_information_up_icon", theme);
								setImageFromPackage(layout, "Widget_ImageButtonDown", "widgit_information_down_icon", theme);
							} else {
								result = inflateBuiltinWidget(widgetPackageName);
							}
						} else if (widgetPackageName.equalsIgnoreCase("com.nd.android.widget.theme")) {
							int layoutId = packageContext.getResources().getIdentifier("theme_widget", "layout", widgetPackageName);
							layout =  (LinearLayout)View.inflate(packageContext, layoutId, null);
							result = layout;
							if (0 != fromContext.getResources().getIdentifier("widgit_theme_background", "drawable", theme)) {
								setImageFromPackage(layout, "Widget_ImageViewInfo", "widgit_theme_header_icon", theme);
								setImageFromPackage(layout, "Widget_Imageview_Bg", "widgit_theme_background", theme);
								setImageFromPackage(layout, "Widget_ImageButtonUp", "widgit_theme_up_icon", theme);
								setImageFromPackage(layout, "Widget_ImageButtonDown", "widgit_theme_down_icon", theme);
							} else {
								result = inflateBuiltinWidget(widgetPackageName);
							}
						} else if (widgetPackageName.equalsIgnoreCase("com.nd.android.widget.alarmclock")) {
							int layoutId = packageContext.getResources().getIdentifier("analog_appwidget", "layout", widgetPackageName);
							layout =  (LinearLayout)View.inflate(packageContext, layoutId, null);
							result = layout;
							// The package branch looks up a drawable named with a "91" prefix,
							// while the folder branch below uses a config key without it.
							if (0 != fromContext.getResources().getIdentifier("91alarmclock_widget_background", "drawable", theme)) {
								setImageFromPackage(layout, "widget_background_image", "91alarmclock_widget_background", theme);
							} else {
								result = inflateBuiltinWidget(widgetPackageName);
							}
						}
					}
					break;
				// Themes of types 3 and 4 leave the widget unskinned.
				case 3:
				case 4:
					result=inflateBuiltinWidget(widgetPackageName);
					break;
				default:
					// theme stored as a folder on the sd card
					String dir = null;
					
					// the folder name is the part of the theme id before the first "/"
					if (-1 != theme.indexOf("/")) {
						theme = theme.substring(0, theme.indexOf("/"));
						dir = "/sdcard/PandaHome2/Themes/" + theme + "/";
					} else {
						dir = "/sdcard/PandaHome2/Themes/" + theme + "/";
					}

					if (widgetPackageName.equalsIgnoreCase("com.nd.android.widget.scratchpad")) {
						int layoutId = packageContext.getResources().getIdentifier("scratchpad_widget", "layout", widgetPackageName);
						layout =  (LinearLayout)View.inflate(packageContext, layoutId, null);
						result = layout;
						// When the config is missing, cannot be parsed or has no records, the
						// freshly inflated layout is returned as it stands. No second inflation
						// happens, unlike in the package branch.
						if (loadWidgetData(dir + "91scratchpad.xml")) {
							setImageFromFile(layout, "bg_imageview", "scratchpad_background", dir);
							setImageFromFile(layout, "list", "list_btn", dir);
							setImageFromFile(layout, "insert", "new_btn", dir);
							setImageFromFile(layout, "pre", "pre_btn", dir);
							setImageFromFile(layout, "next", "next_btn", dir);
							setImageFromFile(layout, "pageinfo_outer_bg", "pageinfo_outer_background", dir);
							setImageFromFile(layout, "pageinfo_inner_bg", "pageinfo_inner_background", dir);
						}
					} else if (widgetPackageName.equalsIgnoreCase("com.nd.android.widget.information")) {
						int layoutId = packageContext.getResources().getIdentifier("information_widget", "layout", widgetPackageName);
						layout =  (LinearLayout)View.inflate(packageContext, layoutId, null);
						result = layout;
						if (loadWidgetData(dir + "91information.xml")) {
							setImageFromFile(layout, "Widget_ImageViewInfo", "widgit_information_header_icon", dir);
							setImageFromFile(layout, "Widget_Imageview_Bg", "widgit_information_background", dir);
							setImageFromFile(layout, "Widget_ImageButtonUp", "widgit_information_up_icon", dir);
							setImageFromFile(layout, "Widget_ImageButtonDown", "widgit_information_down_icon", dir);
						}
					} else if (widgetPackageName.equalsIgnoreCase("com.nd.android.widget.theme")) {
						int layoutId = packageContext.getResources().getIdentifier("theme_widget", "layout", widgetPackageName);
						layout =  (LinearLayout)View.inflate(packageContext, layoutId, null);
						result = layout;
						if (loadWidgetData(dir + "91theme.xml")) {
							setImageFromFile(layout, "Widget_ImageViewInfo", "widgit_theme_header_icon", dir);
							setImageFromFile(layout, "Widget_Imageview_Bg", "widgit_theme_background", dir);
							setImageFromFile(layout, "Widget_ImageButtonUp", "widgit_theme_up_icon", dir);
							setImageFromFile(layout, "Widget_ImageButtonDown", "widgit_theme_down_icon", dir);
						}
					} else if (widgetPackageName.equalsIgnoreCase("com.nd.android.widget.alarmclock")) {
						int layoutId = packageContext.getResources().getIdentifier("analog_appwidget", "layout", widgetPackageName);
						layout =  (LinearLayout)View.inflate(packageContext, layoutId, null);
						result = layout;
						if (loadWidgetData(dir + "91alarmclock.xml")) {
							setImageFromFile(layout, "widget_background_image", "alarmclock_widget_background", dir);
						}
					}
			}
		}
		return result;
	}
	
	/**
	 * Must run after packageContext and widgetPackageName are set, since both previews are built
	 * from them.
	 */
	private void initViews() {
		setContentView(R.layout.pandahome_widget_skins_assemble);
		
		LinearLayout skinsLayout = (LinearLayout)findViewById(R.id.skins_background);
		currentTextView = (TextView)findViewById(R.id.skins_current_textview);
		selectedTextView = (TextView)findViewById(R.id.skins_selected_textview);
		
		themeListView = (ListView)findViewById(R.id.skins_theme_list);
		
		// set background from the current theme, falling back to the system wallpaper
		currentTheme = ThemeManager.getCurrentTheme();
		// decodeStream returns null when the theme wallpaper stream cannot be decoded, which
		// triggers the system wallpaper fallback below.
		Bitmap bitmap = BitmapFactory.decodeStream(currentTheme.getWallpaper().getInputStream());
		if (null == bitmap) {
			WallpaperManager wallPaperManager = (WallpaperManager)getSystemService(WALLPAPER_SERVICE);
			// The cast assumes the system wallpaper is a BitmapDrawable.
			BitmapDrawable drawable = (BitmapDrawable)wallPaperManager.getDrawable();
			
			bitmap = drawable.getBitmap();
		}
		
		// A recycled bitmap cannot be drawn, so in that case the layout keeps its own background.
		if ( null != bitmap && !bitmap.isRecycled()) {
			skinsLayout.setBackgroundDrawable(new BitmapDrawable(bitmap));
		}		
		
		// set the default theme as the first entry.
		themeItems.clear();
		defaultItem.id = "0";
		defaultItem.name = getText(R.string.default_theme).toString();
		themeItems.add(defaultItem);
		
		for (int i = 0; i < ThemeManager.getThemeList().size(); i++) {
			ThemeItem theme = (ThemeItem)ThemeManager.getThemeList().get(i);
			// Outside a Chinese locale, a non-empty englishName overwrites name. The ThemeItem
			// objects are the ones in ThemeManager's list, so the change is visible there as well.
			if (!Locale.getDefault().getLanguage().equalsIgnoreCase("zh")) {
				if (null != theme.englishName && !"".equalsIgnoreCase(theme.englishName)) {
					theme.name = theme.englishName;
				} else if (null != theme.name && !"".equalsIgnoreCase(theme.name)) {
				}
			}
			
			// Ids match case-insensitively. An item already marked current also counts, so if
			// several are current, the last one wins selectedIndex.
			if (currentTheme.getId().equalsIgnoreCase(theme.id)) {
				theme.setCurrent();
			}
			
			if (theme.isCurrent()) {
				selectedIndex = i + 1;
			}
			themeItems.add(theme);
		}
		
		// current and seleted theme
		String currentThemeLabel = ((ThemeItem)themeItems.get(selectedIndex)).name;
		selectedId = ((ThemeItem)themeItems.get(selectedIndex)).id;
		currentTextView.setText(currentThemeLabel.substring(currentThemeLabel.indexOf("/") + 1));
		selectedTextView.setText(currentThemeLabel.substring(currentThemeLabel.indexOf("/") + 1));
		
		LinearLayout currentImageLayout = (LinearLayout)findViewById(R.id.skins_current_image_layout);
		currentImageLayout.setGravity(Gravity.CENTER);
		currentImageLayout.setEnabled(false);
		// Both previews start from the current theme. Two separate views are built because a view
		// can have only one parent.
		View view = createWidgetView(currentTheme.getId(), currentTheme.getType(), widgetPackageName);
		currentImageLayout.addView(view);
		
		LinearLayout selectedImageLayout = (LinearLayout)findViewById(R.id.skins_seleted_image_layout);
		selectedImageLayout.setGravity(Gravity.CENTER);
		selectedImageLayout.setEnabled(false);
		View view2 = createWidgetView(currentTheme.getId(), currentTheme.getType(), widgetPackageName);
		selectedImageLayout.addView(view2);
		
		// set theme listview
		ThemeListAdapter themeAdapter = new ThemeListAdapter(this, this, themeItems);
		themeListView.setAdapter(themeAdapter);
		// Scrolls the list so the current theme's entry is visible.
		themeListView.setSelection(selectedIndex);
		// A zero cache color hint is transparent, so the list does not paint a solid color over
		// the wallpaper background while scrolling.
		themeListView.setCacheColorHint(0);
		// The ARGB value has alpha 0x80, so the list background is about half transparent.
		themeListView.setBackgroundColor(Color.parseColor("#80F0FFF0"));

		// theme slider
		SlidingDrawer slider = (SlidingDrawer)findViewById(R.id.skins_theme_slider);
		ImageView sliderButton = (ImageView)slider.getHandle();
		sliderButton.setImageDrawable(DockBarIcons.getHandleIcon(false));
		slider.setOnDrawerOpenListener(new DrawerOpenListener(this, slider));
		slider.setOnDrawerCloseListener(new DrawerCloseListener(this, slider));
		
		// theme listview listeners
		themeListView.setOnItemSelectedListener(new ItemSelectedListener(this));
		// Receives selectedImageLayout, the container of the second preview, so clicks can act on
		// it.
		themeListView.setOnItemClickListener(new ItemClickListener(this, selectedImageLayout));
		
		// skins one and two button listeners
		Button skinsOne = (Button)findViewById(R.id.skins_one);
		Button skinsTwo = (Button)findViewById(R.id.skins_two);
		skinsOne.setOnClickListener(new SkinsOneClickListener(this));
		skinsTwo.setOnClickListener(new SkinsTwoClickListener(this));
	}
	
	/**
	 * The view id is resolved in the widget package and the drawable in the theme package. Each
	 * call opens a new package context. When the drawable is absent or fails to decode, the view
	 * keeps the image from its layout.
	 */
	private void setImageFromPackage(LinearLayout layout, String layoutName, String resName, String theme) {
		int layoutId = packageContext.getResources().getIdentifier(layoutName, "id", widgetPackageName);

		Bitmap bmp = null;
		Context fromContext = loadPackageContext(theme);
		if (null != fromContext) {
			int id = fromContext.getResources().getIdentifier(resName, "drawable", theme);
			if (0 != id) {
				bmp = BitmapFactory.decodeResource(fromContext.getResources(), id);
			}
			
			if (null != bmp) {
				ImageView v = (ImageView)layout.findViewById(layoutId);
				v.setImageBitmap(bmp);
			}
		}
	}
	
	/**
	 * fileName is a key into widgetData and theme is a directory path ending in "/". The path
	 * decoded is the directory followed by the mapped name. When decoding yields null, the view
	 * keeps its layout image.
	 */
	private void setImageFromFile(LinearLayout layout, String layoutName, String fileName, String theme) {
		int layoutId = packageContext.getResources().getIdentifier(layoutName, "id", widgetPackageName);

		Bitmap bmp = null;

		bmp = BitmapFactory.decodeFile(theme + (String)widgetData.get(fileName));
		
		if (null != bmp) {
			ImageView v = (ImageView)layout.findViewById(layoutId);
			v.setImageBitmap(bmp);
		}
	}
	
	/**
	 * Expects elements named data whose child elements each become one entry, keyed by element
	 * name, with DeviceUtil.toFileName applied to the element's text. For example,
	 * <data><list_btn>x.png</list_btn></data> yields the key list_btn. A later element with the
	 * same name overwrites an earlier one. Returns true only if at least one entry was read, and
	 * false for a missing file.
	 */
	private boolean loadWidgetData(String fileName) {
		widgetData.clear();
		
		try {
			File configFile = new File(fileName);
			if (configFile.exists()) {
				DocumentBuilderFactory docBuilderFactory = DocumentBuilderFactory.newInstance();
				// Keeps the parser from expanding entity references or loading external entities
				// declared in the theme folder's XML.
				docBuilderFactory.setExpandEntityReferences(false);
				try {
					docBuilderFactory.setFeature("http://xml.org/sax/features/external-general-entities", false);
					docBuilderFactory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
				} catch (ParserConfigurationException e) {
					// the parser does not support these features
				}
				DocumentBuilder docBuilder = docBuilderFactory.newDocumentBuilder();
				Document doc = docBuilder.parse(configFile);
				NodeList dataList = doc.getElementsByTagName("data");
				for (int i = 0; i < dataList.getLength(); i++) {
					Node nodeData = dataList.item(i);
					if (nodeData.getNodeType() == Node.ELEMENT_NODE) {
						NodeList children = nodeData.getChildNodes();
						for (int j = 0; j < children.getLength(); j++) {
							Node nodeB = children.item(j);
							if (nodeB.getNodeType() == Node.ELEMENT_NODE) {
								Element record = (Element)nodeB;
								// An element with no text has no first child, so getNodeValue
								// throws NullPointerException. The catch below turns that into
								// false, possibly leaving some entries already stored.
								widgetData.put(record.getNodeName(), DeviceUtil.toFileName(record.getFirstChild().getNodeValue()));
							}
						}
					}
				}
			}
		} catch (Exception e) {
			Log.e("WidgetSkinsAssembleActivity", "parse exception: " + e.getMessage());
			return false;
		}
		
		return !widgetData.isEmpty();
	}

 	/**
 	 * Returns null for any failure, including a theme id that is not an installed package name;
 	 * callers treat null as "not a package theme".
 	 */
 	private Context loadPackageContext(String resourcesPackageName) {
		Context result = null;
		try {
			result = createPackageContext(resourcesPackageName, CONTEXT_IGNORE_SECURITY);
		} catch (Exception e) {
		}
		return result;
	}
	
	//////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////
	// override methods
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// Both drawables are loaded before initViews runs.
		thirdThemeDrawable = getResources().getDrawable(R.drawable.third_theme);
		themeAptDrawable = getResources().getDrawable(R.drawable.theme_apt);
		
		// 获取传递过来的当前插件数据
		widgetLabel = this.getIntent().getExtras().getString("widgetLabel");
		setTitle(widgetLabel);
		widgetPackageName = this.getIntent().getExtras().getString("widgetPackageName");
		
		try {
			// Every widget layout and view id is resolved through this context. If the widget
			// package is not installed, the screen closes, as there is no widget to preview.
			packageContext = this.createPackageContext(widgetPackageName, CONTEXT_IGNORE_SECURITY);
		} catch (PackageManager.NameNotFoundException e) {
			Log.e("WidgetSkinsAssembleActivity", "can't get context of " + widgetPackageName);
			finish();
			return;
		}

		// Runs only after packageContext was created, since every widget layout and view id lookup
		// in initViews goes through it.
		initViews();
	}
}
