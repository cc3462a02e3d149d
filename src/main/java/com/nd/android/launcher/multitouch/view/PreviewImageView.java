/*
 * An ImageView that, when given a source group, draws that whole group scaled into its own
 * measured size as a thumbnail, underneath its normal image drawing.
 */
package com.nd.android.launcher.multitouch.view;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.ImageView;

public class PreviewImageView extends ImageView
{
    private ViewGroup sourceGroup;

    public PreviewImageView(Context context)
    {
        super(context);
    }

    public PreviewImageView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    public PreviewImageView(Context contect, AttributeSet attrs, int defStyle)
    {
        super(contect, attrs, defStyle);
    }

    public void setSourceGroup(ViewGroup p_viewGroup)
    {
        sourceGroup = p_viewGroup;
    }

    @Override
    protected void onDraw(Canvas canvas)
    {
        if (sourceGroup != null)
        {
            canvas.save();
            // The scales are ratios of measured sizes, so both views must have been measured; for
            // example, a 120px-wide view over a 480px-wide group gives sx = 0.25.
            float sx = (float) getMeasuredWidth() / (float) sourceGroup.getMeasuredWidth();
            float sy = (float) getMeasuredHeight() / (float) sourceGroup.getMeasuredHeight();
            canvas.scale(sx, sy);
            sourceGroup.draw(canvas);
            canvas.restore();
        }
        // The super call draws the ImageView's own drawable on top of the thumbnail.
        super.onDraw(canvas);
    }
}
