/*
 * Tests CellLayout's cell geometry, occupancy and vacant-cell search on the layout's default grid.
 * add places a bare View at a cell with its span and does no layout. measure sizes the layout to
 * 400x400, which the tests that use pixels or cell sizes call first. findOccupiedCells gives a
 * grid indexed [x][y]. findAllVacantCells gives a CellInfo whose findCell finds a place for a
 * span.
 */
package com.nd.android.launcher;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.View.MeasureSpec;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Cell occupancy and the vacant-cell search of a 4x4 screen of 100 px cells. */
@RunWith(RobolectricTestRunner.class)
public class CellLayoutTest {
    private CellLayout layout;

    @Before
    public void setUp() {
        // A new layout is built for each test, so cells taken in one test never carry into
        // another.
        layout = new CellLayout(RuntimeEnvironment.getApplication());
    }

    private View add(int x, int y, int spanX, int spanY) {
        View v = new View(layout.getContext());
        layout.addView(v, new CellLayout.LayoutParams(x, y, spanX, spanY));
        return v;
    }

    private void measure() {
        // Exactly 400 px both ways over four columns gives the 100 px cells the assertions expect.
        int spec = MeasureSpec.makeMeasureSpec(400, MeasureSpec.EXACTLY);
        layout.measure(spec, spec);
        layout.layout(0, 0, 400, 400);
    }

    @Test
    public void childrenAreLaidOutOnTheirCells() {
        // At cell (1,2) with span 2x1: left 1*100 = 100, top 2*100 = 200, width 2*100 = 200.
        View wide = add(1, 2, 2, 1);
        measure();
        assertEquals(100, layout.getCellWidth());
        assertEquals(100, wide.getLeft());
        assertEquals(200, wide.getTop());
        assertEquals(200, wide.getWidth());
    }

    @Test
    public void occupancyIgnoresTheDraggedView() {
        View a = add(0, 0, 2, 2);
        add(3, 3, 1, 1);
        // Null excludes no view; the 2x2 at the origin covers [1][1], while [2][0] (column 2, row
        // 0) stays free.
        boolean[][] occ = layout.findOccupiedCells(null);
        assertTrue(occ[1][1]);
        assertTrue(occ[3][3]);
        assertFalse(occ[2][0]);
        // Passing the view frees its own cells, as a dragged view needs.
        assertFalse(layout.findOccupiedCells(a)[1][1]);
    }

    @Test
    public void nearestVacantAreaFitsTheSpanNearThePoint() {
        // Row 0 is full and columns 0-1 of rows 1-3 are taken, leaving the 2x3 block in columns
        // 2-3.
        add(0, 0, 4, 1);
        add(0, 1, 2, 3);
        measure();
        CellInfo vacant = layout.findAllVacantCells(null, null);
        // Only the 2x3 block at (2,1) is free: a 2x2 fits at (2,1) or (2,2), nearest to the point.
        assertArrayEquals(new int[] {2, 2}, layout.findNearestVacantArea(210, 290, 2, 2, vacant, null));
        assertArrayEquals(new int[] {2, 1}, layout.findNearestVacantArea(200, 100, 2, 2, vacant, null));
        // A span three wide cannot fit in two free columns, so the search gives null.
        assertNull(layout.findNearestVacantArea(0, 0, 3, 1, vacant, null));

        int[] pos = new int[2];
        assertTrue(vacant.findCell(pos, 1, 3));
        assertArrayEquals(new int[] {2, 1}, pos);
    }

    @Test
    public void fullScreenHasNoVacantCell() {
        add(0, 0, 4, 4);
        measure();
        CellInfo vacant = layout.findAllVacantCells(null, null);
        assertFalse(vacant.occupied);
        assertNull(layout.findNearestVacantArea(0, 0, 1, 1, vacant, null));
    }

    @Test
    public void rowMajorOccupancyFromTheModel() {
        // The flat array is row-major over four columns, index = y*4 + x: 9 = 2*4 + 1 gives x 1, y
        // 2.
        boolean[] occupied = new boolean[16];
        for (int i = 0; i < 16; i++) {
            occupied[i] = i != 9; // only (1,2) is free
        }
        CellInfo vacant = layout.findAllVacantCells(occupied, null);
        int[] pos = new int[2];
        // A 2x1 span needs two free cells side by side and only one is free, so the search fails.
        assertFalse(vacant.findCell(pos, 2, 1, false));
        assertTrue(vacant.findCell(pos, 1, 1));
        assertArrayEquals(new int[] {1, 2}, pos);
    }
}
