package com.nd.android.pandahome2.widget.memoryclean;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Region;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.TextView;

import com.nd.android.pandahomepro.R;

/**
 * Draws the memory mask image clipped to a fill level and animates a drain-and-refill sweep while
 * counting the shown percentage. MemoryClean1x1 sets the offset, the current amount (maxValue) and
 * the total, and calls setAnimating(true) to start a run. Every onDraw invalidates again, so
 * drawing repeats frame after frame. When idle, each draw resets the counters and picks the mask
 * by share of the total. While animating, each frame shrinks the drawn fill by one pixel until it
 * is empty, then grows it back to the resting level and ends the run.
 */
public class CleanAnimationImageView extends ImageView
{
    private int maxValue;
    private String unitSuffix;
    private TextView textView;
    
    private float clipY;
    private int totalValue;
    private float step;
    private int currentValue;
    private boolean animating;
    private boolean reachedTop;
    private int offset;

    
    /**
     * step is -1 after every idle draw and is computed once per run as value per pixel: maxValue
     * 600 with height 120 and offset 20 gives 600 / 100 = 6 per pixel.
     */
    private void updateStep()
    {
        if (step == -1)
            step = (maxValue / ((getHeight() - offset) / 1f));
    }

    public CleanAnimationImageView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    public CleanAnimationImageView(Context context)
    {
        super(context);
    }

    public CleanAnimationImageView(Context context,
            AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
    }

    public void setOffset(int offset)
    {
        this.offset = offset;
    }

    public void setTextView(TextView tv)
    {
        this.textView = tv;
    }

    public void setUnitSuffix(String suffix)
    {
        this.unitSuffix = suffix;
    }


    public void setAnimating(boolean animating)
    {
        this.animating = animating;
    }

    public void setMaxValue(int maxValue)
    {
        this.maxValue = maxValue;
    }

    public void setTotalValue(int totalValue)
    {
        this.totalValue = totalValue;
    }

    protected void onDraw(Canvas canvas)
    {
        if (!animating)
        {
            // Resting fill height: the view height less the empty part given by offset. The sweep
            // starts and ends at this level.
            clipY = (float) (getHeight() - offset);

            this.currentValue = maxValue;
            this.step = -1.0f;
            this.reachedTop = false;
            this.animating = false;
            // Mask choice by share of the total: with a total of 1000, a value under 500 picks
            // min, 500 to 750 picks mid, and above 750 picks max.
            if (currentValue < (totalValue * 0.5))
                    setImageResource(R.drawable.panda_memory_mask_min_1x1);
            else if (currentValue >= (totalValue * 0.5)
                    && currentValue <= (0.75 * totalValue))
                setImageResource(R.drawable.panda_memory_mask_mid_1x1);
            else
                setImageResource(R.drawable.panda_memory_mask_max_1x1);
            // Draws only below offset, and removes a bottom-right strip covering the last tenth of
            // the height, from x = width minus offset to the right edge.
            canvas.clipRect(0, offset, getRight(), getBottom());
            canvas.clipRect(getWidth() - offset, getBottom() - (int) (getHeight() * 0.1), getRight(),
                    getBottom(), Region.Op.DIFFERENCE);
            getDrawable().draw(canvas);

            invalidate();
        } else
        {
            updateStep();
            
            if (!reachedTop)
            {
                // Draining phase: the fill shrinks one pixel per frame and the value drops by
                // step, clamped at 0. Reaching clipY 0 switches to refilling.
                clipY -= 1;
                currentValue = (int)((float)currentValue - step);
                if (clipY <= 0)
                    reachedTop = true;
                if (currentValue <= 0)
                    currentValue = 0;
            } else
            {
                // Refilling phase: the value climbs back by step, capped at maxValue. The run ends
                // once clipY returns to the resting height, so the next draw takes the idle
                // branch.
                clipY += 1;
                currentValue = (int) ((float)currentValue + step);
                if (clipY >= getHeight() - offset)
                    animating = false;
                if (currentValue >= maxValue)
                    currentValue = maxValue;
            }

            // Integer percentage of the total: 450 of 1000 gives 45. totalValue must be non-zero
            // here.
            int temp = (currentValue * 100) / totalValue;
            textView.setText(new StringBuilder().append(temp).append(unitSuffix).toString());
            
            // The mask changes to mid at exactly 50, to max at exactly 75, and to min at or below
            // 50; any other value keeps the current mask.
            if(temp == 50)
            {
                setImageResource(R.drawable.panda_memory_mask_mid_1x1);
            }else if(temp == 75)
            {
                setImageResource(R.drawable.panda_memory_mask_max_1x1);
            }else if(temp<=50)
            {
                setImageResource(R.drawable.panda_memory_mask_min_1x1);
            }
            // The drawn area begins at height minus clipY, so clipY is the filled height measured
            // from the bottom, and at clipY 0 nothing is drawn.
            canvas.clipRect(0, getHeight() - clipY, getRight(), getBottom());
            canvas.clipRect(clipY, getBottom() - (int) (getHeight() * 0.1), getRight(),
                    getBottom(), Region.Op.DIFFERENCE);
            getDrawable().draw(canvas);
            invalidate();
        }
    }

}
