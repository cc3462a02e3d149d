/*
 * Lists picture files from a fixed folder on external storage in a gallery and previews the
 * selected one in an image switcher. It also builds the dialog that applies the picture, with two
 * checkboxes and a transparency slider. onCreate turns file names into full paths and wires the
 * gallery and switcher. onItemSelected maps the gallery position onto those paths, stores the
 * chosen path and mirrors it in the switcher's tag. createDialog first sets selectedFlags, then
 * buildAlphaDialogView reads those flags and the theme's stored alpha to fill the dialog, so
 * createDialog must run its flag step first.
 */
package com.nd.android.pandahomepro.theme;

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
import com.nd.android.util.BitmapUtil;

import java.io.File;
import java.util.Locale;

public class WallpaperSetActivity extends Activity implements
		AdapterView.OnItemSelectedListener, ViewSwitcher.ViewFactory {

	Context appContext;
	String themeId;
	Theme themeConfig;
	ThemeResources wallpaperLoader;
	ImageSwitcher imageSwitcher;
	private File picturesDir;
	private String selectedPath;
	/**
	 * Holds full paths once onCreate has run; stays null when the folder cannot be listed.
	 */
	String[] pictureFiles = null;

	private View.OnClickListener confirmClickListener = new ConfirmClickListener2(
			this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.wallpaper_set_layout);

		this.appContext = this.getApplicationContext();
		themeId = this.getIntent().getStringExtra("themeId");
		// File.list returns null when the folder is missing or unreadable, which is why the loop
		// below also tests for null.
		this.picturesDir = new File("/sdcard/PandaHome2/Pictures/");
		this.pictureFiles = this.picturesDir
				.list(new PictureFilter(this));
		// Prefixing each name gives the absolute path that onItemSelected loads and stores as
		// selectedPath.
		for (int i = 0; pictureFiles != null && i < this.pictureFiles.length; i++) {
			this.pictureFiles[i] = "/sdcard/PandaHome2/Pictures/"
					+ this.pictureFiles[i];
		}
		this.themeConfig = new Theme(appContext,
				themeId, (byte) 0);
		this.wallpaperLoader = new ThemeResources(
				appContext, themeConfig);
		final Gallery gallery = (Gallery) findViewById(R.id.wallpaperSet_gallery_selectWallpaper);
		gallery.setAdapter(new WallpaperGalleryAdapter(this, appContext));
		gallery.setOnItemSelectedListener(this);
		imageSwitcher = (ImageSwitcher) findViewById(R.id.wallpaperSet_imageView_show);
		imageSwitcher.setFactory(this);
		imageSwitcher.setInAnimation(AnimationUtils.loadAnimation(appContext,
				android.R.anim.fade_in));
		imageSwitcher.setOutAnimation(AnimationUtils.loadAnimation(appContext,
				android.R.anim.fade_out));
		View applyBtn = findViewById(R.id.wallpaperSet_button_confirm);
		applyBtn.setOnClickListener(this.confirmClickListener);

	}

	@Override
	public void onDestroy() {

		super.onDestroy();
	}

	@Override
	public void onItemSelected(AdapterView parent, View v, int position, long id) {
		// Gallery positions are one ahead of pictureFiles: with three files, positions 1 to 3 map
		// to indexes 0 to 2. Position 0 and anything past the end take the empty branch.
		if (position > 0 && this.pictureFiles != null
				&& position <= this.pictureFiles.length) {

			this.selectedPath = this.pictureFiles[position - 1];

			Bitmap selectedBitmap = null;

			// Prefer the thumbnail next to the picture, fall back to the picture itself
			selectedBitmap = BitmapUtil.loadScaledBitmap(this.selectedPath
					+ ThemeGlobal.THUMBNAIL_SUFFIX, 180);
			if (selectedBitmap == null) {
				selectedBitmap = BitmapUtil.loadScaledBitmap(this.selectedPath, 180);

			}

			// Any Throwable here is only logged, so selectedPath and the tag are still updated
			// even if the preview fails.
			try {
				if (selectedBitmap != null) {

					Drawable d = new BitmapDrawable(selectedBitmap);
					imageSwitcher.setImageDrawable(d);

				} else {
					imageSwitcher.setImageResource(R.drawable.empty);

				}
			} catch (Throwable e) {
				Log.i("WallpaperSet", "imageSwitcher exception");
			}
		} else {
			imageSwitcher.setImageResource(R.drawable.empty);
			// Empty rather than null, so createDialog still compares it with the theme's wallpaper
			// path and both boxes end up unchecked.
			this.selectedPath = "";
		}
		// Code holding the switcher can read the current path, or the empty string, from this tag.
		imageSwitcher.setTag(selectedPath);
	}

	@Override
	public View makeView() {
		// The ImageSwitcher calls this factory to create its two child views. Both get a black
		// background and a fit-centred image that fills the frame.
		ImageView i = new ImageView(appContext);
		i.setBackgroundColor(0xff000000);
		i.setScaleType(ImageView.ScaleType.FIT_CENTER);
		i.setLayoutParams(new FrameLayout.LayoutParams(
				FrameLayout.LayoutParams.FILL_PARENT, FrameLayout.LayoutParams.FILL_PARENT));

		return i;
	}

	@Override
	public void onNothingSelected(AdapterView adapterView) {
	}

	/**
	 * Index 0 backs the desktop checkbox and index 1 the drawer checkbox in the dialog.
	 */
	final boolean[] selectedFlags = new boolean[2];

	/**
	 * Alpha on a 0–255 scale, shown on the seek bar and as a percentage.
	 */
	int alphaValue = 0;

	/**
	 * Copy of alphaValue taken when the dialog view is built.
	 */
	int savedAlpha = 0;

	public final Dialog createDialog(final Theme theme) {
		AlertDialog.Builder ad = new AlertDialog.Builder(this);
		ad.setTitle(R.string.select_operate_type);
		// Both boxes start checked only when the previewed path equals the theme's current
		// wallpaper path, ignoring case.
		if (selectedPath != null) {
			selectedFlags[0] = selectedPath.equalsIgnoreCase(theme.getWallpaperPath());
			selectedFlags[1] = selectedPath.equalsIgnoreCase(theme.getWallpaperPath());

		} else {
			selectedFlags[0] = false;
			selectedFlags[1] = false;
		}

		View dialogView = buildAlphaDialogView();

		ad.setView(dialogView);
		ad.setPositiveButton(R.string.alert_dialog_ok,
				new OkListener(this, theme));
		ad.setNegativeButton(R.string.common_button_cancell,
				new CancelListener(this));
		return ad.create();
	}

	private View buildAlphaDialogView() {
		// A fresh Theme is built so the stored "_boxed_alpha" value is read again each time the
		// dialog is built.
		Theme theme = new Theme(appContext, themeId, (byte) 0);
		String alpha = theme.getValue("_boxed_alpha");
		// A missing or blank value falls back to 235. Any other text must parse as an integer, or
		// Integer.valueOf throws NumberFormatException.
		if (alpha == null || "".equalsIgnoreCase(alpha.trim())) {
			alphaValue = 235;
		} else {
			Integer add = Integer.valueOf(alpha);
			alphaValue = add.intValue();
		}
		savedAlpha = alphaValue;
		String[] type = appContext.getResources().getStringArray(
				R.array.setting_select_app_type);
        Drawable[] expandables = new Drawable[]
        {appContext.getResources().getDrawable(R.drawable.expander_ic_maximized),
                appContext.getResources().getDrawable(R.drawable.expander_ic_minimized)};
		LinearLayout dialog = (LinearLayout) LayoutInflater.from(appContext)
				.inflate(R.layout.dialog, null);
		LinearLayout expanded = (LinearLayout) dialog.findViewById(R.id.va);
		ImageButton expandedButton = (ImageButton) dialog
				.findViewById(R.id.expanded);
        // The expander starts with the maximized icon, index 0 of the pair handed to
        // ExpandButtonListener.
        expandedButton.setImageDrawable(expandables[0]);
		expandedButton
				.setOnClickListener(new ExpandButtonListener(this, expanded,expandables));
		TextView desktop = (TextView) dialog.findViewById(R.id.desktop);
		desktop.setText(type[0]);
		TextView appDrawer = (TextView) dialog
				.findViewById(R.id.programdrawer);
		appDrawer.setText(type[1]);
		TextView progressTextHint = (TextView) dialog
				.findViewById(R.id.tr);
		TextView progressText = (TextView) dialog
				.findViewById(R.id.count_progress);
		// Integer division rounds down: the default 235 gives 23500 / 255 = 92, shown as "92%",
		// and 255 gives "100%".
		progressText.setText(String.valueOf((100 * alphaValue) / 255) + "%");
		CheckBox desktopCheck = (CheckBox) dialog.findViewById(R.id.CheckBox01);
		desktopCheck.setChecked(selectedFlags[0]);
		desktopCheck
				.setOnCheckedChangeListener(new FirstCheckListener(this));
		CheckBox drawerCheck = (CheckBox) dialog.findViewById(R.id.CheckBox02);
		drawerCheck.setChecked(selectedFlags[1]);
		drawerCheck
				.setOnCheckedChangeListener(new SecondCheckListener(this));
		SeekBar progress = (SeekBar) dialog.findViewById(R.id.progress);
		// The bar's range matches the 0–255 alpha scale, so its progress is the alpha value
		// itself.
		progress.setMax(255);
		progress.setProgress(alphaValue);
		progress.setOnSeekBarChangeListener(new AlphaSeekListener(this,
				progressText));
		Locale locale = null;
		try {
			locale = this.appContext.getResources().getConfiguration().locale;
		} catch (Exception e) {
			Log.e("MainActivity", e.getMessage());
		}

		Log.i("locale",
				new StringBuilder().append(locale.getCountry()).toString());
		// Non-Chinese locales get smaller labels
		if ((locale != null)
				&& (locale.getCountry().equals(Locale.CHINA.getCountry())))
			return dialog;
		// TextView.setTextSize(float) takes scaled pixels.
		desktop.setTextSize(15.0F);
		appDrawer.setTextSize(15.0F);
		progressTextHint.setTextSize(12.0F);
		return dialog;
	}
}
