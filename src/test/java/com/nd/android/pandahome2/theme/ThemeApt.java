package com.nd.android.pandahome2.theme;

import android.content.Context;
import android.content.Intent;
import android.app.AlertDialog;
import android.graphics.Bitmap;
import android.widget.GridView;

import com.nd.android.launcher.Phone;
import com.nd.android.pandahome2.manage.shop.ThemeShopDownloadActivity;
import com.nd.android.pandahome2.model.ThemeInfo;
import com.nd.android.pandahomepro.R;

import org.robolectric.Robolectric;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;

import com.nd.android.pandahome2.PandaAppUtils;
import com.nd.android.pandahome2.ThemeCommand;
import com.nd.android.pandahome2.database.DatabaseManager;
import com.nd.android.pandahome2.dockbar.DockBarIcons;

import org.robolectric.util.ReflectionHelpers;

import sun.misc.Unsafe;

import java.io.ByteArrayOutputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * A theme package made for the tries: panda_theme.xml with a red label colour, a wallpaper and the
 * Calculator's icon and label ("Sums"); and the shared /sdcard/PandaHome2 cleaned after them.
 */
public final class ThemeApt {
	public static final String CALCULATOR = "com.android.calculator2|com.android.calculator2.Calculator";

	/**
	 * Each test is a new process on the phone, but here the theme classes keep the first test's
	 * Application in static finals (and ThemeDrawables the first current theme): they are pointed
	 * at this test's Application and the current theme is read again from its data.db, as after a
	 * start.
	 */
	public static void newProcess() throws Exception {
		Context app = PandaAppUtils.getAppContext();
		Field theUnsafe = Unsafe.class.getDeclaredField("theUnsafe");
		theUnsafe.setAccessible(true);
		Unsafe unsafe = (Unsafe) theUnsafe.get(null);
		for (Class<?> c : new Class<?>[] { ThemeManager.class, ThemeConfigManager.class, ThemeDrawables.class,
				ThemeCommand.class, CustomIconManager.class, DockBarIcons.class }) {
			for (Field field : c.getDeclaredFields()) {
				if (Modifier.isStatic(field.getModifiers()) && field.getType() == Context.class) {
					unsafe.putObject(unsafe.staticFieldBase(field), unsafe.staticFieldOffset(field), app);
				}
			}
		}
		ThemeConfig current = ThemeManager.getCurrentTheme();
		ReflectionHelpers.setField(current, "context", app);
		ReflectionHelpers.setField(current, "database", new DatabaseManager(app));
		current.switchTheme("0");
		SoftCache.getInstance().clear();
	}

	/** Writes dir/name.apt; its wallpaper and icon are solid colour. */
	public static File make(File dir, String name, int color) throws IOException {
		File apt = new File(dir, name + ".apt");
		ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(apt));
		put(zip, "panda_theme.xml", ("<theme-config themeId=\"" + name + "\" name=\"" + name + "\" en_name=\"" + name
				+ "\"><workspace><textcolor>#ff0000</textcolor><background>res/wallpaper.png</background></workspace>"
				+ "<keyConfig><item><intent>" + CALCULATOR + "</intent><icon>res/calc.png</icon><text>Sums</text></item>"
				+ "</keyConfig></theme-config>").getBytes("UTF-8"));
		put(zip, "res/wallpaper.png", png(color, 64));
		put(zip, "res/calc.png", png(color, 48));
		zip.close();
		return apt;
	}

	/**
	 * Sends the program's install broadcast (type "1" also applies it) and waits for its thread's
	 * "nd.panda.theme.list" (10 s at most).
	 */
	public static void install(Context context, File apt, String type) {
		Intent before = lastBroadcast(context, "nd.panda.theme.list");
		context.sendBroadcast(new Intent("com.nd.android.pandadesktop2.install_theme").putExtra("path", apt.getPath())
				.putExtra("type", type));
		for (int i = 0; i < 10 && lastBroadcast(context, "nd.panda.theme.list") == before; i++) {
			Phone.settle();
		}
		Phone.settle();
	}

	/** The id of the theme last installed from name. */
	public static String id(String name) {
		String found = null;
		for (Object o : ThemeManager.getInstance().loadAllThemes()) {
			String id = ((ThemeInfo) o).themeId;
			if (id.startsWith(name) && id.endsWith("/" + name)) {
				found = id;
			}
		}
		return found;
	}

	/** Deletes what was unpacked or copied for the themes made from name. */
	public static void clean(String name) {
		for (String dir : new String[] { "Themes", "Pictures", "Skins", "ExportTheme" }) {
			File[] files = new File("/sdcard/PandaHome2/" + dir).listFiles();
			for (int i = 0; files != null && i < files.length; i++) {
				if (files[i].getName().startsWith(name)) {
					ThemeLoader.deleteRecursively(files[i].getPath());
					files[i].delete();
				}
			}
		}
	}

	/**
	 * Opens the local theme list (the theme shop's "local" tab), taps the theme and picks the item
	 * of its dialog (0 preview, 1 apply, 2 edit, 3 delete, 4 export); returns the intent it starts.
	 */
	public static Intent localThemeAction(String themeId, int which) {
		ThemeShopDownloadActivity list = Robolectric.buildActivity(ThemeShopDownloadActivity.class).setup().get();
		Phone.settle();
		GridView grid = (GridView) list.findViewById(R.id.asset_list);
		for (int p = 0; p < grid.getAdapter().getCount(); p++) {
			if (themeId.equals(((ThemeInfo) grid.getAdapter().getItem(p)).themeId)) {
				grid.performItemClick(grid.getAdapter().getView(p, null, grid), p, p);
				Shadows.shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).clickOnItem(which);
				return Shadows.shadowOf(list).getNextStartedActivity();
			}
		}
		return null;
	}

	/** The last broadcast sent with the action, or null. */
	public static Intent lastBroadcast(Context context, String action) {
		java.util.List<Intent> sent = org.robolectric.Shadows.shadowOf((android.app.Application) context.getApplicationContext())
				.getBroadcastIntents();
		for (int i = sent.size() - 1; i >= 0; i--) {
			if (action.equals(sent.get(i).getAction())) {
				return sent.get(i);
			}
		}
		return null;
	}

	static byte[] png(int color, int size) {
		Bitmap bitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
		bitmap.eraseColor(color);
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		return out.toByteArray();
	}

	private static void put(ZipOutputStream zip, String name, byte[] data) throws IOException {
		zip.putNextEntry(new ZipEntry(name));
		zip.write(data);
		zip.closeEntry();
	}
}
