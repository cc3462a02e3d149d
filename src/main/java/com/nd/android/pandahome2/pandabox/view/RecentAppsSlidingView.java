/*
 * Shows the recently opened apps as a paged grid of icons that slides between pages. A tap
 * launches an app, and a long press starts a drag onto the launcher. New data arrives through
 * setItems or bindAdapter, which copy it into items and call refresh. refresh sets startIndex and
 * pageCount and requests a layout; onFirstLayout then sizes the cells and fills one
 * SlidingViewHolder per page through layoutPage and obtainHolder. Holders are kept in viewHolders
 * across refreshes, reused by page index, and surplus ones are removed after each layout.
 * setLauncher must be called before long presses can drag.
 */
package com.nd.android.pandahome2.pandabox.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Toast;

import com.nd.android.launcher.ItemActionListener;
import com.nd.android.launcher.Launcher;
import com.nd.android.launcher.LauncherUtils;
import com.nd.android.pandahome2.model2.AppInfo;
import com.nd.android.pandahome2.pandabox.PandaBoxDrawer;
import com.nd.android.pandahome2.pandabox.view.helper.DragDropCallback;
import com.nd.android.pandahomepro.R;
import com.nd.android.styleable.StyleableAttrs;
import com.nd.android.util.AppUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

public class RecentAppsSlidingView extends SlidingView implements AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener, DragDropCallback {
    private RecentAppsObserver adapterObserver;
    private Context viewContext;
    /**
     * Set only by setLauncher; while it is null, long presses never start a drag.
     */
    private ItemActionListener dragController;
    private Launcher launcher;
    private Comparator comparator = null;
    /**
     * First page that onFirstLayout rebuilds: 0 after setItems or bindAdapter, the current page
     * after onResult.
     */
    private int startIndex = 0;
    private boolean dataLoaded = false;
    private int selectedIndex = -1;
    /**
     * One SlidingViewHolder per laid-out page, looked up by page index in obtainHolder.
     */
    private List viewHolders = new ArrayList();
    private ArrayList items = new ArrayList();
    private Set keys = new HashSet();
    private boolean showLabels = false;
    private Handler handler = new Handler();

    public RecentAppsSlidingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    /**
     * Fills one page's holder with up to rows*columns item views, placed row by row from the
     * padded top-left corner. The first item is columns*pageIndex*rows, so with 4 columns and 3
     * rows page 2 holds items 24 to 35. Out-of-range pages are ignored.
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
        // Width is fixed to cellWidth and height is left unspecified, so each icon measures its
        // own height but is then laid out into a full cellHeight box.
        int realVSpec = getChildMeasureSpec(vSpec, 0, lp.height);
        int realHSpec = getChildMeasureSpec(hSpec, 0, lp.width);
        for (int row = 0; row < this.rows; row++) {
            for (int col = 0; col < this.columns; col++) {
                // On the last page the loops run past the final item; offsetX only moves for
                // placed items, so the remaining cells stay empty.
                if (itemIndex < this.adapter.getCount()) {
                    View child = this.adapter.getView(itemIndex, null, this);
                    ItemViewHolder holder = (ItemViewHolder) child.getTag();
                    child.setLayoutParams(lp);
                    child.measure(realHSpec, realVSpec);
                    holder.label.setSelected(false);
                    holder.label.setPressed(false);
                    // The label carries its absolute item index, not its slot on the page.
                    holder.label.setPosition(itemIndex);
                    child.layout(offsetX, offsetY, this.cellWidth + offsetX, this.cellHeight + offsetY);
                    // addViewInLayout attaches the child without requesting another layout pass,
                    // since this runs inside onFirstLayout.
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
     * Reads two booleans from the toolbar styleable (index 0 show icons, index 1 show labels, both
     * false by default), builds the adapter with items, and registers this view as click and
     * long-click listener.
     */
    private void init(Context context, AttributeSet attrs) {
        TypedArray ta = context.obtainStyledAttributes(attrs, StyleableAttrs.toolbarAttrs);
        boolean showIcons = ta.getBoolean(0, false);
        this.showLabels = ta.getBoolean(1, false);
        this.adapter = new BadgedAppIconAdapter(context, this.items, showIcons, this.showLabels);
        this.adapterObserver = new RecentAppsObserver(this);
        this.adapter.registerDataSetObserver(this.adapterObserver);
        this.viewContext = context;
        setOnItemClickListener(this);
        setOnItemLongClickListener(this);
        ta.recycle();
    }

    /**
     * Marks the view for a fresh page layout: true restarts from page 0, false keeps the current
     * page as the first one rebuilt. pageCount is recomputed from the new item count, and
     * delayedActionDisabled stays true until onFirstLayout finishes.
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
     * Returns the holder for a page, emptied of its old item views if it already exists. A new
     * holder is placed one full page along the scroll axis, so page 3 with pageWidth 480 spans x
     * 1440 to 1920. It is then tagged with its page index and appended to both this view and
     * viewHolders.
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
        // Cell size is the padded area divided by columns and rows with integer division; 470 px
        // over 4 columns gives 117 px cells and leaves 2 px unused.
        int actualWidth = (getMeasuredWidth() - getPaddingLeft()) - getPaddingRight();
        int actualHeight = (getMeasuredHeight() - getPaddingTop()) - getPaddingBottom();
        this.cellWidth = actualWidth / this.columns;
        this.cellHeight = actualHeight / this.rows;
        // Pages before startIndex are not rebuilt here and keep the children they already have.
        for (int i = this.startIndex; i < this.pageCount; i++) {
            layoutPage(i);
        }
        // Drops holders for pages that no longer exist. It walks from the end so each remove(i)
        // cannot shift an index still to be visited; with 5 holders and pageCount 3 it removes
        // indexes 4 and then 3.
        for (int i = this.viewHolders.size() - 1; i > this.pageCount - 1; i--) {
            // obtainHolder only fetches and empties the existing holder here before it is
            // detached.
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
        // Only an AppListAdapter is copied; any other adapter leaves items and layout unchanged.
        // Items are sorted only when a comparator is set and there are at least two.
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

    /**
     * Also fetches the drag target from the launcher, so launcher must not be null here.
     */
    public void setLauncher(Launcher launcher) {
        this.launcher = launcher;
        // Drags go to the launcher's drag layer, as the all-apps view's do.
        this.dragController = launcher.getDragLayer();
    }

    @Override
    public void onResult(Object who) {
        if (who instanceof AppInfo) {
            this.items.remove((AppInfo) who);
            refresh(false);
        }
    }

    /**
     * Replaces the list with the given apps; null or empty input leaves it empty. Either way, the
     * layout restarts at page 0.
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
    public BadgedAppIconAdapter getAdapter() {
        return (BadgedAppIconAdapter) this.adapter;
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
     * Empties items and forgets the holders without detaching them; RecentOpenView.clearItems
     * follows this with removeAllViewsInLayout to drop the views.
     */
    public void updateCurrentPanel() {
        this.items.clear();
        this.viewHolders.clear();
    }

    @Override // android.widget.AdapterView.OnItemClickListener
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        AppInfo appInfo = (AppInfo) getItemAtPosition(position);
        if (this.launcher != null) {
            this.launcher.startActivitySafely(appInfo.getLaunchIntent());
        } else {
            AppUtil.startActivitySafely(getContext(), appInfo.getLaunchIntent());
        }
    }

    @Override // android.widget.AdapterView.OnItemLongClickListener
    public boolean onItemLongClick(AdapterView<?> adapterView, View view, int position, long id) {
        if (PandaBoxDrawer.persistTaskCount != 0) {
            Toast.makeText(getContext(), R.string.appinfo_persis_not_complete, Toast.LENGTH_SHORT).show();
        } else {
            ItemViewHolder holder = (ItemViewHolder) view.getTag();
            View itemLabel = holder.label;
            if (itemLabel.isInTouchMode() && this.dragController != null) {
                AppInfo item = (AppInfo) adapterView.getItemAtPosition(position);
                com.nd.android.launcher.AppInfo tmpItem = LauncherUtils.createAppInfo(this.viewContext, item);
                this.dragController.onItemAction(itemLabel, this, tmpItem, 1);
                this.launcher.closeAllApps(true);
            }
        }
        return false;
    }
}
