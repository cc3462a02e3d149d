/*
 * Shows a paged grid of AppInfo items that the user taps to mark for adding. setItems,
 * bindAdapter, onResult and setComparator fill or sort the items list and call refreshPages, which
 * recomputes pageCount and requests a layout. onFirstLayout then derives cell sizes, builds each
 * page from startIndex on with layoutPage, and drops surplus page holders. Taps toggle membership
 * in selectedItems, and layoutPage reads that list, so check marks survive every rebuild.
 * updateCurrentPanel hands that same list to the caller.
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
import java.util.List;

public class AddAppsSlidingView extends SlidingView implements AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener, DragDropCallback {	
	/**
	 * First page that onFirstLayout rebuilds: 0 after a forced refresh, the current page
	 * otherwise.
	 */
	private int startIndex = 0;

	private boolean hasLoaded = false;
	private int lastPosition = -1;

	/**
	 * One SlidingViewHolder per page, with list position equal to page index; each is also a child
	 * of this view.
	 */
	private List viewHolders = new ArrayList(); // 用于保存打开过的每个分页中的控件对象

	private AddAppsDataObserver dataObserver;
	private Comparator comparator;
	private ArrayList<AppInfo> items = new ArrayList<AppInfo>();
	
    public AddAppsSlidingView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initAttributes(context, attrs);
	}

	/**
	 * 加载指定分页中的控件对象
	 * @param index
	 */
	private void layoutPage(int index) {
		// Out-of-range pages are ignored, so callers may pass any index.
		if(index < 0 || index > pageCount - 1) {
			return;
		}
		
		final int pageSize = columns * rows;
		// First item of this page: with 4 columns and 3 rows, page 2 begins at item 24.
		int count = index * pageSize;
		int x = getPaddingLeft();
		int y = getPaddingTop();
		
		SlidingViewHolder holder = getOrCreateHolder(index);
		holder.bind(this, index);

		final ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(android.view.ViewGroup.LayoutParams.FILL_PARENT, android.view.ViewGroup.LayoutParams.FILL_PARENT);
		final int unspecifiedSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
		final int heightSpec = getChildMeasureSpec(unspecifiedSpec, 0, layoutParams.height);
		final int widthSpec = getChildMeasureSpec(View.MeasureSpec.makeMeasureSpec(cellWidth, View.MeasureSpec.EXACTLY), 0, layoutParams.width);
    	for (int i = 0; i < rows; i++) {
			for (int j = 0; j < columns; j++) {
				// Cells past the last item are skipped, so the last page may be partly filled; 30
				// items on 12-cell pages leave 6 on page 2.
				if(count < adapter.getCount()) {
					AppSelectHolder itemHolder;
		    		
	    			// A null convertView gives a fresh child for each cell; its tag must be an
	    			// AppSelectHolder.
	    			View child = adapter.getView(count, null, this);
	    			itemHolder = (AppSelectHolder) child.getTag();
	    			
		    		child.setLayoutParams(layoutParams);
		    		child.measure(widthSpec, heightSpec);
		    		itemHolder.textView.setSelected(false);
		    		itemHolder.textView.setPressed(false);
		    		itemHolder.textView.setPosition(count);
		    		// Check marks come from selectedItems rather than the old view, so a rebuilt
		    		// page shows the same selection.
		    		if(selectedItems.contains(adapter.getItem(count))) {
		    			itemHolder.selectedIcon.setVisibility(View.VISIBLE);
		    		}
		    		else {
		    			itemHolder.selectedIcon.setVisibility(View.INVISIBLE);
		    		}
		    		// Positions are relative to the page holder; x restarts at the left padding on
		    		// each row while y moves down one cell height.
		    		child.layout(x, y, x + cellWidth, y + cellHeight);
		    		holder.addViewInLayout(child, holder.getChildCount(), layoutParams, true);
	    			
					count++;
					x += cellWidth;
				}
			}
			
			x = getPaddingLeft();
			y += cellHeight;
		}
		
		invalidate();
	}
	
	/**
	 * 获取指定序号的分页中所有对象的holder
	 * @param index
	 * @return
	 */
	private SlidingViewHolder getOrCreateHolder(int index)
	{
		SlidingViewHolder holder;
		
		// An existing holder is reused and emptied; layoutPage then refills it.
		if(index < viewHolders.size()) {
			holder = (SlidingViewHolder) viewHolders.get(index);
			holder.removeAllViewsInLayout();
		}
		else {
			// 新建本地对象并进行初始化
			holder = new SlidingViewHolder(getContext());
			int offset;

			// Pages are offset by whole page sizes: with pageWidth 480, page 2 starts at 960.
			if(vertical) { // 纵向滚动
				offset = pageHeight * index;
				holder.layout(0, offset, getMeasuredWidth(), offset + getMeasuredHeight());
			}
			else {
				offset = pageWidth * index;
				holder.layout(offset, 0, offset + getMeasuredWidth(), getMeasuredHeight());
			}
			holder.setTag(index);
			addViewInLayout(holder, getChildCount(), defaultLayoutParams, true);
			// New holders are appended, so list position equals index only when pages are created
			// in order from the current size, as onFirstLayout's ascending loop does.
			viewHolders.add(holder);
		}
		
		return holder;
	}
	
	private void initAttributes(Context context, AttributeSet attrs) {
	    // Attribute 0 turns titles on and 1 turns selection marks on, both defaulting to false;
	    // the typed array is recycled once read.
	    TypedArray array = context.obtainStyledAttributes(attrs, StyleableAttrs.toolbarAttrs);
	    final boolean showTitle = array.getBoolean(0, false);
	    showSelection = array.getBoolean(1, false);
	    adapter = new AppSelectAdapter(context, items, showTitle, showSelection);
		dataObserver = new AddAppsDataObserver(this);
    	adapter.registerDataSetObserver(dataObserver);
    	setOnItemClickListener(this);
    	setOnItemLongClickListener(this);
	    array.recycle();
	}
	
	/**
	 * 重新加载分页
	 * @param forceRefresh
	 */
	void refreshPages(boolean forceRefresh) {
		if(forceRefresh) {
			startIndex = 0;
		}
		else {
			startIndex = currentPage;
		}
		pageCount = computePageCount();
		// delayedActionDisabled is set back to false only at the end of onFirstLayout.
		delayedActionDisabled = true;
		laidOut = false;
		requestLayout();
	}
	
	@Override
	protected void onFirstLayout() {
		int w = getMeasuredWidth() - getPaddingLeft() - getPaddingRight();
		int h = getMeasuredHeight() - getPaddingTop() - getPaddingBottom();

		// 计算单元格尺寸
		cellWidth = w / columns;
		cellHeight = h / rows;

		for (int i = startIndex; i < pageCount; i++) {
			layoutPage(i);
		}
		
		// 将额外申请的分页对象销毁掉
		for (int i = viewHolders.size() - 1; i > pageCount - 1; i--) {
			View child = getOrCreateHolder(i);

			removeViewInLayout(child);
			viewHolders.remove(i);
		}

		setFocusable(true);

		delayedActionDisabled = false;
	}

	@Override
	public void onVisibilityChanged(View target, boolean success) {
	}
	
    @Override
	public void bindAdapter(BaseAdapter adapter) {
		// Only AppListAdapter input is accepted; its items are copied into items and sorted, and
		// the given adapter itself is not kept.
		if(adapter instanceof AppListAdapter) {
			items.clear();
			if(adapter != null) {
				for(int i = 0; i < adapter.getCount(); i++) {
					AppInfo appItem = (AppInfo)((AppListAdapter) adapter).getItem(i);	
					items.add(appItem);
				}
				if (comparator != null && items != null && items.size() > 1) {
					Collections.sort(items, comparator);
				}
			}
		
			if(!hasLoaded) {
				hasLoaded = true;
			}
			refreshPages(true);
		}
	}
	
	@Override
	public void onResult(Object result) {		    
		// The item is removed by equals; refreshing from the current page keeps the user on the
		// page they were viewing.
		if(result instanceof AppInfo) {
			items.remove((AppInfo)result);
			refreshPages(false);
		}
	}
	
	public void setComparator(Comparator comparator) {
		// A null comparator, or one of the same class as the current one, is ignored, so a new
		// instance of the same comparator class never re-sorts.
		if (comparator == null || this.comparator != null && (comparator == null || this.comparator.getClass() == comparator.getClass())){
			return;
		}
		this.comparator = comparator;
		// With fewer than two items the comparator is only stored, to be applied by the next
		// setItems or bindAdapter.
		if (comparator != null && items != null && items.size() > 1) {
			Collections.sort(items, comparator);
			refreshPages(true);
			snapToPage(0);
		}
	}
	
	/**
	 * 设置要显示的列表内容
	 * 
	 * @param items 要显示的列表内容
	 */
	public void setItems(List items) {
		// Every element must be an AppInfo or the cast throws; a null or empty list leaves the
		// grid empty but still refreshes it.
		this.items.clear();
		if(items != null) {
			if(items.size() > 0) {
				for(Object item : items) {
					this.items.add((AppInfo)item);
				}
				if (this.comparator != null && this.items != null && this.items.size() > 1) {
					Collections.sort(this.items, this.comparator);
				}
			}
		}

		if(!hasLoaded) {
			hasLoaded = true;
		}
		refreshPages(true);
	}
	
	@Override
	public void setVertical(boolean vertical) {
		if (this.vertical != vertical) {
			this.vertical = vertical;
			
			// 将不需要的分页对象销毁掉
			for (int i = viewHolders.size() - 1; i > 0; i--) {
				View child = getOrCreateHolder(i);
		
				removeViewInLayout(child);
				viewHolders.remove(i);
			}
			targetPage = -1;
		}
	}
	
	@Override
	public AppSelectAdapter getAdapter() {
		return (AppSelectAdapter) adapter;
	}
	
	@Override
    protected void rebuildPages() {
        // Returns to the first page, resetting scroll offset, page indices and pageChanging before
        // a new layout.
        if (adapter != null) {
            scrollTo(0, 0);
            startIndex = 0;
            pageCount = computePageCount();
            currentPage = 0;
            currentPanelIndex = 0;
            laidOut = false;
            pageChanging = 0;
            requestLayout();
        }
    }
	
	private ArrayList<AppInfo> selectedItems = new ArrayList<AppInfo>();
	private boolean showSelection = false;
	
	/**
	 * Returns the live selection list itself, which ConfirmClickListener iterates.
	 */
	public ArrayList updateCurrentPanel() {
		return selectedItems;
	}
	
	/* (non-Javadoc)
	 * @see android.widget.AdapterView.OnItemClickListener#onItemClick(android.widget.AdapterView, android.view.View, int, long)
	 */
	@Override
	public void onItemClick(AdapterView parent, View view, int position, long id) {
		AppInfo appItem;

		appItem = (AppInfo)getItemAtPosition(position);
		// Tapping toggles membership; the contains check keeps each item at most once, and only
		// the tapped view's mark is updated.
		if(selectedItems.contains(appItem)) {
			selectedItems.remove(appItem);
			((AppSelectHolder)view.getTag()).selectedIcon.setVisibility(View.INVISIBLE);
		}
		else {
			selectedItems.add(appItem);
			((AppSelectHolder)view.getTag()).selectedIcon.setVisibility(View.VISIBLE);
		}
	}

	/* (non-Javadoc)
	 * @see android.widget.AdapterView.OnItemLongClickListener#onItemLongClick(android.widget.AdapterView, android.view.View, int, long)
	 */
	@Override
	public boolean onItemLongClick(AdapterView parent, View view, int position, long id) {
    	// Returning false leaves the long press unconsumed, whether or not the toast is shown.
    	if (PandaBoxDrawer.persistTaskCount != 0) {
    		Toast.makeText(getContext(), R.string.appinfo_persis_not_complete, Toast.LENGTH_SHORT).show();
    	}
    	return false;
	}
}
