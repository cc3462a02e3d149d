/*
 * Lays children out as a grid of equal cells whose size is recomputed on every measure pass from
 * the space left after padding. onMeasure works out the usable width and height and hands them to
 * computeCellSize, which sets cellWidth, cellHeight and horizontalGap. onLayout then places
 * children from those fields, so it relies on a measure pass having run first.
 */
package com.nd.android.launcher.stylehandleview;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.nd.android.styleable.StyleableAttrs;

/**
 * 自动填满的布局，根据要填满的空间的大小，以及列数，以及间距来自动计算每一个的子控件大小。
 *
 * 在xml里，左右的边距通过设置android:padding来指定，间距通过在layout和view区域额外增加边距来指定。
 */
public class AutoFillLayout extends ViewGroup
{
	private int paddingLeft;

	protected int columnCount = 5;
	protected int rowCount = 1;
	protected int cellWidth = 62;
	protected int cellHeight;
	protected int bottomInset = 0;
    protected int topInset = 0;
    protected int bottomMargin = 0;
	
	protected int horizontalGap = 12; //间距

	private int layoutMode = 1; //布局模式，计算子View大小的模式

	public AutoFillLayout(Context context, AttributeSet attr)
	{
		super(context, attr); 
		
		TypedArray typedArray = context.obtainStyledAttributes(attr, StyleableAttrs.clockAttrs, 0, 0);
        
		// The first attribute of the styled set becomes layoutMode, with 1 when it is absent.
		layoutMode = typedArray.getInt(0, 1);
		typedArray.recycle();
	}

	private void computeCellSize(int width, int height) {
	    // Example: width 320 with 5 columns gives 64, and 64/3 = 21, so the gap stays 12. Width
	    // 150 gives 30, 30/3 = 10, so the gap drops to 6. A wider width sets it back to 12.
	    cellWidth = width / columnCount;
	
		if (cellWidth / 3 < 12) {
			horizontalGap = 6;
		} else {
			horizontalGap = 12;
		}
	    // rowCount and columnCount are used as divisors here, so neither may be zero.
	    cellHeight = height / rowCount; 
	}
	
	@Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
		// Each cell keeps half the gap on each side: with cellWidth 64 and a gap of 12, the first
		// child spans 6 to 58 and the next spans 70 to 122.
		int left = (horizontalGap / 2);
		
	    int top = 0;
	    
	    int i = 0;
	    int j = 0;
	    
	    for (i = 0; i < rowCount; i++) {
	        for (j = 0; j < columnCount; j++) {
	        	
	            View child = this.getChildAt(j);

	            // The top edge adds topInset and the top padding, while the bottom edge subtracts
	            // bottomMargin from the cell's lower boundary.
	            child.layout(left, top + topInset + getPaddingTop(), 
	            		     left + cellWidth - horizontalGap, 
	            		     top + cellHeight + getPaddingTop() - bottomMargin);
	            left += cellWidth;
	        }
	        
	        // Each new row restarts at the half-gap offset and moves down by one cell height.
	        left = (horizontalGap / 2);
	        top += cellHeight;
	    }
    }
	
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

		// super.onMeasure must run first so getMeasuredWidth and getMeasuredHeight hold this
		// pass's size.
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		
		this.paddingLeft = this.getPaddingLeft();
		
		int width = this.getMeasuredWidth() - paddingLeft - this.getPaddingRight();
		// bottomInset is taken off the height before it is split into rows; for example, a
		// measured width of 340 with 10 padding on each side leaves 320, giving 64 per column at
		// five columns.
		int height = this.getMeasuredHeight() - getPaddingTop() - getPaddingBottom() - bottomInset;
		
		computeCellSize(width, height); //计算出每个控件的宽高
	}
}
