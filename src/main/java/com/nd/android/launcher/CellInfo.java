/*
 * Holds a grid cell's position and span, passed as context-menu info, plus a pooled list of vacant
 * cells. applyOccupancy fills that list from a flat occupancy array through
 * CellLayout.findVacantCells, and findCell then reads it to place an item of a requested span, by
 * default clearing and recycling the list afterwards.
 */
package com.nd.android.launcher;

import android.graphics.Rect;
import android.view.ContextMenu;
import android.view.View;

import java.lang.reflect.Array;
import java.util.ArrayList;

public final class CellInfo implements ContextMenu.ContextMenuInfo {

    View view;
    /**
     * These four drag fields are reset to Integer.MIN_VALUE together by applyOccupancy when cellX
     * or cellY is negative.
     */
    int dragX;
    int dragY;
    int dragSpanX;
    int dragSpanY;

    /**
     * Indicates the X position of the associated cell.
     */
    public int cellX;

    /**
     * Indicates the Y position of the associated cell.
     */
    public int cellY;

    /**
     * Indicates the X cell span.
     */
    public int spanX;

    /**
     * Indicates the Y cell span.
     */
    public int spanY;

    public int rank;

    public boolean occupied;

    /**
     * Each VacantCell in this list is recycled, not just dropped, whenever clearCells empties it.
     */
    final ArrayList<VacantCell> cells = new ArrayList<VacantCell>(100);
    final Rect rect = new Rect();

    void clearCells() {
        ArrayList<VacantCell> cells = this.cells;
        final int count = cells.size();

        for (int i = 0; i < count; i++) {
            cells.get(i).recycle();
        }

        cells.clear();
    }

    /**
     * occupied is row-major with index y * xCount + x; for example, with xCount 4, cell (1, 2) is
     * index 9. It is copied into an [x][y] grid for findVacantCells.
     */
    void applyOccupancy(boolean[] occupied, int xCount, int yCount) {
        if (cellX >= 0 && cellY >= 0) {
            int[] dim = new int[2];
            dim[0] = xCount;
            dim[1] = yCount;
            boolean[][] occupy = (boolean[][])Array.newInstance(boolean.class, dim);
            
            for (int y = 0; y < yCount; y++) {
                for (int x = 0; x < xCount; x++) {
                    occupy[x][y] = occupied[y * xCount + x];
                }
            }

            CellLayout.findVacantCells(this, cellX, cellY, xCount, yCount, occupy);
        } else {
            // With a negative position no search runs; the drag data is invalidated and the vacant
            // list emptied.
            dragX = dragY = dragSpanX = dragSpanY = Integer.MIN_VALUE;
            clearCells();
        }
    }

    boolean findCell(int[] pos, int spanX, int spanY) {
        return findCell(pos, spanX, spanY, true);
    }
    
    boolean findCell(int[] pos, int spanX, int spanY, boolean clear) {
        final ArrayList<VacantCell> cells = this.cells;
        final int count = cells.size();
        boolean found = false;

        // The cell's own span counts as a match when it covers the requested span.
        if (this.spanX >= spanX && this.spanY >= spanY) {
            pos[0] = cellX;
            pos[1] = cellY;
            found = true;
        }

        for (int i = 0; i < count; i++) {
            VacantCell cell = cells.get(i);
            if (cell.spanX == spanX && cell.spanY == spanY) {
                pos[0] = cell.x;
                pos[1] = cell.y;
                found = true;
                break;
            }
        }

        // Look for the required spans among the available cells
        for (int i = 0; i < count; i++) {
            VacantCell cell = cells.get(i);
            if (cell.spanX >= spanX && cell.spanY >= spanY) {
                pos[0] = cell.x;
                pos[1] = cell.y;
                found = true;
                break;
            }
        }

        // With clear true, every vacant cell is recycled after the search, so a second call can
        // match only on the cell's own span.
        if (clear) {
            clearCells();
        }
        
        return found;
    }

    @Override
    public String toString() {
        return "Cell[view=" + (view == null ? "null" : view.getClass()) + ", x=" + cellX + ", y=" + cellY + "]";
    }
}
