/*
 * Shows a list of AppInfo entries as scrolling pages of a columns-by-rows grid, built on the
 * SlidingView base. Items come in through setItems or bindAdapter and are sorted by the stored
 * comparator. bindAdapter, setItems, onResult and a setComparator call that re-sorts all call
 * resetPages, which recomputes pageCount, clears laidOut and requests a layout. onFirstLayout
 * sizes the cells and fills one cached SlidingViewHolder panel per page through layoutPage and
 * obtainHolder, so the panel cache and the child list are state shared by these methods. Taps
 * launch the app, and long presses hand the item to the drag controller set from outside.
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

import com.nd.android.launcher.DragLayer;
import com.nd.android.launcher.ItemActionListener;
import com.nd.android.launcher.Launcher;
import com.nd.android.launcher.LauncherUtils;
import com.nd.android.pandahome2.model2.AppInfo;
import com.nd.android.pandahome2.pandabox.PandaBoxDrawer;
import com.nd.android.pandahome2.pandabox.view.helper.CategoryDragController;
import com.nd.android.pandahome2.pandabox.view.helper.DragDropCallback;
import com.nd.android.styleable.StyleableAttrs;
import com.nd.android.util.AppUtil;
import com.nd.android.pandahomepro.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * The SlidingView for displaying all apps.
 */
public class AllAppsSlidingView extends SlidingView implements AdapterView.OnItemClickListener,
		AdapterView.OnItemLongClickListener, DragDropCallback {
	private static boolean debugEnabled = false;

	/**
	 * First page that onFirstLayout lays out again; resetPages sets it to 0 or to currentPage, and
	 * panels for earlier pages keep the views they already hold.
	 */
	private int pageIndex = 0;
	private boolean hasLoaded = false;
	private int selectedPosition2 = -1;

	/**
	 * Panels created by obtainHolder, one per page, where list position equals page index; each is
	 * also a child of this view, so dropping it from the list does not detach it.
	 */
	private List holderCache = new ArrayList();

	/**
	 * AppInfo entries shown on the pages; init hands this same list to the adapter, and
	 * bindAdapter, setItems, onResult and setComparator change it in place rather than replacing
	 * it.
	 */
	private ArrayList items = new ArrayList();
	private boolean showLabels = false;

	private Launcher launcher;
	private AllAppsDataObserver appsObserver;
	private ItemActionListener dragController;
	private Comparator sortComparator;

	/**
	 * Construction context, used on a long press to build the launcher's AppInfo from the drawer's
	 * one.
	 */
	private Context context3;

	public AllAppsSlidingView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context, attrs);
	}

	/**
	 * Fills the panel for one page with up to columns*rows item views from the adapter, each in
	 * its own cellWidth by cellHeight cell; indexes outside 0..pageCount-1 are ignored. With 4
	 * columns and 5 rows, page 2 starts at adapter position 40, and with 47 items it gets 7 views:
	 * a full first row and three in the second.
	 */
	private void layoutPage(final int index) {
		if (index >= 0 && index <= pageCount - 1) {

			final int itemsPerPage = columns * rows;
			int position = itemsPerPage * index;
			int startX = getPaddingLeft();
			int startY = getPaddingTop();

			// bind ties the cleared panel to this view and the page index before any child is
			// added.
			final SlidingViewHolder panel = obtainHolder(index);
			panel.removeAllViews();
			panel.bind(this, index);

			ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.MATCH_PARENT);

			// do measure
			int mHeight = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
			// Height is measured against an unspecified parent spec so each child picks its own
			// height, while width is forced to exactly cellWidth.
			int childHeightSpec = getChildMeasureSpec(mHeight, 0, lp.height);

			final int mWidth = MeasureSpec.makeMeasureSpec(cellWidth,
					MeasureSpec.EXACTLY);
			final int childWidthSpec = getChildMeasureSpec(mWidth, 0,
					lp.width);

			for (int y = 0; y < rows; y++) {
				for (int x = 0; x < columns; x++) {
					// Cells past the adapter's last item stay empty; startX only moves when a view
					// is placed, but every row still advances startY by one cell height.
					if (position < adapter.getCount()) {
						// A null convertView makes the adapter build a fresh view, which must
						// carry an ItemViewHolder tag or the cast below throws.
						final View child = adapter.getView(position, null, this);
						final ItemViewHolder viewHolder = (ItemViewHolder) child
								.getTag();
						child.setLayoutParams(lp);
						child.measure(childWidthSpec, childHeightSpec);

						viewHolder.label.setSelected(false);
						viewHolder.label.setPressed(false);
						// The label stores the absolute adapter position, e.g. the third cell of
						// page 2 with 20 cells per page stores 42.
						viewHolder.label.setPosition(position);

						child.layout(startX, startY, startX + cellWidth,
								startY + cellHeight);
						panel.addViewInLayout(child, panel.getChildCount(), lp,
								true);
						position++;
						startX += cellWidth;
					}
				}
				startX = getPaddingLeft();
				startY += cellHeight;
			}
			invalidate();
		}
	}

	/**
	 * Reads two flags from the toolbar attribute set (index 0 for the adapter, index 1 for label
	 * display), builds the adapter over items, registers the data observer and makes this view
	 * both item click listeners; the TypedArray is recycled only after both reads.
	 */
	private void init(Context context, AttributeSet attrs) {
		TypedArray arr = context.obtainStyledAttributes(attrs,
				StyleableAttrs.toolbarAttrs);

		boolean adapterFlag = arr.getBoolean(0, false);

		showLabels = arr.getBoolean(1, false);
		adapter = new BadgedAppIconAdapter(context, items, adapterFlag, showLabels);

		// register the adapter listener
		appsObserver = new AllAppsDataObserver(this);
		adapter.registerDataSetObserver(appsObserver);

		context3 = context;

		setOnItemClickListener(this);
		setOnItemLongClickListener(this);

		arr.recycle();
	}

	/**
	 * Reset the pages which should be recalculated.
	 * 
	 * @param resetToDefault
	 *            : true reset the page to the first page. false reset to the
	 *            current page.
	 */
	void resetPages(boolean resetToDefault) {

		// true starts over from page 0; false keeps the page shown now, so onFirstLayout re-lays
		// only that page and the ones after it.
		if (resetToDefault) {
			pageIndex = 0;
		} else {
			pageIndex = currentPage;
		}

		// pageCount comes from the base view; delayedActionDisabled, set next, stays true until
		// onFirstLayout finishes.
		pageCount = computePageCount();

		// reset all flags for the layout stage
		delayedActionDisabled = true;
		laidOut = false;

		// force reload all pages
		requestLayout();
	}

	@Override
	public void onVisibilityChanged(View target, boolean success) {
	}
	
	/**
	 * Returns the panel for a page: a cached one with its children removed, or a new panel placed
	 * one page length further along the scroll axis, tagged with its index, added as the last
	 * child of this view and appended to holderCache.
	 */
	private SlidingViewHolder obtainHolder(int currentIndex) {
		SlidingViewHolder panel = null;
		if (currentIndex < holderCache.size()) {
			panel = (SlidingViewHolder) holderCache.get(currentIndex);
			panel.removeAllViewsInLayout();
		} else {
			panel = new SlidingViewHolder(getContext());
			if (vertical) {
				int startY = pageHeight * currentIndex;
				panel.layout(0, startY, getMeasuredWidth(), startY
						+ getMeasuredHeight());
			} else {
				// Example: horizontal page 2 with pageWidth 480 spans x 960 to 960 plus the
				// measured width; vertical pages stack by pageHeight the same way.
				int startX = pageWidth * currentIndex;
				panel.layout(startX, 0, startX + getMeasuredWidth(),
						getMeasuredHeight());
			}
			panel.setTag(Integer.valueOf(currentIndex));
			addViewInLayout(panel, getChildCount(), defaultLayoutParams, true);

			// Appending keeps list position equal to page index only when each new index equals
			// the current cache size.
			holderCache.add(panel);
		}
		return panel;
	}

	/**
	 * Cells split the padded area with integer division, so leftover pixels go unused: 482 pixels
	 * across 4 columns gives 120-pixel cells.
	 */
	@Override
	protected void onFirstLayout() {
		// calculate the layout params
		int width = getMeasuredWidth() - getPaddingLeft() - getPaddingRight();
		int height = getMeasuredHeight() - getPaddingTop() - getPaddingBottom();
		cellWidth = width / columns;
		cellHeight = height / rows;

		// Initialize all pages.
		for (int i = pageIndex; i < pageCount; i++) {
			layoutPage(i);
		}

		// Drops panels for pages that no longer exist, walking down from the end so list positions
		// stay valid; with 5 cached panels and pageCount 3, panels 4 and 3 are removed.
		// obtainHolder only fetches here, since i is always below the cache size.
		for (int i = holderCache.size() - 1; i > pageCount - 1; i--) {
			SlidingViewHolder holder = obtainHolder(i);
			removeViewInLayout(holder);
			holderCache.remove(i);
		}

		// Enable focus on the content
		setFocusable(true);

		delayedActionDisabled = false;
	}

	/**
	 * Copies every AppInfo from a BadgedAppIconAdapter into items, sorts them when a comparator is
	 * set and there are at least two, and rebuilds from page 0; other adapter types are ignored,
	 * and the passed adapter is not stored.
	 */
	@Override
	public void bindAdapter(BaseAdapter adapter) {
		if (adapter instanceof BadgedAppIconAdapter) {
			items.clear();
			if (adapter != null) {
				for (int i = 0; i < adapter.getCount(); i++) {
					AppInfo item = (AppInfo) ((BadgedAppIconAdapter) adapter)
							.getItem(i);
					items.add(item);
				}
				if (sortComparator != null && items != null
						&& items.size() > 1)
					Collections.sort(items, sortComparator);
			}

			if (!hasLoaded) {
				hasLoaded = true;
			}

			resetPages(true);
		}
	}

	public void setLauncher(Launcher launcher) {
		this.launcher = launcher;
	}

	public void setDragController(ItemActionListener dragController) {
		this.dragController = dragController;
	}

	/**
	 * Drag-and-drop result: an AppInfo is removed from items (first equal entry) and pages are
	 * rebuilt from the current page.
	 */
	@Override
	public void onResult(Object arg) {
		if (arg instanceof AppInfo) {
			items.remove((AppInfo) arg);
			resetPages(false);
		}
	}

	/**
	 * Takes the comparator only if it is non-null and of a different class from the current one;
	 * null or a new instance of the same class leaves order and pages unchanged. With fewer than
	 * two items it is stored but nothing is re-sorted or re-paged.
	 */
	public void setComparator(Comparator comp) {
		if (comp != null
				&& ((sortComparator == null || comp == null) || sortComparator
						.getClass() != comp.getClass())) {
			sortComparator = comp;
		} else {
			return;
		}
		if (comp == null)
			return;
		if (items == null || items.size() <= 1)
			return;

		Collections.sort(items, comp);

		resetPages(true);
		snapToPage(0);
	}

	/**
	 * Replaces items with the given AppInfo list (null or empty just clears it), sorts when there
	 * are two or more, and rebuilds from page 0.
	 */
	public void setItems(List list) {
		items.clear();
		if (list != null && list.size() > 0) {
			for (AppInfo item : (List<AppInfo>) list) {
				items.add(item);
			}
			if (sortComparator != null && items != null
					&& items.size() > 1)
				Collections.sort(items, sortComparator);
		}
		if (!hasLoaded) {
			hasLoaded = true;
		}
		resetPages(true);
	}

	/**
	 * On an orientation change every cached panel except the first is detached and dropped; panel
	 * 0 starts at the origin in both orientations, while later panels are recreated along the new
	 * axis by obtainHolder.
	 */
	@Override
	public void setVertical(boolean vertical) {
		if (this.vertical != vertical) {
			this.vertical = vertical;
			final int index = 0;
			for (int i = holderCache.size() - 1; i > index; i--) {
				SlidingViewHolder holder = obtainHolder(i);
				removeViewInLayout(holder);
				holderCache.remove(i);
			}

			targetPage = -1;
		}
	}

	@Override
	public BadgedAppIconAdapter getAdapter() {
		return (BadgedAppIconAdapter) adapter;
	}

	/**
	 * Unlike resetPages, also scrolls to the origin and resets currentPage, currentPanelIndex and
	 * pageChanging; does nothing without an adapter.
	 */
	@Override
	protected void rebuildPages() {
		if (adapter != null) {
			scrollTo(0, 0);

			pageIndex = 0;
			pageCount = computePageCount();
			currentPage = 0;
			currentPanelIndex = 0;

			laidOut = false;
			pageChanging = 0;
			requestLayout();
		}
	}

	public List getItems() {
		return items;
	}

	/**
	 * Forgets the cached panels without detaching them; AllAppsView.clearApps removes the child
	 * views right after this call.
	 */
	public void clearItems() {
		items.clear();
		holderCache.clear();
	}

	/**
	 * Launches through the launcher when one is set, otherwise through AppUtil with this view's
	 * context.
	 */
	@Override
	public void onItemClick(AdapterView parent, View view, int position,
			long id) {

		AppInfo app = (AppInfo) getItemAtPosition(position);
		if (launcher != null) {
			launcher.startActivitySafely(app.getLaunchIntent());
		} else {
			AppUtil.startActivitySafely(getContext(), app.getLaunchIntent());
		}
	}

	/**
	 * While app info is still being persisted, shows a toast and returns false. Dragging needs
	 * touch mode and a drag controller: a DragLayer gets a launcher AppInfo with code 1 and needs
	 * setLauncher to have been called; a CategoryDragController gets the drawer AppInfo with code
	 * 0. Both paths return false; true, consuming the long click, comes only from a controller of
	 * another type.
	 */
	@Override
	public boolean onItemLongClick(AdapterView parent, View view, int position,
			long id) {
		// no dragging while app info is still being persisted
		if (PandaBoxDrawer.persistTaskCount != 0) {
			Toast.makeText(getContext(), R.string.appinfo_persis_not_complete,
					Toast.LENGTH_SHORT).show();

			return false;
		}

		ItemViewHolder viewHolder = (ItemViewHolder) view.getTag();
		View imageView = viewHolder.label;

		if (imageView.isInTouchMode() && dragController != null) {
			AppInfo item = (AppInfo) parent.getItemAtPosition(position);
			if (dragController instanceof DragLayer) {
				com.nd.android.launcher.AppInfo lItem = LauncherUtils.createAppInfo(context3, item);
				launcher.getDragHelper().setDragItem(imageView, lItem);
				launcher.getDragHelper().setDragView(imageView);
				dragController.onItemAction(imageView, this, lItem, 1);
				launcher.setDragging(true);
				return false;
			} else if (dragController instanceof CategoryDragController) {
				dragController.onItemAction(imageView, this, item, 0);
				return false;
			}
			return true;
		}
		return false;
	}

}
