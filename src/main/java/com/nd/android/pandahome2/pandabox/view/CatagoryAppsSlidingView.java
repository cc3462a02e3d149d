/*
 * Shows a category's apps as a paged grid. Whenever the list is filled, its last cell is an "add"
 * entry with an empty label. setItems and bindAdapter fill items, sort them when a comparator is
 * set and append that entry. reloadPages then resets the layout state and requests a layout, and
 * onFirstLayout sizes the cells and rebuilds the pages from startPage onward with views from an
 * AppIconAdapter built over items. A click on the add entry goes to itemSelectedListener; any
 * other click launches the app, and a long click may start a drag.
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
import com.nd.android.pandahome2.pandabox.skin.PandaBoxDrawables;
import com.nd.android.pandahome2.pandabox.view.helper.CategoryDragController;
import com.nd.android.pandahome2.pandabox.view.helper.DragDropCallback;
import com.nd.android.pandahomepro.R;
import com.nd.android.styleable.StyleableAttrs;
import com.nd.android.util.AppUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class CatagoryAppsSlidingView extends SlidingView implements AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener, DragDropCallback {
	/**
	 * First page onFirstLayout rebuilds: 0 after a fill or rebuild, currentPage after onResult.
	 */
	private int startPage = 0;
	private com.nd.android.pandahome2.pandabox.view.OnItemSelectedListener itemSelectedListener;
	private Launcher launcher;
	private boolean loaded = false;

	/**
	 * Set by setCategoryIndex and passed on when the add entry is clicked.
	 */
	private int categoryIndex = -1;
	
	/**
	 * One panel per page, indexed by page number. Entries past pageCount are dropped after layout.
	 */
	private List holders = new ArrayList();
	private CategoryAppsDataObserver dataObserver;
	private static boolean sFlag = false;
	
	/**
	 * After any fill, the last element is addAppInfo. Clicks, long clicks and setComparator treat
	 * position items.size()-1 as that entry.
	 */
	private ArrayList items = new ArrayList();
	
	private Comparator comparator;
	
	private boolean flagOne = false;
	
	private Context context;
	private ItemActionListener itemActionListener ;
	
	/**
	 * One instance is re-appended after every fill or sort, so a single add entry stays last.
	 */
	private AppInfo addAppInfo;
	
	public CatagoryAppsSlidingView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initAttrs(context, attrs);
	}

	/**
	 * Index 0 goes to the adapter as hasText and index 1 as flagOne. The add entry is also created
	 * here, so setComparator can re-append it even before any fill.
	 */
	private void initAttrs(Context context, AttributeSet attrs) {
		TypedArray a = context.obtainStyledAttributes(attrs, StyleableAttrs.toolbarAttrs);
		boolean hasText = a.getBoolean(0, false);
		flagOne = a.getBoolean(1, false);
		adapter = new AppIconAdapter(context, items, hasText, flagOne);		
		
		/**注册更改监听*/
		dataObserver = new CategoryAppsDataObserver(this);
		adapter.registerDataSetObserver(dataObserver);
		
		this.context = context;
		
		this.setOnItemClickListener(this);
		this.setOnItemLongClickListener(this);
		
		a.recycle();
		
		if (addAppInfo == null) {
			addAppInfo = new AppInfo();
			addAppInfo.setIcon(PandaBoxDrawables.getInstance(context).addAppsDrawable());
			addAppInfo.setLabel("");
		}
	}
	
	/**
	 * fromStart false keeps currentPage as startPage, so earlier pages keep their views. Delayed
	 * actions stay disabled until onFirstLayout.
	 */
	void reloadPages(boolean fromStart) {
		if (fromStart) {
			startPage = 0;
		} else {
			startPage = currentPage;
		}
		pageCount = computePageCount();
		delayedActionDisabled = true;
		laidOut = false;
		requestLayout();
	}
	
	/**
	 * With 3 rows and 5 columns, page 1 starts at index 15 and covers 15 to 29. A last page stops
	 * early at getCount, and out-of-range pages are ignored.
	 */
	private void layoutPage(int page) {
		if (page < 0 || page > pageCount - 1) {
			return;
		}
		int reciprocalPageSize = rows * columns;
		int index = reciprocalPageSize * page;
		int y = getPaddingTop();
		int x = getPaddingLeft();
		final SlidingViewHolder panel = getHolder(page);
		panel.bind(this, page);
		ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		// Width is exactly cellWidth and height is unspecified. layout below still fixes each cell
		// to a cellWidth by cellHeight box.
		int childHeightMeasureSpec = getChildMeasureSpec(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED), 0, lp.height);
		int childWidthMeasureSpec = getChildMeasureSpec(MeasureSpec.makeMeasureSpec(cellWidth, MeasureSpec.EXACTLY), 0, lp.width);

		for(int i = 0; i < rows; i++) {
			for(int j = 0; j < columns; j ++) {
				if (index < adapter.getCount()) {
					View view = adapter.getView(index, null, this);
					AppItemHolder holder = (AppItemHolder) view.getTag();
					view.setLayoutParams(lp);
					view.measure(childWidthMeasureSpec, childHeightMeasureSpec);
					// Fresh views from a null convertView get press and selection state cleared
					// and their adapter index stamped on the title.
					holder.titleView.setSelected(false);
					holder.titleView.setPressed(false);
					
					holder.titleView.setPosition(index);

					// x steps by cellWidth per column and resets after each row, while y steps by
					// cellHeight.
					view.layout(x, y, x + cellWidth, y + cellHeight);
					panel.addViewInLayout(view, panel.getChildCount(), lp, true);
					x += cellWidth;
					index ++;
				}
			}
			x = getPaddingLeft();	
			y += cellHeight;	
		}
		invalidate();
	}
	
	/**
	 * Get a panel.
	 */
	private SlidingViewHolder getHolder(int position) {
		// An existing panel is reused and emptied. A new one is placed at its page offset
		// (pageHeight 800 puts vertical page 2 at y 1600) and appended, so positions must grow one
		// at a time.
		SlidingViewHolder panel = null;
		if (position < holders.size()) {
			panel = (SlidingViewHolder) holders.get(position);
			panel.removeAllViewsInLayout();
		} else {
			panel = new SlidingViewHolder(getContext());
			if (vertical) {
				int y = pageHeight * position;
				int height = getMeasuredHeight();
				panel.layout(0, y, getMeasuredWidth(), y + height);	
			} else {
				int x = pageWidth * position;
				panel.layout(x, 0, x + getMeasuredWidth(), getMeasuredHeight());
			}
			panel.setTag(Integer.valueOf(position));
			addViewInLayout(panel, getChildCount(), defaultLayoutParams, true);
			holders.add(panel);
		}
		return panel;
	}
	
	@Override
	protected void onFirstLayout() {
		// Integer division drops any remainder: 470 wide over 4 columns gives cells of 117.
		int width = getMeasuredWidth() - getPaddingLeft() - getPaddingRight();
		int height = getMeasuredHeight() - getPaddingTop() - getPaddingBottom();
		cellWidth = width / columns;
		cellHeight = height / rows;
		for (int page = startPage; page < pageCount; page ++) {
			layoutPage(page);
		}
		// Removing from the end keeps indexes valid as panels beyond the new page count are
		// discarded.
		for (int i = holders.size() - 1; i > pageCount - 1; i--) {
			SlidingViewHolder holder = getHolder(i);
			removeViewInLayout(holder);
			holders.remove(i);
		}
		setFocusable(true);
		delayedActionDisabled = false;
	}
	
	public void setCategoryIndex(int categoryIndex) {
		this.categoryIndex = categoryIndex;
	}

	@Override
	public void onVisibilityChanged(View changedView, boolean visible) {
	}
	
	@Override
	public void bindAdapter(BaseAdapter adapter) {
		// Only a BadgedAppIconAdapter triggers a refill; its entries are read through an
		// AppIconAdapter cast.
		if (adapter instanceof BadgedAppIconAdapter) {
			items.clear();
			if (adapter != null) {
				for(int i = 0; i < adapter.getCount(); i++) {
					AppInfo appInfo = (AppInfo) ((AppIconAdapter) adapter).getItem(i);
					items.add(appInfo);
				}
				if (comparator != null && items != null && items.size() > 1) {
					Collections.sort(items, comparator);
				}
				if (addAppInfo == null) {
					addAppInfo = new AppInfo();
					addAppInfo.setIcon(PandaBoxDrawables.getInstance(context).addAppsDrawable());
					addAppInfo.setLabel("");
				}
				// Appended after sorting so the add entry stays last.
				items.add(addAppInfo);
			}
			
			if (!loaded) {
				loaded = true;
			}
			reloadPages(true);
		}
	}
	
	public void setLauncher(Launcher launcher) {
		this.launcher = launcher;
	}
	
	public void setItemActionListener(ItemActionListener itemActionListener) {
		this.itemActionListener = itemActionListener;
	}
	
	public void setItemSelectedListener(com.nd.android.pandahome2.pandabox.view.OnItemSelectedListener sl) {
		this.itemSelectedListener = sl;
	}

	@Override
	public void onResult(Object result) {
		// Removes the returned entry and reloads from the current page.
		if (result instanceof AppInfo) {
			AppInfo appInfo = (AppInfo) result;
			items.remove(appInfo);
			reloadPages(false);		
		}
	}

	public void setComparator(Comparator comparator) {
		// A null comparator is ignored, as is one of the same class as the current one. When it is
		// accepted and items holds more than one element, the add entry is lifted off, the rest
		// are sorted, the entry is put back, and the grid reloads at page 0. Otherwise the
		// comparator is only stored.
		if (comparator == null) {
			return;
		}
		if (this.comparator != null && comparator != null) {
			if (this.comparator.getClass() == comparator.getClass())	{
				return;
			}
		}
		
		this.comparator = comparator;
		if (comparator != null && items != null && items.size() > 1) {
			items.remove(items.size() - 1);		//去掉最后的加号项
			Collections.sort(items, comparator);
			items.add(addAppInfo);
			
			reloadPages(true);
			snapToPage(0);
		}
	}

	public void setItems(List items) {
		// The caller's list is copied, never kept. A null or empty list leaves a grid with only
		// the add entry.
		CatagoryAppsSlidingView.this.items.clear();
		if (items != null && items.size() > 0) {
			for(AppInfo appInfo : (List<AppInfo>) items) {
				CatagoryAppsSlidingView.this.items.add(appInfo);
			}
			if (comparator != null && CatagoryAppsSlidingView.this.items != null && CatagoryAppsSlidingView.this.items.size() > 1) {
				Collections.sort(CatagoryAppsSlidingView.this.items, comparator);
			}
		}
		
		if (addAppInfo == null) {
			addAppInfo = new AppInfo();
			addAppInfo.setIcon(PandaBoxDrawables.getInstance(context).addAppsDrawable());
			addAppInfo.setLabel("");
		}
		CatagoryAppsSlidingView.this.items.add(addAppInfo);
		if (!loaded) {
			loaded = true;
		}
		reloadPages(true);		
	}
	
	@Override
	public void setVertical(boolean vertical) {
		if (this.vertical != vertical) {
			this.vertical = vertical;
			// Drops every panel except the first, and the loop stops at index 1.
			for (int i = holders.size() - 1; i > 0; i--) {
				SlidingViewHolder panel = getHolder(i);
				removeViewInLayout(panel);
				holders.remove(i);
			}
			targetPage = -1;
		}
	}

	@Override
	public AppIconAdapter getAdapter() {
		return (AppIconAdapter) adapter;
	}
	
	@Override
	protected void rebuildPages() {
		// Returns to page 0 with reset scroll and paging state, then requests a full layout. Does
		// nothing without an adapter.
		if (adapter == null) {
			return;
		}
		scrollTo(0, 0);
		startPage = 0;
		pageCount = computePageCount();
		currentPage = 0;
		currentPanelIndex = 0;
		laidOut = false;
		pageChanging = 0;
		requestLayout();
	}
	
	public List getItems() {
		// Returns the live list, trailing add entry included.
		return this.items;
	}
	
	public void clearItems() {
		// Empties items, the add entry too, and detaches every panel without requesting a layout.
		// The next setItems or bindAdapter appends the add entry again.
		items.clear();
		for (int i = holders.size() - 1; i >= 0; i--) {
			removeViewInLayout((View) holders.get(i));
		}
		holders.clear();
	}
	
	@Override
	public void onItemClick(AdapterView parent, View view, int position, long id) {
		// The last position is the add entry; every other position launches through launcher when
		// it is set, or through AppUtil otherwise.
		if (position == items.size() - 1) {
			if (itemSelectedListener != null) {
				itemSelectedListener.onItemSelected(parent, view, position, id, categoryIndex);				
			}			
		} else {
			AppInfo appInfo = (AppInfo) getItemAtPosition(position);
			if (launcher != null) {
				launcher.startActivitySafely(appInfo.getLaunchIntent());
			} else {
				AppUtil.startActivitySafely(getContext(), appInfo.getLaunchIntent());				
			}
		}
	
	}

	@Override
	public boolean onItemLongClick(AdapterView parent, View view, int position, long id) {
		// Refused with a toast while persist tasks are pending. The add entry never starts an
		// action, and an action needs touch mode and a listener.
		if (PandaBoxDrawer.persistTaskCount != 0) {
			Toast.makeText(getContext(), R.string.appinfo_persis_not_complete, Toast.LENGTH_SHORT).show();
			return false;
		}
		View labelView = ((AppItemHolder) view.getTag()).titleView;		
		
		if (position == items.size() -1) {
			return false;
		} else {
			if (!labelView.isInTouchMode()) {
				return false;
			}
			if (itemActionListener != null) {
				
				final AppInfo appInfo = (AppInfo) parent.getItemAtPosition(position);
				
				// The launcher path converts the item to a launcher AppInfo with action 1 and needs
				// launcher set. The pandabox path passes the AppInfo with action 0. Any other
				// listener type consumes the press without acting.
				if (itemActionListener instanceof DragLayer) { 				//for launcher
					final com.nd.android.launcher.AppInfo info = LauncherUtils.createAppInfo(context, appInfo);
					itemActionListener.onItemAction(labelView, this, info, 1);
					launcher.setDragging(true);
					
				} else if (itemActionListener instanceof CategoryDragController) { 	//for pandabox
					itemActionListener.onItemAction(labelView, this, appInfo, 0);										
				} else {
					return true;
				}
				
			}			
		}
		//not consumed
		return false;
	}

}
