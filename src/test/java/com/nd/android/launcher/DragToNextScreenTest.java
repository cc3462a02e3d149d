/*
 * Tests dragging a home-screen icon to the next screen. A real touch stream goes to the window:
 * down on Calculator, held past the long-press timeout, then moved to 5 px from the right edge.
 * The frames are stepped by hand until the workspace has paged, then the finger moves to
 * mid-screen and lifts. Both the view's parent and the stored row's screen must then be the next
 * screen.
 */
package com.nd.android.launcher;

import static org.junit.Assert.assertEquals;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

/** An icon held at the right edge pages the screens; dropped there, it and its row move to the next screen. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Phone.class)
public class DragToNextScreenTest {

    @Test
    public void iconHeldAtTheEdgeMovesToTheNextScreen() {
        Launcher launcher = Phone.home();
        Workspace workspace = launcher.getWorkspace();
        int screen = workspace.getCurrentScreen();
        View calculator = HomeScreenTest.icon(launcher, "Calculator");
        AppInfo info = (AppInfo) calculator.getTag();
        // Precondition: Calculator's row starts on the current screen, so a later screen + 1 can
        // only come from the drop.
        assertEquals(screen, HomeScreenTest.row(launcher, info.id, "screen"));

        int[] from = HomeScreenTest.center(calculator);
        DragLayer dragLayer = launcher.getDragLayer();
        View window = launcher.getWindow().getDecorView();
        // Touch mode is set before the first event so the touches act as a finger's.
        Phone.touchMode(launcher);
        long t = SystemClock.uptimeMillis();
        window.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, from[0], from[1], 0));
        // Idling past the long-press timeout, with the finger still down, is what starts the drag.
        ShadowLooper.idleMainLooper(ViewConfiguration.getLongPressTimeout() + 100, TimeUnit.MILLISECONDS);
        int edge = dragLayer.getWidth() - 5;
        // The finger reaches the edge in two moves, half way and then to the edge, so the drag
        // sees motion before it is held there.
        window.dispatchTouchEvent(MotionEvent.obtain(t, SystemClock.uptimeMillis(), MotionEvent.ACTION_MOVE, (from[0] + edge) / 2, from[1], 0));
        window.dispatchTouchEvent(MotionEvent.obtain(t, SystemClock.uptimeMillis() + 50, MotionEvent.ACTION_MOVE, edge, from[1], 0));
        // A hundred 16 ms frames, about 1.6 s; computeScroll is called each frame to step the
        // workspace's scroll to the next screen.
        for (int i = 0; i < 100; i++) {
            ShadowLooper.idleMainLooper(16, TimeUnit.MILLISECONDS);
            workspace.computeScroll();
        }
        assertEquals(screen + 1, workspace.getCurrentScreen());
        // The drop point is mid-width, away from the edge, so the drag ends on the new screen.
        int[] to = { dragLayer.getWidth() / 2, from[1] };
        window.dispatchTouchEvent(MotionEvent.obtain(t, SystemClock.uptimeMillis(), MotionEvent.ACTION_MOVE, to[0], to[1], 0));
        window.dispatchTouchEvent(MotionEvent.obtain(t, SystemClock.uptimeMillis() + 50, MotionEvent.ACTION_UP, to[0], to[1], 0));
        Phone.settle(launcher);

        assertEquals(workspace.getChildAt(screen + 1), calculator.getParent());
        assertEquals(screen + 1, HomeScreenTest.row(launcher, info.id, "screen"));
    }
}
