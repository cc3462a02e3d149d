/*
 * Opens the dock bar manager, taps the third slider's handle with a synthetic down/up pair, then
 * clicks the display toggle and reads that bar's row back from the dock bar provider, so one test
 * checks both the view state and the stored value.
 */
package com.nd.android.pandahome2.dockbar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import android.database.Cursor;
import android.graphics.Rect;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.ToggleButton;

import com.nd.android.launcher.Phone;
import com.nd.android.pandahomepro.R;

/** On the dock bar settings screen, tapping bar 3's handle selects it; "show" turns it on in the store. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Phone.class)
public class DockBarSettingsTest {

	@Test
	public void turnBarThreeOn() {
		Phone.home();
		DockBarManagerActivity screen = Robolectric.buildActivity(DockBarManagerActivity.class).setup().get();
		Phone.settle(screen);
		// Index 2 is zero-based, so this is the bar whose provider row is queried below as id=3.
		Slider bar = (Slider) screen.sliders.get(2);
		Rect handle = new Rect();
		bar.getHandle().getHitRect(handle);
		long now = SystemClock.uptimeMillis();
		bar.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, handle.centerX(), handle.centerY(), 0));
		// Both events share one down time, sit 50 ms apart and hit the same point with no move
		// between them, so the slider sees a tap rather than a drag.
		bar.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, handle.centerX(), handle.centerY(), 0));
		Phone.settle(screen);
		assertTrue(bar.isOpened());

		ToggleButton show = (ToggleButton) screen.findViewById(R.id.toggle_display);
		assertTrue(!show.isChecked());
		show.performClick();
		Cursor c = screen.getContentResolver().query(DockbarContract.dockbarUri, DockBarColumns.columns, "id=3", null, null);
		c.moveToFirst();
		assertEquals("true", c.getString(c.getColumnIndex("enable")));
		c.close();
	}
}
