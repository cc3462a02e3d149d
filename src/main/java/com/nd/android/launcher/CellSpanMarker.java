/*
 * Works out, for a view on a 4x4 CellLayout, which cells to rule out in tmpOccupied and which to
 * claim in reserved, from the view's span and the caller's occupied map. The first index of every
 * array follows spanX and cellX, the second spanY and cellY. Full-width, full-height and 3x3 spans
 * get dedicated rules; other multi-cell spans go through a two-pass scan that marks gaps too
 * narrow for the span, then tests each remaining cell as a rectangle corner. Cells are only ever
 * set to true, so clearing outputs between calls is left to the caller.
 */
package com.nd.android.launcher;

import android.util.Log;
import android.view.View;

public class CellSpanMarker
{
	/**
	 * Marks in tmpOccupied the cells of the 4x4 grid where the view's span cannot start,
	 * and in reserved the cells covered by a placement that still fits.
	 */
	public static void markCellsForView(CellLayout layout, boolean[][] occupied, boolean[][] tmpOccupied, boolean[][] reserved, View v)
    {
        // Declared outside the try so the branches below can read it once the cast succeeds.
        CellLayout.LayoutParams lp;

        // If the params are some other LayoutParams type the cast throws; the exception is printed
        // and logged and no cell is marked.
        try
        {
            lp = ((CellLayout.LayoutParams) v.getLayoutParams());
        }
        catch (Exception e)
        {
            e.printStackTrace();
            Log.e("com.nd.android.pandahome2", e.toString());
            return;
        }
        // A 1x1 view skips every branch, leaving all three arrays as they were.
        if(!(lp.spanX==1 && lp.spanY==1))
        {
            // testing cell occupying
            int nC = layout.getChildCount();
            // Only child 0 is inspected: with no children, or with the view itself at index 0,
            // nothing is marked; any other first child rules out the whole grid.
            if ((lp.spanX==4) && (lp.spanY==4))
            {
                if(nC>0 && layout.getChildAt(0)!=v)
                    fill(tmpOccupied);
                return ;
            }
            if ((lp.spanX==4) && (lp.spanY==3))
            {
                // Six or more children cannot leave every child other than the view as a one-deep
                // item in one four-cell line, so that case rules out the whole grid.
                if (nC<=5)
                {
                    boolean hasLeft = false;
                    boolean hasRight = false;
                    // Other children are read from the layout itself; the occupied map is not
                    // consulted in this branch.
                    for(int i=0;i<nC;++i)
                    {
                        View ch = layout.getChildAt(i);
                        if(ch!=v)
                        {
                            CellLayout.LayoutParams clp = (CellLayout.LayoutParams)ch.getLayoutParams();

                            // A neighbour deeper than one cell, or off both edge lines, overlaps
                            // both positions.
                            if(clp.spanY>1 || (clp.cellY!=0 && clp.cellY!=3))
                            {
                                fill(tmpOccupied);
                                return ;
                            }
                            if(clp.cellY==0)    hasLeft = true;
                            else if(clp.cellY==3)   hasRight = true;
                            // Neighbours on both edge lines block both positions.
                            if(hasLeft && hasRight)
                            {
                                fill(tmpOccupied);
                                return ;
                            }
                        }
                    }
                    if (hasLeft)
                    {
                        for (int j = 0; j<4; ++j)
                            tmpOccupied[j][0] = true;
                    }
                    else if (hasRight)
                    {
                        for (int j = 0; j<4; ++j)
                            tmpOccupied[j][3] = true;
                    }
                }
                else
                    fill(tmpOccupied);
                return ;
            }
            // Same rule with the axes swapped: every other child must be one cell wide and all at
            // cellX 0 or all at cellX 3, and the matching first-index line is marked.
            if ((lp.spanX==3) && (lp.spanY==4))
            {
                if (nC<=5)
                {
                    boolean hasLeft = false;
                    boolean hasRight = false;
                    for(int i=0;i<nC;++i)
                    {
                        View ch = layout.getChildAt(i);
                        if(ch!=v)
                        {
                            CellLayout.LayoutParams clp = (CellLayout.LayoutParams)ch.getLayoutParams();

                            if(clp.spanX>1 || (clp.cellX!=0 && clp.cellX!=3))
                            {
                                fill(tmpOccupied);
                                return ;
                            }
                            if(clp.cellX==0)    hasLeft = true;
                            else if(clp.cellX==3)   hasRight = true;
                            if(hasLeft && hasRight)
                            {
                                fill(tmpOccupied);
                                return ;
                            }
                        }
                    }
                    if (hasLeft)
                    {
                        for (int j = 0; j<4; ++j)
                            tmpOccupied[0][j] = true;
                    }
                    else if (hasRight)
                    {
                        for (int j = 0; j<4; ++j)
                            tmpOccupied[3][j] = true;
                    }
                }
                else
                    fill(tmpOccupied);
                return ;
            }
            // aside holds one flag per grid line in the full-width and full-height branches and
            // one per edge in the 3x3 branch.
            boolean aside[] = new boolean[4];
            // Full-width spans of another depth: every line along the second index that holds an
            // occupied cell is marked whole.
            if ((lp.spanX==4) && (lp.spanY>1))
            {
                for(int j=0;j<4;++j)
                    for(int i=0;i<4;++i)
                        if(occupied[i][j])
                        {
                            aside[j] = true;
                            break;
                        }
                if((aside[0] && aside[2]) || (aside[3] && aside[1]))
                {
                    fill(tmpOccupied);
                    return ;
                }
                for(int j=0;j<4;++j)
                    if(aside[j])
                        for(int i=0;i<4;++i)
                            tmpOccupied[i][j] = true;
                return ;
            }
            // Transposed rule for full-height spans: flags are per first-index line and whole
            // columns are marked.
            if ((lp.spanX>1) && (lp.spanY==4))
            {
                for(int i=0;i<4;++i)
                    for(int j=0;j<4;++j)
                        if(occupied[i][j])
                        {
                            aside[i] = true;
                            break;
                        }
                if((aside[0] && aside[2]) || (aside[3] && aside[1]))
                {
                    fill(tmpOccupied);
                    return ;
                }
                for(int i=0;i<4;++i)
                    if(aside[i])
                        for(int j=0;j<4;++j)
                            tmpOccupied[i][j] = true;
                return ;
            }
            // A single-line full-width view needs one free line, so each line holding an occupied
            // cell is marked and there is no whole-grid check.
            if ((lp.spanX==4) && (lp.spanY==1))
            {
                for(int j=0;j<4;++j)
                    for(int i=0;i<4;++i)
                        if(occupied[i][j])
                        {
                            aside[j] = true;
                            break;
                        }
                for(int j=0;j<4;++j)
                    if(aside[j])
                        for(int i=0;i<4;++i)
                            tmpOccupied[i][j] = true;
                return ;
            }
            // Transposed for a one-wide full-height view.
            if ((lp.spanX==1) && (lp.spanY==4))
            {
                for(int i=0;i<4;++i)
                    for(int j=0;j<4;++j)
                        if(occupied[i][j])
                        {
                            aside[i] = true;
                            break;
                        }
                for(int i=0;i<4;++i)
                    if(aside[i])
                        for(int j=0;j<4;++j)
                            tmpOccupied[i][j] = true;
                return ;
            }
            // Any 3x3 placement on a 4x4 grid starts at 0 or 1 on each axis, so it always covers
            // cells 1 and 2 on both axes; one occupied centre cell leaves no position.
            if( (lp.spanX==3) && (lp.spanY==3))
            {
                for(int i=1;i<3;++i)
                    for(int j=1;j<3;++j)
                        if(occupied[i][j])
                        {
                            fill(tmpOccupied);
                            return ;
                        }
                // First pass over the edges, flagging aside 0 to 3 for the lines with second index
                // 0 and 3 and first index 0 and 3. An edge closes when it has two occupied cells
                // or one at position 1 or 2, since either blocks both three-cell placements along
                // it; a lone corner cell blocks only one.
                int   n=0;
                for(int i=0;i<4;++i)
                    if(occupied[i][0])
                    {
                        ++n;
                        if(n==2)    aside[0] = true;
                        else if((i==1)||(i==2)) aside[0] = true;
                        // A closed edge marks all four of its cells and stops scanning that edge.
                        if(aside[0])
                        {
                            for(int j=0;j<4;++j)
                                tmpOccupied[j][0] = true;
                            break;
                        }
                    }
                 n=0;
                for(int i=0;i<4;++i)
                    if(occupied[i][3])
                    {
                        ++n;
                        if(n==2)    aside[1] = true;
                        else if((i==1)||(i==2)) aside[1] = true;
                        if(aside[1])
                        {
                            for(int j=0;j<4;++j)
                                tmpOccupied[j][3] = true;
                            break;
                        }
                    }
                 n=0;
                for(int j=0;j<4;++j)
                    if(occupied[0][j])
                    {
                        ++n;
                        if(n==2)    aside[2] = true;
                        else if((j==1)||(j==2)) aside[2] = true;
                        if(aside[2])
                        {
                            for(int i=0;i<4;++i)
                                tmpOccupied[0][i] = true;
                            break;
                        }
                    }
                 n=0;
                for(int j=0;j<4;++j)
                    if(occupied[3][j])
                    {
                        ++n;
                        if(n==2)    aside[3] = true;
                        else if((j==1)||(j==2)) aside[3] = true;
                        if(aside[3])
                        {
                            for(int i=0;i<4;++i)
                                tmpOccupied[3][i] = true;
                            break;
                        }
                    }
                // All four edges closed leaves no position.
                if(aside[0] && aside[1] && aside[2] && aside[3])
                {
                    fill(tmpOccupied);
                    return ;
                }
                n=0;
                for(int i=0;i<4;++i)
                    if(occupied[i][0] || tmpOccupied[i][0])
                    {
                        ++n;
                        if(n==2)
                        {
                            for(int j=0;j<4;++j)
                                tmpOccupied[j][0] = true;
                            break;
                        }
                    }
                n=0;
                for(int i=0;i<4;++i)
                    if(occupied[i][3] || tmpOccupied[i][3])
                    {
                        ++n;
                        if(n==2)
                        {
                            for(int j=0;j<4;++j)
                                tmpOccupied[j][3] = true;
                            break;
                        }
                    }
                n=0;
                for(int j=0;j<4;++j)
                    if(occupied[0][j] || tmpOccupied[0][j])
                    {
                        ++n;
                        if(n==2)
                        {
                            for(int i=0;i<4;++i)
                                tmpOccupied[0][i] = true;
                            break;
                        }
                    }
                n=0;
                for(int j=0;j<4;++j)
                    if(occupied[3][j] || tmpOccupied[3][j])
                    {
                        ++n;
                        if(n==2)
                        {
                            for(int i=0;i<4;++i)
                                tmpOccupied[3][i] = true;
                            break;
                        }
                    }
                return ;
            }

            // Remaining multi-cell spans, such as 2x2, 2x3 or 3x1, use the general scan; wh is the
            // extent along the first index and wv along the second.
            int   wh = lp.spanX;
            int   wv = lp.spanY;
            boolean  Hbottom, Vtop, Hup, Vbottom;
            Hbottom = Vtop = Hup = Vbottom = false;
            // First pass: for each occupied cell, any stretch of its line or column shorter than
            // the span, up to an edge or to another occupied cell, is marked.
            for(int i=0;i<4;++i)
            {
                for(int j=0;j<4;++j)
                {
                    if(occupied[i][j] && (!tmpOccupied[i][j] || occupied[i][j]))
                    {
                        // The edge flags describe the current cell only, so they are reset for
                        // each occupied cell.
                        Hbottom = Vtop = Hup = Vbottom = false;
                        // i+wh>=4 means fewer than wh cells lie beyond this one toward the high
                        // edge; wh 2 at i 2 leaves only cell 3, which gets marked.
                        if( (i+wh)>=4)
                        {
                            Hbottom = true;
                            for(int k=i+1;k<4;++k)
                                tmpOccupied[k][j] = true;
                        }

                        // i<wh means the gap toward the low edge is narrower than wh; wh 2 at i 1
                        // marks cell 0.
                        if( (i-wh)<0)
                        {
                            Vtop = true;
                            for(int k=i-1;k>=0;--k)
                                tmpOccupied[k][j] = true;
                        }

                        // The same two edge checks along the second index, bounded by wv.
                        if( (j+wv)>=4)
                        {
                            Hup = true;
                            for(int k=j+1;k<4;++k)
                                tmpOccupied[i][k] = true;
                        }

                        if( (j-wv)<0)
                        {
                            Vbottom = true;
                            for(int k=j-1;k>=0;--k)
                                tmpOccupied[i][k] = true;
                        }

                        // With room to the high edge, scan from wh cells ahead back toward the
                        // cell, stopping at the farthest occupied one; it and every cell before it
                        // are marked. The adjacent cell is not scanned since no gap lies between.
                        // E.g. wh 3 with cells 0 and 2 occupied marks cell 1 along with cell 2.
                        if(!Hbottom)
                        {
                            int imax = 0;
                            for(int k=i+wh;k>i+1;--k)
                            {
                                if(occupied[k][j])
                                {
                                    imax = k - i;
                                    break;
                                }
                            }
                            for(int k=1;k<=imax;++k)
                                tmpOccupied[i+k][j] = true;
                        }
                        // Mirror scan toward the low edge; starting at i-wh makes the first hit
                        // again the farthest one within reach.
                        if(!Vtop)
                        {
                            int imax = 0;
                            for(int k=i-wh;k<i;++k)
                            {
                                if(occupied[k][j])
                                {
                                    imax = i - k;
                                    break;
                                }
                            }
                            for(int k=1;k<=imax;++k)
                                tmpOccupied[i-k][j] = true;
                        }
                        // The same gap scans along the second index, bounded by wv.
                        if(!Hup)
                        {
                            int jmax = 0;
                            for(int k=j+wv;k>j+1;--k)
                            {
                                if(occupied[i][k])
                                {
                                    jmax = k - j;
                                    break;
                                }
                            }
                            for(int k=1;k<=jmax;++k)
                                tmpOccupied[i][j+k] = true;
                        }
                        if(!Vbottom)
                        {
                            int jmax = 0;
                            for(int k=j-wv;k<j;++k)
                            {
                                if(occupied[i][k])
                                {
                                    jmax = j - k;
                                    break;
                                }
                            }
                            for(int k=1;k<=jmax;++k)
                                tmpOccupied[i][j-k] = true;
                        }
                    }
                }
            }
            // Second pass: each cell still free, unmarked and unreserved is tried as a corner of a
            // wh by wv rectangle reaching in any of four directions.
            for(int i=0;i<4;++i)
            {
                for(int j=0;j<4;++j)
                {
                    if(occupied[i][j] || tmpOccupied[i][j]||reserved[i][j])    continue;
                    boolean  bottom, right, left, up, upleft, downleft, upright, downright;
                    bottom = right = left = up = upleft = downleft = upright = downright =false;
                    int   k;
                    // k ends equal to wh only when the loop never broke, that is when the next
                    // wh-1 cells toward the high first index lie inside the grid and are neither
                    // occupied nor marked; for wh 1 this holds at once.
                    for(k=1;k<wh;++k)
                    {
                        if(i+k==4 || tmpOccupied[i+k][j] || occupied[i+k][j])
                            break;
                    }
                    if(k==wh)    bottom = true;

                    // right and left test the wv-1 cells on each side along the second index the
                    // same way.
                    for(k=1;k<wv;++k)
                    {
                        if(j+k==4 || tmpOccupied[i][j+k] || occupied[i][j+k])
                            break;
                    }
                    if(k==wv)    right = true;

                    for(k=1;k<wv;++k)
                    {
                        if(j-k<0 || tmpOccupied[i][j-k] || occupied[i][j-k])
                            break;
                    }
                    if(k==wv)    left = true;
                    // With neither the high first-index arm nor any second-index arm clear, the
                    // cell is marked without the low first-index arm being checked.
                    if (!bottom && !left && !right)
                    {
                        tmpOccupied[i][j] = true;
                        continue;
                    }

                    for(k=1;k<wh;++k)
                    {
                        if(i-k<0 || tmpOccupied[i-k][j] || occupied[i-k][j])
                            break;
                    }
                    if(k==wh)    up = true;

                    // A corner needs a clear arm on each axis; for each such pair the rest of that
                    // quadrant's rectangle is checked cell by cell, and the arms' in-grid checks
                    // keep these indices in range.
                    if( (up||bottom) && (left||right) )
                    {
                        if(up && left)
                        {
                            upleft = true;
                            for(k=1;k<wh && upleft;++k)
                                for(int l=1;l<wv;++l)
                                {
                                    if(tmpOccupied[i-k][j-l] || occupied[i-k][j-l])
                                    {
                                        upleft = false;
                                        break;
                                    }
                                }
                        }
                        if(bottom && left)
                        {
                            downleft = true;
                            for(k=1;k<wh && downleft;++k)
                                for(int l=1;l<wv;++l)
                                {
                                    if(tmpOccupied[i+k][j-l] || occupied[i+k][j-l])
                                    {
                                        downleft = false;
                                        break;
                                    }
                                }
                        }
                        if(up && right)
                        {
                            upright = true;
                            for(k=1;k<wh && upright;++k)
                                for(int l=1;l<wv;++l)
                                {
                                    if(tmpOccupied[i-k][j+l] || occupied[i-k][j+l])
                                    {
                                        upright = false;
                                        break;
                                    }
                                }
                        }
                        if(bottom && right)
                        {
                            downright = true;
                            for(k=1;k<wh && downright;++k)
                                for(int l=1;l<wv;++l)
                                {
                                    if(tmpOccupied[i+k][j+l] || occupied[i+k][j+l])
                                    {
                                        downright = false;
                                        break;
                                    }
                                }
                        }
                    }

                    // No clear quadrant means the span cannot use this cell, so it is marked.
                    if(!upleft && !downleft && !upright && !downright )
                    {
                        tmpOccupied[i][j] = true;
                        continue;
                    }
                    // Each fitting quadrant reserves its cells apart from the corner, so later
                    // cells inside it are skipped by the reserved test. E.g. 2x2 at (0,0) on an
                    // empty grid: only the quadrant toward higher indices fits, reserving (1,1),
                    // (1,0) and (0,1). With wh or wv of 1 the loops do not run and nothing is
                    // reserved.
                    int k1, l1;
                    if( up && left && upleft)
                    {
                        k1 = 1;
                        while(k1<wh)
                        {
                            l1 = 1;
                            while(l1<wv)
                            {
                                reserved[i-k1][j-l1] = true;
                                reserved[i-k1][j] = true;
                                reserved[i][j-l1] = true;
                                ++l1;
                            }
                            ++k1;
                        }
                    }
                    if( bottom && left && downleft)
                    {
                        k1 = 1;
                        while(k1<wh)
                        {
                            l1 = 1;
                            while(l1<wv)
                            {
                                reserved[i+k1][j-l1] = true;
                                reserved[i+k1][j] = true;
                                reserved[i][j-l1] = true;
                                ++l1;
                            }
                            ++k1;
                        }
                    }
                    if( up && right && upright)
                    {
                        k1 = 1;
                        while(k1<wh)
                        {
                            l1 = 1;
                            while(l1<wv)
                            {
                                reserved[i-k1][j+l1] = true;
                                reserved[i-k1][j] = true;
                                reserved[i][j+l1] = true;
                                ++l1;
                            }
                            ++k1;
                        }
                    }
                    if( bottom && right && downright)
                    {
                        k1 = 1;
                        while(k1<wh)
                        {
                            l1 = 1;
                            while(l1<wv)
                            {
                                reserved[i+k1][j+l1] = true;
                                reserved[i+k1][j] = true;
                                reserved[i][j+l1] = true;
                                ++l1;
                            }
                            ++k1;
                        }
                    }
                }
            }
        }
    }

    /**
     * Marks all 16 cells; the special-case branches call it when no position is left for the span.
     */
    private static void fill(boolean[][] cs)
    {
        for(int i=0;i<4;++i)
            for(int j=0;j<4;++j)
                cs[i][j] = true;
    }
}
