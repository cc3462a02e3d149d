package com.nd.android.launcher;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.nd.android.launcher.transition.WorkspaceTransitions;
import com.nd.android.pandahome2.effect.BlisterEffect;
import com.nd.android.pandahome2.effect.GradientEffect;
import com.nd.android.pandahome2.effect.RippleEffect;
import com.nd.android.pandahome2.effect.TouchEffect;

/**
 * One home screen's grid of 4x4 cells. Each child sits at a cell with a span, kept in its
 * {@link LayoutParams}. The cell size is the layout's inner size divided by the cell counts.
 * Occupancy grids are indexed [x][y].
 */
public class CellLayout extends ViewGroup {
    private int countX = 4;
    private int countY = 4;

    private int cellWidth;
    private int cellHeight;

    private final Rect rect = new Rect();
    private final CellInfo cellInfo = new CellInfo();
    private final int[] cellXY = new int[2];
    private final boolean[][] occupied;

    private boolean lastDownOnOccupiedCell = false;

    /** The tag was taken on an empty cell and its vacant spans are not searched yet. */
    private boolean dirtyTag;

    private int screenIndex;

    /** The workspace this screen belongs to; its scroll drives the transition effects. */
    private Workspace workspace;

    /** A transition effect drew the children itself while this frame was drawn. */
    private boolean contentDrawn;

    /** Touch animation of the chosen click effect, null when the effect is off. */
    TouchEffect touchTracker;

    public CellLayout(Context context) {
        this(context, null);
    }

    public CellLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CellLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        occupied = new boolean[countX][countY];
        setAlwaysDrawnWithCacheEnabled(false);
    }

    public int getCountX() {
        return countX;
    }

    public int getCountY() {
        return countY;
    }

    public int getCellWidth() {
        return cellWidth;
    }

    public int getCellHeight() {
        return cellHeight;
    }

    public int getLeftPadding() {
        return getPaddingLeft();
    }

    public int getRightPadding() {
        return getPaddingRight();
    }

    public int getTopPadding() {
        return getPaddingTop();
    }

    public int getBottomPadding() {
        return getPaddingBottom();
    }

    void setScreenIndex(int screen) {
        screenIndex = screen;
        cellInfo.rank = screen;
    }

    void setWorkspace(Workspace workspace) {
        this.workspace = workspace;
    }

    public int getScreenId() {
        return screenIndex;
    }

    /**
     * 0 turns the click effect off; 1 to 3 pick the ripple, blister or gradient touch animation,
     * drawn over the screen where it is touched.
     */
    public void setClickEffect(int effect) {
        switch (effect) {
            case 1:
                touchTracker = new RippleEffect();
                break;
            case 2:
                touchTracker = new BlisterEffect();
                break;
            case 3:
                touchTracker = new GradientEffect();
                break;
            default:
                touchTracker = null;
                break;
        }
        setOnTouchListener(touchTracker == null ? null : new CellLayoutTouchListener(this));
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (touchTracker != null) {
            invalidate();
        }
        return super.onTouchEvent(event);
    }

    /**
     * The page is drawn through the transition effect chosen in the settings while the workspace
     * scrolls. Effects that cut the page into pieces draw the children themselves (drawContent);
     * the others only transform the canvas first.
     */
    @Override
    protected void dispatchDraw(Canvas canvas) {
        if (workspace != null) {
            canvas.save();
            contentDrawn = false;
            WorkspaceTransitions.applyEffect(workspace, screenIndex, canvas, this);
            if (!contentDrawn) {
                super.dispatchDraw(canvas);
            }
            canvas.restore();
        } else {
            super.dispatchDraw(canvas);
        }
        if (touchTracker != null && touchTracker.size() > 0) {
            touchTracker.update();
            touchTracker.draw(canvas);
            invalidate();
        }
    }

    /**
     * Draws the children only; transition effects draw a page in pieces with it.
     */
    public void drawContent(Canvas canvas) {
        contentDrawn = true;
        super.dispatchDraw(canvas);
    }

    @Override
    public void cancelLongPress() {
        super.cancelLongPress();
        final int count = getChildCount();
        for (int i = 0; i < count; i++) {
            getChildAt(i).cancelLongPress();
        }
    }

    /**
     * A down on a child puts that child's cell into the tag; a down on an empty cell puts that
     * cell there, and its vacant spans are searched when the tag is read. Up clears the tag.
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        final int action = ev.getAction();
        final CellInfo info = cellInfo;

        if (action == MotionEvent.ACTION_DOWN) {
            final Rect frame = rect;
            final int x = (int) ev.getX() + getScrollX();
            final int y = (int) ev.getY() + getScrollY();
            final int count = getChildCount();

            boolean found = false;
            for (int i = count - 1; i >= 0; i--) {
                final View child = getChildAt(i);
                if (child.getVisibility() == VISIBLE || child.getAnimation() != null) {
                    child.getHitRect(frame);
                    if (frame.contains(x, y)) {
                        final LayoutParams lp = (LayoutParams) child.getLayoutParams();
                        info.view = child;
                        info.cellX = lp.cellX;
                        info.cellY = lp.cellY;
                        info.spanX = lp.spanX;
                        info.spanY = lp.spanY;
                        info.occupied = true;
                        found = true;
                        dirtyTag = false;
                        break;
                    }
                }
            }

            lastDownOnOccupiedCell = found;

            if (!found) {
                final int[] cell = cellXY;
                pointToCellExact(x, y, cell);
                findOccupiedCells(countX, countY, occupied, null);
                info.view = null;
                info.cellX = cell[0];
                info.cellY = cell[1];
                info.spanX = 1;
                info.spanY = 1;
                info.occupied = !occupied[cell[0]][cell[1]];
                dirtyTag = true;
            }
            info.rank = screenIndex;
            setTag(info);
        } else if (action == MotionEvent.ACTION_UP) {
            info.view = null;
            info.cellX = -1;
            info.cellY = -1;
            info.spanX = 0;
            info.spanY = 0;
            info.occupied = false;
            dirtyTag = false;
            setTag(info);
        }

        return false;
    }

    @Override
    public CellInfo getTag() {
        final CellInfo info = (CellInfo) super.getTag();
        if (info != null && dirtyTag && info.occupied) {
            final boolean[][] occ = occupied;
            findOccupiedCells(countX, countY, occ, null);
            findVacantCells(info, info.cellX, info.cellY, countX, countY, occ);
            dirtyTag = false;
        }
        return info;
    }

    /**
     * Collects into cellInfo every vacant span that contains cell (x, y). Nothing is collected
     * when that cell is occupied.
     */
    static void findVacantCells(CellInfo cellInfo, int x, int y, int xCount, int yCount,
            boolean[][] occupied) {
        cellInfo.dragSpanX = Integer.MIN_VALUE;
        cellInfo.dragY = Integer.MIN_VALUE;
        cellInfo.dragSpanY = Integer.MIN_VALUE;
        cellInfo.dragX = Integer.MIN_VALUE;
        cellInfo.clearCells();

        if (occupied[x][y]) {
            return;
        }

        cellInfo.rect.set(x, y, x, y);
        findVacantCell(cellInfo.rect, xCount, yCount, occupied, cellInfo);
    }

    /**
     * Adds the span of current (inclusive cell bounds), then grows it one row or column at a
     * time in each direction while the added line is free.
     */
    private static void findVacantCell(Rect current, int xCount, int yCount,
            boolean[][] occupied, CellInfo cellInfo) {
        addVacantCell(current, cellInfo);

        if (current.left > 0) {
            if (isColumnEmpty(current.left - 1, current.top, current.bottom, occupied)) {
                current.left--;
                findVacantCell(current, xCount, yCount, occupied, cellInfo);
                current.left++;
            }
        }

        if (current.right < xCount - 1) {
            if (isColumnEmpty(current.right + 1, current.top, current.bottom, occupied)) {
                current.right++;
                findVacantCell(current, xCount, yCount, occupied, cellInfo);
                current.right--;
            }
        }

        if (current.top > 0) {
            if (isRowEmpty(current.top - 1, current.left, current.right, occupied)) {
                current.top--;
                findVacantCell(current, xCount, yCount, occupied, cellInfo);
                current.top++;
            }
        }

        if (current.bottom < yCount - 1) {
            if (isRowEmpty(current.bottom + 1, current.left, current.right, occupied)) {
                current.bottom++;
                findVacantCell(current, xCount, yCount, occupied, cellInfo);
                current.bottom--;
            }
        }
    }

    /**
     * dragSpanX keeps the widest span found and dragY its height; dragSpanY keeps the tallest
     * and dragX its width.
     */
    private static void addVacantCell(Rect current, CellInfo cellInfo) {
        VacantCell cell = VacantCell.obtain();
        cell.x = current.left;
        cell.y = current.top;
        cell.spanX = current.right - current.left + 1;
        cell.spanY = current.bottom - current.top + 1;
        if (cell.spanX > cellInfo.dragSpanX) {
            cellInfo.dragSpanX = cell.spanX;
            cellInfo.dragY = cell.spanY;
        }
        if (cell.spanY > cellInfo.dragSpanY) {
            cellInfo.dragSpanY = cell.spanY;
            cellInfo.dragX = cell.spanX;
        }
        cellInfo.cells.add(cell);
    }

    private static boolean isColumnEmpty(int x, int top, int bottom, boolean[][] occupied) {
        for (int y = top; y <= bottom; y++) {
            if (occupied[x][y]) {
                return false;
            }
        }
        return true;
    }

    private static boolean isRowEmpty(int y, int left, int right, boolean[][] occupied) {
        for (int x = left; x <= right; x++) {
            if (occupied[x][y]) {
                return false;
            }
        }
        return true;
    }

    /**
     * Every vacant span of this screen. occupiedCells, when given, is the row-major occupancy to
     * use (index y * countX + x); otherwise the children decide, without ignoreView.
     */
    CellInfo findAllVacantCells(boolean[] occupiedCells, View ignoreView) {
        final int xCount = countX;
        final int yCount = countY;
        final boolean[][] occ = occupied;

        if (occupiedCells != null) {
            for (int y = 0; y < yCount; y++) {
                for (int x = 0; x < xCount; x++) {
                    occ[x][y] = occupiedCells[y * xCount + x];
                }
            }
        } else {
            findOccupiedCells(xCount, yCount, occ, ignoreView);
        }

        return collectVacantCells(occ, xCount, yCount);
    }

    /**
     * Every vacant span for an occupancy grid given by the caller, such as one marked from the
     * model. The grid is not changed.
     */
    CellInfo findVacantCells(boolean[][] occupiedCells, int xCount, int yCount) {
        final boolean[][] occ = new boolean[xCount][yCount];
        for (int x = 0; x < xCount; x++) {
            System.arraycopy(occupiedCells[x], 0, occ[x], 0, yCount);
        }
        return collectVacantCells(occ, xCount, yCount);
    }

    /**
     * Grows a span from each free cell in turn. Each start cell is then marked, so later starts
     * do not repeat spans that contain it. occ is changed.
     */
    private CellInfo collectVacantCells(boolean[][] occ, int xCount, int yCount) {
        CellInfo info = new CellInfo();
        info.cellX = -1;
        info.cellY = -1;
        info.spanX = 0;
        info.spanY = 0;
        info.dragSpanX = Integer.MIN_VALUE;
        info.dragY = Integer.MIN_VALUE;
        info.dragSpanY = Integer.MIN_VALUE;
        info.dragX = Integer.MIN_VALUE;
        info.rank = screenIndex;

        final Rect current = info.rect;
        for (int x = 0; x < xCount; x++) {
            for (int y = 0; y < yCount; y++) {
                if (!occ[x][y]) {
                    current.set(x, y, x, y);
                    findVacantCell(current, xCount, yCount, occ, info);
                    occ[x][y] = true;
                }
            }
        }

        info.occupied = info.cells.size() > 0;
        return info;
    }

    /**
     * The top-left cell of the vacant span of exactly spanX x spanY whose top-left corner is
     * nearest to the pixel (pixelX, pixelY), or null when none fits. recycle, when given, holds
     * the answer.
     */
    int[] findNearestVacantArea(int pixelX, int pixelY, int spanX, int spanY,
            CellInfo vacantCells, int[] recycle) {
        final int[] bestXY = recycle != null ? recycle : new int[2];
        final int[] point = new int[2];
        double bestDistance = Double.MAX_VALUE;

        if (!vacantCells.occupied) {
            return null;
        }

        final int size = vacantCells.cells.size();
        for (int i = 0; i < size; i++) {
            final VacantCell cell = vacantCells.cells.get(i);
            if (cell.spanX != spanX || cell.spanY != spanY) {
                continue;
            }
            cellToPoint(cell.x, cell.y, point);
            double distance = Math.sqrt(Math.pow(point[0] - pixelX, 2)
                    + Math.pow(point[1] - pixelY, 2));
            if (distance <= bestDistance) {
                bestDistance = distance;
                bestXY[0] = cell.x;
                bestXY[1] = cell.y;
            }
        }

        return bestDistance < Double.MAX_VALUE ? bestXY : null;
    }

    /**
     * Occupancy of this screen from its children, [x][y], leaving out ignoreView.
     */
    boolean[][] findOccupiedCells(View ignoreView) {
        boolean[][] occ = new boolean[countX][countY];
        findOccupiedCells(countX, countY, occ, ignoreView);
        return occ;
    }

    private void findOccupiedCells(int xCount, int yCount, boolean[][] occ, View ignoreView) {
        for (int x = 0; x < xCount; x++) {
            for (int y = 0; y < yCount; y++) {
                occ[x][y] = false;
            }
        }

        final int count = getChildCount();
        for (int i = 0; i < count; i++) {
            View child = getChildAt(i);
            if (child == ignoreView) {
                continue;
            }
            LayoutParams lp = (LayoutParams) child.getLayoutParams();
            for (int x = lp.cellX; x < lp.cellX + lp.spanX && x < xCount; x++) {
                for (int y = lp.cellY; y < lp.cellY + lp.spanY && y < yCount; y++) {
                    if (x >= 0 && y >= 0) {
                        occ[x][y] = true;
                    }
                }
            }
        }
    }

    /**
     * The cell under a point of this layout, clamped to the grid.
     */
    void pointToCellExact(int x, int y, int[] result) {
        final int hStartPadding = getPaddingLeft();
        final int vStartPadding = getPaddingTop();

        result[0] = cellWidth > 0 ? (x - hStartPadding) / cellWidth : 0;
        result[1] = cellHeight > 0 ? (y - vStartPadding) / cellHeight : 0;

        if (result[0] < 0) {
            result[0] = 0;
        }
        if (result[0] >= countX) {
            result[0] = countX - 1;
        }
        if (result[1] < 0) {
            result[1] = 0;
        }
        if (result[1] >= countY) {
            result[1] = countY - 1;
        }
    }

    /**
     * The top-left pixel of a cell in this layout.
     */
    void cellToPoint(int cellX, int cellY, int[] result) {
        result[0] = getPaddingLeft() + cellX * cellWidth;
        result[1] = getPaddingTop() + cellY * cellHeight;
    }

    boolean lastDownOnOccupiedCell() {
        return lastDownOnOccupiedCell;
    }

    /**
     * Marks a child of this screen as dragged until it is dropped.
     */
    void prepareForDrag(View child) {
        if (child != null && child.getParent() == this) {
            ((LayoutParams) child.getLayoutParams()).isDragging = true;
        }
    }

    void onDragChild(View child) {
        LayoutParams lp = (LayoutParams) child.getLayoutParams();
        lp.isDragging = true;
    }

    /**
     * Moves a dropped child to the cell targetXY.
     */
    void onDropChild(View child, int[] targetXY) {
        if (child != null) {
            LayoutParams lp = (LayoutParams) child.getLayoutParams();
            lp.cellX = targetXY[0];
            lp.cellY = targetXY[1];
            lp.isDragging = false;
            child.requestLayout();
            invalidate();
        }
    }

    void onDropAborted(View child) {
        if (child != null) {
            ((LayoutParams) child.getLayoutParams()).isDragging = false;
            child.requestLayout();
            invalidate();
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        final int widthSpecSize = MeasureSpec.getSize(widthMeasureSpec);
        final int heightSpecSize = MeasureSpec.getSize(heightMeasureSpec);

        final int hStartPadding = getPaddingLeft();
        final int vStartPadding = getPaddingTop();
        cellWidth = Math.max(0, (widthSpecSize - hStartPadding - getPaddingRight()) / countX);
        cellHeight = Math.max(0, (heightSpecSize - vStartPadding - getPaddingBottom()) / countY);

        final int count = getChildCount();
        for (int i = 0; i < count; i++) {
            View child = getChildAt(i);
            LayoutParams lp = (LayoutParams) child.getLayoutParams();
            lp.setup(cellWidth, cellHeight, hStartPadding, vStartPadding);
            int childWidthMeasureSpec = MeasureSpec.makeMeasureSpec(Math.max(0, lp.width),
                    MeasureSpec.EXACTLY);
            int childHeightMeasureSpec = MeasureSpec.makeMeasureSpec(Math.max(0, lp.height),
                    MeasureSpec.EXACTLY);
            child.measure(childWidthMeasureSpec, childHeightMeasureSpec);
        }

        setMeasuredDimension(widthSpecSize, heightSpecSize);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        final int count = getChildCount();
        for (int i = 0; i < count; i++) {
            View child = getChildAt(i);
            if (child.getVisibility() != GONE) {
                LayoutParams lp = (LayoutParams) child.getLayoutParams();
                child.layout(lp.x, lp.y, lp.x + lp.width, lp.y + lp.height);
            }
        }
    }

    @Override
    public void setChildrenDrawingCacheEnabled(boolean enabled) {
        final int count = getChildCount();
        for (int i = 0; i < count; i++) {
            final View view = getChildAt(i);
            view.setDrawingCacheEnabled(enabled);
            view.buildDrawingCache(true);
        }
    }

    @Override
    public void setChildrenDrawnWithCacheEnabled(boolean enabled) {
        super.setChildrenDrawnWithCacheEnabled(enabled);
    }

    @Override
    public ViewGroup.LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new LayoutParams(getContext(), attrs);
    }

    @Override
    protected boolean checkLayoutParams(ViewGroup.LayoutParams p) {
        return p instanceof LayoutParams;
    }

    @Override
    protected ViewGroup.LayoutParams generateLayoutParams(ViewGroup.LayoutParams p) {
        return new LayoutParams(p);
    }

    @Override
    protected ViewGroup.LayoutParams generateDefaultLayoutParams() {
        return new LayoutParams(0, 0, 1, 1);
    }

    /**
     * A child's cell, span and, after measuring, its pixel frame.
     */
    public static class LayoutParams extends ViewGroup.MarginLayoutParams {
        public int cellX;
        public int cellY;
        public int spanX;
        public int spanY;

        /** The child is being dragged. */
        public boolean isDragging;

        int x;
        int y;

        public LayoutParams(Context c, AttributeSet attrs) {
            super(c, attrs);
            spanX = 1;
            spanY = 1;
        }

        public LayoutParams(ViewGroup.LayoutParams source) {
            super(source);
            spanX = 1;
            spanY = 1;
        }

        public LayoutParams(int cellX, int cellY, int spanX, int spanY) {
            super(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
            this.cellX = cellX;
            this.cellY = cellY;
            this.spanX = spanX;
            this.spanY = spanY;
        }

        void setup(int cellWidth, int cellHeight, int hStartPadding, int vStartPadding) {
            width = spanX * cellWidth - leftMargin - rightMargin;
            height = spanY * cellHeight - topMargin - bottomMargin;
            x = hStartPadding + cellX * cellWidth + leftMargin;
            y = vStartPadding + cellY * cellHeight + topMargin;
        }

        @Override
        public String toString() {
            return "(" + cellX + ", " + cellY + ", " + spanX + ", " + spanY + ")";
        }
    }
}
