/*
 * Robolectric checks of the home screen's preview mode, drawn with native graphics so pixels can
 * be read back from bitmaps. One test pinches the workspace open, checks tile and button colours,
 * taps the add tile and closes the preview with Back. The other drags a thumbnail onto another
 * slot and checks the icon's stored screen and its parent view. pinchIn and event build the
 * multi-touch gesture. The two assert helpers need the preview to be shown and are static, so
 * other tests can call them.
 */
package com.nd.android.launcher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import com.nd.android.launcher.multitouch.PreviewEditController;
import com.nd.android.pandahome2.PandaSettings;
import com.nd.android.pandahomepro.R;

/**
 * A pinch on the home screen opens the screen preview, whose tiles show their screens inside a border with their home
 * and delete buttons; its add tile shows a plus and adds a screen; Back closes it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Phone.class)
@org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE)
public class ScreenPreviewTest {

    @Test
    public void pinchOpensPreviewAndAddTileAddsAScreen() {
        // previewShowing is a static flag, so it is reset first and state left by an earlier test
        // does not carry into this one.
        PreviewEditController.previewShowing = false;
        Launcher launcher = Phone.home();
        Workspace workspace = launcher.getWorkspace();
        int screens = workspace.getChildCount();
        pinchIn(workspace);
        Phone.settle(launcher);
        assertTrue(PreviewEditController.previewShowing);

        ViewGroup preview = (ViewGroup) launcher.getScreenManager().previewRoot.findViewById(R.id.workspace);
        ViewGroup page = (ViewGroup) preview.getChildAt(0);
        // One tile per screen, plus the add tile at the end.
        assertEquals(screens + 1, page.getChildCount());
        View border = page.getChildAt(0).findViewById(R.id.border);
        Bitmap drawn = Bitmap.createBitmap(border.getWidth(), border.getHeight(), Bitmap.Config.ARGB_8888);
        border.draw(new Canvas(drawn));
        // A pixel near the corner has some alpha from the border, while the centre is fully
        // transparent.
        assertTrue(Color.alpha(drawn.getPixel(1, 1)) > 0);
        assertEquals(0, Color.alpha(drawn.getPixel(drawn.getWidth() / 2, drawn.getHeight() / 2))); // the screen shows through
        assertAddTileShowsPlus(launcher);
        assertTileButtonsShowSigns(page);
        // Index screens is the last child, the add tile.
        page.getChildAt(screens).performClick();

        assertEquals(screens + 1, workspace.getChildCount());
        assertEquals(screens + 1, PandaSettings.getInstance().getScreenNumber());

        assertTrue(PreviewEditController.previewShowing);
        launcher.dispatchKeyEvent(new android.view.KeyEvent(android.view.KeyEvent.ACTION_DOWN, android.view.KeyEvent.KEYCODE_BACK));
        launcher.dispatchKeyEvent(new android.view.KeyEvent(android.view.KeyEvent.ACTION_UP, android.view.KeyEvent.KEYCODE_BACK));
        assertFalse(PreviewEditController.previewShowing);
        // A closed preview's root is detached from any parent, and the workspace is visible again.
        assertEquals(null, launcher.getScreenManager().previewRoot.getParent());
        assertEquals(View.VISIBLE, workspace.getVisibility());
    }

    @Test
    public void thumbnailDraggedToAnotherSlotMovesItsScreen() {
        PreviewEditController.previewShowing = false;
        Launcher launcher = Phone.home();
        Workspace workspace = launcher.getWorkspace();
        View calculator = HomeScreenTest.icon(launcher, "Calculator");
        long id = ((ItemInfo) calculator.getTag()).id;
        int from = HomeScreenTest.row(launcher, id, "screen");
        launcher.getScreenManager().show();
        Phone.settle(launcher);
        ViewGroup dragLayer = (ViewGroup) launcher.getScreenManager().previewRoot;
        ViewGroup page = (ViewGroup) ((ViewGroup) dragLayer.findViewById(R.id.workspace)).getChildAt(0);
        int[] a = HomeScreenTest.center(page.getChildAt(from));
        // Targets slot 2 when the icon sits on screen 0 and slot 0 otherwise, so the target always
        // differs from the source.
        int to = from == 0 ? 2 : 0;
        int[] b = HomeScreenTest.center(page.getChildAt(to));
        // The tile centres are shifted by the layer's position in the window, so the events sent
        // to the layer carry its own coordinates.
        int[] origin = new int[2];
        dragLayer.getLocationInWindow(origin);

        long t = SystemClock.uptimeMillis();
        dragLayer.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, a[0] - origin[0], a[1] - origin[1], 0));
        // A second of looper time passes with the finger down, and the move is stamped 1100 ms
        // after the press, so the hold lasts that long before the finger moves.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        dragLayer.dispatchTouchEvent(MotionEvent.obtain(t, t + 1100, MotionEvent.ACTION_MOVE, b[0] - origin[0], b[1] - origin[1], 0));
        dragLayer.dispatchTouchEvent(MotionEvent.obtain(t, t + 1200, MotionEvent.ACTION_UP, b[0] - origin[0], b[1] - origin[1], 0));
        Phone.settle(launcher);

        // Both the icon's stored screen row and its parent view must follow the thumbnail to slot
        // to.
        assertEquals(to, HomeScreenTest.row(launcher, id, "screen"));
        assertEquals(calculator.getParent(), workspace.getChildAt(to));
    }

    /** The shown preview's last tile, the add tile, has a plus in its middle: a colour there that its fill around it has not. */
    public static void assertAddTileShowsPlus(Launcher launcher) {
        ViewGroup page = (ViewGroup) ((ViewGroup) launcher.getScreenManager().previewRoot.findViewById(R.id.workspace)).getChildAt(0);
        View add = page.getChildAt(page.getChildCount() - 1);
        Bitmap drawn = Bitmap.createBitmap(add.getWidth(), add.getHeight(), Bitmap.Config.ARGB_8888);
        add.draw(new Canvas(drawn));
        int x = drawn.getWidth() / 2, y = drawn.getHeight() / 2;
        // The centre differs from the point 15 px down and right but matches the point 15 px
        // above, as a vertical bar through the middle would.
        assertTrue("the add tile shows its plus", drawn.getPixel(x, y) != drawn.getPixel(x + 15, y + 15)
                && drawn.getPixel(x, y - 15) == drawn.getPixel(x, y));
    }

    /**
     * Each screen's tile has its delete and home buttons, each with a sign in its middle on its fill, and three fills
     * (delete, home, the home screen's home) tell them apart; the add tile has neither.
     */
    static void assertTileButtonsShowSigns(ViewGroup page) {
        // Collects each button's corner pixel, its fill colour, over all screen tiles.
        java.util.Set<Integer> fills = new java.util.HashSet<>();
        for (int i = 0; i < page.getChildCount(); i++)
            for (int id : new int[] { R.id.delbtn, R.id.homebtn }) {
                View button = page.getChildAt(i).findViewById(id);
                // The last child is the add tile, whose buttons must exist but not be shown.
                if (i == page.getChildCount() - 1) {
                    assertFalse("the add tile has no home or delete button", button.isShown());
                    continue;
                }
                Bitmap drawn = Bitmap.createBitmap(button.getWidth(), button.getHeight(), Bitmap.Config.ARGB_8888);
                button.draw(new Canvas(drawn));
                // Pixel (1, 1) is taken as the fill and the centre as the sign, and the two must
                // differ.
                assertTrue("the button shows its sign", drawn.getPixel(1, 1) != drawn.getPixel(drawn.getWidth() / 2, drawn.getHeight() / 2));
                fills.add(drawn.getPixel(1, 1));
            }
        // Exactly three distinct fills must appear across all tiles. With a single screen, which
        // is also the home screen, only two would show, and the check would fail.
        assertEquals(3, fills.size());
    }

    /** Two fingers 300 px apart close to 100 px. */
    static void pinchIn(Workspace workspace) {
        int cx = workspace.getWidth() / 2;
        int cy = workspace.getHeight() / 2;
        long t = SystemClock.uptimeMillis();
        // Finger 0 goes down at cx - 150, then finger 1 joins at cx + 150, with the pointer-down
        // action carrying index 1 in its index bits.
        workspace.dispatchTouchEvent(event(t, t, MotionEvent.ACTION_DOWN, cx - 150, cy));
        workspace.dispatchTouchEvent(event(t, t + 10, MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT),
                cx - 150, cy, cx + 150, cy));
        for (int i = 1; i <= 5; i++) {
            // Each of the five moves draws both fingers 20 px toward the centre: half goes 130,
            // 110, 90, 70, 50, ending 100 px apart.
            int half = 150 - i * 20;
            workspace.dispatchTouchEvent(event(t, t + 10 + i * 30, MotionEvent.ACTION_MOVE, cx - half, cy, cx + half, cy));
        }
    }

    static MotionEvent event(long down, long time, int action, float... xy) {
        // xy holds one x, y pair per pointer, with ids from 0 up; an odd trailing value is dropped
        // by the integer division.
        int n = xy.length / 2;
        MotionEvent.PointerProperties[] props = new MotionEvent.PointerProperties[n];
        MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[n];
        for (int i = 0; i < n; i++) {
            props[i] = new MotionEvent.PointerProperties();
            props[i].id = i;
            props[i].toolType = MotionEvent.TOOL_TYPE_FINGER;
            coords[i] = new MotionEvent.PointerCoords();
            coords[i].x = xy[2 * i];
            coords[i].y = xy[2 * i + 1];
            coords[i].pressure = 1;
            coords[i].size = 1;
        }
        // The event has no meta or button state and precision 1 on both axes. Device, edge flags,
        // source and flags are all 0.
        return MotionEvent.obtain(down, time, action, n, props, coords, 0, 0, 1, 1, 0, 0, 0, 0);
    }
}
