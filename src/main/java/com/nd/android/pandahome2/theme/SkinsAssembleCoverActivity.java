/*
 * Lets the user take one part of a theme and preview it, using the themes listed in a sliding
 * drawer. The part is chosen by the "type" extra. onCreate reads the type and calls initViews,
 * which paints the current theme's wallpaper as the background and fills the current and selected
 * preview panes through createPreviewView. initViews also wires the list, drawer and buttons to
 * listener objects that each hold this activity. applyTheme broadcasts the current theme id and
 * closes the screen, and it runs when a child activity returns result code 1000. saveBitmap is a
 * standalone helper that writes a bitmap as PNG.
 */
package com.nd.android.pandahome2.theme;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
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
import com.nd.android.pandahome2.PandaAppUtils;
import com.nd.android.pandahome2.dockbar.DockBarIcons;
import com.nd.android.pandahome2.model.ThemeInfo;
import com.nd.android.pandahomepro.R;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class SkinsAssembleCoverActivity extends Activity {

	/**
	 * Position in themes that initViews reads for selectedThemeId and scrolls the list to; it
	 * starts at 0, so the loaded theme list must not be empty.
	 */
	private int selectedIndex = 0;

	List themes = new ArrayList();
	HashMap drawableCache = new HashMap();

	String selectedThemeId = null;
	TextView selectedTextView;

	Context context;

	private TextView currentTextView;

	private ListView themeList;

	/**
	 * Part being assembled, counted from 1; it holds -1 until onCreate copies the "type" extra, so
	 * createPreviewView and the title lookup only see the real value after that.
	 */
	public int assembleType = (byte) -1;
	ThemeConfig currentTheme;

	Handler handler = new CoverRefreshHandler(this);
	float positionX = 0;
	float positionY = 0;

	Drawable thirdThemeDrawable = null;
	Drawable aptDrawable = null;

	public void initViews() {
		LinearLayout skinsBackground = (LinearLayout) findViewById(R.id.skins_background);
		currentTextView = (TextView) findViewById(R.id.skins_current_textview);
		selectedTextView = (TextView) findViewById(R.id.skins_selected_textview);
		themeList = (ListView) findViewById(R.id.skins_theme_list);

		currentTheme = ThemeManager.getCurrentTheme();
		InputStream wallpaperStream = currentTheme.getThemeResources()
				.getWallpaperStream();
		Bitmap map = BitmapFactory.decodeStream(wallpaperStream);
		// The stream is closed only after decoding, because closing first would leave nothing to
		// read.
		if (wallpaperStream != null) {
			try {
				wallpaperStream.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		// When no usable bitmap was decoded, the background stays as the layout defines it.
		if (map != null && !map.isRecycled()) {
			skinsBackground.setBackgroundDrawable(new BitmapDrawable(map));
		}
		themes.clear();
		themes = ThemeManager.getInstance().loadAllThemes();
		String name = currentTheme.getName();

		selectedThemeId = ((ThemeInfo) themes.get(selectedIndex)).themeId;
		// The label shows only the part of the name after the first "/": "pack/Blue" becomes
		// "Blue", and a name with no "/" gives indexOf -1 plus 1 = 0, so it is shown whole.
		currentTextView.setText(name.substring(name.indexOf("/") + 1));
		selectedTextView.setText(name.substring(name.indexOf("/") + 1));

		// Both panes start with the current theme's preview; only the selected pane is later
		// handed to the item-click listener.
		LinearLayout previewLayout = (LinearLayout) findViewById(R.id.skins_current_image_layout);
		previewLayout.setGravity(Gravity.CENTER);
		previewLayout.setEnabled(false);
		previewLayout
				.addView(createPreviewView(currentTheme.getThemeId(), assembleType));

		LinearLayout selectedImageLayout = (LinearLayout) findViewById(R.id.skins_seleted_image_layout);
		selectedImageLayout.setGravity(Gravity.CENTER);
		selectedImageLayout.setEnabled(false);
		selectedImageLayout
				.addView(createPreviewView(currentTheme.getThemeId(), assembleType));

		SkinsAssembleAdapter adapter = new SkinsAssembleAdapter(this, context,
				themes);
		themeList.setAdapter(adapter);
		themeList.setSelection(selectedIndex);
		// A cache color hint of 0 lets list rows draw over the translucent background set next
		// instead of a solid scroll cache color.
		themeList.setCacheColorHint(0);
		themeList.setBackgroundColor(Color.parseColor("#80F0FFF0"));
		final SlidingDrawer drawer = (SlidingDrawer) findViewById(R.id.skins_theme_slider);
		ImageView imageView = (ImageView) drawer.getHandle();
		imageView.setImageDrawable(DockBarIcons
				.getCollapseRightDrawable(false));
		CoverDrawerOpenListener openListener = new CoverDrawerOpenListener(
				this, drawer);
		drawer.setOnDrawerOpenListener(openListener);
		CoverDrawerCloseListener closeListener = new CoverDrawerCloseListener(
				this, drawer);
		drawer.setOnDrawerCloseListener(closeListener);

		themeList.setOnItemSelectedListener(new CoverItemSelectedListener(this));

		themeList
				.setOnItemClickListener(new CoverItemClickListener(this,
						selectedImageLayout));
		Button applyButton = (Button) findViewById(R.id.skins_one);
		Button cancelButton = (Button) findViewById(R.id.skins_two);
		applyButton.setOnClickListener(new LoadingClickListener(this));
		cancelButton.setOnClickListener(new CloseClickListener(this));

		Resources r = context.getResources();
		// items is indexed by assembleType - 1, so type 1 names the first entry and the type must
		// not exceed the array length.
		String[] items = r.getStringArray(R.array.setting_skins_assembling_parts);

		setTitle(context.getString(R.string.skins_assembling_title,
				items[assembleType - 1]));

	}

	/**
	 * Broadcasts the current theme's id with type 11 through the application context, then closes
	 * this screen.
	 */
	public void applyTheme() {
		Intent intent = new Intent("nd.panda.theme.apply");
		intent.putExtra("themeId", currentTheme.getThemeId());
		intent.putExtra("type", 11);
		context.sendBroadcast(intent);
		this.finish();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		Log.e("TAG", "onActivityResult:"+requestCode+","+resultCode);
		// Only result code 1000 applies the theme; any other result, including a cancel, leaves
		// the screen open.
		if (resultCode ==1000) {
			applyTheme();

		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.skins_assemble);
		// The application context is used for resources, the package manager and broadcasts; it
		// must be set before initViews, which reads it.
		context = this.getApplicationContext();

		thirdThemeDrawable = this.getResources().getDrawable(
				R.drawable.third_theme);
		aptDrawable = this.getResources().getDrawable(R.drawable.theme_apt);

		Bundle bundle = getIntent().getExtras();
		// getExtras returns null when the starting intent carries no extras, so callers must
		// always send "type".
		assembleType = bundle.getInt("type");
		initViews();
	}

	/**
	 * Builds a fresh preview of one part of the given theme, read through a new ThemeConfig: 1
	 * gives four app icons, 2 a search bar, 3 a clock, 4 a handle view and 5 a menu grid, and any
	 * other type returns null.
	 */
	View createPreviewView(String themeId, int type) {
		ThemeConfig theme = new ThemeConfig(context, themeId);
		ThemeResourceWrapper resource = theme.getThemeResources();
		switch (type) {
		case (byte) 1:
			LinearLayout icons = (LinearLayout) View.inflate(this,
					R.layout.skins_assemble_icon, null);
			ImageView phone = (ImageView) icons
					.findViewById(R.id.skins_assemble_icon_1);
			ImageView mail = (ImageView) icons
					.findViewById(R.id.skins_assemble_icon_2);
			ImageView browser = (ImageView) icons
					.findViewById(R.id.skins_assemble_icon_3);
			ImageView music = (ImageView) icons
					.findViewById(R.id.skins_assemble_icon_4);

			ImageView[] iconsImage = { phone, mail, browser, music };
			// Keys have the form "package|activity"; the theme's own drawable is looked up by this
			// key first.
			String[] iconStr = { "com.android.contacts|com.android.contacts.DialtactsActivity",
					"com.android.email|com.android.email.activity.Welcome",
					"com.android.browser|com.android.browser.BrowserActivity",
					"com.android.music|com.android.music.MusicBrowserActivity" };

			for (int i = 0; i < 4; i++) {
				Drawable d = resource.getDrawableByName(iconStr[i]);
				if (d != null)
					iconsImage[i].setImageDrawable(d);
				else {
					// fall back to the installed application's own icon
					Drawable drawable = null;
					PackageManager pm = context.getPackageManager();
					Intent mainIntent = new Intent(Intent.ACTION_MAIN, null);
					mainIntent.addCategory(Intent.CATEGORY_LAUNCHER);
					// Scans every launcher activity and compares its "package|activity" key
					// without regard to case; the first match supplies the icon.
					for (ResolveInfo info : pm.queryIntentActivities(
							mainIntent, 0)) {
						String keyTemp = info.activityInfo.packageName + "|"
								+ info.activityInfo.name;
						String tag = keyTemp.toLowerCase();
						if (tag.equalsIgnoreCase(iconStr[i])) {
							drawable = info.loadIcon(pm);
							break;
						}
					}
					// With no theme drawable and no installed match, drawable is still null and
					// the image is cleared.
					iconsImage[i].setImageDrawable(drawable);
				}
			}
			return icons;

		case (byte) 2:

			Search searchbar = (Search) this.getLayoutInflater().inflate(
					R.layout.widget_search, null);
			LinearLayout.LayoutParams p = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.FILL_PARENT,
					LinearLayout.LayoutParams.WRAP_CONTENT);
			searchbar.setLayoutParams(p);
			ThemeStyles.applySearchTheme(searchbar, theme);
			searchbar.setEnabled(false);
			return searchbar;

		case (byte) 3:
			AnalogClock clock = (AnalogClock) this.getLayoutInflater().inflate(
					R.layout.widget_clock, null);
			ThemeStyles.applyClockTheme(clock, theme);
			return clock;

		case (byte) 4:
			HandleView handleview = new HandleView(context);
			ThemeStyles.applyHandleTheme(handleview, theme);
			// The image drawable is cleared after theming, so any image applyHandleTheme set is
			// not shown.
			handleview.setImageDrawable(null);
			return handleview;

		case (byte) 5:
			String[] menuNameIds = PandaAppUtils.getResourceNames("menu");
			// Six built-in icons, passed together with the menu resource names and the theme
			// resources to the adapter that fills the grid.
			Drawable[] menuIcons = {
					context.getResources().getDrawable(
							android.R.drawable.ic_menu_add),
					context.getResources().getDrawable(
							android.R.drawable.ic_menu_gallery),
					context.getResources().getDrawable(
							android.R.drawable.ic_search_category_default),
					context.getResources()
							.getDrawable(R.drawable.ic_menu_notifications),
					context.getResources().getDrawable(

							android.R.drawable.ic_menu_preferences),
					context.getResources()
							.getDrawable(R.drawable.theme_setting), };
			GridView gv = (GridView) View.inflate(this,
					R.layout.skins_assemble_menu, null);
			gv.setVerticalScrollBarEnabled(false);
			// The grid is disabled and has no scroll bar because it only serves as a preview.
			gv.setEnabled(false);

			PreviewImageAdapter adapter = new PreviewImageAdapter(this,
					context, 0, resource, menuNameIds, menuIcons);
			gv.setAdapter(adapter);
			return gv;
		}
		return null;
	}

	/**
	 * Writes bit as a PNG to path and returns true only when the bytes were written and the
	 * streams closed without error; a null bitmap, a null path or an empty path returns false
	 * without touching the file system.
	 */
	public static boolean saveBitmap(String path, Bitmap bit) {
		boolean isSuccess = false;
		if (bit != null && path != null && !path.equals("")) {
			File file = new File(path);
			// A failed createNewFile is only logged; the FileOutputStream below still tries to
			// open the path, and if that fails the method returns false.
			if (!file.exists()) {
				try {
					file.createNewFile();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			// The whole image is compressed into memory first and then written in a single call.
			bit.compress(Bitmap.CompressFormat.PNG, 100, baos);
			FileOutputStream fos = null;
			try {
				fos = new FileOutputStream(file);
				fos.write(baos.toByteArray());
				fos.close();
				baos.close();
				isSuccess = true;

			} catch (FileNotFoundException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			} finally {
				// Closes the file stream on the error paths; on success it was already closed, and
				// a second close has no effect.
				if (fos != null) {
					try {
						fos.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			}
		}
		return isSuccess;
	}

}
