package com.nd.android.launcher;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;

import com.nd.android.launcher.stylehandleview.quickshortcut.QuickShortcutStore;
import com.nd.android.pandahomepro.R;

/** An app dropped on a dock slot is kept in the quick shortcut store and a tap on the slot starts it. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Phone.class)
public class DockShortcutTest {

    @Test
    public void appDroppedOnASlotStartsFromIt() {
        Launcher launcher = Phone.home();
        View calculator = HomeScreenTest.icon(launcher, "Calculator");
        View slot = launcher.findViewById(R.id.q_shortcut_22);
        HomeScreenTest.dragTo(launcher, calculator, HomeScreenTest.center(slot));

        String[] saved = QuickShortcutStore.getInstance().loadShortcut(22);
        assertEquals("com.android.calculator2", saved[0]);
        assertEquals("com.android.calculator2.Calculator", saved[1]);

        slot.performClick();
        Intent started = Shadows.shadowOf(launcher).getNextStartedActivity();
        assertEquals("com.android.calculator2.Calculator", started.getComponent().getClassName());
    }

    /** A saved handle skin whose drawables the app no longer has: the dock shows the built-in handle and tray icon. */
    @Test
    public void savedHandleSkinGoneFallsBackToTheBuiltIn() {
        RuntimeEnvironment.getApplication().getSharedPreferences("config", 0).edit()
                .putString("handler_background", "handle_skin_gone").putString("handler_style_icon", "tray_icon_gone").commit();
        Launcher launcher = Phone.home();
        assertNotNull(launcher.findViewById(R.id.dock_handle).getBackground());
        assertNotNull(((ImageView) launcher.findViewById(R.id.q_shortcut_16)).getDrawable());
    }

    /** A drag that only crosses a slot on its way to a free cell leaves the slot as it was and the app on the desktop. */
    @Test
    public void appDraggedAcrossASlotStaysOnTheDesktop() {
        Launcher launcher = Phone.home();
        View calculator = HomeScreenTest.icon(launcher, "Calculator");
        long id = ((ItemInfo) calculator.getTag()).id;
        String[] before = QuickShortcutStore.getInstance().loadShortcut(22);
        int[] slot = HomeScreenTest.center(launcher.findViewById(R.id.q_shortcut_22));
        Workspace workspace = launcher.getWorkspace();
        CellInfo target = new CellInfo();
        target.cellX = -1;
        assertTrue(launcher.findEmptyCell(target, workspace.getCurrentScreen()));
        CellLayout layout = (CellLayout) workspace.getChildAt(workspace.getCurrentScreen());
        int[] point = new int[2];
        layout.cellToPoint(target.cellX, target.cellY, point);
        int[] origin = new int[2];
        layout.getLocationInWindow(origin);
        int[] to = { origin[0] + point[0] + layout.getCellWidth() / 2, origin[1] + point[1] + layout.getCellHeight() / 2 };

        // a finger on the icon, held, moved onto the slot, on to the free cell, lifted there
        HomeScreenTest.dragTo(launcher, calculator, slot, to);

        assertArrayEquals(before, QuickShortcutStore.getInstance().loadShortcut(22));
        assertEquals(target.cellX, HomeScreenTest.row(launcher, id, "cellX"));
        assertEquals(target.cellY, HomeScreenTest.row(launcher, id, "cellY"));
    }
}
