/*
 * Shows app entries as a paged grid of cells, and each page lives in its own panel. bindAdapter
 * copies entries from a supplied adapter into the list behind this view's own adapter. It sorts
 * them when a comparator is set and, in mode 2, appends an "add" entry. reloadPages then resets
 * the layout state and requests a layout. onFirstLayout sizes the cells from the measured size and
 * rebuilds the pages from startPage onward with fresh adapter views. Clicks and long clicks are
 * routed by mode to launching, selecting, picking or starting a drag.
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
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class AppsSlidingView extends SlidingView implements AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener, DragDropCallback {
	/**
	 * First page that onFirstLayout rebuilds: 0 after a fresh load or rebuild, or currentPage
	 * after onResult, so earlier pages keep their views.
	 */
	private int startPage = 0;
	private com.nd.android.pandahome2.pandabox.view.OnItemSelectedListener itemSelectedListener;
	private Launcher launcher;
	private boolean loaded = false;

	// 1: launch items, 2: trailing "add" item, 3: select items, 4: mark items by "package|class" key
	private int mode = 1;
	
	/**
	 * Passed to itemSelectedListener when the trailing add entry is clicked in mode 2.
	 */
	private int categoryIndex = -1;
	private ItemPickListener itemPickListener;
	
	/**
	 * One panel per page, indexed by page number. getHolder reuses or appends entries here, and
	 * entries past pageCount are dropped after layout.
	 */
	private List holders = new ArrayList();
	private AppsDataObserver dataObserver;
	private static boolean sFlag = false;
	
	/**
	 * Entries handed to the adapter built in initAttrs. bindAdapter refills this list and onResult
	 * removes from it before pages are reloaded.
	 */
	private ArrayList items = new ArrayList();
	
	/**
	 * Entries toggled by clicks in mode 3, matched with contains and therefore by AppInfo equals.
	 */
	private ArrayList selectedItems = new ArrayList();
	private Set markedKeys = new HashSet();
	
	/**
	 * Optional ordering applied in bindAdapter; while null, the source order is kept.
	 */
	private Comparator comparator;
	
	private boolean flagTwo = false;
	private boolean flagOne = false;
	
	private Handler handler = new Handler();
	private Context context;
	private ItemActionListener itemActionListener;
	
	public AppsSlidingView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initAttrs(context, attrs);
	}

	/**
	 * Fills one page panel with up to rows*columns cells. With 4 rows, 4 columns and page 2, the
	 * first index is 32 and the cells cover 32 to 47. A last page stops early once index reaches
	 * getCount, and out-of-range pages are ignored.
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
		// Width is forced to exactly cellWidth and height is left unspecified, so the child picks
		// its own height, while layout below still places it in a cellHeight box.
		int childHeightMeasureSpec = getChildMeasureSpec(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED), 0, lp.height);
		int childWidthMeasureSpec = getChildMeasureSpec(MeasureSpec.makeMeasureSpec(cellWidth, MeasureSpec.EXACTLY), 0, lp.width);

		for(int i = 0; i < rows; i++) {
			for(int j = 0; j < columns; j ++) {
				if (index < adapter.getCount()) {
					View view = adapter.getView(index, null, this);
					AppViewHolder holder = (AppViewHolder) view.getTag();
					view.setLayoutParams(lp);
					view.measure(childWidthMeasureSpec, childHeightMeasureSpec);
					// Each view comes from getView with a null convertView, so press and selection
					// state is cleared explicitly and the label is stamped with its adapter index.
					holder.labelView.setSelected(false);
					holder.labelView.setPressed(false);
					
					holder.labelView.setPosition(index);

					// In mode 3 a selected entry shows stateIcon in place of its icon. onItemClick
					// flips the same pair directly, without a relayout.
					if (mode == 3) {
						Object item = adapter.getItem(index);
						if (selectedItems.contains(item)) {
							holder.iconView.setVisibility(View.INVISIBLE);
							holder.stateIcon.setVisibility(View.VISIBLE);
						} else {
							holder.iconView.setVisibility(View.VISIBLE);
							holder.stateIcon.setVisibility(View.INVISIBLE);
						}
					} else if (mode == 4) {
						AppInfo appInfo = (AppInfo) adapter.getItem(index);
						// For example, package a.b with class a.b.Main gives the key
						// "a.b|a.b.Main".
						String key = new StringBuilder().append(appInfo.getPackageName()).append("|").append(appInfo.getClassName()).toString();
						if (markedKeys.contains(key)) {
							holder.removeIcon.setVisibility(View.VISIBLE);
						} else {
							holder.removeIcon.setVisibility(View.INVISIBLE);
						}
					}
					
					// x steps by cellWidth per column and resets to the left padding after each
					// row, while y steps by cellHeight.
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
	 * Index 0 is passed to the adapter as hasText, index 1 as flagOne, and index 2 is kept in
	 * flagTwo. The TypedArray is recycled only after every read.
	 */
	private void initAttrs(Context context, AttributeSet attrs) {
		TypedArray a = context.obtainStyledAttributes(attrs, StyleableAttrs.toolbarAttrs);
		boolean hasText = a.getBoolean(0, false);
		flagTwo = a.getBoolean(2, false);
		flagOne = a.getBoolean(1, false);
		
		adapter = new AppListAdapter(context, items, hasText, flagOne);	
		dataObserver = new AppsDataObserver(this);
		adapter.registerDataSetObserver(dataObserver);
		this.context = context;
		
		this.setOnItemClickListener(this);
		this.setOnItemLongClickListener(this);
		
		a.recycle();
	}
	
	/**
	 * fromStart true restarts from page 0. false keeps currentPage as startPage, so pages before
	 * it are not rebuilt. delayedActionDisabled stays true until onFirstLayout clears it.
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
	 * Get a panel.
	 */
	private SlidingViewHolder getHolder(int position) {
		// An existing panel is reused and emptied of its children. A new one is placed at its page
		// offset (horizontal page 3 with pageWidth 480 starts at x 1440), tagged with its page and
		// appended, so positions must grow one at a time to keep holders indexed by page.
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
	
	/**
	 * Cell size is the area inside the padding divided evenly: 480 wide with no padding over 4
	 * columns gives 120, and the remainder is dropped. Panels beyond the new pageCount are then
	 * discarded and delayed actions re-enabled.
	 */
	@Override
	protected void onFirstLayout() {
		int width = getMeasuredWidth() - getPaddingLeft() - getPaddingRight();
		int height = getMeasuredHeight() - getPaddingTop() - getPaddingBottom();
		cellWidth = width / columns;
		cellHeight = height / rows;
		for (int page = startPage; page < pageCount; page ++) {
			layoutPage(page);
		}
		// Walking down from the end keeps each holders.remove(i) index valid. getHolder also
		// empties the panel before it is detached.
		for (int i = holders.size() - 1; i > pageCount - 1; i--) {
			SlidingViewHolder holer = getHolder(i);
			removeViewInLayout(holer);
			holders.remove(i);
		}
		setFocusable(true);
		delayedActionDisabled = false;
	}

	@Override
	public void onVisibilityChanged(View changedView, boolean visible) {
	}
	
	@Override
	public void bindAdapter(BaseAdapter adapter) {
		// Any adapter other than an AppListAdapter is ignored, with no reload.
		if (adapter instanceof AppListAdapter) {
			items.clear();
			if (adapter != null) {
				for(int i = 0; i < adapter.getCount(); i++) {
					AppInfo appInfo = (AppInfo) ((AppListAdapter) adapter).getItem(i);
					items.add(appInfo);
				}
				if (comparator != null && items != null && items.size() > 1) {
					Collections.sort(items, comparator);
				}
			}
			// The single shared add entry is appended after sorting so it stays last. Clicks and
			// long clicks recognise it by its position, items.size()-1.
			if (mode == 2) {
				if (addAppInfo == null) {
					addAppInfo = new AppInfo();
					addAppInfo.setIcon(PandaBoxDrawables.getInstance(context).addAppsDrawable());
					addAppInfo.setLabel("add");
				}
				items.add(addAppInfo);
			}
			if (!loaded) {
				loaded = true;
			}
			reloadPages(true);
		}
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
	
	@Override
	public void setVertical(boolean vertical) {
		if (this.vertical != vertical) {
			this.vertical = vertical;
			// Drops every panel except the first, because the loop stops at index 1. Panels
			// created later get offsets for the new orientation.
			for (int i = holders.size() - 1; i > 0; i--) {
				SlidingViewHolder panel = getHolder(i);
				removeViewInLayout(panel);
				holders.remove(i);
			}
			targetPage = -1;
		}
	}

	@Override
	public AppListAdapter getAdapter() {
		return (AppListAdapter) adapter;
	}
	
	@Override
	protected void rebuildPages() {
		// Resets scroll, page indexes and pageChanging, then requests a full layout from page 0.
		// Does nothing without an adapter.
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
	
	@Override
	public void onItemClick(AdapterView parent, View view, int position, long id) {
		// Mode 1, and every entry except the last in mode 2, launches through launcher when it is
		// set, or through AppUtil otherwise.
		if (mode == 1 || (mode == 2 && position != items.size() -1)) {
			AppInfo appInfo = (AppInfo) getItemAtPosition(position);
			if (launcher != null) {
				launcher.startActivitySafely(appInfo.getLaunchIntent());
			} else {
				AppUtil.startActivitySafely(getContext(), appInfo.getLaunchIntent());
			}
		} else if (mode == 2) {
			if (position == items.size() - 1) {
				if (itemSelectedListener != null) {
					itemSelectedListener.onItemSelected(parent, view, position, id, categoryIndex);				
				}
			}
		} else if (mode == 3) {
			// Toggles membership and updates the clicked cell's icons in place.
			AppInfo item = (AppInfo) getItemAtPosition(position);
			if (selectedItems.contains(item)) {
				selectedItems.remove(item);
				AppViewHolder holder = (AppViewHolder) view.getTag();
				holder.iconView.setVisibility(View.VISIBLE);
				holder.stateIcon.setVisibility(View.INVISIBLE);				
			} else {
				selectedItems.add(item);
				AppViewHolder holder = (AppViewHolder) view.getTag();
				holder.iconView.setVisibility(View.INVISIBLE);
				holder.stateIcon.setVisibility(View.VISIBLE);
			}
		} else if (mode == 4) {
			if (itemPickListener != null) {
				itemPickListener.onItemPicked(parent, view, position, id);
			}
		}		
	}

	@Override
	public boolean onItemLongClick(AdapterView parent, View view, int position, long id) {
		// Long clicks are refused with a toast while PandaBoxDrawer.persistTaskCount is non-zero.
		// Only launch-type entries in touch mode can start an action, and every other case returns
		// false.
		if (PandaBoxDrawer.persistTaskCount != 0) {
			Toast.makeText(getContext(), R.string.appinfo_persis_not_complete, Toast.LENGTH_SHORT).show();
			return false;
		}
		
		final View labelView = ((AppViewHolder) view.getTag()).labelView;
		if (mode == 1 || (mode == 2 && position != items.size() -1)) 
		{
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
	
	/**
	 * Shared add entry for mode 2, created lazily in bindAdapter with the label "add".
	 */
	private AppInfo addAppInfo;

}
