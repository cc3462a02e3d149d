/*
 * Lets the user compare one part of the current theme with the same part of another installed
 * theme, then apply the result. onCreate reads the part number from the "type" extra and fills two
 * preview panes with views from createPreviewView for the current theme. It also lists all themes
 * and hooks up listener and handler objects, each built with this activity so they can read and
 * change its package-visible fields. A result code of 1000 in onActivityResult calls applyTheme,
 * which broadcasts the apply action and closes the screen.
 */
package com.nd.android.pandahomepro.theme;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SlidingDrawer;
import android.widget.TextView;

import com.nd.android.launcher.AnalogClock;
import com.nd.android.launcher.HandleView;
import com.nd.android.launcher.Search;
import com.nd.android.pandahomepro.R;
import com.nd.android.pandahomepro.data.ThemeItem;
import com.nd.android.pandahomepro.dockbar.DockbarDrawables;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

public class SkinsAssembleCoverActivity extends Activity {

	/**
	 * Part number from the "type" extra: 1 icons, 2 search widget, 3 clock, 4 drawer handle, 5
	 * menu. It must be at least 1, because the title lookup reads types[previewType - 1].
	 */
	public int previewType = -1;

	private static final String APPLY_THEME_INTENT = "nd.panda.theme.apply";

	Drawable thirdThemeDrawable = null;
	Drawable aptDrawable = null;

	private int selectedIndex = 0;

	List themes = new java.util.ArrayList();

	Theme currentTheme;

	TextView selectedTextView;

	HashMap themeCache = new HashMap();

	String selectedThemeId = null;

	/**
	 * Built with this activity so it can reach the fields below from messages posted by other
	 * objects.
	 */
	Handler handler = new SkinsAssembleHandler(this);

	private float touchStartX = 0;
	private float touchStartY = 0;

	private TextView currentTextView;
	private ListView themeList;

	Context appContext;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.skins_assemble);

		appContext = getApplicationContext();

		thirdThemeDrawable = getResources().getDrawable(R.drawable.third_theme);
		aptDrawable = getResources().getDrawable(R.drawable.theme_apt);

		// getExtras() must not be null here, so the starting intent has to carry the "type" extra.
		previewType = this.getIntent().getExtras().getInt("type");

		LinearLayout background = (LinearLayout) this
				.findViewById(R.id.skins_background);
		currentTextView = (TextView) this
				.findViewById(R.id.skins_current_textview);
		selectedTextView = (TextView) this
				.findViewById(R.id.skins_selected_textview);
		themeList = (ListView) this.findViewById(R.id.skins_theme_list);

		// init bg
		currentTheme = ThemeManager.getCurrentTheme();
		InputStream wallpaperStream = currentTheme.getThemeResources()
				.getWallpaperStream();
		// Decodes the current theme's wallpaper at full size. If decoding fails the result is null
		// and the layout keeps its own background.
		Bitmap bikgroundBitmap = BitmapFactory.decodeStream(wallpaperStream);
		if (wallpaperStream != null) {
			try {
				wallpaperStream.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		if (bikgroundBitmap != null && !bikgroundBitmap.isRecycled()) {
			background.setBackgroundDrawable(new BitmapDrawable(
					bikgroundBitmap));
		}

		themes.clear();
		themes = ThemeManager.getThemeList();

		String currentThemeName = currentTheme.getName();
		// The first theme in the list becomes the initial selection, so the list must not be
		// empty.
		selectedThemeId = ((ThemeItem) themes.get(selectedIndex)).themeId;

		// Shows only the text after the first "/", so "a/Blue" shows "Blue". With no "/", indexOf
		// gives -1 and +1 makes it 0, so the whole name is shown.
		currentTextView.setText(currentThemeName.substring(currentThemeName
				.indexOf("/") + 1));

		// Both labels and both panes start on the current theme until the user picks another one.
		selectedTextView.setText(currentThemeName.substring(currentThemeName
				.indexOf("/") + 1));
		
		// init current image
		LinearLayout current_image_layout = (LinearLayout) this
				.findViewById(R.id.skins_current_image_layout);
		current_image_layout.setGravity(Gravity.CENTER);
		current_image_layout.setEnabled(false);
		current_image_layout.addView(createPreviewView(
				currentTheme.getId(), previewType));

		// init selected image
		LinearLayout selected_image_layout = (LinearLayout) this
				.findViewById(R.id.skins_seleted_image_layout);
		selected_image_layout.setGravity(Gravity.CENTER);
		selected_image_layout.setEnabled(false);
		// This pane is handed to the click listener below, which can replace its preview when a
		// theme is picked.
		selected_image_layout.addView(createPreviewView(
				currentTheme.getId(), previewType));

		SkinsThemeAdapter adapter = new SkinsThemeAdapter(this, appContext, themes);
		themeList.setAdapter(adapter);
		themeList.setSelection(0);
		
		// A transparent cache colour keeps the list from painting a solid colour while it scrolls
		// over the wallpaper background.
		themeList.setCacheColorHint(0);
		// ARGB value with alpha 0x80, so the list is about half transparent.
		themeList.setBackgroundColor(android.graphics.Color
				.parseColor("#80F0FFF0"));
		
		final SlidingDrawer sliderBar = (SlidingDrawer) findViewById(R.id.skins_theme_slider);
		ImageView btnOntop = (ImageView) sliderBar.getHandle();
		btnOntop.setImageDrawable(DockbarDrawables.getHandleDrawable(false));
		sliderBar.setOnDrawerOpenListener(new SkinsDrawerOpenListener(this, sliderBar));
		sliderBar.setOnDrawerCloseListener(new SkinsDrawerCloseListener(this, sliderBar));
			
		themeList.setOnItemSelectedListener(new SkinsThemeSelectedListener(this));

		themeList.setOnItemClickListener(new SkinsThemeClickListener(this, selected_image_layout));

		Button btnOne = (Button) findViewById(R.id.skins_one);
		Button btnTwo = (Button) findViewById(R.id.skins_two);

		btnOne.setOnClickListener(new SkinsOneClickListener(this));

		btnTwo.setOnClickListener(new SkinsTwoClickListener(this));

		String[] types = appContext.getResources().getStringArray(R.array.setting_skins_assembling_parts);
		// For example, previewType 3 picks types[2] for the title text.
		setTitle(appContext.getString(R.string.skins_assembling_title, types[previewType-1]));

	}

	/**
	 * Builds a fresh Theme for themeId on each call and returns a view of the part that
	 * previewType chooses. Any value other than 1 to 5 returns null.
	 */
	View createPreviewView(String themeId, int previewType) {
		Theme theme1 = new Theme(appContext, themeId, (byte) 0);
		ThemeResources r1 = theme1.getThemeResources();
		switch (previewType) {
		case 1:
			LinearLayout iconLayout = (LinearLayout) View.inflate(this,
					R.layout.skins_assemble_icon, null);

			ImageView[] imageViews = new ImageView[] {
					(ImageView) iconLayout
							.findViewById(R.id.skins_assemble_icon_1),
					(ImageView) iconLayout
							.findViewById(R.id.skins_assemble_icon_2),
					(ImageView) iconLayout
							.findViewById(R.id.skins_assemble_icon_3),
					(ImageView) iconLayout
							.findViewById(R.id.skins_assemble_icon_4), };

			// Keys use the "package|class" form, the same form built into comp below, so the two
			// can be compared.
			String[] icons = new String[] {
					"com.android.contacts|com.android.contacts.DialtactsActivity",
					"com.android.email|com.android.email.activity.Welcome",
					"com.android.browser|com.android.browser.BrowserActivity",
					"com.android.music|com.android.music.MusicBrowserActivity" };

			for (int i = 0; i < 4; i++) {
				Drawable iconDrawableTemp = r1.getIconDrawable(icons[i]);
				// When the theme has no icon for this app, the code scans every launcher activity
				// for a matching component and uses that app's own icon.
				if (iconDrawableTemp == null) {
					// 主题中没有该图标时使用系统图标
					PackageManager manager = appContext
							.getPackageManager();
					Intent mainIntent = new Intent(Intent.ACTION_MAIN, null);
					mainIntent.addCategory(Intent.CATEGORY_LAUNCHER);
					List<ResolveInfo> apps = manager.queryIntentActivities(
							mainIntent, 0);
					Iterator<ResolveInfo> it = apps.iterator();
					while (it.hasNext()) {
						ResolveInfo info = it.next();
						ComponentName name = new ComponentName(
								info.activityInfo.packageName,
								info.activityInfo.name);
						String comp = name.getPackageName() + "|"
								+ name.getClassName();

						// The match ignores case. If nothing matches, the drawable stays null and
						// the image view is left empty.
						if (comp.toLowerCase().equalsIgnoreCase(icons[i])) {
							iconDrawableTemp = info.loadIcon(manager);
							break;
						}
					}
				}
				imageViews[i].setImageDrawable(iconDrawableTemp);
			}

			return iconLayout;
		case 2:
			Search searchView = (Search) getLayoutInflater().inflate(
					R.layout.widget_search, null);
			searchView.setLayoutParams(new LinearLayout.LayoutParams(
					ViewGroup.LayoutParams.FILL_PARENT,
					ViewGroup.LayoutParams.WRAP_CONTENT));
			WidgetSkinner.applySkin(searchView, theme1);
			searchView.setEnabled(false);
			return searchView;
		case 3:
			AnalogClock clock = (AnalogClock) getLayoutInflater().inflate(
					R.layout.widget_clock, null);
			WidgetSkinner.applySkin(clock, theme1);
			return clock;
		case 4:
			HandleView handle = new HandleView(appContext);
			WidgetSkinner.applySkin(handle, theme1);
			// The skinned handle is returned with its image drawable cleared.
			handle.setImageDrawable(null);
			return handle;
		case 5:
			// Item names and the six icons are paired by index in MenuPreviewAdapter, together
			// with the theme's resources r1.
			String menu_itemname[] = com.nd.android.pandahomepro.StringArrays.get("menu");
			Drawable[] menu_icons_drawable = new Drawable[] {
					appContext.getResources().getDrawable(android.R.drawable.ic_menu_add),
					appContext.getResources().getDrawable(android.R.drawable.ic_menu_gallery),
					appContext.getResources().getDrawable(android.R.drawable.ic_search_category_default),
					appContext.getResources().getDrawable(R.drawable.ic_menu_notifications),
					appContext.getResources().getDrawable(android.R.drawable.ic_menu_preferences),
					appContext.getResources().getDrawable(R.drawable.theme_setting) };

			GridView gridView = (GridView) View.inflate(this,
					R.layout.skins_assemble_menu, null);
			gridView.setVerticalScrollBarEnabled(false);
			gridView.setEnabled(false);
			gridView.setAdapter(new MenuPreviewAdapter(this, appContext, r1,
					menu_itemname, menu_icons_drawable));
			return gridView;

		default:
			break;
		}
		return null;
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		Log.e("TAG", "onActivityResult:" + requestCode + "," + resultCode);

		// Only result code 1000 applies the theme; any other result is logged and ignored.
		if (resultCode == 1000) {
			applyTheme();
		}
	}

	/**
	 * Returns false for a null bitmap or a null or empty path. The whole image is compressed to
	 * PNG in memory before it is written. If createNewFile fails, the error is only logged;
	 * opening the stream then fails and the method returns false. The quality value 100 has no
	 * effect on PNG, which is lossless.
	 */
	public static boolean saveBitmap( String filename, Bitmap bmp) {
		if (bmp == null||filename == null || filename.equals("")) return false;

		boolean result = false;
		File file = new File(filename);
		if (!file.exists()) {
			try {
				file.createNewFile();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}

		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		bmp.compress(Bitmap.CompressFormat.PNG, 100, baos);

		OutputStream out = null;
		try {
			out = new FileOutputStream(file);
			byte[] t=baos.toByteArray();
			out.write(t);
			out.close();
			baos.close();
			result = true;
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			if (out != null) {
				try {
					out.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}

		return result;
	}

	/**
	 * Sends the id of currentTheme, read in onCreate, with type 11 to the apply action, then
	 * closes this screen.
	 */
	public final void applyTheme() {
		Intent intent = new Intent(APPLY_THEME_INTENT);
		intent.putExtra("themeId", currentTheme.getId());
		intent.putExtra("type", 11);
		appContext.sendBroadcast(intent);

		finish();
	}

}
