/*
 * Drives the dock's dial shortcut through the app chooser twice under Robolectric. Two activities
 * are registered for the dial action, so the chooser has more than one to offer. The first chooser
 * has "always" ticked and is confirmed. The second tap's chooser must finish at once and start the
 * same component. One launcher serves both taps, so the second tap depends on the choice the first
 * one kept.
 */
package com.nd.android.launcher.stylehandleview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;

import com.nd.android.launcher.Launcher;
import com.nd.android.launcher.Phone;
import com.nd.android.pandahomepro.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;

/**
 * The dock's dial button asks which dialer through the default-app chooser; with "always"
 * ticked, the next tap launches the chosen one directly.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Phone.class)
public class AppResolverSelectActivityTest {

	@Test
	public void dockDialButtonRemembersTheAlwaysChoice() {
		// The filter carries CATEGORY_DEFAULT because implicit intents passed to startActivity
		// only match activities whose filters list that category.
		IntentFilter dial = new IntentFilter(Intent.ACTION_DIAL);
		dial.addCategory(Intent.CATEGORY_DEFAULT);
		// Two dialers are registered so that more than one activity answers ACTION_DIAL.
		for (ComponentName dialer : new ComponentName[] { new ComponentName("com.android.contacts",
				"com.android.contacts.DialtactsActivity"), new ComponentName("com.example.dialer", "com.example.dialer.Main") }) {
			// The activity has to be known to the package manager before a filter can be attached
			// to it on the next line.
			Shadows.shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addActivityIfNotPresent(dialer);
			Shadows.shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addIntentFilterForActivity(dialer, dial);
		}
		Launcher launcher = Phone.home();
		launcher.findViewById(R.id.q_shortcut_20).performClick();
		Intent asked = Shadows.shadowOf(launcher).getNextStartedActivity();
		assertEquals(AppResolverSelectActivity.class.getName(), asked.getComponent().getClassName());
		// The chooser is built from the exact intent the launcher started, so it sees the extras
		// the dock button sent.
		AppResolverSelectActivity chooser = Robolectric.buildActivity(AppResolverSelectActivity.class, asked).setup().get();
		chooser.alwaysUseCheckBox.setChecked(true);
		// Position 0 picks the first listed dialer. The test does not fix which dialer that is, so
		// it compares against whatever this chooser starts.
		chooser.onClick(null, 0);
		Intent launched = Shadows.shadowOf(chooser).getNextStartedActivity();

		launcher.findViewById(R.id.q_shortcut_20).performClick();
		AppResolverSelectActivity again = Robolectric.buildActivity(AppResolverSelectActivity.class,
				Shadows.shadowOf(launcher).getNextStartedActivity()).setup().get();
		// On the second tap the chooser finishes without asking. It must start the same component
		// that was started after the first choice.
		assertTrue(again.isFinishing());
		assertEquals(launched.getComponent(), Shadows.shadowOf(again).getNextStartedActivity().getComponent());
	}
}
