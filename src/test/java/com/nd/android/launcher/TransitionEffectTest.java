/*
 * Renders the workspace three times and compares the bitmaps: at rest and mid-drag with effect 0,
 * then mid-drag with effect 1. The drag must change the plain frame, and effect 1 must draw
 * differently from effect 0. frame drives each gesture, then cancels it and resets the scroll, so
 * each rendering starts from the current screen at rest.
 */
package com.nd.android.launcher;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.SystemClock;
import android.view.MotionEvent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import com.nd.android.pandahome2.PandaSettings;

/** While the screens are dragged, the page is drawn through the chosen transition effect. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Phone.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class TransitionEffectTest {

    @Test
    public void cubeEffectTurnsThePageWhileScrolling() {
        Launcher launcher = Phone.home();
        Workspace workspace = launcher.getWorkspace();

        Bitmap still = frame(workspace, 0, false);
        Bitmap plain = frame(workspace, 0, true);
        Bitmap cube = frame(workspace, 1, true);
        assertTrue("without an effect the page only slides", !plain.sameAs(still));
        assertFalse("the cube draws the page turned", cube.sameAs(plain));
    }

    /**
     * Sets the effect, drags the screens 100 px to the left (finger kept down) when asked, and draws
     * the workspace.
     */
    private static Bitmap frame(Workspace workspace, int effect, boolean drag) {
        PandaSettings.getInstance().setMainDockTransition(effect);
        int w = workspace.getWidth();
        int y = workspace.getHeight() / 2;
        long t = SystemClock.uptimeMillis();
        workspace.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, w - 20, y, 0));
        if (drag) {
            // Four 50 px steps take the finger from w - 20 to w - 220 while it stays down.
            for (int i = 1; i <= 4; i++) {
                workspace.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, w - 20 - i * 50, y, 0));
            }
        }
        Bitmap bitmap = Bitmap.createBitmap(w, workspace.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        // Shifts by the scroll offset, so the bitmap holds the part of the workspace currently in
        // view.
        canvas.translate(-workspace.getScrollX(), 0);
        workspace.draw(canvas);
        // Cancel ends the gesture without a lift, and setCurrentScreen on the current screen puts
        // the scroll back at rest.
        workspace.dispatchTouchEvent(MotionEvent.obtain(t, t + 60, MotionEvent.ACTION_CANCEL, w - 220, y, 0));
        workspace.setCurrentScreen(workspace.getCurrentScreen());
        return bitmap;
    }
}
