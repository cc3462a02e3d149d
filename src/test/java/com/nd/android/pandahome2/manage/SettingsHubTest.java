package com.nd.android.pandahome2.manage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.Intent;
import android.os.SystemClock;
import android.preference.ListPreference;
import android.preference.Preference;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.nd.android.launcher.Launcher;
import com.nd.android.launcher.LauncherProvider;
import com.nd.android.launcher.Phone;
import com.nd.android.launcher.multitouch.PreviewEditController;

import com.nd.android.pandahome2.PandaResources;
import com.nd.android.pandahome2.PandaSettings;
import com.nd.android.pandahome2.manage.icon.iconmask.IconMaskManageActivity;
import com.nd.android.pandahome2.manage.icon.iconmask.IconMaskStore;
import com.nd.android.pandahome2.theme.ThemeConfigManager;
import com.nd.android.pandahomepro.R;

/**
 * From the home screen's menu: the settings hub, its personalize screen with the font
 * picker and the icon masks, the desktop screen, and the desktop's status bar
 * widget's skin screen.
 */
@RunWith(RobolectricTestRunner.class)
public class SettingsHubTest {

	/**
	 * Menu, manage, desktop settings (its window named so); transition speed and tension are what a finger
	 * slides their bars to, each bar spanning its dialog; a chosen dock style is the home's dock once it is back; Screens
	 * brings the home back with its screen preview open, its add tile showing a plus.
	 */
	@Test
	@org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE)
	public void deskSettingsFromTheMenu() {
		PandahomeDeskScreenActivity desk = Home.open(Home.settings(), "desk_screen_setting", PandahomeDeskScreenActivity.class);
		assertEquals(desk.getString(R.string.settings_desk_screen), desk.getTitle()); // the window's title names the screen
		slide(desk, R.string.transition_velocity_setting_name, 24);
		slide(desk, R.string.transition_tension_setting_name, 85);
		assertEquals(24, PandaSettings.getInstance().getTransitionSpeed()); // the settings of the process, as the home reads them
		assertEquals(85, PandaSettings.getInstance().getTransitionTension());
		ListPreference style = (ListPreference) desk.findPreference("dock_style_setting");
		style.getOnPreferenceChangeListener().onPreferenceChange(style, style.getEntryValues()[2]);
		assertEquals(2, PandaSettings.getInstance().getMainDockStyle());
		assertEquals(desk.getString(R.string.main_dock_style_HTC), style.getSummary()); // named as the dock names it
		Launcher home = (Launcher) PandaResources.getContext();
		ReflectionHelpers.callInstanceMethod(home, "onResume"); // back on the home screen: its dock is the HTC one
		assertTrue(home.findViewById(R.id.dock_handle) instanceof com.nd.android.launcher.stylehandleview.SenseUIHandleView);

		PreviewEditController.previewShowing = false;
		Preference screens = desk.findPreference("multiscreen_settings");
		screens.getOnPreferenceClickListener().onPreferenceClick(screens);
		// the home is singleTask: the running one gets the intent
		ReflectionHelpers.callInstanceMethod(PandaResources.getContext(), "onNewIntent",
				ReflectionHelpers.ClassParameter.from(Intent.class, shadowOf(desk).getNextStartedActivity()));
		assertTrue(PreviewEditController.previewShowing);
		Phone.settle((Launcher) PandaResources.getContext());
		com.nd.android.launcher.ScreenPreviewTest.assertAddTileShowsPlus((Launcher) PandaResources.getContext());
	}

	/**
	 * A finger taps the desktop screen's entry with that title; in the seek bar dialog it opens, which the bar spans, it
	 * drags the thumb to the point of {@code value}, lifts, and taps OK.
	 */
	private static void slide(PandahomeDeskScreenActivity desk, int title, int value) {
		View entry = Home.entry(desk, title);
		assertTrue("the entry shown whole with its word", entry != null && Phone.whole(entry));
		Phone.tap(entry);
		ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		SeekBar bar = (SeekBar) dialog.findViewById(R.id.seekbar_dialog_value);
		View window = bar.getRootView();
		assertTrue("the bar spans the dialog", Phone.whole(bar) && bar.getWidth() > window.getWidth() * 3 / 4);
		int[] at = new int[2];
		bar.getLocationInWindow(at);
		int room = bar.getWidth() - bar.getPaddingLeft() - bar.getPaddingRight();
		float from = at[0] + bar.getPaddingLeft() + room * bar.getProgress() / (float) bar.getMax();
		float to = Math.round(at[0] + bar.getPaddingLeft() + room * value / (float) bar.getMax()); // a whole pixel
		float y = at[1] + bar.getHeight() / 2f;
		long t = SystemClock.uptimeMillis();
		window.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, from, y, 0));
		for (int step = 1; step <= 10; step++)
			window.dispatchTouchEvent(MotionEvent.obtain(t, t + step * 30, MotionEvent.ACTION_MOVE, from + (to - from) * step / 10, y, 0));
		window.dispatchTouchEvent(MotionEvent.obtain(t, t + 350, MotionEvent.ACTION_UP, to, y, 0));
		TextView shown = (TextView) dialog.findViewById(R.id.tv_seekbar_dialog_result);
		assertEquals("the dialog shows the value slid to", String.valueOf(value), shown.getText().toString());
		Button ok = dialog.getButton(AlertDialog.BUTTON_POSITIVE);
		assertTrue("OK shown whole", Phone.whole(ok));
		assertEquals(desk.getString(R.string.common_button_confirm), ok.getText().toString());
		Phone.tap(ok);
		ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
	}

	/** A chosen font size is the one the theme's text style keeps. */
	@Test
	public void fontSizeIsSaved() {
		PandahomePersonalizedSettingsActivity screen = Home.open(Home.settings(), "personalized_setting",
				PandahomePersonalizedSettingsActivity.class);
		ListPreference size = (ListPreference) screen.findPreference("font_set_input_size");
		size.getOnPreferenceChangeListener().onPreferenceChange(size, "20");
		assertEquals(20, ThemeConfigManager.getInstance().readConfigCopy().textSize);
	}

	/** The font picker (request 300) lists the system font; the tapped one becomes the text font. */
	@Test
	public void pickedFontBecomesTextFont() throws Exception {
		PandahomePersonalizedSettingsActivity screen = Home.open(Home.settings(), "personalized_setting",
				PandahomePersonalizedSettingsActivity.class);
		Preference font = screen.findPreference("font_style_set");
		font.getOnPreferenceClickListener().onPreferenceClick(font);
		ShadowActivity.IntentForResult asked = shadowOf(screen).peekNextStartedActivityForResult();
		assertEquals(300, asked.requestCode);
		FontSelectActivity picker = Home.next(screen, FontSelectActivity.class);
		ListView list = (ListView) picker.findViewById(R.id.fontList);
		for (int i = 0; i < 200 && list.getAdapter().getCount() == 0; i++) {
			Thread.sleep(10);
			ShadowLooper.idleMainLooper();
		}
		assertEquals("no font packs installed: the system font only", 1, list.getAdapter().getCount());
		list.performItemClick(null, 0, 0);
		shadowOf(screen).receiveResult(asked.intent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
		assertEquals("@", ThemeConfigManager.getInstance().readConfigCopy().fontName);
	}

	/** The status bar widget on the desktop opens its skin setting; unticking the theme skin is kept and told; its skin screen, opened by its word on the screen, applies the default. */
	@Test
	public void statusWidgetLeavesTheThemeSkin() {
		ContentValues row = new ContentValues();
		row.put("itemType", 1005);
		row.put("container", -100);
		row.put("screen", 2);
		row.put("cellX", 0);
		row.put("cellY", 0);
		row.put("spanX", 4);
		row.put("spanY", 1);
		RuntimeEnvironment.getApplication().getContentResolver().insert(LauncherProvider.favoritesUri, row);
		Launcher launcher = Phone.home();
		launcher.getWorkspace().getScreenLayout(2).findViewById(R.id.battery_flag).performClick();
		StatusWidgetSettingActivity screen = Home.next(launcher, StatusWidgetSettingActivity.class);
		((CheckBox) screen.findViewById(R.id.status_widget_skin)).performClick();
		assertFalse(screen.getSharedPreferences("status_widget", 0).getBoolean("isTheme", true));
		boolean told = false;
		for (Intent sent : shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents())
			told |= "com.nd.pandahome2.statusbar_skin".equals(sent.getAction());
		assertTrue(told);
		Home.tap(screen, R.id.status_widget_choose_skin);
		Home.next(screen, SlideShow_themeChooser.class).findViewById(R.id.slideshow_skins_one).performClick();
		assertEquals("0", screen.getSharedPreferences("status_widget", 0).getString("themeId", null));
	}

	/** A mask picked and saved on the icon screen is the one the icon store keeps, as large as the icon it shapes. */
	@Test
	public void pickedIconMaskIsStored() throws Exception {
		PandahomePersonalizedSettingsActivity screen = Home.open(Home.settings(), "personalized_setting",
				PandahomePersonalizedSettingsActivity.class);
		IconMaskManageActivity masks = Home.open(screen, "icon_setting", IconMaskManageActivity.class);
		View wait = masks.findViewById(R.id.theme_icon_fetch_wait_layout);
		for (int i = 0; i < 300 && wait.getVisibility() == View.VISIBLE; i++) {
			Thread.sleep(10);
			ShadowLooper.idleMainLooper();
		}
		masks.onItemLongClick(null, null, 3, 3);
		masks.findViewById(R.id.icon_btn_confirm).performClick();
		assertNotNull(IconMaskStore.loadMasks(RuntimeEnvironment.getApplication())[0]);
		for (android.graphics.Bitmap saved : IconMaskStore.loadMasks(RuntimeEnvironment.getApplication())) // drawn at the icon's corner: icon size
			assertEquals((int) masks.getResources().getDimension(R.dimen.app_icon_size), saved.getWidth());
		PandaSettings.getInstance().setNoRestoreFlag(false); // set by the restart; the settings object outlives the test
	}
}
