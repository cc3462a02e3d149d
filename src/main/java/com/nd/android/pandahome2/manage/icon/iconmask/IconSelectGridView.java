/*
 * Paged grid for picking a replacement icon, three rows by four columns per page, built on
 * IconGridView. AppIconInfo items sit in a list shared with a SelectIconAdapter. appendItems and
 * replaceItems update itemCount and pageCount, and the next layout pass renders the missing pages,
 * each into a new SmartGroupLayout offset by pageWidth. Cells keep their fixed resource size, and
 * the leftover space is split into equal gaps around and between them. Taps go to an
 * ItemLongClickListener, and page changes move the SmartLightbar, which must be set first.
 */
package com.nd.android.pandahome2.manage.icon.iconmask;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;

import com.nd.android.pandahomepro.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 手动替换图标布局
 * 
 *
 */
public class IconSelectGridView extends IconGridView implements AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener
{
    
    /**
     * Receives taps from onItemClick, delivered through its onItemLongClick method.
     */
    private ItemLongClickListener itemClickListener;
    
    private int columns = 4;
    
    private int rows = 3;
    
    private int renderedPages;
    
    private int itemCount;
    
    private int paddingTop, paddingLeft;
    
    private int cellWidth, cellHeight;
    
    /**
     * Spacing around and between cells, recomputed by layoutPages; negative values count as zero
     * when cells are placed.
     */
    private int horizontalGap, verticalGap;
    
    SmartLightbar lightbar;
    
    private List items;

    public IconSelectGridView(Context context)
    {
        super(context);
        init(context);
    }
    
    public IconSelectGridView(Context context,AttributeSet attrs)
    {
        super(context,attrs);
        init(context);
    }
    
    public IconSelectGridView(Context context,AttributeSet attrs,int defStyle)
    {
        super(context,attrs,defStyle);
        init(context);
    }
    
    private void init(Context context)
    {
        renderedPages = 0;
        itemCount = 0;
        items = new ArrayList();
        setGridSize(rows,columns);
    	
        // The adapter reads this same items list, so appended entries show after
        // notifyDataSetChanged.
        adapter = new SelectIconAdapter(this,context,items);
    	
        cellWidth = (int) context.getResources().getDimension(R.dimen.icon_select_cell_width);
        cellHeight = (int) context.getResources().getDimension(R.dimen.icon_select_cell_height);
    	
        setOnItemClickListener(this);
    	
        setOnItemLongClickListener(this);
    }
    
    private void layoutCell(View view, int x, int y)
    {
        view.layout(x, y, x + cellWidth, y + cellHeight);
    }
    
    private void dispatchItemClick(AdapterView parent, View view, int pos, long id)
    {
        if ( itemClickListener != null )
        {
        	itemClickListener.onItemLongClick(parent, view, pos, id);
        }
        else
        {
            Log.e("com.nd.android.pandahome2", "dispatchItemClick OnItemClickListener is null");
        }
    }
    
    /**
     * Each call makes a fresh container, positioned at pageIndex * pageWidth, tagged with its
     * index and added with a layout request, so pages rendered again after removeAllViewsInLayout
     * get new containers.
     */
    private SmartGroupLayout createPageLayout(int pageIndex)
    {
        SmartGroupLayout pageLayout;

        int left = pageIndex * pageWidth;
        int right = left + getMeasuredWidth();
        pageLayout = new SmartGroupLayout(getContext());
        pageLayout.layout(left, 0, right, getMeasuredHeight());
        pageLayout.setTag(Integer.valueOf(pageIndex));
        addViewInLayout(pageLayout, getChildCount(), new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.FILL_PARENT,ViewGroup.LayoutParams.FILL_PARENT), false);
        
        return pageLayout;
    }
    
    private void renderPage(int pageIndex)
    {
        if (pageIndex >= 0 && pageIndex <= pageCount -1)
        {
            // Adapter index of the page's first item, counting up as cells fill; page 1 with 4
            // columns and 3 rows starts at 12.
            int pageSize = columns * pageIndex * rows;
            int x,y;
            // The first cell is inset one gap from the padding, so gaps surround the cells as well
            // as separate them.
            x = paddingLeft + (horizontalGap < 0 ? 0 : horizontalGap);
            y = paddingTop + (verticalGap < 0 ? 0 : verticalGap);
            SmartGroupLayout pageLayout = createPageLayout(pageIndex);
            View itemLayout;
            ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT);
            for (int row = 0;row < rows;row++)
            {
                for (int col = 0;col < columns;col++)
                {
                    if (pageSize < adapter.getCount())
                    {
                        itemLayout = adapter.getView(pageSize, null, this);
                        itemLayout.setLayoutParams(layoutParams);
                        layoutCell(itemLayout, x, y);
                        pageLayout.addViewInLayout(itemLayout, pageLayout.getChildCount(), layoutParams,true);
                        pageSize++;
                        // Each step moves one gap plus one cell; with gap 12, cell width 60 and
                        // padding 0, columns start at 12, 84, 156 and 228.
                        x += (horizontalGap < 0 ? 0 : horizontalGap) + cellWidth;
                    }
                }
                
                x = paddingLeft + (horizontalGap < 0 ? 0 : horizontalGap);
                y += (verticalGap < 0 ? 0 : verticalGap) + cellHeight;
            }
            
            invalidate();
        }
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
        lightbar.setSelectedPosition(currentPage);
    }
    
    public void setLightbar(SmartLightbar lightbar)
    {
        this.lightbar = lightbar;
    }
    
    public void setItemClickListener(ItemLongClickListener itemClickListener)
    {
        this.itemClickListener = itemClickListener;
    }

    public void appendItems(List iconInfos)
    {
        if (iconInfos != null)
        {
            items.addAll(iconInfos);
            // Rendered pages holding more slots than there were items before this append means the
            // last page was partly filled, so all page views are dropped and everything is
            // re-rendered; e.g. 2 pages give 24 slots, and 20 items trigger the rebuild.
            if (renderedPages * columns * rows > itemCount)
            {
                removeAllViewsInLayout();
                renderedPages = 0;
            }
            itemCount += iconInfos.size();
            // pageCount takes the ceiling page count from shouldFlingToNext, and currentPage is
            // reset so the next layout shows page 0.
            pageCount = shouldFlingToNext();
            currentPage = 0;
            adapterChanged = true;
            adapter.notifyDataSetChanged();
            requestLayout();
        }
    }
    
    /**
     * Detaches each icon drawable from its callback so it no longer refers to the view that showed
     * it, then empties the list; every item must be an AppIconInfo for the cast to hold.
     */
    public void updateCurrentGroup()
    {
        int size = items.size();
        Drawable icon;
        for (int i = 0;i < size;i++)
        {
            icon = ((AppIconInfo) items.get(i)).icon;
            if (icon != null)
                icon.setCallback(null);
        }
        
        items.clear();
    }
    
    public void replaceItems(List iconInfos)
    {
        // Null is ignored; an empty list clears items and views and leaves pageCount at 0.
        if (iconInfos != null)
        {
            updateCurrentGroup();
            removeAllViewsInLayout();
            renderedPages = 0;
            itemCount = 0;
            appendItems(iconInfos);
        }
    }
    
    @Override
    protected void layoutPages()
    {
        paddingTop = getPaddingTop();
        paddingLeft = getPaddingLeft();
        int width = getMeasuredWidth() - paddingLeft - getPaddingRight();
        int height = getMeasuredHeight() - getPaddingTop() - getPaddingBottom();
        // Leftover space is split into columns + 1 equal gaps: an inner width of 300 with 4 cells
        // of 60 gives (300 - 240) / 5 = 12.
        horizontalGap = (width - cellWidth * columns)/(columns + 1);
        verticalGap = (height - cellHeight * rows)/(rows + 1);
        // With no pages nothing is rendered, but setCurrentPage below still runs and reaches the
        // lightbar.
        if (pageCount != 0)
        {
            for (int i = renderedPages; i < pageCount; ++i)
            {
                renderPage(i);
                ++renderedPages;
            }
        }
        
        setFocusable(true);
        // Reapplies the current page at once after every layout, which is page 0 after an append.
        setCurrentPage(currentPage,true);
    }
    
    protected int shouldFlingToNext()
    {
        // Ceiling division: 13 items at 12 per page gives 2 pages.
        int groups = itemCount / (columns * rows);
        if ((itemCount % (columns * rows)) > 0)
            groups++;
        return groups;
    }

    @Override
    public void onItemClick(AdapterView parent, View view, int position, long id)
    {
        dispatchItemClick(parent, view, position, id);
    }

    @Override
    public boolean onItemLongClick(AdapterView parent, View view, int position, long id)
    {
        return false;
    }
    
    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b)
    {
        // The top is recomputed so the grid keeps its measured height anchored to the bottom edge,
        // and a GridRefreshRunnable is posted 100 ms later.
        t = b - getMeasuredHeight();
        super.onLayout(changed, l, t, r, b);
        getHandler().postDelayed(new GridRefreshRunnable(this), 100L);
    }

}
