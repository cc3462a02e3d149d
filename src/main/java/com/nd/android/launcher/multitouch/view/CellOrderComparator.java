/*
 * Orders views in row-major reading order, by the cellY and then the cellX of their
 * PreviewCellLayout layout params, and sorts views without params after those that have them.
 */
package com.nd.android.launcher.multitouch.view;

import android.view.View;

import java.util.Comparator;

public class CellOrderComparator implements Comparator
{
    public int compareCells(View left, View right)
    {
        // The casts assume every compared view carries PreviewCellLayout.LayoutParams; any other
        // params type throws ClassCastException.
        PreviewCellLayout.LayoutParams lhs = (PreviewCellLayout.LayoutParams) left.getLayoutParams();
        PreviewCellLayout.LayoutParams rhs = (PreviewCellLayout.LayoutParams) right.getLayoutParams();

        if ((lhs == null) && (rhs == null)) return 0;
        if ((lhs == null) && (rhs != null)) return 1;
        if ((lhs != null) && (rhs == null)) return -1;

        // Example: (x=2, y=0) sorts before (x=0, y=1) because the rows differ and 0 - 1 = -1.
        if (lhs.cellY != rhs.cellY)
            return lhs.cellY - rhs.cellY;

        return lhs.cellX - rhs.cellX;
    }

    @Override
    public int compare(Object left, Object right)
    {
        return compareCells((View) left, (View) right);
    }
}
