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
import com.nd.android.pandahome2.database.DatabaseManager;

import org.robolectric.util.ReflectionHelpers;
import org.junit.rules.TemporaryFolder;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * A theme package made for the tries: panda_theme.xml with a green label colour, a wallpaper and the
 * Calculator's icon and label ("Sums"); and the shared /sdcard/PandaHome2 cleaned after them.
 */
public final class ThemeApt {
	public static final String CALCULATOR = "com.android.calculator2|com.android.calculator2.Calculator";

	/** The current theme's context and database as the test found them, put back by clean. */
	private static final java.util.Map<String, Object> found = new java.util.HashMap<String, Object>();

	/**
	 * Each test is a new process on the phone, but here ThemeManager and ThemeDrawables keep the first
	 * current theme (HostApplication re-points their static contexts): it is pointed at this test's
	 * Application and read again from its data.db, as after a start. clean() puts the found state
	 * back for the tests that follow.
	 */
	public static void newProcess() throws Exception {
		Context app = PandaAppUtils.getAppContext();
		found.clear();
		ThemeConfig current = ThemeManager.getCurrentTheme();
		found.put("context", ReflectionHelpers.getField(current, "context"));
		found.put("database", ReflectionHelpers.getField(current, "database"));
		ReflectionHelpers.setField(current, "context", app);
		ReflectionHelpers.setField(current, "database", new DatabaseManager(app));
		current.switchTheme("0");
		SoftCache.getInstance().clear();
	}

	/** A test's try of the themes named from name: its folder for the packages made, newProcess() before it, clean(name) after. */
	public static TemporaryFolder tries(final String name) {
		return new TemporaryFolder() {
			@Override
			protected void before() throws Throwable {
				super.before();
				newProcess();
			}

			@Override
			protected void after() {
				clean(name);
				super.after();
			}
		};
	}

	/** Writes dir/name.apt (panda_config.xml names it as an export too); wallpaper and icon are solid colour. */
	public static File make(File dir, String name, int color) throws IOException {
		File apt = new File(dir, name + ".apt");
		ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(apt));
		put(zip, "panda_theme.xml", ("<theme-config themeId=\"" + name + "\" name=\"" + name + "\" en_name=\"" + name
				+ "\"><workspace><textcolor>#00ff00</textcolor><background>res/wallpaper.png</background></workspace>"
				+ "<keyConfig><item><intent>" + CALCULATOR + "</intent><icon>res/calc.png</icon><text>Sums</text></item>"
				+ "</keyConfig></theme-config>").getBytes("UTF-8"));
		put(zip, "panda_config.xml", ("<panda-config version=\"1\"><exportName>" + name
				+ "</exportName><exportDate>2026-12-15</exportDate></panda-config>").getBytes("UTF-8"));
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
		waitForList(context, before);
	}

	/** Waits (30 s at most) for a "nd.panda.theme.list" sent after the one given. */
	public static void waitForList(Context context, Intent before) {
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

	/**
	 * Deletes what was unpacked or copied for the themes made from name; the theme classes get
	 * back the state the test found, with the standard theme current (the process outlives the
	 * test here).
	 */
	public static void clean(String name) {
		com.nd.android.HostApplication.awaitEarlierThreads();
		ThemeConfig current = ThemeManager.getCurrentTheme();
		for (java.util.Map.Entry<String, Object> e : found.entrySet()) {
			ReflectionHelpers.setField(current, e.getKey(), e.getValue());
		}
		found.clear();
		current.switchTheme("0");
		SoftCache.getInstance().clear();
		// an apply that restarts the home screen leaves this for its next start
		com.nd.android.pandahome2.PandaSettings.getInstance().setNoRestoreFlag(false);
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

	/** The screen of a tab ("tab1" wallpaper ... "tab4" other) of the theme's edit screen, once the tab is picked. */
	public static android.app.Activity editTab(String themeId, String tab) {
		ThemeEditActivity editor = Robolectric.buildActivity(ThemeEditActivity.class, localThemeAction(themeId, 2))
				.setup().get();
		editor.getTabHost().setCurrentTabByTag(tab);
		return editor.getLocalActivityManager().getActivity(tab);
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

	public static byte[] png(int color, int size) {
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
