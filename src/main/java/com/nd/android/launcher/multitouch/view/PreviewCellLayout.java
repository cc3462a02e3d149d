/*
 * Positions screen thumbnails on a fixed grid. onMeasure derives the cell size from the page size,
 * and onLayout places each child at the cell in its LayoutParams. moveChild changes a child's cell
 * and, when animating, marks it so onLayout skips it while a CellTranslateAnimation slides it.
 * onCellAnimationEnd clears that mark and requests the layout that settles the child in its cell.
 */
package com.nd.android.launcher.multitouch.view;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.Transformation;

/**
 * One page of the screen preview: a 3x3 grid of screen thumbnails. Its tag is the CellInfo a long
 * press fills in before a drag.
 */
public class PreviewCellLayout extends ViewGroup
{
    static final int COUNT_X = 3;
    static final int COUNT_Y = 3;

    private int cellWidth;
    private int cellHeight;
    private final Rect hitRect = new Rect();

    public PreviewCellLayout(Context context)
    {
        this(context, null);
    }

    public PreviewCellLayout(Context context, AttributeSet attrs)
    {
        this(context, attrs, 0);
    }

    public PreviewCellLayout(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
        // Each page carries its own CellInfo tag, and getTag casts it back, so setting a tag of
        // any other type would make getTag throw ClassCastException.
        setTag(new CellInfo());
    }

    @Override
    public CellInfo getTag()
    {
        return (CellInfo) super.getTag();
    }

    /**
     * This is zero until the first measure pass, so callers dividing by it must guard, as the
     * workspace's slotAt does with a minimum of 1.
     */
    int getCellWidth()
    {
        return cellWidth;
    }

    int getCellHeight()
    {
        return cellHeight;
    }

    /**
     * The visible child under a point of this page, or null.
     */
    public View findChildAt(float x, float y)
    {
        // Walks from the last child down, so where hit rects overlap the child drawn on top wins.
        // Hit rects are in this page's coordinates, so x and y must be too, and they are truncated
        // to whole pixels.
        for (int i = getChildCount() - 1; i >= 0; i--)
        {
            View child = getChildAt(i);
            if (child.getVisibility() == VISIBLE)
            {
                child.getHitRect(hitRect);
                if (hitRect.contains((int) x, (int) y))
                    return child;
            }
        }
        return null;
    }

    /**
     * The top-left pixel of a cell.
     */
    void cellToPoint(int cellX, int cellY, int[] result)
    {
        // For example, with left padding 10 and a cellWidth of 100, cell 2 starts at x 210.
        result[0] = getPaddingLeft() + cellX * cellWidth;
        result[1] = getPaddingTop() + cellY * cellHeight;
    }

    /**
     * Moves a child to another cell; with animate it slides there from where it is drawn now.
     */
    public void moveChild(View child, int cellX, int cellY, boolean animate)
    {
        LayoutParams lp = (LayoutParams) child.getLayoutParams();
        // An unchanged cell returns early, so a running slide is not restarted and no layout is
        // requested.
        if (lp.cellX == cellX && lp.cellY == cellY)
            return;
        int[] to = new int[2];
        cellToPoint(cellX, cellY, to);
        lp.cellX = cellX;
        lp.cellY = cellY;
        // A cellWidth above zero means the page has been measured. Before that, or for hidden
        // children, the new cell is simply applied at the next layout.
        if (animate && child.getVisibility() == VISIBLE && cellWidth > 0)
        {
            float fromX = 0;
            float fromY = 0;
            Animation running = child.getAnimation();
            // If a slide is still running, the new one starts from the offset drawn now, so a
            // thumbnail moved twice in quick succession does not jump back to its old place first.
            if (lp.animating && running != null && !running.hasEnded())
            {
                Transformation current = new Transformation();
                running.getTransformation(AnimationUtils.currentAnimationTimeMillis(), current);
                float[] values = new float[9];
                current.getMatrix().getValues(values);
                // A slide that ends on this call has already laid the child out at its end.
                if (!running.hasEnded())
                {
                    fromX = values[Matrix.MTRANS_X];
                    fromY = values[Matrix.MTRANS_Y];
                }
            }
            // Marking the child as animating keeps onLayout from snapping it to the new cell while
            // the slide runs.
            lp.animating = true;
            // The slide ends at the distance from the child's laid-out position to the target
            // cell, and the target pixel is passed too. For example, a child at left 0 moving to
            // cell x 1 with a cellWidth of 100 and no padding slides by 100.
            CellTranslateAnimation anim = new CellTranslateAnimation(fromX, to[0] - child.getLeft(), fromY,
                    to[1] - child.getTop(), to[0], to[1]);
            anim.setDuration(200);
            anim.setAnimationListener(new LayoutAnimationListener(this, child));
            child.startAnimation(anim);
        }
        else
        {
            // Without animation, the new cell takes effect at the next layout pass.
            requestLayout();
        }
    }

    /**
     * A slide started by moveChild is over; the child is laid out normally again.
     */
    void onCellAnimationEnd(LayoutParams lp)
    {
        // The mark must be cleared before requestLayout, or onLayout would keep skipping the
        // child.
        lp.animating = false;
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
    {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        // Each cell gets a third of the padded size, rounded down by integer division and clamped
        // at zero. For example, width 320 with padding 10 on each side gives cells 100 wide.
        cellWidth = Math.max(0, (width - getPaddingLeft() - getPaddingRight()) / COUNT_X);
        cellHeight = Math.max(0, (height - getPaddingTop() - getPaddingBottom()) / COUNT_Y);
        int count = getChildCount();
        for (int i = 0; i < count; i++)
        {
            View child = getChildAt(i);
            LayoutParams lp = (LayoutParams) child.getLayoutParams();
            // lp.width and lp.height are overwritten from the span, so the MATCH_PARENT set in the
            // constructor never reaches layout, and a 1x1 child is measured to exactly one cell.
            lp.width = lp.spanX * cellWidth;
            lp.height = lp.spanY * cellHeight;
            child.measure(MeasureSpec.makeMeasureSpec(lp.width, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(lp.height, MeasureSpec.EXACTLY));
        }
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b)
    {
        int[] point = new int[2];
        int count = getChildCount();
        for (int i = 0; i < count; i++)
        {
            View child = getChildAt(i);
            LayoutParams lp = (LayoutParams) child.getLayoutParams();
            // Gone children and children in mid-slide keep their current position, and a slid
            // child is placed once onCellAnimationEnd requests layout.
            if (child.getVisibility() != GONE && !lp.animating)
            {
                cellToPoint(lp.cellX, lp.cellY, point);
                child.layout(point[0], point[1], point[0] + lp.width, point[1] + lp.height);
            }
        }
    }

    @Override
    protected boolean checkLayoutParams(ViewGroup.LayoutParams p)
    {
        return p instanceof LayoutParams;
    }

    @Override
    protected ViewGroup.LayoutParams generateLayoutParams(ViewGroup.LayoutParams p)
    {
        // Params of another type are replaced with a 1x1 cell at 0,0, and any cell or span they
        // described is lost.
        return new LayoutParams(0, 0, 1, 1);
    }

    @Override
    protected ViewGroup.LayoutParams generateDefaultLayoutParams()
    {
        return new LayoutParams(0, 0, 1, 1);
    }

    @Override
    public ViewGroup.LayoutParams generateLayoutParams(AttributeSet attrs)
    {
        // XML attributes are ignored in the same way, so inflated children start at cell 0,0.
        return new LayoutParams(0, 0, 1, 1);
    }

    /**
     * A thumbnail's cell and span.
     */
    public static class LayoutParams extends ViewGroup.LayoutParams
    {
        public int cellX;
        public int cellY;
        public int spanX;
        public int spanY;

        /** Slid by an animation, so layout leaves it where the animation ends. */
        boolean animating;

        public LayoutParams(int cellX, int cellY, int spanX, int spanY)
        {
            super(MATCH_PARENT, MATCH_PARENT);
            this.cellX = cellX;
            this.cellY = cellY;
            this.spanX = spanX;
            this.spanY = spanY;
        }
    }
}
