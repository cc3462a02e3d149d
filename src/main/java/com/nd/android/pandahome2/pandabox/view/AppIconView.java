/*
 * A text view that draws its own background drawable and a rounded bubble behind its first text
 * line, then lets TextView draw the text on top. initPaints moves any background set by XML or
 * style into backgroundDrawable and clears the real one, and onFinishInflate then swaps in the
 * skin's default background. Every text change reapplies the shared theme style, which either
 * hides the text and bubble or restores the text with the theme's colour, size and typeface.
 */
package com.nd.android.pandahome2.pandabox.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.text.Layout;
import android.util.AttributeSet;
import android.widget.TextView;

import com.nd.android.pandahome2.model.TextStyle;
import com.nd.android.pandahome2.pandabox.skin.PandaBoxDrawables;
import com.nd.android.pandahome2.theme.ThemeConfigManager;
import com.nd.android.pandahomepro.R;

public class AppIconView extends TextView {

	/**
	 * Static, so it is read once when the class loads and shared by every instance.
	 */
	private static final TextStyle themeStyle = ThemeConfigManager.getInstance().getConfig();
	
	private final RectF textBounds = new RectF();
	private Drawable backgroundDrawable;
	private Paint bubblePaint;
	private float cornerRadius;
	private float horizontalPadding;
	private float verticalPadding;
	/**
	 * Set by setFrame when the frame moves or resizes; draw then resizes the background once and
	 * clears it.
	 */
	private boolean needsBoundsUpdate;
	private boolean drawBubble = true;
	
	/**
	 * TextView's constructor can set text before initPaints runs, and bubblePaint is still null
	 * then; ready keeps onTextChanged from calling applyTheme that early.
	 */
	private boolean ready = false;
	/**
	 * applyTheme calls setText, which fires onTextChanged again; this flag stops that re-entry.
	 */
	private boolean updatingText = false;
	
	/**
	 * Keeps the text while the theme hides it, so a later theme with spacing can restore it.
	 */
	private CharSequence originalText = null;
	
    public AppIconView(Context context) {
        super(context);
        initPaints();
    }

    public AppIconView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaints();
    }

    public AppIconView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initPaints();
    }

    private void initPaints(){
    	
        setFocusable(true);
    	
    	// The callback lets the detached drawable invalidate this view; clearing the real
    	// background stops View from drawing it a second time.
    	backgroundDrawable = getBackground();
    	if (backgroundDrawable != null) {
			backgroundDrawable.setCallback(this);
		}
    	setBackgroundDrawable(null);
    	
    	bubblePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    	bubblePaint.setColor(getContext().getResources().getColor(R.color.bubble_dark_background));
    	
		// Values are in dp, e.g. at density 1.5 the corner radius is 12 px, horizontal padding 7.5
		// px and vertical padding 1.5 px.
		final float scale = getContext().getResources().getDisplayMetrics().density;
        cornerRadius = 8 * scale;  //背景的矩形框rx ry
        horizontalPadding = 5 * scale; //文本减去背景矩形框 x方向
        verticalPadding = 1 * scale; //文本减去背景矩形框 y方向
        
        ready = true;
    }
    
    protected void loadBackground(){
    	backgroundDrawable = PandaBoxDrawables.getInstance(getContext()).defaultBackgroundDrawable();
    	backgroundDrawable.setCallback(this);
    }
    
    protected void applyTheme(){
    	// Line spacing 0 means hidden labels: the text is cleared and colour 0 makes the bubble
    	// fully transparent.
    	if (themeStyle.lineSpacing == 0) {
    		if (originalText == null) {
    			originalText = getText();
			}
    		setText(null);
    		bubblePaint.setColor(0);
    	}else{
    		if (originalText != null) {
    			setText(originalText);
    		}
        	setTextColor(themeStyle.textColor);
			setTextSize(themeStyle.textSize);
	    	setTypeface(themeStyle.typeface);
			bubblePaint.setColor(themeStyle.backgroundColor);
    	}
    }
    
    @Override
    public void draw(Canvas canvas) {
    	final Drawable background = backgroundDrawable;
        if (background != null) {
            final int scrollX = getScrollX();
            final int scrollY = getScrollY();

            if (needsBoundsUpdate) {
                background.setBounds(0, 0, getRight() - getLeft(), getBottom() - getTop());
                needsBoundsUpdate = false;
            }

            // When scrolled, the canvas is shifted so the background stays fixed to the view
            // rather than moving with the content.
            if ((scrollX | scrollY) == 0) {
                background.draw(canvas);
            } else {
                canvas.translate(scrollX, scrollY);
                background.draw(canvas);
                canvas.translate(-scrollX, -scrollY);
            }
        }
        
        if (drawBubble) {
            final Layout textLayout = getLayout();
            final RectF bounds = textBounds;
            final int left = getCompoundPaddingLeft();
            final int top = getExtendedPaddingTop();
	        // The bubble covers only the first line, widened by horizontalPadding and
	        // verticalPadding, with its right edge clamped to the view width plus scrollX.
	        bounds.set(left + textLayout.getLineLeft(0) - horizontalPadding, top +
	                textLayout.getLineTop(0) - verticalPadding, Math.min(left +
	                textLayout.getLineRight(0) + horizontalPadding, getScrollX() +
	                getRight() - getLeft()), top + textLayout.getLineBottom(0) + verticalPadding);
	        
	        canvas.drawRoundRect(bounds, cornerRadius, cornerRadius, bubblePaint);
        }
        
        super.draw(canvas);
    }
    
    @Override
    protected boolean verifyDrawable(Drawable who) {
        // Without this, invalidations coming from backgroundDrawable's callback would be ignored.
        return who == backgroundDrawable || super.verifyDrawable(who);
    }

    @Override
    protected void drawableStateChanged() {
        final Drawable background = backgroundDrawable;
        // Forwards pressed and focused states to the detached background, since View no longer
        // does this for it.
        if (background != null && background.isStateful()) {
            background.setState(getDrawableState());
        }
        super.drawableStateChanged();
    }
    
    @Override
    protected void onFinishInflate() {
    	super.onFinishInflate();
    	loadBackground();
    };
    
    @Override
    protected void onTextChanged(java.lang.CharSequence text, int start, int lengthBefore, int lengthAfter){
    	super.onTextChanged(text, start, lengthBefore, lengthAfter);
    	if (!updatingText && ready) {
    		updatingText = true;
    		applyTheme();
    		updatingText = false;
		}
    };
    
    @Override
    protected boolean setFrame(int l, int t, int r, int b) {
        if (getLeft() != l || getRight() != r || getTop() != t || getBottom() != b) {
            needsBoundsUpdate = true;
        }
        return super.setFrame(l, t, r, b);
    }
}
