package com.nd.android.launcher.multitouch.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.nd.android.launcher.ItemInfo;
import com.nd.android.launcher.multitouch.PreviewEditController;
import com.nd.android.launcher.multitouch.drag.DragSource;
import com.nd.android.launcher.multitouch.drag.DropTarget;
import com.nd.android.launcher.multitouch.drag.ScrollListener;
import com.nd.android.launcher.multitouch.helper.PinyinHelper;
import com.nd.android.pandahome2.PandaSettings;
import com.nd.android.pandahomepro.R;

import java.util.ArrayList;
import java.util.Collections;

/**
 * The pages of the screen preview, side by side, nine thumbnails to a page. A long press drags a
 * thumbnail; the others make room while it moves, and dropping it moves that home screen to the
 * new place.
 */
public class PreviewWorkspace extends ViewGroup implements DragSource, DropTarget, ScrollListener
{
    public static DisplayMetrics displayMetrics;

    public PreviewEditController previewData;
    public PinyinHelper itemHandler;

    private PreviewDragLayer dragLayer;
    private final GestureDetector gestureDetector;

    private int currentScreen;
    private boolean editing;

    private CellInfo dragInfo;
    /** Screen index the dragged thumbnail started at, and the slot it would land in now. */
    private int dragFrom = -1;
    private int dragSlot = -1;
    /** The thumbnails of the first page in slot order while a drag runs. */
    private final ArrayList<View> order = new ArrayList<View>();

    public PreviewWorkspace(Context context)
    {
        this(context, null);
    }

    public PreviewWorkspace(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        displayMetrics = context.getResources().getDisplayMetrics();
        gestureDetector = new GestureDetector(context, new WorkspaceGestureListener(this));
    }

    public void setDragLayer(PreviewDragLayer dragLayer)
    {
        this.dragLayer = dragLayer;
    }

    public void setHelper(PinyinHelper helper)
    {
        itemHandler = helper;
    }

    public void setController(PreviewEditController controller)
    {
        previewData = controller;
    }

    /**
     * Editing allows thumbnails to be dragged.
     */
    public void setDragging(boolean editing)
    {
        this.editing = editing;
    }

    public boolean isEditing()
    {
        return editing;
    }

    public boolean allowLongPress()
    {
        return editing && dragInfo == null;
    }

    public int getCurrentScreen()
    {
        return currentScreen;
    }

    /**
     * Thumbnails shown, the add-screen one included.
     */
    public int getCellCount()
    {
        return previewData.screenInfos.size();
    }

    public void addEmptyScreen()
    {
        addView(new PreviewCellLayout(getContext()));
    }

    /**
     * Puts a view at a cell of page number page, counted from 1; missing pages are added.
     */
    public void addViewToScreen(View view, int page, int cellX, int cellY, int spanX, int spanY)
    {
        while (getChildCount() < page)
            addEmptyScreen();
        PreviewCellLayout layout = (PreviewCellLayout) getChildAt(page - 1);
        layout.addView(view, new PreviewCellLayout.LayoutParams(cellX, cellY, spanX, spanY));
    }

    /**
     * Shows the page holding screen's thumbnail, lights that thumbnail's home button and makes
     * the screen the home screen.
     */
    public void scrollToScreen(int screen)
    {
        snapToPage(screen / (PreviewCellLayout.COUNT_X * PreviewCellLayout.COUNT_Y));
        for (int p = 0; p < getChildCount(); p++)
        {
            ViewGroup page = (ViewGroup) getChildAt(p);
            for (int i = 0; i < page.getChildCount(); i++)
            {
                View tile = page.getChildAt(i);
                View home = tile.findViewById(R.id.homebtn);
                int index = previewData.screenInfos.indexOf(tile.getTag());
                if (home != null && index >= 0 && tile.getTag() != previewData.addCellInfo)
                    home.setBackgroundResource(index == screen ? R.drawable.preview_home_btn_light
                            : R.drawable.preview_home_btn_selector);
            }
        }
        previewData.workspace.setDefaultScreen(screen);
        PandaSettings.getInstance().setDefaultScreen(screen);
    }

    private void snapToPage(int page)
    {
        currentScreen = Math.max(0, Math.min(page, getChildCount() - 1));
        scrollTo(currentScreen * getWidth(), 0);
        invalidate();
    }

    @Override
    public void scrollLeft()
    {
        if (currentScreen > 0)
            snapToPage(currentScreen - 1);
    }

    @Override
    public void scrollRight()
    {
        if (currentScreen < getChildCount() - 1)
            snapToPage(currentScreen + 1);
    }

    /**
     * Drags the thumbnail of cellInfo, hidden in place while it moves.
     */
    public void startDrag(CellInfo cellInfo)
    {
        View view = cellInfo.view;
        dragInfo = cellInfo;
        dragFrom = previewData.screenInfos.indexOf(view.getTag());
        dragSlot = dragFrom;
        order.clear();
        PreviewCellLayout page = (PreviewCellLayout) getChildAt(0);
        for (int i = 0; i < page.getChildCount(); i++)
            order.add(page.getChildAt(i));
        Collections.sort(order, new CellOrderComparator());
        dragLayer.startDrag(view, this, cellInfo, 0);
    }

    /**
     * The slot under the centre of the dragged thumbnail, kept inside the screens shown.
     */
    int slotAt(int x, int y, int xOffset, int yOffset)
    {
        PreviewCellLayout page = (PreviewCellLayout) getChildAt(currentScreen);
        int cellWidth = Math.max(1, page.getCellWidth());
        int cellHeight = Math.max(1, page.getCellHeight());
        int cx = (x - xOffset + cellWidth / 2) / cellWidth;
        int cy = (y - yOffset + cellHeight / 2) / cellHeight;
        cx = Math.max(0, Math.min(cx, PreviewCellLayout.COUNT_X - 1));
        cy = Math.max(0, Math.min(cy, PreviewCellLayout.COUNT_Y - 1));
        int slot = currentScreen * PreviewCellLayout.COUNT_X * PreviewCellLayout.COUNT_Y
                + cy * PreviewCellLayout.COUNT_X + cx;
        return Math.max(0, Math.min(slot, order.size() - 1));
    }

    /**
     * Puts the dragged thumbnail at slot; the ones between slide over to make room.
     */
    private void moveDragTo(int slot)
    {
        if (dragInfo == null || slot == dragSlot)
            return;
        order.remove(dragInfo.view);
        order.add(slot, dragInfo.view);
        dragSlot = slot;
        layoutOrder(true);
    }

    private void layoutOrder(boolean animate)
    {
        PreviewCellLayout page = (PreviewCellLayout) getChildAt(0);
        for (int i = 0; i < order.size(); i++)
            page.moveChild(order.get(i), i % PreviewCellLayout.COUNT_X, i / PreviewCellLayout.COUNT_X,
                    animate);
    }

    @Override
    public void onDragEnter(DragSource source, DropTarget lastTarget, int x, int y, int xOffset,
            int yOffset, Object info)
    {
        moveDragTo(slotAt(x, y, xOffset, yOffset));
    }

    @Override
    public void onDragOver(DragSource source, DropTarget lastTarget, int x, int y, int xOffset,
            int yOffset, Object info)
    {
        moveDragTo(slotAt(x, y, xOffset, yOffset));
    }

    @Override
    public void onDragExit(DragSource source, DropTarget nextTarget, int x, int y, int xOffset,
            int yOffset, Object info)
    {
    }

    @Override
    public boolean acceptDrop(DragSource source, int x, int y, int xOffset, int yOffset, Object info)
    {
        return source == this && info == dragInfo && dragFrom >= 0;
    }

    /**
     * Moves the screen from where the drag started to the slot it was dropped in, in the
     * workspace and in the thumbnails; the home screen follows its screen.
     */
    @Override
    public void onDrop(DragSource source, int x, int y, int xOffset, int yOffset, Object info)
    {
        moveDragTo(slotAt(x, y, xOffset, yOffset));
        int from = dragFrom;
        int to = dragSlot;
        if (from == to)
            return;
        previewData.workspace.reorderScreen(from, to);
        Object moved = previewData.screenInfos.remove(from);
        previewData.screenInfos.add(to, moved);
        for (int i = 0; i < previewData.screenInfos.size(); i++)
        {
            ItemInfo tag = (ItemInfo) previewData.screenInfos.get(i);
            tag.cellX = i % PreviewCellLayout.COUNT_X;
            tag.cellY = i / PreviewCellLayout.COUNT_X;
        }
        int home = previewData.homeScreenIndex;
        if (home == from)
            home = to;
        else if (from < home && home <= to)
            home--;
        else if (to <= home && home < from)
            home++;
        previewData.homeScreenIndex = home;
        scrollToScreen(home);
    }

    @Override
    public void onDropRejected()
    {
    }

    /**
     * A drag that did not land here puts the thumbnails back. The add-screen thumbnail taken
     * away for the drag comes back while there are fewer than 9 screens.
     */
    @Override
    public void onDropCompleted(View target, boolean success)
    {
        if (!success || target != this)
        {
            order.remove(dragInfo.view);
            order.add(dragFrom, dragInfo.view);
            layoutOrder(false);
        }
        dragInfo = null;
        dragFrom = -1;
        dragSlot = -1;
        order.clear();
        if (PreviewEditController.screenCount < 9)
            previewData.addAddScreenButton();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev)
    {
        gestureDetector.onTouchEvent(ev);
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event)
    {
        return true;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
    {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        int childWidth = MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY);
        int childHeight = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);
        for (int i = 0; i < getChildCount(); i++)
            getChildAt(i).measure(childWidth, childHeight);
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b)
    {
        int width = r - l;
        for (int i = 0; i < getChildCount(); i++)
        {
            View child = getChildAt(i);
            child.layout(i * width, 0, (i + 1) * width, b - t);
        }
        scrollTo(currentScreen * width, 0);
    }
}
