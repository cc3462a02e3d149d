/*
 * Shows a paged grid of selectable icons on top of SlidingView. setItems and addItems fill the
 * icon list, recount the pages and request a layout. On the first layout, onFirstLayout spreads
 * the leftover width and height into equal gaps and lays out each page into its own holder view,
 * reusing holders by page index. A click marks the chosen item's view with a focus background,
 * records its index and name, and forwards the click to the listener given to
 * setItemClickListener.
 */
package com.nd.android.pandahome2.pandabox.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.nd.android.pandahomepro.R;

import java.util.ArrayList;
import java.util.List;

public class IconSelectorSlidingView extends SlidingView
		implements AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener {
	
	private int spacingX;
	private int spacingY;
	/**
	 * The first page onFirstLayout lays out; setItems sets it to 0, and nothing here changes it
	 * otherwise.
	 */
	private int layoutStartPage = 0;
	/**
	 * -1 until a click selects an item. setItems resets it, but selectedName is kept there and can
	 * be preset with setSelectedName.
	 */
	int selectedIndex = -1;
	String selectedName;
	private com.nd.android.pandahome2.pandabox.view.OnItemClickListener itemClickListener;
	private int itemWidth, itemHeight;
	/**
	 * One SlidingViewHolder per page, indexed by page number, reused across layouts and emptied by
	 * setItems.
	 */
	private List holders = new ArrayList();
	private List iconItems = new ArrayList();

	public IconSelectorSlidingView(Context context) {
		super(context);
		initView(context);
	}

	public IconSelectorSlidingView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);
	}

	/**
	 * Lays out one page row by row into that page's holder, starting at item pageIndex * columns *
	 * rows and stopping when the adapter runs out. Example: with 4 columns, 3 rows and 14 items,
	 * page 1 starts at item 12 and places only items 12 and 13, both in its first row.
	 * Out-of-range pages are ignored, and negative spacing counts as 0.
	 */
	private void layoutPage(int pageIndex) {
		if (pageIndex < 0 || pageIndex > pageCount - 1)
			return;
		int itemIndex = pageIndex * columns * rows;
		int startX, startY;
		startX = spacingX >= 0 ? spacingX : 0;
		startY = spacingY >= 0 ? spacingY : 0;
		SlidingViewHolder holder = obtainHolder(pageIndex);
		ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		int spec1 = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
		// With WRAP_CONTENT these become unspecified height and at most itemWidth width, but each
		// child is still laid out at exactly itemWidth by itemHeight.
		spec1 = getChildMeasureSpec(spec1, 0, lp.height);
		int spec2 = View.MeasureSpec.makeMeasureSpec(itemWidth,
				View.MeasureSpec.EXACTLY);
		spec2 = getChildMeasureSpec(spec2, 0, lp.width);

		for (int j = 0; j < rows; j++) {
			for (int i = 0; i < columns; i++) {

				if (itemIndex < adapter.getCount()) {

					View child = adapter.getView(itemIndex, null, this);

					child.setLayoutParams(lp);
					child.setPadding(5, 5, 5, 5);

					child.measure(spec2, spec1);

					child.setSelected(false);
					child.setPressed(false);

					child.layout(startX, startY, startX + itemWidth, startY + itemHeight);
					// addViewInLayout adds the child without requesting another layout pass.
					holder.addViewInLayout(child, holder.getChildCount(), lp, true);
					itemIndex++;

					startX += (itemWidth + (spacingX >= 0 ? spacingX : 0));
				}
			}

			startX = spacingX >= 0 ? spacingX : 0;
			startY += (itemHeight + (spacingY >= 0 ? spacingY : 0));
		}

		invalidate();
	}

	private void initView(Context context) {
		adapter = new IconSelectorAdapter(this, context, iconItems);

		itemWidth = (int) context.getResources()
				.getDimension(R.dimen.icon_select_cell_width);
		itemHeight = (int) context.getResources()
				.getDimension(R.dimen.icon_select_cell_height);

		setOnItemClickListener(this);
		setOnItemLongClickListener(this);
	}

	/**
	 * Clears the background of the previously selected item's view, then gives the clicked one the
	 * focused background and 5px padding, matching what layoutPage uses. It records the index and
	 * name, and calls the listener if one is set, else logs. Both views come from adapter.getView
	 * with a null convertView.
	 */
	private void dispatchItemClick(AdapterView parent, View view, int position, long id) {
		if (selectedIndex != -1) {
			ImageView itemView = (ImageView) getAdapter().getView(selectedIndex, null, this);
			Drawable drawable = itemView.getBackground();
			if (drawable != null)
				drawable.setCallback(null);
			itemView.setBackgroundDrawable(null);
		}
		ImageView selectView = (ImageView) getAdapter().getView(position, null, this);
		Drawable drawable = selectView.getBackground();
		if (drawable != null)
			drawable.setCallback(null);
		selectView.setBackgroundResource(R.drawable.focused_application_background);
		selectView.setPadding(5, 5, 5, 5);
		selectedIndex = position;
		selectedName = ((IconSelectorItem) iconItems.get(selectedIndex)).name;
		if (itemClickListener != null) {
			itemClickListener.onItemClick(parent, view, position, id);
		} else {
			Log.e("PandaHomeBox", "dispatchItemClick OnItemClickListener is null");
		}
	}

	@Override
	public void bindAdapter(BaseAdapter adapter) {
	}

	/**
	 * Returns a page's holder. An existing holder is emptied for reuse. A new one is placed at its
	 * page offset, vertical by pageHeight or horizontal by pageWidth, tagged with its index, added
	 * as a child and appended. Example: horizontal page 2 with pageWidth 480 starts at left 960.
	 * holders stays indexed by page because onFirstLayout asks for pages in increasing order from
	 * 0.
	 */
	private SlidingViewHolder obtainHolder(int panelIndex) {
		SlidingViewHolder holder;

		if (panelIndex < holders.size()) {

			holder = (SlidingViewHolder) holders.get(panelIndex);

			holder.removeAllViewsInLayout();
		} else {

			holder = new SlidingViewHolder(getContext());

			if (vertical) {
				int top = panelIndex * pageHeight;
				holder.layout(0, top, getMeasuredWidth(), top + getMeasuredHeight());
			} else {
				int left = panelIndex * pageWidth;
				holder.layout(left, 0, left + getMeasuredWidth(), getMeasuredHeight());
			}

			holder.setTag(Integer.valueOf(panelIndex));

			addViewInLayout(holder, getChildCount(), defaultLayoutParams, true);

			holders.add(holder);
		}

		return holder;
	}

	/**
	 * Splits the leftover room into columns + 1 equal gaps; the height also loses the bottom
	 * padding a second time. Example: a 480px inner width with 4 columns of 100px gives (480 -
	 * 400) / 5 = 16px gaps. Then each page is laid out, and delayed actions, which addItems turned
	 * off, are turned back on.
	 */
	@Override
	protected void onFirstLayout() {
		int widthSpecSize = (getMeasuredWidth() - getPaddingLeft() - getPaddingRight());
		int heightSpecSize = (getMeasuredHeight() - getPaddingTop() - getPaddingBottom());

		spacingX = (widthSpecSize - itemWidth * columns) / (columns + 1);
		spacingY = (heightSpecSize - itemHeight * rows - getPaddingBottom()) / (rows + 1);

		int count = pageCount;
		for (int i = layoutStartPage; i < count; i++) {
			layoutPage(i);
		}

		// Surplus holders are emptied by obtainHolder and removed from the view, but they stay in
		// the holders list.
		for (int i = count; i < holders.size(); i++)
			removeViewInLayout(obtainHolder(i));

		setFocusable(true);

		delayedActionDisabled = false;
	}

	public void setItemClickListener(
			com.nd.android.pandahome2.pandabox.view.OnItemClickListener itemClickListener) {
		this.itemClickListener = itemClickListener;
	}

	public void setSelectedName(String selectedName) {
		this.selectedName = selectedName;
	}

	/**
	 * Replaces all items. It detaches the old icon callbacks, drops every child and holder so that
	 * pages are rebuilt from scratch, and clears the selection index. A null list leaves the grid
	 * empty.
	 */
	public void setItems(List items) {
		clearIconItems();
		removeAllViewsInLayout();
		holders.clear();
		selectedIndex = -1;
		if (items != null)
			addItems(items);
		layoutStartPage = 0;
		pageCount = computePageCount();
	}

	@Override
	public IconSelectorAdapter getAdapter() {
		return (IconSelectorAdapter) adapter;
	}

	/**
	 * Appends to the existing items, recomputes the page count, returns to page 0, clears laidOut
	 * and requests layout. Delayed actions stay off until onFirstLayout runs.
	 */
	public void addItems(List items) {
		if (items != null) {
			iconItems.addAll(items);
			pageCount = computePageCount();
			currentPage = 0;
			delayedActionDisabled = true;
			if (adapter != null) {
				adapter.notifyDataSetChanged();
			}
			laidOut = false;
			requestLayout();
		}
	}

	/**
	 * Scrolls back to the origin and resets the page state so that the next layout starts at page
	 * 0; it does nothing without an adapter.
	 */
	@Override
	protected void rebuildPages() {
		if (adapter != null) {
			scrollTo(0, 0);

			pageCount = computePageCount();
			currentPage = 0;
			currentPanelIndex = 0;

			laidOut = false;
			pageChanging = 0;
			requestLayout();
		}
	}

	/**
	 * Detaches each icon drawable's callback before the items are dropped.
	 */
	public void clearIconItems() {
		for (int i = 0; i < iconItems.size(); i++) {
			Drawable drawable = ((IconSelectorItem) iconItems.get(i)).icon;
			if (drawable != null)
				drawable.setCallback(null);
		}
		iconItems.clear();
	}

	public int getSelectedIndex() {
		return selectedIndex;
	}

	public String getSelectedName() {
		return selectedName;
	}

	@Override
	public void onItemClick(AdapterView parent, View view, int position, long id) {
		dispatchItemClick(parent, view, position, id);
	}

	/**
	 * Returning false leaves long clicks unhandled.
	 */
	@Override
	public boolean onItemLongClick(AdapterView parent, View view, int position, long id) {
		return false;
	}

}
