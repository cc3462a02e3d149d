/*
 * ImageView that draws its drawable into an offscreen layer and, while masking is on, composites
 * up to three optional bitmaps before merging the layer back. The mask keeps icon pixels only
 * where the mask is opaque, the overlay is drawn on top, and the background fills in behind
 * whatever remains. All three bitmaps are drawn unscaled at the view's top-left corner.
 */
package com.nd.android.pandahome2.manage.icon.iconmask;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * 根据蒙板处理图标显示效果的可视化组件
 *
 */
public class MaskImageView extends ImageView
{
    private boolean maskEnabled = true;
    private Bitmap maskBitmap;
    private Bitmap overlayBitmap;
    private Bitmap backgroundBitmap;

    public MaskImageView(Context context)
    {
        super(context);
    }
    
    public MaskImageView(Context context,AttributeSet attrs)
    {
        super(context,attrs);
    }
    
    public MaskImageView(Context context,AttributeSet attrs,int defStyle)
    {
        super(context,attrs,defStyle);
    }
    
    public void setMaskBitmap(Bitmap maskBitmap)
    {
        this.maskBitmap = maskBitmap;
    }
    
    public void setMaskEnabled(boolean maskEnabled)
    {
        this.maskEnabled = maskEnabled;
    }
    
    public void setOverlayBitmap(Bitmap overlayBitmap)
    {
        this.overlayBitmap = overlayBitmap;
    }
    
    public void setBackgroundBitmap(Bitmap backgroundBitmap)
    {
        this.backgroundBitmap = backgroundBitmap;
    }
    
    /**
     * Padding requests are ignored, so this view never carries padding.
     */
    @Override
    public void setPadding(int left, int top, int right, int bottom)
    {
        
    }

    @Override
    protected void onDraw(Canvas canvas)
    {
        Drawable drawable = getDrawable();
        // Drawables with zero intrinsic width or height are skipped and nothing is drawn.
        if (drawable != null && drawable.getIntrinsicWidth() != 0 && drawable.getIntrinsicHeight() != 0)
        {
            // A separate layer makes DST_IN and DST_OVER act only on this icon's pixels, not on
            // what the canvas already holds.
            int saveCount = canvas.saveLayer(0, 0, getWidth(), getHeight(), null, Canvas.ALL_SAVE_FLAG);
            drawable.draw(canvas);
            if (maskEnabled)
            {
                // Order matters: masking first leaves the overlay unclipped, and the background
                // comes last with DST_OVER so it shows only where icon and overlay are
                // transparent.
                if (maskBitmap != null)
                    canvas.drawBitmap(maskBitmap, 0, 0, MaskPaints.getDstInPaint(0xff));
                if (overlayBitmap != null)
                    canvas.drawBitmap(overlayBitmap, 0, 0, null);
                if (backgroundBitmap != null)
                    canvas.drawBitmap(backgroundBitmap, 0, 0, MaskPaints.getDstOverPaint(0xff));
            }
            canvas.restoreToCount(saveCount);
        }
    }
}
