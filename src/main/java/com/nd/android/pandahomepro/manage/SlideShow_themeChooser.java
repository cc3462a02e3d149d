/*
 * Lets the user pick a skin for a slideshow frame (widget extra 0) or a notification bar (extra
 * 1), showing previews of the current and selected theme. onCreate reads the widget type and
 * screen index from the intent, resolves the stored theme id from shared preferences, and builds
 * the theme list: a built-in default at index 0, then ThemeManager's themes. createPreview draws a
 * theme from an installed package's resources or from an XML-described folder, falling back to
 * createDefaultPreview. loadThemeXml fills xmlValues, which loadThemeDrawable then reads, so the
 * XML must be loaded first. List, drawer and button handling goes to listener classes given this
 * activity.
 */
package com.nd.android.pandahomepro.manage;

import android.app.Activity;
import android.app.WallpaperManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SlidingDrawer;
import android.widget.TextView;

import com.nd.android.pandahomepro.PandaNotificationBar;
import com.nd.android.pandahomepro.R;
import com.nd.android.pandahomepro.dockbar.DockBarIcons;
import com.nd.android.pandahomepro.model.ThemeItem;
import com.nd.android.pandahomepro.theme.ThemeManager;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class SlideShow_themeChooser extends Activity {
	private ListView themeList;
	LinearLayout.LayoutParams imageLayoutParams;

	Drawable thirdThemeDrawable = null;
	Drawable aptThemeDrawable = null;
	/**
	 * 0 selects the slideshow frame and 1 the notification bar; set from the "widget" intent
	 * extra, defaulting to 0, and used by every preview builder.
	 */
	int widgetType;
	/**
	 * Chooses the preferences file "screen" plus this index that holds the slideshow settings; -1
	 * when the intent has no "screen" extra.
	 */
	int screenIndex;
	/**
	 * Index in themes of the selected theme; it stays 0, the default entry, when no listed theme
	 * is selected.
	 */
	private int currentIndex = 0;
	/**
	 * The built-in default theme at index 0, then ThemeManager's themes in order, so ThemeManager
	 * item i sits at index i + 1.
	 */
	ArrayList themes = new ArrayList();
	String currentThemeId = null;
	private TextView currentNameView;
	TextView selectedNameView;
	private ThemeItem defaultTheme = new ThemeItem();
	/**
	 * Tag-to-text pairs from the last theme XML read; cleared on each loadThemeXml call, so it
	 * only ever describes one folder.
	 */
	private HashMap xmlValues = new HashMap();

	/**
	 * Finds a drawable by resource name in another installed package, falling back to this app's
	 * drawable of the same name. It returns null at once, without the fallback, if the package
	 * context can't be created, and null if neither package has the name.
	 */
	private Drawable loadDrawableFromPackage(String origin, String path) {
		Drawable ret = null;
		Context context = null;
		int id = 0;
		context = packageContextOf(path);
		if (context == null)
			return ret;
		id = context.getResources().getIdentifier(origin, "drawable", path);
		if (id != 0) {
			ret = context.getResources().getDrawable(id);
		}
		if (ret == null) {
			id = getResources().getIdentifier(origin, "drawable",
					"com.nd.android.pandahomepro");
			if (id != 0) {
				ret = getResources().getDrawable(id);
			}
		}
		return ret;		
	}

	/**
	 * Builds the preview for a theme id. Id "0", and a current slideshow whose screen has neither
	 * frame_theme nor selectedTheme set, get the default look. Type 2 is drawn from the installed
	 * package named by the id. Types 3 and 4 start from the default, try that package, then try a
	 * theme folder. Any other type goes straight to the folder.
	 */
	final View createPreview(String themeId, int type, boolean isCurrent) {
		View preView = null;
		if ("0".equalsIgnoreCase(themeId)) {
			preView = createDefaultPreview();
			return preView;
		}
		if(widgetType == 0) {
			if(isCurrent) {
				SharedPreferences sp = this.getSharedPreferences("screen"+screenIndex,
						MODE_PRIVATE);
				if(!sp.getBoolean("frame_theme", false) && sp.getString("selectedTheme", null) == null) {
					preView = createDefaultPreview();
					return preView;
				}
			}
		}
		switch (type) {
		case 3:
		case 4:
			preView = createDefaultPreview();
			// 无 break，继续执行下一分支
		case 2:
			// The theme id is used directly as a package name; if no such package is installed,
			// the default preview is kept and the package branch ends.
			Context context = packageContextOf(themeId);
			if (context == null)
			{
				preView = createDefaultPreview();
				break;
			}
			switch (widgetType) {
			case 0:{//slideshow
				ImageView imageView = new ImageView(SlideShow_themeChooser.this);
				preView = imageView;
				imageView.setBackgroundColor(Color.LTGRAY);
				imageView.setScaleType(ImageView.ScaleType.FIT_XY);
				Drawable selectFrameDrawable = loadDrawableFromPackage(
						"slideshow_frame", themeId);
				imageView.setImageDrawable(selectFrameDrawable);
			}
			break;
			case 1:
			{
				preView = View.inflate(SlideShow_themeChooser.this,
						R.layout.notification_bar, null);
				((PandaNotificationBar) preView)
						.release();
				preView.setBackgroundDrawable(loadDrawableFromPackage(
						"bar_bg", themeId));
	
				Drawable drawable = loadDrawableFromPackage(
						"stat_sys_ringer_80", themeId);
				// setCompoundDrawables draws with the bounds already set, so each status icon is
				// sized to 30 by 30 pixels before being placed above its label.
				drawable.setBounds(0, 0, 30, 30);
				((TextView) preView
						.findViewById(R.id.sound_flag))
						.setCompoundDrawables(null, drawable, null,
								null);
	
				drawable = loadDrawableFromPackage(
						"stat_sys_battery_100", themeId);
				drawable.setBounds(0, 0, 30, 30);
				((TextView) preView
						.findViewById(R.id.battery_flag))
						.setCompoundDrawables(null, drawable, null,
								null);
	
				drawable = loadDrawableFromPackage(
						"stat_notify_disk_ok", themeId);
				drawable.setBounds(0, 0, 30, 30);
				((TextView) preView
						.findViewById(R.id.storage_flag))
						.setCompoundDrawables(null, drawable, null,
								null);
	
				drawable = loadDrawableFromPackage(
						"stat_sys_wifi_signal_3", themeId);
				drawable.setBounds(0, 0, 30, 30);
				((TextView) preView
						.findViewById(R.id.wifi_flag))
						.setCompoundDrawables(null, drawable, null,
								null);
	
				drawable = loadDrawableFromPackage(
						"stat_sys_signal_5", themeId);
				drawable.setBounds(0, 0, 30, 30);
				((TextView) preView
						.findViewById(R.id.sim_flag))
						.setCompoundDrawables(null, drawable, null,
								null);
			}
			}
			break;
		}
		// A package theme keeps the preview built from its resources.
		if (type == 2) {
			return preView;
		}
		String path = "/sdcard/PandaHome2/Themes/";
		// Only the part before the first "/" names the folder, so a sub-theme id such as "abc/red"
		// is previewed from Themes/abc/.
		int pos = themeId.indexOf("/");//忽略子主题
		if(-1 != pos)
			path += themeId.substring(0, pos);
		else
			path += themeId;
		path +="/";
		// Types 3 and 4 keep the preview built from their package when the theme has no folder.
		if (preView != null && !new File(path).isDirectory())
			return preView;
		switch (widgetType) {
		case 0:
			// The XML preview replaces the package one only when the file yields at least one
			// value; otherwise preView becomes null and the default is substituted at the end.
			if(loadThemeXml(path + "panda_slideshow.xml")) {
				ImageView imageView = new ImageView(SlideShow_themeChooser.this);
				preView = imageView;
				imageView.setBackgroundColor(Color.LTGRAY);
				imageView.setScaleType(ImageView.ScaleType.FIT_XY);
				Drawable selectFrameDrawable = loadThemeDrawable("slideshow_frame", path);
				imageView.setImageDrawable(selectFrameDrawable);
			} else {
				preView = null;
			}
			break;
		case 1:
			// The bar is inflated and released before the XML check, so a folder without a usable
			// panda_bar.xml returns the plain bar, the same view createDefaultPreview builds.
			preView = View.inflate(SlideShow_themeChooser.this,
					R.layout.notification_bar, null);
			((PandaNotificationBar) preView)
					.release();
			if(loadThemeXml(path + "panda_bar.xml")) {				
				preView.setBackgroundDrawable(loadThemeDrawable("bar_bg", path));
	
				Drawable drawable = loadThemeDrawable("stat_sys_ringer_80", path);
				drawable.setBounds(0, 0, 30, 30);
				((TextView) preView
						.findViewById(R.id.sound_flag))
						.setCompoundDrawables(null, drawable, null,
								null);
	
				drawable = loadThemeDrawable("stat_sys_battery_100",path);
				drawable.setBounds(0, 0, 30, 30);
				((TextView) preView
						.findViewById(R.id.battery_flag))
						.setCompoundDrawables(null, drawable, null,
								null);
	
				drawable = loadThemeDrawable("stat_notify_disk_ok", path);
				drawable.setBounds(0, 0, 30, 30);
				((TextView) preView
						.findViewById(R.id.storage_flag))
						.setCompoundDrawables(null, drawable, null,
								null);
	
				drawable = loadThemeDrawable("stat_sys_wifi_signal_3", path);
				drawable.setBounds(0, 0, 30, 30);
				((TextView) preView
						.findViewById(R.id.wifi_flag))
						.setCompoundDrawables(null, drawable, null,
								null);
	
				drawable = loadThemeDrawable("stat_sys_signal_5", path);
				drawable.setBounds(0, 0, 30, 30);
				((TextView) preView
						.findViewById(R.id.sim_flag))
						.setCompoundDrawables(null, drawable, null,
								null);
			}			
			break;
		// Other widget types get no preview here, and createDefaultPreview also returns null for
		// them, so the method can return null.
		default:
			preView = null;
			break;
		}
		if(preView == null)
			preView = createDefaultPreview();
		return preView;
	}	

	/**
	 * Reuses the one defaultTheme object, so each call returns the same instance with its name
	 * reset from the localized string; id "0" is what createPreview treats as the built-in look.
	 */
	private ThemeItem createDefaultTheme() {
		defaultTheme.id = "0";
		defaultTheme.name = getText(R.string.default_theme).toString();
		return defaultTheme;
	}

	/**
	 * For each <data> element, each child element's tag becomes a key and its first child's text
	 * the value; a repeated tag overwrites the earlier one. For example,
	 * <data><bar_bg>bg.png</bar_bg></data> gives bar_bg → bg.png. A missing file gives false. A
	 * parse error, or a child element with no child node, prints the trace and returns false,
	 * keeping the pairs read so far.
	 */
	private boolean loadThemeXml(String name) {
		// Cleared first so values from a previously loaded theme never carry into this one.
		xmlValues.clear();
		try {
			File f = new File(name);
			if(f.exists())
			{
				Document doc = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(f);
				NodeList nl = doc.getElementsByTagName("data");
				for (int i=0; i<nl.getLength(); i++){
					Node n = nl.item(i);
					if(n.getNodeType() == Node.ELEMENT_NODE){
						NodeList l = n.getChildNodes();
						for(int index =0;index<l.getLength();index++){
							Node child = l.item(index);
							if(child.getNodeType()==Node.ELEMENT_NODE){
								Element attr = (Element)child;
								xmlValues.put(attr.getNodeName(),attr.getFirstChild().getNodeValue());
							}			
						}
					}
				}
			}
		} catch (Exception e){
			e.printStackTrace();
			return false;
		}
		return !xmlValues.isEmpty();
	}

	/**
	 * Any failure to open the package, such as it not being installed, is swallowed and null is
	 * returned, which callers treat as "use the default".
	 */
	private Context packageContextOf(String packageName) {
		Context context = null;
		try {
			context = createPackageContext(packageName,
					Context.CONTEXT_IGNORE_SECURITY);
		} catch (Exception e) {
		}
		return context;
	}

	// 仅仅加载主题文件夹中的图片
	private Drawable loadThemeDrawable(String origin, String path) {
		// The file name comes from xmlValues, so this folder's XML must already be loaded; a
		// missing key makes the path end in "null", which decodes to nothing and falls back to
		// this app's drawable of the same name.
		Drawable drawable = Drawable.createFromPath(path + xmlValues.get(origin));
		if(drawable == null){
			int id = getResources().getIdentifier(origin, "drawable","com.nd.android.pandahomepro");
			if (id != 0) {
				drawable = getResources().getDrawable(id);
			}
		}
		return drawable;
	}

	/**
	 * For the slideshow, the screen's frame_index preference picks one of the built-in frames: 0
	 * to 3 map to slideshow_frame_1 to slideshow_frame_4. For the bar, it gives the plain
	 * notification bar; for any other widget type, null.
	 */
	private View createDefaultPreview() {
		View preView = null;
		switch (widgetType) {
		case 0: {//slideshow
			ImageView imageView = new ImageView(SlideShow_themeChooser.this);
			preView = imageView;
			imageView.setBackgroundColor(Color.LTGRAY);
			int defaultDrawableId = 0;
			switch (this
					.getSharedPreferences("screen" + screenIndex, MODE_PRIVATE)
					.getInt("frame_index", 0)) {
			case 0:
				defaultDrawableId = R.drawable.slideshow_frame_1;
				break;
			case 1:
				defaultDrawableId = R.drawable.slideshow_frame_2;
				break;
			case 2:
				defaultDrawableId = R.drawable.slideshow_frame_3;
				break;
			case 3:
				defaultDrawableId = R.drawable.slideshow_frame_4;
				break;
			default:
				break;
			}
			imageView.setScaleType(ImageView.ScaleType.FIT_XY);
			imageView.setImageDrawable(this.getResources().getDrawable(
					defaultDrawableId));
		}
			break;
		case 1: {
			preView = View.inflate(SlideShow_themeChooser.this,
					R.layout.notification_bar, null);
			((PandaNotificationBar) preView).release();
		}
		}
		return preView;
	}

	private ThemeItem selectedTheme;

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		widgetType = getIntent().getIntExtra("widget",
				0);
		screenIndex = getIntent().getIntExtra("screen", -1);

		thirdThemeDrawable = this.getResources().getDrawable(
				R.drawable.third_theme);

		aptThemeDrawable = this.getResources().getDrawable(R.drawable.theme_apt);
		setContentView(R.layout.slideshow_skins_assemble);
		switch (widgetType) {
		case 0:
			// Preview sizes in pixels: 80 by 120 for the frame, 320 by 80 for the bar. Other
			// widget types leave imageLayoutParams null.
			imageLayoutParams = new LinearLayout.LayoutParams(80, 120);// 设置图片大小。。。
			break;
		case 1:
			imageLayoutParams = new LinearLayout.LayoutParams(320, 80);// 设置图片大小。。。
			break;
		}

		currentNameView = (TextView) findViewById(R.id.slideshow_skins_current_textview);
		selectedNameView = (TextView) findViewById(R.id.slideshow_skins_selected_textview);

		String selectedThemeId = null;
		boolean isSystem = false;
		// The slideshow stores its choice per screen under frame_theme and selectedTheme. The bar
		// uses the status_widget file under isTheme and themeId, and isTheme defaults to true
		// where frame_theme defaults to false.
		switch (widgetType) {
		case 0: {
			SharedPreferences preferences = this.getSharedPreferences("screen"
					+ screenIndex, MODE_PRIVATE);
			isSystem = preferences.getBoolean("frame_theme", false);
			selectedThemeId = preferences.getString("selectedTheme", null);
			break;
		}
		case 1: {
			SharedPreferences preferences = this.getSharedPreferences(
					"status_widget", MODE_PRIVATE);
			isSystem = preferences.getBoolean("isTheme", true);
			selectedThemeId = preferences.getString("themeId", null);
			break;
		}
		}

		String sName = null;
		// No stored id and not following the system theme means the built-in default; otherwise a
		// missing id means ThemeManager's current theme.
		if (selectedThemeId == null && !isSystem) {

			sName = "default";
			selectedTheme = createDefaultTheme();

		} else {
			if (selectedThemeId == null) {
				selectedThemeId = ThemeManager.getCurrentTheme().getId();
			}
			if (selectedThemeId.equals("0")) {
				selectedTheme = createDefaultTheme();
				sName = "default";
			} else {
				selectedTheme = ThemeManager.findTheme(selectedThemeId);
				// An id ThemeManager no longer knows falls back to the default entry.
				if (selectedTheme == null)
					selectedTheme = createDefaultTheme();
				Locale locale = Locale.getDefault();
				String language = locale.getLanguage();
				// Outside Chinese locales, a non-empty englishName overwrites the ThemeItem's own
				// name, which the list then shows too.
				if (!language.equalsIgnoreCase("zh")) {
					if (selectedTheme.englishName != null
							&& !"".equalsIgnoreCase(selectedTheme.englishName))
						selectedTheme.name = selectedTheme.englishName;
				}
				// Only the text after the first "/" is shown: "abc/red" shows "red". A name with
				// no "/" is shown whole, since indexOf gives -1 and the substring starts at 0.
				sName = selectedTheme.name.substring(selectedTheme.name
						.indexOf("/") + 1);

			}

		}

		currentNameView.setText(sName);
		selectedNameView.setText(sName);

		LinearLayout background = (LinearLayout) findViewById(R.id.slideshow_skins_background);

		// The background is the current theme's wallpaper decoded from its stream. If decoding
		// gives null, it falls back to the system wallpaper's bitmap.
		InputStream wallpaperStream = ThemeManager.getCurrentTheme()
				.getWallpaper().openStream();
		Bitmap bitmap = BitmapFactory.decodeStream(wallpaperStream);
		if (wallpaperStream != null) {
			try {
				wallpaperStream.close();
			} catch (IOException e) {
			}
		}
		if (bitmap == null) {
			bitmap = ((BitmapDrawable) ((WallpaperManager) this
					.getSystemService(Context.WALLPAPER_SERVICE)).getDrawable())
					.getBitmap();
		}
		if (bitmap != null && (!bitmap.isRecycled())) {
			BitmapDrawable d = new BitmapDrawable(bitmap);
			background.setBackgroundDrawable(d);
		}

		themes.clear();
		themes.add(createDefaultTheme());
		int length = ThemeManager.getThemeList().size();
		for (int i = 0; i < length; i++) {
			ThemeItem item = (ThemeItem) ThemeManager
					.getThemeList().get(i);
			Locale l = Locale.getDefault();
			String language = l.getLanguage();
			if (!language.equalsIgnoreCase("zh")) {
				if (item.englishName == null
						|| "".equalsIgnoreCase(item.englishName)) {
					if (item.name != null
							&& !"".equalsIgnoreCase(item.name)) {
						;
					}
				} else
					item.name = item.englishName;
			}

			// Ids are compared ignoring case, and any item already marked selected also counts;
			// the last such item sets currentIndex.
			if (selectedTheme.id.equalsIgnoreCase(item.id))
				item.select();
			if (item.isSelected()) {
				currentIndex = i + 1;
			}
			themes.add(item);
		}

		themes.get(currentIndex);
		currentThemeId = ((ThemeItem) themes.get(currentIndex)).id;

		// 当前主题预览
		LinearLayout currentImageLayout = (LinearLayout) findViewById(R.id.slideshow_skins_current_image_layout);
		currentImageLayout.setGravity(Gravity.CENTER);
		currentImageLayout.setEnabled(false);
		// Both previews start from the stored theme; the true flag lets createPreview check the
		// slideshow screen's preferences only for the current one.
		currentImageLayout.addView(createPreview(selectedTheme.id,
				selectedTheme.type, true),
				imageLayoutParams);

		// 选中主题预览
		LinearLayout selectImageLayout = (LinearLayout) findViewById(R.id.slideshow_skins_seleted_image_layout);
		selectImageLayout.setGravity(Gravity.CENTER);
		selectImageLayout.setEnabled(false);
		selectImageLayout.addView(createPreview(selectedTheme.id,
				selectedTheme.type, false),
				imageLayoutParams);

		// 主题列表
		themeList = (ListView) findViewById(R.id.skins_theme_list);
		// The adapter and listeners receive this activity, and through it the themes list, the
		// name views and the preview helpers.
		SkinsCursorAdapter adapter = new SkinsCursorAdapter(this, this, themes);
		themeList.setAdapter(adapter);
		themeList.setCacheColorHint(0);
		themeList.setBackgroundColor(Color.parseColor("#80F0FFF0"));

		SlidingDrawer slider = (SlidingDrawer) findViewById(R.id.slideshow_skins_theme_slider);
		ImageView sliderHandle = (ImageView) slider.getHandle();
		sliderHandle.setImageDrawable(DockBarIcons.getHandleDrawable(false));

		slider.setOnDrawerOpenListener(new DrawerOpenListener(this, slider));
		slider.setOnDrawerCloseListener(new DrawerCloseListener(this, slider));

		themeList.setOnItemSelectedListener(new ThemeItemSelectedListener(this));

		themeList.setOnItemClickListener(new ThemeItemClickListener(this,
				selectImageLayout));

		Button skinOneButton = (Button) findViewById(R.id.slideshow_skins_one);

		Button skinTwoButton = (Button) findViewById(R.id.slideshow_skins_two);

		skinOneButton.setOnClickListener(new ThemeOneClickListener(this));

		skinTwoButton.setOnClickListener(new ThemeTwoClickListener(this));

	}

}
