/*
 * Drives a ResizeViewHandler with one-finger events and checks the frame it keeps. The right
 * handle follows the finger, stays inside the 400 px bounds and at least 90 px past the left edge
 * at 100. On release the snap callback rounds it and the resize callback reports the result.
 */
package com.nd.android.launcher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.Rect;
import android.graphics.RectF;
import android.os.SystemClock;
import android.view.MotionEvent;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Dragging a side handle of the widget resize frame. */
@RunWith(RobolectricTestRunner.class)
public class ResizeViewHandlerTest {

    /**
     * Builds a one-pointer event stamped now, hands it to the handler, recycles it and returns
     * whether the handler took the touch.
     */
    private static boolean touch(ResizeViewHandler h, int action, float x, float y) {
        long t = SystemClock.uptimeMillis();
        MotionEvent e = MotionEvent.obtain(t, t, action, x, y, 0);
        boolean handled = h.onTouchEvent(e);
        e.recycle();
        return handled;
    }

    @Test
    public void rightHandleGrowsWithinBoundsThenSnaps() {
        ResizeViewHandler h = new ResizeViewHandler(RuntimeEnvironment.getApplication());
        h.setup(null, new Rect(0, 0, 400, 400), new RectF(100, 100, 200, 200), false, false, 90, 90);
        final List<RectF> reported = new ArrayList<RectF>();
        h.setResizeCallback(new RectCallback() {
            public void applyRect(RectF r) {
                // Copies each reported rect, so later changes to the same object cannot alter the
                // entries.
                reported.add(new RectF(r));
            }
        });
        h.setSnapToGridCallback(new RectCallback() {
            public void applyRect(RectF r) {
                // Rounds to the nearest 100 px: 340 / 100 = 3.4 rounds to 3, giving 300.
                r.right = Math.round(r.right / 100) * 100;
            }
        });

        assertFalse("a touch away from every handle is left to the layer", touch(h, MotionEvent.ACTION_DOWN, 150, 150));
        // x 200 lies on the frame's right edge, so this press grabs the right handle.
        assertTrue(touch(h, MotionEvent.ACTION_DOWN, 200, 150));
        touch(h, MotionEvent.ACTION_MOVE, 330, 150);
        assertEquals(330, h.getFrame().right, 0.01);
        touch(h, MotionEvent.ACTION_MOVE, 900, 150);
        assertEquals("kept inside the bounds", 400, h.getFrame().right, 0.01);
        touch(h, MotionEvent.ACTION_MOVE, 0, 150);
        assertEquals("never below the minimum width", 190, h.getFrame().right, 0.01);
        // The frame moves by the finger's travel since the last event, not since the press. From
        // 190, the step from x 0 to 150 gives 340, not the 150 the press point would give.
        touch(h, MotionEvent.ACTION_MOVE, 150, 150);
        assertEquals(340, h.getFrame().right, 0.01);
        touch(h, MotionEvent.ACTION_UP, 150, 150);
        assertEquals("snapped on release", 300, h.getFrame().right, 0.01);
        assertEquals(300, reported.get(reported.size() - 1).right, 0.01);
        assertEquals(100, h.getFrame().left, 0.01);
    }
}
