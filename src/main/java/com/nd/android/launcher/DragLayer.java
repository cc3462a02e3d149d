/*
 * Draws a floating, scaled snapshot of a long-pressed view above all children, follows the finger
 * with it, and routes the drag to drop targets found by walking the view tree. onItemAction
 * captures the bitmap and sets the drag flags. Touch events reach handleDragMove on moves and drop
 * then finishDrag on release. dispatchDraw first plays a short scale-in and then paints the bitmap
 * at the finger. The static isDragging, dropPending and resizing flags are shared by every
 * instance. For widgets dragged on the Workspace, startResize adds a resize handle that
 * endDragging removes.
 */
package com.nd.android.launcher;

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
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;
import android.widget.Toast;

import com.nd.android.launcher.stylehandleview.quickshortcut.ActionButton;
import com.nd.android.launcher.stylehandleview.quickshortcut.LauncherActionButton;
import com.nd.android.pandahome2.PandaAppUtils;
import com.nd.android.pandahome2.PandaResources;
import com.nd.android.pandahome2.PandaSettings;
import com.nd.android.pandahome2.custom.widget.model.AppWidgetInfo;
import com.nd.android.pandahome2.dockbar.DockBarAppsView;
import com.nd.android.pandahome2.dockbar.DockBarHandleView;
import com.nd.android.pandahome2.pandabox.view.AllPandaWidgetView;
import com.nd.android.pandahome2.weibo.account.ToastHelper;
import com.nd.android.pandahomepro.R;
import com.nd.android.util.BitmapUtils;
import com.nd.android.util.DisplayUtil;

import java.util.ArrayList;

public class DragLayer extends FrameLayout implements DragController {
    /**
     * Scaled snapshot painted over the children while a drag or pending drop is shown; recycled
     * and nulled by finishDrag only after an accepted drop.
     */
    private Bitmap dragBitmap = null;
    /**
     * Half of what scaling added to each side: (scaled width - original width) / 2, e.g. a 100 px
     * view scaled 1.24 gives 124 px and an offset of 12.
     */
    private int dragOffsetX;
    private int dragOffsetY;
    /**
     * Distance from the dragged view's top-left to the touch-down point in this layer's
     * coordinates; also passed to targets as the touch offset.
     */
    private float dragTouchOffsetX;
    private float dragTouchOffsetY;
    /**
     * Untyped list cast to DragListener when iterated; told onDragStart in onItemAction and
     * onDragEnd in finishDrag.
     */
    private ArrayList dragListeners;

    /**
     * Scratch rect reused by findDropTargetIn and onItemAction; a recursive call overwrites it
     * only after the caller has finished reading the child's hit rect.
     */
    private Rect tmpRect = new Rect();
    private final Rect dirtyRect = new Rect();
    /**
     * Receives target-local drop coordinates from findDropTarget for drop and handleDragMove.
     */
    private final int[] tmpLocation = new int[2];

    /**
     * Set to 1 when scrollRunnable is posted for an edge scroll, back to 0 when the finger leaves
     * the edge strip and the post is removed.
     */
    int scrollState = 0;

    // Are we currently dragging
    public static boolean isDragging = false;

    // 拖放是否尚未完成
    public static boolean dropPending = false;

    // 是否正在调整大小
    public static boolean resizing = false;

    // 拖动画面的透明度处理
    private final Paint dragFilterPaint = new Paint();

    /**
     * Paint for the drag bitmap; null draws it untinted, dragFilterPaint tints it in the delete
     * zone, and a shortcut-tint paint is built over action buttons.
     */
    private Paint dragPaint;

    /**
     * Latest finger position, set on each down and move; dispatchDraw places the bitmap from it.
     */
    private float lastDownX;
    private float lastDownY;

    // 保存拖拽图标拖动的X坐标
    private float touchX;

    // 保存拖拽图标拖动的Y坐标
    private float touchY;

    /**
     * Target under the finger at the previous move, so handleDragMove can tell over from a change
     * of target; cleared on every down.
     */
    private DropTarget currentDropTarget;
    private InputMethodManager inputMethodManager;
    private final Vibrator vibrator;

    // 拖动进度相关变量
    // 拖动状态：1：刚开始查找DragView 2：找到dragView，动画中 3：动画停止
    private int dragState = 3;

    // 动画开始时间
    private long scaleStartTime;

    // 动画持续毫秒数
    private int scaleDuration;

    /**
     * Kept after finishDrag so cancelPendingDrop can still restore it and tell the source.
     */
    private View dragView;
    /**
     * Made VISIBLE again and cleared by finishDrag on an accepted drop.
     */
    private View dragSourceView;
    private Object dragInfo;

    // 查找放置目标时跳过的View
    private View ignoredView;

    /**
     * Set only when a widget is dragged from the Workspace; startResize returns early while it is
     * null.
     */
    private Workspace workspace;
    private DragSource dragSource;

    private ShortCutMenu shortcutMenu = new ShortCutMenu(this);

    // 拖动动画相关
    private float dragScaleStart;
    private float dragScaleEnd;
    /**
     * Only mode 1 paints the scale-in animation; other values skip drawing during state 2.
     */
    private int animMode;

    /**
     * Position of the last down seen by onInterceptTouchEvent; handleDragMove measures its 15 px
     * slop from it.
     */
    private float downX = 0;
    private float downY = 0;

    /**
     * Height of the notification bar; a touch above it counts as being in the delete zone.
     */
    private int deleteZoneTop;

    private DeleteZone deleteZone;

    /**
     * Where the bitmap was last drawn after the animation; also the hit-test origin for a new
     * down.
     */
    private float dragBitmapX = 0;
    private float dragBitmapY = 0;

    private int dragBitmapWidth = 0;
    private int dragBitmapHeight = 0;

    // Used to indicate the position that a Workspace item will be dropped.
    private Rect highlightRect = new Rect();
    private Rect dirtyExtraRect = new Rect();

    /**
     * True while the finger is on the bitmap; when false, dispatchDraw keeps the bitmap at its
     * last position.
     */
    private boolean touchInDragBitmap = false;

    /**
     * Set by onItemAction and cleared only when drop returns true, so a refused drop can be
     * retried by a later up.
     */
    private boolean pendingDrop;

    /**
     * Set by drop on acceptance; finishDrag releases the bitmap only when this is true and
     * otherwise leaves the drop pending.
     */
    private boolean dropped = false;

    /**
     * When true, dispatchDraw outlines highlightRect after the animation ends.
     */
    boolean showHighlight = false;

    private final Paint highlightPaint = new Paint();

    /**
     * Only its nullness is read: once set, handleDragMove tints the bitmap while the finger is
     * above deleteZoneTop.
     */
    private RectF dragRect;// 是否要删除的图标区域
    private boolean inDeleteZone;

    /**
     * Resize handle added as a child by startResize and removed by endDragging.
     */
    View resizeHandler = null;

    Launcher launcher;

    /**
     * Posted with a 600 ms delay when the finger sits in the 20 px left or right strip; setMode
     * picks 0 for left and 1 for right.
     */
    private DragLayerTask scrollRunnable = new DragLayerTask(this);

    /**
     * Read by dispatchDraw for the top clamp and by endDragging(true) to write the item's location
     * back.
     */
    ItemInfo dragItem;

    FolderCallback dragListener;

    /**
     * Used to create a new DragLayer from XML.
     * 
     * @param context The application's context.
     * @param attrs The attributes set containing the DragLayer's customization values.
     */
    public DragLayer(Context context, AttributeSet attrs) {
        // The context must be the Launcher activity, or the cast below throws ClassCastException.
        super(context, attrs);

        launcher = (Launcher)context;

        int color = context.getResources().getColor(R.color.delete_color_filter);
        // SRC_ATOP tints only the bitmap's opaque pixels, so the icon shape stays visible in the
        // delete zone.
        PorterDuffColorFilter filter = new PorterDuffColorFilter(color,
                PorterDuff.Mode.SRC_ATOP);
        dragFilterPaint.setColorFilter(filter);

        dragListeners = new ArrayList();

        // Opaque green, 3 px, anti-aliased outline of the Workspace cell under the finger.
        highlightPaint.setColor(0xff00ff00);
        highlightPaint.setStrokeWidth(3);
        highlightPaint.setAntiAlias(true);

        vibrator = (Vibrator)context.getSystemService(Context.VIBRATOR_SERVICE);

        // Everything above the notification bar height is treated as the delete zone.
        deleteZoneTop = DisplayUtil.getNotificationHeight(getContext());

    }

    /**
     * Searches children from last to first, so the topmost one is tried first, converting the
     * point into each child's scrolled coordinates. It returns the deepest DropTarget whose
     * canDrop accepts; a hit DropTarget that refuses ends the search with null. If no child gives
     * a target, it falls back to the DeleteZone when touchY is above deleteZoneTop, and each
     * recursive level does this check.
     */
    private DropTarget findDropTargetIn(ViewGroup layout, int x, int y,
            int[] dropCoordinates) {
        Rect r = tmpRect;
        final int count = layout.getChildCount();
        // We are going to scan in reverse order of z order, so it's important
        // to use the z-ordered iterator from getChildAt().
        int scrollX = layout.getScrollX();
        int scrollY = layout.getScrollY();
        // Adding the layout's scroll turns the point into content coordinates, which the
        // children's hit rects use.
        final int scrolledX = x + scrollX;
        final int scrolledY = y + scrollY;

        DropTarget target;
        View oldDragSource = ignoredView;
        for (int i = count - 1; i >= 0; i--) {
            View child = layout.getChildAt(i);
            // A Workspace's i-th child is taken from getScreenLayout(i) instead of getChildAt(i).
            if (layout.getClass().equals(Workspace.class)) {
                child = ((Workspace)layout).getScreenLayout(i);
            }
            // ignoredView is skipped so it can never be chosen as the target.
            if ((child.getVisibility() == VISIBLE) && (child != oldDragSource)) {
                child.getHitRect(r);
                if (r.contains(scrolledX, scrolledY)) {
                    target = null;

                    if (child instanceof ViewGroup) {
                        // The point becomes child-local before descending, e.g. scrolledX 100 with
                        // child left 40 gives 40 + 60, so x is 60. canDrop and dropCoordinates
                        // below also receive these values.
                        x = scrolledX - child.getLeft();
                        y = scrolledY - child.getTop();
                        target = findDropTargetIn((ViewGroup)child, x, y,
                                dropCoordinates);
                    }

                    if (target != null) {
                        return target;
                    }

                    else if (child instanceof DropTarget) {
                        // canDrop is probed here with zero touch offsets, while drop passes the
                        // real offsets.
                        if (((DropTarget)child).canDrop(dragSource, x, y,
                                0, 0, dragInfo)) {
                            dropCoordinates[0] = x;
                            dropCoordinates[1] = y;
                            return (DropTarget)child;
                        } else {
                            // Don't allow dropping outside of the current
                            // DropTarget. Treat it as though we dropped in it
                            // anyway.
                            return null;
                        }
                    }
                }
            }
        }

        // 查找删除区域是否命中
        if (touchY < deleteZoneTop) {
            if (deleteZone == null) {
                deleteZone = (DeleteZone)findViewById(R.id.delete_zone);
            }
            return deleteZone;
        }

        return null;
    }

    /**
     * Only null versus non-null matters to handleDragMove.
     */
    void setDragRect(RectF rect) {
        dragRect = rect;
    }

    /**
     * 开始图标拖动时执行
     * 
     * @param view 被拖动的View
     * @param source 拖动源
     * @param itemInfo 拖动Item的相关信息（如ApplicationInfo）
     * @param eventAction 拖动方式，为0时隐藏被拖动的View
     */
    @Override
    public void onItemAction(View view, DragSource source, Object itemInfo,
            int eventAction) {
        // Only one drag may exist at a time. A long press while a drag or an unresolved drop is
        // still open is refused with a toast. The flags are static: a new layer (a new launcher)
        // holds no bitmap of an earlier layer's drop, so it takes drags.
        if ((isDragging || dropPending) && dragBitmap != null) {
            Log.w("com.nd.android.pandahome2", "Already in draging mode!");
            Toast.makeText(PandaResources.getContext(),
                    R.string.transition_eff_dragging, Toast.LENGTH_SHORT).show();
            return;
        }

        // Workspace screen caches are cleared and GC requested before the snapshot and the scaled
        // copy are allocated.
        if (source instanceof Workspace) {
            Workspace wspace = (Workspace)source;
            wspace.clearScreenCaches();
            System.gc();
        }

        if (inputMethodManager == null) {
            inputMethodManager = (InputMethodManager)getContext()
                    .getSystemService(Context.INPUT_METHOD_SERVICE);
        }

        // The soft keyboard is closed before the drag begins.
        inputMethodManager.hideSoftInputFromWindow(this.getWindowToken(), 0);

        // 通知Drag开始
        if (dragListeners != null) {
            for (DragListener listener : (ArrayList<DragListener>)dragListeners) {
                // onDragEnd is sent only from finishDrag after a completed drop.
                listener.onDragStart(view, source, itemInfo, eventAction);
            }
        }

        dragView = view;
        // Load DragView
        // Create DragView Bitmap
        final Rect r = tmpRect;
        // r starts at the view's scroll origin and is moved to the view's top-left in this layer,
        // e.g. left 200 with a down at 230 gives dragTouchOffsetX 30; lastDownX comes from the
        // down seen in onInterceptTouchEvent.
        r.set(view.getScrollX(), view.getScrollY(), 0, 0);
        offsetDescendantRectToMyCoords(view, r);
        // 触摸点相对于被拖动View的偏移
        dragTouchOffsetX = this.lastDownX - r.left;
        dragTouchOffsetY = this.lastDownY - r.top;

        // Load DragView Bitmap & save original view visible status
        view.clearFocus();
        view.setPressed(false);
        // Put a cache on the view (if it is a biglayout, we need to disable the
        // cache)
        final boolean willNotCache = view.willNotCacheDrawing();
        // The drawing cache is forced on with a transparent background so the snapshot keeps
        // alpha; an old cache with another background is dropped first. All three settings are
        // restored after the copy.
        view.setWillNotCacheDrawing(false);

        int oldColor = view.getDrawingCacheBackgroundColor();
        view.setDrawingCacheBackgroundColor(0);
        if (oldColor != 0) {
            view.destroyDrawingCache();
        }

        // 获取一个View的快照
        view.buildDrawingCache();

        // 拖动缩放
        float dragScale;
        Matrix matrix = new Matrix();
        float viewLength = view.getWidth();
        float fontPandding = 24;

        // 从快照中获取创建bitmap对象
        Bitmap bitmap;
        int width, height;
        // For widgets from AllPandaWidgetView, the icon is converted and copied to ARGB_8888. If
        // it exceeds its span on the current screen, it is fitted by the smaller ratio, e.g.
        // 300x200 into 2x1 cells of 100x120 gives 0.667 and 0.6, so 0.6.
        if (source instanceof AllPandaWidgetView) {
            // Widget dragging
            bitmap = BitmapUtils.drawableToBitmap(((AppWidgetInfo)itemInfo).icon);
            bitmap = bitmap.copy(Bitmap.Config.ARGB_8888, false);
            width = bitmap.getWidth();
            height = bitmap.getHeight();
            Launcher launcher = ((Launcher)PandaResources.getContext());
            // 超出小部件所占格子时按格子大小缩放
            Workspace workSpace = launcher.getWorkspace();
            AppWidgetInfo _appWidgetInfo = (AppWidgetInfo)itemInfo;
            int cellWidth = ((CellLayout)workSpace.getChildAt(workSpace.getCurrentScreen())).getCellWidth();
            int maxWidth = _appWidgetInfo.spanX * cellWidth;
            int cellHeight = ((CellLayout)workSpace.getChildAt(workSpace.getCurrentScreen())).getCellHeight();
            int maxHeight = _appWidgetInfo.spanY * cellHeight;
            if (width > maxWidth || height > maxHeight) {
                float scaleXLarge = (float)maxWidth / width;
                float scaleYLarge = (float)maxHeight / height;
                float scaleLarge = scaleXLarge < scaleYLarge ? scaleXLarge
                        : scaleYLarge;
                dragScale = scaleLarge;
            } else {
                // The scale grows the bitmap by 24 px over the view width, e.g. 100 px wide gives
                // 124/100 = 1.24.
                dragScale = (viewLength + fontPandding) / viewLength;
            }
        } else {
            bitmap = view.getDrawingCache();
            width = bitmap.getWidth();
            height = bitmap.getHeight();
            dragScale = (viewLength + fontPandding) / viewLength;
        }

        // The start scale is 1/dragScale, so the animation starts at the view's own size, e.g.
        // 1/1.24 = 0.806, and grows to the full scaled bitmap over 110 ms. State 1 makes
        // dispatchDraw take the start time on the next frame.
        matrix.setScale(dragScale, dragScale);
        // From start scale to end scale 1:1
        this.dragScaleEnd = 1.0f;
        this.dragScaleStart = 1.0f / dragScale;
        this.scaleDuration = 110;
        this.dragState = 1;
        this.animMode = 1;

        // 创建Bitmap
        this.dragBitmap = Bitmap.createBitmap(bitmap, 0, 0, width, height,
                matrix, true);

        // 恢复View背景等
        view.destroyDrawingCache();
        view.setWillNotCacheDrawing(willNotCache);
        view.setDrawingCacheBackgroundColor(oldColor);

        // Calculate Drag Offset
        Bitmap dragBtp = this.dragBitmap;
        // Half the growth from scaling, e.g. (124 - 100) / 2 = 12, keeps the scaled bitmap centred
        // on the view's old place.
        this.dragOffsetX = (dragBtp.getWidth() - width) / 2;
        this.dragOffsetY = (dragBtp.getHeight() - height) / 2;

        // eventAction 0 hides the original view while it is dragged; finishDrag or
        // cancelPendingDrop shows it again.
        if (eventAction == 0) {
            view.setVisibility(View.GONE);
        }

        // The tint from a previous drag is cleared.
        dragPaint = null;

        // 拖动相关处理
        isDragging = true;
        pendingDrop = true;
        dragSourceView = view;
        dragSource = source;
        dragInfo = itemInfo;

        // 震动
        vibrator.vibrate(35);

        // 是否要删除
        inDeleteZone = false;

        invalidate();

        // 显示快捷菜单
        boolean showShortMenu = PandaSettings.getInstance().isShortcutMenuOpen();
        // The shortcut menu opens only for AppInfo items of itemType 0 dragged from the Workspace,
        // when the setting and ShortCutMenu.enabled allow it. Memory errors while building it are
        // caught so the drag continues.
        if (showShortMenu && itemInfo instanceof AppInfo
                && ((AppInfo)itemInfo).itemType == 0
                && source instanceof Workspace && ShortCutMenu.enabled) {

            if (!shortcutMenu.isShowing()) {
                try {
                    shortcutMenu.setAnchor(view, (ItemInfo)itemInfo);
                    shortcutMenu.setDropTarget(((Workspace)source).getDragInfo());
                    shortcutMenu.show2();
                } catch (OutOfMemoryError e) {
                    Log.e("ShortcutMenu", "Out of memory", e);
                    System.gc();
                    ToastHelper.show(PandaResources.getContext(), R.string.common_out_of_memory);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        // 如果是桌面上的小部件或应用，则开始调整大小
        if ((itemInfo instanceof WidgetItem
                || itemInfo instanceof AppWidgetInfo)
                && source instanceof Workspace) {
            workspace = (Workspace)source;
            startResize(view);
        }

        if (dragInfo instanceof ItemInfo) {
            dragItem = (ItemInfo)dragInfo;
        }

        // Stored size is used for the hit tests on later downs.
        dragBitmapWidth = dragBtp.getWidth();
        dragBitmapHeight = dragBtp.getHeight();

        // Workspace拖动相关
        showHighlight = false;
        // True makes dispatchDraw follow the finger once the animation ends.
        touchInDragBitmap = true;
        dropped = false;
    }

    public void setDragListener(FolderCallback listener) {
        dragListener = listener;
    }

    public void addDragEventListener(DragListener listener) {
        dragListeners.add(listener);
    }

    /** 在桌面上改变小部件大小时，显示可拖拽的圆形手柄，用于改变小部件大小 */
    private void startResize(final View _view) {
        if (workspace == null) {
            return;
        }
        resizing = true;
        CellLayout layout = (CellLayout)workspace.getChildAt(workspace.getCurrentScreen());
        if (layout == null)
            return;
        // dragItem is replaced by the view's tag, whose id and span size the handle.
        dragItem = (ItemInfo)_view.getTag();
        final int id = (int)dragItem.id;

        // Cell size is the Workspace size less the layout padding, divided by the cell counts,
        // e.g. (480 - 10 - 10) / 4 = 115.
        int spacingHorizontal = workspace.getWidth() - layout.getLeftPadding() - layout.getRightPadding();
        int spacingVertical = workspace.getHeight() - layout.getBottomPadding() - layout.getTopPadding();

        final int cellWidth = spacingHorizontal / layout.getCountX();
        final int cellHeight = spacingVertical / layout.getCountY();

        resizeHandler = new ResizeViewHandler(launcher);
        int resizeMaxWidth = dragItem.spanX * cellWidth;
        int resizeMaxHeight = dragItem.spanY * cellHeight;
        final Rect padding = new Rect(layout.getLeftPadding(), layout.getTopPadding(), layout.getWidth()
                - layout.getLeftPadding() - layout.getRightPadding(), layout.getHeight() - layout.getTopPadding()
                - layout.getBottomPadding());

        int[] pos = new int[2];
        _view.getLocationOnScreen(pos);

        // Integer division floors the screen position to a cell multiple, e.g. 250 with 115 px
        // cells gives 230.
        pos[0] = Math.round(pos[0] / cellWidth) * cellWidth;
        pos[1] = Math.round(pos[1] / cellHeight) * cellHeight;
        // Single-element-pair arrays handed to ResizeCallback as mutable state shared across its
        // calls.
        final int[] previousSpan = { 1, 1 };
        final int[] previousDropPos = { 1, 1 };
        final CellLayout.LayoutParams lp = (CellLayout.LayoutParams)_view.getLayoutParams();
        // The handle's rect covers the item's span, inset 5 dp left and right and 10 dp at the
        // top.
        RectF imgRect = new RectF(pos[0]
                + DisplayUtil.dipToPx(launcher, 5.0F), pos[1]
                + DisplayUtil.dipToPx(launcher, 10.0F), pos[0] + resizeMaxWidth
                - DisplayUtil.dipToPx(launcher, 5.0F), pos[1] + resizeMaxHeight);
        ((ResizeViewHandler)resizeHandler).setup(null, padding, imgRect, false,
                false, cellWidth - 10, cellHeight - 10);
        // The handle becomes a child of this layer, so it draws under the drag bitmap painted in
        // dispatchDraw.
        addView(resizeHandler);
        ((ResizeViewHandler)resizeHandler).setSnapToGridCallback(new SnapToGridCallback(this, cellWidth, cellHeight));

        final Rect rect = new Rect();
        ((ResizeViewHandler)resizeHandler)
                .setResizeCallback(new ResizeCallback(this, cellWidth, cellHeight, rect, layout, id, previousDropPos, previousSpan, lp, _view));
    }

    /**
     * Returns true only when the target took the item, or when a widget or AppWidgetInfo lands on
     * the dock bar. The target first gets onDrop, the same call handleDragMove sends to a target
     * the finger leaves. The drop is accepted only if canDrop and onDragEnter both return true.
     */
    private boolean drop(float x, float y) {
        invalidate();
        final int[] coordinate = tmpLocation;
        // The coordinate array receives the point relative to the target found.
        DropTarget dropTarget = findDropTarget((int)x, (int)y, coordinate);
        boolean result = false;

        if (dropTarget != null) {
            // 将小控件和应用类型拖到底部的区域不进行处理
            if (dragInfo instanceof WidgetItem
                    && (dropTarget instanceof DockBarAppsView || dropTarget instanceof DockBarHandleView)) {
                // These dock bar cases report success without telling the target. dropped is set,
                // so finishDrag ends the drag and the source is told nothing was dropped.
                dropped = true;
                dragSource.onVisibilityChanged((View)dropTarget, false);
                result = true;
            }

            else if (dragInfo instanceof AppWidgetInfo
                    && (dropTarget instanceof DockBarAppsView || dropTarget instanceof DockBarHandleView)) {
                dropped = true;
                dragSource.onVisibilityChanged((View)dropTarget, false);
                result = true;
            } else {
                // 拖动结束
                dropTarget.onDrop(dragSource, coordinate[0], coordinate[1],
                        (int)dragTouchOffsetX, (int)dragTouchOffsetY, dragInfo);
                if (dropTarget.canDrop(dragSource, coordinate[0],
                        coordinate[1], (int)dragTouchOffsetX,
                        (int)dragTouchOffsetY, dragInfo)) {
                    if (dropTarget.onDragEnter(dragSource, coordinate[0],
                            coordinate[1], (int)dragTouchOffsetX,
                            (int)dragTouchOffsetY, dragInfo)) {
                        dropped = true;
                        dragSource.onVisibilityChanged((View)dropTarget, true);
                        result = true;
                    }
                } else {
                    // A refusal tells the source false; dropped stays false, so finishDrag leaves
                    // the drop pending.
                    dragSource.onVisibilityChanged((View)dropTarget, false);
                }
            }
        }
        return result;
    }

    /**
     * Has two outcomes while dragging. After an accepted drop it clears both flags, recycles the
     * bitmap, shows the source view again and sends onDragEnd. Otherwise it marks the drop
     * pending: dispatchDraw keeps painting the bitmap, and a later down on it restarts dragging.
     */
    private void finishDrag() {
        if (isDragging) {
            if (dropped) {
                isDragging = false;
                dropPending = false;

                // Reset the drag buffer
                if (dragBitmap != null) {
                    dragBitmap.recycle();
                    dragBitmap = null;
                }
                if (dragSourceView != null) {
                    dragSourceView.setVisibility(View.VISIBLE);
                    dragSourceView = null;
                }

                if (dragListeners != null) {
                    for (DragListener listener : (ArrayList<DragListener>)dragListeners) {
                        listener.onDragEnd();
                    }
                }
            } else {
                dropPending = true;
                isDragging = false;
            }
        }
    }

    /**
     * Starts the search from this layer itself, in its own coordinates.
     */
    DropTarget findDropTarget(int x, int y, int[] dropCoordinates) {
        return findDropTargetIn(this, x, y, dropCoordinates);
    }

    public void cancelDrag() {
        // 隐藏快捷按钮菜单
        shortcutMenu.dismissMenu();
    }

    /**
     * 当前正在拖
     * 
     * @return
     */
    public View getBegDragView() {
        return dragView;
    }

    /**
     * Forces the accepted path of finishDrag so the bitmap is released and the flags cleared. It
     * then tells the source nothing was dropped and shows the dragged view. It does nothing when
     * no view has been dragged.
     */
    public void cancelPendingDrop() {
        if (dragView != null) {
            isDragging = true;
            dropped = true;
            finishDrag();
            dragSource.onVisibilityChanged(null, false);
            dragView.setVisibility(View.VISIBLE);
            dragView = null;
        }
    }

    /**
     * 当前触摸的Y坐标
     * 
     * @return
     */
    public float getTouchY() {
        return touchY;
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // Children draw first, so the drag bitmap and highlight sit on top.
        super.dispatchDraw(canvas);
        if ((isDragging || dropPending) && dragBitmap != null && !dragBitmap.isRecycled()) {
            if (dragState == 1) {
                // 开始拖动动画
                this.scaleStartTime = SystemClock.uptimeMillis();
                this.dragState = 2;
            }
            if (dragState == 2) {
                // 拖动状态：1：刚开始查找DragView 2：找到dragView，动画中 3：动画停止
                float frac = (float)(SystemClock.uptimeMillis() - this.scaleStartTime)
                        / (float)this.scaleDuration;
                if (frac >= 1.0F) {
                    this.dragState = 3;
                }
                frac = Math.min(frac, 1.0F);
                frac = dragScaleStart + frac
                        * (dragScaleEnd - dragScaleStart);
                switch (animMode) {
                    case 1:
                        Bitmap bitmap = this.dragBitmap;
                        canvas.save();
                        canvas.translate(getScrollX() + lastDownX
                                - dragTouchOffsetX - dragOffsetX,
                                getScrollY() + lastDownY - dragTouchOffsetY
                                        - dragOffsetY);
                        // Shifting by half the unscaled remainder keeps the shrunken bitmap
                        // centred on its final spot.
                        canvas.translate(
                                bitmap.getWidth() * (1.0F - frac) / 2.0F,
                                bitmap.getHeight() * (1.0F - frac) / 2.0F);
                        canvas.scale(frac, frac);
                        canvas.drawBitmap(bitmap, 0.0F, 0.0F, dragPaint);
                        canvas.restore();
                        break;
                    default:
                        break;
                }
            } else {
                // The highlight is drawn as four separate lines, top, right, bottom and left.
                if (showHighlight) {
                    canvas.drawLine(highlightRect.left, highlightRect.top,
                            highlightRect.right, highlightRect.top,
                            highlightPaint);
                    canvas.drawLine(highlightRect.right, highlightRect.top,
                            highlightRect.right, highlightRect.bottom,
                            highlightPaint);
                    canvas.drawLine(highlightRect.left,
                            highlightRect.bottom, highlightRect.right,
                            highlightRect.bottom, highlightPaint);
                    canvas.drawLine(highlightRect.left, highlightRect.top,
                            highlightRect.left, highlightRect.bottom,
                            highlightPaint);
                }

                if (touchInDragBitmap) {
                    /* 限制拖拽图标不拖出上边界 */
                    dragBitmapX = getScrollX() + lastDownX
                            - dragTouchOffsetX;
                    dragBitmapY = getScrollY() + lastDownY
                            - dragTouchOffsetY;
                    // Item types other than 0, 1001, 2 and 3 may rise up to a third of their
                    // height above the top, e.g. 120 px tall gives -40; those four types stop at
                    // 0. With no dragItem there is no clamp.
                    final int bitH = dragBitmapHeight / 3;
                    if (dragItem != null) {
                        if (dragItem.itemType != 0
                                && dragItem.itemType != 1001
                                && dragItem.itemType != 2
                                && dragItem.itemType != 3) {
                            if (dragBitmapY < -bitH) {
                                dragBitmapY = -bitH;
                            }
                        } else {
                            if (dragBitmapY < 0) {
                                dragBitmapY = 0;
                            }
                        }
                    }
                }

                canvas.drawBitmap(dragBitmap, dragBitmapX, dragBitmapY,
                        dragPaint);
            }
        }
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Every key event, back included, is consumed while a drag is active.
        return isDragging || super.dispatchKeyEvent(event);
    }

    /**
     * Get the top position of the layout for delete function
     * 
     * @return
     */
    public int getDeleteZoneTop() {
        return deleteZoneTop;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Intercepts only while dragging with the down inside the bitmap. A down on a bitmap left
        // by a pending drop starts dragging again. Up or cancel while dragging removes the resize
        // handle; a drag that no move brought to onTouchEvent ends there too, as it would have.
        final int action = ev.getAction();
        float x = ev.getX();
        float y = ev.getY();
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                downX = x;
                downY = y;
                // 触摸时隐藏快捷按钮菜单
                shortcutMenu.dismissMenu();
                lastDownX = x;
                lastDownY = y;
                currentDropTarget = null;
                // The down is tested against the bitmap's last drawn rect with strict bounds, so a
                // touch exactly on an edge misses.
                if (dragBitmap != null && !dragBitmap.isRecycled()) {
                    touchInDragBitmap = (x > dragBitmapX // 触摸的坐标是否在Bitmap里
                            && x < (dragBitmapX + dragBitmapWidth) && y > dragBitmapY && y < (dragBitmapY + dragBitmapHeight));
                    if (touchInDragBitmap) {
                        // 开始拖了
                        isDragging = true;
                    }
                }
                break;
            case MotionEvent.ACTION_MOVE:
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (isDragging) {
                    // 放弃拖动resize
                    endDragging(false);
                    if (touchInDragBitmap) {
                        // A long press lifted without moving: this up is the drag's drop
                        return onTouchEvent(ev);
                    }
                }
                break;
        }

        // True hands the rest of the gesture to onTouchEvent.
        return isDragging && touchInDragBitmap;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Only active drags are handled; every event is consumed while dragging.
        if (isDragging) {
            final int action = ev.getAction();
            touchX = ev.getX();
            touchY = ev.getY();
            switch (action) {
                case MotionEvent.ACTION_DOWN:
                    // A y below the bottom edge, in this view's parent coordinates, is pulled back
                    // to 40 px above it.
                    if (touchY > getBottom()) {
                        touchY = getBottom() - 40;
                    }
                    touchInDragBitmap = (touchX > dragBitmapX // 触摸时处于拖动图标处理中
                            && touchX < (dragBitmapX + dragBitmapWidth)
                            && touchY > dragBitmapY && touchY < (dragBitmapY + dragBitmapHeight));
                    lastDownX = touchX;
                    lastDownY = touchY;
                    // 在屏幕左右边上20个像素内触摸，则延时滚动屏幕
                    if (touchX < 20 || touchX > getWidth() - 20) {
                        scrollState = 1;
                        postDelayed(scrollRunnable, 600);
                    } else {
                        scrollState = 0;
                    }

                    break;
                case MotionEvent.ACTION_MOVE:
                    if (touchY > getBottom()) {
                        touchY = getBottom() - 40;
                    }
                    handleDragMove(ev, touchX, touchY);
                    break;
                case MotionEvent.ACTION_UP:
                    if (touchY > getBottom()) {
                        touchY = getBottom() - 40;
                    }

                    // Any pending edge scroll is cancelled before the drop is tried.
                    removeCallbacks(scrollRunnable);
                    if (pendingDrop) {
                        if (drop(touchX, touchY)) {
                            pendingDrop = false;
                        }
                    }
                    // 结束拖动
                    finishDrag();
                    break;
                case MotionEvent.ACTION_CANCEL:
                    // Cancel skips drop, so unless an earlier drop succeeded, finishDrag marks the
                    // drop pending.
                    finishDrag();
                    break;
            }

            return true;
        }
        return false;
    }

    private void handleDragMove(MotionEvent event, float x, float y) {
        // Moving more than 15 px from the down closes the shortcut menu and ends any resize.
        if (Math.abs(downX - x) > 15 || Math.abs(downY - y) > 15) {
            shortcutMenu.dismissMenu();
            if (resizing) {
                endDragging(false);
            }
        }
        final int scrollX = getScrollX();
        final int scrollY = getScrollY();

        final float xOffset = dragTouchOffsetX;
        final float yOffset = dragTouchOffsetY;
        final int dragOffsetX2 = dragOffsetX;
        final int dragOffsetY2 = dragOffsetY;

        // Old bitmap position is taken before lastDownX and lastDownY are overwritten.
        final int oldX = (int)(scrollX + lastDownX - xOffset - dragOffsetX2);
        final int oldY = (int)(scrollY + lastDownY - yOffset - dragOffsetY2);

        final Bitmap bitmap = dragBitmap;
        final int width = bitmap.getWidth();
        final int height = bitmap.getHeight();

        final Rect dirty = dirtyRect;
        dirty.set(oldX - 1, // left
                oldY - 1, // top
                oldX + width + 1, // right
                oldY + height + 1); // bottom

        lastDownX = x;
        lastDownY = y;

        final int newX = (int)(scrollX + x - xOffset - dragOffsetX2);
        final int newY = (int)(scrollY + y - yOffset - dragOffsetY2);

        // Invalidate the new location of the drawing bitmap
        dirty.union(newX - 1, newY - 1, newX + width + 1, newY + height + 1);

        // Invalidate the region used to draw the highlight rectangle
        if (showHighlight) {
            dirty.union(dirtyExtraRect);
        }

        // Find the associated drop target
        final int[] coordinate = tmpLocation;

        // Target changes are reported as follows: the same target gets onDragOver; on a change,
        // the previous target gets onDrop and the new one gets onDragExit; with no target, the
        // previous one gets onDrop.
        DropTarget dropTarget = findDropTarget((int)x, (int)y, coordinate);
        if (dropTarget != null) {
            if (currentDropTarget == dropTarget) {
                dropTarget.onDragOver(dragSource, coordinate[0], coordinate[1],
                        (int)dragTouchOffsetX, (int)dragTouchOffsetY, dragInfo);
            } else {
                if (currentDropTarget != null) {
                    currentDropTarget.onDrop(dragSource, coordinate[0],
                            coordinate[1], (int)dragTouchOffsetX,
                            (int)dragTouchOffsetY, dragInfo);
                }
                dropTarget.onDragExit(dragSource, coordinate[0], coordinate[1],
                        (int)dragTouchOffsetX, (int)dragTouchOffsetY, dragInfo);
            }
        } else {
            if (currentDropTarget != null) {
                currentDropTarget.onDrop(dragSource, coordinate[0],
                        coordinate[1], (int)dragTouchOffsetX,
                        (int)dragTouchOffsetY, dragInfo);
            }
        }

        Rect rect;
        // Need to redraw rectanlge because it may be not intersect with source
        // rectangle
        showHighlight = false;

        // Outlining a cell happens only for a Workspace target that accepts. getCellRect gets the
        // finger point in scrolled coordinates, with the touch offsets as its span arguments, and
        // fills dirtyExtraRect.
        if (dropTarget != null
                && dropTarget.canDrop(dragSource, coordinate[0],
                        coordinate[1], (int)dragTouchOffsetX,
                        (int)dragTouchOffsetY, dragInfo)
                && dropTarget instanceof Workspace) {
            Workspace worksp = (Workspace)dropTarget;
            final int cellX = (int)(scrollX + lastDownX);
            final int cellY = (int)(scrollY + lastDownY);
            int spanX = (int)xOffset;
            int spanY = (int)yOffset;
            rect = worksp.getCellRect(cellX, cellY, spanX, spanY, dirtyExtraRect);
            if (rect != null) {
                showHighlight = true;
                highlightRect = rect;
            }
        }

        if (showHighlight) {
            dirty.union(dirtyExtraRect);
        }

        invalidate();

        int scrollPageDuration = 600;
        // Stored after the notifications above, so the next move compares against this target.
        currentDropTarget = dropTarget;

        // 是否处于删除区域
        boolean deleting = false;
        // The delete tint applies only after setDragRect was called, and only while y is above
        // deleteZoneTop.
        if (dragRect != null) {
            event.getRawY();
            if (y < deleteZoneTop) {
                dragPaint = dragFilterPaint;
                inDeleteZone = true;
                deleting = true;
            } else {
                dragPaint = null;
                inDeleteZone = false;
            }
        }

        // Check if draw on a shortcut button
        if (dropTarget != null
                && (dropTarget instanceof ActionButton || dropTarget instanceof LauncherActionButton)) {
            Paint mPaint = new Paint();
            int color = this.getResources().getColor(
                    R.color.shortcut_color_filter);
            PorterDuffColorFilter filter = new PorterDuffColorFilter(color,
                    PorterDuff.Mode.SRC_ATOP);
            mPaint.setColorFilter(filter);
            dragPaint = mPaint;
        } else if (!(dropTarget instanceof DeleteZone)) {
            dragPaint = null;
        }

        // 拖到左右边界时延时滚动屏幕
        if (!deleting && x < 20) {
            if (scrollState == 0) {
                scrollState = 1;
                scrollRunnable.setMode(0);
                postDelayed(scrollRunnable, scrollPageDuration);
            }
        } else if (!deleting && x > getWidth() - 20) {
            if (scrollState == 0) {
                scrollState = 1;
                scrollRunnable.setMode(1);
                postDelayed(scrollRunnable, scrollPageDuration);
            }
        } else {
            if (scrollState == 1) {
                scrollState = 0;
                scrollRunnable.setMode(1);
                removeCallbacks(scrollRunnable);
            }
        }
    }

    public void endDragging(boolean cancelled) {
        // Always clears the resize flag and removes the handle. With cancelled true, it also
        // writes dragItem's current screen, cell and span back through LauncherModel with -100L as
        // the first id argument, then drops dragItem.
        resizing = false;
        if (dragItem != null && cancelled) {
            LauncherModel.updateItemLocation(launcher, dragItem,
                    -100L,
                    dragItem.screen, dragItem.cellX, dragItem.cellY,
                    dragItem.spanX, dragItem.spanY);
            dragItem = null;
        }

        if (resizeHandler != null) {
            removeView(resizeHandler);
            resizeHandler = null;
        }
    }
}
