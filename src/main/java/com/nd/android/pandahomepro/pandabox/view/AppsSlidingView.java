/*
 * Shows a paged grid of AppEntry items held in the items list, which is handed to the ItemAdapter
 * built in the constructor. Callers fill the list through setItems or bindAdapter, which sort it
 * by any comparator set and append an add entry in mode 2. Every list change goes through
 * refreshPages, which recomputes the page count and requests a layout. initPages then builds one
 * SlidingViewHolder per page from pageIndex onward and fills it row by row with adapter views. The
 * mode field decides how items are marked, and whether a click launches, toggles selection, or is
 * delegated, and whether a long click drags.
 */
package com.nd.android.pandahomepro.pandabox.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;

import com.nd.android.launcher.AppInfoCache;
import com.nd.android.launcher.DragController;
import com.nd.android.launcher.DragItemInfo;
import com.nd.android.launcher.DragLayer;
import com.nd.android.launcher.Launcher;
import com.nd.android.pandahomepro.StyleableAttrs;
import com.nd.android.pandahomepro.data.model.AppEntry;
import com.nd.android.pandahomepro.pandabox.theme.PandaBoxConfig;
import com.nd.android.pandahomepro.pandabox.view.helper.ItemContainer;
import com.nd.android.pandahomepro.pandabox.view.helper.TouchListener;
import com.nd.android.util.ActivityHelper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

public class AppsSlidingView extends SlidingView implements
        AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener, ItemContainer {
    static boolean initialized = false;
    Context context;
    /**
     * Entries shown in the grid, in display order. In mode 2 the last element is the shared
     * defaultItem add entry, which the click handlers detect by position items.size() - 1.
     */
    private ArrayList items = new ArrayList();
    /**
     * First page that initPages rebuilds. refreshPages sets it to 0 or to currentPage, so holders
     * for pages before it are not refilled.
     */
    private int pageIndex = 0;
    private boolean loaded = false;
    private Comparator comparator;
    // 1: launch, 2: launch with a trailing add entry, 3: multi-select, 4: delegate clicks
    private int mode = 1;
    private int categoryId = -1;
    /**
     * Entries picked in mode 3. onItemClick toggles them, and initPages looks them up with
     * contains when redrawing check marks.
     */
    private ArrayList selectedItems = new ArrayList();
    /**
     * Keys of the form packageName|className that mark entries in mode 4. setSelectedKeys stores
     * the caller's set object itself.
     */
    private Set selectedKeys = new HashSet();
    /**
     * Per-page containers indexed by page number; obtainHolder reuses an existing one or appends a
     * new one.
     */
    private List holders = new ArrayList();
    private CategoryClickListener categoryListener;
    private ItemClickListener itemClickListener;
    private DragController dragController;
    /**
     * Add entry for mode 2, created once with the theme's add icon and an empty title, then reused
     * on every list rebuild.
     */
    private AppEntry defaultItem;
    Handler handler = new Handler();
    private AdapterObserver observer;
    private Launcher launcher;
    private boolean fadeEdges = false;
    /**
     * Collects items with unfinished loaders during one initPages pass; created at the first item
     * and started or dropped at the last.
     */
    private LightbarAnimator lightbarAnimator;

    public AppsSlidingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Attribute 0 is the flag passed to ItemAdapter and attribute 1 enables fadeEdges; both
        // default to false.
        TypedArray typedArray = context.obtainStyledAttributes(attrs,
                StyleableAttrs.APPS_SLIDING_VIEW);
        boolean isCLF = typedArray.getBoolean(0, false);
        fadeEdges = typedArray.getBoolean(1, false);
        observer = new AdapterObserver(this);
        adapter = new ItemAdapter(context, items, isCLF);
        adapter.registerDataSetObserver(observer);
        this.context = context;
        setOnItemClickListener(this);
        setOnItemLongClickListener(this);
        typedArray.recycle();
    }

    /**
     * Drives lightbarAnimator across one initPages pass, which calls this for each item with flags
     * for the first and last adapter positions. The first item creates a fresh animator, any item
     * whose loader is not loaded is queued, and the last item starts the animator if anything was
     * queued, otherwise discards it. Example: three items where only the second has an unfinished
     * loader gives a new animator, one queued item, then start(). When a pass begins after page 0,
     * position 0 is never seen, so a null animator makes later calls return early.
     */
    private void updateLightbar(ItemHolder item, boolean isFirst, boolean isLast) {
        if (isFirst) {
            lightbarAnimator = new LightbarAnimator(this);
        }

        if (isLast || item.loader != null) {
            if (lightbarAnimator == null) {
                return;
            }

            if (item.loader != null && !item.loader.isLoaded(context)) {
                lightbarAnimator.add(item);
            }

            if (isLast && lightbarAnimator.size() > 0) {
                lightbarAnimator.start();
            } else if (isLast && lightbarAnimator.size() == 0) {
                lightbarAnimator = null;
            }
        }
    }

    /**
     * Shared path after the item list changes. It picks the first page to rebuild and recomputes
     * pageCount for the new item count. It also suppresses pressed drawing until initPages clears
     * the flag, then clears laidOut and requests layout.
     */
    private void refreshPages(boolean resetPageIndex) {
        if (resetPageIndex) {
            pageIndex = 0;
        } else {
            pageIndex = currentPage;
        }
        pageCount = computePageCount();
        suppressPressed = true;
        laidOut = false;
        requestLayout();
    }

    /**
     * Returns the holder for a page index. An existing holder is emptied for refilling. A new one
     * is placed at its page offset along the scroll axis, tagged with its index, and appended as a
     * child and to holders. Example: horizontal, pageWidth 480, index 2 gives left 960. Because
     * holders.add appends, the list index equals the page number only when holderIndex equals
     * holders.size().
     */
    private SlidingViewHolder obtainHolder(int holderIndex) {
        SlidingViewHolder holder = null;
        if (holderIndex < holders.size()) {
            holder = (SlidingViewHolder) holders.get(holderIndex);
            // Removing in layout avoids requesting another layout while initPages is already
            // running inside one.
            holder.removeAllViewsInLayout();
        } else {
            holder = new SlidingViewHolder(getContext());
            if (vertical) {
                int top = pageHeight * holderIndex;
                holder.layout(0, top, getMeasuredWidth(), top
                        + getMeasuredHeight());
            } else {
                int left = pageWidth * holderIndex;
                holder.layout(left, 0, left + getMeasuredWidth(),
                        getMeasuredHeight());
            }
            holder.setTag(holderIndex);
            addViewInLayout(holder, getChildCount(), pageLayoutParams, true);
            holders.add(holder);
        }
        return holder;
    }

    public static boolean isInitialized() {
        return initialized;
    }

    @Override
    protected final void initPages() {
        int appWidth = getMeasuredWidth() - getPaddingLeft()
                - getPaddingRight();
        int appHeight = getMeasuredHeight() - getPaddingTop()
                - getPaddingBottom();

        // Cells split the content area evenly and leftover pixels stay unused; e.g. 481 px over 4
        // columns gives 120 px cells.
        spacingX = appWidth / columns;
        spacingY = appHeight / rows;

        for (int i = pageIndex; i < pageCount; i++) {
            if (i < 0 || i > pageCount - 1) {
                continue;
            }

            int start = (i * columns * rows);
            int itemLeft = getPaddingLeft();
            int itemTop = getPaddingTop();

            SlidingViewHolder holder = obtainHolder(i);

            ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT);
            // Items are measured at exactly the cell width with unconstrained height, while the
            // layout call below still forces the cell height.
            int heightMeasureSpec = getChildMeasureSpec(
                    MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED), 0,
                    lp.height);
            int widthMeasureSpec = getChildMeasureSpec(
                    MeasureSpec.makeMeasureSpec(spacingX, MeasureSpec.EXACTLY),
                    0, lp.width);
            for (int y = 0; y < rows; y++) {
                for (int x = 0; x < columns; x++) {
                    if (start < adapter.getCount()) {
                        // A new view is requested each time with no convertView, and its tag must
                        // be an ItemHolder for the state changes below.
                        View item = adapter.getView(start, null, this);
                        ItemHolder itemHolder = (ItemHolder) item.getTag();
                        item.setLayoutParams(lp);

                        item.measure(widthMeasureSpec, heightMeasureSpec);
                        // Background, selection, pressed state and position are reset so no state
                        // from an earlier pass shows through.
                        itemHolder.background.setVisibility(View.INVISIBLE);
                        itemHolder.iconView.setSelected(false);
                        itemHolder.iconView.setPressed(false);
                        itemHolder.iconView.setPosition(start);

                        if (mode == 3) {
                            // Mode 3 shows exactly one of the two check marks, depending on
                            // whether the entry is in selectedItems.
                            if (selectedItems.contains(adapter.getItem(start))) {
                                itemHolder.uncheckedMark.setVisibility(View.INVISIBLE);
                                itemHolder.checkedMark.setVisibility(View.VISIBLE);
                            } else {
                                itemHolder.uncheckedMark.setVisibility(View.VISIBLE);
                                itemHolder.checkedMark.setVisibility(View.INVISIBLE);
                            }
                        } else if (mode == 4) {
                            AppEntry app = (AppEntry) adapter.getItem(start);
                            // Mode 4 matches by package and class name rather than by object, e.g.
                            // package a.b with class a.b.Main gives key a.b|a.b.Main.
                            String key = app.getPackageName() + "|" + app.getClassName();
                            if (selectedKeys.contains(key)) {
                                itemHolder.selectedMark.setVisibility(View.VISIBLE);
                            } else {
                                itemHolder.selectedMark.setVisibility(View.INVISIBLE);
                            }
                        }

                        item.layout(itemLeft, itemTop, itemLeft + spacingX,
                                itemTop + spacingY);

                        holder.addViewInLayout(item, holder.getChildCount(),
                                lp, true);

                        // With fadeEdges on, each item goes to updateLightbar with flags for
                        // adapter position 0 and the last position; a single item is both.
                        if (fadeEdges) {
                            if (start == 0
                                    && start == adapter.getCount() - 1) {
                                updateLightbar(itemHolder, true, true);
                            } else if (start == 0
                                    && !(start == adapter.getCount() - 1)) {
                                updateLightbar(itemHolder, true, false);
                            } else if (!(start == 0) && start == adapter.getCount() - 1) {
                                updateLightbar(itemHolder, false, true);
                            } else if (!(start == 0)
                                    && !(start == adapter.getCount() - 1)) {
                                updateLightbar(itemHolder, false, false);
                            }
                        }
                        // start and itemLeft advance only while items remain, so the cells after
                        // the last item on the final page stay empty.
                        start++;
                        itemLeft += spacingX;
                    }
                }
                itemLeft = getPaddingLeft();
                itemTop += spacingY;
            }
            invalidate();
        }

        int childCount = holders.size();
        // Drops holders past the new page count from the end, so each remove(j) takes the last
        // element; e.g. shrinking from 5 pages to 3 removes indices 4 then 3, each emptied by
        // obtainHolder first.
        for (int j = childCount - 1; j > pageCount - 1; j--) {
            SlidingViewHolder holder = obtainHolder(j);
            removeViewInLayout(holder);
            holders.remove(j);
        }

        setFocusable(true);
        // Pressed drawing resumes now that pages are rebuilt, pairing with refreshPages.
        suppressPressed = false;
    }


    public final void setCategoryId(int id) {
        categoryId = id;
    }

    @Override
    public final void onItemChecked(View item, boolean checked) {

    }

    @Override
    public final void bindAdapter(BaseAdapter newAdapter) {
        if (newAdapter instanceof ItemAdapter) {
            items.clear();
            for (int i = 0; i < newAdapter.getCount(); i++) {
                AppEntry app = (AppEntry) ((ItemAdapter) newAdapter).getItem(i);
                items.add(app);
            }

            if (comparator != null && items != null && items.size() > 1) {
                Collections.sort(items, comparator);
            }
            if (mode == 2) {
                if (defaultItem == null) {
                    defaultItem = new AppEntry();

                    defaultItem
                            .setIcon(PandaBoxConfig.getInstance(context).getAddIcon());

                    defaultItem.setTitle("");
                }
                items.add(defaultItem);
            }

            if (!loaded) {
                loaded = true;
            }

            refreshPages(true);
        }
    }

    public final void setLauncher(Launcher l) {
        this.launcher = l;
    }

    public final void setDragController(DragController dragCtrl) {
        dragController = dragCtrl;
    }

    public final void setItemClickListener(ItemClickListener listener) {
        itemClickListener = listener;
    }

    public final void setCategoryListener(final CategoryClickListener listener) {
        categoryListener = listener;
    }

    @Override
    public final void removeItem(Object item) {
        if (item instanceof AppEntry) {
            items.remove((AppEntry) item);
            refreshPages(false);
        }
    }

    /**
     * Only a non-null comparator of a different class than the current one replaces it. When more
     * than one item exists, the mode 2 add entry is taken off the end before sorting and put back
     * after, so it stays last. The view is then rebuilt and scrolled to page 0.
     */
    public final void setComparator(final Comparator comparator) {
        if (comparator == null) {
            return;
        }
        if (this.comparator != null
                && (comparator == null || this.comparator.getClass() == comparator
                        .getClass())) {
            return;
        }
        this.comparator = (comparator);
        if (this.comparator != null && items != null && items.size() > 1) {
            if (mode == 2 && items.size() > 0) {
                items.remove(items.size() - 1);
            }
            Collections.sort(items, this.comparator);
            if (mode == 2) {
                items.add(defaultItem);
            }
            refreshPages(true);
            scrollToPage(0);
        }
    }

    /**
     * Each element is cast to AppEntry, so other types throw ClassCastException; rebuilding
     * restarts at page 0.
     */
    public final void removeItems(final List itemsToRemove) {
        Iterator iterator = itemsToRemove.iterator();
        while (iterator.hasNext()) {
            items.remove((AppEntry) iterator.next());
        }
        refreshPages(true);
    }

    public final void setSelectedKeys(Set keys) {
        selectedKeys = keys;
    }

    @Override
    public final void setVertical(boolean vertical) {
        if (this.vertical == vertical) {
            return;
        }
        this.vertical = vertical;

        int childCount = holders.size();
        for (int i = childCount - 1; i > 0; i--) {
            SlidingViewHolder holder = obtainHolder(i);
            removeViewInLayout(holder);
            holders.remove(i);
        }
        pendingPage = -1;
    }

    public final ItemAdapter getItemAdapter() {
        return (ItemAdapter) adapter;
    }

    /**
     * Takes effect on the next rebuild and click; the mode 2 add entry is only appended by the
     * next setItems or bindAdapter.
     */
    public final void setMode(int m) {
        mode = m;
    }

    /**
     * Replaces the list and sorts it when it has more than one entry. A null or empty input still
     * gets the add entry appended in mode 2, so the grid then shows only that entry.
     */
    public final void setItems(List newItems) {
        items.clear();
        if (newItems != null && newItems.size() > 0) {
            Iterator iterator = newItems.iterator();
            while (iterator.hasNext()) {
                items.add((AppEntry) iterator.next());
            }

            if (comparator != null && items != null && items.size() > 1) {
                Collections.sort(items, comparator);
            }
        }
        if (mode == 2) {
            if (defaultItem == null) {
                defaultItem = new AppEntry();
                defaultItem
                        .setIcon(PandaBoxConfig.getInstance(context).getAddIcon());
                defaultItem.setTitle("");
            }
            items.add(defaultItem);
        }
        if (!loaded) {
            loaded = true;
        }

        refreshPages(true);
    }

    public final Set getSelectedKeys() {
        return selectedKeys;
    }

    /**
     * Returns the live selection list in mode 3 and null in every other mode.
     */
    public final ArrayList getSelectedItems() {
        if (mode == 3) {
            return selectedItems;
        }
        return null;
    }

    @Override
    protected final void relayout() {
        if (adapter != null) {
            scrollTo(0, 0);
            pageIndex = 0;
            pageCount = computePageCount();
            currentPage = 0;
            currentChildIndex = 0;
            laidOut = false;
            scrollFlag = 0;
            requestLayout();
        }
    }

    public final List getItems() {
        return items;
    }

    @Override
    public final BaseAdapter getAdapter() {
        return (ItemAdapter) adapter;
    }

    @Override
    public void onItemClick(AdapterView parent, View v, int position, long id) {
        if (mode == 1 || (mode == 2 && position != items.size() - 1)) {
            final AppEntry app = (AppEntry) this
                    .getItemAtPosition(position);
            if (launcher != null) {
                launcher.startApp(app.getIntent());
            } else {
                ActivityHelper.startApp(
                        getContext(), app.getIntent());
            }

        } else if (mode == 2 && position == items.size() - 1) {
            if (categoryListener != null) {
                categoryListener.onCategoryClick(categoryId);
            }

        } else if (mode == 3) {
            AppEntry app = (AppEntry) this
                    .getItemAtPosition(position);
            if (selectedItems.contains(app)) {
                selectedItems.remove(app);
                ((ItemHolder) v.getTag()).uncheckedMark
                        .setVisibility(View.VISIBLE);
                ((ItemHolder) v.getTag()).checkedMark
                        .setVisibility(View.INVISIBLE);
            } else {
                selectedItems.add(app);
                ((ItemHolder) v.getTag()).uncheckedMark
                        .setVisibility(View.INVISIBLE);
                ((ItemHolder) v.getTag()).checkedMark
                        .setVisibility(View.VISIBLE);
            }
        } else if (mode == 4 && itemClickListener != null) {
            itemClickListener.onItemClick(parent, v, position);
        }
    }

    @Override
    public boolean onItemLongClick(AdapterView parent, View view,
            int position, long id) {
        boolean consumed = false;
        final View itemView = ((ItemHolder) view.getTag()).iconView;
        if (mode == 1 || (mode == 2 && position != items.size() - 1)) {
            if (!itemView.isInTouchMode()) {
                return consumed;
            }
            if (dragController == null) {
                return consumed;
            }
            AppEntry app = (AppEntry) parent.getItemAtPosition(position);
            final Object dragInfo;
            if (dragController instanceof DragLayer) {
                dragInfo = new DragItemInfo(AppInfoCache.createItemInfo(context, app));
                launcher.getWorkspace().onDragStart(itemView);
                dragController.startDrag(itemView, this, dragInfo, 1);
                launcher.setDragging(true);
            } else if (dragController instanceof TouchListener) {
                dragInfo = app;
                dragController.startDrag(itemView, this, dragInfo, 0);
            } else {
                consumed = true;
            }
        }
        return consumed;
    }
}
