/*
 * Paged grid of icon previews, two rows by four columns per page, built on IconGridView.
 * appendItems and replaceItems fill a list shared with an IconPreviewAdapter and recompute
 * pageCount from itemCount. The next layout pass then renders only pages not yet rendered, each
 * into a SmartGroupLayout placed at pageIndex * pageWidth so pages sit side by side. Cell
 * positions are computed by hand from the padding and equal column and row slices. Taps go to an
 * ItemClickListener, long presses are declined, and page changes move the SmartLightbar, which
 * must be set before paging.
 */
package com.nd.android.pandahome2.manage.icon.iconmask;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;

import com.nd.android.pandahomepro.R;

import java.util.ArrayList;
import java.util.List;

public class IconReplacePreviewGridView extends IconGridView implements AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener
{
    private ItemClickListener itemClickListener;
    
    private int columns = 4;
    
    private int rows;
    
    /**
     * Count of leading pages already built; layoutPages resumes from this index so earlier pages
     * are not rebuilt.
     */
    private int renderedPages;
    
    /**
     * Running total of appended items, kept in step with items and used for all page arithmetic.
     */
    private int itemCount;
    
    private int paddingTop, paddingLeft;
    
    private int cellWidth, cellHeight;
    
    private int columnWidth, rowHeight;
    
    /**
     * Page containers indexed by page number, kept so that getPageLayout can empty and reuse them
     * when a page is rendered again.
     */
    private List pageLayouts;
    
    SmartLightbar lightbar;
    
    private ArrayList items;

    public IconReplacePreviewGridView(Context context)
    {
        super(context);
        init(context);
    }
    
    public IconReplacePreviewGridView(Context context,AttributeSet attrs)
    {
        super(context,attrs);
        init(context);
    }
    
    public IconReplacePreviewGridView(Context context,AttributeSet attrs,int defStyle)
    {
        super(context,attrs,defStyle);
        init(context);
    }
    
    private void init(Context context)
    {
        rows = 2;
        renderedPages = 0;
        itemCount = 0;
        pageLayouts = new ArrayList();
        items = new ArrayList();
        setGridSize(rows,columns);
        // The adapter reads this same items list, so entries added by appendItems appear after
        // notifyDataSetChanged without any copy.
        adapter = new IconPreviewAdapter(context,items);
        cellWidth = (int) context.getResources().getDimension(R.dimen.icon_preview_cell_width);
        cellHeight = (int) context.getResources().getDimension(R.dimen.icon_preview_cell_height);
        setOnItemClickListener(this);
        setOnItemLongClickListener(this);
    }
    
    /**
     * Places a child at absolute page coordinates with the fixed cell size from resources, not the
     * computed column width.
     */
    private void layoutCell(View view, int x, int y)
    {
        view.layout(x, y, x + cellWidth, y + cellHeight);
    }
    
    private void dispatchItemClick(AdapterView parent, View view, int pos, long id)
    {
        if (itemClickListener != null)
        {
            itemClickListener.onItemClick(parent, view, pos, id);
        }
        else
        {
            Log.e("com.nd.android.pandahome2", "dispatchItemClick OnItemClickListener is null");
        }
    }
    
    private void renderPage(int pageIndex)
    {
        // Page indices outside 0 to pageCount - 1 do nothing.
        if (pageIndex >= 0 && pageIndex <= pageCount -1)
        {
            // Starts as the adapter index of the page's first item and counts up as cells fill;
            // page 2 with 4 columns and 2 rows starts at 16.
            int pageSize = columns * pageIndex * rows;
            int x,y;
            x = paddingLeft;
            y = paddingTop;
            SmartGroupLayout pageLayout = getPageLayout(pageIndex);
            SmartGroupLayout itemLayout;
            ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT);
            for (int row = 0;row < rows;row++)
            {
                for (int col = 0;col < columns;col++)
                {
                    // Once the adapter runs out, the remaining cells of the last page stay empty.
                    if (pageSize < adapter.getCount())
                    {
                        itemLayout = (SmartGroupLayout) adapter.getView(pageSize, null, this);
                        itemLayout.setLayoutParams(layoutParams);
                        layoutCell(itemLayout, x, y);
                        pageLayout.addViewInLayout(itemLayout, pageLayout.getChildCount(), layoutParams,true);
                        pageSize++;
                        x += columnWidth;
                    }
                }
                
                // Each new row returns to the left padding and moves down one row slice.
                x = paddingLeft;
                y += rowHeight;
            }
            
            invalidate();
        }
    }
    
    /**
     * An existing container is emptied and reused. A new one is laid out at pageIndex * pageWidth,
     * tagged with its index and added without requesting layout.
     */
    private SmartGroupLayout getPageLayout(int pageIndex)
    {
        SmartGroupLayout pageLayout = null;
        if (pageIndex < pageLayouts.size())
        {
            pageLayout = (SmartGroupLayout) pageLayouts.get(pageIndex);
            pageLayout.removeAllViews();
        }
        else
        {
            int left = pageIndex * pageWidth;
            int right = left + getMeasuredWidth();
            pageLayout = new SmartGroupLayout(getContext());
            pageLayout.layout(left, 0, right, getMeasuredHeight());
            pageLayout.setTag(Integer.valueOf(pageIndex));
            addViewInLayout(pageLayout, getChildCount(), new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.FILL_PARENT,ViewGroup.LayoutParams.FILL_PARENT), true);
            pageLayouts.add(pageLayout);
        }
        
        return pageLayout;
    }
    
    @Override
    public BaseAdapter getAdapter()
    {
        return adapter;
    }
    
    @Override
    protected void setCurrentPage(int currentPage, boolean immediate)
    {
        super.setCurrentPage(currentPage,immediate);
        // Requires setLightbar to have been called beforehand.
        lightbar.setSelectedPosition(currentPage);
    }
    
    public void setLightbar(SmartLightbar lightbar)
    {
        this.lightbar = lightbar;
    }

    public void setItemClickListener(ItemClickListener itemClickListener)
    {
        this.itemClickListener = itemClickListener;
    }

    public void appendItems(List iconInfos)
    {
        if (iconInfos != null)
        {
            items.addAll(iconInfos);
            // When every page was rendered and the last one was only partly filled, this steps
            // back one page so layoutPages redraws it with the new items; e.g. 10 items at 8 per
            // page gives 2 rendered pages and remainder 2, so page 1 is rebuilt.
            if (renderedPages > 0 && renderedPages == pageCount && (itemCount % (columns * rows)) > 0)
                --renderedPages;
            itemCount += iconInfos.size();
            // pageCount is recomputed after itemCount grows; adapterChanged and requestLayout lead
            // to the layout pass that renders the new pages.
            pageCount = updateCurrentGroup();
            adapterChanged = true;
            adapter.notifyDataSetChanged();
            requestLayout();
        }
    }
    
    /**
     * Ceiling of itemCount over items per page: 9 items at 8 per page gives 2 pages, and 0 items
     * gives 0.
     */
    protected int updateCurrentGroup()
    {
        int groups = itemCount / (columns * rows);
        if ((itemCount % (columns * rows)) > 0)
            groups++;
        return groups;
    }
    
    public void replaceItems(List iconInfos)
    {
        // A null or empty list is ignored and the current items stay; otherwise all page views and
        // counters are reset before appending.
        if (iconInfos != null && iconInfos.size() != 0)
        {
            removeAllViewsInLayout();
            pageLayouts.clear();
            items.clear();
            renderedPages = 0;
            itemCount = 0;
            appendItems(iconInfos);
        }
    }
    
    @Override
    protected void layoutPages()
    {
        // Padding and slice sizes are refreshed on every pass because the measured size can
        // change; the slices are integer divisions of the inner area.
        paddingTop = getPaddingTop();
        paddingLeft = getPaddingLeft();
        int width = getMeasuredWidth() - paddingLeft - getPaddingRight();
        int height = getMeasuredHeight() - getPaddingTop() - getPaddingBottom();
        columnWidth = width / columns;
        rowHeight = height / rows;
        // Only pages from renderedPages onward are built, so a pass with no new items adds
        // nothing.
        for (int i = renderedPages; i < pageCount; ++i)
        {
            renderPage(i);
            ++renderedPages;
        }
        
        setFocusable(true);
    }

    @Override
    public void onItemClick(AdapterView parent, View view, int position, long id)
    {
        dispatchItemClick(parent, view, position, id);
    }

    @Override
    public boolean onItemLongClick(AdapterView parent, View view, int position, long id)
    {
        // Returning false leaves the long press unconsumed.
        return false;
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b)
    {
        // The top is recomputed as bottom minus measured height, so the grid keeps its measured
        // height anchored to its bottom edge.
        t = b - getMeasuredHeight();
        super.onLayout(changed, l, t, r, b);
        // Every layout posts a PreviewRefreshRunnable for this grid to run 100 ms later.
        getHandler().postDelayed(new PreviewRefreshRunnable(this), 100L);
    }
}
