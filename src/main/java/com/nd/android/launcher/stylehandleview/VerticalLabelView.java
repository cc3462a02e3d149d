package com.nd.android.launcher.stylehandleview;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.View;

import com.nd.android.styleable.StyleableAttrs;

/**
 * Draws one line of text rotated 90 degrees counterclockwise, so the text's width becomes the
 * view's height.
 */
public class VerticalLabelView extends View {
	private int ascent;
	private TextPaint paint;
	private Rect textBounds = new Rect();
	private String text;
	
	public VerticalLabelView(Context context) {
		super(context);
		
		initPaint();
	}
	
	public VerticalLabelView(Context context, AttributeSet attrs) {
		super(context, attrs);

		initPaint();

		TypedArray a = context.obtainStyledAttributes(attrs,
				StyleableAttrs.scrollAttrs);
		
		// now use this to setup the text string
		CharSequence text = a.getString(0);
		
		if(text != null) {
			setText(text.toString());
		}
		
		// Defaults to opaque black.
		int color = a.getColor(1, 0xff000000);
		setTextColor(color);
				
		// A value of 0 or an absent value keeps the 15 px default.
		int textSize = a.getDimensionPixelOffset(2, 0);
		
		if( textSize > 0 ) {
			setTextSize( textSize );
		}		
		
		a.recycle();
	}
	
	private final void initPaint() {
		paint = new TextPaint();
		paint.setAntiAlias(true);
		paint.setTextSize(15.0f); // default is 15
		paint.setColor(0xFF000000);
		paint.setTextAlign(Paint.Align.CENTER);

		
		// get padding to be 3 around
		
		setPadding(3,3,3,3);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		
		// paint.ascent() is negative, so px sits one ascent past the padding. py is half the text
		// width in, because the paint centres text on the origin.
		int px = getPaddingTop() - ascent;
		float py = getPaddingLeft() + textBounds.width() / 2.0f;		

		canvas.translate(px, py);
		canvas.rotate(-90);
	
		canvas.drawText(text, 0, 0, paint);			
	}	

	// ----------------------------------------
	// measurement functions
	// ----------------------------------------
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// text must be set before the first measure, because its length is read here.
		paint.getTextBounds(text, 0, text.length(), textBounds);

		// The crossed names are deliberate: the width comes from the text height and the height
		// from the text width.
		int width = measureHeight(widthMeasureSpec);
		int height = measureWidth(heightMeasureSpec);
		
		setMeasuredDimension(width, height);
	}

	private int measureHeight(int measureSpec) {
		int result = 0;
		int specMode = MeasureSpec.getMode(measureSpec);
		int specSize = MeasureSpec.getSize(measureSpec);

		if (specMode == MeasureSpec.EXACTLY) {
			// We were told how big to be
			result = specSize;
		} else {
			// Measure the text (width is text height)
			result = textBounds.height() + getPaddingLeft() + getPaddingRight(); 

			if (specMode == MeasureSpec.AT_MOST) {
				// Respect AT_MOST value if that was what is called for by
				// measureSpec
				result = Math.min(result, specSize);
			}
		}

		return result;
	}

	/**
	 * Measures along the text's width, which is the view's height
	 * since the text is drawn rotated.
	 * 
	 * @param measureSpec
	 *            A measureSpec packed into an int
	 * @return The size of the view, honoring constraints from measureSpec
	 */
	private int measureWidth(int measureSpec) {
		int result = 0;
		int specMode = MeasureSpec.getMode(measureSpec);
		int specSize = MeasureSpec.getSize(measureSpec);
		
		// Cached here for onDraw.
		ascent = (int) paint.ascent();
		
		if (specMode == MeasureSpec.EXACTLY) {
			// We were told how big to be
			result = specSize;
		} else {
			// Measure the text
			result = textBounds.width() + getPaddingTop() + getPaddingBottom();
			
			if (specMode == MeasureSpec.AT_MOST) {
				// Respect AT_MOST value if that was what is called for by
				// measureSpec
				result = Math.min(result, specSize);
			}
		}

		return result;
	}

	// ----------------------------------------
	// other functions
	// ----------------------------------------
	public void setTextSize(int size) {
		paint.setTextSize(size);
		requestLayout();
		invalidate();
	}

	public void setText(String text) {
		this.text = text;
		requestLayout();
		invalidate();	
	}

	public void setTextColor(int color) {
		paint.setColor(color);
		invalidate();
	}


}
