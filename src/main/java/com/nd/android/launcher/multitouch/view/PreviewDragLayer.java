/*
 * Hosts the drag of one child view across the preview screens. startDrag copies the view into an
 * enlarged bitmap and arms the drag. Touch events then move the bitmap, track which DropTarget
 * lies under the finger, highlight a delete region and schedule edge scrolling through
 * EdgeScrollRunnable. On release, drop hands the item to the target and endDrag restores the view.
 * The touch, grab-offset and centering-offset fields together fix where dispatchDraw paints the
 * bitmap, and while a drag is active this layer consumes touch and key events.
 */
package com.nd.android.launcher.multitouch.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.SystemClock;
import android.os.Vibrator;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.LinearLayout;

import com.nd.android.launcher.multitouch.drag.DragListener;
import com.nd.android.launcher.multitouch.drag.DragSource;
import com.nd.android.launcher.multitouch.drag.DragStartListener;
import com.nd.android.launcher.multitouch.drag.DropTarget;
import com.nd.android.launcher.multitouch.drag.ScrollListener;
import com.nd.android.pandahomepro.R;

public class PreviewDragLayer extends LinearLayout implements DragStartListener
{
    /**
     * True from startDrag until endDrag; it gates drawing of the bitmap, touch handling and the
     * swallowing of key events.
     */
    private boolean dragActive = false;

    private View dragView;

    private Object dragInfo;

    private DragSource dragSource;

    private DropTarget currentDropTarget;
    private DropTarget lastDropTarget;

    private float touchX;
    private float touchY;

    /**
     * The touch-down position, used to detect moves of more than 20px that cancel a pending long
     * press.
     */
    private float downX, downY;

    /**
     * The distance from the dragged view's top-left corner to the finger when the drag began,
     * which keeps the bitmap under the same grip point.
     */
    private float grabOffsetX;
    private float grabOffsetY;

    /**
     * Half of the extra width and height added by scaling the bitmap, so the enlarged bitmap stays
     * centred over the original view.
     */
    private int offsetX;
    private int offsetY;

    private Bitmap dragBitmap = null;

    private Rect hitRect = new Rect();
    private final Rect dirtyRect = new Rect();
    /**
     * A shared output array for findDropTarget that receives coordinates local to the target it
     * finds.
     */
    private final int[] targetOffset = new int[2];

    /**
     * Set at drag start and cleared once a drop has been delivered, so a release triggers at most
     * one drop.
     */
    private boolean pendingDrop;

    private DragListener dragListener;

    // This handles the scroll mechanism when we drag a view to the edges of the screen
    int edgeScrollState = 0;
    /**
     * edgeScrollState is 0 when idle and 1 while this runnable is posted; the runnable resets it
     * to 0 after scrolling, so a continued hover at the edge can arm another scroll.
     */
    private EdgeScrollRunnable edgeScrollRunnable = new EdgeScrollRunnable(this);
    ScrollListener scrollListener;

    private InputMethodManager inputMethodManager;

    private final Paint highlightPaint = new Paint();
    /**
     * The paint used for the drag bitmap: highlightPaint while the finger is over the delete
     * region, otherwise null for plain drawing.
     */
    private Paint overlayPaint;

    /**
     * The grow animation scales from initialScale up to finalScale (1.0) over animationDuration
     * milliseconds.
     */
    private float initialScale;
    private float finalScale;
    private int animationDuration;
    private long animationStartTime;

    /**
     * 1 means an animation is requested, 2 that it is running, and 3 that it has finished or none
     * is running; dispatchDraw moves the state forward.
     */
    private int animationState = 3;
    private int animationType;

    private boolean longPressPending = false;

    /**
     * An area in raw screen coordinates, tested against event.getRawX/getRawY instead of the
     * layer-local position.
     */
    private RectF deleteRegion;
    private boolean overDeleteRegion;

    /**
     * A view that findDropTarget skips during its hit test.
     */
    private View excludedView;

    private final Vibrator vibrator;

    public PreviewDragLayer(Context context, AttributeSet attrs)
    {
        super(context, attrs);

        // Tints only the bitmap's own pixels (SRC_ATOP) with the delete colour, at alpha 100 of
        // 255.
        int intColor = context.getResources().getColor(R.color.delete_color_filter);
        highlightPaint.setColorFilter(new PorterDuffColorFilter(intColor, PorterDuff.Mode.SRC_ATOP));
        highlightPaint.setAlpha(100);

        vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
    }

    /**
     * Depth-first hit test that starts at the topmost child. It returns the deepest visible
     * DropTarget under (x, y) and writes the point, relative to that target, into dropCoordinates;
     * it returns null when no target is found.
     */
    private DropTarget findDropTarget(ViewGroup viewGroup, int x, int y, int[] dropCoordinates)
    {
        DropTarget retTarget = null;

        Rect hitRect = this.hitRect;

        int childCount = viewGroup.getChildCount();

        // Adding the group's scroll converts the point into the group's content coordinates.
        int absX = x + viewGroup.getScrollX();
        int absY = y + viewGroup.getScrollY();

        View excludedView = this.excludedView;

        // The loop runs from the last child down because later children draw on top.
        for (int i = childCount - 1; i >= 0; i--)
        {
            View view = viewGroup.getChildAt(i);
            if (view.getVisibility() == View.VISIBLE && view != excludedView)
            {
                view.getHitRect(hitRect);
                if (hitRect.contains(absX, absY))
                {
                    if (view instanceof ViewGroup)
                    {
                        int left = view.getLeft();
                        int top = view.getTop();
                        // The point is made relative to the child before recursing; for example,
                        // absX 150 in a child whose left is 100 gives 50.
                        x = absX - left;
                        y = absY - top;
                        retTarget = findDropTarget((ViewGroup) view, x, y, dropCoordinates);
                    }
                    if (retTarget == null && view instanceof DropTarget)
                    {
                        dropCoordinates[0] = x;
                        dropCoordinates[1] = y;
                        retTarget = (DropTarget) view;
                    }
                    // The search stops at the first child that contains the point, even when
                    // neither it nor its descendants is a target, so a non-target view on top
                    // hides targets below it.
                    return retTarget;
                }
            }
        }
        return null;
    }

    /**
     * Looks up the target under (x, y) and either completes or rejects the drop. It returns true
     * whenever a target was found, including a rejection. With no target, onDropCompleted receives
     * a null view and false.
     */
    private boolean drop(float x, float y)
    {
        invalidate();
        boolean retValue = false;
        int[] dropCoordinates = targetOffset;
        DropTarget dropTarget = findDropTarget((int) x, (int) y, dropCoordinates);
        if (dropTarget != null)
        {
            if (dropTarget.acceptDrop(dragSource, dropCoordinates[0], dropCoordinates[1], (int) grabOffsetX, (int) grabOffsetY, dragInfo))
            {
                dropTarget.onDrop(dragSource, dropCoordinates[0], dropCoordinates[1], (int) grabOffsetX, (int) grabOffsetY, dragInfo);
                dragSource.onDropCompleted((View) dropTarget, true);
                retValue = true;
            }
            else
            {
                dropTarget.onDropRejected();
                dragSource.onDropCompleted((View) dropTarget, false);
                retValue = true;
            }
        }
        else
            dragSource.onDropCompleted((View) dropTarget, false);
        return retValue;
    }

    DropTarget findDropTarget(int x, int y, int[] dropCoordinates)
    {
        return findDropTarget(this, x, y, dropCoordinates);
    }

    /**
     * Moves the drag image to the event position and runs the same target tracking, delete-region
     * check and edge-scroll check as ACTION_MOVE in onTouchEvent; onTouchEvent calls it on
     * ACTION_UP before dropping.
     */
    public void updateDrag(MotionEvent event)
    {
        float x = event.getX();
        float y = event.getY();

        // We draw the drag image relative to a virtual rect.  The scroll position of the
        // container is taken into account.  This is akin to getLocationInDragLayer, returning
        // the full transform from child to parent
        int scrollX = getScrollX();
        int scrollY = getScrollY();

        float tgx = grabOffsetX;
        float tgy = grabOffsetY;
        int ox = offsetX;
        int oy = offsetY;
        // The old bitmap origin comes from the previous touch point; for example, scroll 0, touch
        // 200, grab 30 and offset 12 give 158.
        int tx = (int) (scrollX + touchX - tgx - ox);
        int ty = (int) (scrollY + touchY - tgy - oy);

        Bitmap dragBitmap = this.dragBitmap;
        int bitmapWidth = dragBitmap != null ? dragBitmap.getWidth() : 0;
        int bitmapHeight = dragBitmap != null ? dragBitmap.getHeight() : 0;

        // Invalidate the union of the old and the new location
        Rect dirtyRect = this.dirtyRect;
        dirtyRect.set(tx - 1, ty - 1, tx + bitmapWidth + 1, ty + bitmapHeight + 1);

        touchX = x;
        touchY = y;
        tx = (int) (scrollX + x - tgx - ox);
        ty = (int) (scrollY + y - tgy - oy);
        // Uniting the old and new bitmap bounds lets one invalidate both erase the old image and
        // draw the new one.
        dirtyRect.union(tx - 1, ty - 1, tx + bitmapWidth + 1, ty + bitmapHeight + 1);

        invalidate(dirtyRect);

        int[] dropCoordinates = targetOffset;
        DropTarget dropTarget = findDropTarget((int) x, (int) y, dropCoordinates);

        if (dropTarget != null)
        {
            // The same target as the last event gets onDragOver; a new target gets onDragEnter
            // after the old one gets onDragExit. When no target was current, a source that is
            // itself a DropTarget receives onDragExit first, unless the new target is that source.
            if (currentDropTarget == dropTarget)
                dropTarget.onDragOver(dragSource, lastDropTarget, dropCoordinates[0], dropCoordinates[1], (int) grabOffsetX, (int) grabOffsetY, dragInfo);
            else
            {
                if (currentDropTarget != null)
                {
                    currentDropTarget.onDragExit(dragSource, dropTarget, dropCoordinates[0], dropCoordinates[1], (int) grabOffsetX, (int) grabOffsetY, dragInfo);
                    dropTarget.onDragEnter(dragSource, lastDropTarget, dropCoordinates[0], dropCoordinates[1], (int) grabOffsetX, (int) grabOffsetY, dragInfo);
                }
                else if (dragSource != dropTarget)
                {
                    if (dragSource instanceof DropTarget)
                        ((DropTarget) dragSource).onDragExit(dragSource, dropTarget, dropCoordinates[0], dropCoordinates[1], (int) grabOffsetX, (int) grabOffsetY, dragInfo);
                    dropTarget.onDragEnter(dragSource, lastDropTarget, dropCoordinates[0], dropCoordinates[1], (int) grabOffsetX, (int) grabOffsetY, dragInfo);
                }
            }
        }
        else
        {
            if (currentDropTarget != null)
                currentDropTarget.onDragExit(dragSource, dropTarget, dropCoordinates[0], dropCoordinates[1], (int) grabOffsetX, (int) grabOffsetY, dragInfo);
        }
        // lastDropTarget keeps the most recent non-null target and is passed as the previous
        // target in over and enter calls.
        currentDropTarget = dropTarget;
        if (dropTarget != null)
            lastDropTarget = dropTarget;

        // Check if we are hovering the delete region
        boolean hoverDeleteRegion = false;
        // hoverDeleteRegion becomes true only on the event that enters the region; on later events
        // inside the region it stays false, so edge scrolling can still arm there.
        if (deleteRegion != null)
        {
            float rx = event.getRawX();
            float ry = event.getRawY();
            boolean over = deleteRegion.contains(rx, ry);

            if (!overDeleteRegion && over)
            {
                overlayPaint = highlightPaint;
                overDeleteRegion = hoverDeleteRegion = true;
            }
            else if (overDeleteRegion && !over)
            {
                overlayPaint = null;
                overDeleteRegion = false;
            }
        }

        // Check the edges to see if we need to slide the paged scroll view
        if (!hoverDeleteRegion && x < 20.0f)
        {
            // The check for 0 stops the runnable from being posted again while one is already
            // pending.
            if (edgeScrollState == 0)
            {
                edgeScrollState = 1;
                edgeScrollRunnable.setDirection(0);
                postDelayed(edgeScrollRunnable, 300L);
            }
        }
        else if (!hoverDeleteRegion && x > getWidth() - 20)
        {
            if (edgeScrollState == 0)
            {
                edgeScrollState = 1;
                edgeScrollRunnable.setDirection(1);
                postDelayed(edgeScrollRunnable, 300L);
            }
        }
        else if (edgeScrollState == 1)
        {
            edgeScrollState = 0;
            edgeScrollRunnable.setDirection(1);
            removeCallbacks(edgeScrollRunnable);
        }
    }

    /**
     * Called to begin a drag. It hides the soft keyboard, notifies the listener, records the grab
     * offsets, copies the view into a bitmap 24px wider and scaled evenly, starts the grow
     * animation, and sets the drag state.
     */
    @Override
    public void startDrag(View view, DragSource dragSource, Object dragInfo, int dragAction)
    {
        if (inputMethodManager == null)
            inputMethodManager = (InputMethodManager)getContext().getSystemService(Context.INPUT_METHOD_SERVICE);

        inputMethodManager.hideSoftInputFromWindow(getWindowToken(), 0);

        if (dragListener != null)
            dragListener.onDragStart(view, dragSource, dragInfo, dragAction);

        Rect hitRect = this.hitRect;
        // Only left and top matter here; offsetDescendantRectToMyCoords maps the view's scroll
        // origin into this layer's coordinates.
        hitRect.set(view.getScrollX(), view.getScrollY(), 0, 0);

        offsetDescendantRectToMyCoords(view, hitRect);

        // Uses touchX/touchY from the last ACTION_DOWN recorded in onInterceptTouchEvent.
        grabOffsetX = touchX - hitRect.left;
        grabOffsetY = touchY - hitRect.top;

        view.clearFocus();
        view.setPressed(false);

        boolean willNotCache = view.willNotCacheDrawing();
        view.setWillNotCacheDrawing(false);
        view.buildDrawingCache();
        Bitmap viewBitmap = view.getDrawingCache();
        int width, height;
        if (viewBitmap != null)
        {
            width = viewBitmap.getWidth();
            height = viewBitmap.getHeight();

            final int rawViewWidth = view.getWidth();
            final int viewWidth = rawViewWidth + 24;
            // Example: a 96px-wide view gives scale 120/96 = 1.25, and initialScale 0.8 makes the
            // drawing start at the original size and grow to the enlarged one.
            float scale = viewWidth / (float)rawViewWidth;

            Matrix scaleMatrix = new Matrix();
            scaleMatrix.setScale(scale, scale);

            finalScale = 1.0F;
            initialScale = 1.0F / scale;

            animationDuration = 110;
            animationState = 1;
            animationType = 1;

            dragBitmap = Bitmap.createBitmap(viewBitmap, 0, 0, width, height, scaleMatrix, true);

            // The drawing cache is released and the view's cache setting restored once the bitmap
            // copy exists.
            view.destroyDrawingCache();
            view.setWillNotCacheDrawing(willNotCache);

            // Example: a 96px bitmap scaled to 120px gives offsetX 12, which centres the enlarged
            // image on the view.
            this.offsetX = ((dragBitmap.getWidth() - width) / 2);
            offsetY = ((dragBitmap.getHeight() - height) / 2);

            // Action 0 hides the source view so only the floating bitmap shows; endDrag makes the
            // view visible again. Without a cached bitmap the drag still starts, but nothing is
            // drawn.
            if (dragAction == 0)
            {
                view.clearAnimation();
                view.setVisibility(View.GONE);
            }
        }
        overlayPaint = null;

        dragActive = true;
        pendingDrop = true;

        dragView = view;
        this.dragSource = dragSource;
        this.dragInfo = dragInfo;

        vibrator.vibrate(35);

        overDeleteRegion = false;

        if (dragSource instanceof PreviewWorkspace)
            ((PreviewWorkspace)dragSource).invalidate();

        invalidate();
        longPressPending = false;
    }

    public void setScrollListener(ScrollListener aScrollListener)
    {
        scrollListener = aScrollListener;
    }

    /**
     * Draws the children, then the drag bitmap at the finger position minus the grab and centering
     * offsets.
     */
    @Override
    protected void dispatchDraw(Canvas canvas)
    {
        super.dispatchDraw(canvas);
        if (dragActive)
        {
            Bitmap dragBitMap = dragBitmap;
            if (dragBitMap != null)
            {
                // The first frame after startDrag stamps the start time, and later frames compute
                // the progress from it.
                if (animationState == 1)
                {
                    animationStartTime = SystemClock.uptimeMillis();
                    animationState = 2;
                }

                if (animationState == 2)
                {
                    long duration = SystemClock.uptimeMillis() - animationStartTime;
                    // Example: 55ms into a 110ms animation gives completion 0.5 and scale 0.8 +
                    // 0.5 * 0.2 = 0.9.
                    float completion = (float) duration / animationDuration;
                    if (completion >= 1.0F)
                        animationState = 3;
                    completion = Math.min(completion, 1.0F);
                    float scale = initialScale + (completion * (finalScale - initialScale));
                    switch (animationType)
                    {
                        case 1:
                        {
                            Paint paint = overlayPaint;
                            Bitmap bitmap = dragBitMap;

                            canvas.save();
                            canvas.translate(getScrollX() + this.touchX - grabOffsetX - offsetX, getScrollY() + this.touchY - grabOffsetY - offsetY);
                            // Shifting by half the size lost to scaling makes the bitmap scale
                            // around its centre; for example, a 120px bitmap at scale 0.8 shifts
                            // 12px.
                            canvas.translate(bitmap.getWidth() * (1.0F - scale) / 2.0F, bitmap.getHeight() * (1.0F - scale) / 2.0F);
                            canvas.scale(scale, scale);
                            canvas.drawBitmap(bitmap, 0.0F, 0.0F, paint);
                            canvas.restore();
                        }
                        break;
                    }
                }
                else
                {
                    // Once the animation is done, the bitmap is drawn unscaled, and only while it
                    // has not been recycled.
                    if (!dragBitMap.isRecycled())
                        canvas.drawBitmap(dragBitMap, getScrollX() + touchX - grabOffsetX - offsetX, getScrollY() + touchY - grabOffsetY - offsetY, overlayPaint);
                }
            }
        }
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event)
    {
        // While a drag is active, key events return true without being dispatched, so they never
        // reach the children.
        return (dragActive || super.dispatchKeyEvent(event));
    }

    /**
     * ACTION_DOWN records the touch-down position and clears target tracking; UP and CANCEL finish
     * any drop. Returning dragActive sends later events to onTouchEvent once a drag has started.
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent event)
    {
        int action = event.getAction();

        final float x = event.getX();
        final float y = event.getY();

        switch (action)
        {
            case MotionEvent.ACTION_DOWN:
            {
                touchX = x;
                touchY = y;
                downX = x;
                downY = y;

                currentDropTarget = null;
                lastDropTarget = null;
            }
            break;
            case MotionEvent.ACTION_MOVE:
                break;
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
            {
                // Here both UP and CANCEL attempt the drop; pendingDrop is cleared only when drop
                // found a target.
                if (pendingDrop && drop(x, y))
                    pendingDrop = false;
                endDrag();
            }
            break;
        }
        return dragActive;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event)
    {
        if (!dragActive)
            return false;

        int action = event.getAction();
        float x = event.getX();
        float y = event.getY();

        switch (action)
        {
            case MotionEvent.ACTION_DOWN:
            {
                touchX = x;
                touchY = y;

                // A down inside an edge band arms an edge scroll at once, using whatever direction
                // the runnable last held.
                if ((x < 20.0F) || (x > (getWidth() - 20)))
                {
                    edgeScrollState = 1;
                    postDelayed(edgeScrollRunnable, 300L);
                }
                else
                    edgeScrollState = 0;
            }
            break;
            case MotionEvent.ACTION_MOVE:
            {
                // Moving more than 20px from the down point on either axis cancels a pending long
                // press.
                if ((x - downX > 20.0F) || (downX - x > 20.0F) || (downY - y > 20.0F) || (y - downY > 20.0F))
                {
                    if (longPressPending)
                        longPressPending = false;
                }
                int scrollX = getScrollX();
                int scrollY = getScrollY();

                float tgx = grabOffsetX;
                float tgy = grabOffsetY;
                int ox = offsetX;
                int oy = offsetY;
                int tx = (int) (scrollX + touchX - tgx - ox);
                int ty = (int) (scrollY + touchY - tgy - oy);

                Bitmap dragBitmap = this.dragBitmap;
                int bitmapWidth = dragBitmap != null ? dragBitmap.getWidth() : 0;
                int bitmapHeight = dragBitmap != null ? dragBitmap.getHeight() : 0;

                Rect dirtyRect = this.dirtyRect;
                dirtyRect.set(tx - 1, ty - 1, tx + bitmapWidth + 1, ty + bitmapHeight + 1);

                touchX = x;
                touchY = y;
                tx = (int) (scrollX + x - tgx - ox);
                ty = (int) (scrollY + y - tgy - oy);
                dirtyRect.union(tx - 1, ty - 1, tx + bitmapWidth + 1, ty + bitmapHeight + 1);

                invalidate(dirtyRect);

                int[] dropCoordinates = targetOffset;
                DropTarget dropTarget = findDropTarget((int) x, (int) y, dropCoordinates);

                if (dropTarget != null)
                {
                    if (currentDropTarget == dropTarget)
                        dropTarget.onDragOver(dragSource, lastDropTarget, dropCoordinates[0], dropCoordinates[1], (int) grabOffsetX, (int) grabOffsetY, dragInfo);
                    else
                    {
                        if (currentDropTarget != null)
                        {
                            currentDropTarget.onDragExit(dragSource, dropTarget, dropCoordinates[0], dropCoordinates[1], (int) grabOffsetX, (int) grabOffsetY, dragInfo);
                            dropTarget.onDragEnter(dragSource, lastDropTarget, dropCoordinates[0], dropCoordinates[1], (int) grabOffsetX, (int) grabOffsetY, dragInfo);
                        }
                        else if (dragSource != dropTarget)
                        {
                            if (dragSource instanceof DropTarget)
                                ((DropTarget) dragSource).onDragExit(dragSource, dropTarget, dropCoordinates[0], dropCoordinates[1], (int) grabOffsetX, (int) grabOffsetY, dragInfo);
                            dropTarget.onDragEnter(dragSource, lastDropTarget, dropCoordinates[0], dropCoordinates[1], (int) grabOffsetX, (int) grabOffsetY, dragInfo);
                        }
                    }
                }
                else
                {
                    if (currentDropTarget != null)
                        currentDropTarget.onDragExit(dragSource, dropTarget, dropCoordinates[0], dropCoordinates[1], (int) grabOffsetX, (int) grabOffsetY, dragInfo);
                }
                currentDropTarget = dropTarget;
                if (dropTarget != null)
                    lastDropTarget = dropTarget;

                // Check if we are hovering the delete region
                boolean hoverDeleteRegion = false;
                if (deleteRegion != null)
                {
                    float rx = event.getRawX();
                    float ry = event.getRawY();
                    boolean over = deleteRegion.contains(rx, ry);

                    if (!overDeleteRegion && over)
                    {
                        overlayPaint = highlightPaint;
                        overDeleteRegion = true;
                        hoverDeleteRegion = true;
                    }
                    else if (overDeleteRegion && !over)
                    {
                        overlayPaint = null;
                        overDeleteRegion = false;
                    }
                }

                // Check the edges to see if we need to slide the paged scroll view
                if (!hoverDeleteRegion && x < 20.0f)
                {
                    if (edgeScrollState == 0)
                    {
                        edgeScrollState = 1;
                        edgeScrollRunnable.setDirection(0);
                        postDelayed(edgeScrollRunnable, 300L);
                    }
                }
                else if (!hoverDeleteRegion && x > getWidth() - 20)
                {
                    if (edgeScrollState == 0)
                    {
                        edgeScrollState = 1;
                        edgeScrollRunnable.setDirection(1);
                        postDelayed(edgeScrollRunnable, 300L);
                    }
                }
                else if (edgeScrollState == 1)
                {
                    edgeScrollState = 0;
                    edgeScrollRunnable.setDirection(1);
                    removeCallbacks(edgeScrollRunnable);
                }
            }
            break;
            // Cancel ends the drag without delivering a drop.
            case MotionEvent.ACTION_CANCEL:
                pendingDrop = false;
                endDrag();
                break;
            case MotionEvent.ACTION_UP:
            {
                // The final position update runs first, so targets get an over or enter call at
                // the release point; any pending edge scroll is then removed so no page change
                // happens after release.
                updateDrag(event);
                removeCallbacks(edgeScrollRunnable);
                if (pendingDrop)
                {
                    drop(x, y);
                    pendingDrop = false;
                }
                endDrag();
            }
            break;
        }
        return true;
    }

    /**
     * Does nothing once dragActive is false. Otherwise it recycles the bitmap, shows the dragged
     * view again, repaints a PreviewWorkspace source and tells the listener the drag ended.
     */
    private void endDrag()
    {
        if (dragActive)
        {
            dragActive = false;
            if (dragBitmap != null)
                dragBitmap.recycle();
            dragBitmap = null;
            if (dragView != null)
            {
                dragView.setVisibility(View.VISIBLE);
                if (dragSource instanceof PreviewWorkspace)
                    ((PreviewWorkspace)dragSource).invalidate();
            }
            if (dragListener != null)
                dragListener.onDragEnd();
        }
    }
}
