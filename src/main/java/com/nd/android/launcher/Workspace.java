package com.nd.android.launcher;

import android.app.WallpaperManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.nd.android.launcher.dock.PageIndicator;
import com.nd.android.launcher.multitouch.MultiTouchConfig;
import com.nd.android.launcher.multitouch.MultiTouchController;
import com.nd.android.launcher.multitouch.PointerTracker;
import com.nd.android.launcher.multitouch.TouchObjectCallback;
import com.nd.android.launcher.multitouch.TransformState;
import com.nd.android.pandahome2.PandaLog;
import com.nd.android.pandahome2.PandaResources;
import com.nd.android.pandahome2.custom.widget.model.AppWidgetInfo;
import com.nd.android.pandahome2.custom.widget.preview.PandaWidgetPreviewImageView;
import com.nd.android.pandahome2.custom.widget.store.AppWidgetStore;
import com.nd.android.pandahome2.custom.widget.util.PackageResources;
import com.nd.android.pandahome2.custom.widget.util.PandaWidgetViewContainer;
import com.nd.android.pandahome2.custom.widget.util.WidgetInvoker;
import com.nd.android.pandahome2.PandaSettings;
import com.nd.android.pandahome2.datacollection.service.StatReporter;
import com.nd.android.pandahome2.manage.advancedoptions.DesktopLayoutSwitcher;
import com.nd.android.pandahome2.pandabox.view.folder.PandaBoxCategoryFolderIcon;
import com.nd.android.pandahome2.pandabox.view.folder.CategoryFolderInfo;
import com.nd.android.pandahome2.theme.ThemeDrawables;
import com.nd.android.pandahome2.theme.ThemeManager;
import com.nd.android.pandahome2.theme.media.SoundPoolManager;
import com.nd.android.pandahome2.theme.media.SoundSettings;
import com.nd.android.pandahomepro.R;
import com.nd.android.util.CommonUtil;
import com.nd.android.util.IconDecorator;
import com.nd.android.util.LauncherState;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

public class Workspace extends ViewGroup implements FolderCallback, DropTarget,
        DragSource, TouchObjectCallback {

    /**
     * Turns a natural log into a count of 1.25x zoom steps: round(ln(scale) * inverseLogScale) in
     * handleTouch is the number of 25% steps, negative for a pinch in.
     */
    private static final double inverseLogScale = 1.0 / Math.log(1.25);
    public static boolean debugFlag = false;

    /**
     * Gates gestures: handleTouch opens the screen manager only when this is 4, and selectObject
     * sets dragging only when it is 3.
     */
    private int gestureMode = 4;

    private ItemActionListener dragController;
    private int maxFlingVelocity;
    public MultiTouchController multiTouchController;
    private EaseOutBackInterpolator scrollInterpolator;
    /**
     * Last value of getTargetScrollX, refreshed on every scroller frame and every dragged move;
     * getScrollOffset exposes it.
     */
    private int targetScrollX;
    private SlideshowManager pageIndicatorHelper;


    /**
     * Scroll position captured on ACTION_DOWN; onTouchEvent compares it with the final position to
     * get lastScrollDistance.
     */
    private int scrollXBeforeTouch;
    private int defaultScreen;
    /**
     * Index of the shown screen; it changes once a scroll settles in computeScroll, and directly
     * in initWorkspace, setCurrentScreen, removeScreen and onRestoreInstanceState, but not while
     * an animation is still running.
     */
    private int currentScreen;
    private FlingScroller scroller;
    private VelocityTracker velocityTracker;
    /**
     * The item being dragged out of this workspace: its view, its span and, as rank, the screen it
     * was taken from; null until startDrag or setDragSource runs, and again after
     * onVisibilityChanged.
     */
    private CellInfo dragInfo;
    Launcher launcher;
    private float lastTouchY;
    private boolean blocked;
    private float touchDownY;
    /**
     * Pixels still scrollable to the right: the right edge of the last screen minus scrollX minus
     * the workspace width; it goes negative during a right overscroll.
     */
    private int scrollRemaining;
    private int lastScrollDistance;
    private float touchDownX;
    /**
     * TOUCH_STATE_RESTING or TOUCH_STATE_SCROLLING; onInterceptTouchEvent switches it, and
     * onTouchEvent moves the page only while it is SCROLLING.
     */
    private int touchState;
    private int touchSlop;
    /**
     * True until the first onMeasure, which then positions the scroll and the wallpaper once.
     */
    private boolean firstMeasure = true;
    private boolean dragging;
    /**
     * Target screen of a running scroll, or -1 when there is none; scrollLeft and scrollRight
     * refuse to start another scroll until computeScroll resets it, and dispatchDraw draws more
     * than one screen while it is set.
     */
    private int pendingScreen = -1;


    private static final int TOUCH_STATE_RESTING = 0;
    private static final int TOUCH_STATE_SCROLLING = 1;

    /**
     * Result buffer that findFreeCell reuses from one placement to the next: the chosen cell's x
     * and y, or null after a failed search.
     */
    private int[] dropPosition = null;
    /**
     * Vacant-cell map of one CellLayout, built lazily by findFreeCell and canDrop. It records no
     * layout, so every path that may switch grids calls clearCellCache first; otherwise a search
     * would run against another screen's vacancies.
     */
    private CellInfo dragCellCache = null;
    /**
     * Scratch arrays shared by several methods. screenLocation holds getCellRect's found cell and
     * also the view's on-screen origin in onInterceptTouchEvent; cellPosition holds canDrop's cell
     * and getCellRect's pixel corners. Their contents last only until the next such call.
     */
    private int[] screenLocation = new int[2];
    private int[] cellPosition = new int[2];

    /**
     * Kept so that views and grids added later get the same listener; setOnLongClickListener also
     * applies it to every existing grid.
     */
    private OnLongClickListener longClickListener;
    private Context context;
    private boolean inputLocked;

    final Rect tmpRect = new Rect();
    final Rect tmpRect2 = new Rect();

    /**
     * False when the no-restore setting was on at construction; onRestoreInstanceState then skips
     * exactly one restore and clears the setting.
     */
    private boolean needRestore = true;

    LinearLayout indicatorOne = null;
    LinearLayout indicatorTwo = null;
    LinearLayout indicatorThree = null;
    LinearLayout indicatorFour = null;
    /**
     * Set once the fade-in has started during a drag in prompt state 2, so later move events do
     * not restart the animation.
     */
    boolean indicatorsAnimating = false;

    /**
     * Set on ACTION_UP and cleared when computeScroll settles a pending screen; together with
     * dragMoved it drives isScrolling.
     */
    private boolean pendingSettle = false;
    private boolean dragMoved = false;
    private boolean touchActive = false;
    

    /**
     * Receives message 0 two seconds after a scroll when the screen prompt state is 2;
     * onTouchEvent removes it while the finger moves, so the message is pushed back to after the
     * last release.
     */
    private Handler hideIndicatorHandler=new WorkspaceBadgeHandler(this);
    private WorkspaceIdleTask dragItem = null;

    Handler handler = new WorkspaceRefreshHandler(this);

    private Animation fadeInAnim;
    Animation fadeOutAnim;

    private final WallpaperManager wallpaperManager;
    /**
     * Looked up by reflection in the constructor; it stays null when WallpaperManager has no such
     * method, and the tap command in onInterceptTouchEvent is then skipped.
     */
    private Method sendWallpaperCommand;

    /**
     * Delegates all setup to the three-argument constructor.
     */
    public Workspace(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
        this.context = context;
    }

    /**
     * Order matters: initScreens must run before initWorkspace, because initWorkspace starts on
     * the defaultScreen that initScreens computes from the settings.
     */
    public Workspace(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        // Read once here; see needRestore.
        needRestore = !PandaSettings.getInstance().isNoRestoreFlag();

        fadeInAnim = AnimationUtils.loadAnimation(getContext(),
                R.anim.alpha_button_in);
        fadeOutAnim = AnimationUtils.loadAnimation(getContext(),
                R.anim.alpha_button_out);
        initScreens();
        this.wallpaperManager = WallpaperManager.getInstance(context);
        // The method is found at runtime instead of being called directly, and both lookup
        // failures are ignored, leaving sendWallpaperCommand null.
        Class c = wallpaperManager.getClass();
        try {
            sendWallpaperCommand = c.getMethod("sendWallpaperCommand",
                    IBinder.class, String.class, int.class, int.class,
                    int.class, Bundle.class);
        } catch (SecurityException e) {
        } catch (NoSuchMethodException e) {
        }
        initWorkspace();
    }

    /**
     * Builds the configured number of screens, 6 when the stored count is below 1, each inflated
     * from workspace_screen and given its index through setup. A stored default screen outside
     * 0..count-1 is replaced by (count + 1) / 2: with 6 screens that is index 3, and with 5 it is
     * also 3.
     */
    private void initScreens() {
        int screenCount = PandaSettings.getInstance().getScreenNumber();
        if (screenCount < 1) {
            screenCount = 6;
        }

        for (int i = 0; i < screenCount; i++) {
            ScreenLayout screenLayout = (ScreenLayout) View.inflate(
                    PandaResources.getContext(),
                    R.layout.workspace_screen, null);
            addView(screenLayout);
            screenLayout.setup(this, i);
        }
        int defScreen = PandaSettings.getInstance().getDefaultScreen();
        if (defScreen < 0 || defScreen >= screenCount) {
            defaultScreen = (screenCount + 1) / 2;
        } else {
            defaultScreen = defScreen;
        }

    }

    /**
     * Linear scan of one grid for its first Search child; null when there is none.
     */
    private Search findSearch(CellLayout cellLayout) {
        Search retval = null;
        int count = cellLayout.getChildCount();
        for (int i = 0; i < count; i++) {
            View view = cellLayout.getChildAt(i);
            if (view instanceof Search) {
                retval = (Search) view;
                break;
            }
        }
        return retval;
    }

    /**
     * Used for drops from other sources: the item keeps its own span and is appended at the end of
     * the layout's child order.
     */
    private boolean addItemAt(int x, int y, Object item, CellLayout layout) {
        return addItemOrWidget(x, y, item, layout, false);
    }

    /**
     * Builds the view for a shortcut, folder or live folder and places it in the free 1x1 cell
     * nearest to pixel point (x, y) of the given layout. The screen argument only serves as the
     * parent for folder inflation and as the screen stored with the item, and it is not checked
     * against layout. Returns false when the layout has no free cell, and true when the item is
     * placed or when type 1009 only shows a toast. Any other type throws IllegalStateException.
     */
    private boolean addItemToScreen(int x, int y, Object item,
                                    CellLayout layout, int screen, boolean dontSort) {

        ItemInfo itemInfo = (ItemInfo) item;
        View view = null;

        long id = itemInfo.id;
        switch (itemInfo.itemType) {
            case 0:
            case 1:
                // An item whose container is -1 is replaced by a new AppInfo built from it; the
                // view, the model list and the database row all use the new object.
                if (itemInfo.container == -1) {
                    itemInfo = new AppInfo((AppInfo) itemInfo);
                }
                view = launcher.createShortcut(R.layout.application, layout,
                        (AppInfo) itemInfo);
                break;
            case 2:
                view = FolderIcon.create(R.layout.folder_icon, launcher,
                        (ViewGroup) getChildAt(screen),
                        (FolderInfo) itemInfo);
                break;
            case 3:
                view = LiveFolderIcon.createLiveFolderIcon(R.layout.live_folder_icon, launcher,
                        (ViewGroup) getChildAt(screen),
                        (ShortcutInfo) itemInfo);
                break;
            // Type 1009 is not placed: the main_dock_again message is shown and the call still
            // reports success.
            case 1009:
                Toast.makeText(context,
                        context.getString(R.string.main_dock_again),
                        Toast.LENGTH_SHORT).show();
                return true;
            default:
                throw new IllegalStateException("Unknown item type: "
                        + itemInfo.itemType);
        }

        // The cache may belong to another grid, so it is rebuilt for this layout before searching.
        clearCellCache();
        dropPosition = findFreeCell(x, y, 1, 1, view, layout, dropPosition);

        if (dropPosition == null) {
            return false;
        }
        // dontSort puts the view first in the child order (index 0); otherwise -1 appends it.
        layout.addView(view, dontSort ? 0 : -1);
        view.setOnLongClickListener(longClickListener);
        // onDropChild assigns the cell, so the layout params read next already hold the final
        // cellX and cellY.
        layout.onDropChild(view, dropPosition);

        CellLayout.LayoutParams lp = (CellLayout.LayoutParams) view
                .getLayoutParams();
        launcher.getModel().addItemToList(itemInfo);

        // Stored with container -100, the caller's screen and the cell chosen above.
        LauncherModel.placeItem(launcher, itemInfo,
                -100L, screen, lp.cellX,
                lp.cellY);
        return true;
    }

    /**
     * Places a panda widget on the current screen, at the first area its span fits. False when
     * the screen has no room.
     */
    public boolean addPandaWidget(AppWidgetInfo info) {
        CellLayout layout = getCurrentCellLayout();
        int[] cell = new int[2];
        // Vacancies are computed fresh here with no view excluded, and findCell writes the
        // top-left cell of a fitting area into cell.
        CellInfo vacant = layout.findAllVacantCells(null, null);
        if (!vacant.findCell(cell, info.spanX, info.spanY)) {
            return false;
        }
        int[] point = new int[2];
        // The cell is turned into a pixel point because addItemOrWidget searches again from a
        // point; starting on a fitting area puts the nearest-area search right on it.
        layout.cellToPoint(cell[0], cell[1], point);
        return addItemOrWidget(point[0], point[1], info, layout, false);
    }

    /**
     * General placement used by drops and by panda widgets. It builds the view for the item type,
     * takes the vacant area of the item's own span nearest to (x, y), adds the view, and then
     * records the item in the model and the database. Widgets (type 10000) always go to the
     * current screen, whatever layout is passed, and the stored screen is read back from the
     * view's actual parent. Returns false when no view could be built or no area is free.
     */
    private boolean addItemOrWidget(int x, int y, Object item,
                                    CellLayout layout, boolean dontSort) {

        ItemInfo itemInfo = (ItemInfo) item;
        AppWidgetInfo widgetInfo = item instanceof AppWidgetInfo ? (AppWidgetInfo) item
                : null;
        View view = null;
        View widgetView = null;

        long id = itemInfo.id;
        switch (itemInfo.itemType) {

            case 10000:
                // Type 10000 requires the item to be an AppWidgetInfo; any other object with this
                // type is refused.
                if (widgetInfo == null) {
                    return false;
                }

                // A widget id is allocated before the layout is inflated. The layout comes from
                // layoutName when it is set, otherwise from layoutResId.
                widgetInfo.appWidgetId = AppWidgetStore.allocateAppWidgetId(context);
                try {
                    PackageResources pr = new PackageResources(context,
                            widgetInfo.packageName);
                    int resID = CommonUtil.isEmpty(widgetInfo.layoutName) ? widgetInfo.layoutResId
                            : pr.getIdentifier(widgetInfo.layoutName, "layout");
                    // The layout is inflated from the widget's own package; a null result means
                    // nothing is placed.
                    widgetView = pr.inflate(resID);
                    if (widgetView == null) {
                        return false;
                    }
                    view = new PandaWidgetViewContainer(context, widgetView);
                    view.setTag(widgetInfo);
                } catch (PackageManager.NameNotFoundException e) {
                    e.printStackTrace();
                }
                break;
            case 0:
            case 1:
                AppInfo info = (AppInfo) itemInfo;
                // The flag is set on the caller's object first, and a new AppInfo built from it is
                // what gets placed.
                if (itemInfo.container == -1) {
                    info.iconSet = true;
                    itemInfo = new AppInfo(info);
                }
                view = launcher.createShortcut(R.layout.application, layout,
                        (AppInfo) itemInfo);
                break;
            case 2:
                // Unlike addItemToScreen, this path always inflates against the current screen.
                view = FolderIcon.create(R.layout.folder_icon, launcher,
                        (ViewGroup) getChildAt(currentScreen),
                        (FolderInfo) itemInfo);
                break;
            case 3:
                view = LiveFolderIcon.createLiveFolderIcon(R.layout.live_folder_icon, launcher,
                        (ViewGroup) getChildAt(currentScreen),
                        (ShortcutInfo) itemInfo);
                break;
            case 1009:
                Toast.makeText(context,
                        context.getString(R.string.main_dock_again),
                        Toast.LENGTH_SHORT).show();
                return true;
            default:
                throw new IllegalStateException("Unknown item type: "
                        + itemInfo.itemType);
        }

        // Reached for widgets whose package or layout could not be loaded.
        if (view == null) {
            return false;
        }
        clearCellCache();
        // Unlike addItemToScreen, the search uses the item's own span rather than 1x1.
        dropPosition = findFreeCell(x, y, itemInfo.spanX, itemInfo.spanY, view, layout, dropPosition);

        if (dropPosition == null) {
            return false;
        }

        // addViewToCurrentScreen's four numbers reach placeViewOnScreen as cellX, cellY, spanX and
        // spanY in that order, whatever its parameter names say, so this places the widget at the
        // found cell with its full span.
        if (itemInfo.itemType == 10000
                && widgetInfo != null) {
            addViewToCurrentScreen(view, dropPosition[0], dropPosition[1],
                    widgetInfo.spanX, widgetInfo.spanY);
        } else {
            layout.addView(view, dontSort ? 0 : -1);
        }
        view.setOnLongClickListener(longClickListener);
        // onDropChild runs once the view is in its grid, and it settles the cell read into lp
        // below.
        layout.onDropChild(view, dropPosition);

        CellLayout.LayoutParams lp = (CellLayout.LayoutParams) view.getLayoutParams();
        launcher.getModel().addItemToList(itemInfo);

        // The screen comes from the view's parent rather than from layout, which matters for
        // widgets because they were added to the current screen.
        LauncherModel.placeItem(launcher, itemInfo,
                -100L, getScreenForView(view),
                lp.cellX, lp.cellY);
        // Saving and initializing the widget come last, after the view is attached and its
        // position is stored.
        if (itemInfo.itemType == 10000
                && widgetInfo != null) {
            AppWidgetStore.saveAppWidget(context, widgetInfo);
            WidgetInvoker.initWidget(widgetView, widgetInfo.appWidgetId, launcher.getPackageName());
        }
        return true;
    }

    /**
     * Returns the cell nearest to pixel point (x, y) where a spanX by spanY area is free, written
     * into pos, or null when none fits. The vacancy map is built from layout, with view passed
     * along, only when dragCellCache is empty; a map cached by an earlier search is reused as it
     * is, even if layout differs.
     */
    private int[] findFreeCell(int x, int y, int spanX, int spanY, View view,
                               CellLayout layout, int[] pos) {
        if (dragCellCache == null) {
            dragCellCache = layout.findAllVacantCells(null, view);
        }

        int[] target = layout.findNearestVacantArea(x, y, spanX, spanY, dragCellCache, pos);
        return target;
    }

    /**
     * Animated move to newScreen after a fling. The base duration grows with the distance in
     * screens, (screenDelta + 1) * 100 ms, and the transition speed setting then gives ms =
     * duration / (speed * 20 / 2500) * 0.4 + duration. One screen at speed 50 gives 200 / 0.4 *
     * 0.4 + 200 = 400 ms; a speed of 0 or less gives duration + 100, which is 300 ms for one
     * screen. newScreen is not clamped here, and the only caller passes a neighbour of
     * currentScreen.
     */
    private void snapToScreen(int newScreen, int velocity) {
        PandaSettings setting = PandaSettings.getInstance();

        // Prompt state 3 skips indicator work entirely; state 2 also queues message 0 on
        // hideIndicatorHandler for two seconds later.
        if (setting.getScreenPromptState() != 3) {
            if (PandaSettings.getInstance().getScreenPromptState() == 2) {
                hideIndicatorHandler.sendEmptyMessageDelayed(0, 2000);
            }
            updateIndicators(newScreen);
        }

        clearCellCache();

        // Every screen from the current one to the target gets its drawing cache turned on for the
        // animation; computeScroll calls clearScreenCaches once the target is reached.
        enableDrawingCache(currentScreen, newScreen);

        pendingScreen = newScreen;
        View focusedChild = getFocusedChild();
        // Focus held by the screen being left is cleared, so it does not stay on a grid that is
        // scrolling away.
        if (focusedChild != null && newScreen != currentScreen && focusedChild == getChildAt(currentScreen)) {
            focusedChild.clearFocus();
        }

        final int screenDelta = Math.max(1, Math.abs(newScreen - currentScreen));

        final int width = getWidth();
        final int newX = newScreen * width;
        // delta is measured from the live scroll position, so a fling released mid-drag only
        // covers the remaining distance.
        final int delta = newX - getScrollX();

        final int index = screenDelta + 1;
        int duration = index * 100;

        // A running animation is stopped first, so startScroll begins from the current position.
        if (!scroller.isFinished()) {
            scroller.abortAnimation();
        }

        velocity = Math.abs(velocity);
        int transitionValue = setting.getTransitionSpeed();
        int settingSpeed = transitionValue * 20;

        int ms = 0;
        if (settingSpeed > 0) {
            ms = (int) (duration / (settingSpeed / 2500.0f) * 0.4f + duration);
        } else {
            ms = duration + 100;
        }
        awakenScrollBars(ms);
        scroller.startScroll(getScrollX(), 0, delta, 0, ms);

        SoundPoolManager.getInstance().playSound(launcher,
                ThemeManager.getInstance().getCurrentTheme().getThemeResources().getThemeSoundId(
                        "sound_screen_slide"), SoundSettings.getInstance()
                .isScreenSlide());

        invalidate();
        
        // Arriving on the default screen lets DesktopLayoutSwitcher show its tip.
        if (newScreen == defaultScreen){
        	DesktopLayoutSwitcher.showSwitchTipIfNeeded();
        }

    }

    /**
     * Moves the stored screen number of one grid from screen to newScreen and shifts the screens
     * in between by one, both in memory and in the favorites table. Moving forward, rows in
     * (screen, newScreen] drop by one; moving back, rows in [newScreen, screen) rise by one.
     * Moving 1 to 3 turns rows on screens 2 and 3 into 1 and 2. Rows of the moved screen fall
     * outside both ranges, so they are rewritten item by item afterwards.
     */
    private void moveScreen(int screen, int newScreen) {
        CellLayout layout = (CellLayout) getChildAt(screen);
        // getChildAt(screen) is read before any view moves, so screen must still be the grid's
        // current index.
        layout.setScreenIndex(newScreen);
        int count = layout.getChildCount();
        List<ItemInfo> list = new ArrayList<ItemInfo>();
        for (int i = 0; i < count; i++) {
            View v = layout.getChildAt(i);
            ItemInfo itemInfo = (ItemInfo) v.getTag();
            // Every child must carry an ItemInfo tag; its screen is changed in memory before the
            // bulk update.
            itemInfo.screen = newScreen;
            list.add(itemInfo);
        }

        // The bulk update runs on its own database handle, which is closed right away; the
        // per-item writes that follow go through LauncherModel.
        SQLiteDatabase db = new LauncherDatabaseHelper(launcher).getWritableDatabase();
        if (screen < newScreen) {
            db.execSQL("update favorites set screen=screen-1 where screen>" + screen
                    + " and screen<=" + newScreen);
            db.close();
        } else {
            db.execSQL("update favorites set screen=screen+1 where screen>=" + newScreen
                    + " and screen<" + screen);
            db.close();
        }
        for (ItemInfo itemInfo : list) {
            if (itemInfo != null) {
                // Container -1 is stored as -100 before relocating; any other container is kept.
                itemInfo.container = itemInfo.container == -1 ? -100L : itemInfo.container;
                LauncherModel.relocateItem(launcher,
                        itemInfo, itemInfo.container, itemInfo.screen,
                        itemInfo.cellX, itemInfo.cellY);
            }
        }
        list.clear();
    }

    /**
     * Tells the wallpaper where the workspace is: one offset step per screen, 1 / (count - 1), and
     * a position of scrollX / scrollRange capped at 1. With 5 screens 480 px wide, the step is
     * 0.25, the range is 1920, and scrollX 960 gives 0.5. Both callers only reach this with more
     * than one screen, so count - 1 is at least 1.
     */
    private void updateWallpaperOffset(int scrollRange) {
        wallpaperManager.setWallpaperOffsetSteps(1.0f / (getChildCount() - 1),
                0.0f);
        float ratio = getScrollX() / (float) scrollRange;
        float scroll = ratio > 1.0f ? 1.0f : ratio;
        wallpaperManager.setWallpaperOffsets(getWindowToken(), scroll, 0.0f);
    }

    /**
     * Drops the vacancy map so the next search rebuilds it from whichever grid it is given.
     */
    private void clearCellCache() {
        if (dragCellCache != null) {
            dragCellCache.clearCells();
            dragCellCache = null;
        }
    }

    /**
     * Acts only when the main-dock wallpaper setting is on and the scroll lies strictly inside the
     * range, with both scrollX and scrollRemaining positive, so an overscroll past either end
     * leaves the wallpaper where it was.
     */
    private void updateWallpaperIfScrolled() {
        if (PandaSettings.getInstance().isMainDockWallpaper() && (getScrollX() > 0) && (scrollRemaining > 0)) {
            int scrollRange = super.getChildAt(getChildCount() - 1).getRight() - (getRight() - getLeft());
            updateWallpaperOffset(scrollRange);
        }
    }

    /**
     * Picks the screen whose middle is closest to the viewport: (scrollX + width / 2) / width.
     * With width 480, scrollX 700 gives 940 / 480 = 1 and scrollX 730 gives 970 / 480 = 2, while a
     * left overscroll down to -240 still gives 0. The slide sound plays only when that is a
     * different screen, and scrollToScreen clamps the index.
     */
    private void snapToNearestScreen() {
        int width = getWidth();
        int newScreen = (getScrollX() + width / 2) / width;

        if (newScreen != currentScreen) {
            SoundPoolManager.getInstance().playSound(launcher,
                    ThemeManager.getInstance().getCurrentTheme().getThemeResources().getThemeSoundId(
                            "sound_screen_slide"), SoundSettings.getInstance()
                    .isScreenSlide());
        }

        scrollToScreen(newScreen);
    }

    /**
     * The grid a drop lands on: the target of a running scroll, otherwise the shown screen.
     */
    private CellLayout getCurrentCellLayout() {
        int screen = scroller.isFinished() ? currentScreen : pendingScreen;
        return (CellLayout) getChildAt(screen);
    }

    /**
     * Pixel rectangle of the free area a dragged item would snap to near (pointX - spanX, pointY -
     * spanY), so spanX and spanY act here as offsets. The rectangle is sized by the dragged item's
     * span (1x1 when nothing is dragged) and written into cellrect or a new Rect; null when no
     * area is free. Its right and bottom are the point of the first cell past the span, taken from
     * cellToPoint.
     */
    public Rect getCellRect(int pointX, int pointY, int spanX, int spanY,
                            Rect cellrect) {
    	
        CellLayout pCurrent = getCurrentCellLayout();
        CellInfo info = dragInfo;
        int dragSpanX = info == null ? 1 : info.spanX;
        int dragSpanY = info == null ? 1 : info.spanY;
        View view = info == null ? null : info.view;

        Rect r = cellrect != null ? cellrect : new Rect();

        int[] cell = findFreeCell(pointX - spanX, pointY - spanY, dragSpanX, dragSpanY, view, pCurrent, screenLocation);
        if (cell == null) {
            return null;
        } else {
            pCurrent.cellToPoint(cell[0], cell[1], cellPosition);
            r.left = cellPosition[0];
            r.top = cellPosition[1];
            pCurrent.cellToPoint(cell[0] + dragSpanX, cell[1] + dragSpanY, cellPosition);
            r.right = cellPosition[0];
            r.bottom = cellPosition[1];
            return r;
        }
    }

    /**
     * Finds an open folder view by identity of its FolderInfo, looking only at children laid out
     * with a 4 by 4 span; null when none matches.
     */
    public Folder findFolder(Object itemOrInfo) {
        int count = getChildCount();
        for (int i = 0; i < count; i++) {
            CellLayout layout = (CellLayout) getChildAt(i);
            int lcount = layout.getChildCount();
            for (int j = 0; j < lcount; j++) {
                View view = layout.getChildAt(j);
                CellLayout.LayoutParams lp = (CellLayout.LayoutParams) view
                        .getLayoutParams();
                if (lp.spanX == 4 && lp.spanY == 4 && view instanceof Folder) {
                    Folder folder = (Folder) view;
                    if (folder.getFolderInfo() == itemOrInfo) {
                        return folder;
                    }
                }
            }
        }
        return null;
    }

    /**
     * Vacant cells of the shown screen, with occupied passed through to the grid; null only when
     * the screen holds no celllayout view.
     */
    CellInfo findVacantCell(boolean[] occupied) {
        CellLayout currentLayout = (CellLayout) getChildAt(currentScreen);
        if (currentLayout != null) {
            return currentLayout.findAllVacantCells(occupied, null);
        }
        return null;
    }

    /**
     * Same search for any screen; screen must be a valid index, and the null return only covers a
     * screen with no celllayout view.
     */
    CellInfo findVacantCellOnScreen(boolean[] occupied, int screen) {
        CellLayout layout = (CellLayout) getChildAt(screen);
        if (layout != null) {
            return layout.findAllVacantCells(occupied, null);
        }
        return null;
    }

    /**
     * The whole workspace is the single object the multitouch controller tracks, whatever the
     * pointer.
     */
    @Override
    public Object pickObject(PointerTracker pointer) {
        return this;
    }

    /**
     * Moves one screen left only when no screen is pending, the scroller is idle and the shown
     * screen is not the first; otherwise the call only clears the cell cache.
     */
    @Override
    public void scrollLeft() {
        PandaLog.verbose("com.nd.android.pandahome2", "Workspace.scrollLeft");
        clearCellCache();

        if (pendingScreen == -1 && currentScreen > 0 && scroller.isFinished()) {
            scrollToScreen(currentScreen - 1);
        }
    }

    /**
     * Jumps without animation, clamping to 0..count-1; it does not touch pendingScreen or
     * Launcher's static screen index.
     */
    public void setCurrentScreen(int currentScreen) {
        clearCellCache();
        this.currentScreen = Math.max(0, Math.min(currentScreen, getChildCount() - 1));
        scrollTo(this.currentScreen * getWidth(), 0);
        invalidate();
    }

    /**
     * Turns on low-quality child drawing caches for every grid between the two indices, given in
     * either order and clamped to the existing screens; for example, (-1, 1) on the first screen
     * covers screens 0 and 1.
     */
    void enableDrawingCache(int fromScreen, int toScreen) {
        int count = getChildCount();

        if (fromScreen > toScreen) {
            int temp = fromScreen;
            fromScreen = toScreen;
            toScreen = temp;
        }

        fromScreen = Math.max(fromScreen, 0);
        toScreen = Math.min(toScreen, count - 1);

        for (int i = fromScreen; i <= toScreen; i++) {
            CellLayout layout = (CellLayout) getChildAt(i);
            layout.setChildrenDrawnWithCacheEnabled(true);
            layout.setChildrenDrawingCacheEnabled(true);
            layout.setDrawingCacheQuality(DRAWING_CACHE_QUALITY_LOW);
        }
    }

    /**
     * Calls prepareForDrag with the view on every grid, not only the one that holds it.
     */
    public void removeViewFromAllScreens(View view) {
        for (int i = 0, count = getChildCount(); i < count; i++) {
            CellLayout layout = (CellLayout) getChildAt(i);
            layout.prepareForDrag(view);
        }
    }

    /**
     * Whatever its parameter names say, the four numbers become cellX, cellY, spanX and spanY of
     * the view on the current screen, which is appended to the child order.
     */
    void addViewToCurrentScreen(View view, int index, int x, int y, int scrollY) {
        placeViewOnScreen(view, currentScreen, index, x, y, scrollY, false);
    }

    /**
     * Adds the view at the end of the child order of any screen.
     */
    public void addViewToScreen(View view, int screen, int cellX, int cellY, int spanX, int spanY) {
        placeViewOnScreen(view, screen, cellX, cellY, spanX, spanY, false);
    }

    /**
     * The four numbers again become cellX, cellY, spanX and spanY; append true inserts the view at
     * index 0 and false appends it.
     */
    public void addViewToCurrentScreenAt(View view, int index, int width,
                                         int scrollY, int taskbarHeight, boolean append) {
        placeViewOnScreen(view, currentScreen, index, width, scrollY,
                taskbarHeight, append);
    }

    /**
     * Adds view to a screen's grid with cellX = width, cellY = index, spanX = scrollY and spanY =
     * taskbarHeight, overwriting the view's existing CellLayout.LayoutParams when it has some
     * (they must be of that type). dontSort inserts at index 0, otherwise the view is appended. A
     * screen outside 0..count-1 is only logged and nothing is added.
     */
    public void placeViewOnScreen(View view, int screen, int width, int index,
                                  int scrollY, int taskbarHeight, boolean dontSort) {
        if (screen >= 0 && screen < getChildCount()) {
            // The cache is dropped because the target grid is about to change.
            clearCellCache();
            CellLayout layout = (CellLayout) getChildAt(screen);
            CellLayout.LayoutParams lp = (CellLayout.LayoutParams) view.getLayoutParams();
            if (lp == null) {
                lp = new CellLayout.LayoutParams(width, index, scrollY, taskbarHeight);
            } else {
                lp.cellX = width;
                lp.cellY = index;
                lp.spanX = scrollY;
                lp.spanY = taskbarHeight;
            }
            layout.addView(view, dontSort ? 0 : -1, lp);
            // Folder views are left without the workspace long-click listener.
            if (!(view instanceof Folder)) {
                view.setOnLongClickListener(longClickListener);
            }
        } else {
            PandaLog.error("TAG", "The screen must be >0 or <max,  current is :  " + screen);
        }
    }

    /**
     * Records a drag for the span checks in canDrop and getCellRect, with the shown screen as
     * rank. Unlike startDrag, it detaches nothing and does not notify the drag controller.
     */
    public void setDragSource(View rootView, ItemInfo item) {
        CellInfo info = new CellInfo();
        info.view = rootView;
        info.spanX = item.spanX;
        info.spanY = item.spanY;
        info.rank = currentScreen;
        dragInfo = info;
    }

    /**
     * The drawer's drag helper: an item dragged from the drawer, as setDragSource (its span, for
     * canDrop).
     */
    public void setDragItem(View view, ItemInfo item) {
        setDragSource(view, item);
    }

    /** The drawer's dragged view: no screen holds it, as removeViewFromAllScreens. */
    public void setDragView(View view) {
        removeViewFromAllScreens(view);
    }

    /**
     * Places a view at the screen, cell and span stored in info; append true inserts it first in
     * the child order.
     */
    void addViewFromInfo(View view, LauncherWidgetInfo info, boolean append) {
        placeViewOnScreen(view, info.screen, info.cellX, info.cellY,
                info.spanX, info.spanY, append);
    }

    /**
     * Ends a drag that started here. When the flag is true and the root view is not this
     * workspace, the dragged view is taken out of the grid it came from (dragInfo.rank) and its
     * item out of the model. When the flag is false, that grid gets onDropAborted for the view.
     * Either way the cache and dragInfo are cleared, so a second call only clears the cache.
     */
    @Override
    public void onVisibilityChanged(View rootView, boolean isVisiblity) {
        clearCellCache();
        if (isVisiblity) {
            if (rootView != this && dragInfo != null) {
                ((CellLayout) getChildAt(dragInfo.rank))
                        .removeView(dragInfo.view);
                Object tag = dragInfo.view.getTag();
                launcher.getModel().removeItem((ItemInfo) tag);
            }
        } else {
            if (dragInfo != null) {
                ((CellLayout) getChildAt(dragInfo.rank))
                        .onDropAborted(dragInfo.view);
            }
        }
        dragInfo = null;
    }

    /**
     * Receives the four indicator layouts; updateIndicators and hideIndicators dereference all
     * four, so this must have run before either is reached. The indicators are refreshed at once
     * only in prompt state 1.
     */
    void setScreenIndicators(LinearLayout indicatorOne,
                             LinearLayout indicatorTwo, LinearLayout indicatorThree,
                             LinearLayout indicatorFour) {
        this.indicatorOne = indicatorOne;
        this.indicatorTwo = indicatorTwo;
        this.indicatorThree = indicatorThree;
        this.indicatorFour = indicatorFour;
        if (PandaSettings.getInstance().getScreenPromptState() == 1) {
            updateIndicators(currentScreen);
        }
    }

    void setLauncher(Launcher launcher) {
        this.launcher = launcher;
    }

    public void setDragController(ItemActionListener dragger) {
        dragController = dragger;
    }
    
    /**
     * Starts dragging cellInfo.view out of the shown screen. Outside touch mode only Search and
     * PandaWidgetPreviewImageView views may be dragged, and any other view only logs. The origin
     * screen is stored as rank before the grid and the drag controller are told, because
     * onDragEnter and onVisibilityChanged later find the origin grid through it.
     */
    void startDrag(CellInfo cellInfo) {
    	View v = cellInfo.view;
    	
    	if(!v.isInTouchMode() && !(v instanceof Search) && !(v instanceof PandaWidgetPreviewImageView)) {
    		PandaLog.info("workspace", v.getClass().getName());
 		    PandaLog.info("workspace", "worskpace starDrag quit!!!");
    		return;
    	}
    	
        dragInfo = cellInfo;
        dragInfo.rank = currentScreen;
        CellLayout pCellContainter = (CellLayout) getChildAt(currentScreen);
        pCellContainter.onDragChild(v);
        removeViewFromAllScreens(v);
        // Action 0 hands the view and its tag to the drag controller, with this workspace as the
        // source.
        dragController.onItemAction(v, this, v.getTag(), 0);
        invalidate();
    }

    /**
     * Places item as a 1x1 item near the pixel point of cellInfo's cell on grid cellInfo.rank.
     * index is passed on as the screen stored with the item and as the folder parent, not as a
     * child position.
     */
    void addItemFromDrop(AppInfo item, CellInfo cellInfo, int index,
                         boolean dontSort) {
        CellLayout layout = (CellLayout) getChildAt(cellInfo.rank);
        int[] target = new int[2];
        layout.cellToPoint(cellInfo.cellX, cellInfo.cellY, target);
        addItemToScreen(target[0], target[1], item, layout, index, dontSort);
    }

    /**
     * Same target point, but through addItemOrWidget, so the item's own span is used and the
     * stored screen comes from where the view lands.
     */
    void addItemFromDropNoIndex(AppInfo item, CellInfo cellInfo,
                                boolean dontSort) {
        CellLayout layout = (CellLayout) getChildAt(cellInfo.rank);
        int[] target = new int[2];
        layout.cellToPoint(cellInfo.cellX, cellInfo.cellY, target);
        addItemOrWidget(target[0], target[1], item, layout, dontSort);
    }

    /**
     * dragging follows gestureMode: true only in mode 3, false otherwise.
     */
    @Override
    public void selectObject(Object obj, PointerTracker pointer) {
        if (gestureMode != 3) {
            dragging = false;
        } else {
            dragging = true;
        }
    }

    /**
     * Passes the same fixed arguments on every call, so nothing here depends on the earlier
     * transform.
     */
    @Override
    public void applyTransform(Object obj, TransformState positionAndScale) {
        positionAndScale.setTransform(0.0f, 0.0f, true, 1.0f, false, 0.0f, 0.0f, false, 0.0f);
    }

    /**
     * Removes every item of packageName from all screens: shortcuts whose intent is ACTION_MAIN
     * with a component in that package, matching entries inside folders, and panda widgets of that
     * package. Views are gathered first and removed after each grid's scan, so the loop's child
     * indices do not shift. removeViewInLayout skips the usual layout request, which is why
     * requestLayout and invalidate follow when anything was removed.
     */
    void removeItemsForPackage(String packageName) {
        ArrayList<View> childrenToRemove = new ArrayList<>();
        LauncherModel model = launcher.getModel();
        int count = getChildCount();
        for (int i = 0; i < count; i++) {
            CellLayout layout = (CellLayout) getChildAt(i);
            int childCount = layout.getChildCount();
            // Reused for each screen, so it is emptied before each grid's scan.
            childrenToRemove.clear();
            for (int j = 0; j < childCount; j++) {
                View view = layout.getChildAt(j);
                Object tag = view.getTag();
                if (tag instanceof AppInfo) {
                    AppInfo info = (AppInfo) tag;
                    Intent intent = info.intent;
                    if (intent != null) {
                        ComponentName name = intent.getComponent();
                        if ("android.intent.action.MAIN".equals(intent.getAction()) && name != null
                                && packageName.equals(name.getPackageName())) {
                            model.removeItem(info);
                            LauncherModel.deleteItem(launcher, info);
                            childrenToRemove.add(view);
                        }
                    }
                } else {
                    if (tag instanceof FolderInfo) {
                        // Matching folder entries are collected and then removed together with
                        // removeAll, so the index loop never sees a shifted list; each entry is
                        // deleted from the database as it is found.
                        ArrayList contents = ((FolderInfo) tag).contents;
                        ArrayList toRemove = new ArrayList<>(1);
                        int size = contents.size();
                        boolean removedFromFolder = false;
                        for (int k = 0; k < size; k++) {
                            AppInfo appInfo = (AppInfo) contents.get(k);
                            Intent intent = appInfo.intent;
                            if (intent != null) {
                                ComponentName name = intent.getComponent();
                                if ("android.intent.action.MAIN".equals(intent.getAction()) && name != null
                                        && packageName.equals(name.getPackageName())) {
                                    toRemove.add(appInfo);
                                    LauncherModel.deleteItem(launcher, appInfo);
                                    removedFromFolder = true;
                                }
                            }
                        }
                        contents.removeAll(toRemove);
                        if (removedFromFolder) {
                            // Only the folder shown in the top layer is refreshed.
                            Folder folder = getOpenFolder();
                            if (folder != null) {
                                folder.refreshList();
                            }
                        }
                        // Folders are handled at this point; continue skips the widget check
                        // below.
                        continue;
                    }
                    if (tag instanceof AppWidgetInfo) {
                        AppWidgetInfo widgetInfo = (AppWidgetInfo) tag;
                        if (packageName.equals(widgetInfo.packageName)) {
                            model.removeItem(widgetInfo);
                            LauncherModel.deleteItem(launcher, widgetInfo);
                            childrenToRemove.add(view);
                        }
                    }
                }
            }
            int size = childrenToRemove.size();
            for (int j = 0; j < size; j++) {
                layout.removeViewInLayout(childrenToRemove.get(j));
            }
            if (size > 0) {
                layout.requestLayout();
                layout.invalidate();
            }
        }
    }

    /**
     * Lets other components set the flag that isDragging reports.
     */
    public void setDragging(boolean dragging) {
        this.dragging = dragging;
    }

    /**
     * Shows or hides a screen's grid (INVISIBLE keeps its space) and tells pageIndicatorHelper the
     * same for that screen.
     */
    public void setScreenVisible(boolean visible, int screen) {
        if (visible) {
            getChildAt(screen).setVisibility(View.VISIBLE);
            pageIndicatorHelper.setPhotoVisible(true, screen);
        } else {
            getChildAt(screen).setVisibility(View.INVISIBLE);
            pageIndicatorHelper.setPhotoVisible(false, screen);
        }
    }

    /**
     * True when the target grid has any free area of the dragged item's span (1x1 when nothing is
     * dragged). The found cell lands in cellPosition, and the vacancy map stays cached for later
     * calls.
     */
    @Override
    public boolean canDrop(DragSource source, int x, int y, int xOffset, int yOffset, Object dragObject) {
        int spanY = 1;
        CellLayout layout = getCurrentCellLayout();
        CellInfo info = this.dragInfo;
        int spanX = info == null ? 1 : info.spanX;
        if (info != null) {
            spanY = info.spanY;
        }
        if (dragCellCache == null) {
            dragCellCache = layout.findAllVacantCells(null, info == null ? null : info.view);
        }
        return dragCellCache.findCell(cellPosition, spanX, spanY, false);
    }

    /**
     * Pinch in opens the screen manager. ln(scaleX) times inverseLogScale counts 1.25x zoom steps
     * and is rounded, so the scale must drop below about 0.894 (half a step) to give -1. A scale
     * of 0.8 gives exactly -1 and opens it, while 0.9 gives about -0.47, rounds to 0 and does
     * nothing. It also needs gestureMode 4, a launcher that is not busy and no drag in the drag
     * layer; popups are dismissed before those last two checks.
     */
    @Override
    public boolean handleTouch(Object obj, TransformState positionAndScale, PointerTracker pointer) {
        // A pinch-in gesture opens the screen manager
        if ((int) Math.round(Math.log(positionAndScale.getScaleX()) * inverseLogScale) < 0 && gestureMode == 4) {
            launcher.dismissPopups();
            boolean layerDragging = DragLayer.isDragging;
            if (!LauncherState.isBusy(launcher) && !layerDragging) {
                launcher.getScreenManager().show();
                invalidate();
                StatReporter.getInstance(launcher).reportEventWithLabel(2004, "by Gesture");
                return true;
            }
        }
        return false;
    }

    /**
     * Adds nothing, so focus searches that ask the workspace for focusable views find none of its
     * screens or items.
     */
    @Override
    public void addFocusables(ArrayList<View> views, int direction, int focusableMode) {
    }

    /**
     * All five addView overloads accept only ScreenLayout children and throw
     * IllegalArgumentException for anything else, which keeps the ScreenLayout casts in
     * getScreenLayout and clearScreenCaches valid.
     */
    @Override
    public void addView(View child) {
        if (!(child instanceof ScreenLayout)) {
            throw new IllegalArgumentException("A Workspace can only have FrameLayout children.");
        }
        super.addView(child);
    }

    @Override
    public void addView(View child, int index) {
        if (!(child instanceof ScreenLayout)) {
            throw new IllegalArgumentException("A Workspace can only have CellLayout children.");
        }
        super.addView(child, index);
    }

    @Override
    public void addView(View child, int width, int height) {
        if (!(child instanceof ScreenLayout)) {
            throw new IllegalArgumentException("A Workspace can only have CellLayout children.");
        }
        super.addView(child, width, height);
    }

    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams params) {
        if (!(child instanceof ScreenLayout)) {
            throw new IllegalArgumentException("A Workspace can only have CellLayout children.");
        }
        super.addView(child, index, params);
    }

    @Override
    public void addView(View child, ViewGroup.LayoutParams params) {
        if (!(child instanceof ScreenLayout)) {
            throw new IllegalArgumentException("A Workspace can only have CellLayout children.");
        }
        super.addView(child, params);
    }

    /**
     * First child on any grid whose tag is the same object as tag (identity, not equals); null
     * when none matches.
     */
    public View getViewForTag(Object tag) {
        int count = getChildCount();
        for (int i = 0; i < count; i++) {
            CellLayout layout = (CellLayout) getChildAt(i);
            int childCount = layout.getChildCount();
            for (int j = 0; j < childCount; j++) {
                View child = layout.getChildAt(j);
                if (child.getTag() == tag) {
                    return child;
                }
            }
        }
        return null;
    }

    /**
     * Moves one screen right only when no screen is pending, the scroller is idle and the shown
     * screen is not the last.
     */
    @Override
    public void scrollRight() {
        PandaLog.verbose("com.nd.android.pandahome2", "Workspace.scrollRight");
        clearCellCache();
        if (pendingScreen == -1 && currentScreen < getChildCount() - 1 && scroller.isFinished()) {
            scrollToScreen(currentScreen + 1);
        }
    }

    /**
     * Animated move to screen, clamped to 0..count-1, with the same duration formula as
     * snapToScreen. The request is dropped while a scroll is still running, though the indicators
     * are updated before that check. Unlike snapToScreen, it caches only the current screen and
     * its neighbours and plays no sound.
     */
    public void scrollToScreen(int screen) {
        PandaSettings setting = PandaSettings.getInstance();
        if (setting.getScreenPromptState() != 3) {
            if (PandaSettings.getInstance().getScreenPromptState() == 2) {
                hideIndicatorHandler.sendEmptyMessageDelayed(0, 2000);
            }
            // A screen equal to the screen count, one past the last, skips the indicator refresh;
            // the scroll below still clamps it to the last screen.
            if (screen != getChildCount()) {
                updateIndicators(screen);
            }
        }
        if (scroller.isFinished()) {
            clearCellCache();
            enableDrawingCache(currentScreen - 1, currentScreen + 1);
            int whichScreen = Math.max(0, Math.min(screen, getChildCount() - 1));
            boolean changingScreens = whichScreen != currentScreen;
            pendingScreen = whichScreen;
            View focusedChild = getFocusedChild();
            if (focusedChild != null && changingScreens && focusedChild == getChildAt(currentScreen)) {
                focusedChild.clearFocus();
            }
            int screenDelta = Math.max(1, Math.abs(whichScreen - currentScreen));
            // delta is taken from the live scroll position: with width 480, going from scrollX 500
            // to screen 2 gives 960 - 500 = 460.
            int delta = whichScreen * getWidth() - getScrollX();
            int duration = (screenDelta + 1) * 100;
            // Same timing as snapToScreen, using the transition speed setting.
            int ms;
            if (setting.getTransitionSpeed() > 0) {
                ms = (int) (duration / (setting.getTransitionSpeed() * 20 / 2500.0f) * 0.4f + duration);
            } else {
                ms = duration + 100;
            }
            awakenScrollBars(ms);
            scroller.startScroll(getScrollX(), 0, delta, 0, ms);
            invalidate();
        }
    }

    /**
     * Moves screen from to position to, clamping to at MultiTouchConfig.maxScreenCount - 1; equal
     * indices do nothing. The stored screen numbers are fixed first through moveScreen, which
     * needs the old indices. The view is then detached and reattached at the new index with its
     * own layout params, and every grid is renumbered from its new position.
     */
    public void reorderScreen(int from, int to) {
        if (from != to) {
            if (to > MultiTouchConfig.maxScreenCount - 1) {
                to = MultiTouchConfig.maxScreenCount - 1;
            }
            moveScreen(from, to);
            ScreenLayout screen = getScreenLayout(from);
            ViewGroup.LayoutParams lp = screen.getLayoutParams();
            // Detach and attach move the view between indices without removing it from the
            // hierarchy; requestLayout below repositions it.
            detachViewFromParent(screen);
            attachViewToParent(screen, to, lp);
            for (int i = 0; i < getChildCount(); i++) {
                ((CellLayout) getChildAt(i)).setScreenIndex(i);
            }
            requestLayout();
        }
    }

    /**
     * Refreshes the icons of application shortcuts (item type 0, ACTION_MAIN, component in
     * packageName) on every screen. The new icon is resolved through the package manager and the
     * theme; when it cannot be resolved, the old icon stays and an error is logged.
     */
    void updateShortcutsForPackage(String packageName) {
        int count = getChildCount();
        for (int i = 0; i < count; i++) {
            CellLayout layout = (CellLayout) getChildAt(i);
            int childCount = layout.getChildCount();
            for (int j = 0; j < childCount; j++) {
                View view = layout.getChildAt(j);
                Object tag = view.getTag();
                if (tag instanceof AppInfo) {
                    AppInfo info = (AppInfo) tag;
                    Intent intent = info.intent;
                    if (intent != null) {
                        ComponentName name = intent.getComponent();
                        if (info.itemType == 0 && "android.intent.action.MAIN".equals(intent.getAction())
                                && name != null && packageName.equals(name.getPackageName())) {
                            PackageManager packageManager = launcher.getPackageManager();
                            ResolveInfo resolveInfo = packageManager.resolveActivity(intent, 0);
                            Drawable icon = resolveInfo == null ? null : ThemeDrawables.getAppIcon(packageManager,
                                    resolveInfo.activityInfo);
                            if (icon != null) {
                                // The old drawable's callback is cleared before it is replaced, so
                                // it no longer refers back to a view.
                                info.icon.setCallback(null);
                                info.icon = icon;
                                // The component key is matched against the two literal keys below.
                                // Only the view gets the decorated drawable, while info.icon keeps
                                // the plain one.
                                String key = LauncherApplication.findKeyByValue(CommonUtil
                                        .getComponentKey(info.intent.resolveActivityInfo(packageManager, 0)));
                                // Dialer and messaging shortcuts get a decorated icon
                                if (key != null
                                        && key.equalsIgnoreCase("com.android.contacts|com.android.contacts.DialtactsActivity")) {
                                    icon = IconDecorator.decorateDialerIcon(launcher, info.icon);
                                } else if (key != null
                                        && key.equalsIgnoreCase("com.android.mms|com.android.mms.ui.conversationlist")) {
                                    icon = IconDecorator.decorateMessageIcon(launcher, info.icon);
                                }
                                info.iconSet = true;
                                ((TextView) view)
                                        .setCompoundDrawablesWithIntrinsicBounds(null, icon, null, null);
                            } else {
                                PandaLog.error("updateShortcutsForPackage", "icon=null");
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * While blocked, onInterceptTouchEvent and onTouchEvent both return false at once, so touches
     * pass by the workspace without scrolling it.
     */
    public void setBlocked(boolean blocked) {
        this.blocked = blocked;
    }

    /**
     * Does the placement for drops in this class. Items from another source are added near (x -
     * xOffset, y - yOffset) on the target grid. An item dragged from here moves to the nearest
     * free area of its span, switching grids when the target screen differs from the one it came
     * from, and its new position is saved with container -100. Returns false only when no area is
     * free or the add fails; with no dragInfo for this source, the call accepts and does nothing.
     */
    @Override
    public boolean onDragEnter(DragSource source, int x, int y, int xOffset, int yOffset, Object dragObject) {
        CellLayout layout = getCurrentCellLayout();
        boolean accepted;
        if (source != this) {
            accepted = addItemAt(x - xOffset, y - yOffset, dragObject, layout);
        } else if (dragInfo != null) {
            View cell = dragInfo.view;
            dropPosition = findFreeCell(x - xOffset, y - yOffset, dragInfo.spanX, dragInfo.spanY, cell, layout,
                    dropPosition);
            if (dropPosition == null) {
                accepted = false;
            } else {
                int screen;
                // Same choice as getCurrentCellLayout, so screen names the grid held in layout.
                if (scroller.isFinished()) {
                    screen = this.currentScreen;
                } else {
                    screen = pendingScreen;
                }
                // dragInfo.rank is the origin grid recorded by startDrag or setDragSource.
                if (screen != dragInfo.rank) {
                    ((CellLayout) getChildAt(dragInfo.rank)).removeView(cell);
                    layout.addView(cell);
                }
                layout.onDropChild(cell, dropPosition);
                ItemInfo info = (ItemInfo) cell.getTag();
                CellLayout.LayoutParams lp = (CellLayout.LayoutParams) cell.getLayoutParams();
                LauncherModel.relocateItem(launcher, info, -100L, screen, lp.cellX, lp.cellY);
                accepted = true;
            }
        } else {
            accepted = true;
        }
        return accepted;
    }

    /**
     * Occupancy of the shown screen, with view passed to the grid's own search.
     */
    public boolean[][] findOccupiedCells(View view) {
        return ((CellLayout) getChildAt(getCurrentScreen())).findOccupiedCells(view);
    }

    /**
     * Index of the screen whose grid is the view's direct parent; -1 for null, for a view nested
     * deeper, or for a view on no screen.
     */
    public int getScreenForView(View view) {
        int result = -1;
        if (view != null) {
            ViewParent parent = view.getParent();
            int count = getChildCount();
            for (int i = 0; i < count; i++) {
                if (parent == getChildAt(i)) {
                    return i;
                }
            }
            return result;
        }
        return result;
    }

    public SlideshowManager getPageIndicatorHelper() {
        return pageIndicatorHelper;
    }

    /**
     * Reloads, from the app loader, the label of every category folder whose uri equals
     * categoryId, and rebinds its icon with that title; when the icon view is not found, only the
     * info gets the new title.
     */
    public void updateCategoryFolderTitle(int categoryId) {
        int count = getChildCount();
        for (int i = 0; i < count; i++) {
            CellLayout layout = (CellLayout) getChildAt(i);
            int childCount = layout.getChildCount();
            for (int j = 0; j < childCount; j++) {
                Object tag = layout.getChildAt(j).getTag();
                if (tag instanceof CategoryFolderInfo) {
                    CategoryFolderInfo info = (CategoryFolderInfo) tag;
                    if (categoryId == info.uri) {
                        info.title = LauncherUtils.getAppLoader(getContext())
                                .getCategory(getContext(), info.uri).getLabel();
                        PandaBoxCategoryFolderIcon icon = (PandaBoxCategoryFolderIcon) getViewForTag(info);
                        if (icon != null) {
                            PandaBoxCategoryFolderIcon.bindIcon(launcher, info, icon).setText(info.title);
                            requestLayout();
                        }
                    }
                }
            }
        }
    }

    /**
     * Placement already happened in onDragEnter; the drop only clears the vacancy cache, so the
     * next search sees the new layout.
     */
    @Override
    public void onDrop(DragSource source, int x, int y, int xOffset, int yOffset, Object dragObject) {
        clearCellCache();
    }

    /**
     * Acts only in prompt state 1. The theme state picks the style: states 1 and 2 use one layout
     * each, and 3 uses two; any other state changes nothing.
     */
    public void setIndicatorsVisible(boolean visible) {
        if (PandaSettings.getInstance().getScreenPromptState() == 1) {
            String state = PandaSettings.getInstance().getThemeState();
            if (visible) {
                if ("1".equalsIgnoreCase(state)) {
                    indicatorOne.setVisibility(View.VISIBLE);
                } else if ("2".equalsIgnoreCase(state)) {
                    indicatorTwo.setVisibility(View.VISIBLE);
                } else if ("3".equalsIgnoreCase(state)) {
                    indicatorThree.setVisibility(View.VISIBLE);
                    indicatorFour.setVisibility(View.VISIBLE);
                }
            } else if ("1".equalsIgnoreCase(state)) {
                indicatorOne.setVisibility(View.INVISIBLE);
            } else if ("2".equalsIgnoreCase(state)) {
                indicatorTwo.setVisibility(View.INVISIBLE);
            } else if ("3".equalsIgnoreCase(state)) {
                indicatorThree.setVisibility(View.INVISIBLE);
                indicatorFour.setVisibility(View.INVISIBLE);
            }
        }
    }

    /**
     * Runs on each frame of an animated scroll. While the scroller moves, the view follows it,
     * refreshes scrollRemaining, targetScrollX and the wallpaper, and posts another invalidate to
     * get the next frame. Once it stops with a pending screen, that screen becomes currentScreen
     * (clamped) and is published to Launcher, and pendingScreen, the drawing caches and
     * pendingSettle are reset.
     */
    @Override
    public void computeScroll() {
        if (scroller.computeScrollOffset()) {
            scrollTo(scroller.getCurrX(), scroller.getCurrY());
            // Measured from the right edge of the outer ScreenLayout of the last screen.
            scrollRemaining = super.getChildAt(getChildCount() - 1).getRight() - getScrollX() - getWidth();
            targetScrollX = getTargetScrollX();
            updateWallpaperIfScrolled();
            postInvalidate();
        } else if (pendingScreen != -1) {
            currentScreen = Math.max(0, Math.min(pendingScreen, getChildCount() - 1));
            Launcher.setCurrentScreenIndex(currentScreen);
            pendingScreen = -1;
            clearScreenCaches();
            pendingSettle = false;
        }
    }

    /**
     * Creates the scroller and the multitouch controller and starts on defaultScreen. Touch slop
     * and the fling velocity cap come from the system ViewConfiguration.
     */
    public void initWorkspace() {
        scrollInterpolator = new EaseOutBackInterpolator();
        scroller = new FlingScroller(getContext(), scrollInterpolator);
        currentScreen = defaultScreen;
        Launcher.setCurrentScreenIndex(currentScreen);
        ViewConfiguration configuration = ViewConfiguration.get(getContext());
        touchSlop = configuration.getScaledTouchSlop();
        maxFlingVelocity = configuration.getScaledMaximumFlingVelocity();
        pageIndicatorHelper = new SlideshowManager(this);
        multiTouchController = new MultiTouchController(this, false);
    }

    /**
     * Removes every category folder whose uri equals categoryId from its grid, the model and the
     * database.
     */
    public void removeCategoryFolder(int categoryId) {
        int count = getChildCount();
        for (int i = 0; i < count; i++) {
            CellLayout layout = (CellLayout) getChildAt(i);
            int childCount = layout.getChildCount();
            for (int j = 0; j < childCount; j++) {
                View child = layout.getChildAt(j);
                if (child != null) {
                    Object tag = child.getTag();
                    if (tag instanceof CategoryFolderInfo) {
                        CategoryFolderInfo info = (CategoryFolderInfo) tag;
                        if (categoryId == info.uri) {
                            layout.removeView((PandaBoxCategoryFolderIcon) getViewForTag(info));
                            launcher.getModel().removeItem(info);
                            LauncherModel.deleteItem(launcher, info);
                        }
                    }
                }
            }
        }
    }

    /**
     * Nothing happens while the drag moves over the workspace; placement is done in onDragEnter.
     */
    @Override
    public void onDragOver(DragSource source, int x, int y, int xOffset, int yOffset, Object dragObject) {
    }

    /**
     * Draws only what can be seen. At rest, with no touch scroll and no pending screen, only the
     * current screen is drawn. During a move to an adjacent screen, the current and target screens
     * are drawn; otherwise the current screen and whichever neighbours exist are drawn, so a jump
     * over several screens draws the neighbours of the start screen, not the target.
     */
    @Override
    protected void dispatchDraw(Canvas canvas) {
        boolean fastDraw = touchState != TOUCH_STATE_SCROLLING && pendingScreen == -1;
        boolean restoreTwice = false;
        canvas.save();
        if (fastDraw) {
            drawChild(canvas, super.getChildAt(currentScreen), getDrawingTime());
        } else {
            long drawingTime = getDrawingTime();
            if (pendingScreen >= 0 && pendingScreen < getChildCount() && Math.abs(currentScreen - pendingScreen) == 1) {
                drawChild(canvas, super.getChildAt(currentScreen), drawingTime);
                drawChild(canvas, super.getChildAt(pendingScreen), drawingTime);
            } else {
                if (currentScreen - 1 >= 0) {
                    drawChild(canvas, super.getChildAt(currentScreen - 1), drawingTime);
                }
                drawChild(canvas, super.getChildAt(currentScreen), drawingTime);
                if (currentScreen + 1 < super.getChildCount()) {
                    drawChild(canvas, super.getChildAt(currentScreen + 1), drawingTime);
                }
            }
        }
        canvas.restore();
        if (restoreTwice) {
            canvas.restore();
        }
    }

    /**
     * While the launcher reports the workspace locked, ACTION_DOWN is refused so no gesture starts
     * here; every other event goes through normal dispatch.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        return event.getAction() == MotionEvent.ACTION_DOWN && launcher != null && launcher.isWorkspaceLocked()
                ? false
                : super.dispatchTouchEvent(event);
    }

    /**
     * Sideways focus moves that leave the screen become a one-screen scroll; at the first or last
     * screen, and for up and down, the default handling applies.
     */
    @Override
    public boolean dispatchUnhandledMove(View focused, int direction) {
        if (direction == View.FOCUS_LEFT) {
            if (getCurrentScreen() > 0) {
                scrollToScreen(getCurrentScreen() - 1);
                return true;
            }
        } else if (direction == View.FOCUS_RIGHT && getCurrentScreen() < getChildCount() - 1) {
            scrollToScreen(getCurrentScreen() + 1);
            return true;
        }
        return super.dispatchUnhandledMove(focused, direction);
    }

    /**
     * The open folder is the first child of the ll_toplayer view inside the parent DragLayer,
     * provided that layer is visible and the child is a Folder; null otherwise. The workspace's
     * parent must be a DragLayer for the cast.
     */
    public Folder getOpenFolder() {
        ViewGroup topLayer = (ViewGroup) ((DragLayer) getParent())
                .findViewById(R.id.ll_toplayer);
        if (topLayer != null && topLayer.getVisibility() == View.VISIBLE) {
            View child = topLayer.getChildAt(0);
            if (child instanceof Folder) {
                return (Folder) child;
            }
        }
        return null;
    }

    public ScreenLayout getScreenLayout(int screen) {
        return (ScreenLayout) super.getChildAt(screen);
    }

    /**
     * Leaving the workspace drops the vacancy cache.
     */
    @Override
    public void onDragExit(DragSource source, int x, int y, int xOffset, int yOffset, Object dragObject) {
        clearCellCache();
    }

    /**
     * Folder views laid out with a 4 by 4 span, at most one per screen because the inner loop
     * stops at the first match.
     */
    ArrayList<Folder> getOpenFolders() {
        int count = getChildCount();
        ArrayList<Folder> folders = new ArrayList<>(count);
        for (int i = 0; i < count; i++) {
            CellLayout layout = (CellLayout) getChildAt(i);
            int childCount = layout.getChildCount();
            for (int j = 0; j < childCount; j++) {
                View child = layout.getChildAt(j);
                CellLayout.LayoutParams lp = (CellLayout.LayoutParams) child.getLayoutParams();
                if (lp.spanX == 4 && lp.spanY == 4 && child instanceof Folder) {
                    folders.add((Folder) child);
                    break;
                }
            }
        }
        return folders;
    }

    /**
     * Hides all four indicator layouts, then has PageIndicator draw the dots for screen out of the
     * screen count in the layout of the theme state: single dots in indicatorOne, selected dots in
     * indicatorTwo, double dots across indicatorThree and indicatorFour.
     */
    void updateIndicators(int screen) {
        indicatorOne.setVisibility(View.GONE);
        indicatorTwo.setVisibility(View.GONE);
        indicatorThree.setVisibility(View.GONE);
        indicatorFour.setVisibility(View.GONE);
        int count = getChildCount();
        String state = PandaSettings.getInstance().getThemeState();
        if ("1".equalsIgnoreCase(state)) {
            PageIndicator.updateDots(screen, count, indicatorOne);
        } else if ("2".equalsIgnoreCase(state)) {
            PageIndicator.updateSelectedDots(screen, count, indicatorTwo);
        } else if ("3".equalsIgnoreCase(state)) {
            PageIndicator.updateDoubleDots(screen, count, indicatorThree, indicatorFour);
        }
    }

    public void setDefaultScreen(int defaultScreen) {
        this.defaultScreen = defaultScreen;
    }

    /**
     * Compares indices only. currentScreen does not change during a running scroll, so this
     * reflects the screen before the scroll settles.
     */
    boolean isDefaultScreenShowing() {
        return currentScreen == defaultScreen;
    }

    /**
     * Returns the celllayout view inside the screen's ScreenLayout, so getChildAt(i) is the grid
     * and super.getChildAt(i) is the outer screen. Layout, measuring, drawing and scroll math use
     * super.getChildAt, and item code uses this one. index must be in 0..count-1.
     */
    @Override
    public View getChildAt(int index) {
        return super.getChildAt(index).findViewById(R.id.celllayout);
    }

    public int getCurrentScreen() {
        return currentScreen;
    }

    /**
     * Deletes a screen and everything on it. Items with container -100 leave the model (widgets
     * through removeWidget), folders also leave the folder table and the model, widgets free their
     * id in the widget host, and every item is deleted from the database. moveScreen(screen,
     * count) then shifts the stored screens after it down by one: removing 2 of 5 turns 3 and 4
     * into 2 and 3. Finally the view goes, currentScreen and defaultScreen fall back to 0 when
     * they no longer exist, and the grids are renumbered.
     */
    public void removeScreen(int screen) {
        CellLayout layout = (CellLayout) getChildAt(screen);
        int count = layout.getChildCount();
        LauncherModel model = launcher.getModel();
        for (int i = 0; i < count; i++) {
            ItemInfo tag = (ItemInfo) layout.getChildAt(i).getTag();
            // Model removal is limited to container -100, but the database delete below runs for
            // every child.
            if (tag != null && tag.container == -100L) {
                if (tag instanceof WidgetItem) {
                    model.removeWidget((WidgetItem) tag);
                } else {
                    model.removeItem(tag);
                }
            }
            if (tag != null && tag instanceof FolderInfo) {
                FolderInfo folderInfo = (FolderInfo) tag;
                LauncherModel.removeFolderFromDb(launcher, folderInfo);
                model.removeFolderById(folderInfo);
            } else if (tag != null && tag instanceof WidgetItem) {
                WidgetItem widgetInfo = (WidgetItem) tag;
                CustomAppWidgetHost appWidgetHost = launcher.getAppWidgetHost();
                if (appWidgetHost != null) {
                    appWidgetHost.deleteAppWidgetId(widgetInfo.appWidgetId);
                }
            }
            LauncherModel.deleteItem(launcher, tag);
        }
        moveScreen(screen, getChildCount());
        removeView(getScreenLayout(screen));
        if (getChildCount() <= currentScreen) {
            currentScreen = 0;
            setCurrentScreen(currentScreen);
        }
        if (getChildCount() <= defaultScreen) {
            PandaSettings.getInstance().setDefaultScreen(0);
            defaultScreen = 0;
        }
        for (int i = 0; i < getChildCount(); i++) {
            ((CellLayout) getChildAt(i)).setScreenIndex(i);
        }
        // The new screen count is stored so that initScreens builds the same number on the next
        // start.
        PandaSettings.getInstance().setScreenNumber(getChildCount());
    }

    public int getDefaultScreen() {
        return defaultScreen;
    }

    /**
     * Inflates a new screen with this workspace as layout parent but unattached, inserts it at
     * index, and gives its grid the stored long-click listener. setup receives index; the screens
     * after it are not renumbered here.
     */
    public ScreenLayout addScreen(int index) {
        ScreenLayout screenLayout = (ScreenLayout) LayoutInflater.from(launcher)
                .inflate(R.layout.workspace_screen, this, false);
        screenLayout.setup(this, index);
        addView(screenLayout, index);
        screenLayout.findViewById(R.id.celllayout).setOnLongClickListener(longClickListener);
        PandaSettings.getInstance().setScreenNumber(getChildCount());
        return screenLayout;
    }

    /**
     * Like findVacantCell, but occupancy comes from the model's records for the shown screen
     * instead of the grid's current children; the array is indexed [x][y].
     */
    CellInfo findVacantCellFromModel() {
        CellLayout layout = (CellLayout) getChildAt(currentScreen);
        CellInfo info;
        if (layout != null) {
            int countX = layout.getCountX();
            int countY = layout.getCountY();
            boolean[][] occupied = new boolean[countX][countY];
            launcher.getModel().markAllOccupied(occupied, countX, countY, currentScreen);
            info = layout.findVacantCells(occupied, countX, countY);
        } else {
            info = null;
        }
        return info;
    }

    /**
     * tension is given in tenths: 15 is passed on as 1.5.
     */
    public void setScrollInterpolator(int tension) {
        scroller.setInterpolator(new EaseOutBackInterpolator(tension / 10.0f));
    }

    /**
     * Turns off children-drawn-with-cache on each outer ScreenLayout; called when a scroll settles
     * and when a touch ends.
     */
    public void clearScreenCaches() {
        int count = getChildCount();
        for (int i = 0; i < count; i++) {
            ((ScreenLayout) super.getChildAt(i)).setChildrenDrawnWithCacheEnabled(false);
        }
    }

    /**
     * Pixels from the current scroll position to the start of currentScreen, using
     * Launcher.screenWidth; positive while the view is left of it. Screen 2 at width 480 with
     * scrollX 900 gives 960 - 900 = 60.
     */
    public int getTargetScrollX() {
        return currentScreen * Launcher.screenWidth - getScrollX();
    }

    /**
     * Pixels left to the current screen when the last scroll step ran (see getTargetScrollX); the
     * transition effects read it.
     */
    public int getScrollOffset() {
        return targetScrollX;
    }

    /**
     * The Search view on the shown screen, or null when there is none.
     */
    public Search getSearch() {
        return findSearch((CellLayout) getChildAt(currentScreen));
    }

    public void unlockInput() {
        inputLocked = false;
    }

    /**
     * While locked, the workspace intercepts and consumes every touch without scrolling.
     */
    public void lockInput() {
        inputLocked = true;
    }

    public boolean isDragging() {
        return dragging;
    }

    /**
     * Adopts the stored default screen when it is in range, scrolls there with animation, and
     * gives its grid focus.
     */
    public void restoreDefaultScreen() {
        int defScreen = PandaSettings.getInstance().getDefaultScreen();
        if (defScreen >= 0 && defScreen < getChildCount()) {
            defaultScreen = defScreen;
        }
        scrollToScreen(defaultScreen);
        getChildAt(defaultScreen).requestFocus();
    }


    void hideIndicators() {
        indicatorOne.setVisibility(View.GONE);
        indicatorTwo.setVisibility(View.GONE);
        indicatorThree.setVisibility(View.GONE);
        indicatorFour.setVisibility(View.GONE);
    }

    /**
     * Never scrolls to show a child's rectangle and never passes the request up to the parent:
     * false when the child is the current screen at rest, true otherwise.
     */
    @Override
    public boolean requestChildRectangleOnScreen(final View child,
                                                 final Rect rectangle, final boolean immediate) {
        if (indexOfChild(child) == currentScreen && scroller.isFinished()) {
            return false;
        }
        if(!launcher.isWorkspaceLocked()) {
            
        	return true;
        }
        return true;
    }

    public boolean isBlocked() {
        return blocked;
    }

    /**
     * Keeps the listener for grids and items added later, and sets it on every existing grid
     * instead of on the workspace itself.
     */
    @Override
    public void setOnLongClickListener(OnLongClickListener l) {
        longClickListener = l;
        int count = getChildCount();
        for (int i = 0; i < count; i++) {
            getChildAt(i).setOnLongClickListener(l);
        }
    }

    public int getScrollXBeforeTouch() {
        return scrollXBeforeTouch;
    }

    /**
     * True while a page drag is moving, and from a release until computeScroll next settles a
     * pending screen.
     */
    public boolean isScrolling() {
        return pendingSettle || dragMoved;
    }

    public CellInfo getDragInfo() {
        return dragInfo;
    }

    @Override
    public void onAttachedToWindow() {
    }

    @Override
    public void onDetachedFromWindow() {
    }

    /**
     * Decides whether a gesture belongs to the workspace or to its grid. Locked input takes
     * everything, a blocked workspace never intercepts, and events the multitouch controller
     * consumes are left alone. After that, a horizontal move past the touch slop switches to
     * scrolling and intercepts, while a vertical one only cancels the long press. A press while
     * the scroller is still moving starts in scrolling state, so a page can be caught in flight.
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (inputLocked) {
            return true;
        }

        if (isBlocked()) {
            return false;
        }

        if (multiTouchController.handleTouchEvent(event)) {
            return false;
        }

        final int action = event.getAction();
        if ((action == MotionEvent.ACTION_MOVE)
                && (touchState != TOUCH_STATE_RESTING)) {
            // Once scrolling, every further move is taken at once without checking the slop again.
            return true;
        }

        final float x = event.getX();
        final float y = event.getY();
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                touchDownX = x;
                touchDownY = y;
                // dragging stays true from the press until a move passes the slop or the finger
                // lifts.
                dragging = true;
                scrollXBeforeTouch = getScrollX();
                touchActive = true;
                touchState = scroller.isFinished() ? TOUCH_STATE_RESTING
                        : TOUCH_STATE_SCROLLING;
                PandaSettings.getInstance().updateMainTransitionEffect();
                break;
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                // While the desktop layout switcher is attached, release events are taken here and
                // the state below is left as it was.
                if (PandaResources.getContext() instanceof Launcher
                        && DesktopLayoutSwitcher.getInstance((Launcher) PandaResources.getContext())
                                .isLayoutAttached()) {
                    return true;
                }
                // A release that did not scroll and did not start on an occupied cell counts as a
                // wallpaper tap, sent with screen coordinates: the view's on-screen origin plus
                // the event position.
                if (touchState != TOUCH_STATE_SCROLLING
                        && !((CellLayout) getChildAt(currentScreen)).lastDownOnOccupiedCell()) {
                    getLocationOnScreen(screenLocation);
                    if (sendWallpaperCommand != null) {
                        try {
                            sendWallpaperCommand.invoke(wallpaperManager,
                                    getWindowToken(), "android.wallpaper.tap",
                                    screenLocation[0] + (int) event.getX(),
                                    screenLocation[1] + (int) event.getY(), 0, null);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
                clearScreenCaches();
                touchState = TOUCH_STATE_RESTING;
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                final int xDiff = (int) Math.abs(x - touchDownX);
                final int yDiff = (int) Math.abs(y - touchDownY);

                final int touchSlop = this.touchSlop;
                boolean xMoved = xDiff > touchSlop;
                boolean yMoved = yDiff > touchSlop;

                if (xMoved || yMoved) {
                    // Only horizontal movement turns into scrolling; vertical movement past the
                    // slop is left to the grid.
                    if (xMoved) {
                        touchState = TOUCH_STATE_SCROLLING;
                        enableDrawingCache(currentScreen - 1, currentScreen + 1);
                    }
                    if (dragging) {
                        dragging = false;
                        // Any movement past the slop cancels the pending long press on the shown
                        // grid.
                        getChildAt(currentScreen).cancelLongPress();
                    }
                    
                }
                break;
        }
        return touchState != TOUCH_STATE_RESTING;
    }

    /**
     * Places the visible screens in a row starting at x = 0, each at its measured size; GONE
     * screens take no space and shift the rest left. With equal widths, scrolling by a multiple of
     * the width shows exactly one screen.
     */
    @Override
    protected void onLayout(boolean changed, int left, int top, int right,
                            int bottom) {
        int childCount = getChildCount();
        int childLeft = 0;
        for (int i = 0; i < childCount; i++) {
            final View child = super.getChildAt(i);
            if (child.getVisibility() != View.GONE) {
                int childWidth = child.getMeasuredWidth();
                child.layout(childLeft, 0, childLeft + childWidth,
                        child.getMeasuredHeight());
                childLeft += childWidth;
            }
        }
    }

    /**
     * Requires EXACTLY for both width and height and throws IllegalStateException otherwise. Every
     * screen is measured with the workspace's own specs, so each is exactly as wide as the
     * workspace. On the first pass only, the view jumps to currentScreen and sets the wallpaper:
     * screen 3 at width 480 scrolls to 1440 with a range of 480 * (count - 1), and a single screen
     * centres the wallpaper at 0.5.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        final int width = MeasureSpec.getSize(widthMeasureSpec);
        final int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        if (widthMode != MeasureSpec.EXACTLY) {
            throw new IllegalStateException(
                    "Workspace can only be used in EXACTLY mode.");
        }

        final int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        if (heightMode != MeasureSpec.EXACTLY) {
            throw new IllegalStateException(
                    "Workspace can only be used in EXACTLY mode.");
        }

        final int count = getChildCount();
        for (int i = 0; i < count; i++) {
            super.getChildAt(i).measure(widthMeasureSpec, heightMeasureSpec);
        }

        if (firstMeasure) {
            scrollTo(currentScreen * width, 0);
            if (count > 1) {
                updateWallpaperOffset(width * (getChildCount() - 1));
            } else {
                wallpaperManager.setWallpaperOffsets(getWindowToken(),
                        0.5f, 0.0f);
            }
            firstMeasure = false;
        }
    }


    /**
     * Returning false means no descendant takes focus when the workspace itself is asked to focus.
     */
    @Override
    protected boolean onRequestFocusInDescendants(int direction,
                                                  Rect previouslyFocusedRect) {
        return false;
    }

    /**
     * Restores the shown screen, clamped to the current screen count and published to Launcher; a
     * saved -1 leaves currentScreen alone. When needRestore is false, one restore is skipped and
     * the no-restore setting is cleared, so later restores work again. The scroll position is not
     * moved here.
     */
    @Override
    protected void onRestoreInstanceState(Parcelable state) {
        PandaLog.error("tag", "--needRestore:" + needRestore);
        SavedState savedState = (SavedState) state;
        super.onRestoreInstanceState(savedState.getSuperState());
        if (!needRestore) {
            needRestore = true;
            PandaSettings.getInstance().setNoRestoreFlag(false);
            return;
        }
        if (savedState.currentScreen != -1) {
            currentScreen = savedState.currentScreen;
            if (currentScreen < 0) {
                currentScreen = 0;
            } else if (currentScreen >= getChildCount()) {
                currentScreen = getChildCount() - 1;
            }

            Launcher.setCurrentScreenIndex(currentScreen);
        }
    }

    /**
     * Saves only the shown screen on top of the superclass state.
     */
    @Override
    protected Parcelable onSaveInstanceState() {
        SavedState savedState = new SavedState(super.onSaveInstanceState());
        savedState.currentScreen = currentScreen;
        return savedState;
    }

    /**
     * Moves the page while touchState is SCROLLING and settles it on release. Each move scrolls by
     * the finger's travel since the last event, allowing up to half a screen of overscroll past
     * either end. On release, the horizontal velocity in px/s, capped at the system maximum, picks
     * the screen: above 300 the previous one, below -300 the next one, otherwise the nearest.
     * Returns true unless input is blocked, so the rest of the gesture comes here.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (inputLocked) {
            return true;
        }
        if (isBlocked()) {
            return false;
        }
        
        // Obtained lazily and recycled after a release that scrolled.
        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain();
        }
        velocityTracker.addMovement(event);

        final int action = event.getAction();
        final float x = event.getX();

        switch (action) {
            case MotionEvent.ACTION_DOWN:
                // Touching down stops a running scroll where it is.
                if (!scroller.isFinished()) {
                    scroller.abortAnimation();
                }

                touchDownX = x;
                break;

            case MotionEvent.ACTION_MOVE:
                // In prompt state 2, moving cancels the pending message 0 and starts the indicator
                // fade-in, but only while indicatorsAnimating is false.
                if (PandaSettings.getInstance().getScreenPromptState() == 2) {
                    hideIndicatorHandler.removeMessages(0);
                    String state = PandaSettings.getInstance().getThemeState();
                    if ("1".equalsIgnoreCase(state)) {
                        if (!indicatorsAnimating) {
                            indicatorOne.startAnimation(fadeInAnim);
                        }
                    } else if ("2".equalsIgnoreCase(state)) {
                        if (!indicatorsAnimating) {
                            indicatorTwo.startAnimation(fadeInAnim);
                        }
                    } else if ("3".equalsIgnoreCase(state)) {
                        if (!indicatorsAnimating) {
                            indicatorThree.startAnimation(fadeInAnim);
                            indicatorFour.startAnimation(fadeInAnim);
                        }
                    }
                    indicatorsAnimating = true;
                }
                if (touchState == TOUCH_STATE_SCROLLING) {
                    enableDrawingCache(currentScreen - 1, currentScreen + 1);
                    // deltaX is the previous x minus the new x: a finger moving left gives a
                    // positive value and scrolls toward later screens.
                    final int deltaX = (int) (touchDownX - x);
                    touchDownX = x;
                    lastTouchY = event.getY();
                    dragMoved = true;
                    scrollRemaining = super.getChildAt(getChildCount() - 1)
                            .getRight() - getScrollX() - getWidth();

                    if (deltaX < 0) {
                        // Left bound: scrolling left stops once scrollX reaches -screenWidth / 2.
                        // The check comes before the move, so one event can pass the bound by up
                        // to its own delta.
                        if (getScrollX() > -(Launcher.screenWidth / 2)) {
                            scrollBy(deltaX, 0);
                            updateWallpaperIfScrolled();
                        }
                    } else if (deltaX > 0) {
                        // Right bound: the same half-screen limit measured with scrollRemaining,
                        // so width 480 allows scrollRemaining down to about -240.
                        if (scrollRemaining > -(Launcher.screenWidth / 2)) {
                            scrollBy(deltaX, 0);
                            updateWallpaperIfScrolled();
                        }
                    }
                    targetScrollX = getTargetScrollX();
                }
                break;

            case MotionEvent.ACTION_UP:
                if (touchState == TOUCH_STATE_SCROLLING) {
                    if (PandaSettings.getInstance().getScreenPromptState() == 2) {
                        hideIndicatorHandler.sendEmptyMessageDelayed(0, 2000);
                    }
                    final VelocityTracker velocityTracker = this.velocityTracker;
                    velocityTracker.computeCurrentVelocity(1000, maxFlingVelocity);
                    final int velocityX = (int) velocityTracker.getXVelocity();
                    // A positive velocity means the finger moved right, toward the previous
                    // screen; a fling at the first or last screen falls through to the
                    // nearest-screen snap.
                    if (velocityX > 300 && currentScreen > 0) {
                        snapToScreen(currentScreen - 1, velocityX);
                    } else if (velocityX < -300 && currentScreen < getChildCount() - 1) {
                        snapToScreen(currentScreen + 1, velocityX);
                    } else {
                        snapToNearestScreen();
                    }
                    if (this.velocityTracker != null) {
                        this.velocityTracker.recycle();
                        this.velocityTracker = null;
                    }
                }
                touchState = TOUCH_STATE_RESTING;
                // lastScrollDistance is the absolute travel from the press to now.
                lastScrollDistance = Math.abs(getScrollXBeforeTouch() - getScrollX());
                dragMoved = false;
                pendingSettle = true;
                touchActive = false;
                break;

            case MotionEvent.ACTION_CANCEL:
                touchState = TOUCH_STATE_RESTING;
                break;
        }
        return true;
    }

    /**
     * The screen shown when the state was saved, -1 when none.
     */
    public static class SavedState extends BaseSavedState {
        int currentScreen = -1;

        SavedState(Parcelable superState) {
            super(superState);
        }

        /**
         * Reads the fields in the order writeToParcel wrote them: the superclass state first, then
         * the screen index.
         */
        private SavedState(Parcel in) {
            super(in);
            currentScreen = in.readInt();
        }

        @Override
        public void writeToParcel(Parcel out, int flags) {
            super.writeToParcel(out, flags);
            out.writeInt(currentScreen);
        }

        /**
         * Used by the framework to rebuild SavedState from a parcel and to make arrays of it.
         */
        public static final Parcelable.Creator<SavedState> CREATOR = new Parcelable.Creator<SavedState>() {
            public SavedState createFromParcel(Parcel in) {
                return new SavedState(in);
            }

            public SavedState[] newArray(int size) {
                return new SavedState[size];
            }
        };
    }
}
