package com.nd.android.pandahome2.manage;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import org.robolectric.Robolectric;
import org.robolectric.util.ReflectionHelpers;

import android.app.Activity;
import android.content.Intent;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.view.KeyEvent;
import android.widget.PopupWindow;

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

	/** Starts the activity {@code from} started last, which must be {@code cls}. */
	public static <T extends Activity> T next(Activity from, Class<T> cls) {
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertEquals(cls.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(cls, intent).setup().get();
	}
}
