/*
 * Shows a paged grid of selectable icons built from a list of items. setItems replaces the items,
 * resets the selection and page count, and requests a layout. initPages then places up to rows ×
 * columns cells on each page inside a holder view, reusing holders by page index and detaching
 * those past pageCount. A click highlights the clicked cell, clears the previous highlight,
 * records the position and the item's key, and notifies the IconSelectedListener.
 */
package com.nd.android.pandahomepro.pandabox.view;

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
        implements AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener
{
    /**
     * First page initPages lays out; set to 0 by the constructor and by setItems.
     */
    private int layoutStartIndex;
    private int cellHeight;
    private int cellWidth;
    private int horizontalGap;
    private int verticalGap;
    /**
     * Position of the selected item, or -1 when nothing is selected.
     */
    int selectedPosition2;
    /**
     * Page holders indexed by page number; getOrCreateHolder keeps this index aligned with the
     * page.
     */
    private List holders;
    private IconSelectedListener itemSelectionListener;
    private List items;
    String selectedKey;

    /**
     * Reuses the holder at index page after clearing its children. Otherwise a new holder is placed
     * at the page's offset and appended. Example: page 2 with pageWidth 480 starts at x = 960.
     */
    private SlidingViewHolder getOrCreateHolder(int page)
    {
        SlidingViewHolder slidingviewholder;
        int top;
        if(page < holders.size())
        {
            slidingviewholder = (SlidingViewHolder)holders.get(page);
            // A reused holder is emptied so initPages can refill it from scratch.
            slidingviewholder.removeAllViewsInLayout();
        } else
        {
            slidingviewholder = new SlidingViewHolder(getContext());
            if(vertical)
            {
                top = page * pageHeight;
                slidingviewholder.layout(0, top, getMeasuredWidth(), top + getMeasuredHeight());
            } else
            {
                int left = page * pageWidth;
                slidingviewholder.layout(left, 0, left + getMeasuredWidth(), getMeasuredHeight());
            }
            slidingviewholder.setTag(Integer.valueOf(page));
            // Added with addViewInLayout so the insertion does not request another layout while
            // one is in progress.
            addViewInLayout(slidingviewholder, getChildCount(), pageLayoutParams, true);
            holders.add(slidingviewholder);
        }
        return slidingviewholder;
    }

    public IconSelectorSlidingView(Context context, AttributeSet attributeset)
    {
        super(context, attributeset);
        layoutStartIndex = 0;
        selectedPosition2 = -1;
        holders = new ArrayList();
        items = new ArrayList();
        // The adapter shares the items list, so setItems changes what the adapter serves.
        adapter = new IconSelectorAdapter(this, context, items);
        int width = (int)context.getResources().getDimension(R.dimen.icon_select_cell_width);
        cellWidth = width;
        int height = (int)context.getResources().getDimension(R.dimen.icon_select_cell_height);
        cellHeight = height;
        setOnItemClickListener(this);
        setOnItemLongClickListener(this);
    }

    /**
     * Gaps spread the leftover space evenly around the cells. For example, innerWidth 480,
     * cellWidth 100 and 4 columns give (480 - 400) / 5 = 16. A negative gap, meaning the cells do
     * not fit, is treated as 0 wherever it is applied.
     */
    @Override
    protected final void initPages()
    {
        int innerWidth = getMeasuredWidth() - getPaddingLeft() - getPaddingRight();
        int innerHeight = getMeasuredHeight() - getPaddingTop() - getPaddingBottom();
        horizontalGap = (innerWidth - cellWidth * columns) / (1 + columns);
        // Bottom padding is subtracted here on top of the padding already taken out of
        // innerHeight.
        verticalGap = (innerHeight - cellHeight * rows - getPaddingBottom()) / (1 + rows);
        for(int k = layoutStartIndex; k < pageCount; k++)
        {
            if(k >= 0 && k <= pageCount - 1)
            {
                // Index of the page's first item. With 3 rows and 4 columns, page 2 starts at item
                // 24.
                int itemIndex = columns * k * rows;
                int x;
                int y;
                if(horizontalGap >= 0)
                    x = horizontalGap;
                else
                    x = 0;
                if(verticalGap >= 0)
                    y = verticalGap;
                else
                    y = 0;
                SlidingViewHolder slidingviewholder = getOrCreateHolder(k);
                ViewGroup.LayoutParams layoutparams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                // Height is unspecified, and width is exactly contentWidth.
                int heightSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
                int childHeightSpec = getChildMeasureSpec(heightSpec, 0, layoutparams.height);
                int widthSpec = View.MeasureSpec.makeMeasureSpec(contentWidth, View.MeasureSpec.EXACTLY);
                int childWidthSpec = getChildMeasureSpec(widthSpec, 0, layoutparams.width);
                for(int row = 0; row < rows; row++)
                {
                    for(int column = 0; column < columns; column++)
                    {
                        if(itemIndex < adapter.getCount())
                        {
                            View view = adapter.getView(itemIndex, null, this);
                            view.setLayoutParams(layoutparams);
                            // The same 5-pixel padding is set again when a cell is highlighted in
                            // onItemClick.
                            view.setPadding(5, 5, 5, 5);
                            view.measure(childWidthSpec, childHeightSpec);
                            view.setSelected(false);
                            view.setPressed(false);
                            // Each view gets the fixed cell bounds, whatever size it measured to.
                            view.layout(x, y, x + cellWidth, y + cellHeight);
                            slidingviewholder.addViewInLayout(view, slidingviewholder.getChildCount(), layoutparams, true);
                            itemIndex++;
                            // x advances only when an item was placed; once the items run out the
                            // remaining cells are skipped.
                            x += cellWidth + (horizontalGap < 0 ? 0 : horizontalGap);
                        }
                    }

                    if(horizontalGap >= 0)
                        x = horizontalGap;
                    else
                        x = 0;
                    // Each row starts again at the left gap and moves down one cell plus the
                    // vertical gap.
                    y += cellHeight + (verticalGap < 0 ? 0 : verticalGap);
                }

                invalidate();
            }
        }

        // Holders for pages at or past pageCount are emptied and detached from this view, but they
        // remain in holders.
        for(int page = pageCount; page < holders.size(); page++)
            removeViewInLayout(getOrCreateHolder(page));

        setFocusable(true);
        suppressPressed = false;
    }

    /**
     * Ignores the argument; the adapter is the one created in the constructor.
     */
    @Override
    public final void bindAdapter(BaseAdapter baseadapter)
    {
    }

    @Override
    public final BaseAdapter getAdapter()
    {
        return (IconSelectorAdapter)adapter;
    }

    @Override
    protected final void relayout()
    {
        // Returns to the first page and recomputes the page count, then requests a new layout
        // pass.
        if(adapter != null)
        {
            scrollTo(0, 0);
            pageCount = computePageCount();
            currentPage = 0;
            currentChildIndex = 0;
            laidOut = false;
            scrollFlag = 0;
            requestLayout();
        }
    }

    @Override
    public void onItemClick(AdapterView adapterview, View view, int position, long id)
    {
        if(selectedPosition2 != -1)
        {

            // The previous highlight is removed; the drawable's callback is cleared before the
            // background is dropped.
            View view1 = adapter.getView(selectedPosition2, null, this);

            ImageView imageview = (ImageView)view1;

            Drawable drawable1 = imageview.getBackground();
            if(drawable1 != null)
                drawable1.setCallback(null);
            imageview.setBackgroundDrawable(null);
        }

        View view2 = adapter.getView(position, null, this);
        ImageView imageview1 = (ImageView)view2;
        Drawable drawable = imageview1.getBackground();
        if(drawable != null)
            drawable.setCallback(null);
        imageview1.setBackgroundResource(R.drawable.focused_application_background);
        imageview1.setPadding(5, 5, 5, 5);
        selectedPosition2 = position;
        // The key comes from the item at the clicked position, and setSelectedKey can overwrite it
        // later.
        selectedKey = ((IconItem)items.get(selectedPosition2)).key;
        if(itemSelectionListener != null)
            itemSelectionListener.onIconSelected(adapterview);
        else
            Log.e("PandaHomeBox", "dispatchItemClick OnItemClickListener is null");
    }

    @Override
    public boolean onItemLongClick(AdapterView adapterview, View view, int position, long id)
    {
        // Long clicks are never consumed.
        return false;
    }

    public final void setItemSelectionListener(IconSelectedListener iconselectedlistener)
    {
        itemSelectionListener = iconselectedlistener;
    }

    public final void setSelectedKey(String key)
    {
        selectedKey = key;
    }

    public final void setItems(List list)
    {
        // Drawable callbacks on the old icons are cleared before the list is emptied.
        int count = items.size();
        for(int j = 0; j < count; j++)
        {
            Drawable drawable = ((IconItem)items.get(j)).icon;
            if(drawable != null)
                drawable.setCallback(null);
        }

        // All child views, holders and the selection are reset even when the new list is null; in
        // that case the view stays empty.
        items.clear();
        removeAllViewsInLayout();
        holders.clear();
        selectedPosition2 = -1;
        if(list != null && list != null)
        {
            items.addAll(list);
            pageCount = computePageCount();
            currentPage = 0;
            suppressPressed = true;
            if(adapter != null)
                adapter.notifyDataSetChanged();
            laidOut = false;
            requestLayout();
        }
        layoutStartIndex = 0;
        pageCount = computePageCount();
    }

    public final int snapToNearestPage()
    {
        // Returns the selected position, or -1 when nothing is selected.
        return selectedPosition2;
    }

    public final String getSelectedKey()
    {
        return selectedKey;
    }
}
