/*
 * Exercises app locking through the launcher and the lock activities. Each activity is built with
 * Robolectric from the intent that the previous step started. A lock is set either through the UI
 * or by saving a PasswordInfo straight into PasswordDatabase, whose static fields are cleared
 * around every test. The helpers chain together: lockedCalculatorTapped saves a lock and clicks
 * the icon to get the gate intent. enter builds the password window from that intent and types
 * each password. confirm taps OK and runs the main looper. nextStarted drains earlier started
 * intents, so the next read sees only new ones.
 */
package com.nd.android.pandahome2.appencrypt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.nd.android.launcher.Launcher;
import com.nd.android.launcher.Phone;
import com.nd.android.launcher.ShortCutMenuTest;
import com.nd.android.pandahome2.appencrypt.activity.AppEncryptAppListActivity;
import com.nd.android.pandahome2.appencrypt.activity.AppEncryptChooseWindowActivity;
import com.nd.android.pandahome2.appencrypt.activity.AppEncryptGraphicGridActivtiy;
import com.nd.android.pandahome2.appencrypt.activity.AppEncryptPasswordPopWinActivity;
import com.nd.android.pandahome2.appencrypt.activity.AppEncryptSettingActivity;
import com.nd.android.pandahome2.theme.ThemeApt;
import com.nd.android.pandahome2.theme.ThemeManager;
import com.nd.android.pandahomepro.R;

/** An app is locked from its icon menu (its password window asks in words from the start) and from the list of apps (its first-run notice has words), also while a search shows part of it; the lock settings change the password and the lock type (the pattern's Done on the screen); launching it from the home screen asks for the password. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Phone.class)
public class AppLockTest {

	/**
	 * Runs both before and after every test, setting the three static fields of PasswordDatabase
	 * to null by reflection, so that values left by one test are not seen by the next.
	 */
	@Before
	@After
	public void forgetDatabase() {
		for (String field : new String[] { "instance", "database", "lockedPackages" })
			ReflectionHelpers.setStaticField(PasswordDatabase.class, field, null);
	}

	/** The desktop icon with the title. */
	static View icon(Launcher launcher, String title) {
		// Only the workspace's current screen is searched, and only its direct TextView children,
		// matched by exact text; an icon on another screen or nested deeper is not found.
		ViewGroup screen = (ViewGroup) launcher.getWorkspace().getChildAt(launcher.getWorkspace().getCurrentScreen());
		for (int i = 0; i < screen.getChildCount(); i++)
			if (screen.getChildAt(i) instanceof TextView && title.contentEquals(((TextView) screen.getChildAt(i)).getText()))
				return screen.getChildAt(i);
		// A missing icon fails the test with the title as the message instead of returning null.
		throw new AssertionError(title);
	}

	static AppEncryptPasswordPopWinActivity enter(Intent gate, String... passwords) {
		// setup() takes the window through create, start and resume, so its views exist before any
		// text is typed.
		AppEncryptPasswordPopWinActivity pop = Robolectric.buildActivity(AppEncryptPasswordPopWinActivity.class, gate).setup().get();
		// Each password is typed into the same field and confirmed in turn; with no passwords the
		// window is only shown, which lets a test read its first prompt.
		for (String password : passwords) {
			((EditText) pop.findViewById(R.id.et_password)).setText(password);
			confirm(pop);
		}
		return pop;
	}

	/** A finger on OK, once it shows whole with its word. */
	static void confirm(AppEncryptPasswordPopWinActivity pop) {
		TextView ok = pop.findViewById(R.id.btn_confirm);
		// OK must be fully visible according to Phone.whole and must carry a label before it is
		// tapped, so a hidden or blank button fails here instead of being clicked through.
		assertTrue(Phone.whole(ok) && ok.getText().length() > 0);
		Phone.tap(ok);
		// Idling the main looper runs the work the tap posted, such as a toast or a started
		// activity, before the caller checks it.
		ShadowLooper.idleMainLooper();
	}

	static Intent nextStarted(Activity activity) {
		// Pops started intents until the queue is empty and returns the last one, or null if there
		// are none; callers use it both to clear the queue and to get the newest intent.
		Intent next, last = null;
		while ((next = shadowOf(activity).getNextStartedActivity()) != null)
			last = next;
		return last;
	}

	/** The calculator locked by this password and window type, then its desktop icon clicked: the gate it starts. */
	static Intent lockedCalculatorTapped(Launcher launcher, String password, int windowType) {
		PasswordInfo info = new PasswordInfo();
		info.password = password;
		info.windowType = windowType;
		info.appKeys = "com.android.calculator2";
		// appKeys names the locked package, so this save locks the calculator without going
		// through the UI.
		PasswordDatabase.getInstance(launcher).savePassword(info);
		// Intents started before the click are drained, so the read below returns only what the
		// icon click started.
		nextStarted(launcher);
		icon(launcher, "Calculator").performClick();
		return shadowOf(launcher).getNextStartedActivity();
	}

	@Test
	public void lockFromTheIconMenuSetsThePassword() {
		Launcher launcher = Phone.home();
		// Long-presses the calculator icon and taps the menu item at index 3, then confirms the
		// positive button of the dialog it raises.
		ShortCutMenuTest.tap(ShortCutMenuTest.longPress(launcher, icon(launcher, "Calculator")), 3);
		nextStarted(launcher);
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();

		ShadowLooper.idleMainLooper();
		Intent setting = shadowOf(launcher).getNextStartedActivity();
		// The window is built from the settings intent with no entry, so its title is read in the
		// state before any password has been typed.
		TextView prompt = enter(setting).findViewById(R.id.tv_title); // before the first entry the window asks in words
		assertEquals("Enter a password", prompt.getText().toString());
		assertTrue(Phone.whole(prompt));
		// Two different entries, 1234 then 4321, must be refused with a toast; typing 1234 again
		// on that same window then saves 1234, as the asserts below check.
		AppEncryptPasswordPopWinActivity pop = enter(setting, "1234", "4321");
		assertEquals("The two entries differ", ShadowToast.getTextOfLatestToast());
		((EditText) pop.findViewById(R.id.et_password)).setText("1234");
		confirm(pop);
		// Reads back what the window stored: the password and the package chosen from the icon
		// menu.
		PasswordInfo saved = PasswordDatabase.getInstance(launcher).loadPasswordInfo();
		assertEquals("1234", saved.password);
		assertEquals("com.android.calculator2", saved.appKeys);
	}

	@Test
	public void lockedAppAsksRefusesWrongOpensOnRight() {
		Launcher launcher = Phone.home();
		// With window type 11000 the gate below must be the password window; the pattern test uses
		// 11001 instead.
		Intent gate = lockedCalculatorTapped(launcher, "1234", 11000);
		assertEquals(AppEncryptPasswordPopWinActivity.class.getName(), gate.getComponent().getClassName());
		AppEncryptPasswordPopWinActivity pop = enter(gate, "0000");
		// A wrong password starts nothing and shows a toast; the next window, built from the same
		// gate intent, accepts the right password and starts the calculator.
		assertNull(shadowOf(pop).getNextStartedActivity());
		assertEquals("Wrong password", ShadowToast.getTextOfLatestToast());
		pop = enter(gate, "1234");
		assertEquals("com.android.calculator2.Calculator", shadowOf(pop).getNextStartedActivity().getComponent().getClassName());
		// The browser is not locked, so its click goes straight to the browser activity.
		icon(launcher, "Browser").performClick();
		assertEquals("com.android.browser.BrowserActivity", shadowOf(launcher).getNextStartedActivity().getComponent().getClassName());
	}

	/** A theme with its own password window applied after the window was shown: the window then shows the new theme's look. */
	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE) // the theme's background decoded as drawn
	public void passwordWindowTakesTheAppliedThemesLook() throws Exception {
		ThemeApt.newProcess();
		// The folder is created by hand rather than as a rule, and it is deleted in the finally
		// block together with the theme.
		TemporaryFolder dir = new TemporaryFolder();
		dir.create();
		try {
			Launcher launcher = Phone.home();
			Intent gate = lockedCalculatorTapped(launcher, "1234", 11000);
			// The window is shown once under the current theme before the new theme exists, so the
			// second showing must pick up the change.
			enter(gate); // shown with the standard theme
			// A theme named tlock is made in the folder with blue as its colour and then
			// installed.
			ThemeApt.install(launcher, ThemeApt.make(dir.getRoot(), "tlock", Color.BLUE), "0");
			String id = ThemeApt.id("tlock");
			// Writes the screen-state XML into the theme's folder under /sdcard, named by the part
			// of the id before the first slash; it points app_encrypt_pop_window_bg at
			// res/wallpaper.png. An id with no slash would make substring throw here.
			java.nio.file.Files.write(new java.io.File("/sdcard/PandaHome2/Themes/" + id.substring(0, id.indexOf('/')),
					"panda_theme_screen_state.xml").toPath(),
					"<theme><data><app_encrypt_pop_window_bg>res/wallpaper.png</app_encrypt_pop_window_bg></data></theme>".getBytes("UTF-8"));
			ThemeManager.getInstance().applyTheme(id);
			// A second window from the same gate, opened after applyTheme, must take its content
			// background from the new theme.
			Drawable shown = enter(gate).findViewById(R.id.ll_content).getBackground();
			// Pure blue at pixel (8, 8) shows that the background is the theme's picture and not
			// the standard one; NATIVE graphics mode gives the decoded bitmap real pixels to
			// sample.
			assertTrue("the new theme's background", shown instanceof BitmapDrawable
					&& ((BitmapDrawable) shown).getBitmap().getPixel(8, 8) == Color.BLUE);
		} finally {
			ThemeApt.clean("tlock");
			dir.delete();
		}
	}

	/** With a pattern lock the gate is the pattern screen, asked to unlock (2001) the app's launch intent. */
	@Test
	public void patternLockOpensThePatternGate() {
		Launcher launcher = Phone.home();
		// Window type 11001 must lead to the pattern screen instead of the password window.
		Intent gate = lockedCalculatorTapped(launcher, "0,1,2,5", 11001);
		assertEquals(AppEncryptGraphicGridActivtiy.class.getName(), gate.getComponent().getClassName());
		assertEquals(2001, gate.getIntExtra("extra_status", 0));
		assertEquals("com.android.calculator2", ((Intent) gate.getParcelableExtra("extra_intent")).getComponent().getPackageName());
	}

	@Test
	@org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE)
	public void appsTickedInTheListAreLocked() throws Exception {
		Launcher launcher = Phone.home();
		PasswordInfo info = new PasswordInfo();
		info.password = "1234";
		info.windowType = 11000;
		PasswordDatabase.getInstance(launcher).savePassword(info);
		// A password exists before the list opens, so the apps ticked in it are locked under that
		// password.
		ActivityController<AppEncryptAppListActivity> controller = Robolectric.buildActivity(AppEncryptAppListActivity.class).setup();
		ListView list = controller.get().findViewById(R.id.lv_app_list);
		// The list fills in the background; the loop waits up to 500 rounds of 20 ms, running the
		// main looper each round, until at least two rows show.
		for (int i = 0; i < 500 && list.getAdapter().getCount() < 2; i++) {
			Thread.sleep(20);
			ShadowLooper.idleMainLooper();
		}
		// Tapping row 0 ticks it; because it is the first lock, it raises the notice dialog
		// checked next.
		list.performItemClick(null, 0, 0);
		assertTrue(((TextView) ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.tv_content)).length() > 0); // the first lock's notice says what a lock does
		// Row 0 is now locked and row 1 is not; each mark is reduced to its first opaque pixel for
		// the comparison.
		int locked = mark(list, 0), unlocked = mark(list, 1);
		// The per-channel differences are summed and must reach 150; for example, pure red against
		// pure green gives 255 + 255 + 0 = 510, while two near greys fall short.
		assertTrue("locked and unlocked marks differ clearly in colour", Math.abs(Color.red(locked) - Color.red(unlocked))
				+ Math.abs(Color.green(locked) - Color.green(unlocked)) + Math.abs(Color.blue(locked) - Color.blue(unlocked)) >= 150);
		// The expected keys are row 0's package followed by the calculator, joined by a comma, so
		// the calculator must be the app ticked later, inside the search.
		String expected = ((LockedAppInfo) list.getAdapter().getItem(0)).getPackageName() + ",com.android.calculator2";
		controller.get().findViewById(R.id.btn_show_search).performClick();
		((EditText) controller.get().findViewById(R.id.et_app_name)).setText("Cal");
		controller.get().findViewById(R.id.btn_app_search).performClick();
		// A search for Cal must leave exactly two rows; row 1 is Calendar, so row 0, tapped next,
		// is the calculator.
		for (int i = 0; i < 500 && list.getAdapter().getCount() != 2; i++) {
			Thread.sleep(20);
			ShadowLooper.idleMainLooper();
		}
		assertEquals("Calendar", ((LockedAppInfo) list.getAdapter().getItem(1)).getLabel());
		// Ticks the calculator while only the search results are shown.
		list.performItemClick(null, 0, 0);
		// a second search looks through the whole list again
		((EditText) controller.get().findViewById(R.id.et_app_name)).setText("Mus");
		controller.get().findViewById(R.id.btn_app_search).performClick();
		// One row is expected because Mus is matched against every app; a search over the two
		// earlier results would find nothing.
		for (int i = 0; i < 500 && list.getAdapter().getCount() != 1; i++) {
			Thread.sleep(20);
			ShadowLooper.idleMainLooper();
		}
		assertEquals("Music", ((LockedAppInfo) list.getAdapter().getItem(0)).getLabel());
		// The activity is closed through pause, stop and destroy before the saved keys are read;
		// the loop after it polls for up to 500 × 20 ms = 10 s until appKeys is set.
		controller.pause().stop().destroy();
		PasswordInfo saved = null;
		for (int i = 0; i < 500 && (saved == null || saved.appKeys == null); i++) {
			Thread.sleep(20);
			saved = PasswordDatabase.getInstance(launcher).loadPasswordInfo();
		}
		// Both ticks survive: the one made on the full list and the one made inside the search
		// results.
		assertEquals(expected, saved.appKeys);
	}

	/** The colour of the lock mark on the list's row: the first opaque pixel of its picture. */
	static int mark(ListView list, int position) {
		// Each call builds a fresh row view for the position and reads the mark's drawable from
		// it.
		Drawable mark = ((ImageView) list.getAdapter().getView(position, null, list).findViewById(R.id.im_radio_icon)).getDrawable();
		// The drawable is drawn into an ARGB_8888 bitmap of its own intrinsic size; a drawable
		// with no intrinsic size reports -1, and createBitmap throws on a size that is not
		// positive.
		Bitmap drawn = Bitmap.createBitmap(mark.getIntrinsicWidth(), mark.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
		mark.setBounds(0, 0, drawn.getWidth(), drawn.getHeight());
		mark.draw(new Canvas(drawn));
		// Pixels are scanned row by row, with index i mapped to x = i % width and y = i / width;
		// with width 10, i = 23 is pixel (3, 2).
		for (int i = 0; i < drawn.getWidth() * drawn.getHeight(); i++)
			if (Color.alpha(drawn.getPixel(i % drawn.getWidth(), i / drawn.getWidth())) == 255)
				return drawn.getPixel(i % drawn.getWidth(), i / drawn.getWidth());
		// A mark with no fully opaque pixel fails here, naming the row.
		throw new AssertionError("no mark on row " + position);
	}

	@Test
	public void changedPasswordKeepsTheLockedApps() {
		AppEncryptSettingActivity settings = Robolectric.buildActivity(AppEncryptSettingActivity.class).setup().get();
		// no password yet: the lock type's second page, the pattern, applied opens the pattern's setup
		settings.onPreferenceTreeClick(settings.getPreferenceScreen(), settings.findPreference("key_choose_window_type"));
		// The lock-type chooser is built from the intent that the settings click started.
		AppEncryptChooseWindowActivity types = Robolectric.buildActivity(AppEncryptChooseWindowActivity.class,
				shadowOf(settings).getNextStartedActivity()).setup().get();
		((ScrollLayout) types.findViewById(R.id.sl_image_container)).snapToScreen(1);
		// Idling lets the snap to the second page finish before Apply is pressed.
		ShadowLooper.idleMainLooper();
		types.findViewById(R.id.btn_apply).performClick();
		Intent setup = shadowOf(types).getNextStartedActivity();
		assertEquals(AppEncryptGraphicGridActivtiy.class.getName(), setup.getComponent().getClassName());
		// the pattern's Done stands below the grid, inside the window
		AppEncryptGraphicGridActivtiy grid = Robolectric.buildActivity(AppEncryptGraphicGridActivtiy.class, setup).setup().get();
		View done = grid.findViewById(R.id.btn_complete);
		// getLocationInWindow fills the array with x then y. Done's bottom, y plus height, must
		// not pass the decor view's height; for example, y 700 with height 80 fits a window 800
		// high.
		int[] at = new int[2];
		done.getLocationInWindow(at);
		assertTrue(done.getHeight() > 0 && at[1] + done.getHeight() <= grid.getWindow().getDecorView().getHeight());
		// The password with a locked calculator is saved only now, so the change-password step
		// starts from a lock that already covers an app.
		PasswordInfo info = new PasswordInfo();
		info.password = "1234";
		info.windowType = 11000;
		info.appKeys = "com.android.calculator2";
		PasswordDatabase.getInstance(settings).savePassword(info);
		settings.onPreferenceTreeClick(settings.getPreferenceScreen(), settings.findPreference("key_change_password"));
		// The new password is typed twice, the same both times, to confirm it.
		enter(shadowOf(settings).getNextStartedActivity(), "5678", "5678");
		PasswordInfo saved = PasswordDatabase.getInstance(settings).loadPasswordInfo();
		assertEquals("5678", saved.password);
		// Changing the password must leave the locked package list as it was.
		assertEquals("com.android.calculator2", saved.appKeys);
	}
}
