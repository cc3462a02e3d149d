/*
 * Carries the screen, grid position, span and view of a cell as context-menu info. A long-press
 * handler fills screen, cell coordinates and view before a drag starts. releaseCells hands the
 * pooled VacantCell objects it holds back to their shared pool.
 */
package com.nd.android.launcher.multitouch.view;

import android.graphics.Rect;
import android.view.ContextMenu;
import android.view.View;

import java.util.ArrayList;

public final class CellInfo implements ContextMenu.ContextMenuInfo
{
    public int screen;
    public int cellX;
    public int cellY;
    public int spanX;
    public int spanY;

    public boolean valid;
    public View view;

    int top;
    int right;
    int bottom;
    int left;

    /**
     * Holds pooled VacantCell instances; the initial capacity of 100 equals the pool cap in
     * VacantCell.
     */
    final ArrayList vacantCells = new ArrayList(100);
    final Rect tempRect = new Rect();

    /**
     * Each cell is recycled before the list is cleared, so the objects must not be used
     * afterwards; cells recycled past the pool cap are simply dropped.
     */
    final void releaseCells()
    {
        ArrayList cells = this.vacantCells;
        int size = cells.size();
        for (int i = 0; i < size; i++)
            ((VacantCell) cells.get(i)).recycle();
        cells.clear();
    }

    @Override
    public String toString()
    {
        StringBuilder sb = new StringBuilder();
        sb.append("Cell[view=");
        sb.append(this.view == null ? "null" : this.view.getClass());
        sb.append(", x=");
        sb.append(this.cellX);
        sb.append(", y=");
        sb.append(this.cellY);
        sb.append("]");
        return sb.toString();
    }
}
