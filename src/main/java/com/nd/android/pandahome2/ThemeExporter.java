/*
 * Packages the current theme into a zip file with an .apt extension under a fixed external-storage
 * directory. runExport opens the zip and writes a panda_config.xml entry of export options.
 * writeThemeXml then builds an XML description in the static xmlBuffer while adding the wallpaper,
 * drawer, sound, icon, menu, widget and other images as entries; the buffer is exposed through
 * getXmlBuffer rather than written here. writeAppConfig ends by starting TranslucentActivity with
 * the theme id and name, and startExport later records the export and opens the result screen. The
 * zip stream, theme source, context and date are static, so all these steps share one export at a
 * time.
 */
package com.nd.android.pandahome2;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Bitmap.CompressFormat;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.NinePatchDrawable;

import com.nd.android.launcher.BitmapHolderDrawable;
import com.nd.android.launcher.IconUtilities;
import com.nd.android.pandahome2.model.ThemeData;
import com.nd.android.pandahome2.theme.CustomIconManager;
import com.nd.android.pandahome2.theme.MyThemeActivity;
import com.nd.android.pandahome2.theme.MyThemeManager;
import com.nd.android.pandahome2.theme.TranslucentActivity;
import com.nd.android.pandahome2.theme.ThemeConfig;
import com.nd.android.pandahome2.theme.media.SoundSettingKeys;
import com.nd.android.util.BitmapUtils;
import com.nd.android.util.FileUtil;
import com.nd.android.util.XmlUtils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * ThemeExporter 主题导出类
 */
public class ThemeExporter {

	/**
	 * Formats the millisecond export time into exportDate, which goes into both panda_config.xml
	 * and the saved export record.
	 */
	private static SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
	static ThemeConfig themeSource;
	/**
	 * Static and reset by each runExport; launchExportResult passes it to the result screen as
	 * "isExportSuc".
	 */
	public static boolean exportSucceeded = true;
	private boolean exportTheme = false;
	private boolean exportData = false;
	private String exportName = "myTheme";
	/**
	 * Set by runExport to the millisecond timestamp as text. It names the zip file and goes into
	 * the theme-config root element and the TranslucentActivity extras.
	 */
	private String themeId = "";
	private static String exportDate = "";
	/**
	 * Set by runExport and written by every helper. Because it is static, other classes can reach
	 * it through getZipStream.
	 */
	static ZipOutputStream zipStream;
	private static Context context;

	private StringBuffer scratchBuffer = new StringBuffer();
	private StringBuffer configBuffer = new StringBuffer();
	/**
	 * Static so the XML built by writeThemeXml can be reached through getXmlBuffer from outside
	 * this object.
	 */
	static StringBuffer xmlBuffer;

	/**
	 * Overwrites the static context and themeSource, so constructing another exporter changes what
	 * any earlier one uses.
	 */
	public ThemeExporter(ThemeConfig source, Context ctx, boolean isExportTheme, boolean isExportData, String themeName) {
		context = ctx;
		themeSource = source;
		exportData = isExportData;
		exportTheme = isExportTheme;
		exportName = themeName;
	}

	/**
	 * Holder and plain bitmap drawables give their own bitmap, while a nine-patch is decoded again
	 * from the theme's raw stream for item. Any other drawable type gives null, which the write
	 * helpers then skip.
	 */
	private Bitmap toBitmap(Drawable drawable, String item) {
		if (drawable instanceof BitmapHolderDrawable) {
			return ((BitmapHolderDrawable) drawable).getBitmap();
		} else if (drawable instanceof BitmapDrawable) {
			return ((BitmapDrawable) drawable).getBitmap();
		} else if (drawable instanceof NinePatchDrawable) {
			InputStream stream = themeSource.getThemeResources().openRawStream(item);
			Bitmap bitmap = BitmapFactory.decodeStream(stream);
			// openRawStream may return null when the item is absent. In that case decodeStream
			// yields no bitmap, and this check only guards the close.
			if (stream != null) {
				try {
					stream.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			return bitmap;
		}

		return null;
	}

	/**
	 * Uses the custom icon manager only when the item's flag is 2. Otherwise, or when the manager
	 * has no drawable, it returns null, so writeAppConfig falls back to the theme's own icon.
	 */
	private Drawable loadThemeDrawable(ThemeConfig config, String item) {
		CustomIconManager icm = CustomIconManager.getInstance();
		if (icm.getIconFlag(item) == 2) {
			Drawable drawable = icm.getIconDrawable(item);
			return drawable != null ? IconUtilities.normalizeDrawable(drawable, context) : null;
		}
		else
			return null;
	}

	/**
	 * Dots become underscores, e.g. "a.b.Main" becomes "a_b_Main", which is used as the icon file
	 * name under res/icon.
	 */
	private String sanitizeName(String name) {
		return name.replaceAll("\\.", "_");
	}

	public static StringBuffer getXmlBuffer() {
		return xmlBuffer;
	}

	/**
	 * Runs after the export: it starts CloseDatabaseThread, records the theme, then opens the
	 * result screen with the current static exportSucceeded.
	 */
	public static void startExport(String id, String name) {

		new CloseDatabaseThread().start();
		saveExportRecord(id, name);
		launchExportResult();
	}

	/**
	 * @param zipStream
	 * @param bitmap
	 * @param subPath zip文件内的路径,如res/icon/xxx
	 * @throws IOException
	 */
	public static void writeBitmapEntry(ZipOutputStream zipStream, Bitmap bitmap, String subPath)
			throws IOException {

		// Lossless PNG; Bitmap.compress ignores the quality value for PNG.
		writeBitmapEntryWithFormat(zipStream, bitmap, subPath, CompressFormat.PNG, 100);
	}

	/**
	 * @param zipStream
	 * @param bitmap
	 * @param subPath
	 * @param quality
	 * @throws IOException
	 */
	public static void writeBitmapEntryWithFormat(ZipOutputStream zipStream, Bitmap bitmap,
			String subPath, CompressFormat format, int quality) throws IOException {
		// A null bitmap, such as toBitmap returns for an unsupported drawable, produces no entry
		// at all.
		if (bitmap == null) {
			return;
		}

		// The whole compressed image is buffered in memory and then written as one entry.
		ByteArrayOutputStream bos = new ByteArrayOutputStream();// 将Bitmap转换成输出流
		ZipEntry entry = new ZipEntry(subPath);
		zipStream.putNextEntry(entry);
		bitmap.compress(format, quality, bos);
		zipStream.write(bos.toByteArray());// 将输出流写到zip文件内
		zipStream.closeEntry();
		bos.close();
	}

	/**
	 * @param zipStream
	 * @param inputStream
	 * @param subPath zip文件内的路径,如res/icon/xxx
	 * @throws IOException
	 */
	public static void writeStreamEntry(ZipOutputStream zipStream, InputStream inputStream,
			String subPath) throws IOException {
		// A null input writes nothing. Otherwise the stream is copied in 1024-byte chunks and
		// closed here, so callers must not use it afterwards.
		if (inputStream == null) {
			return;
		}

		ZipEntry entry = new ZipEntry(subPath);
		zipStream.putNextEntry(entry);

		byte[] buffer = new byte[1024];
		int readBytes;
		while ((readBytes = inputStream.read(buffer)) != -1) {
			zipStream.write(buffer, 0, readBytes);
		}
		zipStream.closeEntry();
		inputStream.close();
	}

	/**
	 * @param zipStream
	 * @param entryName  myres文件夹中的文件名。如com.setting_wallpaper_activity.png
	 * @param entryLoc zip文件内的路径,如res/icon/xxx.png
	 */
	public static void writeResourceEntry(ZipOutputStream zipStream, String entryName,
			String entryLoc) {
		// Looks up entryName in the static themeSource, so an exporter must have been constructed
		// first. A missing resource writes nothing, and IO errors are only printed.
		InputStream in = themeSource.getThemeResources().openRawStream(entryName);
		if (in != null) {
			ZipEntry entry = new ZipEntry(entryLoc);
			byte[] buffer = new byte[1024];
			int readBytes = 0;

			try {
				zipStream.putNextEntry(entry);
				while ((readBytes = in.read(buffer)) != -1) {
					zipStream.write(buffer, 0, readBytes);
				}
				zipStream.closeEntry();
				in.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	public static ZipOutputStream getZipStream() {

		return zipStream;
	}

	/**
	 * iconUrl holds the export name, previewUrl the file name "<themeId>.apt", and downloadUrl the
	 * export date. The parameters shadow the instance fields of the same names, and exportDate
	 * comes from the last runExport.
	 */
	private static void saveExportRecord(String themeId, String exportName) {
		ThemeData exportRecord = new ThemeData();

		exportRecord.setIconUrl(exportName);
		exportRecord.setPreviewUrl(themeId +".apt");
		exportRecord.setDownloadUrl(exportDate); // 导出日期

		MyThemeManager.getInstance().addTheme(exportRecord);
	}

	public static ThemeConfig getThemeSource() {
		return themeSource;
	}

	/**
	 * Uses the static context with FLAG_ACTIVITY_NEW_TASK, which Android requires when starting an
	 * activity from a non-Activity context. This is called on every failure path of runExport and
	 * from startExport.
	 */
	private static void launchExportResult() {
		Intent intent = new Intent(context, MyThemeActivity.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.putExtra("isExportSuc", exportSucceeded);
		intent.putExtra("isExport", true);
		context.startActivity(intent);
	}

	/**
	 * Must run after runExport has set zipStream and themeId. Sections are appended in the order
	 * workspace, drawer, sound, keyconfig.
	 */
	private void writeThemeXml() throws IOException {
		xmlBuffer = new StringBuffer();
		xmlBuffer.append("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n");
		// The export name is XML-escaped for both name attributes. themeId is made of digits only,
		// so it needs no escaping.
		xmlBuffer.append("<theme-config themeId=\"" + themeId + "\" name=\"" + XmlUtils.escape(exportName)
				+ "\" en_name=\"" + XmlUtils.escape(exportName) + "\" ver=\"V1.0\">\n");

		writeWorkspaceConfig();
		writeDrawerConfig();
		writeSoundConfig();
		writeAppConfig();
	}

	private void writeWorkspaceConfig() throws IOException {
		// <workspace>
		String workspaceTextcolor = themeSource.getTextColor();
		int workspaceTextsize = themeSource.getTextSize();
		String workspaceTextbackcolor = themeSource.getTextBackColor();
		int workspaceTextDisplay = themeSource.getTextDisplay();
		String textFont = themeSource.getTextFont();

		InputStream wallpaperStream = themeSource.getThemeResources().getWallpaperStream();
		Bitmap bitmapSource = BitmapFactory.decodeStream(wallpaperStream); // 获取桌面背景
		// The stream is closed before the result is checked. When no wallpaper decodes, the whole
		// workspace element is left out of the XML.
		if (wallpaperStream != null) {
			wallpaperStream.close();
		}
		if (bitmapSource != null) {
			writeBitmapEntryWithFormat(zipStream, bitmapSource, "res/wallpaper/wallpaper.jpg",
					CompressFormat.JPEG, 100);

			// Recycled right after compression because the decoded wallpaper is needed only for
			// the zip entry, and bitmapSource is not used after this.
			BitmapUtils.recycleBitmap(bitmapSource);

			xmlBuffer.append("  <workspace>\n");

			xmlBuffer.append("    <textcolor>" + workspaceTextcolor + "</textcolor>\n");
			xmlBuffer.append("    <textsize>" + workspaceTextsize + "</textsize>\n");
			xmlBuffer.append("    <textbackcolor>" + workspaceTextbackcolor + "</textbackcolor>\n");
			xmlBuffer.append("\t  <textDisplay>" + workspaceTextDisplay + "</textDisplay>\n");
			xmlBuffer.append("\t  <textFont>" + textFont + "</textFont>\n");

			xmlBuffer.append("    <background>res/wallpaper/wallpaper.jpg</background>\n");

			xmlBuffer.append("  </workspace>\n");
		}
	}

	private void writeDrawerConfig() throws IOException {
		// <drawer>
		String drawerTextcolor = themeSource.getPTextColor();
		int drawerTextsize = themeSource.getPTextSize();
		String drawerFontName = themeSource.getPTextFont();
		int drawerTextDisplay = themeSource.getPTextDisplay();

		Drawable backDrawable = themeSource.getThemeResources().getDrawerDrawable();
		if (backDrawable != null) {
			// The cast expects a BitmapDrawable. Any other type throws ClassCastException, which
			// runExport's generic catch turns into a failed export.
			Bitmap backBmp = ((BitmapDrawable) backDrawable).getBitmap();
			writeBitmapEntryWithFormat(zipStream, backBmp, "res/wallpaper/drawer.jpg",
					CompressFormat.JPEG, 100);

			xmlBuffer.append("  <drawer>\n");

			xmlBuffer.append("    <textcolor>" + drawerTextcolor + "</textcolor>\n");
			xmlBuffer.append("    <textsize>" + drawerTextsize + "</textsize>\n");
			xmlBuffer.append("    <textFont>" + drawerFontName + "</textFont>\n");
			xmlBuffer.append("    <textDisplay>" + drawerTextDisplay + "</textDisplay>\n");
			xmlBuffer.append("    <background>res/wallpaper/drawer.jpg</background>\n");

			xmlBuffer.append("  </drawer>\n");
		}
	}

	private void writeSoundConfig() {
		// <sound>
		xmlBuffer.append("  <sound>\n");
		// Each sound key that has a raw stream becomes res/sound/<key>.mp3 plus an element named
		// after the key. If a copy fails, the error is printed, that key is left out of the XML,
		// and the loop moves on.
		for (int i = 0; i < SoundSettingKeys.KEYS.length; i++) {
			String key = SoundSettingKeys.KEYS[i];
			InputStream audioStream = themeSource.getThemeResources().getRawStream(key);
			if (audioStream != null) {
				try {
					writeStreamEntry(zipStream, audioStream, "res/sound/" + key + ".mp3");
					xmlBuffer.append("    <" + key + ">res/sound/" + key + ".mp3</" + key + ">\n");
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
		xmlBuffer.append("  </sound>\n");
	}

	private void writeAppConfig() throws IOException {
		// <keyconfig>
		xmlBuffer.append("  <keyconfig>\n");
		PackageManager packageManager = context.getPackageManager();
		Intent mainIntent = new Intent(Intent.ACTION_MAIN, null);
		mainIntent.addCategory(Intent.CATEGORY_LAUNCHER);

		// 获取所有启动activity信息
		List<ResolveInfo> apps = packageManager.queryIntentActivities(mainIntent, 0);
		// Visits every launcher activity, keyed as "package|class". A custom icon from
		// CustomIconManager takes precedence over the theme's icon.
		for (ResolveInfo app : apps) {
			Drawable drawable = null;

			String item = app.activityInfo.packageName + "|" + app.activityInfo.name;
			drawable = loadThemeDrawable(themeSource, item);
			if (drawable == null) {
				drawable = themeSource.getThemeResources().getIconDrawable(item);
			}

			if (drawable != null) {
				Bitmap bitmap = toBitmap(drawable, item);
				String name = sanitizeName(app.activityInfo.name);
				writeBitmapEntry(zipStream, bitmap, "res/icon/" + name + ".png");
				xmlBuffer.append("    <app>\n");
				xmlBuffer.append("      <intent>" + item + "</intent>\n");
				xmlBuffer.append("      <icon>res/icon/" + name + ".png</icon>\n");

				// The label element is added only when the theme gives a non-empty text for this
				// item, and it is XML-escaped.
				String label = themeSource.getText(item);
				if (label != null && !"".equals(label)) {
					xmlBuffer.append("      <text>" + XmlUtils.escape(label) + "</text>\n");
				}

				xmlBuffer.append("    </app>\n");
			}
		}
		String itemArr[] = { "icon_home", "icon_folder_close", "icon_folder_open" };
		Bitmap bitmap = null;

		// These three items are always listed in the XML, while their png is written only when the
		// theme returns a drawable.
		for (String item : itemArr) {
			Drawable drawable = themeSource.getThemeResources().getIconDrawable(item);
			if (drawable != null) {
				bitmap = toBitmap(drawable, item);
				writeBitmapEntry(zipStream, bitmap, "res/icon/" + item + ".png");
			}
			xmlBuffer.append("    <app>\n");
			xmlBuffer.append("      <intent>" + item + "</intent>\n");
			xmlBuffer.append("      <icon>res/icon/" + item + ".png</icon>\n");
			xmlBuffer.append("    </app>\n");
		}

		String itemArr1[] = { "menu_add", "menu_search", "menu_wallpaper", "menu_notification",
				"menu_setting", "menu_panda_theme" };
		Bitmap bitmap1 = null;

		// Menu items are listed only when a drawable exists, and are stored under res/menu.
		for (String item : itemArr1) {
			Drawable drawable = themeSource.getThemeResources().getIconDrawable(item);
			if (drawable != null) {

				bitmap1 = toBitmap(drawable, item);
				writeBitmapEntry(zipStream, bitmap1, "res/menu/" + item + ".png");
				xmlBuffer.append("    <app>\n");
				xmlBuffer.append("      <intent>" + item + "</intent>\n");
				xmlBuffer.append("      <icon>res/menu/" + item + ".png</icon>\n");

				xmlBuffer.append("    </app>\n");
			}
		}

		String itemArr2[] = { "clock_dial", "clock_minute", "clock_hour", "widget_clock",
				"widget_search", "google_logo", "search_btn_search",
				"search_bg",
				"search_bg_land", "search_btn_speak", "placeholder_google", "search_floater",
				"search_floater_land",
				"textfield_searchwidget_default",
				"textfield_searchwidget_default_land",
				"textfield_searchwidget_selected",
				"textfield_searchwidget_selected_land", "textfield_searchwidget_pressed",
				"textfield_searchwidget_pressed_land" };
		Bitmap bitmap2 = null;
		// Widget and search images come from getDrawableByKey instead of getIconDrawable, go to
		// res/widget, and are listed only when present.
		for (String item : itemArr2) {
			Drawable drawable = themeSource.getThemeResources().getDrawableByKey(item);
			if (drawable != null) {
				bitmap2 = toBitmap(drawable, item);
				writeBitmapEntry(zipStream, bitmap2, "res/widget/" + item + ".png");
				xmlBuffer.append("    <app>\n");
				xmlBuffer.append("      <intent>" + item + "</intent>\n");
				xmlBuffer.append("      <icon>res/widget/" + item + ".png</icon>\n");

				xmlBuffer.append("    </app>\n");
			}
		}
		String itemArr3[] = { "delete_recycle", "delete_recycle_land", "delete_handle_normal",
				"delete_handle_normal_land", "tray_handle_normal", "tray_handle_normal_land",
				"tray_handle_pressed", "tray_handle_pressed_land", "tray_handle_selected",
				"tray_handle_selected_land", "ic_tray_expand", "ic_tray_expand_land",
				"ic_tray_collapse", "ic_tray_collapse_land", "box_app_pressed",
				"box_app_pressed_land",
				"box_app_selected", "box_app_selected_land", "workspace_app_focused",
				"workspace_app_focused_land", "box_app_focused", "box_app_focused_land",
				"delete_handle", "delete_handle_land" };
		Bitmap bitmap3 = null;
		// Handle, tray and selection images, most with a _land variant, follow the same
		// present-only rule under res/other.
		for (String item : itemArr3) {
			Drawable drawable = themeSource.getThemeResources().getDrawableByKey(item);
			if (drawable != null) {
				bitmap3 = toBitmap(drawable, item);
				writeBitmapEntry(zipStream, bitmap3, "res/other/" + item + ".png");
				xmlBuffer.append("    <app>\n");
				xmlBuffer.append("      <intent>" + item + "</intent>\n");
				xmlBuffer.append("      <icon>res/other/" + item + ".png</icon>\n");

				xmlBuffer.append("    </app>\n");
			}
		}

		// Started last, after every entry has been written, with fromActivity 1 and the file id
		// and name as extras.
		Intent intent = new Intent(context, TranslucentActivity.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.putExtra("fromActivity", 1);
		intent.putExtra("fileId", themeId);
		intent.putExtra("exportName", exportName);
		context.startActivity(intent);
	}

	/**
	 * Written as the first zip entry, before any resource. getBytes uses the platform default
	 * charset, which is UTF-8 on Android and matches the declared encoding.
	 */
	private void writeConfigEntry() throws IOException {
		configBuffer.append("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n");
		configBuffer.append("<config version=\"1.0\">\n");
		configBuffer.append("\t<myTheme>true</myTheme>\n");
		configBuffer.append("\t<exportName>" + XmlUtils.escape(exportName) + "</exportName>\n");
		configBuffer.append("\t<isExportTheme>" + exportTheme + "</isExportTheme>\n");
		configBuffer.append("\t<isExportData>" + exportData + "</isExportData>\n");
		configBuffer.append("\t<exportDate>" + exportDate + "</exportDate>\n");
		configBuffer.append("</config>");

		ZipEntry configEntry = new ZipEntry("panda_config.xml");
		zipStream.putNextEntry(configEntry);
		zipStream.write(configBuffer.toString().getBytes());
		zipStream.closeEntry();
	}

	/**
	 * Returns true once the config entry and all theme XML parts are produced. On any exception it
	 * opens the result screen at once, closes and deletes the partial zip, and returns false.
	 */
	public boolean runExport() {

		// One timestamp serves as the file name, themeId and the formatted exportDate, so all
		// three agree.
		Long fileId = System.currentTimeMillis(); // 导出文件名
		themeId = "" + fileId;

		exportDate = dateFormat.format(new Date(fileId));
		String fileName = "/sdcard/PandaHome2/ExportTheme/" + fileId + ".apt";

		FileUtil.createDirectory("/sdcard/PandaHome2/ExportTheme/");
		ZipOutputStream openedStream = null;
		try {
			openedStream = new ZipOutputStream(new FileOutputStream(fileName));
			// Published to the static field before writing, because every helper writes through
			// zipStream rather than taking the stream as a parameter.
			zipStream = openedStream;
			writeConfigEntry(); // 写入配置文件

			writeThemeXml();

			// Reached only when every step completed without throwing.
			exportSucceeded = true;
		} catch (FileNotFoundException e) {
			exportSucceeded = false;
			launchExportResult();
			e.printStackTrace();
		} catch (IOException e) {
			exportSucceeded = false;
			launchExportResult();
			e.printStackTrace();
		} catch (Exception e) {
			exportSucceeded = false;
			launchExportResult();
			e.printStackTrace();
		} finally {
			// Only a failed export closes and deletes the file here; after a successful one the
			// stream stays open in zipStream.
			if (!exportSucceeded && openedStream != null) {
				try {
					openedStream.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
				new File(fileName).delete();
			}
		}

		return exportSucceeded;
	}
}
