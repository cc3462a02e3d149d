/*
 * Shows running apps as a paged grid of icons and makes the icon view visible on items whose
 * "package|class" key is in runningKeys. Items come in through setItems or bindAdapter, and keys
 * through setRunningKeys. refresh requests a layout, and onFirstLayout then sizes cells and fills
 * one reused SlidingViewHolder per page through layoutPage and obtainHolder, trimming holders
 * beyond pageCount. Taps go to an ItemPickListener, and long presses never start a drag. Markers
 * are set only during layout, so setRunningKeys has to come before the refresh that should show
 * them.
 */
package com.nd.android.pandahome2.pandabox.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Toast;

import com.nd.android.pandahome2.model2.AppInfo;
import com.nd.android.pandahome2.pandabox.PandaBoxDrawer;
import com.nd.android.pandahome2.pandabox.view.helper.DragDropCallback;
import com.nd.android.pandahomepro.R;
import com.nd.android.styleable.StyleableAttrs;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

public class RunningAppsSlidingView extends SlidingView implements AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener, DragDropCallback {
    private RunningAppsObserver dataObserver;
    private ItemPickListener itemClickListener;
    private Comparator comparator = null;
    private int startIndex = 0;
    private boolean dataLoaded = false;
    private int selectedIndex = -1;
    private List viewHolders = new ArrayList();
    private ArrayList items = new ArrayList();
    /**
     * Keys of the apps currently running; replaced wholesale by setRunningKeys and checked once
     * per item in layoutPage.
     */
    private Set runningKeys = new HashSet();
    private boolean showLabels = false;

    public RunningAppsSlidingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    /**
     * Fills one page row by row from the padded corner, each cell cellWidth by cellHeight. Page
     * pageIndex begins at item columns*pageIndex*rows, so with 3 columns and 4 rows page 1 starts
     * at item 12. Trailing cells on the last page stay blank, and out-of-range pages are ignored.
     */
    private void layoutPage(int pageIndex) {
        if (pageIndex < 0 || pageIndex > this.pageCount - 1) {
            return;
        }
        int itemIndex = this.columns * pageIndex * this.rows;
        int offsetX = getPaddingLeft();
        int offsetY = getPaddingTop();
        SlidingViewHolder container = obtainHolder(pageIndex);
        container.bind(this, pageIndex);
        ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT);
        int vSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        int hSpec = View.MeasureSpec.makeMeasureSpec(this.cellWidth, View.MeasureSpec.EXACTLY);
        int realVSpec = getChildMeasureSpec(vSpec, 0, lp.height);
        int realHSpec = getChildMeasureSpec(hSpec, 0, lp.width);
        for (int row = 0; row < this.rows; row++) {
            for (int col = 0; col < this.columns; col++) {
                if (itemIndex < this.adapter.getCount()) {
                    View child = this.adapter.getView(itemIndex, null, this);
                    AppIconHolder holder = (AppIconHolder) child.getTag();
                    child.setLayoutParams(lp);
                    child.measure(realHSpec, realVSpec);
                    holder.textView.setSelected(false);
                    holder.textView.setPressed(false);
                    holder.textView.setPosition(itemIndex);
                    AppInfo info = (AppInfo) this.adapter.getItem(itemIndex);
                    // running apps are keyed as "package|class"
                    String key = String.valueOf(info.getPackageName()) + "|" + info.getClassName();
                    // INVISIBLE rather than GONE keeps the icon view's space, so marked and
                    // unmarked cells share the same layout.
                    if (this.runningKeys.contains(key)) {
                        holder.iconView.setVisibility(View.VISIBLE);
                    } else {
                        holder.iconView.setVisibility(View.INVISIBLE);
                    }
                    child.layout(offsetX, offsetY, this.cellWidth + offsetX, this.cellHeight + offsetY);
                    container.addViewInLayout(child, container.getChildCount(), lp, true);
                    offsetX += this.cellWidth;
                    itemIndex++;
                }
            }
            offsetX = getPaddingLeft();
            offsetY += this.cellHeight;
        }
        invalidate();
    }

    /**
     * Reads show-icons (index 0) and show-labels (index 1) from the toolbar styleable, both false
     * by default. It builds a RunningAppAdapter with items and registers this view as click and
     * long-click listener.
     */
    private void init(Context context, AttributeSet attrs) {
        TypedArray ta = context.obtainStyledAttributes(attrs, StyleableAttrs.toolbarAttrs);
        boolean showIcons = ta.getBoolean(0, false);
        this.showLabels = ta.getBoolean(1, false);
        this.adapter = new RunningAppAdapter(context, this.items, showIcons, this.showLabels);
        this.dataObserver = new RunningAppsObserver(this);
        this.adapter.registerDataSetObserver(this.dataObserver);
        setOnItemClickListener(this);
        setOnItemLongClickListener(this);
        ta.recycle();
    }

    /**
     * true rebuilds from page 0, false from the current page. pageCount is recomputed, and
     * delayedActionDisabled stays set until onFirstLayout clears it.
     */
    void refresh(boolean location) {
        if (location) {
            this.startIndex = 0;
        } else {
            this.startIndex = this.currentPage;
        }
        this.pageCount = computePageCount();
        this.delayedActionDisabled = true;
        this.laidOut = false;
        requestLayout();
    }

    /**
     * Reuses and empties the holder at pageIndex when it exists. Otherwise it creates one offset a
     * whole page along the scroll axis (pageHeight*pageIndex vertically, pageWidth*pageIndex
     * horizontally), tags it with the index, and appends it here and to viewHolders.
     */
    private SlidingViewHolder obtainHolder(int pageIndex) {
        SlidingViewHolder ret;
        if (pageIndex < this.viewHolders.size()) {
            ret = (SlidingViewHolder) this.viewHolders.get(pageIndex);
            ret.removeAllViewsInLayout();
        } else {
            ret = new SlidingViewHolder(getContext());
            if (this.vertical) {
                int offset = this.pageHeight * pageIndex;
                int height = getMeasuredHeight();
                ret.layout(0, offset, getMeasuredWidth(), offset + height);
            } else {
                int offset2 = this.pageWidth * pageIndex;
                int width = getMeasuredWidth();
                ret.layout(offset2, 0, offset2 + width, getMeasuredHeight());
            }
            ret.setTag(Integer.valueOf(pageIndex));
            addViewInLayout(ret, getChildCount(), this.defaultLayoutParams, true);
            this.viewHolders.add(ret);
        }
        return ret;
    }

    @Override
    protected void onFirstLayout() {
        int actualWidth = (getMeasuredWidth() - getPaddingLeft()) - getPaddingRight();
        int actualHeight = (getMeasuredHeight() - getPaddingTop()) - getPaddingBottom();
        // Integer division: 300 px of padded width over 4 columns gives 75 px cells, and any
        // remainder is left unused at the right.
        this.cellWidth = actualWidth / this.columns;
        this.cellHeight = actualHeight / this.rows;
        for (int i = this.startIndex; i < this.pageCount; i++) {
            layoutPage(i);
        }
        // Removes from the end down to pageCount, so remove(i) never shifts an index still to be
        // visited.
        for (int i = this.viewHolders.size() - 1; i > this.pageCount - 1; i--) {
            SlidingViewHolder container = obtainHolder(i);
            removeViewInLayout(container);
            this.viewHolders.remove(i);
        }
        setFocusable(true);
        this.delayedActionDisabled = false;
    }

    @Override
    public void onVisibilityChanged(View changedView, boolean visible) {
    }

    @Override
    public void bindAdapter(BaseAdapter adapter) {
        // Ignores adapters that are not an AppListAdapter. Otherwise it copies their items, sorts
        // them only when a comparator is set and there are two or more, and restarts the layout at
        // page 0.
        if (adapter instanceof AppListAdapter) {
            this.items.clear();
            if (adapter != null) {
                for (int i = 0; i < adapter.getCount(); i++) {
                    AppInfo info = (AppInfo) ((AppListAdapter) adapter).getItem(i);
                    this.items.add(info);
                }
                if (this.comparator != null && this.items != null && this.items.size() > 1) {
                    Collections.sort(this.items, this.comparator);
                }
            }
            if (!this.dataLoaded) {
                this.dataLoaded = true;
            }
            refresh(true);
        }
    }

    public void setItemClickListener(ItemPickListener listener) {
        this.itemClickListener = listener;
    }

    @Override
    public void onResult(Object who) {
        // Removes the given AppInfo and rebuilds from the current page; other objects are ignored.
        if (who instanceof AppInfo) {
            this.items.remove((AppInfo) who);
            refresh(false);
        }
    }

    /**
     * Null or empty input leaves no items; the grid still restarts at page 0.
     */
    public void setItems(List itemList) {
        this.items.clear();
        if (itemList != null && itemList.size() > 0) {
            Iterator iterator = itemList.iterator();
            while (iterator.hasNext()) {
                AppInfo info = (AppInfo) iterator.next();
                this.items.add(info);
            }
            if (this.comparator != null && this.items != null && this.items.size() > 1) {
                Collections.sort(this.items, this.comparator);
            }
        }
        if (!this.dataLoaded) {
            this.dataLoaded = true;
        }
        refresh(true);
    }

    /**
     * Stores the caller's set itself, so later changes to it show at the next layout.
     */
    public void setRunningKeys(Set runningKeys) {
        this.runningKeys = runningKeys;
    }

    @Override
    public void setVertical(boolean vertical) {
        if (this.vertical != vertical) {
            this.vertical = vertical;
            for (int i = this.viewHolders.size() - 1; i > 0; i--) {
                SlidingViewHolder container = obtainHolder(i);
                removeViewInLayout(container);
                this.viewHolders.remove(i);
            }
            this.targetPage = -1;
        }
    }

    @Override
    public RunningAppAdapter getAdapter() {
        return (RunningAppAdapter) this.adapter;
    }

    @Override
    protected void rebuildPages() {
        if (this.adapter == null) {
            return;
        }
        scrollTo(0, 0);
        this.startIndex = 0;
        this.pageCount = computePageCount();
        this.currentPage = 0;
        this.currentPanelIndex = 0;
        this.laidOut = false;
        this.pageChanging = 0;
        requestLayout();
    }

    /**
     * Returns the stored running-key set itself, not a copy.
     */
    public Set updateCurrentPanel() {
        return this.runningKeys;
    }

    /**
     * Empties items and forgets the holders without detaching their views from this layout.
     */
    public void clearSelection() {
        this.items.clear();
        this.viewHolders.clear();
    }

    @Override // android.widget.AdapterView.OnItemClickListener
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (this.itemClickListener != null) {
            this.itemClickListener.onItemPicked(parent, view, position, id);
        }
    }

    @Override // android.widget.AdapterView.OnItemLongClickListener
    public boolean onItemLongClick(AdapterView<?> adapterView, View view, int position, long id) {
        if (PandaBoxDrawer.persistTaskCount != 0) {
            Toast.makeText(getContext(), R.string.appinfo_persis_not_complete, Toast.LENGTH_SHORT).show();
        }
        return false;
    }
}
