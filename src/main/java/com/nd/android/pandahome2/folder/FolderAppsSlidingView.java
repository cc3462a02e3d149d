/*
 * Paged grid of app views inside a folder, built on SlidingView. Each page is a SlidingViewHolder
 * child placed one pageWidth to the right of the previous page. onFirstLayout works out the cell
 * size, fills pages from startIndex with views from the bound adapter, and drops holders left over
 * from a larger page count. bindAdapter, onResult and rebuildPages reset the paging state and
 * request layout, which is how adapter or selection changes reach the screen.
 */
package com.nd.android.pandahome2.folder;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;

import com.nd.android.pandahome2.model2.AppInfo;
import com.nd.android.pandahome2.pandabox.skin.PandaBoxDrawables;
import com.nd.android.pandahome2.pandabox.view.SlidingView;
import com.nd.android.pandahome2.pandabox.view.SlidingViewHolder;
import com.nd.android.pandahome2.pandabox.view.helper.DragDropCallback;
import com.nd.android.styleable.StyleableAttrs;
import com.nd.android.util.BitmapUtils;
import com.nd.android.util.DisplayUtil;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class FolderAppsSlidingView extends SlidingView implements AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener, DragDropCallback 
{
	private static boolean debugFlag = false;
	
	private AdapterObserver dataObserver;
    /**
     * Page from which onFirstLayout starts laying out; reset sets it to 0 or to the current page.
     */
    private int startIndex = 0;
    private int pageColumns = 1;
    private int selectedIndex = -1;

    /**
     * Page holders indexed by page number. obtainHolder reuses them so that a relayout does not
     * add duplicate children.
     */
    private List holders = new ArrayList();
    
    private ArrayList selectedItems = new ArrayList();
    private ArrayList cachedItems = new ArrayList();
    
    private Set visibleKeys = new HashSet();
    
    public FolderAppsSlidingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        readAttributes(context, attrs);
    }

    private boolean showLabels = false;
    
    /**
     * Fills one page row by row, starting at adapter position columns*rows*page. With 4 columns, 4
     * rows and page 2 it starts at 32, and it stops early when the adapter runs out. Pages outside
     * 0..pageCount-1 are ignored.
     */
    private void layoutPage(int pageIncr)
    {
        if ((pageIncr < 0) || (pageIncr > (this.pageCount - 1))) {
            return;
        }
        
        int index = columns * pageIncr * rows;
        int left = getPaddingLeft();
        int top = getPaddingTop();
        
        SlidingViewHolder holder = obtainHolder(pageIncr);
        holder.bind(this, pageIncr);
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        // Children get an exact cell width and an unspecified height, but are then laid out at the
        // full cellHeight whatever height they measured.
        int childHeightSpec = getChildMeasureSpec(
                MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED), 0, params.height);
        int childWidthSpec = getChildMeasureSpec(
                MeasureSpec.makeMeasureSpec(cellWidth, MeasureSpec.EXACTLY), 0,
                params.width);

        for (int i = 0; i < rows; i++) {
            for (int j = 0; j < columns; j++) {
                if (index < adapter.getCount()) {
                    // A fresh view is requested for every cell with no convertView, so the adapter
                    // builds a complete view each time.
                    View child = adapter.getView(index, null, this);

                    child.setLayoutParams(params);

                    child.measure(childWidthSpec, childHeightSpec);

                    child.layout(left, top, left + cellWidth, top + cellHeight);

                    holder.addViewInLayout(child, holder.getChildCount(),
                            params, true);
                    index += 1;
                    left += cellWidth;
                }
            }
            left = getPaddingLeft();
            top += cellHeight;
        }
        invalidate();
    }

    private void readAttributes(Context context, AttributeSet attributeSet) {

        // Only index 2 is kept, as showLabels; index 0 is read and discarded. The view also
        // registers itself for item clicks and long clicks here.
        TypedArray typedArray = context.obtainStyledAttributes(attributeSet,
        		StyleableAttrs.toolbarAttrs);

        typedArray.getBoolean(0, false);
        this.showLabels = typedArray.getBoolean(2, false);

        context2 = context;
        setOnItemClickListener(this);
        setOnItemLongClickListener(this);

        typedArray.recycle();
    }
    
    /**
     * Recomputes pageCount and disables delayed actions until onFirstLayout re-enables them. It
     * also clears laidOut before requesting layout.
     */
    void reset(boolean fromFirstPage)
    {
        if (fromFirstPage)
            this.startIndex = 0;
        else
            this.startIndex = this.currentPage;
        this.pageCount = computePageCount();
        this.delayedActionDisabled = true;
        this.laidOut = false;
        requestLayout();
    }
    
    private SlidingViewHolder obtainHolder(int pageNo) {
        SlidingViewHolder holder = null;

        // An existing holder is emptied for reuse. A new holder is laid out at pageWidth*pageNo,
        // tagged with its page number and added as a child.
        if (pageNo < holders.size()) {
            holder = (SlidingViewHolder) holders.get(pageNo);
            holder.removeAllViewsInLayout();
        } else {
            holder = new SlidingViewHolder(getContext());

            int left = pageWidth * pageNo;
            int right = left + getMeasuredWidth();
            int bottom = getMeasuredHeight();
            holder.layout(left, 0, right, bottom);

            holder.setTag(Integer.valueOf(pageNo));
            addViewInLayout(holder, getChildCount(), defaultLayoutParams, true);
            holders.add(holder);
        }

        return holder;
    }
    
    @Override
    protected void onFirstLayout()
    {
        int offsetX = getMeasuredWidth() - getPaddingLeft() - getPaddingRight();
        int offsetY = getMeasuredHeight() - getPaddingTop() - getPaddingBottom();
        // The padded area is split evenly, so 480 px with no padding and 4 columns gives 120 px
        // cells; any remainder is left unused.
        this.cellWidth = (offsetX / this.columns);
        this.cellHeight = (offsetY / this.rows);
        int i = startIndex;
        while (i < this.pageCount){
            layoutPage(i);
            ++i;
        }

        // Walks back from the last holder and removes every one beyond pageCount-1. Here
        // obtainHolder(j) returns the existing holder because j is in range. Focus and delayed
        // actions are restored only once trimming ends.
        int j = this.holders.size() - 1;
        while (true){
            if (j <= this.pageCount - 1)
            {
                setFocusable(true);
                this.delayedActionDisabled = false;
                return;
            }
            View holderView = obtainHolder(j);
            removeViewInLayout(holderView);
            this.holders.remove(j);
            --j;
        }
    }
	
	@Override
	public void onResult(Object result){
		
		if(result instanceof AppInfo)
		{

			// Removes the returned app from the selection, then relays out while keeping the
			// current page.
			selectedItems.remove((AppInfo)result);
			

			reset(false);
		}
	}
	

	
	private Context context2;
	
	@Override
	public void onVisibilityChanged(View view, boolean visible)
    {
    }

    @Override
    public void bindAdapter(BaseAdapter adapter)
    {
    
        // Registers an AdapterObserver before storing the adapter, then resets to the first page.
        this.dataObserver = new AdapterObserver(this);
        adapter.registerDataSetObserver(this.dataObserver);
        this.adapter = adapter;
        reset(true);
    }
    
	@Override
	public void applyPressedStyle(View arg0) {
		//定义图片
		Drawable globeDrawable = PandaBoxDrawables.getInstance(context2).defaultBackgroundDrawable();
		
		
		arg0.setBackgroundDrawable(globeDrawable);

		arg0.setPressed(true);
		arg0.setPadding(DisplayUtil.dipToPx(context2, 0), DisplayUtil.dipToPx(context2, 0), DisplayUtil.dipToPx(context2, 0), DisplayUtil.dipToPx(context2, 0));
	}

 
	@Override
	public void removePressedStyle(View arg0) {
		
		arg0.setPressed(false);
		Drawable drawable = arg0.getBackground();
		// Clears the old background's drawable callback before dropping it. Padding is zeroed in
		// both the pressed and unpressed states.
		BitmapUtils.clearDrawableCallback(drawable);
		arg0.setBackgroundDrawable(null);
		arg0.setPadding(DisplayUtil.dipToPx(context2, 0), DisplayUtil.dipToPx(context2, 0), DisplayUtil.dipToPx(context2, 0), DisplayUtil.dipToPx(context2, 0));
		
	}

	
	/**
	 * 重建页面
	 * */
	 @Override
	 protected void rebuildPages() {
		 if(adapter == null)
		 {
			 return;
		 }
		 
	        // Returns to page 0 and zeroes every paging counter, so a rebuild always starts at the
	        // first page, unlike reset(false).
	        scrollTo(0, 0);
	        startIndex = 0;
	        pageCount = computePageCount();
	        currentPage = 0;
	        currentPanelIndex = 0;
	        laidOut = false;
	        pageChanging = 0;
	        
	        requestLayout();
	    }

  
	@Override
	public BaseAdapter getAdapter() {
		return adapter;
	}
    
    @Override
    public void onItemClick(AdapterView parent, View view, int position, long id)
    {
		
    }

	@Override
	public boolean onItemLongClick(AdapterView parent, View v, int position,
			long id) {
		return false;
	}	
}
