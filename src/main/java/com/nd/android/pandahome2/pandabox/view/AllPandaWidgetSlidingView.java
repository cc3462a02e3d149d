/*
 * Shows AppWidgetInfo entries as pages of a fixed 2 by 2 grid on the SlidingView base. setItems
 * and bindAdapter replace the item list and call refresh, which recomputes pageCount and requests
 * a layout. onFirstLayout sizes the cells, fills pages from pageOffset through layoutPage, and
 * trims cached panels past the last page. The WidgetListAdapter is built over items and this view,
 * with a data observer registered on it.
 */
package com.nd.android.pandahome2.pandabox.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.nd.android.launcher.Launcher;
import com.nd.android.pandahome2.custom.widget.model.AppWidgetInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * The SlidingView for displaying all PandaWidgets.
 */
public class AllPandaWidgetSlidingView extends SlidingView {

	/**
	 * The adapter gets this list at construction; setItems and bindAdapter change it in place.
	 */
	private List items = new ArrayList();
	/**
	 * First page re-laid by onFirstLayout; refresh sets it to 0 or currentPage.
	 */
	private int pageOffset = 0;
	private boolean hasLoaded = false;
	private List holderCache = new ArrayList();
	private List pendingItems = new ArrayList();
	private Launcher launcher;

	private Context context4;
	private PandaWidgetDataObserver widgetObserver;
	
	public AllPandaWidgetSlidingView(Context context, AttributeSet set) {
		super(context, set);
		context4 = context;
		widgetObserver = new PandaWidgetDataObserver(this);
		adapter = new WidgetListAdapter(this, context, items);
		adapter.registerDataSetObserver(widgetObserver);
		// Columns and rows are fixed at 2 here, so each page holds at most 4 widgets.
		columns = 2;
		rows = 2;
	}

	/**
	 * A new panel is inserted at child position layoutIndex, which needs at least that many
	 * children already present; ViewGroup throws IndexOutOfBoundsException otherwise.
	 */
	private SlidingViewHolder obtainHolder(int layoutIndex) {
		SlidingViewHolder view = null;
		if (layoutIndex < holderCache.size()) {
			view = (SlidingViewHolder) holderCache.get(layoutIndex);
			view.removeAllViewsInLayout();
		} else {
			view = new SlidingViewHolder(getContext());
			if (vertical) {
				int startY = pageHeight * layoutIndex;
				view.layout(0, startY, getMeasuredWidth(), startY
						+ getMeasuredHeight());
			} else {
				int startX = pageWidth * layoutIndex;
				view.layout(startX, 0, startX + getMeasuredWidth(),
						getMeasuredHeight());
			}
			view.setTag(Integer.valueOf(layoutIndex));

			addViewInLayout(view, layoutIndex, defaultLayoutParams, true);

			holderCache.add(view);
		}
		return view;
	}

	/**
	 * Example: page 1 starts at offset 4; with 6 widgets it gets two views in its first row and
	 * the second row stays empty. No view tag is read; selected and pressed state are cleared on
	 * the view itself.
	 */
	private void layoutPage(int layoutIndex) {
		if (layoutIndex < 0 || layoutIndex > pageCount - 1)
			return;

		// Initialize only one page.
		final int count = rows * columns;
		int offset = count * layoutIndex;
		int startX = getPaddingLeft();
		int startY = getPaddingTop();

		final SlidingViewHolder panel = obtainHolder(layoutIndex);
		panel.removeAllViews();
		panel.bind(this, layoutIndex);

		ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT);

		// do measure
		int mHeight = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
		int childHeightSpec = getChildMeasureSpec(mHeight, 0, lp.height);

		final int mWidth = MeasureSpec.makeMeasureSpec(cellWidth, MeasureSpec.EXACTLY);
		final int childWidthSpec = getChildMeasureSpec(mWidth, 0, lp.width);

		for (int row = 0; row < rows; row++) {
			for (int col = 0; col < columns; col++) {
				if (offset < adapter.getCount()) {
					final View child = adapter.getView(offset, null, this);
					child.setLayoutParams(lp);
					child.measure(childWidthSpec, childHeightSpec);

					child.setSelected(false);
					child.setPressed(false);

					child.layout(startX, startY, startX + cellWidth, startY + cellHeight);
					panel.addViewInLayout(child, panel.getChildCount(), lp,
							true);

					offset++;
					startX += cellWidth;
				}
			}

			startX = getPaddingLeft();
			startY += cellHeight;
		}
		invalidate();
	}

	@Override
	protected void onFirstLayout() {
		{
			// calculate the layout params
			int width = getMeasuredWidth() - getPaddingLeft()
					- getPaddingRight();
			int height = getMeasuredHeight() - getPaddingTop()
					- getPaddingBottom();
			// A 480 by 600 padded area gives 240 by 300 cells; pages before pageOffset keep their
			// views.
			cellWidth = width / columns;
			cellHeight = height / rows;

			for (int i = pageOffset; i < pageCount; i++) {
				layoutPage(i);
			}

			// Walks down from index holderCache.size() to pageCount; each step fetches the panel
			// at i through obtainHolder, detaches it and drops it from the cache.
			for (int i = holderCache.size(); i > pageCount - 1; i--) {
				SlidingViewHolder holder = obtainHolder(i);
				removeViewInLayout(holder);
				holderCache.remove(i);
			}

			// Enable focus on the content
			setFocusable(true);

			delayedActionDisabled = false;
		}
	}

	/**
	 * Copies every AppWidgetInfo from a WidgetListAdapter and refreshes from page 0; nothing is
	 * sorted, and other adapter types are ignored.
	 */
	@Override
	public void bindAdapter(BaseAdapter adapter) {
		if (adapter instanceof WidgetListAdapter) {
			items.clear();
			if (adapter != null) {
				for (int i = 0; i < adapter.getCount(); i++) {
					AppWidgetInfo item = (AppWidgetInfo) adapter.getItem(i);
					items.add(item);
				}
			}
			if (!hasLoaded) {
				hasLoaded = true;
			}

			refresh(true);
		}
	}

	public void setLauncher(Launcher launcher) {
		this.launcher = launcher;
	}

	/**
	 * Null or empty input clears the grid; no sorting.
	 */
	public void setItems(List list) {
		items.clear();
		if (list != null && list.size() > 0) {
			for (AppWidgetInfo item : (List<AppWidgetInfo>) list){
				items.add(item);
			}
		}
		if (!hasLoaded) {
			hasLoaded = true;
		}
		refresh(true);
	}

	/**
	 * Reset the pages which should be recalculated.
	 * 
	 * @param resetToDefault
	 *            : true reset the page to the first page. false reset to the
	 *            current page.
	 */
	public void refresh(boolean resetToDefault) {

		// delayedActionDisabled, set below, stays true until onFirstLayout finishes.
		if (resetToDefault) {
			pageOffset = 0;
		} else {
			pageOffset = currentPage;
		}

		pageCount = computePageCount();

		// reset all flags for the layout stage
		delayedActionDisabled = true;
		laidOut = false;

		// force reload all pages
		requestLayout();
	}
	
	/**
	 * Returns to the origin and resets every page counter to 0; does nothing without an adapter.
	 */
	@Override
	protected void rebuildPages() {
		if (adapter != null) {
			scrollTo(0, 0);

			pageCount = computePageCount();
			pageOffset = 0;
			currentPanelIndex = 0;
			currentPage = 0;

			laidOut = false;
			pageChanging = 0;
			requestLayout();
		}
	}
}
