/*
 * Drives the custom-skin screens against themes that ThemeApt builds and installs, with Phone
 * starting the home and settling queued work between steps. The first test checks the hub's
 * no-themes toast, then takes another theme's icons and checks both the copied icon path and the
 * colour the dock draws. The second takes the drawer handle through the cover screen and waits for
 * the copy screen to finish. The third builds a theme archive by hand to show that the
 * closed-folder icon comes along. The take helper serves the last two tests and needs the themes
 * installed first.
 */
package com.nd.android.pandahome2.customskin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.widget.ImageView;
import android.widget.ListView;

import com.nd.android.launcher.Launcher;
import com.nd.android.launcher.Phone;
import com.nd.android.launcher.stylehandleview.quickshortcut.QuickShortcutStore;
import com.nd.android.pandahome2.model.ThemeInfo;
import com.nd.android.pandahome2.theme.SkinsAssembleActivity;
import com.nd.android.pandahome2.theme.SkinsAssembleCoverActivity;
import com.nd.android.pandahome2.theme.ThemeApt;
import com.nd.android.pandahome2.theme.ThemeConfig;
import com.nd.android.pandahome2.theme.ThemeInstallTest;
import com.nd.android.pandahome2.theme.TranslucentActivity;
import com.nd.android.pandahomepro.R;

import java.io.File;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * The custom-skin hub asks for a theme first; then its icon row takes another theme's
 * icons into the current theme (copied under Skins/ of the current theme), and the home's dock shows them.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Phone.class)
public class CustomSkinTest {
	/**
	 * The folder that the test themes are written into.
	 */
	@Rule
	public TemporaryFolder dir = ThemeApt.tries("tskin");
	private final Application app = RuntimeEnvironment.getApplication();

	@Test
	public void hubNeedsAThemeThenTakesAnotherThemesIcons() throws Exception {
		CustomSkinMainActivity hub = Robolectric.buildActivity(CustomSkinMainActivity.class).setup().get();
		ListView rows = (ListView) hub.findViewById(R.id.custom_skin_list);
		// With no theme installed, clicking row 1 only shows the no-themes toast.
		rows.performItemClick(null, 1, 1);
		assertEquals(hub.getString(R.string.custom_skin_no_themes), ShadowToast.getTextOfLatestToast());

		// the home's dock holds the Calculator
		QuickShortcutStore.getInstance().saveShortcut(22, "com.android.calculator2", "com.android.calculator2.Calculator",
				"#Intent;component=com.android.calculator2/.Calculator;end", 0);
		Launcher launcher = Phone.home();
		// Each theme is a single colour, green for tskinb and red for tskina, so the colour drawn
		// later shows whose icon is in use. tskina is installed last, and the test treats it as
		// the current theme.
		ThemeApt.install(app, ThemeApt.make(dir.getRoot(), "tskinb", Color.GREEN), "0");
		ThemeApt.install(app, ThemeApt.make(dir.getRoot(), "tskina", Color.RED), "1");
		String current = ThemeApt.id("tskina");
		String other = ThemeApt.id("tskinb");
		// Now that themes exist, the same row starts the assembly screen, with type 1 for icons.
		rows.performItemClick(null, 1, 1);
		Intent icons = Shadows.shadowOf(hub).getNextStartedActivity();
		assertEquals(1, icons.getIntExtra("type", 0));
		CustomSkinAssembleMainActivity assemble = Robolectric.buildActivity(CustomSkinAssembleMainActivity.class, icons)
				.setup().get();
		Phone.settle();
		// The gallery's order isn't assumed, so the other theme's position is searched for.
		int p = 0;
		while (!other.equals(((ThemeInfo) assemble.themeGallery.getAdapter().getItem(p)).themeId)) {
			p++;
		}
		assemble.themeGallery.performItemClick(null, p, p);
		Phone.settle();
		assemble.findViewById(R.id.custom_skin_apply).performClick();
		Phone.settle();
		// After apply, the current theme's Calculator icon resolves to a copy under Skins/ named
		// for the current theme id.
		String icon = new ThemeConfig(app, current).getIcon(ThemeApt.CALCULATOR);
		assertTrue(icon, icon.startsWith("/sdcard/PandaHome2/Skins/" + current));
		Phone.settle(launcher);
		// The dock shortcut saved at slot 22 is drawn in tskinb's green, not in the current
		// theme's red.
		assertEquals(Color.GREEN, ThemeInstallTest.centre(((ImageView) launcher.findViewById(R.id.q_shortcut_22)).getDrawable()));

		// the other way in: the parts dialog's icons open the cover screen, which lists the themes
		SkinsAssembleActivity parts = Robolectric.buildActivity(SkinsAssembleActivity.class).setup().get();
		// Item 0 of the parts dialog is the icons entry.
		Shadows.shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
		SkinsAssembleCoverActivity cover = Robolectric.buildActivity(SkinsAssembleCoverActivity.class,
				Shadows.shadowOf(parts).getNextStartedActivity()).setup().get();
		// Both installed themes are listed.
		assertEquals(2, ((ListView) cover.findViewById(R.id.skins_theme_list)).getAdapter().getCount());
	}

	@Test
	public void drawerHandleOfAnotherThemeIsTakenAndTheScreenCloses() throws Exception {
		Phone.home();
		ThemeApt.install(app, ThemeApt.make(dir.getRoot(), "tskinb", Color.GREEN), "0");
		ThemeApt.install(app, ThemeApt.make(dir.getRoot(), "tskina", Color.RED), "1");
		String other = ThemeApt.id("tskinb");
		SkinsAssembleCoverActivity cover = take(3, other); // drawer handle
		Intent landscape = null;
		// The copy screen isn't started at once, so the test settles and polls for it up to 100
		// times.
		for (int i = 0; i < 100 && landscape == null; i++) {
			Phone.settle();
			landscape = Shadows.shadowOf(cover).getNextStartedActivity();
		}
		TranslucentActivity copy = Robolectric.buildActivity(TranslucentActivity.class, landscape).setup().get();
		for (int i = 0; i < 100 && !copy.isFinishing(); i++) {
			Phone.settle();
		}
		assertTrue(copy.isFinishing());
		// The copy screen ends with result code 1000.
		assertEquals(1000, Shadows.shadowOf(copy).getResultCode());
	}

	@Test
	public void iconsOfAnotherThemeBringItsClosedFolderIcon() throws Exception {
		Phone.home();
		File folders = new File(dir.getRoot(), "tskinb.apt");
		// tskinb is built by hand here instead of through ThemeApt.make, with only the two
		// folder-icon entries in panda_theme.xml.
		java.util.zip.ZipOutputStream zip = new java.util.zip.ZipOutputStream(new java.io.FileOutputStream(folders));
		zip.putNextEntry(new java.util.zip.ZipEntry("panda_theme.xml"));
		zip.write(("<theme-config themeId=\"tskinb\" name=\"tskinb\" en_name=\"tskinb\"><keyConfig>"
				+ "<item><intent>icon_folder_open</intent><icon>res/open.png</icon></item>"
				+ "<item><intent>icon_folder_close</intent><icon>res/close.png</icon></item></keyConfig></theme-config>").getBytes("UTF-8"));
		// The open-folder image is green and the closed-folder image is blue, so a blue pixel
		// later can only come from the closed icon.
		for (int color : new int[] { Color.GREEN, Color.BLUE }) {
			zip.putNextEntry(new java.util.zip.ZipEntry(color == Color.GREEN ? "res/open.png" : "res/close.png"));
			Bitmap png = Bitmap.createBitmap(48, 48, Bitmap.Config.ARGB_8888);
			png.eraseColor(color);
			png.compress(Bitmap.CompressFormat.PNG, 100, zip);
		}
		zip.close();
		ThemeApt.install(app, folders, "0");
		ThemeApt.install(app, ThemeApt.make(dir.getRoot(), "tskina", Color.RED), "1");
		String current = ThemeApt.id("tskina");
		String other = ThemeApt.id("tskinb");
		take(0, other); // icons
		String closed = null;
		// Polls up to 100 settles until the current theme's closed-folder icon is an absolute file
		// path.
		for (int i = 0; i < 100 && (closed == null || !closed.startsWith("/")); i++) {
			Phone.settle();
			closed = new ThemeConfig(app, current).getIcon("icon_folder_close");
		}
		// Pixel (1, 1) of the copied file is blue, the closed icon's colour.
		assertEquals(Color.BLUE, BitmapFactory.decodeFile(closed).getPixel(1, 1));
	}

	/** The parts dialog's row opens the cover screen, where the other theme is picked and its part taken. */
	static SkinsAssembleCoverActivity take(int row, String other) {
		// Building the parts screen shows its dialog, and the given row picks the part to take.
		SkinsAssembleActivity parts = Robolectric.buildActivity(SkinsAssembleActivity.class).setup().get();
		Shadows.shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(row);
		SkinsAssembleCoverActivity cover = Robolectric.buildActivity(SkinsAssembleCoverActivity.class,
				Shadows.shadowOf(parts).getNextStartedActivity()).setup().get();
		ListView themes = (ListView) cover.findViewById(R.id.skins_theme_list);
		int p = 0;
		// The list's order isn't assumed; the other theme is searched for as in the gallery.
		while (!other.equals(((ThemeInfo) themes.getAdapter().getItem(p)).themeId)) {
			p++;
		}
		themes.performItemClick(null, p, p);
		// Tapping skins_one takes the picked theme's part.
		Phone.tap(cover.findViewById(R.id.skins_one));
		return cover;
	}
}
