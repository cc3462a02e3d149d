package com.nd.android.pandahome2.manage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.nd.android.launcher.Launcher;
import com.nd.android.launcher.Phone;
import com.nd.android.pandahomepro.R;

/**
 * The steps the manage tests take from the home screen to a settings screen.
 */
public final class Home {

	private Home() {
	}

	/** Home screen, menu key, "manage": the settings hub the launcher starts. */
	public static Tab3Activity settings() {
		Launcher launcher = Phone.home();
		launcher.onKeyDown(KeyEvent.KEYCODE_MENU, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MENU));
		PopupWindow menu = ReflectionHelpers.getField(launcher, "menuWindow");
		menu.getContentView().findViewById(R.id.menu_manage).performClick();
		return next(launcher, Tab3Activity.class);
	}

	/** Taps the screen's entry {@code key} and starts the screen it opened, which must be {@code cls}. */
	public static <T extends Activity> T open(PreferenceActivity screen, String key, Class<T> cls) {
		Preference entry = screen.findPreference(key);
		entry.getOnPreferenceClickListener().onPreferenceClick(entry);
		return next(screen, cls);
	}

	/** The settings screen's entry whose word is the string {@code title}, as its list shows it, or null. */
	public static View entry(PreferenceActivity screen, int title) {
		ListView list = screen.getListView();
		View entry = null;
		for (int i = 0; i < list.getChildCount(); i++) {
			TextView word = (TextView) list.getChildAt(i).findViewById(android.R.id.title);
			if (word != null && screen.getString(title).contentEquals(word.getText()))
				entry = list.getChildAt(i);
		}
		return entry;
	}

	/** Taps the middle of the screen's entry {@code id}, which must show its word inside the window. */
	public static void tap(Activity screen, int id) {
		View entry = screen.findViewById(id), window = screen.getWindow().getDecorView();
		int[] at = new int[2];
		entry.getLocationInWindow(at);
		assertTrue("in the window", entry.getWidth() > 0 && entry.getHeight() > 0 && at[1] + entry.getHeight() <= window.getHeight());
		View word = entry instanceof ViewGroup ? ((ViewGroup) entry).getChildAt(0) : entry;
		assertTrue("shows its word", word instanceof TextView && ((TextView) word).length() > 0);
		long t = SystemClock.uptimeMillis();
		float x = at[0] + entry.getWidth() / 2f, y = at[1] + entry.getHeight() / 2f;
		window.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
		window.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
		ShadowLooper.idleMainLooper();
	}

	/** Starts the activity {@code from} started last, which must be {@code cls}. */
	public static <T extends Activity> T next(Activity from, Class<T> cls) {
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertEquals(cls.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(cls, intent).setup().get();
	}
}
