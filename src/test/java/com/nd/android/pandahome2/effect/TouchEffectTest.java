package com.nd.android.pandahome2.effect;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.SystemClock;
import android.preference.Preference;
import android.view.MotionEvent;

import com.nd.android.launcher.CellLayout;
import com.nd.android.launcher.Launcher;
import com.nd.android.launcher.Phone;
import com.nd.android.pandahome2.PandaResources;
import com.nd.android.pandahome2.widget.Home;

/**
 * The touch effects a home screen draws where it is touched.
 */
@RunWith(RobolectricTestRunner.class)
public class TouchEffectTest {

	/** Menu > Manage > Personalize > Click effect: ripple; then a touch on the home screen adds a ring, which fades out over the next frames. */
	@Test
	@Config(application = Phone.class)
	public void rippleFadesAfterTouch() {
		Launcher launcher = Phone.home();
		Preference effects = Home.personalSettings(launcher).findPreference("click_effects_setting");
		effects.getOnPreferenceChangeListener().onPreferenceChange(effects, "1");
		Phone.settle(launcher);
		CellLayout screen = launcher.getCurrentScreen();
		long now = SystemClock.uptimeMillis();
		screen.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 100, 120, 0));
		TouchEffect effect = ReflectionHelpers.getField(screen, "touchTracker");
		assertTrue(effect instanceof RippleEffect);
		assertEquals(1, effect.size());
		Canvas canvas = new Canvas(Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888));
		for (int frame = 0; frame < 6; frame++)
			screen.draw(canvas);
		assertEquals(0, effect.size());
	}

	/** Blisters: a touch near the top makes a short column that stops at the edge; it shows one bubble a frame and is gone after its last bubble ages. */
	@Test
	public void blisterColumnStopsAtTopEdge() {
		PandaResources.setContext(RuntimeEnvironment.getApplication());
		BlisterEffect blister = new BlisterEffect();
		blister.addPoint(50, 30);
		assertEquals(1, blister.size());
		int frames = 0;
		while (blister.size() > 0 && frames < 20) {
			blister.update();
			frames++;
		}
		// bubbles at y 30, 10 and 0: the last is revealed on frame 3 and expires four frames later
		assertEquals(7, frames);
	}
}
