/*
 * Full-screen, titleless activity that starts a background theme job chosen by the fromActivity
 * extra and ignores the back key while that job runs. It also holds two helpers for that work:
 * exportThemeXml closes the shared export buffer and writes it into the export zip, and
 * saveSkinIcons copies landscape skin icons from one theme into another. Both helpers depend on
 * state that ThemeExporter or the caller must set up first.
 */
package com.nd.android.pandahome2.theme;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.NinePatchDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.Window;
import android.view.WindowManager;

import com.nd.android.launcher.BitmapHolderDrawable;
import com.nd.android.pandahome2.ThemeExporter;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

public class TranslucentActivity extends Activity {
	private Handler handler = new TranslucentResultHandler(this);

	/**
	 * Takes the XML buffer, zip stream and source theme from ThemeExporter, so these must be set
	 * before the call; the buffer must already hold the opening theme-config and keyconfig
	 * elements, because only the closing tags are added here.
	 */
	final void exportThemeXml() {
		StringBuffer xmlBuf = ThemeExporter.getXmlBuffer();
		ThemeConfig theme = ThemeExporter.getThemeSource();
		ThemeResourceWrapper manager = theme.getThemeResources();
		int style = manager.getStyleIndex();

		ZipOutputStream zipout = ThemeExporter.getZipStream();

		String[] iconKeyPathProperties = { "delete_recycle",
				"delete_handle_normal", "tray_handle_normal",
				"tray_handle_pressed", "tray_handle_selected",
				"ic_tray_expand", "ic_tray_collapse",
				"box_app_pressed", "box_app_selected",
				"workspace_app_focused", "box_app_focused",
				"delete_handle", "search_bg",
				"search_floater", "textfield_searchwidget_default",
				"textfield_searchwidget_selected",
				"textfield_searchwidget_pressed" };
		String suffix = "_land";
		// Example: with style 3 and key delete_recycle, the resource
		// res/other-land/delete_recycle.png is written and an app element maps intent
		// delete_recycle_land to that path; for any other style the loop adds nothing.
		for (String path : iconKeyPathProperties) {
			// landscape resources are only exported for styles 3 and 4
			if (style == 3 || style == 4) {
				String resPath = "res/other-land/" + path + ".png";
				ThemeExporter.writeResourceEntry(zipout, path, resPath);

				xmlBuf.append("    <app>\n");
				xmlBuf.append("      <intent>" + path + suffix + "</intent>\n");
				xmlBuf.append("      <icon>" + resPath + "</icon>\n");
				xmlBuf.append("    </app>\n");
			}
		}

		xmlBuf.append("  </keyconfig>\n").append("</theme-config>\n");
		// The finished XML becomes the panda_theme.xml entry of the zip; getBytes encodes it with
		// the platform default charset.
		ZipEntry zipEntry = new ZipEntry("panda_theme.xml");
		try {
			zipout.putNextEntry(zipEntry);
			zipout.write(xmlBuf.toString().getBytes());
			zipout.closeEntry();
		}
		catch (IOException e) {
			// A write failure is recorded only through the exportSucceeded flag; the stream is
			// neither closed nor reset here.
			ThemeExporter.exportSucceeded = false;
			e.printStackTrace();
			return;
		}
	}

	/**
	 * Copies the landscape icons for the given style from currentThemeName's resources into files
	 * under /sdcard/PandaHome2/Skins/<themeName> and records each one in themeName's config. Style
	 * 2 covers four search-bar keys and style 3 eight drawer and tray keys; any other style
	 * finishes the activity without writing anything.
	 */
	final void saveSkinIcons(String themeName, String currentThemeName, int style) {
		ThemeConfig tc = new ThemeConfig(TranslucentActivity.this, themeName);
		ThemeResourceWrapper sourceTrm = new ThemeConfig(TranslucentActivity.this, currentThemeName)
				.getThemeResources();
		String[] keys = null;
		if (style == 2) {
			keys = new String[] { "search_floater_land",
					"textfield_searchwidget_default_land",
					"textfield_searchwidget_selected_land",
					"textfield_searchwidget_pressed_land", };
		}
		if (style == 3) {
			keys = new String[] { "delete_recycle_land",
					"delete_handle_normal_land",
					"delete_handle_land",
					"tray_handle_normal_land",
					"tray_handle_pressed_land",
					"tray_handle_selected_land",
					"ic_tray_expand_land", "ic_tray_collapse_land", };
		}
		if (keys == null) {
			finish();
			return;
		}
		String sdPath = "/sdcard/PandaHome2/Skins/" + themeName;
		File dir = new File(sdPath);
		if (!dir.exists()) {
			dir.mkdirs();
		}
		for (int i = 0, n = keys.length; i < n; ++i) {
			String fileName = keys[i] + ".a";
			// Each key is saved as <key>.a; for example, tray_handle_normal_land becomes
			// .../Skins/<themeName>/tray_handle_normal_land.a.
			String filePath = sdPath + "/" + fileName;

			Drawable drawable = sourceTrm.getDrawableByKey(keys[i]);
			Bitmap bmp = null;
			if (drawable != null) {
				if (drawable instanceof BitmapDrawable) {
					bmp = ((BitmapDrawable) drawable).getBitmap();
				}
				else if (drawable instanceof BitmapHolderDrawable) {
					bmp = ((BitmapHolderDrawable) drawable).getBitmap();
				}
				else if (drawable instanceof NinePatchDrawable) {
					// A nine-patch drawable exposes no bitmap, so the key's raw resource stream is
					// decoded instead, and the finally block closes it even when decoding throws.
					InputStream is = sourceTrm.openRawStream(keys[i]);
					try {
						bmp = BitmapFactory.decodeStream(is);
					}
					finally {
						if (is != null) {
							try {
								is.close();
							}
							catch (IOException e) {
								e.printStackTrace();
							}
						}
					}
				}
			}

			// When no bitmap could be obtained, the key is recorded with the &default& marker
			// instead of a file path, and no file is written for it.
			if (bmp == null) {
				tc.saveIcon(keys[i], "&default&", true);
			}
			else {
				SkinsAssembleCoverActivity.saveBitmap(filePath, bmp);
				tc.saveIcon(keys[i], filePath, true);
			}
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		// Value 1 starts an apply thread with the fileId and exportName extras; value 2 starts a
		// theme thread with the current and selected theme ids and the type, which defaults to -1.
		// A missing or other value starts nothing, and the activity stays open.
		int from = getIntent().getIntExtra("fromActivity", 0);
		switch (from) {
			case 1:
				String exportFileName = getIntent().getStringExtra("exportName");
				String fileName = getIntent().getStringExtra("fileId");
				new TranslucentApplyThread(this, fileName, exportFileName).start();
				break;
			case 2:
				Bundle extras = getIntent().getExtras();
				int type = extras.getInt("type", -1);
				String currentThemeId = extras.getString("currentThemeId"), themeId = extras.getString("selectedThemeId");
				new TranslucentThemeThread(this, currentThemeId, themeId, type).start();
				break;
			default:
				break;
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back is reported as handled, so it cannot close this screen; all other keys get the
		// default handling.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
}
