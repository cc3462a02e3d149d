/*
 * Lets the user pick a wallpaper from the image files in /sdcard/PandaHome2/Pictures for the theme
 * named by the themeId extra, and previews the choice in an image switcher fed by a gallery.
 * Gallery position 0 means no wallpaper, and positions 1 to n map to the listed files. The confirm
 * button's listener and the dialog built by createOperateDialog carry the choice forward. That
 * dialog reads operateChecked and the theme's boxed alpha, and its listeners share this activity's
 * fields such as currentAlpha.
 */
package com.nd.android.pandahome2.theme;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.Gallery;
import android.widget.ImageButton;
import android.widget.ImageSwitcher;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import com.nd.android.pandahomepro.R;
import com.nd.android.util.BitmapUtils;

import java.io.File;
import java.util.Locale;

public class WallpaperSetActivity extends Activity implements AdapterView.OnItemSelectedListener,
		ViewSwitcher.ViewFactory {

	ThemeResourceWrapper wallpaperManager;
	ImageSwitcher imageSwitcher;
	Context appContext;
	String themeId;
	ThemeConfig themeConfig;

	private View.OnClickListener confirmListener = new WallpaperSetShowListener(this);
	/**
	 * Alpha read from the theme when the dialog view is built, in the range 0 to 255.
	 */
	int alphaValue = 0;

	/**
	 * Builds the dialog body: reads _boxed_alpha from the theme config, using 235 when it is unset
	 * or blank, and copies it into currentAlpha. It then wires the checkboxes, the expand toggle
	 * and the 0-255 seek bar to their listeners. operateChecked must be filled before this runs,
	 * because the two checkboxes take their initial state from it.
	 */
	private View createAlphaDialogView() {
		String textAlpha = new ThemeConfig(appContext, themeId).getText("_boxed_alpha");
		if (textAlpha == null || "".equalsIgnoreCase(textAlpha.trim())) {
			alphaValue = 235;
		} else {
			// Text that is not a number makes Integer.valueOf throw NumberFormatException.
			alphaValue = Integer.valueOf(textAlpha);
		}

		currentAlpha = alphaValue;

		String[] selectApp = appContext.getResources().getStringArray(R.array.setting_select_app_type);

		Drawable expand = appContext.getResources().getDrawable(R.drawable.expander_ic_maximized);
		Drawable close = appContext.getResources().getDrawable(R.drawable.expander_ic_minimized);
		Drawable[] show = new Drawable[] { expand, close };

		LayoutInflater flater = LayoutInflater.from(appContext);
		LinearLayout view = (LinearLayout) flater.inflate(R.layout.dialog, null);
		LinearLayout va = (LinearLayout) view.findViewById(R.id.va);
		ImageButton expanded = (ImageButton) view.findViewById(R.id.expanded);
		expanded.setImageDrawable(show[0]);
		expanded.setOnClickListener(new WallpaperToggleListener(this, va, show));

		TextView text_desktop = (TextView) view.findViewById(R.id.desktop);
		text_desktop.setText(selectApp[0]);
		TextView text_mainmenu = (TextView) view.findViewById(R.id.programdrawer);
		text_mainmenu.setText(selectApp[1]);
		TextView text_tr = (TextView) view.findViewById(R.id.tr);
		final TextView text_count_progress = (TextView) view.findViewById(R.id.count_progress);// 透明度
																								// 预览设置
		text_count_progress.setText(alphaValue * 100 / 255 + "%");

		CheckBox checkBox = (CheckBox) view.findViewById(R.id.CheckBox01);
		checkBox.setChecked(operateChecked[0] ? true : false);
		checkBox.setOnCheckedChangeListener(new WallpaperCheckListener(this));

		checkBox = (CheckBox) view.findViewById(R.id.CheckBox02);
		checkBox.setChecked(operateChecked[1] ? true : false);
		checkBox.setOnCheckedChangeListener(new WallpaperBoxedCheckListener(this));

		SeekBar progress = (SeekBar) view.findViewById(R.id.progress);
		progress.setMax(255);
		progress.setProgress(alphaValue);
		progress.setOnSeekBarChangeListener(new WallpaperAlphaSeekListener(this, text_count_progress));

		Locale locale = null;
		try {
			locale = appContext.getResources().getConfiguration().locale;
		} catch (Exception e) {
			Log.e("MainActivity", e.getMessage());
		}
		Log.i("locale", locale.getCountry());
		// Outside the China country code, the three labels get fixed smaller sizes of 15 and 12.
		if (locale == null || !locale.getCountry().equals(Locale.CHINA.getCountry())) {//China
			text_desktop.setTextSize(15.0f);
			text_mainmenu.setTextSize(15.0f);
			text_tr.setTextSize(12.0f);
		}
		return view;
	}

	private File picturesDir;

	/**
	 * Called from onCreate after appContext and themeId are set, because it builds the theme
	 * config and resource wrapper from them.
	 */
	public void initViews() {

		picturesDir = new File("/sdcard/PandaHome2/Pictures/");
		// File.list returns null when the folder is missing or unreadable, which leaves
		// wallpaperPaths null; the selection code checks for that case.
		wallpaperPaths = picturesDir.list(new WallpaperImageFilter(this));
		if (wallpaperPaths != null) {
			for (int i = 0; i < wallpaperPaths.length; i++) {
				// Names are turned into absolute paths in place, so later lookups can open them
				// directly.
				wallpaperPaths[i] = "/sdcard/PandaHome2/Pictures/" + wallpaperPaths[i];
			}
		}

		themeConfig = new ThemeConfig(appContext, themeId);
		wallpaperManager = new ThemeResourceWrapper(appContext, themeConfig);

		Gallery gallery = (Gallery) findViewById(R.id.wallpaperSet_gallery_selectWallpaper);
		gallery.setAdapter(new WallpaperGalleryAdapter(this, appContext));
		gallery.setOnItemSelectedListener(this);

		imageSwitcher = (ImageSwitcher) findViewById(R.id.wallpaperSet_imageView_show);
		imageSwitcher.setFactory(this);
		imageSwitcher.setInAnimation(AnimationUtils.loadAnimation(appContext, android.R.anim.fade_in));
		imageSwitcher.setOutAnimation(AnimationUtils.loadAnimation(appContext, android.R.anim.fade_out));

		View confirm = findViewById(R.id.wallpaperSet_button_confirm);
		confirm.setOnClickListener(confirmListener);

	}

	/**
	 * ImageSwitcher turn while the wallpaperSet_gallery_selectWallpaper is
	 * scrolling.
	 */
	@Override
	public void onItemSelected(AdapterView parent, View v, int position, long id) {
		// Example: with three files, position 2 selects wallpaperPaths[1]; position 0, or any
		// position past 3, shows the empty image and sets the path to an empty string.
		if (position < 1 || wallpaperPaths == null || position > wallpaperPaths.length) {
			imageSwitcher.setImageResource(R.drawable.empty);
			selectedWallpaperPath = "";
		} else {
			selectedWallpaperPath = wallpaperPaths[position - 1];
			// The thumbnail next to the file is tried first and the full image only if that fails;
			// both are decoded with 180 passed as the sampling target.
			Bitmap bmp = BitmapUtils.decodeSampledFile(selectedWallpaperPath + ThemeBitmaps.THUMBNAIL_SUFFIX, 180);
			if (bmp == null) {
				bmp = BitmapUtils.decodeSampledFile(selectedWallpaperPath, 180);
			}
			try {
				if (null != bmp) {
					imageSwitcher.setImageDrawable(new BitmapDrawable(bmp));
				} else {
					imageSwitcher.setImageResource(R.drawable.empty);
				}
			} catch (Throwable e) {
				Log.i("WallpaperSet", "imageSwitcher exception");
			}
		}
		// The tag always holds the current path, or an empty string when nothing is chosen, so
		// code holding the switcher can read the selection from it.
		imageSwitcher.setTag(selectedWallpaperPath);
	}

	@Override
	public void onNothingSelected(AdapterView arg0) {

	}

	/**
	 * View factory. See also the ViewSwitcher.ViewFactory
	 */
	@Override
	public View makeView() {
		// Each child view fills its frame on an opaque black background and scales the image to
		// fit, centred.
		ImageView i = new ImageView(appContext);
		i.setBackgroundColor(0xFF000000);
		i.setScaleType(ImageView.ScaleType.FIT_CENTER);
		i.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.FILL_PARENT,
				FrameLayout.LayoutParams.FILL_PARENT));
		return i;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.wallpaper_set_layout);
		appContext = getApplicationContext();
		themeId = getIntent().getStringExtra("themeId");
		initViews();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	/**
	 * Entries 0 and 1 set the initial state of the two dialog checkboxes.
	 */
	final boolean[] operateChecked = new boolean[2];
	private String selectedWallpaperPath;
	String[] wallpaperPaths = null;

	/**
	 * Both checkboxes start checked only when the selected path equals the config's wallpaper,
	 * ignoring case; a null selection clears both. The positive button applies the choice through
	 * WallpaperSetApplyListener with this config, and the negative button cancels.
	 */
	public Dialog createOperateDialog(ThemeConfig config) {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle(R.string.select_operate_type);

		if (selectedWallpaperPath != null) {
			operateChecked[0] = selectedWallpaperPath.equalsIgnoreCase(config.getWallpaper());
			operateChecked[1] = selectedWallpaperPath.equalsIgnoreCase(config.getWallpaper());
		} else {
			operateChecked[0] = false;
			operateChecked[1] = false;
		}
		builder.setView(createAlphaDialogView());

		builder.setPositiveButton(R.string.alert_dialog_ok, new WallpaperSetApplyListener(this, config));

		builder.setNegativeButton(R.string.common_button_cancell, new WallpaperSetCancelListener(this));

		return builder.create();
	}

	/**
	 * Working alpha, copied from alphaValue whenever the dialog view is built.
	 */
	int currentAlpha = 0;
}
